/*
 * Shared base for the job-screen tests: before each test it logs in through the inherited logIn
 * and registers on the default EventBus, so every UpdateJobEvent posted during the test lands in
 * updates. After each test it unregisters and then destroys every activity launched through start.
 * Jobs come from the test server's JSON and are saved to the database before a screen reads them.
 * Each start replaces screen, and the click, photo-picker and view-search helpers all act on that
 * newest screen by walking its window's view tree.
 */
package com.zalnetor;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.fxn.pix.Pix;
import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.BaseModel;
import com.zalnetor.activities.FlagDetailActivity;
import com.zalnetor.activities.MapMenuActivity;
import com.zalnetor.evntModel.UpdateJobEvent;
import com.zalnetor.model.LoginObject;
import com.zalnetor.utility.Comman_Methods;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.*;
import java.util.stream.Collectors;
import okhttp3.*;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/** Shared steps of DeliveryTest and PickupTest: driver1 logged in, jobs as the map saves them, the screen's views. */
public abstract class JobTest extends AppTest {

    /**
     * Filled in posting order by onUpdateJob; JUnit makes a new instance per test, so each test
     * starts with an empty list.
     */
    protected final List<UpdateJobEvent> updates = new ArrayList<>();
    /**
     * Every controller made by start, kept so closeScreens can destroy them all after the test.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();
    /**
     * The activity from the latest start call; it is null until then, so click, all, withText and
     * answerPicker need a start first.
     */
    protected Activity screen;

    /**
     * EventBus delivers here only between the register in logInAndListen and the unregister in
     * closeScreens.
     */
    @Subscribe
    public void onUpdateJob(UpdateJobEvent event) {
        updates.add(event);
    }

    @Before
    public void logInAndListen() throws Exception {
        logIn();
        EventBus.getDefault().register(this);
    }

    @After
    public void closeScreens() {
        // Unregistering before the destroys means events posted while the screens close are not
        // added to updates.
        EventBus.getDefault().unregister(this);
        started.forEach(ActivityController::destroy);
    }

    /**
     * Gson maps the server's JSON for this id onto the model type, and save writes it to the
     * database where the screens read jobs; the saved instance is returned so a test can parcel it
     * into an intent.
     */
    protected <T extends BaseModel> T job(String id, Class<T> type) {
        T job = new Gson().fromJson(server.job(id), type);
        job.save();
        return job;
    }

    protected <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup drives the activity through create, start and resume to a visible state before the
        // test touches its views.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        started.add(controller);
        // From here on, the view helpers search this activity.
        screen = controller.get();
        return controller.get();
    }

    /**
     * Either extra may be an empty object; the keys are the ones MapMenuTest reads from the intent
     * the map starts.
     */
    protected FlagDetailActivity detail(Parcelable delivery, Parcelable pickUp) {
        return start(FlagDetailActivity.class, new Intent(context, FlagDetailActivity.class)
                .putExtra("Deliver_Obj", delivery).putExtra("Pickup_obj", pickUp));
    }

    /** Tablet: the map with event 21 chosen; the job's marker tapped opens its info window. */
    protected MapMenuActivity openOnMap(String jobId) throws InterruptedException {
        MapMenuActivity map = start(MapMenuActivity.class, new Intent(context, MapMenuActivity.class));
        Spinner events = map.findViewById(R.id.spinner_event);
        // Selecting before the events' adapter exists would have nothing to select, so this waits
        // for it.
        idleUntil(() -> events.getAdapter() != null);
        events.setSelection(0);
        // The marker's title is the job's address, so that text identifies the job's marker.
        String address = server.job(jobId).get("address").getAsString();
        idleUntil(() -> {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20)); // the spinner's layout reports the selection
            return shows(address);
        });
        // idleUntil has already seen the address shown, so withText does not return null here.
        withText(address).performClick();
        // Runs the work the tap posted, so the info window is in place before the caller looks at
        // it.
        shadowOf(getMainLooper()).idle();
        return map;
    }

    protected void click(int id) {
        screen.findViewById(id).performClick();
    }

    /** Saves while the server refuses the driver's token (until the wait ends), then saves again with it. */
    protected void saveRefusedThenAgain() throws InterruptedException {
        // The single login row saved by logIn; changing its token makes the next save's request
        // carry the refused value.
        LoginObject login = SQLite.select().from(LoginObject.class).querySingle();
        login.auth_token = "expired";
        login.save();
        click(R.id.btn_save);
        // A null progress HUD is taken as the sign that the refused save's call has ended.
        idleUntil(() -> Comman_Methods.Companion.getMProgressHUD() == null);
        // Restores the inherited working token before the second tap.
        login.auth_token = token;
        login.save();
        click(R.id.btn_save);
    }

    /** Taps the camera icon (photo permissions granted) and picks the photos. */
    protected void pickPhotos(String... paths) {
        // Granted before the tap so the camera icon goes straight to the picker instead of asking
        // for permissions.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(R.id.img_camera);
        answerPicker(paths);
    }

    protected void answerPicker(String... paths) {
        // Answers the activity that the tap started for a result with RESULT_OK and the paths
        // under Pix.IMAGE_RESULTS; if the tap started nothing, the null from
        // getNextStartedActivityForResult makes this throw.
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(Pix.IMAGE_RESULTS, new ArrayList<>(Arrays.asList(paths))));
    }

    protected static void pressOk() {
        // Acts on the newest dialog only; the idle then runs whatever the OK button posted.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
    }

    /** The phone's position, with the location permission. */
    protected void phoneAt(double latitude, double longitude) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) context.getSystemService(android.content.Context.LOCATION_SERVICE);
        // The provider is enabled first so the simulated fix below is reported as a GPS position.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        shadowOf(manager).simulateLocation(location);
    }

    /**
     * Pre-order walk: a view comes before its children, and children follow in index order. For
     * example, decor → content → [a, b] gives [decor, content, a, b].
     */
    private static List<View> tree(View view) {
        List<View> views = new ArrayList<>(List.of(view));
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) views.addAll(tree(((ViewGroup) view).getChildAt(i)));
        return views;
    }

    /** The screen's views with this id, in order (the rows of a list, the flags of a grid). */
    protected List<View> all(int id) {
        // Matches by id across the whole window, so views inside lists and dialogs' own windows
        // are not included.
        return tree(screen.getWindow().getDecorView()).stream().filter(view -> view.getId() == id).collect(Collectors.toList());
    }

    /** The screen's view showing exactly this text (a marker, a snackbar's message), or null. */
    protected View withText(String text) {
        // The text must match exactly; the first match in tree order wins.
        return tree(screen.getWindow().getDecorView()).stream()
                .filter(view -> view instanceof TextView && text.equals(((TextView) view).getText().toString())).findFirst().orElse(null);
    }

    protected boolean shows(String text) {
        return withText(text) != null;
    }
}
