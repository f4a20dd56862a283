/*
 * Maps AllJobs_Object to the SQLite table AllJobsObject, which has ten TEXT columns and job_id as
 * primary key. One fixed column order, number_of_flags through job_id, appears in the creation,
 * insert and update queries, in ALL_COLUMN_PROPERTIES and in every binder, so adding or moving a
 * column means changing all of them together. Rows are built by newInstance and filled by
 * loadFromCursor, while exists and getPrimaryConditionClause identify a row by job_id alone.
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

public final class AllJobs_Object_Table extends ModelAdapter<AllJobs_Object> {
    /**
     * Fields are declared alphabetically, but the static block builds them in column order; only
     * ALL_COLUMN_PROPERTIES carries that order to callers.
     */
    public static final Property<String> address;
    public static final IProperty[] ALL_COLUMN_PROPERTIES;
    public static final Property<String> date;
    public static final Property<String> flag_location;
    public static final Property<String> flag_status;
    public static final Property<String> job_id;
    public static final Property<String> latitude;
    public static final Property<String> longitude;
    public static final Property<String> notes;
    public static final Property<String> number_of_flags;
    public static final Property<String> weather;

    static {
        // Each Property ties a column name to the model class for query building. These names must
        // equal the column names in the SQL strings and cursor reads.
        number_of_flags = new Property<>(AllJobs_Object.class, "number_of_flags");
        flag_status = new Property<>(AllJobs_Object.class, "flag_status");
        address = new Property<>(AllJobs_Object.class, "address");
        flag_location = new Property<>(AllJobs_Object.class, "flag_location");
        weather = new Property<>(AllJobs_Object.class, "weather");
        longitude = new Property<>(AllJobs_Object.class, "longitude");
        latitude = new Property<>(AllJobs_Object.class, "latitude");
        date = new Property<>(AllJobs_Object.class, "date");
        notes = new Property<>(AllJobs_Object.class, "notes");
        job_id = new Property<>(AllJobs_Object.class, "job_id");
        // The array is built last, after every Property is assigned. Built earlier, it would hold
        // nulls, because the qualified references read the static fields before their assignments
        // run.
        ALL_COLUMN_PROPERTIES = new IProperty[]{AllJobs_Object_Table.number_of_flags, AllJobs_Object_Table.flag_status, AllJobs_Object_Table.address, AllJobs_Object_Table.flag_location, AllJobs_Object_Table.weather, AllJobs_Object_Table.longitude, AllJobs_Object_Table.latitude, AllJobs_Object_Table.date, AllJobs_Object_Table.notes, AllJobs_Object_Table.job_id};
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement databaseStatement, AllJobs_Object allJobs_Object) {
        // Fills the single ? of getDeleteStatementQuery with job_id. A null job_id binds NULL, and
        // since `job_id`=NULL is never true in SQL, nothing is deleted.
        databaseStatement.bindStringOrNull(1, allJobs_Object.getJob_id());
    }

    @Override
    public final boolean exists(AllJobs_Object allJobs_Object, DatabaseWrapper databaseWrapper) {
        // Counts rows whose job_id equals this object's id and asks hasData on the given wrapper
        // whether one is stored.
        return SQLite.selectCountOf().from(AllJobs_Object.class).where(getPrimaryConditionClause(allJobs_Object)).hasData(databaseWrapper);
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(AllJobs_Object allJobs_Object) {
        OperatorGroup clause = OperatorGroup.clause();
        // Only job_id enters the clause, so two objects that differ in every other field but share
        // a jobId count as the same row.
        clause.and(job_id.eq(allJobs_Object.getJob_id()));
        return clause;
    }

    @Override
    public final Class<AllJobs_Object> getModelClass() {
        return AllJobs_Object.class;
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    @Override
    public final AllJobs_Object newInstance() {
        return new AllJobs_Object();
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `AllJobsObject` WHERE `job_id`=?";
    }

    @Override
    public final String getCompiledStatementQuery() {
        // There are ten placeholders in column order, filled by bindToInsertStatement at positions
        // n+1 through n+10.
        return "INSERT INTO `AllJobsObject`(`number_of_flags`,`flag_status`,`address`,`flag_location`,`weather`,`longitude`,`latitude`,`date`,`notes`,`job_id`) VALUES (?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement databaseStatement, AllJobs_Object allJobs_Object, int n) {
        // With n = 0, number_of_flags binds to position 1 and job_id to position 10, the last
        // column of the INSERT. n shifts every index by the same amount.
        databaseStatement.bindStringOrNull(n + 1, allJobs_Object.getNumber_of_flags());
        databaseStatement.bindStringOrNull(n + 2, allJobs_Object.getFlag_status());
        databaseStatement.bindStringOrNull(n + 3, allJobs_Object.getAddress());
        databaseStatement.bindStringOrNull(n + 4, allJobs_Object.getFlag_location());
        databaseStatement.bindStringOrNull(n + 5, allJobs_Object.getWeather());
        databaseStatement.bindStringOrNull(n + 6, allJobs_Object.getLongitude());
        databaseStatement.bindStringOrNull(n + 7, allJobs_Object.getLatitude());
        databaseStatement.bindStringOrNull(n + 8, allJobs_Object.getDate());
        databaseStatement.bindStringOrNull(n + 9, allJobs_Object.getNotes());
        databaseStatement.bindStringOrNull(n + 10, allJobs_Object.getJob_id());
    }

    public AllJobs_Object_Table(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final void bindToUpdateStatement(DatabaseStatement databaseStatement, AllJobs_Object allJobs_Object) {
        // Positions 1 to 10 follow the SET list of getUpdateStatementQuery in order.
        databaseStatement.bindStringOrNull(1, allJobs_Object.getNumber_of_flags());
        databaseStatement.bindStringOrNull(2, allJobs_Object.getFlag_status());
        databaseStatement.bindStringOrNull(3, allJobs_Object.getAddress());
        databaseStatement.bindStringOrNull(4, allJobs_Object.getFlag_location());
        databaseStatement.bindStringOrNull(5, allJobs_Object.getWeather());
        databaseStatement.bindStringOrNull(6, allJobs_Object.getLongitude());
        databaseStatement.bindStringOrNull(7, allJobs_Object.getLatitude());
        databaseStatement.bindStringOrNull(8, allJobs_Object.getDate());
        databaseStatement.bindStringOrNull(9, allJobs_Object.getNotes());
        databaseStatement.bindStringOrNull(10, allJobs_Object.getJob_id());
        // Position 11 is the WHERE `job_id`=? key and uses the same jobId as position 10. An
        // update finds the row by the object's current id and rewrites job_id with that same
        // value, so changing jobId before saving targets a different row.
        databaseStatement.bindStringOrNull(11, allJobs_Object.getJob_id());
    }

    @Override
    public final void bindToInsertValues(ContentValues contentValues, AllJobs_Object allJobs_Object) {
        // Backtick-quoted keys match the quoted column names; values go in unchanged, including
        // the model's "" defaults.
        contentValues.put("`number_of_flags`", allJobs_Object.getNumber_of_flags());
        contentValues.put("`flag_status`", allJobs_Object.getFlag_status());
        contentValues.put("`address`", allJobs_Object.getAddress());
        contentValues.put("`flag_location`", allJobs_Object.getFlag_location());
        contentValues.put("`weather`", allJobs_Object.getWeather());
        contentValues.put("`longitude`", allJobs_Object.getLongitude());
        contentValues.put("`latitude`", allJobs_Object.getLatitude());
        contentValues.put("`date`", allJobs_Object.getDate());
        contentValues.put("`notes`", allJobs_Object.getNotes());
        contentValues.put("`job_id`", allJobs_Object.getJob_id());
    }

    @Override
    public final String getCreationQuery() {
        // IF NOT EXISTS leaves an existing table untouched, so column changes made here do not
        // reach a table that was already created.
        return "CREATE TABLE IF NOT EXISTS `AllJobsObject`(`number_of_flags` TEXT, `flag_status` TEXT, `address` TEXT, `flag_location` TEXT, `weather` TEXT, `longitude` TEXT, `latitude` TEXT, `date` TEXT, `notes` TEXT, `job_id` TEXT, PRIMARY KEY(`job_id`))";
    }

    @Override
    public final String getUpdateStatementQuery() {
        return "UPDATE `AllJobsObject` SET `number_of_flags`=?,`flag_status`=?,`address`=?,`flag_location`=?,`weather`=?,`longitude`=?,`latitude`=?,`date`=?,`notes`=?,`job_id`=? WHERE `job_id`=?";
    }

    @Override
    public final void loadFromCursor(FlowCursor flowCursor, AllJobs_Object allJobs_Object) {
        // Columns are looked up by name, so cursor column order does not matter. A missing or NULL
        // column sets the field to null, replacing the model's "" default.
        allJobs_Object.setNumber_of_flags(flowCursor.getStringOrDefault("number_of_flags"));
        allJobs_Object.setFlag_status(flowCursor.getStringOrDefault("flag_status"));
        allJobs_Object.setAddress(flowCursor.getStringOrDefault("address"));
        allJobs_Object.setFlag_location(flowCursor.getStringOrDefault("flag_location"));
        allJobs_Object.setWeather(flowCursor.getStringOrDefault("weather"));
        allJobs_Object.setLongitude(flowCursor.getStringOrDefault("longitude"));
        allJobs_Object.setLatitude(flowCursor.getStringOrDefault("latitude"));
        allJobs_Object.setDate(flowCursor.getStringOrDefault("date"));
        allJobs_Object.setNotes(flowCursor.getStringOrDefault("notes"));
        allJobs_Object.setJob_id(flowCursor.getStringOrDefault("job_id"));
    }

    @Override
    public final Property getProperty(String string) {
        // Switches on the quoted string itself rather than its hash. A bare name such as date is
        // quoted to `date` first, and matching is case-sensitive.
        switch (QueryBuilder.quoteIfNeeded(string)) {
            case "`number_of_flags`": {
                return AllJobs_Object_Table.number_of_flags;
            }
            case "`flag_status`": {
                return AllJobs_Object_Table.flag_status;
            }
            case "`address`": {
                return AllJobs_Object_Table.address;
            }
            case "`flag_location`": {
                return AllJobs_Object_Table.flag_location;
            }
            case "`weather`": {
                return AllJobs_Object_Table.weather;
            }
            case "`longitude`": {
                return AllJobs_Object_Table.longitude;
            }
            case "`latitude`": {
                return AllJobs_Object_Table.latitude;
            }
            case "`date`": {
                return AllJobs_Object_Table.date;
            }
            case "`notes`": {
                return AllJobs_Object_Table.notes;
            }
            case "`job_id`": {
                return AllJobs_Object_Table.job_id;
            }
        }
        // Reached for any name outside the ten columns, for example event_Id from the events
        // table.
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }

    @Override
    public final String getTableName() {
        // The backtick-quoted name, spelled without underscores, matches every SQL string in this
        // class but not the class name AllJobs_Object.
        return "`AllJobsObject`";
    }
}
