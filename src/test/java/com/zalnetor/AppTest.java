package com.zalnetor;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zalnetor.model.LoginObject;
import com.zalnetor.stubserver.RestServer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import static org.robolectric.Shadows.shadowOf;

/** Base of the app's tests: the REST server stand-in runs at the port the app's base_url names. */
public abstract class AppTest {

    protected RestServer server;
    protected Context context;
    protected String token;

    @Before
    public void startServer() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // The port comes from base_url, so the app's own calls reach this test server.
        server = new RestServer(Uri.parse(context.getString(R.string.base_url)).getPort(), new File(RestServer.DEFAULT_DATA_FILE));
        server.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until done holds (server answers arrive from OkHttp's threads). */
    protected static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // Gives up after 10 seconds.
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            // Runs what OkHttp and Retrofit posted to the main looper, such as response callbacks;
            // the 10 ms sleep lets their threads go on.
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(10);
        }
    }

    /** A small real JPEG photo in the app's files, as the camera or gallery would give. */
    protected String photo(String name) throws IOException {
        File file = new File(context.getFilesDir(), name + ".jpg");
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", file);
        return file.getPath();
    }

    /** Each test starts online; this takes the network away. */
    protected void goOffline() {
        // With no active network info, Robolectric reports no network for the rest of the test.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /** Lets the server answer calls that leave nothing to wait for. */
    protected static void letServerAnswer() throws InterruptedException {
        // Always idles about 1.5 s, whatever the server does.
        long end = System.currentTimeMillis() + 1500;
        idleUntil(() -> System.currentTimeMillis() > end);
    }

    /** driver1 logs in on the server; the app keeps the driver as its login does. */
    protected void logIn() throws IOException {
        // These credentials must exist in the server's data file.
        JsonObject answer = JsonParser.parseString(post("DriverLogin",
                "{\"username\":\"driver1\",\"password\":\"flags123\"}")).getAsJsonObject();
        token = answer.get("auth_token").getAsString();
        LoginObject login = new LoginObject();
        login.user_id = answer.get("user_id").getAsString();
        login.auth_token = token;
        // Saved the way the app stores a login, so the app's calls carry this token.
        login.save();
    }

    /** A call to the server as another phone or the office would make it. */
    protected String post(String call, String json) throws IOException {
        return post(call, RequestBody.create(MediaType.parse("application/json"), json));
    }

    protected String post(String call, RequestBody body) throws IOException {
        Request.Builder request = new Request.Builder().url(server.getBaseUrl() + call).post(body);
        // Before logIn, calls go without a token.
        if (token != null) {
            request.header("auth_token", token);
        }
        try (Response response = new OkHttpClient().newCall(request.build()).execute()) {
            return response.body().string();
        }
    }

    /** Whether the view tree shows a TextView with exactly this text (a Snackbar's, for one). */
    protected static boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return true;
        }
        // Depth first; stops at the first match.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }
}
