/*
 * Maps PickUp_Object models to and from the SQLite table PickUp_Object with fourteen columns,
 * keyed on job_id. Each Property field names one column for building queries. The insert, update
 * and delete binders fill the placeholders of the SQL strings below in one fixed column order, and
 * loadFromCursor reads a row back by column name. exists, the update's WHERE clause and the delete
 * all locate a row by job_id. Flag counts and the selection are integer columns, the coordinates
 * are REAL, and the date is kept as text.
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

public final class PickUp_Object_Table extends ModelAdapter<PickUp_Object> {
  public static final Property<Integer> number_of_flags = new Property<Integer>(PickUp_Object.class, "number_of_flags");

  public static final Property<String> flag_status = new Property<String>(PickUp_Object.class, "flag_status");

  public static final Property<String> address = new Property<String>(PickUp_Object.class, "address");

  public static final Property<String> flag_location = new Property<String>(PickUp_Object.class, "flag_location");

  public static final Property<String> weather = new Property<String>(PickUp_Object.class, "weather");

  public static final Property<Double> longitude = new Property<Double>(PickUp_Object.class, "longitude");

  public static final Property<Double> latitude = new Property<Double>(PickUp_Object.class, "latitude");

  public static final Property<String> notes = new Property<String>(PickUp_Object.class, "notes");

  public static final Property<String> date = new Property<String>(PickUp_Object.class, "date");

  public static final Property<String> job_id = new Property<String>(PickUp_Object.class, "job_id");

  public static final Property<String> gatecode = new Property<String>(PickUp_Object.class, "gatecode");

  public static final Property<String> account_name = new Property<String>(PickUp_Object.class, "account_name");

  public static final Property<Integer> completed_flags = new Property<Integer>(PickUp_Object.class, "completed_flags");

  public static final Property<Integer> flag_selected = new Property<Integer>(PickUp_Object.class, "flag_selected");

  /**
   * Same order as the column lists of the insert and update SQL below.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{number_of_flags, flag_status, address, flag_location, weather, longitude, latitude, notes, date, job_id, gatecode, account_name, completed_flags, flag_selected};

  public PickUp_Object_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public Class<PickUp_Object> getModelClass() {
    return PickUp_Object.class;
  }

  @Override
  public String getTableName() {
    return "`PickUp_Object`";
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public void bindToInsertStatement(DatabaseStatement statement, PickUp_Object model, int start) {
    statement.bindLong(1 + start, model.getNumber_of_flags());
    statement.bindStringOrNull(2 + start, model.getFlag_status());
    statement.bindStringOrNull(3 + start, model.getAddress());
    statement.bindStringOrNull(4 + start, model.getFlag_location());
    statement.bindStringOrNull(5 + start, model.getWeather());
    // Longitude comes before latitude here and in every SQL string of this table. Changing the
    // order on one side only would swap the stored coordinates.
    statement.bindDouble(6 + start, model.getLongitude());
    statement.bindDouble(7 + start, model.getLatitude());
    statement.bindStringOrNull(8 + start, model.getNotes());
    statement.bindStringOrNull(9 + start, model.getDate());
    statement.bindStringOrNull(10 + start, model.getJob_id());
    statement.bindStringOrNull(11 + start, model.getGatecode());
    statement.bindStringOrNull(12 + start, model.getAccount_name());
    statement.bindLong(13 + start, model.getCompleted_flags());
    statement.bindLong(14 + start, model.getFlag_selected());
  }

  @Override
  public void bindToInsertValues(ContentValues values, PickUp_Object model) {
    // The keys repeat the backticked column names of the SQL, so this ContentValues route writes
    // the same fourteen columns as the statement route.
    values.put("`number_of_flags`", model.getNumber_of_flags());
    values.put("`flag_status`", model.getFlag_status());
    values.put("`address`", model.getAddress());
    values.put("`flag_location`", model.getFlag_location());
    values.put("`weather`", model.getWeather());
    values.put("`longitude`", model.getLongitude());
    values.put("`latitude`", model.getLatitude());
    values.put("`notes`", model.getNotes());
    values.put("`date`", model.getDate());
    values.put("`job_id`", model.getJob_id());
    values.put("`gatecode`", model.getGatecode());
    values.put("`account_name`", model.getAccount_name());
    values.put("`completed_flags`", model.getCompleted_flags());
    values.put("`flag_selected`", model.getFlag_selected());
  }

  @Override
  public void bindToUpdateStatement(DatabaseStatement statement, PickUp_Object model) {
    statement.bindLong(1, model.getNumber_of_flags());
    statement.bindStringOrNull(2, model.getFlag_status());
    statement.bindStringOrNull(3, model.getAddress());
    statement.bindStringOrNull(4, model.getFlag_location());
    statement.bindStringOrNull(5, model.getWeather());
    statement.bindDouble(6, model.getLongitude());
    statement.bindDouble(7, model.getLatitude());
    statement.bindStringOrNull(8, model.getNotes());
    statement.bindStringOrNull(9, model.getDate());
    statement.bindStringOrNull(10, model.getJob_id());
    statement.bindStringOrNull(11, model.getGatecode());
    statement.bindStringOrNull(12, model.getAccount_name());
    statement.bindLong(13, model.getCompleted_flags());
    statement.bindLong(14, model.getFlag_selected());
    // Slot 15 is the WHERE job_id=? of getUpdateStatementQuery, so the row is matched by the
    // model's current job_id. Slot 10 writes job_id back with that same value.
    statement.bindStringOrNull(15, model.getJob_id());
  }

  @Override
  public void bindToDeleteStatement(DatabaseStatement statement, PickUp_Object model) {
    // Fills the one placeholder of getDeleteStatementQuery. Because job_id is the primary key, at
    // most one row is removed.
    statement.bindStringOrNull(1, model.getJob_id());
  }

  @Override
  public boolean exists(PickUp_Object model, DatabaseWrapper wrapper) {
    // Counts rows matching getPrimaryConditionClause, so a model exists only when some row has its
    // job_id.
    return SQLite.selectCountOf().from(PickUp_Object.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public OperatorGroup getPrimaryConditionClause(PickUp_Object model) {
    OperatorGroup clause = OperatorGroup.clause();
    // job_id is the only primary key column in getCreationQuery, so this one equality identifies
    // the row.
    clause.and(job_id.eq(model.getJob_id()));
    return clause;
  }

  @Override
  public final String getCreationQuery() {
    // job_id is the primary key, so saving a second model with an equal job_id cannot add a second
    // row. IF NOT EXISTS lets the statement run again without error.
    return "CREATE TABLE IF NOT EXISTS `PickUp_Object`(`number_of_flags` INTEGER, `flag_status` TEXT, `address` TEXT, `flag_location` TEXT, `weather` TEXT, `longitude` REAL, `latitude` REAL, `notes` TEXT, `date` TEXT, `job_id` TEXT, `gatecode` TEXT, `account_name` TEXT, `completed_flags` INTEGER, `flag_selected` INTEGER, PRIMARY KEY(`job_id`))";
  }

  @Override
  public String getCompiledStatementQuery() {
    return "INSERT INTO `PickUp_Object`(`number_of_flags`,`flag_status`,`address`,`flag_location`,`weather`,`longitude`,`latitude`,`notes`,`date`,`job_id`,`gatecode`,`account_name`,`completed_flags`,`flag_selected`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public PickUp_Object newInstance() {
    return new PickUp_Object();
  }

  @Override
  public Property getProperty(String propName) {
    // quoteIfNeeded backticks a bare name, so date and `date` both match. Any name outside these
    // fourteen throws IllegalArgumentException.
    final String name = QueryBuilder.quoteIfNeeded(propName);
    switch (name) {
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
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `PickUp_Object` WHERE `job_id`=?";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `PickUp_Object` SET `number_of_flags`=?,`flag_status`=?,`address`=?,`flag_location`=?,`weather`=?,`longitude`=?,`latitude`=?,`notes`=?,`date`=?,`job_id`=?,`gatecode`=?,`account_name`=?,`completed_flags`=?,`flag_selected`=? WHERE `job_id`=?";
  }

  @Override
  public void loadFromCursor(FlowCursor cursor, PickUp_Object model) {
    // Each value is looked up by column name, so the cursor's column order does not matter. Each
    // getter falls back to its default when the column is absent or null.
    model.setNumber_of_flags(cursor.getIntOrDefault("number_of_flags"));
    model.setFlag_status(cursor.getStringOrDefault("flag_status"));
    model.setAddress(cursor.getStringOrDefault("address"));
    model.setFlag_location(cursor.getStringOrDefault("flag_location"));
    model.setWeather(cursor.getStringOrDefault("weather"));
    model.setLongitude(cursor.getDoubleOrDefault("longitude"));
    model.setLatitude(cursor.getDoubleOrDefault("latitude"));
    model.setNotes(cursor.getStringOrDefault("notes"));
    model.setDate(cursor.getStringOrDefault("date"));
    model.setJob_id(cursor.getStringOrDefault("job_id"));
    model.setGatecode(cursor.getStringOrDefault("gatecode"));
    model.setAccount_name(cursor.getStringOrDefault("account_name"));
    model.setCompleted_flags(cursor.getIntOrDefault("completed_flags"));
    model.setFlag_selected(cursor.getIntOrDefault("flag_selected"));
  }
}
