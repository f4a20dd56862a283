/*
 * Maps Remember_User_Object models to and from a SQLite table named RememberUserObject, keyed on
 * an integer user_id. Every writing path, whether insert statement, ContentValues or update,
 * replaces a null user_name or user_password with an empty string before binding. So these two
 * columns never receive NULL through this adapter. loadFromCursor likewise defaults both to an
 * empty string, so models read here do not get null from them. The binders follow the column order
 * of the insert and update SQL below, and delete and exists locate rows by user_id.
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

public final class Remember_User_Object_Table extends ModelAdapter<Remember_User_Object> {
  public static final Property<Integer> user_id = new Property<Integer>(Remember_User_Object.class, "user_id");

  public static final Property<String> user_name = new Property<String>(Remember_User_Object.class, "user_name");

  public static final Property<String> user_password = new Property<String>(Remember_User_Object.class, "user_password");

  /**
   * Same order as the insert and update column lists below.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{user_id, user_name, user_password};

  public Remember_User_Object_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public Class<Remember_User_Object> getModelClass() {
    return Remember_User_Object.class;
  }

  @Override
  public String getTableName() {
    // The table name differs from the model class name, and each SQL string in this class repeats
    // it, so a rename must touch all of them.
    return "`RememberUserObject`";
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public void bindToInsertStatement(DatabaseStatement statement, Remember_User_Object model, int start) {
    // With start 0, user_id fills slot 1, user_name slot 2 and user_password slot 3, the order of
    // getCompiledStatementQuery.
    statement.bindLong(1 + start, model.getUser_id());
    if (model.getUser_name() != null) {
      statement.bindString(2 + start, model.getUser_name());
    } else {
      // A null user_name is written as an empty string rather than NULL. user_password below gets
      // the same treatment.
      statement.bindString(2 + start, "");
    }
    if (model.getUser_password() != null) {
      statement.bindString(3 + start, model.getUser_password());
    } else {
      statement.bindString(3 + start, "");
    }
  }

  @Override
  public void bindToInsertValues(ContentValues values, Remember_User_Object model) {
    // Mirrors the statement route, including the empty-string fallback, so both insert routes
    // store identical values.
    values.put("`user_id`", model.getUser_id());
    if (model.getUser_name() != null) {
      values.put("`user_name`", model.getUser_name());
    } else {
      values.put("`user_name`", "");
    }
    if (model.getUser_password() != null) {
      values.put("`user_password`", model.getUser_password());
    } else {
      values.put("`user_password`", "");
    }
  }

  @Override
  public void bindToUpdateStatement(DatabaseStatement statement, Remember_User_Object model) {
    statement.bindLong(1, model.getUser_id());
    if (model.getUser_name() != null) {
      statement.bindString(2, model.getUser_name());
    } else {
      statement.bindString(2, "");
    }
    if (model.getUser_password() != null) {
      statement.bindString(3, model.getUser_password());
    } else {
      statement.bindString(3, "");
    }
    // Slot 4 is the WHERE user_id=? of getUpdateStatementQuery. Slot 1 rewrites user_id with this
    // same value, so the key does not change.
    statement.bindLong(4, model.getUser_id());
  }

  @Override
  public void bindToDeleteStatement(DatabaseStatement statement, Remember_User_Object model) {
    statement.bindLong(1, model.getUser_id());
  }

  @Override
  public boolean exists(Remember_User_Object model, DatabaseWrapper wrapper) {
    // Counts rows whose user_id equals the model's, the only primary key column.
    return SQLite.selectCountOf().from(Remember_User_Object.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public OperatorGroup getPrimaryConditionClause(Remember_User_Object model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(user_id.eq(model.getUser_id()));
    return clause;
  }

  @Override
  public final String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `RememberUserObject`(`user_id` INTEGER, `user_name` TEXT, `user_password` TEXT, PRIMARY KEY(`user_id`))";
  }

  @Override
  public String getCompiledStatementQuery() {
    return "INSERT INTO `RememberUserObject`(`user_id`,`user_name`,`user_password`) VALUES (?,?,?)";
  }

  @Override
  public Remember_User_Object newInstance() {
    return new Remember_User_Object();
  }

  @Override
  public Property getProperty(String propName) {
    final String name = QueryBuilder.quoteIfNeeded(propName);
    switch (name) {
      case "`user_id`":
        return user_id;

      case "`user_name`":
        return user_name;

      case "`user_password`":
        return user_password;

      default:
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `RememberUserObject` WHERE `user_id`=?";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `RememberUserObject` SET `user_id`=?,`user_name`=?,`user_password`=? WHERE `user_id`=?";
  }

  @Override
  public void loadFromCursor(FlowCursor cursor, Remember_User_Object model) {
    model.setUser_id(cursor.getIntOrDefault("user_id"));
    // The empty-string defaults match what the binders write for null, so a value saved as null
    // reads back as an empty string.
    model.setUser_name(cursor.getStringOrDefault("user_name", ""));
    model.setUser_password(cursor.getStringOrDefault("user_password", ""));
  }
}
