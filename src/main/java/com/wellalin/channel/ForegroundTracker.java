/*
 * Keeps ThrChannelSdk's foreground flag from activity lifecycle events. Each start raises
 * startedActivityCount and each stop lowers it; isForeground becomes true when the count reaches 1
 * and false when it returns to 0.
 */
package com.wellalin.channel;

import android.app.Activity;
import android.util.Log;

    class ForegroundTracker extends ActivityLifecycleAdapter {

        final ThrChannelSdk sdk;

        ForegroundTracker(ThrChannelSdk sdk) {
            this.sdk = sdk;
        }

        @Override
        public void onActivityStarted(Activity activity) {
            sdk.startedActivityCount++;
            // Only the step from 0 to 1 sets the flag; later starts just raise the count.
            if (1 == sdk.startedActivityCount) {
                sdk.isForeground = true;
                Log.w(ThrChannelSdk.LOG_TAG, "onActivityStarted: isForeground-->"
                        + sdk.isForeground);
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            sdk.startedActivityCount--;
            if (sdk.startedActivityCount == 0) {
                sdk.isForeground = false;
                Log.w(ThrChannelSdk.LOG_TAG, "onActivityStopped: isForeground-->"
                        + sdk.isForeground);
            }
        }
    }
