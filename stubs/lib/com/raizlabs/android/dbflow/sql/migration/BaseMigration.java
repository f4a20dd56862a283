// Stand-in for DBFlow 4's BaseMigration: a step run when the database is upgraded to its version.
package com.raizlabs.android.dbflow.sql.migration;

import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

public abstract class BaseMigration {
    public abstract void migrate(DatabaseWrapper database);
}
