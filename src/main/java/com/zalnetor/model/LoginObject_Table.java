/*
 * Maps LoginObject models to and from the SQLite table LoginObject through the DBFlow ModelAdapter
 * contract, keyed on user_id. The static Property fields name the six columns for building
 * queries. The bind methods fill the placeholders of the insert, update and delete SQL returned
 * further down, so every one of them must keep the same column order. loadFromCursor reads a row
 * back into a model by column name. exists, the update's WHERE and the delete all find a row by
 * that same user_id.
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

public final class LoginObject_Table extends ModelAdapter<LoginObject> {
  public static final Property<String> profile_pic_url = new Property<String>(LoginObject.class, "profile_pic_url");

  public static final Property<String> email = new Property<String>(LoginObject.class, "email");

  public static final Property<String> name = new Property<String>(LoginObject.class, "name");

  public static final Property<String> auth_token = new Property<String>(LoginObject.class, "auth_token");

  public static final Property<String> user_id = new Property<String>(LoginObject.class, "user_id");

  public static final Property<Integer> time_Interval = new Property<Integer>(LoginObject.class, "time_Interval");

  /**
   * Holds the six columns in the same order as the insert and update SQL below.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{profile_pic_url, email, name, auth_token, user_id, time_Interval};

  public LoginObject_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public Class<LoginObject> getModelClass() {
    return LoginObject.class;
  }

  @Override
  public String getTableName() {
    return "`LoginObject`";
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public void bindToInsertStatement(DatabaseStatement statement, LoginObject model, int start) {
    statement.bindStringOrNull(1 + start, model.getProfile_pic_url());
    statement.bindStringOrNull(2 + start, model.getEmail());
    statement.bindStringOrNull(3 + start, model.getName());
    statement.bindStringOrNull(4 + start, model.getAuth_token());
    statement.bindStringOrNull(5 + start, model.getUser_id());
    // time_Interval goes in as a number or null, so a model with no interval stores SQL NULL
    // instead of zero.
    statement.bindNumberOrNull(6 + start, model.getTime_Interval());
  }

  @Override
  public void bindToInsertValues(ContentValues values, LoginObject model) {
    values.put("`profile_pic_url`", model.getProfile_pic_url());
    values.put("`email`", model.getEmail());
    values.put("`name`", model.getName());
    values.put("`auth_token`", model.getAuth_token());
    values.put("`user_id`", model.getUser_id());
    // The keys carry the same backtick quoting as the SQL, so they name exactly the columns the
    // insert statement fills.
    values.put("`time_Interval`", model.getTime_Interval());
  }

  @Override
  public void bindToUpdateStatement(DatabaseStatement statement, LoginObject model) {
    statement.bindStringOrNull(1, model.getProfile_pic_url());
    statement.bindStringOrNull(2, model.getEmail());
    statement.bindStringOrNull(3, model.getName());
    statement.bindStringOrNull(4, model.getAuth_token());
    statement.bindStringOrNull(5, model.getUser_id());
    statement.bindNumberOrNull(6, model.getTime_Interval());
    // Slot 7 is the WHERE user_id=? of getUpdateStatementQuery, so the row is found by the model's
    // current user_id. Slots 1 to 6 rewrite every column, including user_id with that same value.
    statement.bindStringOrNull(7, model.getUser_id());
  }

  @Override
  public void bindToDeleteStatement(DatabaseStatement statement, LoginObject model) {
    statement.bindStringOrNull(1, model.getUser_id());
  }

  @Override
  public boolean exists(LoginObject model, DatabaseWrapper wrapper) {
    // Counts rows restricted by getPrimaryConditionClause, so a model exists only when some row
    // shares its user_id.
    return SQLite.selectCountOf().from(LoginObject.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public OperatorGroup getPrimaryConditionClause(LoginObject model) {
    OperatorGroup clause = OperatorGroup.clause();
    // One equality is enough, because user_id is the only primary key column in getCreationQuery.
    clause.and(user_id.eq(model.getUser_id()));
    return clause;
  }

  @Override
  public final String getCreationQuery() {
    // IF NOT EXISTS lets this run again without failing or dropping data. user_id is the sole
    // primary key, so two models with equal user_id map to one row.
    return "CREATE TABLE IF NOT EXISTS `LoginObject`(`profile_pic_url` TEXT, `email` TEXT, `name` TEXT, `auth_token` TEXT, `user_id` TEXT, `time_Interval` INTEGER, PRIMARY KEY(`user_id`))";
  }

  @Override
  public String getCompiledStatementQuery() {
    return "INSERT INTO `LoginObject`(`profile_pic_url`,`email`,`name`,`auth_token`,`user_id`,`time_Interval`) VALUES (?,?,?,?,?,?)";
  }

  @Override
  public LoginObject newInstance() {
    return new LoginObject();
  }

  @Override
  public Property getProperty(String propName) {
    // quoteIfNeeded backticks a bare name, so both email and `email` reach the same case. Any
    // other name, such as another table's column, throws.
    final String columnName = QueryBuilder.quoteIfNeeded(propName);
    switch (columnName) {
      case "`profile_pic_url`":
        return profile_pic_url;

      case "`email`":
        return email;

      case "`name`":
        return name;

      case "`auth_token`":
        return auth_token;

      case "`user_id`":
        return user_id;

      case "`time_Interval`":
        return time_Interval;

      default:
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `LoginObject` WHERE `user_id`=?";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `LoginObject` SET `profile_pic_url`=?,`email`=?,`name`=?,`auth_token`=?,`user_id`=?,`time_Interval`=? WHERE `user_id`=?";
  }

  @Override
  public void loadFromCursor(FlowCursor cursor, LoginObject model) {
    model.setProfile_pic_url(cursor.getStringOrDefault("profile_pic_url"));
    model.setEmail(cursor.getStringOrDefault("email"));
    model.setName(cursor.getStringOrDefault("name"));
    model.setAuth_token(cursor.getStringOrDefault("auth_token"));
    model.setUser_id(cursor.getStringOrDefault("user_id"));
    // The null default keeps time_Interval null when the stored value is NULL, instead of turning
    // it into a number.
    model.setTime_Interval(cursor.getIntOrDefault("time_Interval", null));
  }
}
