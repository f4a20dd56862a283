// Stand-in for DBFlow 4's Select: the SELECT part of a query (columns, DISTINCT).
package com.raizlabs.android.dbflow.sql.language;

public class Select {
    private final String columns;
    private boolean distinct;

    Select(String columns) {
        this.columns = columns;
    }

    public Select distinct() {
        distinct = true;
        return this;
    }

    public <T> From<T> from(Class<T> table) {
        return new From<>(this, table);
    }

    String getQuery() {
        return "SELECT " + (distinct ? "DISTINCT " : "") + columns;
    }
}
