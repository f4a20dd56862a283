/*
 * Drives the pickup screens and checks what reaches the server or the local tables. Those screens
 * are the tablet info window on the map (sw600dp) and the phone detail screen, both opened through
 * the inherited JobTest helpers. Online saves are checked on the server's copy of the job: a full
 * pickup ends as "5", and one of three flags ends as "4". Offline saves are checked in
 * PickUP_Offline_Object, its photo table and AllJobs_Object. Further cases cover the form's
 * validation messages in their order, the geocode button, and that refusals, retries and offline
 * saves neither duplicate nor drop photos.
 */
package com.zalnetor;

import android.app.Dialog;
import android.widget.EditText;

import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.zalnetor.fragments.googlewindowFragments.InfoPickupFragment;
import com.zalnetor.model.AllJobs_Object;
import com.zalnetor.model.Delivery_Object;
import com.zalnetor.model.PickUp_Object;
import com.zalnetor.model.PickUp_Object_Table;
import com.zalnetor.model.offlineModels.PickUP_Offline_Object;
import com.zalnetor.model.offlineModels.PickUP_Uri_Offline_Object;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class PickupTest extends JobTest {

    /**
     * The sw600dp qualifier selects the smallest-width-600dp resources, where the map hosts the
     * pickup form in an info window. Tests without it use detail() and the phone screen instead.
     */
    @Test
    @Config(qualifiers = "sw600dp")
    public void pickUpWithAPhotoInTheTabletInfoWindow() throws Exception {
        openOnMap("6001");
        assertTrue(screen.getFragmentManager().findFragmentById(R.id.infoWindowContainer1) instanceof InfoPickupFragment);
        pickPhotos(photo("a"));
        click(R.id.rb_complete);
        click(R.id.btn_save);
        // The save completes later, so the test idles until the server's pickup success text
        // appears on screen.
        idleUntil(() -> shows("Success. Flag is picked-up."));
        assertEquals("5", server.job("6001").get("flag_status").getAsString());
        assertEquals(1, server.job("6001").getAsJsonArray("job_images").size());
        // After a successful save, the info window fragment is removed from its container.
        assertNull(screen.getFragmentManager().findFragmentById(R.id.infoWindowContainer1));
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void infoWindowNeedsStatusFlagsAndNotes() throws Exception {
        openOnMap("6002");
        // Each save is blocked until one more input is fixed, so the messages come in a fixed
        // order: status (select_eve), then at least one of the 3 flags (flag_selection with 3),
        // then notes for an incomplete pickup (add_notes).
        click(R.id.btn_save);
        assertTrue(shows(screen.getString(R.string.select_eve)));
        click(R.id.rb_complete);
        click(R.id.btn_save);
        assertTrue(shows(screen.getString(R.string.flag_selection, 3)));
        all(R.id.cv_flag_location).get(0).performClick();
        click(R.id.rb_incomplete);
        ((EditText) screen.findViewById(R.id.et_notes)).setText("");
        click(R.id.btn_save);
        assertTrue(shows(screen.getString(R.string.add_notes)));
        // Switching back to complete lets the save go through with one flag and no notes.
        click(R.id.rb_complete);
        click(R.id.btn_save);
        idleUntil(() -> server.job("6002").get("completed_flags").getAsInt() == 1);
        // One of the three flags picked up leaves the job at "4", not the "5" that a full pickup
        // gets.
        assertEquals("4", server.job("6002").get("flag_status").getAsString());
    }

    @Test
    public void offlinePickupIsStoredWithItsPhotos() throws Exception {
        goOffline();
        // The phone detail screen gets an empty Delivery_Object next to the pickup job 6002.
        detail(new Delivery_Object(), job("6002", PickUp_Object.class));
        all(R.id.cv_flag_location).get(0).performClick();
        String photo = photo("a");
        pickPhotos(photo);
        click(R.id.img_notes);
        Dialog notes = ShadowAlertDialog.getLatestDialog();
        ((EditText) notes.findViewById(R.id.et_notes)).setText("Flag missing");
        notes.findViewById(R.id.btn_submit).performClick();
        click(R.id.img_incomplete);
        // Confirming the incomplete pickup while offline stores it with status "6", the typed
        // notes and the photo, and closes the screen.
        pressOk();
        PickUP_Offline_Object row = SQLite.select().from(PickUP_Offline_Object.class).querySingle();
        assertEquals("6002", row.getJob_id());
        assertEquals("6", row.getFlag_status());
        assertEquals("Flag missing", row.getNotes());
        PickUP_Uri_Offline_Object photoRow = SQLite.select().from(PickUP_Uri_Offline_Object.class).querySingle();
        // Photo rows hold the job id as an Integer, so 6002 is compared as an int.
        assertEquals(6002, photoRow.getJob_id().intValue());
        assertEquals(photo, photoRow.getImage_path());
        // The first update recorded by the test base is marked as not coming from a delivery.
        assertFalse(updates.get(0).isFromDeliver());
        assertTrue(screen.isFinishing());
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void infoWindowUpdatesTheGeocode() throws Exception {
        // The phone's location set here is what the geocode button sends.
        phoneAt(33.4, -111.85);
        openOnMap("6002");
        click(R.id.img_lcation);
        pressOk();
        idleUntil(() -> shows("Geocode updated successfully."));
        assertEquals(33.4, server.job("6002").get("latitude").getAsDouble(), 0);
        // Both copies must change: the server's latitude and the local PickUp_Object row's
        // longitude.
        PickUp_Object saved = SQLite.select().from(PickUp_Object.class).where(PickUp_Object_Table.job_id.eq("6002")).querySingle();
        assertEquals(-111.85, saved.getLongitude(), 0);
    }

    @Test
    public void offlinePartialPickupIsStoredAsAssigned() throws Exception {
        goOffline();
        detail(new Delivery_Object(), job("6002", PickUp_Object.class));
        all(R.id.cv_flag_location).get(0).performClick();
        // Only the first of three flags is marked complete. Offline, AllJobs_Object gets "4", the
        // same status the online save gives for one of three flags.
        click(R.id.img_complete);
        pressOk();
        assertEquals("4", SQLite.select().from(AllJobs_Object.class).querySingle().getFlag_status());
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void infoWindowOfflineSaveKeepsOtherJobsPhotos() throws Exception {
        String other = photo("other");
        // A photo row of job 6002 exists before job 6001 is saved offline without any photo; that
        // save must not remove the other job's row.
        new PickUP_Uri_Offline_Object(6002, other, 0).save();
        openOnMap("6001");
        goOffline();
        click(R.id.rb_complete);
        click(R.id.btn_save);
        assertEquals("6001", SQLite.select().from(PickUP_Offline_Object.class).querySingle().getJob_id());
        assertEquals(other, SQLite.select().from(PickUP_Uri_Offline_Object.class).querySingle().getImage_path());
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void infoWindowRetryAfterARefusalSendsEachPhotoOnce() throws Exception {
        openOnMap("6001");
        pickPhotos(photo("a"));
        click(R.id.rb_complete);
        // saveRefusedThenAgain makes one save fail and then saves again. The server must end with
        // the single photo, not one per attempt.
        saveRefusedThenAgain();
        idleUntil(() -> shows("Success. Flag is picked-up."));
        assertEquals(1, server.job("6001").getAsJsonArray("job_images").size());
    }
}
