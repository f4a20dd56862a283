/*
 * Maps delivery records to and from the SQLite table DelivaryOfflineObject for DBFlow. Each row
 * holds one job's user, status, notes, coordinates, date, image path and two flags, keyed by
 * job_id. The static Property fields name the columns for queries. The bind methods copy a model's
 * fields into the placeholders of the INSERT, UPDATE and DELETE queries returned by the query
 * getters, and loadFromCursor copies a row back into a model. Text columns other than job_id are
 * written as an empty string instead of null and are read back with an empty-string default, so
 * null never reaches them in either direction.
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

public final class Delivary_Offline_Object_Table extends ModelAdapter<Delivary_Offline_Object> {
    public static final Property<String> job_id = new Property<>(Delivary_Offline_Object.class, "job_id");

    public static final Property<String> user_id = new Property<>(Delivary_Offline_Object.class, "user_id");

    public static final Property<String> flag_status = new Property<>(Delivary_Offline_Object.class, "flag_status");

    public static final Property<String> notes = new Property<>(Delivary_Offline_Object.class, "notes");

    public static final Property<Double> longitude = new Property<>(Delivary_Offline_Object.class, "longitude");

    public static final Property<Double> latitude = new Property<>(Delivary_Offline_Object.class, "latitude");

    public static final Property<String> deliverydate = new Property<>(Delivary_Offline_Object.class, "deliverydate");

    public static final Property<String> image_path_single = new Property<>(Delivary_Offline_Object.class, "image_path_single");

    public static final Property<Integer> flag_selected = new Property<>(Delivary_Offline_Object.class, "flag_selected");

    public static final Property<Integer> completed_flags = new Property<>(Delivary_Offline_Object.class, "completed_flags");

    /**
     * The order here matches the column lists of the CREATE TABLE and INSERT queries.
     * getAllColumnProperties returns this same array rather than a copy, so a change to its
     * elements would be seen by every caller.
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{job_id, user_id, flag_status, notes, longitude, latitude, deliverydate, image_path_single, flag_selected, completed_flags};

    public Delivary_Offline_Object_Table(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final Class<Delivary_Offline_Object> getModelClass() {
        return Delivary_Offline_Object.class;
    }

    @Override
    public final String getTableName() {
        return "`DelivaryOfflineObject`";
    }

    @Override
    public final Delivary_Offline_Object newInstance() {
        return new Delivary_Offline_Object();
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement databaseStatement, Delivary_Offline_Object model, int position) {
        // job_id is the only text value allowed to go in as SQL NULL; user_id, flag_status, notes,
        // deliverydate and image_path_single fall back to an empty string below.
        databaseStatement.bindStringOrNull(position + 1, model.getJob_id());
        if(model.getUser_id()!=null)
        databaseStatement.bindString(position + 2, model.getUser_id());
        else databaseStatement.bindString(position + 2, "");
        if(model.getFlag_status() !=null )
        databaseStatement.bindString(position + 3, model.getFlag_status());
        else databaseStatement.bindString(position + 3, "");
        if(model.getNotes()!=null)
        databaseStatement.bindString(position + 4, model.getNotes());
        else databaseStatement.bindString(position + 4, "");
        databaseStatement.bindDouble(position + 5, model.getLongitude());
        databaseStatement.bindDouble(position + 6, model.getLatitude());
        if(model.getDeliverydate()!=null)
        databaseStatement.bindString(position + 7, model.getDeliverydate());
        else databaseStatement.bindString(position + 7, "");
        databaseStatement.bindString(position + 8, model.getImage_path_single()!= null ? model.getImage_path_single(): "");
        databaseStatement.bindLong(position + 9, model.getFlag_selected());
        // completed_flags is bound through bindNumberOrNull, so a null value is stored as SQL
        // NULL, while flag_selected above is always bound as a number.
        databaseStatement.bindNumberOrNull(position + 10, model.getCompleted_flags());
    }

    @Override
    public final void bindToInsertValues(ContentValues contentValues, Delivary_Offline_Object model) {
        contentValues.put("`job_id`", model.getJob_id());
        contentValues.put("`user_id`", model.getUser_id() != null ? model.getUser_id() : "");
        contentValues.put("`flag_status`", model.getFlag_status() != null ? model.getFlag_status() : "");
        contentValues.put("`notes`", model.getNotes() != null ? model.getNotes() : "");
        contentValues.put("`longitude`", model.getLongitude());
        contentValues.put("`latitude`", model.getLatitude());
        contentValues.put("`deliverydate`", model.getDeliverydate() != null ? model.getDeliverydate() : "");
        contentValues.put("`image_path_single`", model.getImage_path_single() != null ? model.getImage_path_single() : "");
        contentValues.put("`flag_selected`", model.getFlag_selected());
        contentValues.put("`completed_flags`", model.getCompleted_flags());
    }

    @Override
    public final void bindToUpdateStatement(DatabaseStatement databaseStatement, Delivary_Offline_Object model) {
        // Indices 1 to 10 fill the SET list and index 11 fills the WHERE clause.
        databaseStatement.bindStringOrNull(1, model.getJob_id());
        if(model.getUser_id()!=null)
        databaseStatement.bindString(2, model.getUser_id());
        else databaseStatement.bindString(2, "");
        if(model.getFlag_status() !=null )
        databaseStatement.bindString(3, model.getFlag_status());
        else databaseStatement.bindString(3, "");
        if(model.getNotes()!=null)
        databaseStatement.bindString(4, model.getNotes());
        else databaseStatement.bindString(4, "");
        databaseStatement.bindDouble(5, model.getLongitude());
        databaseStatement.bindDouble(6, model.getLatitude());
        if(model.getDeliverydate()!=null)
        databaseStatement.bindString(7, model.getDeliverydate());
        else databaseStatement.bindString(7, "");
        if(model.getImage_path_single()!=null)
        databaseStatement.bindString(8, model.getImage_path_single());
        else databaseStatement.bindString(8, "");
        databaseStatement.bindLong(9, model.getFlag_selected());
        databaseStatement.bindNumberOrNull(10, model.getCompleted_flags());
        // The WHERE value repeats the key bound at index 1, so the update finds the row by the
        // model's current job_id and writes the same key back. The key is left unchanged, and a
        // model whose job_id was altered updates the row with the new key, not the old one.
        databaseStatement.bindStringOrNull(11, model.getJob_id());
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement databaseStatement, Delivary_Offline_Object model) {
        // The DELETE query has a single placeholder, the job_id key.
        databaseStatement.bindStringOrNull(1, model.getJob_id());
    }

    @Override
    public final String getCreationQuery() {
        // Because job_id is the primary key, the table holds at most one row per job. With IF NOT
        // EXISTS, running this query again on an existing database leaves the table and its rows
        // in place.
        return "CREATE TABLE IF NOT EXISTS `DelivaryOfflineObject`(`job_id` TEXT, `user_id` TEXT, `flag_status` TEXT, `notes` TEXT, `longitude` REAL, `latitude` REAL, `deliverydate` TEXT, `image_path_single` TEXT, `flag_selected` INTEGER, `completed_flags` INTEGER, PRIMARY KEY(`job_id`))";
    }

    @Override
    public final String getUpdateStatementQuery() {
        return "UPDATE `DelivaryOfflineObject` SET `job_id`=?,`user_id`=?,`flag_status`=?,`notes`=?,`longitude`=?,`latitude`=?,`deliverydate`=?,`image_path_single`=?,`flag_selected`=?,`completed_flags`=? WHERE `job_id`=?";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `DelivaryOfflineObject` WHERE `job_id`=?";
    }

    @Override
    public final String getCompiledStatementQuery() {
        return "INSERT INTO `DelivaryOfflineObject`(`job_id`,`user_id`,`flag_status`,`notes`,`longitude`,`latitude`,`deliverydate`,`image_path_single`,`flag_selected`,`completed_flags`) VALUES (?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final boolean exists(Delivary_Offline_Object model, DatabaseWrapper databaseWrapper) {
        // Counts the rows that match the job_id condition from getPrimaryConditionClause, so
        // existence depends only on the key and not on the other fields.
        return SQLite.selectCountOf()
        .from(Delivary_Offline_Object.class).where(getPrimaryConditionClause(model))
        .hasData(databaseWrapper);
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(Delivary_Offline_Object model) {
        OperatorGroup clause = OperatorGroup.clause();
        // One equality condition is enough, since job_id is the whole primary key.
        clause.and(job_id.eq(model.getJob_id()));
        return clause;
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    @Override
    public final void loadFromCursor(FlowCursor cursor, Delivary_Offline_Object model) {
        // Columns are read by name rather than by position, so the order of columns in the cursor
        // does not matter.
        model.setJob_id(cursor.getStringOrDefault("job_id"));
        // The empty-string defaults mirror the write side: a NULL cell in these text columns comes
        // back as an empty string.
        model.setUser_id(cursor.getStringOrDefault("user_id", ""));
        model.setFlag_status(cursor.getStringOrDefault("flag_status", ""));
        model.setNotes(cursor.getStringOrDefault("notes", ""));
        model.setLongitude(cursor.getDoubleOrDefault("longitude"));
        model.setLatitude(cursor.getDoubleOrDefault("latitude"));
        model.setDeliverydate(cursor.getStringOrDefault("deliverydate", ""));
        model.setImage_path_single(cursor.getStringOrDefault("image_path_single", ""));
        model.setFlag_selected(cursor.getIntOrDefault("flag_selected"));
        // The explicit null default lets a NULL cell come back as null instead of a number,
        // matching bindNumberOrNull on the write side.
        model.setCompleted_flags(cursor.getIntOrDefault("completed_flags", null));
    }

    @Override
    public final Property getProperty(String name) {
        // The name is backtick-quoted first, so the plain form and the quoted form of a name reach
        // the same case. Any name that is not one of this table's ten columns ends in the
        // exception.
        final String quoted = QueryBuilder.quoteIfNeeded(name);
        switch (quoted) {
            case "`job_id`":
                return job_id;

            case "`user_id`":
                return user_id;

            case "`flag_status`":
                return flag_status;

            case "`notes`":
                return notes;

            case "`longitude`":
                return longitude;

            case "`latitude`":
                return latitude;

            case "`deliverydate`":
                return deliverydate;

            case "`image_path_single`":
                return image_path_single;

            case "`flag_selected`":
                return flag_selected;

            case "`completed_flags`":
                return completed_flags;

            default:
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }
}
