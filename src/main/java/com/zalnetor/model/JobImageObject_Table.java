/*
 * Maps JobImageObject instances to the SQLite table `JobImageObject` for DBFlow, where main_id is
 * an AUTOINCREMENT integer key and image_url and job_id are data columns. Two insert forms exist:
 * getInsertStatementQuery leaves main_id out and is filled by bindToInsertStatement, while
 * getCompiledStatementQuery includes it and is filled by bindToStatement. createSingleModelSaver
 * picks DBFlow's auto-increment saver, which relies on getAutoIncrementingId, updateAutoIncrement
 * and exists to choose between insert and update and to copy the generated key back into the
 * model. A null image_url is written as an empty string, and a null column is read back as one.
 */
package com.zalnetor.model;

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

public final class JobImageObject_Table extends ModelAdapter<JobImageObject> {
    public static final Property<String> image_url = new Property<>(JobImageObject.class, "image_url");
    /**
     * Here job_id is a plain integer column with no key role; the key is main_id.
     */
    public static final Property<Integer> job_id = new Property<>(JobImageObject.class, "job_id");
    public static final Property<Integer> main_id = new Property<>(JobImageObject.class, "main_id");

    public static final IProperty[] ALL_COLUMN_PROPERTIES = {image_url, job_id, main_id};

    public JobImageObject_Table(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final Class<JobImageObject> getModelClass() {
        return JobImageObject.class;
    }

    @Override
    public final String getTableName() {
        return "`JobImageObject`";
    }

    @Override
    public final JobImageObject newInstance() {
        return new JobImageObject();
    }

    @Override
    public final Property getProperty(String columnName) {
        // Matching runs in two steps: the first switch turns the quoted name into an index, 0 for
        // image_url, 1 for job_id and 2 for main_id, and the second switch maps that index to a
        // Property. The local hashCode holds that index, not a hash.
        String quotedName = QueryBuilder.quoteIfNeeded(columnName);
        int hashCode;
        // -1 stands for no match, which the second switch sends to the exception.
        int i = -1;
        switch (quotedName.hashCode()) {
            // A case body falls through when equals fails, so a name whose hash equals a column's
            // but whose text differs also fails the later equals checks and ends in default with
            // -1.
            case -1725044865:
                if (quotedName.equals("`main_id`")) {
                    hashCode = 2;
                    break;
                }
            case -1631514941:
                if (quotedName.equals("`job_id`")) {
                    hashCode = 1;
                    break;
                }
            case 2143592853:
                if (quotedName.equals("`image_url`")) {
                    hashCode = 0;
                    break;
                }
            default:
                hashCode = i;
                break;
        }
        switch (hashCode) {
            case 0:
                return image_url;
            case 1:
                return job_id;
            case 2:
                return main_id;
            default:
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }

    @Override
    public final void bindToInsertValues(ContentValues values, JobImageObject model) {
        // main_id is left out so the database assigns it on insert; a null image_url is stored as
        // an empty string.
        values.put("`image_url`", model.getImage_url() != null ? model.getImage_url() : "");
        values.put("`job_id`", Integer.valueOf(model.getJob_id()));
    }

    @Override
    public final void bindToStatement(DatabaseStatement sqLiteStatement, JobImageObject model) {
        bindToInsertStatement(sqLiteStatement, model, 0);
        // Index 3 is main_id in the compiled insert, after the two values bound at 1 and 2; a null
        // main_id binds NULL.
        sqLiteStatement.bindNumberOrNull(3, model.getMain_id());
    }

    @Override
    public final void bindToContentValues(ContentValues values, JobImageObject model) {
        // Unlike bindToInsertValues, this form also carries main_id, put before the other two
        // columns.
        values.put("`main_id`", model.getMain_id());
        bindToInsertValues(values, model);
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement sqLiteStatement, JobImageObject model, int start) {
        // Fills the two placeholders of getInsertStatementQuery, each offset by start.
        sqLiteStatement.bindString(start + 1, model.getImage_url() != null ? model.getImage_url() : "");
        sqLiteStatement.bindLong(start + 2, model.getJob_id());
    }

    @Override
    public final void bindToUpdateStatement(DatabaseStatement sqLiteStatement, JobImageObject model) {
        sqLiteStatement.bindString(1, model.getImage_url() != null ? model.getImage_url() : "");
        sqLiteStatement.bindLong(2, model.getJob_id());
        // Index 3 sets main_id in the SET list and index 4 is the WHERE `main_id`=?; both take the
        // same value, so an update never changes the key.
        sqLiteStatement.bindNumberOrNull(3, model.getMain_id());
        sqLiteStatement.bindNumberOrNull(4, model.getMain_id());
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement sqLiteStatement, JobImageObject model) {
        sqLiteStatement.bindNumberOrNull(1, model.getMain_id());
    }

    @Override
    public final void updateAutoIncrement(JobImageObject model, Number id) {
        // Stores the key the database generated on insert, converted to an int.
        model.setMain_id(id.intValue());
    }

    @Override
    public final Number getAutoIncrementingId(JobImageObject model) {
        return model.getMain_id();
    }

    @Override
    public final String getAutoIncrementingColumnName() {
        return "main_id";
    }

    @Override
    public final void loadFromCursor(FlowCursor flowCursor, JobImageObject model) {
        model.setImage_url(flowCursor.getStringOrDefault("image_url", ""));
        model.setJob_id(flowCursor.getIntOrDefault("job_id"));
        model.setMain_id(flowCursor.getIntOrDefault("main_id", null));
    }

    @Override
    public final boolean exists(JobImageObject model, DatabaseWrapper databaseWrapper) {
        // A main_id of zero or less returns false without any query, so main_id 0 counts as
        // unsaved. Any other value, null included, goes on to count rows matching main_id.
        return ((model.getMain_id() != null && model.getMain_id().intValue() > 0) || model.getMain_id() == null) && SQLite.selectCountOf().from(JobImageObject.class).where(getPrimaryConditionClause(model)).hasData(databaseWrapper);
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(JobImageObject model) {
        OperatorGroup clause = OperatorGroup.clause();
        clause.and(main_id.eq(model.getMain_id()));
        return clause;
    }

    @Override
    public final ModelSaver<JobImageObject> createSingleModelSaver() {
        return new AutoIncrementModelSaver<>();
    }

    @Override
    public final String getCreationQuery() {
        // AUTOINCREMENT on main_id gives each inserted row a new key larger than any key used
        // before in the table.
        return "CREATE TABLE IF NOT EXISTS `JobImageObject`(`image_url` TEXT, `job_id` INTEGER, `main_id` INTEGER PRIMARY KEY AUTOINCREMENT)";
    }

    @Override
    public final String getInsertStatementQuery() {
        return "INSERT INTO `JobImageObject`(`image_url`,`job_id`) VALUES (?,?)";
    }

    @Override
    public final String getCompiledStatementQuery() {
        return "INSERT INTO `JobImageObject`(`image_url`,`job_id`,`main_id`) VALUES (?,?,?)";
    }

    @Override
    public final String getUpdateStatementQuery() {
        return "UPDATE `JobImageObject` SET `image_url`=?,`job_id`=?,`main_id`=? WHERE `main_id`=?";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `JobImageObject` WHERE `main_id`=?";
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }
}
