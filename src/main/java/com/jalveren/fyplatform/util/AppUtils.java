/*
 * Static helpers that ask the Android system about this app and about other packages. They cover
 * process importance via ActivityManager, install state, version code and label via
 * PackageManager, an APK install intent, and the state and free space of external storage. The
 * methods share no state and can be called in any order. The install and version lookups turn a
 * NameNotFoundException into false or 0 instead of throwing it.
 */
package com.jalveren.fyplatform.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.util.List;

public class AppUtils {

    /**
     * Whether this app's own process is running in the background.
     * Only the first process with the app's package name is checked.
     */
    public static boolean isAppInBackground(final Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningProcesses = am.getRunningAppProcesses();
        boolean isInBackground = false;

        // The scan matches only a process whose name equals the package name exactly, so processes
        // with a suffixed name never match.
        for (ActivityManager.RunningAppProcessInfo processInfo : runningProcesses) {
            if (processInfo.processName.equals(context.getPackageName())) {

                // Only IMPORTANCE_BACKGROUND counts as background; any other importance, such as
                // foreground or visible, gives false.
                if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND) {
                    Log.i("后台", processInfo.processName);
                    isInBackground = true;
                } else {
                    Log.i("前台", processInfo.processName);
                    isInBackground = false;
                }
                // Returns at the first match, so later processes with the same name are never
                // examined.
                return isInBackground;
            }
        }
        // Reached only when no process carries the package name, and the result is then false.
        return isInBackground;
    }

    /**
     * check whether the certain app is installed
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        boolean installed = false;
        // A null or empty name returns false without asking PackageManager.
        if (TextUtils.isEmpty(packageName)) {
            return installed;
        }
        try {
            PackageManager pm = context.getPackageManager();
            // Only whether this call succeeds matters, and the returned info is discarded.
            // GET_UNINSTALLED_PACKAGES also finds packages that were removed while their data was
            // kept.
            pm.getApplicationInfo(packageName,
                    PackageManager.GET_UNINSTALLED_PACKAGES);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            // Ignored. we use the return value to indicate whether the
            // package is installed or not.
            // 包是否安装都用这个返回值来表示
        }
        return installed;
    }

    /**
     * get package version code, or 0 if the package is not found.
     */
    public static int getPackageVersionCode(Context context, String packageName) {
        // 0 doubles as the not-found value, so a real versionCode of 0 looks the same as a missing
        // package.
        int versionCode = 0;
        try {
            if (!TextUtils.isEmpty(packageName)) {
                versionCode = context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        return versionCode;
    }

    /**
     * install apk from the given file path
     */
    public static void installApk(Context context, String uri) {
        Uri intentUri = Uri.fromFile(new File(uri));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK is needed because the given context may not be an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(intentUri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    /**
     * get app name
     */
    public static String getAppName(Context context) {
        PackageManager packageManager = null;
        ApplicationInfo applicationInfo = null;
        try {
            packageManager = context.getApplicationContext().getPackageManager();
            applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            applicationInfo = null;
        }
        return (String) packageManager.getApplicationLabel(applicationInfo);
    }

    /**
     * Check whether external storage is mounted
     */
    public static boolean isExternalStorageMounted() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * Whether there is enough storage space
     */
    public static boolean hasEnoughStorage(long sizeMb) {
        // Space is measured on the primary external storage directory.
        String dirPath = Environment.getExternalStorageDirectory().getPath();
        StatFs statFs = new StatFs(dirPath);
        long blockSize = statFs.getBlockSize();
        long blocks = statFs.getAvailableBlocks();
        // Both operands are long, so the byte product is computed without int overflow.
        long availableSize = (blocks * blockSize);
        // Integer division floors to whole megabytes. For example, 1,000,000 blocks of 4096 bytes
        // is 4,096,000,000 bytes, which gives 3906 MB, so a request for 4000 returns false and one
        // for 3906 returns true.
        return availableSize / 1024 / 1024 >= sizeMb;
    }
}
