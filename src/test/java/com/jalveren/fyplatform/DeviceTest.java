/*
 * Robolectric tests of what starting AppActivity leaves behind and of the AppUtils helpers.
 * Starting and stopping the game leaves a location in the static LocationHelper.locationInfo and
 * an "onReceiveLocation:sb->" log line under "thr_config". Creating CheckBackgroundService starts
 * a "thr_bgcheck" thread that ends once the service is destroyed. The AppUtils helpers answer from
 * shadowed system services. setUp clears LocationHelper's static state before each test, and each
 * test fills in shadow state (last-known fix, processes, packages, storage) before calling the
 * code under test.
 */
package com.jalveren.fyplatform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;

import com.baidu.location.BDLocation;
import com.jalveren.fyplatform.util.AppUtils;
import com.jalveren.fyplatform.util.LocationHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowStatFs;

import java.lang.reflect.Field;
import java.util.Arrays;

/**
 * The location fix and the background check of the start, and AppUtils.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceTest {
    /**
     * The Robolectric application, used as the Context for system services and for every AppUtils
     * call.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // A new process: the location client of the last one is gone.
        Field client = LocationHelper.class.getDeclaredField("locationClient");
        // set(null, ...) works only because the field is static; setAccessible lets it be written
        // whatever its access modifier.
        client.setAccessible(true);
        client.set(null, null);
        // Cleared so the assertions read only what this test's start wrote; statics outlive a
        // single test in the same JVM.
        LocationHelper.locationInfo = null;
    }

    private void startAndStopTheGame() {
        // setup() runs create, start, postCreate, resume and visible, and the tests read
        // locationInfo straight after, so they count on the start having filled it by the time
        // this returns.
        Robolectric.buildActivity(AppActivity.class).setup().pause().stop().destroy();
    }

    @Test
    public void startLeavesTheGpsFixInLocationInfo() {
        // A GPS fix at 31.23, 121.47 registered as the last known location, so the start has a
        // position to report.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.23);
        fix.setLongitude(121.47);
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);

        startAndStopTheGame();

        assertEquals(31.23, LocationHelper.locationInfo.getLatitude(), 0);
        assertEquals(121.47, LocationHelper.locationInfo.getLongitude(), 0);
        // The GPS path fills only coordinates: province and city come back as empty strings, not
        // null.
        assertEquals("", LocationHelper.locationInfo.getProvince());
        assertEquals("", LocationHelper.locationInfo.getCity());
        // The log line carries the location type under the text "error code", here
        // TypeGpsLocation.
        assertTrue(lastLocationLog().contains("error code : " + BDLocation.TypeGpsLocation));
    }

    @Test
    public void startWithoutAFixLogsTheFailureType() {
        startAndStopTheGame();

        // With no last-known fix the logged type is TypeCriteriaException, yet locationInfo is
        // still set (getLatitude does not throw) and its latitude is 0.
        assertTrue(lastLocationLog().contains("error code : " + BDLocation.TypeCriteriaException));
        assertEquals(0, LocationHelper.locationInfo.getLatitude(), 0);
    }

    private static String lastLocationLog() {
        // Returns the first matching message, or "" when there is none, so the contains() checks
        // fail instead of throwing.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("thr_config")) {
            if (item.msg.startsWith("onReceiveLocation:sb->")) {
                return item.msg;
            }
        }
        return "";
    }

    @Test
    public void backgroundCheckRunsUntilTheServiceIsDestroyed() throws InterruptedException {
        ServiceController<CheckBackgroundService> service = Robolectric.buildService(CheckBackgroundService.class).create();
        Thread check = null;
        // create() has run onCreate; the check thread is found by its name among all live threads,
        // the last match winning if several share it.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            check = thread.getName().equals("thr_bgcheck") ? thread : check;
        }
        assertNotNull(check);
        assertTrue(service.get().isEnabled);

        service.destroy();
        // The interrupt wakes the thread from any sleep or wait, and join gives it up to 2000 ms
        // to notice that the service is disabled and end.
        check.interrupt();
        check.join(2000);
        assertFalse(check.isAlive());
        assertTrue(ShadowLog.getLogsForTag("thr_bgcheck").size() >= 1);
    }

    @Test
    public void appInBackgroundOnlyWhenItsProcessIsBackground() {
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), 1, null);
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
        shadowOf(am).setProcesses(Arrays.asList(process));
        assertTrue(AppUtils.isAppInBackground(app));

        // Only the importance of the same object changes, with no new setProcesses call, and
        // foreground importance must read as not in background.
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        assertFalse(AppUtils.isAppInBackground(app));
    }

    @Test
    public void packagesAndTheAppAreLookedUp() {
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        // Version code 1960 is read back by getPackageVersionCode.
        wechat.versionCode = 1960;
        shadowOf(app.getPackageManager()).installPackage(wechat);

        assertTrue(AppUtils.isAppInstalled(app, "com.tencent.mm"));
        assertFalse(AppUtils.isAppInstalled(app, "com.example.missing"));
        // An empty package name counts as not installed rather than raising an error.
        assertFalse(AppUtils.isAppInstalled(app, ""));
        assertEquals(1960, AppUtils.getPackageVersionCode(app, "com.tencent.mm"));
        // A missing package gives version code 0, not an exception.
        assertEquals(0, AppUtils.getPackageVersionCode(app, "com.example.missing"));
        assertEquals("Gold Toad Fish", AppUtils.getAppName(app));

        AppUtils.installApk(app, "/sdcard/update.apk");
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("file:///sdcard/update.apk", install.getDataString());
    }

    @Test
    public void storageIsCheckedInWholeMegabytes() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        assertTrue(AppUtils.isExternalStorageMounted());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED_READ_ONLY);
        assertFalse(AppUtils.isExternalStorageMounted());
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 2000, 1000, 1000);
        // 1000 blocks of 4096 bytes: 3 whole MiB
        assertTrue(AppUtils.hasEnoughStorage(3));
        // 4,096,000 bytes is 3.9 MiB, which is truncated to 3 and not rounded up, so asking for 4
        // must fail.
        assertFalse(AppUtils.hasEnoughStorage(4));
    }
}
