/*
 * Maps PickUP_Uri_Offline_Object to the SQLite table PickUPUriOfflineObject through DBFlow, keyed
 * by the auto-increment integer image_id. A new row is inserted with only job_id and image_path,
 * so SQLite assigns image_id, and updateAutoIncrement copies the assigned id back onto the model.
 * The update and delete bindings, and exists, all locate the row by image_id. A null image_path is
 * stored as an empty string, while a null job_id stays NULL.
 */
package com.zalnetor.model.offlineModels;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.sql.saveable.AutoIncrementModelSaver;
import com.raizlabs.android.dbflow.sql.saveable.ModelSaver;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

public final class PickUP_Uri_Offline_Object_Table extends ModelAdapter<PickUP_Uri_Offline_Object> {

    /**
     * Integer rather than int, so a missing job_id can be bound and read as NULL.
     */
    public static final Property<Integer> job_id = new Property<>(PickUP_Uri_Offline_Object.class, "job_id");

    public static final Property<String> image_path = new Property<>(PickUP_Uri_Offline_Object.class, "image_path");

    /**
     * Auto-increment key, used by the primary clause, the delete and update WHERE, and exists.
     */
    public static final Property<Integer> image_id = new Property<>(PickUP_Uri_Offline_Object.class, "image_id");

    public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{job_id, image_path, image_id};

    public PickUP_Uri_Offline_Object_Table(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final void bindToContentValues(ContentValues values, PickUP_Uri_Offline_Object model) {
        // image_id is put first and then the shared insert columns, giving all three columns,
        // whereas bindToInsertValues alone leaves image_id out.
        values.put("`image_id`", model.getImage_id());
        bindToInsertValues(values, model);
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement statement, PickUP_Uri_Offline_Object model) {
        statement.bindLong(1, model.getImage_id());
    }

    @Override
    public final void bindToStatement(DatabaseStatement statement, PickUP_Uri_Offline_Object model) {
        // The insert binding fills positions 1 and 2, and image_id then takes position 3 to match
        // the three-column compiled statement.
        bindToInsertStatement(statement, model, 0);
        statement.bindLong(3, model.getImage_id());
    }

    @Override
    public final boolean exists(PickUP_Uri_Offline_Object model, DatabaseWrapper wrapper) {
        // An id of zero or less counts as not stored, without any query; a fresh object with
        // image_id 0 gives false, so the saver inserts it.
        return model.getImage_id() > 0 && SQLite.selectCountOf()
                .from(PickUP_Uri_Offline_Object.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    @Override
    public final String getAutoIncrementingColumnName() {
        return "image_id";
    }

    @Override
    public final Number getAutoIncrementingId(PickUP_Uri_Offline_Object model) {
        return model.getImage_id();
    }

    @Override
    public final String getInsertStatementQuery() {
        // Leaves out image_id so SQLite picks the next key.
        return "INSERT INTO `PickUPUriOfflineObject`(`job_id`,`image_path`) VALUES (?,?)";
    }

    @Override
    public final String getCompiledStatementQuery() {
        return "INSERT INTO `PickUPUriOfflineObject`(`job_id`,`image_path`,`image_id`) VALUES (?,?,?)";
    }

    @Override
    public final String getCreationQuery() {
        return "CREATE TABLE IF NOT EXISTS `PickUPUriOfflineObject`(`job_id` INTEGER, `image_path` TEXT, `image_id` INTEGER PRIMARY KEY AUTOINCREMENT)";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `PickUPUriOfflineObject` WHERE `image_id`=?";
    }

    @Override
    public final Class<PickUP_Uri_Offline_Object> getModelClass() {
        return PickUP_Uri_Offline_Object.class;
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(PickUP_Uri_Offline_Object model) {
        OperatorGroup clause = OperatorGroup.clause();
        clause.and(image_id.eq(model.getImage_id()));
        return clause;
    }

    @Override
    public final Property getProperty(String columnName) {
        switch (QueryBuilder.quoteIfNeeded(columnName)) {
            case "`job_id`": {
                return job_id;
            }
            case "`image_path`": {
                return image_path;
            }
            case "`image_id`": {
                return image_id;
            }
            default:
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }

    @Override
    public final String getTableName() {
        return "`PickUPUriOfflineObject`";
    }

    @Override
    public final String getUpdateStatementQuery() {
        // The WHERE key follows the three SET values as the fourth placeholder.
        return "UPDATE `PickUPUriOfflineObject` SET `job_id`=?,`image_path`=?,`image_id`=? WHERE `image_id`=?";
    }

    @Override
    public final void loadFromCursor(FlowCursor flowCursor, PickUP_Uri_Offline_Object model) {
        // The null fallback keeps a NULL job_id as null instead of turning it into a number.
        model.setJob_id(flowCursor.getIntOrDefault("job_id", null));
        model.setImage_path(flowCursor.getStringOrDefault("image_path", ""));
        model.setImage_id(flowCursor.getIntOrDefault("image_id"));
    }

    @Override
    public final PickUP_Uri_Offline_Object newInstance() {
        return new PickUP_Uri_Offline_Object();
    }

    @Override
    public final void updateAutoIncrement(PickUP_Uri_Offline_Object model, Number id) {
        // The row id is narrowed with intValue to fit the int key.
        model.setImage_id(id.intValue());
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, PickUP_Uri_Offline_Object model, int start) {
        // bindNumberOrNull binds NULL when job_id is null, whereas image_path falls back to "".
        statement.bindNumberOrNull(1 + start, model.getJob_id());
        if (model.getImage_path() != null) {
            statement.bindString(2 + start, model.getImage_path());
        } else {
            statement.bindString(2 + start, "");
        }
    }

    @Override
    public final void bindToInsertValues(ContentValues values, PickUP_Uri_Offline_Object model) {
        values.put("`job_id`", model.getJob_id());
        values.put("`image_path`", model.getImage_path() != null ? model.getImage_path() : "");
    }

    @Override
    public final void bindToUpdateStatement(DatabaseStatement statement, PickUP_Uri_Offline_Object model) {
        statement.bindNumberOrNull(1, model.getJob_id());
        statement.bindString(2, model.getImage_path() != null ? model.getImage_path() : "");
        // image_id fills both the SET at 3 and the WHERE at 4; with id 7 the row where image_id is
        // 7 keeps image_id 7.
        statement.bindLong(3, model.getImage_id());
        statement.bindLong(4, model.getImage_id());
    }

    @Override
    public final ModelSaver<PickUP_Uri_Offline_Object> createSingleModelSaver() {
        // The auto-increment saver is what drives getInsertStatementQuery and updateAutoIncrement
        // on insert.
        return new AutoIncrementModelSaver<>();
    }
}
