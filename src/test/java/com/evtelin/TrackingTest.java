/*
 * Exercises TrackingSdk event reporting and Tracking device registration against local HTTP
 * servers that record each request's parameters. setUp points SdkConstants.API_URL at a fresh
 * TrackingApiServer and clears the TrackingSdk singleton, so the first getInstance in each test
 * builds a new instance, which sends event type "1". Events are sent off the test thread, so tests
 * wait on the server's request count and let the main looper settle before reading eventType
 * values in arrival order. The registration tests instead read the message codes Tracking posts to
 * a Handler on the main looper.
 */
package com.evtelin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.evtelin.config.SdkConstants;
import com.evtelin.sdk.TrackingSdk;
import com.ht.htrackingsdklib.Tracking;
import com.jalveren.fyplatform.AppActivity;
import com.jalveren.fyplatform.Scripts;
import com.jalveren.fyplatform.jsb.JavascriptJavaBridge;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubs.servers.RegisterServer;
import stubs.servers.StubServer;
import stubs.servers.TrackingApiServer;

/**
 * Event tracking and device registration, against the stand-in servers.
 */
@RunWith(RobolectricTestRunner.class)
public class TrackingTest {
    private TrackingApiServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = new TrackingApiServer();
        // API_URL is static; the unreachable-server test overwrites it, and this line restores a
        // working address before every test.
        SdkConstants.API_URL = server.url("/api/api.php");
        newProcess();
    }

    @After
    public void tearDown() {
        server.close();
    }

    /** A new process: the TrackingSdk of the last one is gone. */
    private static void newProcess() throws Exception {
        // Nulls the static field by reflection, as a new process would start without it.
        Field instance = TrackingSdk.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** The event types the server got, once it has that many (answers run on the main looper). */
    private List<String> awaitEvents(int count) throws InterruptedException {
        // Returns every recorded type, not just the first count, so an extra request makes a list
        // comparison fail. The list is copied before iterating because requests can still be added
        // by the server's thread.
        Scripts.waitFor(() -> server.requests.size() >= count);
        Scripts.settle();
        List<String> types = new ArrayList<>();
        for (Map<String, String> request : new ArrayList<>(server.requests)) {
            types.add(request.get("eventType"));
        }
        return types;
    }

    /**
     * After newProcess, a second instance is awaited for two requests yet only "1" is expected, so
     * the check passes only if the wait ends without a second activation reaching the server.
     */
    @Test
    public void activationIsSentOnceWithTheDeviceFields() throws Exception {
        TrackingSdk.getInstance(app);

        assertEquals(Arrays.asList("1"), awaitEvents(1));
        Map<String, String> activation = server.requests.get(0);
        assertEquals("0", activation.get("appid"));
        assertEquals("cps452", activation.get("cpChannelName"));
        assertEquals("1", activation.get("platform"));
        assertEquals(Build.VERSION.RELEASE, activation.get("osVersion"));
        assertEquals(Build.MODEL, activation.get("deviceType"));
        assertFalse(activation.get("androidId").isEmpty());

        newProcess();
        TrackingSdk.getInstance(app);
        assertEquals(Arrays.asList("1"), awaitEvents(2));
    }

    @Test
    public void loginRegistersANewUserOnly() throws Exception {
        TrackingSdk sdk = TrackingSdk.getInstance(app);
        awaitEvents(1);

        // Traced: the first u1 login gives "2"; the repeat u1 and the blank uid each give "0";
        // register u2 gives "2". With the activation first, that is 1, 2, 0, 0, 2.
        sdk.login("u1", "Ann");
        sdk.login("u1", "Ann");
        sdk.login(" ", "Ann");
        sdk.register("u2", "Bob");

        assertEquals(Arrays.asList("1", "2", "0", "0", "2"), awaitEvents(5));
        assertEquals("u1", server.requests.get(1).get("uid"));
        assertEquals("u2", server.requests.get(4).get("uid"));
    }

    @Test
    public void payOfZeroIsSentAsOne() throws Exception {
        TrackingSdk sdk = TrackingSdk.getInstance(app);
        awaitEvents(1);

        // An amount of 0 is sent as "1.0", and the last argument arrives as charId.
        sdk.pay("u1", "Ann", "o1", 0f, "gold", "s1", "c1");

        assertEquals(Arrays.asList("1", "3"), awaitEvents(2));
        assertEquals("1.0", server.requests.get(1).get("amount"));
        assertEquals("c1", server.requests.get(1).get("charId"));
    }

    @Test
    public void customEventsMustBeNumbersOver100() throws Exception {
        TrackingSdk sdk = TrackingSdk.getInstance(app);
        awaitEvents(1);

        // "100" and "abc" are dropped and only "101" is sent, with the extra "level" field passed
        // through unchanged.
        for (String eventType : new String[] {"100", "abc", "101"}) {
            Map<String, String> event = new HashMap<>();
            event.put("eventType", eventType);
            event.put("level", "5");
            sdk.reportCustomEvent(event);
        }

        assertEquals(Arrays.asList("1", "101"), awaitEvents(2));
        assertEquals("5", server.requests.get(1).get("level"));
    }

    @Test
    public void unreachableServerGivesError610() throws Exception {
        // Debug is enabled so the failure is logged under SdkLog.TAG; port 1 on loopback refuses
        // the connection, which is reported as error 610.
        SdkConstants.debugEnabled = true;
        SdkConstants.API_URL = "http://127.0.0.1:1/api/api.php";
        Map<String, String> event = new HashMap<>();
        event.put("eventType", "101");
        TrackingSdk.getInstance(app).reportCustomEvent(event);

        String error = "eventType: { 101 } custom event error: 610";
        Scripts.waitFor(() -> ShadowLog.getLogsForTag(com.evtelin.core.SdkLog.TAG).stream().anyMatch(l -> l.msg.equals(error)));
        // Turned off before the assertion so a failure there does not leave debug logging on for
        // later tests.
        SdkConstants.debugEnabled = false;
        assertTrue(ShadowLog.getLogsForTag(com.evtelin.core.SdkLog.TAG).stream().anyMatch(l -> l.msg.equals(error)));
    }

    @Test
    public void channelStartOnATrackedChannelSendsTheActivation() throws Exception {
        // Setting the channel key to 304 makes a script-started WeChat login also create the
        // tracker, whose activation is the only event sent.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putInt("JALVEREN_CHANNEL_SRC_KEY", 304);
        ActivityController<AppActivity> game = Robolectric.buildActivity(AppActivity.class).setup();

        JavascriptJavaBridge.handleWXLogin(null);

        assertEquals(Arrays.asList("1"), awaitEvents(1));
        game.pause().stop().destroy();
    }

    @Test
    public void deviceIsRegisteredOnceUntilReset() throws Exception {
        List<Integer> messages = new ArrayList<>();
        Handler handler = new Handler(Looper.getMainLooper(), message -> messages.add(message.what));
        try (RegisterServer register = new RegisterServer("secret")) {
            Tracking.registerUrl = register.url("/apk/reg.php");

            // The first init registers and posts message 0; the second, before any reset, sends
            // nothing; after reset a third registers again and posts 1.
            Tracking.init(app, handler, false, "key1", "secret", "fish");
            Scripts.waitFor(() -> messages.size() >= 1);
            Tracking.init(app, handler, false, "key1", "secret", "fish");
            Tracking.reset(app);
            Tracking.init(app, handler, false, "key1", "secret", "fish");
            Scripts.waitFor(() -> messages.size() >= 2);

            assertEquals(2, register.requests.size()); // "1", then "2": both signs were good
            assertEquals("key1", register.requests.get(0).get("appkey"));
            assertEquals("fish", register.requests.get(0).get("appname"));
            assertEquals(Arrays.asList(0, 1), messages);
        }

        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, init posts message 3 without contacting a server; a null handler
        // gets nothing and must not fail.
        shadowOf(cm).setActiveNetworkInfo(null);
        Tracking.init(app, handler, false, "key1", "secret", "fish");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(0, 1, 3), messages);
        Tracking.init(app, null, false, "key1", "secret", "fish"); // no one listens: nothing to tell
    }

    @Test
    public void registerAnswerThatIsNoNumberFailsAndIsRetried() throws Exception {
        List<Integer> messages = new ArrayList<>();
        Handler handler = new Handler(Looper.getMainLooper(), message -> messages.add(message.what));
        // Answers are handed out one per request by remove(0), so a third request would find the
        // list empty. The 502 HTML body is not a number, so it posts 2; the retry on the next init
        // gets "1\n" and posts 0.
        List<StubServer.Answer> answers = new ArrayList<>(Arrays.asList(new StubServer.Answer(502, "<html>Bad Gateway</html>"),
                new StubServer.Answer(200, "1\n")));
        try (StubServer register = new StubServer() {
            @Override
            protected Answer answer(String path, Map<String, String> params) {
                return answers.remove(0);
            }
        }) {
            Tracking.registerUrl = register.url("/apk/reg.php");
            // Reset first, so an earlier registration in the same process cannot make the first
            // init skip the request.
            Tracking.reset(app);

            Tracking.init(app, handler, false, "key1", "secret", "fish");
            Scripts.waitFor(() -> messages.size() >= 1);
            Tracking.init(app, handler, false, "key1", "secret", "fish");
            Scripts.waitFor(() -> messages.size() >= 2);

            assertEquals(Arrays.asList(2, 0), messages);
        }
    }
}
