/*
 * Maps Uri_Offline_Object to the SQLite table UriOfflineObject through DBFlow, with the same
 * column layout as the pickup variant but a separate table. Rows are keyed by the auto-increment
 * image_id. On insert only job_id and image_path are written, SQLite assigns the id, and
 * updateAutoIncrement writes it back onto the model for later updates and deletes. exists, the
 * primary clause and the delete and update statements all locate rows by image_id alone.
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

public final class Uri_Offline_Object_Table extends ModelAdapter<Uri_Offline_Object> {

    /**
     * Nullable integer column; the bindings use bindNumberOrNull so that null survives as NULL.
     */
    public static final Property<Integer> job_id = new Property<>(Uri_Offline_Object.class, "job_id");

    public static final Property<String> image_path = new Property<>(Uri_Offline_Object.class, "image_path");

    /**
     * Key column whose value SQLite assigns on insert.
     */
    public static final Property<Integer> image_id = new Property<>(Uri_Offline_Object.class, "image_id");

    public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{job_id, image_path, image_id};

    public Uri_Offline_Object_Table(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final void bindToContentValues(ContentValues values, Uri_Offline_Object model) {
        // Adds image_id ahead of the two insert columns so the values cover every column;
        // bindToInsertValues on its own omits the key.
        values.put("`image_id`", model.getImage_id());
        bindToInsertValues(values, model);
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement statement, Uri_Offline_Object model) {
        // Deletes by image_id only, so the model must already carry its assigned id.
        statement.bindLong(1, model.getImage_id());
    }

    @Override
    public final void bindToStatement(DatabaseStatement statement, Uri_Offline_Object model) {
        // Positions 1 and 2 come from the insert binding at offset 0, and the key then goes at 3
        // for the three-placeholder compiled insert.
        bindToInsertStatement(statement, model, 0);
        statement.bindLong(3, model.getImage_id());
    }

    @Override
    public final boolean exists(Uri_Offline_Object model, DatabaseWrapper wrapper) {
        // The query runs only for a positive id; an object still holding 0 is reported as absent
        // and gets inserted rather than updated.
        return model.getImage_id() > 0 &&
                SQLite.selectCountOf().from(Uri_Offline_Object.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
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
    public final Number getAutoIncrementingId(Uri_Offline_Object model) {
        return model.getImage_id();
    }

    @Override
    public final String getInsertStatementQuery() {
        // Two-column insert without the key, so the database numbers the row itself.
        return "INSERT INTO `UriOfflineObject`(`job_id`,`image_path`) VALUES (?,?)";
    }

    @Override
    public final String getCompiledStatementQuery() {
        return "INSERT INTO `UriOfflineObject`(`job_id`,`image_path`,`image_id`) VALUES (?,?,?)";
    }

    @Override
    public final String getCreationQuery() {
        // AUTOINCREMENT on the INTEGER PRIMARY KEY makes SQLite hand out a fresh image_id for each
        // inserted row.
        return "CREATE TABLE IF NOT EXISTS `UriOfflineObject`(`job_id` INTEGER, `image_path` TEXT, `image_id` INTEGER PRIMARY KEY AUTOINCREMENT)";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `UriOfflineObject` WHERE `image_id`=?";
    }

    @Override
    public final Class<Uri_Offline_Object> getModelClass() {
        return Uri_Offline_Object.class;
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(Uri_Offline_Object model) {
        OperatorGroup clause = OperatorGroup.clause();

        // Matches on image_id alone, so job_id does not take part in identifying a row.
        clause.and(image_id.eq(model.getImage_id()));
        return clause;
    }

    @Override
    public final Property getProperty(String columnName) {
        // A bare or backtick-quoted column name maps to the same constant; an unknown name throws
        // IllegalArgumentException.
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
        return "`UriOfflineObject`";
    }

    @Override
    public final String getUpdateStatementQuery() {
        // Rewrites all three columns, including the key, on the row found by the fourth
        // placeholder.
        return "UPDATE `UriOfflineObject` SET `job_id`=?,`image_path`=?,`image_id`=? WHERE `image_id`=?";
    }

    @Override
    public final void loadFromCursor(FlowCursor flowCursor, Uri_Offline_Object model) {
        // The explicit null default keeps a NULL job_id as null instead of a number.
        model.setJob_id(flowCursor.getIntOrDefault("job_id", null));
        model.setImage_path(flowCursor.getStringOrDefault("image_path", ""));
        model.setImage_id(flowCursor.getIntOrDefault("image_id"));
    }

    @Override
    public final Uri_Offline_Object newInstance() {
        return new Uri_Offline_Object();
    }

    @Override
    public final void updateAutoIncrement(Uri_Offline_Object model, Number id) {
        // Stores the id SQLite assigned on insert, narrowed to int.
        model.setImage_id(id.intValue());
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, Uri_Offline_Object model, int start) {
        // start shifts both positions; with start 0 they are 1 and 2.
        statement.bindNumberOrNull(1 + start, model.getJob_id());
        if (model.getImage_path() != null) {
            statement.bindString(2 + start, model.getImage_path());
        } else {
            statement.bindString(2 + start, "");
        }
    }

    @Override
    public final void bindToInsertValues(ContentValues values, Uri_Offline_Object model) {
        values.put("`job_id`", model.getJob_id());
        // Null paths are written as "", matching the statement binding.
        values.put("`image_path`", (model.getImage_path() != null ? model.getImage_path() : ""));
    }

    @Override
    public final void bindToUpdateStatement(DatabaseStatement statement, Uri_Offline_Object model) {
        statement.bindNumberOrNull(1, model.getJob_id());
        statement.bindString(2, model.getImage_path() != null ? model.getImage_path() : "");
        // The same id goes into the SET and the WHERE, so for id 12 the row with image_id 12 keeps
        // that id.
        statement.bindLong(3, model.getImage_id());
        statement.bindLong(4, model.getImage_id());
    }

    @Override
    public final ModelSaver<Uri_Offline_Object> createSingleModelSaver() {
        // Saves through DBFlow's auto-increment path, which relies on the hooks above.
        return new AutoIncrementModelSaver<>();
    }
}
