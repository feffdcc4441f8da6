/*
 * Public singleton that reports activation, login, registration, payment and custom events and
 * receives every result. Creating the instance sends an activation event until a reply with status
 * 200 clears the cached flag. login compares the user with the stored last login to decide whether
 * to also report a registration. The reporting methods check their input first and catch manifest
 * lookup failures.
 */
package com.evtelin.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import com.evtelin.config.SdkConstants;
import com.evtelin.core.EventCallback;
import com.evtelin.core.EventReporter;
import com.evtelin.core.PreferenceCache;
import com.evtelin.core.SdkLog;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import static com.evtelin.config.SdkConstants.EVENT_ACTIVE;
import static com.evtelin.config.SdkConstants.EVENT_LOGIN;
import static com.evtelin.config.SdkConstants.EVENT_PAYMENT;
import static com.evtelin.config.SdkConstants.EVENT_REGISTER;

public final class TrackingSdk implements EventCallback {
    private Activity activity;
    private static TrackingSdk instance;
    /**
     * Static application context set by the constructor and used by every reporting method and by
     * onEventResult.
     */
    private static Context appContext;
    public static int status = 0;

    private TrackingSdk() {
    }

    /**
     * Reads the activation flag under key "1" with default true, so a fresh install reports
     * activation. The flag turns false only after the server answers that event with status 200.
     */
    private TrackingSdk(Context context) {
        SdkLog.log("GMcenter");
        appContext = context.getApplicationContext();
        try {
            if ((boolean) PreferenceCache.get(appContext, EVENT_ACTIVE, true)) {
                EventReporter.reportActivate(appContext, this);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * The first caller's context builds the instance. Later calls return the same instance
     * whatever context they pass.
     */
    public static TrackingSdk getInstance(Context context) {
        SdkLog.log("getInstance");
        TrackingSdk temp = instance;
        if (instance == null) {
            synchronized (TrackingSdk.class) {
                temp = instance;
                if (instance == null) {
                    temp = instance = new TrackingSdk(context);
                }
            }
        }
        return temp;
    }

    @Override
    public void onEventResult(String eventType, Object response) {
        // A reply counts as success only when it is JSON with "status" 200. Any other status, or a
        // missing field, is logged and dropped, so the activation flag stays set and activation is
        // sent again the next time the singleton is created.
        int responseStatus = 0;
        try {
            responseStatus = ((JSONObject) response).getInt("status");
            if (responseStatus != 200) {
                SdkLog.log("server result msg:" + ((JSONObject) response).getString("msg"));
                SdkLog.log("oh my god!!! pls contact exampletrack,ASAP!!! ");
                return;
            }
        } catch (JSONException e) {
            SdkLog.log("oh my god!!! pls contact exampletrack,ASAP!!!");
            e.printStackTrace();
            return;
        }
        switch (eventType) {
            case EVENT_PAYMENT:
                SdkLog.log("payment event success ");
                break;
            case EVENT_LOGIN:
                SdkLog.log("login event success ");
                break;
            case EVENT_REGISTER:
                SdkLog.log("register event success ");
                break;
            case EVENT_ACTIVE:
                // Saving false stops the constructor from reporting activation again.
                PreferenceCache.put(appContext, EVENT_ACTIVE, false);
                SdkLog.log("active event success ");
                break;
            default:
                SdkLog.log("eventType: { " + eventType + " } custom event success ");
                break;
        }

    }

    @Override
    public void onEventError(String eventType, int status) {
        // Errors are only logged, and the status code, which is 610 from RequestTask, is shown
        // only for custom events.
        switch (eventType) {
            case EVENT_PAYMENT:
                SdkLog.log("payment event error ");
                break;
            case EVENT_LOGIN:
                SdkLog.log("login event error ");
                break;
            case EVENT_REGISTER:
                SdkLog.log("register event error ");
                break;
            case EVENT_ACTIVE:
                SdkLog.log("active event error ");
                break;
            default:
                SdkLog.log("eventType: { " + eventType + " } custom event error: " + status);
                break;
        }
    }

    /**
     * Reports a registration before the login whenever uid or userName differ from the stored
     * pair, then stores the new pair. The stored defaults are the key names themselves, so a first
     * login differs unless the arguments equal those strings. For example, stored ("7","a") and
     * login("7","b") sends register, then login.
     */
    public void login(String uid, String userName) {

        try {

            // Rejects a null, empty or whitespace-only uid before anything is sent.
            if (uid == null || uid.equals("") || uid.trim().length() == 0) {
                SdkLog.log("ERROR: uid can not be empty");
                return;
            }

            if (uid == null || uid.equals("")) {
                uid = "";
            }
            // A null userName becomes "", so the comparison and the stored value use the empty
            // string.
            if (userName == null || userName.equals("")) {
                userName = "";
            }

            String lastLoginUid = (String) PreferenceCache.get(appContext, SdkConstants.KEY_LAST_LOGIN_UID, SdkConstants.KEY_LAST_LOGIN_UID);
            String lastLoginUserName = (String) PreferenceCache.get(appContext, SdkConstants.KEY_LAST_LOGIN_USERNAME, SdkConstants.KEY_LAST_LOGIN_USERNAME);

            if (!lastLoginUid.equals(uid) || !lastLoginUserName.equals(userName)) {
                // The new pair is stored before the register request completes, so a failed
                // registration is not sent again on the next login.
                PreferenceCache.put(appContext, SdkConstants.KEY_LAST_LOGIN_UID, uid);
                PreferenceCache.put(appContext, SdkConstants.KEY_LAST_LOGIN_USERNAME, userName);
                EventReporter.reportRegister(appContext, this, uid, userName);
            }
            EventReporter.reportLogin(appContext, this, uid, userName);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    public void register(String uid, String userName) {

        try {

            // Uses the same uid check as login. userName is passed on as it is, and a null one is
            // sent empty.
            if (uid == null || uid.equals("") || uid.trim().length() == 0) {
                SdkLog.log("ERROR: uid can not be empty");
                return;
            }

            EventReporter.reportRegister(appContext, this, uid, userName);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    public void pay(String uid, String userName, String cpOrderId, float amount, String productName, String serverId, String charId) {
        try {
            if (uid == null || uid.equals("") || uid.trim().length() == 0) {
                SdkLog.log("ERROR: uid can not be empty");
                return;
            }
            // A zero amount is reported as 1.0, so pay(..., 0f, ...) sends "1.0", while negative
            // amounts pass unchanged.
            if (amount == 0.0f) {
                amount = 1.0f;
            }

            EventReporter.reportPayment(appContext, this, uid, userName, cpOrderId, amount, productName, serverId, charId);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

    }

    public void reportCustomEvent(Map map) {

        try {

            // The map must hold a String under "eventType". EventReporter later adds the shared
            // fields into this same map.
            String eventType = (String) map.get("eventType");
            if (eventType == null || eventType.equals("") || eventType.trim().length() == 0) {
                SdkLog.log("ERROR: key eventType: { " + eventType + " } can not be empty");
                return;
            }
            try {
                // The code must parse as an integer above 100: "101" passes, while "100" and "abc"
                // are rejected. This keeps custom codes apart from the built-in codes 0 to 3.
                if (Integer.valueOf(eventType) <= 100) {
                    SdkLog.log("ERROR: key eventType: { " + eventType + " } must be more than 100");
                    return;
                }
            } catch (NumberFormatException e) {
                SdkLog.log("ERROR: key eventType: { " + eventType + " } must be a number value");
                return;
            }

            EventReporter.reportEvent(appContext, this, map);
        } catch (PackageManager.NameNotFoundException e) {
            SdkLog.log(e.toString());
            e.printStackTrace();
        }
    }


}
