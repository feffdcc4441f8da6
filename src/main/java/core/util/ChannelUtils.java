package core.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

public class ChannelUtils {

    /**
     * The manifest meta-data value of the key (Android gives numbers as Integer), or null when the
     * app or the key has none.
     */
    public static Object getChannel(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            return info.metaData == null ? null : info.metaData.get(key);
        } catch (PackageManager.NameNotFoundException e) {
            Log.w("thr_channel", "getChannel: " + e);
            return null;
        }
    }
}
