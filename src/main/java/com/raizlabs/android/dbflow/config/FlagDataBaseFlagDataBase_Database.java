/*
 * Registers the app's local database with the DBFlow library. The constructor adds one model
 * adapter per table to the shared holder, passing this definition to each, and records a
 * migration. The overrides report the name, version and feature switches the library reads when it
 * opens the database.
 */
package com.raizlabs.android.dbflow.config;

import com.zalnetor.database.FlagDataBase;
import com.zalnetor.database.Migration1;
import com.zalnetor.model.AllEvents_Object_Table;
import com.zalnetor.model.AllJobs_Object_Table;
import com.zalnetor.model.Delivery_Object_Table;
import com.zalnetor.model.JobImageObject_Table;
import com.zalnetor.model.LoginObject_Table;
import com.zalnetor.model.PickUp_Object_Table;
import com.zalnetor.model.Remember_User_Object_Table;
import com.zalnetor.model.offlineModels.Delivary_Offline_Object_Table;
import com.zalnetor.model.offlineModels.Geo_Offline_Object_Table;
import com.zalnetor.model.offlineModels.PickUP_Offline_Object_Table;
import com.zalnetor.model.offlineModels.PickUP_Uri_Offline_Object_Table;
import com.zalnetor.model.offlineModels.Uri_Offline_Object_Table;

public final class FlagDataBaseFlagDataBase_Database extends DatabaseDefinition {
  public FlagDataBaseFlagDataBase_Database(DatabaseHolder holder) {
    addModelAdapter(new AllEvents_Object_Table(this), holder);
    addModelAdapter(new AllJobs_Object_Table(this), holder);
    addModelAdapter(new Delivary_Offline_Object_Table(this), holder);
    addModelAdapter(new Delivery_Object_Table(this), holder);
    addModelAdapter(new Geo_Offline_Object_Table(this), holder);
    addModelAdapter(new JobImageObject_Table(this), holder);
    addModelAdapter(new LoginObject_Table(this), holder);
    addModelAdapter(new PickUP_Offline_Object_Table(this), holder);
    addModelAdapter(new PickUP_Uri_Offline_Object_Table(this), holder);
    addModelAdapter(new PickUp_Object_Table(this), holder);
    addModelAdapter(new Remember_User_Object_Table(this), holder);
    addModelAdapter(new Uri_Offline_Object_Table(this), holder);
    // Migration1 is keyed to version 2, one below the current version 3 reported by
    // getDatabaseVersion.
    addMigration(2, new Migration1());
  }

  @Override
  public final Class<?> getAssociatedDatabaseClassFile() {
    return FlagDataBase.class;
  }

  @Override
  public final String getDatabaseName() {
    return "TaxiDriver";
  }

  @Override
  public final int getDatabaseVersion() {
    // Raising this number makes Android's SQLite helper run an upgrade on existing installs; a
    // table change without a bump leaves old databases as they were.
    return 3;
  }

  @Override
  public final boolean isForeignKeysSupported() {
    // Foreign keys are off, so SQLite does not enforce references between these tables;
    // consistency checks and backup below are off as well.
    return false;
  }

  @Override
  public final boolean areConsistencyChecksEnabled() {
    return false;
  }

  @Override
  public final boolean backupEnabled() {
    return false;
  }
}
