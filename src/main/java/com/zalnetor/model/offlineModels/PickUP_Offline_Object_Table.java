/*
 * Maps PickUP_Offline_Object to the SQLite table PickUPOfflineObject through DBFlow's
 * ModelAdapter, keyed by the text column job_id. To save a model, DBFlow binds its fields into the
 * placeholders of the insert, update and delete strings, in the column order those strings list.
 * To load a model, loadFromCursor reads the same columns back through the setters. The static
 * Property constants are shared by getProperty, the primary-key clause and ALL_COLUMN_PROPERTIES.
 * A null text field is written as an empty string, except job_id, which is bound as NULL.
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

public final class PickUP_Offline_Object_Table extends ModelAdapter<PickUP_Offline_Object> {

    /**
     * Key column used by getPrimaryConditionClause and by the WHERE of the update and delete
     * strings; typed String to match the TEXT column.
     */
    public static final Property<String> job_id = new Property<>(PickUP_Offline_Object.class, "job_id");

    public static final Property<String> user_id = new Property<>(PickUP_Offline_Object.class, "user_id");

    public static final Property<String> flag_status = new Property<>(PickUP_Offline_Object.class, "flag_status");

    public static final Property<String> notes = new Property<>(PickUP_Offline_Object.class, "notes");

    /**
     * The Double properties back the REAL coordinate columns and are bound with bindDouble.
     */
    public static final Property<Double> longitude = new Property<>(PickUP_Offline_Object.class, "longitude");

    public static final Property<Double> latitude = new Property<>(PickUP_Offline_Object.class, "latitude");

    public static final Property<String> deliverydate = new Property<>(PickUP_Offline_Object.class, "deliverydate");

    public static final Property<String> file_path_single = new Property<>(PickUP_Offline_Object.class, "file_path_single");

    /**
     * The Integer properties back the INTEGER columns and are bound with bindLong.
     */
    public static final Property<Integer> completed_flags = new Property<>(PickUP_Offline_Object.class, "completed_flags");

    public static final Property<Integer> flag_selected = new Property<>(PickUP_Offline_Object.class, "flag_selected");

    /**
     * The order here matches the column order of the insert and update strings, so a column added
     * to one must be added to all three.
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{job_id, user_id, flag_status, notes, longitude, latitude, deliverydate, file_path_single, completed_flags, flag_selected};

    public PickUP_Offline_Object_Table(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final boolean exists(PickUP_Offline_Object model, DatabaseWrapper wrapper) {
        // Runs one COUNT query filtered on the model's job_id and reports true when any row
        // matches.
        return SQLite.selectCountOf().from(PickUP_Offline_Object.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    @Override
    public final String getCompiledStatementQuery() {
        // Ten placeholders in column order; bindToInsertStatement fills positions 1+start through
        // 10+start.
        return "INSERT INTO `PickUPOfflineObject`(`job_id`,`user_id`,`flag_status`,`notes`,`longitude`,`latitude`,`deliverydate`,`file_path_single`,`completed_flags`,`flag_selected`) VALUES (?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getCreationQuery() {
        // job_id is a TEXT primary key with no auto-increment, so the caller must supply it, and a
        // second insert with the same job_id breaks the key.
        return "CREATE TABLE IF NOT EXISTS `PickUPOfflineObject`(`job_id` TEXT, `user_id` TEXT, `flag_status` TEXT, `notes` TEXT, `longitude` REAL, `latitude` REAL, `deliverydate` TEXT, `file_path_single` TEXT, `completed_flags` INTEGER, `flag_selected` INTEGER, PRIMARY KEY(`job_id`))";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `PickUPOfflineObject` WHERE `job_id`=?";
    }

    @Override
    public final Class<PickUP_Offline_Object> getModelClass() {
        return PickUP_Offline_Object.class;
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(PickUP_Offline_Object model) {
        OperatorGroup clause = OperatorGroup.clause();
        // Only job_id identifies a row, so two models with equal job_id refer to the same record.
        clause.and(job_id.eq(model.getJob_id()));
        return clause;
    }

    @Override
    public final Property getProperty(String columnName) {
        // quoteIfNeeded wraps a bare name in backticks, so "notes" and "`notes`" reach the same
        // case; any other name throws.
        switch (QueryBuilder.quoteIfNeeded(columnName)) {
            case "`job_id`": {
                return job_id;
            }
            case "`user_id`": {
                return user_id;
            }
            case "`flag_status`": {
                return flag_status;
            }
            case "`notes`": {
                return notes;
            }
            case "`longitude`": {
                return longitude;
            }
            case "`latitude`": {
                return latitude;
            }
            case "`deliverydate`": {
                return deliverydate;
            }
            case "`file_path_single`": {
                return file_path_single;
            }
            case "`completed_flags`": {
                return completed_flags;
            }
            case "`flag_selected`": {
                return flag_selected;
            }
            default:
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }

    @Override
    public final String getTableName() {
        return "`PickUPOfflineObject`";
    }

    @Override
    public final String getUpdateStatementQuery() {
        // Eleven placeholders: ten SET values followed by the WHERE key, which
        // bindToUpdateStatement fills from job_id twice.
        return "UPDATE `PickUPOfflineObject` SET `job_id`=?,`user_id`=?,`flag_status`=?,`notes`=?,`longitude`=?,`latitude`=?,`deliverydate`=?,`file_path_single`=?,`completed_flags`=?,`flag_selected`=? WHERE `job_id`=?";
    }

    @Override
    public final void loadFromCursor(FlowCursor flowCursor, PickUP_Offline_Object model) {
        // Only job_id is read without an explicit fallback; the other text columns fall back to an
        // empty string.
        model.setJob_id(flowCursor.getStringOrDefault("job_id"));
        model.setUser_id(flowCursor.getStringOrDefault("user_id", ""));
        model.setFlag_status(flowCursor.getStringOrDefault("flag_status", ""));
        model.setNotes(flowCursor.getStringOrDefault("notes", ""));
        model.setLongitude(flowCursor.getDoubleOrDefault("longitude"));
        model.setLatitude(flowCursor.getDoubleOrDefault("latitude"));
        model.setDeliverydate(flowCursor.getStringOrDefault("deliverydate", ""));
        model.setFile_path_single(flowCursor.getStringOrDefault("file_path_single", ""));
        model.setCompleted_flags(flowCursor.getIntOrDefault("completed_flags"));
        model.setFlag_selected(flowCursor.getIntOrDefault("flag_selected"));
    }

    @Override
    public final PickUP_Offline_Object newInstance() {
        return new PickUP_Offline_Object();
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement statement, PickUP_Offline_Object model) {
        // Fills the single placeholder of getDeleteStatementQuery with the key.
        statement.bindStringOrNull(1, model.getJob_id());
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, PickUP_Offline_Object model, int start) {
        // start shifts every position; with start 0, job_id lands at 1 and flag_selected at 10,
        // and with start 3 at 4 and 13.
        statement.bindStringOrNull(1 + start, model.getJob_id());
        // A null text field is stored as "", so after reloading, null and empty cannot be told
        // apart.
        if (model.getUser_id() != null) {
            statement.bindString(2 + start, model.getUser_id());
        } else {
            statement.bindString(2 + start, "");
        }
        if (model.getFlag_status() != null) {
            statement.bindString(3 + start, model.getFlag_status());
        } else {
            statement.bindString(3 + start, "");
        }
        if (model.getNotes() != null) {
            statement.bindString(4 + start, model.getNotes());
        } else {
            statement.bindString(4 + start, "");
        }
        statement.bindDouble(5 + start, model.getLongitude());
        statement.bindDouble(6 + start, model.getLatitude());
        if (model.getDeliverydate() != null) {
            statement.bindString(7 + start, model.getDeliverydate());
        } else {
            statement.bindString(7 + start, "");
        }
        if (model.getFile_path_single() != null) {
            statement.bindString(8 + start, model.getFile_path_single());
        } else {
            statement.bindString(8 + start, "");
        }
        statement.bindLong(9 + start, model.getCompleted_flags());
        statement.bindLong(10 + start, model.getFlag_selected());
    }

    @Override
    public final void bindToInsertValues(ContentValues values, PickUP_Offline_Object model) {
        // Keys are the backtick-quoted column names, and the same null-to-empty rule as the
        // statement binding applies.
        values.put("`job_id`", model.getJob_id());
        values.put("`user_id`", model.getUser_id() != null ? model.getUser_id() : "");
        values.put("`flag_status`", model.getFlag_status() != null ? model.getFlag_status() : "");
        values.put("`notes`", model.getNotes() != null ? model.getNotes() : "");
        values.put("`longitude`", model.getLongitude());
        values.put("`latitude`", model.getLatitude());
        values.put("`deliverydate`", model.getDeliverydate() != null ? model.getDeliverydate() : "");
        values.put("`file_path_single`", model.getFile_path_single() != null ? model.getFile_path_single() : "");
        values.put("`completed_flags`", model.getCompleted_flags());
        values.put("`flag_selected`", model.getFlag_selected());
    }

    @Override
    public final void bindToUpdateStatement(DatabaseStatement statement, PickUP_Offline_Object model) {
        // SET values go into positions 1 to 10 in the same order as the insert binding, without an
        // offset.
        statement.bindStringOrNull(1, model.getJob_id());
        if (model.getUser_id() != null) {
            statement.bindString(2, model.getUser_id());
        } else {
            statement.bindString(2, "");
        }
        if (model.getFlag_status() != null) {
            statement.bindString(3, model.getFlag_status());
        } else {
            statement.bindString(3, "");
        }
        if (model.getNotes() != null) {
            statement.bindString(4, model.getNotes());
        } else {
            statement.bindString(4, "");
        }
        statement.bindDouble(5, model.getLongitude());
        statement.bindDouble(6, model.getLatitude());
        if (model.getDeliverydate() != null) {
            statement.bindString(7, model.getDeliverydate());
        } else {
            statement.bindString(7, "");
        }
        if (model.getFile_path_single() != null) {
            statement.bindString(8, model.getFile_path_single());
        } else {
            statement.bindString(8, "");
        }
        statement.bindLong(9, model.getCompleted_flags());
        statement.bindLong(10, model.getFlag_selected());
        // The WHERE key uses the model's current job_id; for example, with job_id "A12" the
        // statement sets job_id to "A12" where job_id is "A12", so the key itself is never changed
        // here.
        statement.bindStringOrNull(11, model.getJob_id());
    }
}
