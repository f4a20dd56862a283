/*
 * Checks that rows saved in the local DBFlow offline tables (deliveries, pickups, geocode changes,
 * and the photo rows of deliveries and pickups) reach the server when OfflineService runs, and
 * leave the tables once sent. Each test logs in through the inherited AppTest helpers and saves
 * rows. It then calls onStartJob directly and idles until the tables empty or the job reports
 * itself finished. The server's copy of a job, read through server.job, shows what arrived, and
 * server.image proves that a photo's bytes did. Offline, the server copy must not change and every
 * row must stay; when the server refuses some jobs, only their rows may stay.
 */
package com.zalnetor;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.zalnetor.activities.MapMenuActivity;
import com.zalnetor.model.LoginObject;
import com.zalnetor.model.offlineModels.Delivary_Offline_Object;
import com.zalnetor.model.offlineModels.Geo_Offline_Object;
import com.zalnetor.model.offlineModels.PickUP_Offline_Object;
import com.zalnetor.model.offlineModels.PickUP_Uri_Offline_Object;
import com.zalnetor.model.offlineModels.Uri_Offline_Object;
import com.zalnetor.service.OfflineService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.util.List;


import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OfflineSyncTest extends AppTest {

    @Test
    public void aDeliveryStoredOfflineReachesTheServerWhenTheScheduledJobRuns() throws Exception {
        logIn();
        ActivityController<MapMenuActivity> map = Robolectric.buildActivity(MapMenuActivity.class).setup();
        // After the map's setup, the first pending JobScheduler job must point at OfflineService
        // and ask only for some network connection (NETWORK_TYPE_ANY), not an unmetered one.
        List<JobInfo> jobs = context.getSystemService(JobScheduler.class).getAllPendingJobs();
        assertEquals(OfflineService.class.getName(), jobs.get(0).getService().getClassName());
        assertEquals(JobInfo.NETWORK_TYPE_ANY, jobs.get(0).getNetworkType());
        // The map is destroyed before any row is stored, so its lifecycle has ended before the
        // upload below runs.
        map.pause().stop().destroy();
        storeDelivery("5002");

        // The job is started by hand with null parameters instead of waiting for the scheduler.
        // Its upload finishes later, so the test idles until the offline delivery table is empty.
        Robolectric.setupService(OfflineService.class).onStartJob(null);
        idleUntil(() -> rows(Delivary_Offline_Object.class).isEmpty());

        JsonObject job = server.job("5002");
        // storeDelivery wrote "4", three completed flags and these notes. Without a sync this job
        // keeps "1" on the server, as the offline test shows, so these values prove that the
        // stored row arrived.
        assertEquals("4", job.get("flag_status").getAsString());
        assertEquals(3, job.get("completed_flags").getAsInt());
        assertEquals("All three along the walkway", job.get("notes").getAsString());
        JsonArray images = job.getAsJsonArray("job_images");
        assertEquals(1, images.size());
        // The returned image_url must resolve to photo bytes that the server kept, and the photo
        // row must be deleted together with the delivery row.
        assertNotNull(server.image(images.get(0).getAsJsonObject().get("image_url").getAsString()));
        assertTrue(rows(Uri_Offline_Object.class).isEmpty());
    }

    @Test
    public void storedGeocodesAndPickupsWithTheirPhotosAreSentToo() throws Exception {
        logIn();
        // The second constructor argument is what the server must later report as latitude (33.5).
        new Geo_Offline_Object(-111.9, 33.5, "5001").save();
        storePickup("6001");

        Robolectric.setupService(OfflineService.class).onStartJob(null);
        // Both tables must be empty before the server copies are read, since each kind of row is
        // sent on its own.
        idleUntil(() -> rows(Geo_Offline_Object.class).isEmpty() && rows(PickUP_Offline_Object.class).isEmpty());

        assertEquals(33.5, server.job("5001").get("latitude").getAsDouble(), 0);
        JsonObject pickup = server.job("6001");
        // "5" is the flag_status that storePickup wrote, and the single image is its one photo
        // row.
        assertEquals("5", pickup.get("flag_status").getAsString());
        assertEquals(1, pickup.getAsJsonArray("job_images").size());
        assertTrue(rows(PickUP_Uri_Offline_Object.class).isEmpty());
    }

    @Test
    public void offlineTheJobSendsNothingAndKeepsTheRows() throws Exception {
        logIn();
        storeDelivery("5002");
        // The rows are stored while still online; the connection is dropped only before the sync
        // runs.
        goOffline();

        Robolectric.setupService(OfflineService.class).onStartJob(null);
        // After the server has had its chance to answer, the job must still have "1" and both rows
        // must remain for a later run.
        letServerAnswer();

        assertEquals("1", server.job("5002").get("flag_status").getAsString());
        assertEquals(1, rows(Delivary_Offline_Object.class).size());
        assertEquals(1, rows(Uri_Offline_Object.class).size());
    }

    @Test
    public void onlyTheRowsTheServerAcceptedGoAndThenTheJobEnds() throws Exception {
        logIn();
        // Each 9xxx id gets a row of every kind. The assertions below expect the server to refuse
        // exactly those, so their rows are the only ones left.
        new Geo_Offline_Object(-111.9, 33.5, "5001").save();
        new Geo_Offline_Object(-111.9, 33.5, "9001").save();
        storeDelivery("5002");
        storeDelivery("9002");
        storePickup("6001");
        storePickup("9003");
        OfflineService service = Robolectric.setupService(OfflineService.class);

        // Returning true tells JobScheduler that the work goes on in the background. The test then
        // waits until jobFinished is seen on the shadow service, not until the tables are empty,
        // because the refused rows never leave.
        assertTrue(service.onStartJob(null));
        idleUntil(() -> shadowOf(service).getIsJobFinished());

        // Exactly one image on 6001: its photo was not sent twice, and 9003's photo was not
        // attached to it.
        assertEquals(1, server.job("6001").getAsJsonArray("job_images").size());
        assertEquals("9001", only(Geo_Offline_Object.class).getJob_id());
        assertEquals("9002", only(Delivary_Offline_Object.class).getJob_id());
        // Photo rows keep job_id as an Integer, while job rows keep it as a String, hence
        // Integer.valueOf here.
        assertEquals(Integer.valueOf(9002), only(Uri_Offline_Object.class).getJob_id());
        assertEquals("9003", only(PickUP_Offline_Object.class).getJob_id());
        assertEquals(Integer.valueOf(9003), only(PickUP_Uri_Offline_Object.class).getJob_id());
    }

    /** The rows FlagDetailActivity writes when a driver completes all 3 flags of a delivery offline. */
    private void storeDelivery(String jobId) throws IOException {
        // The photo row is keyed by Integer.parseInt(jobId), so a non-numeric id would throw
        // NumberFormatException before the photo row is saved, leaving the delivery row without a
        // photo.
        new Delivary_Offline_Object(jobId, "7", "4", "All three along the walkway", 33.429, -111.874,
                "2024-05-25 09:10:00", 3, "", 3).save();
        new Uri_Offline_Object(Integer.parseInt(jobId), photo("delivery" + jobId), 0).save();
    }

    /** completed_flags, job_id, flag_selected, user_id, flag_status, notes, position, date, path. */
    private void storePickup(String jobId) throws IOException {
        new PickUP_Offline_Object(1, jobId, 1, "7", "5", "Picked up", 33.403, -111.84, "2024-05-28 09:00:00", "").save();
        new PickUP_Uri_Offline_Object(Integer.parseInt(jobId), photo("pickup" + jobId), 0).save();
    }

    /**
     * Every row of a DBFlow table, or an empty list when the table is empty.
     */
    private static <T> List<T> rows(Class<T> table) {
        return SQLite.select().from(table).queryList();
    }

    /** The one row left in the table. */
    private static <T> T only(Class<T> table) {
        // Fails the test unless exactly one row remains, then returns that row.
        List<T> all = rows(table);
        assertEquals(1, all.size());
        return all.get(0);
    }

}
