// Stand-in for DBFlow 4's Operator: `column`=? with the value as an argument, or IS NULL.
package com.raizlabs.android.dbflow.sql.language;

import java.util.List;

public class Operator<T> implements SQLOperator {
    private final String columnName;
    private final T value;

    public Operator(String columnName, T value) {
        this.columnName = columnName;
        this.value = value;
    }

    @Override
    public void appendConditionToQuery(StringBuilder sql, List<String> args) {
        sql.append(columnName);
        if (value == null) {
            sql.append(" IS NULL");
        } else {
            sql.append("=?");
            args.add(String.valueOf(value));
        }
    }
}
