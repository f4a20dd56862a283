/*
 * Maps AllEvents_Object to the SQLite table AllEvents_Object for DBFlow, with event_Id as primary
 * key and event_name as a plain TEXT column. Each SQL string here has a binder that fills its ?
 * placeholders: the insert query with bindToInsertStatement, the update query with
 * bindToUpdateStatement and the delete query with bindToDeleteStatement. Rows read back are built
 * by newInstance and filled by loadFromCursor. exists and getPrimaryConditionClause identify a row
 * by event_Id alone.
 */
package com.zalnetor.model;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

public final class AllEvents_Object_Table extends ModelAdapter<AllEvents_Object> {
    /**
     * The column names given here must equal those in the SQL strings and in the cursor reads, or
     * queries built from these properties will miss.
     */
    public static final Property<String> event_Id = new Property<>(AllEvents_Object.class, "event_Id");
    public static final Property<String> event_name = new Property<>(AllEvents_Object.class, "event_name");

    /**
     * The array order matches the column order of the creation and insert queries.
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{event_Id, event_name};

    public AllEvents_Object_Table(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final Class<AllEvents_Object> getModelClass() {
        return AllEvents_Object.class;
    }

    @Override
    public final String getTableName() {
        return "`AllEvents_Object`";
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement databaseStatement, AllEvents_Object allEvents_Object, int n) {
        // Placeholders are 1-based and shifted by n, so with n = 0 the id fills the first ? and
        // the name the second, matching the column list in getCompiledStatementQuery.
        databaseStatement.bindStringOrNull(n + 1, allEvents_Object.getEvent_Id());
        databaseStatement.bindStringOrNull(n + 2, allEvents_Object.getEvent_name());
    }

    @Override
    public final void bindToUpdateStatement(DatabaseStatement databaseStatement, AllEvents_Object allEvents_Object) {
        databaseStatement.bindStringOrNull(1, allEvents_Object.getEvent_Id());
        databaseStatement.bindStringOrNull(2, allEvents_Object.getEvent_name());
        // The third placeholder is the WHERE key of getUpdateStatementQuery and takes the same
        // event_Id as the SET clause. The row is therefore found by the object's current id, and
        // the id is rewritten with the same value.
        databaseStatement.bindStringOrNull(3, allEvents_Object.getEvent_Id());
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement databaseStatement, AllEvents_Object allEvents_Object) {
        // Fills the only ? of getDeleteStatementQuery, so a row is deleted by event_Id alone.
        databaseStatement.bindStringOrNull(1, allEvents_Object.getEvent_Id());
    }

    @Override
    public final void bindToInsertValues(ContentValues contentValues, AllEvents_Object allEvents_Object) {
        // Keys carry backticks to match the quoted column names used in the SQL strings.
        contentValues.put("`event_Id`", allEvents_Object.getEvent_Id());
        contentValues.put("`event_name`", allEvents_Object.getEvent_name());
    }

    @Override
    public final String getCompiledStatementQuery() {
        return "INSERT INTO `AllEvents_Object`(`event_Id`,`event_name`) VALUES (?,?)";
    }

    @Override
    public final String getUpdateStatementQuery() {
        return "UPDATE `AllEvents_Object` SET `event_Id`=?,`event_name`=? WHERE `event_Id`=?";
    }

    @Override
    public final String getCreationQuery() {
        // Because event_Id is the primary key, two objects with the same id address one row for
        // updates, deletes and exists checks, and inserting a second row with an existing id
        // violates the key.
        return "CREATE TABLE IF NOT EXISTS `AllEvents_Object`(`event_Id` TEXT, `event_name` TEXT, PRIMARY KEY(`event_Id`))";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `AllEvents_Object` WHERE `event_Id`=?";
    }

    @Override
    public final void loadFromCursor(FlowCursor flowCursor, AllEvents_Object allEvents_Object) {
        // Columns are read by name, so their order in the cursor does not matter. A missing or
        // NULL column sets the field to null.
        allEvents_Object.setEvent_Id(flowCursor.getStringOrDefault("event_Id"));
        allEvents_Object.setEvent_name(flowCursor.getStringOrDefault("event_name"));
    }

    @Override
    public final AllEvents_Object newInstance() {
        return new AllEvents_Object();
    }

    @Override
    public final boolean exists(AllEvents_Object allEvents_Object, DatabaseWrapper databaseWrapper) {
        // Counts rows matching the primary clause, WHERE event_Id equals this object's id, and
        // asks hasData on the given wrapper whether one is stored.
        return SQLite.selectCountOf().from(AllEvents_Object.class).where(this.getPrimaryConditionClause(allEvents_Object)).hasData(databaseWrapper);
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(AllEvents_Object allEvents_Object) {
        OperatorGroup clause = OperatorGroup.clause();
        // Only event_Id enters the clause, so event_name never affects which row is matched.
        clause.and(event_Id.eq(allEvents_Object.getEvent_Id()));
        return clause;
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    @Override
    public final Property getProperty(String string) {
        // Names are accepted with or without backticks: a bare event_Id is wrapped to `event_Id`
        // before matching, and matching is case-sensitive.
        String quotedName = QueryBuilder.quoteIfNeeded(string);
        // Switches on the hash to pick a candidate, then confirms with equals because different
        // strings can share a hash. A hash hit that fails equals breaks out to the exception just
        // like a hash miss.
        switch (quotedName.hashCode()) {
            case -1653715200: {
                if (quotedName.equals("`event_Id`")) {
                    return AllEvents_Object_Table.event_Id;
                }
                break;
            }
            case -48311056: {
                if (quotedName.equals("`event_name`")) {
                    return AllEvents_Object_Table.event_name;
                }
                break;
            }
        }
        // Reached for any other name, for example job_id from the jobs table or Event_Id with
        // different casing.
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
}
