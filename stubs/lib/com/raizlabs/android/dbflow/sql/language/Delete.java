// Stand-in for DBFlow 4's Delete: empties whole tables.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.config.FlowManager;

public class Delete {

    public static void table(Class<?> table) {
        FlowManager.getWritableDatabaseForTable(table)
                .execSQL("DELETE FROM " + FlowManager.getModelAdapter(table).getTableName());
    }

    public static void tables(Class<?>... tables) {
        for (Class<?> table : tables) {
            table(table);
        }
    }
}
