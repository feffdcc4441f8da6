/*
 * Runs AppActivity through its lifecycle under Robolectric and checks what reaches the game
 * scripts, which service it starts and stops, its EventBus registration and the database it
 * creates. setNetwork sets the shadow connectivity state; changeNetwork also broadcasts
 * CONNECTIVITY_ACTION and idles the main looper so the activity's receiver has run before calls
 * are read. Script calls are looked up in Scripts by function name and cleared before each test.
 * tearDown destroys whatever controller the test left in the field.
 */
package com.jalveren.fyplatform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.jalveren.fyplatform.util.LocationHelper;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import sdk.event.ResultEvent;
import sdk.result.ErrorInfo;

/**
 * The start, network status and the game events, through AppActivity as the host starts it.
 */
@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
    /**
     * Tests that destroy it themselves set it to null, so tearDown does not destroy it a second
     * time.
     */
    private ActivityController<AppActivity> controller;

    @Before
    public void clearScriptCalls() {
        Cocos2dxJavascriptJavaBridge.evaluated.clear();
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    /**
     * Null means no active network; any other value is a connected network of that type with
     * subtype 0.
     */
    private static void setNetwork(Integer type) {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(type == null ? null : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
    }

    private static void changeNetwork(Integer type) {
        setNetwork(type);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The network type of each onNetStatusChanged that reached the game. */
    private static List<String> netStatusTypes() {
        // Only JniComm.onResp calls named onNetStatusChanged are kept; their second argument is a
        // JSON string whose "type" is read.
        List<String> types = new ArrayList<>();
        for (JSONArray call : Scripts.calls("JniComm.onResp")) {
            if (call.getString(0).equals("onNetStatusChanged")) {
                types.add(JSON.parseObject(call.getString(1)).getString("type"));
            }
        }
        return types;
    }

    @Test
    public void startInitsTheSdkAndTellsTheGame() {
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        AppActivity activity = controller.get();
        Application app = RuntimeEnvironment.getApplication();

        // Startup sends exactly one async call, sdkInited with result 0.
        assertEquals("[[\"sdkInited\",\"{\\\"result\\\":0}\"]]", Scripts.calls("JniComm.onAsyncResp").toString());
        assertEquals(CheckBackgroundService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertTrue(EventBus.getDefault().isRegistered(activity));
        assertNotNull(LocationHelper.locationInfo);
        // Opens the database the activity created and checks that the UserToken table has at least
        // these four columns.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("usertoken.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        try (Cursor cursor = db.rawQuery("SELECT * FROM UserToken", null)) {
            assertTrue(Arrays.asList(cursor.getColumnNames()).containsAll(Arrays.asList("userId", "sessionId", "token", "loginTime")));
        }
        db.close();

        controller.pause().stop().destroy();
        controller = null;
        assertFalse(EventBus.getDefault().isRegistered(activity));
        // Destroying the activity stops the same service that its start launched.
        assertEquals(CheckBackgroundService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    /**
     * Destroying the older activity unregisters only that one; the newer one stays registered.
     */
    @Test
    public void newerActivityKeepsTheEventsWhenTheOlderIsDestroyed() {
        ActivityController<AppActivity> older = Robolectric.buildActivity(AppActivity.class).setup();
        controller = Robolectric.buildActivity(AppActivity.class).setup();

        older.pause().stop().destroy();

        assertFalse(EventBus.getDefault().isRegistered(older.get()));
        assertTrue(EventBus.getDefault().isRegistered(controller.get()));
    }

    @Test
    public void startWithoutNetworkTellsTheGameType0() {
        setNetwork(null);
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();

        // With no network at startup, the game gets type "0".
        assertEquals(Arrays.asList("0"), netStatusTypes());
    }

    @Test
    public void eachNetworkChangeTellsTheGameItsType() {
        setNetwork(ConnectivityManager.TYPE_MOBILE);
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();

        // Eight network states (the startup state plus seven changes) produce five reports, listed
        // in the order they arrive.
        changeNetwork(ConnectivityManager.TYPE_MOBILE);
        changeNetwork(ConnectivityManager.TYPE_WIFI);
        changeNetwork(ConnectivityManager.TYPE_WIFI);
        changeNetwork(ConnectivityManager.TYPE_ETHERNET);
        changeNetwork(null);
        changeNetwork(null);
        changeNetwork(ConnectivityManager.TYPE_MOBILE);

        assertEquals(Arrays.asList("1", "3", "0", "0", "2"), netStatusTypes());
    }

    @Test
    public void logoutEventTellsTheGameLYLogout() throws InterruptedException {
        controller = Robolectric.buildActivity(AppActivity.class).setup();

        // Code 103 reaches the game as LYLogout with result 0 and a trailing true, whatever
        // message the error carries.
        EventBus.getDefault().post(new ResultEvent(new ErrorInfo(1, "wx pay failed"), 103));

        assertEquals("[[\"LYLogout\",\"{\\\"result\\\":0}\",true]]", Scripts.await("JniComm.onResp", 1).toString());
    }

    @Test
    public void loginAndPayEventsReachTheScriptsOnlyForListedChannels() throws InterruptedException {
        controller = Robolectric.buildActivity(AppActivity.class).setup();

        // Channel "999" events are dropped; "324" passes the login (101) and "320" passes the pay
        // (104), each arriving as its own JSON string.
        EventBus.getDefault().post(new ResultEvent(new ErrorInfo(0, "{\"result\":0,\"userid\":\"u9\"}"), 101, "999"));
        EventBus.getDefault().post(new ResultEvent(new ErrorInfo(0, "{\"result\":9}"), 104, "999"));
        EventBus.getDefault().post(new ResultEvent(new ErrorInfo(0, "{\"result\":0,\"userid\":\"u1\"}"), 101, "324"));
        EventBus.getDefault().post(new ResultEvent(new ErrorInfo(0, "{\"result\":0}"), 104, "320"));

        assertEquals("[[\"{\\\"result\\\":0}\"]]", Scripts.await("JavascriptJavaBridge.toJSCmdWxPay", 1).toString());
        assertEquals(Arrays.asList("{\"result\":0,\"userid\":\"u1\"}"), Scripts.logins());
    }
}
