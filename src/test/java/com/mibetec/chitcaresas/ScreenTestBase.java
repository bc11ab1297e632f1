/*
 * Base for Robolectric screen tests: each test gets a new StubServer on port 8089, which is
 * stopped afterwards while ApiClient's static retrofit field is cleared. A test sets the
 * preferences with loggedInAs, may swap the HTTP client with interceptRequests, opens a screen
 * with open, then idles the main looper with waitFor or idleAwhile until the answer has been
 * handled.
 */
package com.mibetec.chitcaresas;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import com.mibetec.chitcaresas.networkcall.ApiClient;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts a fresh backend stand-in on the base-URL port for each test and waits for the app's
 * HTTP calls while running the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTestBase {
    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        server = new StubServer();
        server.start(8089);
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
        // Nulls the static client so one built by interceptRequests, interceptor included, is not
        // left in place for the next test.
        setClient(null);
    }

    /**
     * Runs every later request of the app through the interceptor: one that throws a
     * SocketTimeoutException stands for a dead network, one that waits keeps a request in flight.
     */
    protected static void interceptRequests(Interceptor interceptor) throws Exception {
        // newBuilder keeps the app client's base URL and converters, but the new OkHttpClient
        // replaces the one beneath it, so interceptors or timeouts on the app's own OkHttp client
        // are dropped.
        Retrofit client = ApiClient.getClient(app());
        setClient(client.newBuilder().client(new OkHttpClient.Builder().addInterceptor(interceptor).build()).build());
    }

    private static void setClient(Retrofit client) throws Exception {
        // Throws NoSuchFieldException if ApiClient's field is renamed, which fails every test
        // through stopServer.
        Field f = ApiClient.class.getDeclaredField("retrofit");
        f.setAccessible(true);
        f.set(null, client);
    }

    protected static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Leaves the preferences as a successful login of that staff member does. */
    protected static void loggedInAs(String module, String userId) {
        Utilities.savePref(app(), "SelectedModule", module);
        Utilities.savePref(app(), "CompanyCode", "demo");
        Utilities.savePref(app(), "UserId", userId);
        Utilities.savePref(app(), "Name", "Tester");
        Utilities.savePref(app(), "CompanyName", "Demo Chits Pvt Ltd");
        Utilities.savePref(app(), "SMSStatusView", "1");
    }

    protected static <T extends Activity> T open(Class<T> screen) {
        // setup() runs create, start, postCreate, resume and visible, so the screen's start-up
        // code has run before it is returned; the controller is not kept.
        ActivityController<T> controller = Robolectric.buildActivity(screen).setup();
        return controller.get();
    }

    /** Runs the main looper for about half a second, so that any late answer or retry is handled. */
    protected static void idleAwhile() throws InterruptedException {
        // 25 rounds of a 20 ms sleep and an idle give about 500 ms, letting background HTTP
        // threads post their results in between.
        for (int i = 0; i < 25; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Runs the main looper until the condition holds (the HTTP answer has been handled). */
    protected static void waitFor(BooleanSupplier condition) {
        // The condition is checked after each idle, so one already true returns at once; after 15
        // s the test fails instead of hanging.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the screen");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
