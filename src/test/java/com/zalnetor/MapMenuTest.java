/*
 * Robolectric tests of MapMenuActivity. They cover loading events into the spinner, showing one
 * marker per job of the chosen event, opening jobs on a phone or in a tablet's info window,
 * reacting to EventBus posts from other screens and pushes, and working offline from the saved
 * tables. In this test setup, markers appear as TextView children of R.id.mapFragment titled with
 * the job's address, so markers and marker find and tap them by address. open keeps each
 * controller so closeActivities can destroy them, and settle advances the main looper by 100 ms so
 * posted work and map callbacks run.
 */
package com.zalnetor;

import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.zalnetor.activities.FlagDetailActivity;
import com.zalnetor.activities.MapMenuActivity;
import com.zalnetor.evntModel.DataDeliverEvent;
import com.zalnetor.evntModel.DataPickUpEvent;
import com.zalnetor.evntModel.KeyboardMonitorEvent;
import com.zalnetor.evntModel.NotificationEvent;
import com.zalnetor.evntModel.UpdateJobEvent;
import com.zalnetor.evntModel.UpdateJobLocationEvent;
import com.zalnetor.fragments.googlewindowFragments.InfoDeliverFragment;
import com.zalnetor.fragments.googlewindowFragments.InfoPickupFragment;
import com.zalnetor.model.AllEvents_Object;
import com.zalnetor.model.Delivery_Object;
import com.zalnetor.model.Delivery_Object_Table;
import com.zalnetor.model.JobImageObject;
import com.zalnetor.model.LoginObject;
import com.zalnetor.model.PickUp_Object;
import com.zalnetor.model.PickUp_Object_Table;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Stream;

import javax.imageio.ImageIO;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import static java.util.stream.Collectors.toList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MapMenuTest extends AppTest {

    /**
     * Every map from open; it is destroyed after the test.
     */
    private final List<ActivityController<MapMenuActivity>> started = new ArrayList<>();

    /** EventBus outlives the test: the activities must leave it. */
    @After
    public void closeActivities() {
        started.forEach(ActivityController::destroy);
    }

    @Test
    public void driverChoosesEventAndOpensJobOnPhone() throws Exception {
        logIn();
        MapMenuActivity activity = open();
        Spinner spinner = activity.findViewById(R.id.spinner_event);
        // Lets the spinner lay out its selected view before its text is read.
        settle();
        assertEquals(Arrays.asList("Memorial Day", "Independence Day"),
                Arrays.asList(spinner.getAdapter().getItem(0), spinner.getAdapter().getItem(1)));
        // While no event is chosen, the spinner's view shows the select_eve prompt, although the
        // adapter's first item is an event name.
        assertEquals(activity.getString(R.string.select_eve), ((TextView) spinner.getChildAt(0)).getText().toString());
        // The two events are also saved, which is what the offline tests read back.
        assertEquals(2, SQLite.select().from(AllEvents_Object.class).queryList().size());

        chooseEvent(activity);
        // Three deliveries (5001–5003) and two pickups (6001–6002), the same five jobs chooseEvent
        // waits for.
        assertEquals(3, SQLite.select().from(Delivery_Object.class).queryList().size());
        assertEquals(2, SQLite.select().from(PickUp_Object.class).queryList().size());
        // After choosing, the camera's zoom is 11.
        assertEquals(11f, camera(activity).zoom, 0f);

        marker(activity, "5002").performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(FlagDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("5002", ((Delivery_Object) intent.getParcelableExtra("Deliver_Obj")).getJob_id());
        // On a phone, a tap passes both extras, with the unused one as an empty object: its job id
        // is null for the pickup here and "" for the delivery below.
        assertNull(((PickUp_Object) intent.getParcelableExtra("Pickup_obj")).getJob_id());
        marker(activity, "6001").performClick();
        intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("", ((Delivery_Object) intent.getParcelableExtra("Deliver_Obj")).getJob_id());
        assertEquals("6001", ((PickUp_Object) intent.getParcelableExtra("Pickup_obj")).getJob_id());
    }

    @Test
    public void offlineShowsWhatWasSavedBefore() throws Exception {
        // The first map runs online, so the events and jobs are saved before the connection is
        // dropped.
        startWithEvent();
        goOffline();
        MapMenuActivity activity = open();
        // With no connection the two events come from the saved table.
        assertEquals(2, ((Spinner) activity.findViewById(R.id.spinner_event)).getAdapter().getCount());
        chooseEvent(activity);
        marker(activity, "6002").performClick();
        assertEquals("6002", ((PickUp_Object) shadowOf(activity).getNextStartedActivity().getParcelableExtra("Pickup_obj")).getJob_id());
    }

    @Test
    public void offlineOtherEventShowsNoneOfTheSavedJobs() throws Exception {
        startWithEvent();
        goOffline();
        MapMenuActivity activity = open();
        chooseEvent(activity);
        ((Spinner) activity.findViewById(R.id.spinner_event)).setSelection(1);
        settle();
        assertEquals(0, markers(activity).size());
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void tabletShowsInfoWindowAndItsResult() throws Exception {
        // On the tablet qualifier a marker tap fills the info window container instead of starting
        // FlagDetailActivity.
        MapMenuActivity activity = startWithEvent();
        View window = activity.findViewById(R.id.infoWindowContainer1);
        marker(activity, "5001").performClick();
        settle();
        assertEquals(View.VISIBLE, window.getVisibility());
        assertEquals("5001", infoJobId(activity, InfoDeliverFragment.class));

        Delivery_Object delivery = new Delivery_Object();
        delivery.setJob_id("5001");
        // Stands in for the result the delivery info window posts: a message, the job and status
        // "2".
        EventBus.getDefault().post(new DataDeliverEvent("Flags delivered", delivery, "2", true, true));
        settle();
        // Once the result arrives the window is hidden and the message is shown on screen.
        assertEquals(View.GONE, window.getVisibility());
        assertTrue(shows(activity.getWindow().getDecorView(), "Flags delivered"));
        assertEquals("2", savedDelivery("5001").getFlag_status());
        // All five markers are still present after the update.
        assertEquals(5, markers(activity).size());

        marker(activity, "6001").performClick();
        settle();
        assertEquals("6001", infoJobId(activity, InfoPickupFragment.class));
        PickUp_Object pickUp = new PickUp_Object();
        pickUp.setJob_id("6001");
        // Posted with both flags false and status "5".
        EventBus.getDefault().post(new DataPickUpEvent("No connection", pickUp, "5", false, false));
        settle();
        assertEquals(View.GONE, window.getVisibility());
        assertTrue(shows(activity.getWindow().getDecorView(), "No connection"));
        // With both flags false, the saved status is "4", not the posted "5".
        assertEquals("4", savedPickUp("6001").getFlag_status());
    }

    @Test
    public void detailScreenResultsUpdateTheOpenJob() throws Exception {
        MapMenuActivity activity = startWithEvent();
        // Checked with no settle, so the subscriber handles the post on the posting thread before
        // it returns.
        EventBus.getDefault().post(new UpdateJobEvent("5002", "3", true, new LatLng(0, 0), 3));
        assertEquals("3", savedDelivery("5002").getFlag_status());
        marker(activity, "5002").performClick();
        // The detail intent carries the updated status, so a reopened job shows it.
        assertEquals("3", ((Delivery_Object) shadowOf(activity).getNextStartedActivity().getParcelableExtra("Deliver_Obj")).getFlag_status());

        // The post names no job; it moves 5002, the job whose marker was tapped last.
        EventBus.getDefault().post(new UpdateJobLocationEvent(true, 33.5, -111.9));
        assertEquals(33.5, savedDelivery("5002").getLatitude(), 0);
        assertEquals(-111.9, savedDelivery("5002").getLongitude(), 0);
        EventBus.getDefault().post(new KeyboardMonitorEvent(true));
        // With the keyboard shown, the camera centres on the moved job at zoom 10; once hidden, it
        // returns to zoom 11.
        assertEquals(new LatLng(33.5, -111.9), camera(activity).target);
        assertEquals(10f, camera(activity).zoom, 0f);
        EventBus.getDefault().post(new KeyboardMonitorEvent(false));
        assertEquals(11f, camera(activity).zoom, 0f);
    }

    @Test
    public void pushReloadsDeliveriesOrPickupsWithTheirImages() throws Exception {
        MapMenuActivity activity = startWithEvent();
        // The server now holds status "2" with a photo for 5001 and "5" without one for 6001,
        // while the phone still has the old values.
        flagOnServer("FlagDelivery", "5001", "2", true);
        flagOnServer("FlagPickup", "6001", "5", false);

        // The first flag false reloads only pickups: 6001 reaches "5" while 5001 keeps "1".
        EventBus.getDefault().post(new NotificationEvent(false, true));
        idleUntil(() -> savedPickUp("6001").getFlag_status().equals("5"));
        assertEquals("1", savedDelivery("5001").getFlag_status());

        EventBus.getDefault().post(new NotificationEvent(true, true));
        idleUntil(() -> savedDelivery("5001").getFlag_status().equals("2"));
        // The photo must be downloaded to a real file and linked to job 5001 by a JobImageObject
        // row.
        idleUntil(() -> SQLite.select().from(JobImageObject.class).queryList().stream()
                .anyMatch(i -> i.getJob_id() == 5001 && new File(i.getImage_url()).isFile()));
        assertEquals(5, markers(activity).size());
    }

    // ---- helpers ----

    /** Starts the map and waits for the events' spinner. */
    private MapMenuActivity open() throws InterruptedException {
        ActivityController<MapMenuActivity> controller = Robolectric.buildActivity(MapMenuActivity.class).setup();
        started.add(controller);
        // Waits until the spinner has an adapter, whether the events come from the server or the
        // saved table.
        idleUntil(() -> ((Spinner) controller.get().findViewById(R.id.spinner_event)).getAdapter() != null);
        return controller.get();
    }

    private MapMenuActivity startWithEvent() throws Exception {
        logIn();
        MapMenuActivity activity = open();
        chooseEvent(activity);
        return activity;
    }

    /** Chooses event "21" (the first) and waits for one marker per job of it. */
    private void chooseEvent(MapMenuActivity activity) throws InterruptedException {
        Spinner spinner = activity.findViewById(R.id.spinner_event);
        // Checking the first item before selecting makes a changed event order fail here rather
        // than as missing markers.
        assertEquals("Memorial Day", spinner.getAdapter().getItem(0));
        spinner.setSelection(0);
        settle();
        // Sorted on both sides because the order of the map's children is not asserted; five job
        // ids give five addresses.
        List<String> expected = Stream.of("5001", "5002", "5003", "6001", "6002").map(this::address).sorted().collect(toList());
        // Equality also fails if an extra marker or a duplicate is shown.
        idleUntil(() -> expected.equals(markers(activity).stream().sorted().collect(toList())));
    }

    private String address(String jobId) {
        return server.job(jobId).get("address").getAsString();
    }

    private static List<String> markers(MapMenuActivity activity) {
        ViewGroup map = activity.findViewById(R.id.mapFragment);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < map.getChildCount(); i++) {
            // Every child of the map view is taken to be a TextView; any other view would fail the
            // cast.
            titles.add(((TextView) map.getChildAt(i)).getText().toString());
        }
        return titles;
    }

    private View marker(MapMenuActivity activity, String jobId) {
        // If the address has no marker, indexOf gives -1, getChildAt returns null and the caller's
        // click throws.
        return ((ViewGroup) activity.findViewById(R.id.mapFragment)).getChildAt(markers(activity).indexOf(address(jobId)));
    }

    private static CameraPosition camera(MapMenuActivity activity) {
        // A one-element array lets the callback store the position; it stays null if the callback
        // has not run by the end of settle.
        CameraPosition[] position = new CameraPosition[1];
        ((MapView) activity.findViewById(R.id.mapFragment)).getMapAsync(map -> position[0] = map.getCameraPosition());
        settle();
        return position[0];
    }

    private static String infoJobId(MapMenuActivity activity, Class<? extends Fragment> type) {
        Fragment fragment = activity.getFragmentManager().findFragmentById(R.id.infoWindowContainer1);
        assertTrue(type.isInstance(fragment));
        // The info fragment carries its job as the "param1" argument.
        Parcelable job = fragment.getArguments().getParcelable("param1");
        // Anything that is not a Delivery_Object is cast to PickUp_Object, so infoJobId relies on
        // the assertTrue above for the type.
        return job instanceof Delivery_Object ? ((Delivery_Object) job).getJob_id() : ((PickUp_Object) job).getJob_id();
    }

    private static Delivery_Object savedDelivery(String jobId) {
        // querySingle returns null when no row has this job id.
        return SQLite.select().from(Delivery_Object.class).where(Delivery_Object_Table.job_id.eq(jobId)).querySingle();
    }

    private static PickUp_Object savedPickUp(String jobId) {
        return SQLite.select().from(PickUp_Object.class).where(PickUp_Object_Table.job_id.eq(jobId)).querySingle();
    }

    /** Completes a job on the server as another phone would (FlagDelivery / FlagPickup), with an optional photo. */
    private void flagOnServer(String call, String jobId, String status, boolean withPhoto) throws IOException {
        // user_id 7 is the id driver1 logs in with; the coordinates and completed_flags are fixed
        // values.
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("job_id", jobId).addFormDataPart("user_id", "7").addFormDataPart("flag_status", status)
                .addFormDataPart("notes", "").addFormDataPart("latitude", "33.4").addFormDataPart("longitude", "-111.8")
                .addFormDataPart("completed_flags", "1");
        if (withPhoto) {
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            // An all-zero 8×8 RGB image, encoded as PNG in memory, so the upload needs no file.
            ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", png);
            body.addFormDataPart("Images", "flag.png", RequestBody.create(MediaType.parse("image/png"), png.toByteArray()));
        }
        // Sent through the inherited post helper to the named server call.
        post(call, body.build());
    }

    private static void settle() {
        // A fixed 100 ms of looper time, enough for the posted work these tests wait on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
}
