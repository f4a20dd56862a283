// What DBFlow 4's annotation processor generates beside the database classes: the holder that
// registers every database of the app. FlowManager.init(Context) loads it by name.
package com.raizlabs.android.dbflow.config;

public final class GeneratedDatabaseHolder extends DatabaseHolder {
    public GeneratedDatabaseHolder() {
        new FlagDataBaseFlagDataBase_Database(this);
    }
}
