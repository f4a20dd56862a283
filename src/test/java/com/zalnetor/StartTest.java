/*
 * Checks what MainActivity opens after its splash. The splash fragment shows first and, after 2 s
 * of main-looper time, is replaced by the login fragment when no LoginObject row exists. When a
 * LoginObject row is saved, the start instead opens MapMenuActivity and finishes. The last test
 * destroys the activity before the 2 s pass and expects nothing to be started afterwards.
 */
package com.zalnetor;

import android.app.Activity;
import android.os.Looper;

import com.zalnetor.activities.MainActivity;
import com.zalnetor.activities.MapMenuActivity;
import com.zalnetor.fragments.LoginFragment;
import com.zalnetor.fragments.SplashFragment;
import com.zalnetor.model.LoginObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTest {

    @Test
    public void splashThenLoginForANewDriver() {
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.container) instanceof SplashFragment);
        // Advances the paused main looper by 2 s so that the splash's delayed step runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.container) instanceof LoginFragment);
    }

    @Test
    public void splashThenMapForALoggedInDriver() {
        LoginObject login = new LoginObject();
        login.user_id = "7";
        login.auth_token = "token";
        // With this row saved, the start must open the map instead of the login form.
        login.save();
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(activity.isFinishing());
        assertEquals(MapMenuActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void leavingTheSplashEarlyOpensNothingAfterwards() {
        LoginObject login = new LoginObject();
        login.user_id = "7";
        login.save();
        ActivityController<MainActivity> start = Robolectric.buildActivity(MainActivity.class).setup();
        // The activity is destroyed before the 2 s pass, so the delayed step that follows must
        // start no activity.
        start.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(shadowOf(start.get()).getNextStartedActivity());
    }
}
