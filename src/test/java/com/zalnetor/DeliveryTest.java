package com.zalnetor;

import android.Manifest;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.location.LocationManager;
import android.widget.CheckBox;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.zalnetor.activities.FlagDetailActivity;
import com.zalnetor.fragments.FullImageFragment;
import com.zalnetor.model.JobImageObject;
import com.zalnetor.model.Delivery_Object;
import com.zalnetor.model.LoginObject;
import com.zalnetor.model.PickUp_Object;
import com.zalnetor.model.offlineModels.Delivary_Offline_Object;
import com.zalnetor.model.offlineModels.Uri_Offline_Object;
import com.zalnetor.utility.Comman_Methods;
import com.zalnetor.utility.ProgressHUD;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import okhttp3.MultipartBody;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DeliveryTest extends JobTest {

    /**
     * An empty PickUp_Object goes as the other job, as MapMenuActivity.openJob sends for a tapped
     * delivery marker.
     */
    private void openDelivery(String jobId) {
        detail(job(jobId, Delivery_Object.class), new PickUp_Object());
    }

    @Test
    public void deliverTwoOfThreeFlagsWithTwoPhotos() throws Exception {
        // Job 5002 has three flags; selecting the first and third gives completed_flags 2 and
        // status "1".
        openDelivery("5002");
        all(R.id.cv_flag_location).get(0).performClick();
        all(R.id.cv_flag_location).get(2).performClick();
        pickPhotos(photo("a"), photo("b"));
        click(R.id.img_complete);
        pressOk();
        // Waits for the first reported update, which carries the new status.
        idleUntil(() -> !updates.isEmpty());
        JsonObject job = server.job("5002");
        assertEquals(2, job.get("completed_flags").getAsInt());
        assertEquals("1", job.get("flag_status").getAsString());
        assertEquals(2, job.getAsJsonArray("job_images").size());
        assertTrue(screen.isFinishing());
        assertEquals("1", updates.get(0).getFlag_status());
    }

    @Test
    public void flagCountsDecideTheStatus() throws Exception {
        openDelivery("5002");
        // Completing with no flag selected shows the flag_selection message with the count 3 and
        // opens no confirm dialog.
        click(R.id.img_complete);
        assertTrue(shows(screen.getString(R.string.flag_selection, 3)));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // The select-all box checks every flag, and a full delivery gets status "4".
        click(R.id.cb_flag_select);
        assertTrue(all(R.id.cv_flag_location).stream().allMatch(flag -> ((CheckBox) flag).isChecked()));
        click(R.id.img_complete);
        pressOk();
        idleUntil(() -> server.job("5002").get("completed_flags").getAsInt() == 3);
        assertEquals("4", server.job("5002").get("flag_status").getAsString());
    }

    @Test
    public void incompleteNeedsNotes() throws Exception {
        openDelivery("5001");
        // Marking incomplete asks for notes. An empty submit only shows a toast; with notes the
        // job becomes status "3" and the server stores the text.
        click(R.id.img_incomplete);
        pressOk();
        assertTrue(shows(screen.getString(R.string.add_notes)));
        Dialog notes = ShadowAlertDialog.getLatestDialog();
        notes.findViewById(R.id.btn_submit).performClick();
        assertEquals("Please add notes.", ShadowToast.getTextOfLatestToast());
        ((EditText) notes.findViewById(R.id.et_notes)).setText("Gate locked");
        notes.findViewById(R.id.btn_submit).performClick();
        idleUntil(() -> "3".equals(server.job("5001").get("flag_status").getAsString()));
        assertEquals("Gate locked", server.job("5001").get("notes").getAsString());
    }

    @Test
    public void offlineDeliveryIsStoredWithItsPhotos() throws Exception {
        // Offline, the delivery and its photo are stored as rows rather than sent, so the server
        // still shows completed_flags 0.
        goOffline();
        openDelivery("5002");
        all(R.id.cv_flag_location).get(1).performClick();
        String photo = photo("a");
        pickPhotos(photo);
        click(R.id.img_complete);
        pressOk();
        Delivary_Offline_Object row = SQLite.select().from(Delivary_Offline_Object.class).querySingle();
        assertEquals("5002", row.getJob_id());
        assertEquals("1", row.getFlag_status());
        assertEquals(1, row.getCompleted_flags().intValue());
        Uri_Offline_Object photoRow = SQLite.select().from(Uri_Offline_Object.class).querySingle();
        // The photo row keeps the job id as the number 5002, while the delivery row keeps it as
        // text.
        assertEquals(5002, photoRow.getJob_id().intValue());
        assertEquals(photo, photoRow.getImage_path());
        assertEquals("1", updates.get(0).getFlag_status());
        assertEquals(0, server.job("5002").get("completed_flags").getAsInt());
        openDelivery("5002");
        // Reopening the job offline shows the stored photo.
        assertEquals(1, all(R.id.sdv_image).size());
    }

    @Test
    public void photosNeedPermissionStopAtFourAndOpenFullSize() throws Exception {
        openDelivery("5002");
        click(R.id.img_camera);
        // The first camera tap starts a request with code 100, and the granted permissions then
        // lead to the picker answer.
        assertEquals(100, shadowOf(screen).getNextStartedActivityForResult().requestCode);
        String[] asked = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        screen.onRequestPermissionsResult(100, asked, new int[3]); // 0 = PERMISSION_GRANTED
        answerPicker(photo("a"), photo("b"), photo("c"), photo("d"));
        click(R.id.img_camera);
        // After four photos a fifth tap shows the limit message and starts nothing.
        assertTrue(shows("You reached maximum limit to select photos."));
        assertNull(shadowOf(screen).getNextStartedActivityForResult());

        // Clearing one photo leaves three. Tapping a photo opens FullImageFragment in the
        // container, and back removes it without finishing the screen.
        all(R.id.img_clear).get(0).performClick();
        assertEquals(3, all(R.id.sdv_image).size());
        all(R.id.sdv_image).get(0).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Fragment full = screen.getFragmentManager().findFragmentById(R.id.container);
        assertTrue(full instanceof FullImageFragment);
        click(R.id.imb_back);
        assertFalse(full.isAdded());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void updateGeocodeSendsThePhonesPosition() throws Exception {
        // The location button sends the phone's position, 33.5 and -111.9, to the server. Offline,
        // the same button shows no_internet.
        phoneAt(33.5, -111.9);
        openDelivery("5002");
        click(R.id.img_lcation);
        pressOk();
        idleUntil(() -> server.job("5002").get("latitude").getAsDouble() == 33.5);
        assertEquals(-111.9, server.job("5002").get("longitude").getAsDouble(), 0);
        goOffline();
        click(R.id.img_lcation);
        pressOk();
        assertTrue(shows(screen.getString(R.string.no_internet)));
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void deliverInTheTabletInfoWindow() throws Exception {
        // On a tablet, the complete button and save deliver job 5001 with status "4". The success
        // event closes the info window, matching MapMenuActivity.onDataDeliverEvent.
        openOnMap("5001");
        click(R.id.rb_complete);
        click(R.id.btn_save);
        idleUntil(() -> shows("Success. Flag is delivered."));
        assertEquals("4", server.job("5001").get("flag_status").getAsString());
        assertNull(screen.getFragmentManager().findFragmentById(R.id.infoWindowContainer1));
    }

    @Test
    public void refusedUploadEndsTheWaitAndRetrySendsEachPhotoOnce() throws Exception {
        openDelivery("5001");
        pickPhotos(photo("a"));
        LoginObject login = SQLite.select().from(LoginObject.class).querySingle();
        // An expired token makes the server refuse the upload. The screen shows "Bad request" and
        // the progress indicator no longer shows.
        login.auth_token = "expired";
        login.save();
        click(R.id.img_complete);
        pressOk();
        idleUntil(() -> shows("Bad request"));
        ProgressHUD progress = Comman_Methods.Companion.getMProgressHUD();
        assertTrue(progress == null || !progress.isShowing());
        login.auth_token = token;
        login.save();
        click(R.id.img_complete);
        pressOk();
        // The retry with the valid token leaves exactly one image on the server, so the refused
        // attempt's photo is not sent twice.
        idleUntil(() -> !updates.isEmpty());
        assertEquals(1, server.job("5001").getAsJsonArray("job_images").size());
    }

    @Test
    public void twoJobsSavedOfflineKeepTheirPhotos() throws Exception {
        goOffline();
        openDelivery("5002");
        all(R.id.cv_flag_location).get(1).performClick();
        pickPhotos(photo("a"));
        click(R.id.img_complete);
        pressOk();
        openDelivery("5001");
        pickPhotos(photo("b"));
        click(R.id.img_complete);
        pressOk();
        // Each offline job keeps its own photo row: one for 5002 and one for 5001 gives two rows.
        assertEquals(2, SQLite.select().from(Uri_Offline_Object.class).queryList().size());
    }

    @Test
    public void closingTheScreenStopsLocationUpdates() {
        phoneAt(33.5, -111.9);
        ActivityController<FlagDetailActivity> controller = Robolectric.buildActivity(FlagDetailActivity.class,
                new Intent(context, FlagDetailActivity.class).putExtra("Deliver_Obj", job("5002", Delivery_Object.class))
                        .putExtra("Pickup_obj", new PickUp_Object())).setup();
        LocationManager manager = (LocationManager) context.getSystemService(android.content.Context.LOCATION_SERVICE);
        // Setting up the detail screen leaves one location listener, and destroying the screen
        // removes it.
        assertEquals(1, shadowOf(manager).getLocationUpdateListeners().size());
        controller.destroy();
        assertTrue(shadowOf(manager).getLocationUpdateListeners().isEmpty());
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void infoWindowSendsOnlyPhotosOnThePhoneAndARetrySendsThemOnce() throws Exception {
        // Cancel closes the info window. An image row whose URL the server does not have stands
        // for a photo never downloaded to the phone.
        openOnMap("5001");
        click(R.id.btn_cancel);
        JobImageObject notDownloaded = new JobImageObject();
        notDownloaded.setJob_id(5001);
        notDownloaded.setImage_url(server.getBaseUrl() + "DeliveryImages/gone.jpg");
        notDownloaded.save();
        // The marker is found by its title, which addMarker sets to the job's address.
        withText(server.job("5001").get("address").getAsString()).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        pickPhotos(photo("a"));
        click(R.id.rb_complete);
        saveRefusedThenAgain();
        idleUntil(() -> shows("Success. Flag is delivered."));
        // After a refused save and a retry, only the photo picked on the phone reaches the server,
        // and only once.
        assertEquals(1, server.job("5001").getAsJsonArray("job_images").size());
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void infoWindowOfflineSaveKeepsOtherJobsPhotos() throws Exception {
        String other = photo("other");
        // A stored photo row of job 5001 must survive the offline save of job 5002, which has no
        // photos.
        new Uri_Offline_Object(5001, other, 0).save();
        openOnMap("5002");
        goOffline();
        all(R.id.cv_flag_location).get(0).performClick();
        click(R.id.rb_complete);
        click(R.id.btn_save);
        assertEquals("5002", SQLite.select().from(Delivary_Offline_Object.class).querySingle().getJob_id());
        assertEquals(other, SQLite.select().from(Uri_Offline_Object.class).querySingle().getImage_path());
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void selectAllOnAPartlyDeliveredJobDeliversEveryFlag() throws Exception {
        // The server already holds one delivered flag of job 5002, with status "1".
        post("FlagDelivery", new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("job_id", "5002").addFormDataPart("user_id", "7").addFormDataPart("flag_status", "1")
                .addFormDataPart("completed_flags", "1").addFormDataPart("notes", "").addFormDataPart("latitude", "0")
                .addFormDataPart("longitude", "0").addFormDataPart("delivery_date", "").build());
        openOnMap("5002");
        click(R.id.cb_flag_select);
        click(R.id.rb_complete);
        click(R.id.btn_save);
        // Select-all then delivers all three flags, giving completed_flags 3 and status "4" rather
        // than counting on from 1.
        idleUntil(() -> server.job("5002").get("completed_flags").getAsInt() == 3);
        assertEquals("4", server.job("5002").get("flag_status").getAsString());
    }
}
