/*
 * Maps Delivery_Object instances to and from the SQLite table `Delivery_Object` for DBFlow, with
 * job_id as the text primary key. DBFlow runs getCreationQuery to make the table, then pairs each
 * SQL string with its bind method: bindToInsertStatement fills the 14 placeholders of the insert,
 * bindToUpdateStatement the 15 of the update, and bindToDeleteStatement the one of the delete.
 * Rows come back through loadFromCursor, and exists and getPrimaryConditionClause find a row by
 * job_id. The binds are positional, so the column order in the static properties, the SQL strings
 * and the bind indices must stay the same.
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

public final class Delivery_Object_Table extends ModelAdapter<Delivery_Object> {
    /**
     * Each static Property names one column for typed DBFlow queries, such as job_id.eq(...) in
     * getPrimaryConditionClause; its string must match the column name in getCreationQuery.
     */
    public static final Property<Integer> number_of_flags = new Property<>(Delivery_Object.class, "number_of_flags");
    public static final Property<String> flag_status = new Property<>(Delivery_Object.class, "flag_status");
    public static final Property<String> address = new Property<>(Delivery_Object.class, "address");
    public static final Property<String> flag_location = new Property<>(Delivery_Object.class, "flag_location");
    public static final Property<String> weather = new Property<>(Delivery_Object.class, "weather");
    public static final Property<Double> longitude = new Property<>(Delivery_Object.class, "longitude");
    public static final Property<Double> latitude = new Property<>(Delivery_Object.class, "latitude");
    public static final Property<String> notes = new Property<>(Delivery_Object.class, "notes");
    public static final Property<String> date = new Property<>(Delivery_Object.class, "date");
    public static final Property<String> job_id = new Property<>(Delivery_Object.class, "job_id");
    public static final Property<String> gatecode = new Property<>(Delivery_Object.class, "gatecode");
    public static final Property<String> account_name = new Property<>(Delivery_Object.class, "account_name");
    public static final Property<Integer> completed_flags = new Property<>(Delivery_Object.class, "completed_flags");
    public static final Property<Integer> flag_selected = new Property<>(Delivery_Object.class, "flag_selected");

    /**
     * Column order here matches the CREATE TABLE and INSERT column lists, with number_of_flags
     * first and flag_selected fourteenth.
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES = {number_of_flags, flag_status, address, flag_location, weather, longitude, latitude, notes, date, job_id, gatecode, account_name, completed_flags, flag_selected};

    public Delivery_Object_Table(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final Class<Delivery_Object> getModelClass() {
        return Delivery_Object.class;
    }

    @Override
    public final String getTableName() {
        // The name is returned already quoted in backticks, the same form the SQL strings below
        // use.
        return "`Delivery_Object`";
    }

    @Override
    public final Delivery_Object newInstance() {
        return new Delivery_Object();
    }

    @Override
    public final Property getProperty(String columnName) {
        // quoteIfNeeded wraps a bare name in backticks, so both "notes" and "`notes`" resolve to
        // notes; a column of another table, or a name in different case, reaches default and
        // throws.
        switch (QueryBuilder.quoteIfNeeded(columnName)) {
            case "`number_of_flags`":
                return number_of_flags;
            case "`flag_status`":
                return flag_status;
            case "`address`":
                return address;
            case "`flag_location`":
                return flag_location;
            case "`weather`":
                return weather;
            case "`longitude`":
                return longitude;
            case "`latitude`":
                return latitude;
            case "`notes`":
                return notes;
            case "`date`":
                return date;
            case "`job_id`":
                return job_id;
            case "`gatecode`":
                return gatecode;
            case "`account_name`":
                return account_name;
            case "`completed_flags`":
                return completed_flags;
            case "`flag_selected`":
                return flag_selected;
            default:
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }

    @Override
    public final void bindToInsertValues(ContentValues values, Delivery_Object model) {
        // The ContentValues keys carry backticks, the int and double fields are boxed, and a null
        // string field is put as a null value.
        values.put("`number_of_flags`", Integer.valueOf(model.getNumber_of_flags()));
        values.put("`flag_status`", model.getFlag_status());
        values.put("`address`", model.getAddress());
        values.put("`flag_location`", model.getFlag_location());
        values.put("`weather`", model.getWeather());
        values.put("`longitude`", Double.valueOf(model.getLongitude()));
        values.put("`latitude`", Double.valueOf(model.getLatitude()));
        values.put("`notes`", model.getNotes());
        values.put("`date`", model.getDate());
        values.put("`job_id`", model.getJob_id());
        values.put("`gatecode`", model.getGatecode());
        values.put("`account_name`", model.getAccount_name());
        values.put("`completed_flags`", Integer.valueOf(model.getCompleted_flags()));
        values.put("`flag_selected`", Integer.valueOf(model.getFlag_selected()));
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement sqLiteStatement, Delivery_Object model, int start) {
        // start offsets every index so that this row's 14 values can follow parameters already
        // bound; with start 0, number_of_flags takes index 1 and flag_selected takes index 14.
        // bindStringOrNull binds SQL NULL for a null field, while the int and double fields are
        // always bound as numbers.
        sqLiteStatement.bindLong(1 + start, model.getNumber_of_flags());
        sqLiteStatement.bindStringOrNull(2 + start, model.getFlag_status());
        sqLiteStatement.bindStringOrNull(3 + start, model.getAddress());
        sqLiteStatement.bindStringOrNull(4 + start, model.getFlag_location());
        sqLiteStatement.bindStringOrNull(5 + start, model.getWeather());
        sqLiteStatement.bindDouble(6 + start, model.getLongitude());
        sqLiteStatement.bindDouble(7 + start, model.getLatitude());
        sqLiteStatement.bindStringOrNull(8 + start, model.getNotes());
        sqLiteStatement.bindStringOrNull(9 + start, model.getDate());
        sqLiteStatement.bindStringOrNull(10 + start, model.getJob_id());
        sqLiteStatement.bindStringOrNull(11 + start, model.getGatecode());
        sqLiteStatement.bindStringOrNull(12 + start, model.getAccount_name());
        sqLiteStatement.bindLong(13 + start, model.getCompleted_flags());
        sqLiteStatement.bindLong(14 + start, model.getFlag_selected());
    }

    @Override
    public final void bindToUpdateStatement(DatabaseStatement sqLiteStatement, Delivery_Object model) {
        // Indices 1 to 14 fill the SET list of getUpdateStatementQuery in column order.
        sqLiteStatement.bindLong(1, model.getNumber_of_flags());
        sqLiteStatement.bindStringOrNull(2, model.getFlag_status());
        sqLiteStatement.bindStringOrNull(3, model.getAddress());
        sqLiteStatement.bindStringOrNull(4, model.getFlag_location());
        sqLiteStatement.bindStringOrNull(5, model.getWeather());
        sqLiteStatement.bindDouble(6, model.getLongitude());
        sqLiteStatement.bindDouble(7, model.getLatitude());
        sqLiteStatement.bindStringOrNull(8, model.getNotes());
        sqLiteStatement.bindStringOrNull(9, model.getDate());
        sqLiteStatement.bindStringOrNull(10, model.getJob_id());
        sqLiteStatement.bindStringOrNull(11, model.getGatecode());
        sqLiteStatement.bindStringOrNull(12, model.getAccount_name());
        sqLiteStatement.bindLong(13, model.getCompleted_flags());
        sqLiteStatement.bindLong(14, model.getFlag_selected());
        // Index 15 is the WHERE `job_id`=? and takes the model's current job_id, so the row
        // updated is the one keyed by that value, not by any earlier one.
        sqLiteStatement.bindStringOrNull(15, model.getJob_id());
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement sqLiteStatement, Delivery_Object model) {
        // This is the single placeholder of getDeleteStatementQuery; a null job_id binds NULL.
        sqLiteStatement.bindStringOrNull(1, model.getJob_id());
    }

    @Override
    public final void loadFromCursor(FlowCursor flowCursor, Delivery_Object model) {
        // Each value is read by column name, so the cursor's column order does not matter; a
        // missing or null column falls back to the cursor's default for that type.
        model.setNumber_of_flags(flowCursor.getIntOrDefault("number_of_flags"));
        model.setFlag_status(flowCursor.getStringOrDefault("flag_status"));
        model.setAddress(flowCursor.getStringOrDefault("address"));
        model.setFlag_location(flowCursor.getStringOrDefault("flag_location"));
        model.setWeather(flowCursor.getStringOrDefault("weather"));
        model.setLongitude(flowCursor.getDoubleOrDefault("longitude"));
        model.setLatitude(flowCursor.getDoubleOrDefault("latitude"));
        model.setNotes(flowCursor.getStringOrDefault("notes"));
        model.setDate(flowCursor.getStringOrDefault("date"));
        model.setJob_id(flowCursor.getStringOrDefault("job_id"));
        model.setGatecode(flowCursor.getStringOrDefault("gatecode"));
        model.setAccount_name(flowCursor.getStringOrDefault("account_name"));
        model.setCompleted_flags(flowCursor.getIntOrDefault("completed_flags"));
        model.setFlag_selected(flowCursor.getIntOrDefault("flag_selected"));
    }

    @Override
    public final boolean exists(Delivery_Object model, DatabaseWrapper databaseWrapper) {
        // Counts rows that match getPrimaryConditionClause and returns true when a row with the
        // model's job_id is there.
        return SQLite.selectCountOf().from(Delivery_Object.class).where(getPrimaryConditionClause(model)).hasData(databaseWrapper);
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(Delivery_Object model) {
        OperatorGroup clause = OperatorGroup.clause();
        // job_id is the only key column, so the clause holds a single equality.
        clause.and(job_id.eq(model.getJob_id()));
        return clause;
    }

    @Override
    public final String getCreationQuery() {
        // IF NOT EXISTS makes this a no-op when the table is already there; the PRIMARY KEY on
        // job_id makes a second insert with the same job_id fail its constraint.
        return "CREATE TABLE IF NOT EXISTS `Delivery_Object`(`number_of_flags` INTEGER, `flag_status` TEXT, `address` TEXT, `flag_location` TEXT, `weather` TEXT, `longitude` REAL, `latitude` REAL, `notes` TEXT, `date` TEXT, `job_id` TEXT, `gatecode` TEXT, `account_name` TEXT, `completed_flags` INTEGER, `flag_selected` INTEGER, PRIMARY KEY(`job_id`))";
    }

    @Override
    public final String getCompiledStatementQuery() {
        // All 14 columns, job_id included, are inserted, since the key comes from the model and is
        // not generated.
        return "INSERT INTO `Delivery_Object`(`number_of_flags`,`flag_status`,`address`,`flag_location`,`weather`,`longitude`,`latitude`,`notes`,`date`,`job_id`,`gatecode`,`account_name`,`completed_flags`,`flag_selected`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getUpdateStatementQuery() {
        return "UPDATE `Delivery_Object` SET `number_of_flags`=?,`flag_status`=?,`address`=?,`flag_location`=?,`weather`=?,`longitude`=?,`latitude`=?,`notes`=?,`date`=?,`job_id`=?,`gatecode`=?,`account_name`=?,`completed_flags`=?,`flag_selected`=? WHERE `job_id`=?";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `Delivery_Object` WHERE `job_id`=?";
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        // Returns the shared static array itself.
        return ALL_COLUMN_PROPERTIES;
    }
}
