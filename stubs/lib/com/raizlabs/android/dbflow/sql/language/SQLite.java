// Stand-in for DBFlow 4's SQLite: entry point of the query builder (select, selectCountOf).
package com.raizlabs.android.dbflow.sql.language;

public class SQLite {

    public static Select select() {
        return new Select("*");
    }

    public static Select selectCountOf() {
        return new Select("COUNT(*)");
    }
}
