/*
 * Checks how MyFirebaseMessagingService handles a deliveries-changed push. The push must post
 * exactly one notification, whose tap target depends on the app's state, and may reload the local
 * deliveries. Tests first change a job on the server with moveOnServer, then hand a message built
 * from a data map straight to onMessageReceived, and read the notification from the shadow
 * NotificationManager. With a driver logged in and the map in front, the tap opens MapMenuActivity
 * and the local row takes the new latitude. With the app's process cached, the tap opens
 * MainActivity and the row keeps its old value. Without a logged-in driver, the tap also opens
 * MainActivity.
 */
package com.zalnetor;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.os.Looper;
import android.widget.Spinner;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonParser;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.zalnetor.activities.MainActivity;
import com.zalnetor.activities.MapMenuActivity;
import com.zalnetor.firebaseService.MyFirebaseMessagingService;
import com.zalnetor.model.Delivery_Object;
import com.zalnetor.model.Delivery_Object_Table;
import com.zalnetor.model.LoginObject;
import com.zalnetor.model.PickUp_Object;
import com.zalnetor.model.PickUp_Object_Table;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushTest extends AppTest {

    private ActivityController<MapMenuActivity> map;

    @After
    public void closeMap() {
        if (map != null) map.pause().stop().destroy();
    }

    @Test
    public void aDeliveryPushShowsANotificationAndTheOpenMapReloadsItsDeliveries() throws Exception {
        logIn();
        openMapOnEvent21();
        // The job is changed on the server after the map has loaded it, so only a reload can bring
        // the new latitude into the local table.
        moveOnServer("5002", 33.5);

        push("Deliveries changed", "true");

        Notification notification = theNotification();
        assertEquals("Deliveries changed", notification.extras.getString(Notification.EXTRA_TITLE));
        // The notification must use the channel named by default_notification_channel_id, and its
        // tap must open the map.
        assertEquals(context.getString(R.string.default_notification_channel_id), notification.getChannelId());
        assertEquals(MapMenuActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        // The open map reloads its deliveries, so the local row takes the 33.5 set on the server.
        idleUntil(() -> delivery("5002").getLatitude() == 33.5);
    }

    @Test
    public void withTheAppInTheBackgroundThePushOnlyNotifiesAndOpensTheStart() throws Exception {
        logIn();
        openMapOnEvent21();
        moveOnServer("5002", 33.5);
        // This shadow process list is the only difference from the first test: the app's process
        // is cached and a launcher process runs. With it, the tap target turns from
        // MapMenuActivity into MainActivity.
        ActivityManager.RunningAppProcessInfo app =
                new ActivityManager.RunningAppProcessInfo(context.getPackageName(), 2, new String[]{context.getPackageName()});
        app.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        ActivityManager.RunningAppProcessInfo launcher =
                new ActivityManager.RunningAppProcessInfo("com.android.launcher", 1, new String[]{"com.android.launcher"});
        shadowOf(context.getSystemService(ActivityManager.class)).setProcesses(Arrays.asList(app, launcher));

        push("Deliveries changed", "true");

        assertEquals(MainActivity.class.getName(),
                shadowOf(theNotification().contentIntent).getSavedIntent().getComponent().getClassName());
        letServerAnswer();
        // No reload took place: the delivery keeps the latitude it had when the map opened, not
        // the 33.5 set on the server.
        assertEquals(33.429, delivery("5002").getLatitude(), 0);
    }

    @Test
    public void withoutALoggedInDriverTheNotificationOpensTheStart() {
        // There is no logIn here, so no driver is stored when the push arrives.
        push("Deliveries changed", "true");

        assertEquals(MainActivity.class.getName(),
                shadowOf(theNotification().contentIntent).getSavedIntent().getComponent().getClassName());
    }

    /**
     * The DeliveryNotification value is passed as a string ("true" in every test here), next to a
     * fixed body text.
     */
    private void push(String title, String deliveryNotification) {
        Map<String, String> data = new HashMap<>();
        data.put("title", title);
        data.put("body", "Tap to see the jobs");
        data.put("DeliveryNotification", deliveryNotification);
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(data));
    }

    private Notification theNotification() {
        // Fails unless exactly one notification was posted, then returns it.
        List<Notification> all = shadowOf(context.getSystemService(NotificationManager.class)).getAllNotifications();
        assertEquals(1, all.size());
        return all.get(0);
    }

    private void openMapOnEvent21() throws InterruptedException {
        map = Robolectric.buildActivity(MapMenuActivity.class).setup();
        Spinner events = map.get().findViewById(R.id.spinner_event);
        // The spinner gets its adapter only once the events have loaded, and the first item must
        // be Memorial Day.
        idleUntil(() -> events.getAdapter() != null);
        assertEquals("Memorial Day", events.getAdapter().getItem(0));
        events.setSelection(0);
        // Advances the main looper by 100 ms so that work queued by the selection can run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The event counts as loaded once delivery 5002 and two pickups are stored locally.
        idleUntil(() -> delivery("5002") != null && SQLite.select().from(PickUp_Object.class).queryList().size() == 2);
    }

    private static Delivery_Object delivery(String jobId) {
        return SQLite.select().from(Delivery_Object.class).where(Delivery_Object_Table.job_id.eq(jobId)).querySingle();
    }

    /** Someone at the office moves a job on the server. */
    private void moveOnServer(String jobId, double latitude) throws IOException {
        // Posts the UpdateGeocode call as driver 7 through the test base's post; the longitude is
        // always -111.9.
        post("UpdateGeocode", "{\"job_id\":\"" + jobId + "\",\"user_id\":\"7\",\"latitude\":" + latitude + ",\"longitude\":-111.9}");
    }

}
