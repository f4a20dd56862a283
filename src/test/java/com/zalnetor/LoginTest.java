/*
 * Robolectric tests of the login screen reached through MainActivity. They cover a remembered
 * successful login that goes on to the map, a turned tablet, the location-permission step before
 * the map, empty fields, no connection, and refused credentials. Each test starts the app with
 * startApp, fills the fields and taps login with logInWith, then checks the next started activity,
 * the LoginObject and Remember_User_Object tables, and the texts on screen.
 */
package com.zalnetor;

import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.raizlabs.android.dbflow.sql.language.Delete;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.zalnetor.activities.MainActivity;
import com.zalnetor.activities.MapMenuActivity;
import com.zalnetor.fragments.LoginFragment;
import com.zalnetor.model.LoginObject;
import com.zalnetor.model.Remember_User_Object;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends AppTest {

    /**
     * The order matters: assertArrayEquals compares it with the permission request's names element
     * by element.
     */
    private static final String[] LOCATION = {ACCESS_COARSE_LOCATION, ACCESS_FINE_LOCATION};

    /**
     * Replaced on every startApp, so after a restart it points at the new activity.
     */
    private MainActivity activity;

    @Test
    public void driverLogsInIsRememberedAndGoesToTheMap() throws Exception {
        // Granted before start so a successful login goes straight to the map instead of asking,
        // unlike locationPermissionIsAskedBeforeTheMapAndUntickedRememberForgets.
        shadowOf((Application) context).grantPermissions(LOCATION);
        startApp();
        ((CheckBox) activity.findViewById(R.id.cb_remember)).setChecked(true);
        logInWith("driver1", "flags123");
        // The login activity finishes only after starting the map, so this waits for the server's
        // reply and what follows it.
        idleUntil(activity::isFinishing);
        assertEquals(MapMenuActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        LoginObject login = SQLite.select().from(LoginObject.class).querySingle();
        assertEquals("7", login.user_id);
        assertEquals("Dana Miller", login.name);
        assertEquals("dana.miller@example.com", login.email);
        assertEquals(Integer.valueOf(15), login.time_Interval);
        // A real GetAllEvents call with the saved token shows the token is a working one, not just
        // a stored string.
        assertTrue(serverAccepts(login.auth_token, login.user_id));

        // Only LoginObject is cleared; the Remember_User_Object row stays, which is why the name
        // comes back filled in.
        Delete.table(LoginObject.class);  // logged out: the next start shows the login screen
        startApp();
        assertEquals("driver1", field(R.id.et_name));
        assertEquals("", field(R.id.et_password));  // the password is not kept on the phone
        // The remembered row exists but holds an empty string as its password, not null.
        assertEquals("", SQLite.select().from(Remember_User_Object.class).querySingle().getUser_password());
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void aTurnedTabletLogsInWithWhatIsTypedAfterTheTurn() throws Exception {
        shadowOf((Application) context).grantPermissions(LOCATION);
        Remember_User_Object earlier = new Remember_User_Object();
        earlier.setUser_name("driver1");
        earlier.save();
        startApp();
        // Calls the fragment's onConfigurationChanged directly with a copy of the current
        // configuration, turning the screen without recreating the activity.
        activity.getFragmentManager().findFragmentById(R.id.container)
                .onConfigurationChanged(new Configuration(activity.getResources().getConfiguration()));
        // After the turn the name field still shows the remembered user, and the login below must
        // use what is typed now.
        assertEquals("driver1", field(R.id.et_name));
        logInWith("driver1", "flags123");
        idleUntil(activity::isFinishing);
    }

    @Test
    public void locationPermissionIsAskedBeforeTheMapAndUntickedRememberForgets() throws Exception {
        // A remembered row with a password; remember stays unticked, so a successful login is
        // expected to delete it.
        Remember_User_Object earlier = new Remember_User_Object();
        earlier.setUser_name("driver1");
        earlier.setUser_password("flags123");
        earlier.save();
        startApp();
        LoginFragment fragment = (LoginFragment) activity.getFragmentManager().findFragmentById(R.id.container);
        logInWith("driver2", "flags456");
        // The saved login row marks the server's reply, since the activity does not finish yet.
        idleUntil(() -> SQLite.select().from(LoginObject.class).querySingle() != null);
        assertNull(SQLite.select().from(Remember_User_Object.class).querySingle());
        // Not finishing because location permission is still missing, so the map has not opened.
        assertFalse(activity.isFinishing());
        Intent asked = shadowOf(activity).getNextStartedActivity();
        // Robolectric records requestPermissions as a started activity whose intent carries the
        // asked permission names.
        assertArrayEquals(LOCATION, asked.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES));

        shadowOf((Application) context).grantPermissions(LOCATION);
        // 200 stands for the request code the fragment asked with; the grant results are delivered
        // by hand, as the system would, and then the map opens at once.
        fragment.onRequestPermissionsResult(200, LOCATION,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertTrue(activity.isFinishing());
        assertEquals(MapMenuActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void emptyFieldsAreRefusedBeforeAnyCall() {
        startApp();
        logInWith("", "flags123");
        // The refusal shows right away; no idling is needed because no call is made.
        assertTrue(shows(activity.getWindow().getDecorView(), context.getString(R.string.blank_user)));
        logInWith("driver1", "");
        assertTrue(shows(activity.getWindow().getDecorView(), context.getString(R.string.blank_pass)));
    }

    @Test
    public void offlineShowsNoInternet() {
        startApp();
        goOffline();
        logInWith("driver1", "flags123");
        assertTrue(shows(activity.getWindow().getDecorView(), context.getString(R.string.no_internet)));
        // No login row means nothing was saved from a server.
        assertNull(SQLite.select().from(LoginObject.class).querySingle());
    }

    @Test
    public void refusedLoginShowsTheServersMessage() throws Exception {
        startApp();
        logInWith("driver1", "wrong");
        // The server's own text is shown as it came, so the test waits for that exact string.
        idleUntil(() -> shows(activity.getWindow().getDecorView(), "Invalid username or password."));
        assertNull(SQLite.select().from(LoginObject.class).querySingle());
        assertFalse(activity.isFinishing());
    }

    /** Launches MainActivity and lets the splash pass to the login screen. */
    private void startApp() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Advances the paused main looper's clock by two seconds, running the tasks posted within
        // that time.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private void logInWith(String user, String password) {
        ((EditText) activity.findViewById(R.id.et_name)).setText(user);
        ((EditText) activity.findViewById(R.id.et_password)).setText(password);
        // The click runs synchronously, but the server's answer arrives later, so callers wait
        // with idleUntil.
        activity.findViewById(R.id.btn_login).performClick();
    }

    private String field(int id) {
        return ((EditText) activity.findViewById(id)).getText().toString();
    }

    /** The token works for the driver's own calls on the server. */
    private boolean serverAccepts(String token, String userId) throws Exception {
        // The token goes in an auth_token header, and user_id in the query, as the app's own calls
        // do.
        Request request = new Request.Builder().url(server.getBaseUrl() + "GetAllEvents?user_id=" + userId)
                .header("auth_token", token).build();
        // try-with-resources closes the response body.
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            JsonObject body = JsonParser.parseString(response.body().string()).getAsJsonObject();
            // A true status is read as the server accepting the token.
            return body.get("status").getAsBoolean();
        }
    }
}
