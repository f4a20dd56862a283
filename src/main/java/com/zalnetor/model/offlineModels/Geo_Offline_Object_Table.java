/*
 * Maps geographic points to and from the SQLite table Geo_Offline_Object for DBFlow, with one
 * longitude and latitude pair per job_id, which is the primary key. The static Property fields
 * name the three columns. The bind methods fill the placeholders of the INSERT, UPDATE and DELETE
 * queries returned below, and loadFromCursor fills a model from a row. No field is given an
 * empty-string substitute here: job_id is bound through bindStringOrNull and the coordinates are
 * bound as doubles.
 */
package com.zalnetor.model.offlineModels;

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

public final class Geo_Offline_Object_Table extends ModelAdapter<Geo_Offline_Object> {
    public static final Property<Double> longitude = new Property<>(Geo_Offline_Object.class, "longitude");

    public static final Property<Double> latitude = new Property<>(Geo_Offline_Object.class, "latitude");

    public static final Property<String> job_id = new Property<>(Geo_Offline_Object.class, "job_id");

    /**
     * The order is longitude, latitude, job_id, the same as in the CREATE TABLE and INSERT column
     * lists; the bind indices follow it.
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{longitude, latitude, job_id};

    public Geo_Offline_Object_Table(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final Class<Geo_Offline_Object> getModelClass() {
        return Geo_Offline_Object.class;
    }

    @Override
    public final String getTableName() {
        return "`Geo_Offline_Object`";
    }

    @Override
    public final Geo_Offline_Object newInstance() {
        return new Geo_Offline_Object();
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement databaseStatement, Geo_Offline_Object model, int position) {
        databaseStatement.bindDouble(position + 1, model.getLongitude());
        databaseStatement.bindDouble(position + 2, model.getLatitude());
        databaseStatement.bindStringOrNull(position + 3, model.getJob_id());
    }

    @Override
    public final void bindToInsertValues(ContentValues contentValues, Geo_Offline_Object model) {
        contentValues.put("`longitude`", model.getLongitude());
        contentValues.put("`latitude`", model.getLatitude());
        contentValues.put("`job_id`", model.getJob_id());
    }

    @Override
    public final void bindToUpdateStatement(DatabaseStatement databaseStatement, Geo_Offline_Object model) {
        databaseStatement.bindDouble(1, model.getLongitude());
        databaseStatement.bindDouble(2, model.getLatitude());
        databaseStatement.bindStringOrNull(3, model.getJob_id());
        // Index 4 is the WHERE value and repeats the job_id bound at index 3. The update therefore
        // matches the row by the model's own key and writes that same key back.
        databaseStatement.bindStringOrNull(4, model.getJob_id());
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement databaseStatement, Geo_Offline_Object model) {
        databaseStatement.bindStringOrNull(1, model.getJob_id());
    }

    @Override
    public final String getCreationQuery() {
        // The primary key on job_id keeps at most one stored point per job.
        return "CREATE TABLE IF NOT EXISTS `Geo_Offline_Object`(`longitude` REAL, `latitude` REAL, `job_id` TEXT, PRIMARY KEY(`job_id`))";
    }

    @Override
    public final String getUpdateStatementQuery() {
        return "UPDATE `Geo_Offline_Object` SET `longitude`=?,`latitude`=?,`job_id`=? WHERE `job_id`=?";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `Geo_Offline_Object` WHERE `job_id`=?";
    }

    @Override
    public final String getCompiledStatementQuery() {
        return "INSERT INTO `Geo_Offline_Object`(`longitude`,`latitude`,`job_id`) VALUES (?,?,?)";
    }

    @Override
    public final boolean exists(Geo_Offline_Object model, DatabaseWrapper databaseWrapper) {
        // Existence is decided only by whether a row has the model's job_id; the coordinates play
        // no part.
        return SQLite.selectCountOf()
        .from(Geo_Offline_Object.class).where(getPrimaryConditionClause(model))
        .hasData(databaseWrapper);
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(Geo_Offline_Object model) {
        OperatorGroup clause = OperatorGroup.clause();
        clause.and(job_id.eq(model.getJob_id()));
        return clause;
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    @Override
    public final void loadFromCursor(FlowCursor cursor, Geo_Offline_Object model) {
        // Values are read by column name with the single-argument getters, which take no explicit
        // default, unlike the delivery table's text columns.
        model.setLongitude(cursor.getDoubleOrDefault("longitude"));
        model.setLatitude(cursor.getDoubleOrDefault("latitude"));
        model.setJob_id(cursor.getStringOrDefault("job_id"));
    }

    @Override
    public final Property getProperty(String name) {
        // The name is backtick-quoted before matching, so the plain and quoted forms both work;
        // any other column name ends in the exception.
        final String quoted = QueryBuilder.quoteIfNeeded(name);
        switch (quoted) {
            case "`longitude`":
                return longitude;

            case "`latitude`":
                return latitude;

            case "`job_id`":
                return job_id;

            default:
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }
}
