/*
 * Subclasses DBFlow's BaseMigration with a migrate override whose body runs no statements.
 */
package com.zalnetor.database

import com.raizlabs.android.dbflow.sql.migration.BaseMigration
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper

class Migration1: BaseMigration() {
    override fun migrate(database: DatabaseWrapper) {
    }
}
