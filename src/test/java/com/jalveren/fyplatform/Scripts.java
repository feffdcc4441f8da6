package com.jalveren.fyplatform;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Reads the script calls that reached the game (the engine stand-in keeps them).
 */
public final class Scripts {
    private Scripts() {
    }

    /** The arguments of each call of the script function, oldest first. */
    public static List<JSONArray> calls(String function) {
        List<JSONArray> calls = new ArrayList<>();
        synchronized (Cocos2dxJavascriptJavaBridge.evaluated) {
            for (String script : Cocos2dxJavascriptJavaBridge.evaluated) {
                if (script.startsWith(function + "(")) {
                    calls.add(JSON.parseArray("[" + script.substring(function.length() + 1, script.length() - 1) + "]"));
                }
            }
        }
        return calls;
    }

    /** The JSON that each toJSCmdLogin call gave the scripts, as text. */
    public static List<String> logins() {
        List<String> results = new ArrayList<>();
        for (JSONArray call : calls("JavascriptJavaBridge.toJSCmdLogin")) {
            results.add(call.getString(0));
        }
        return results;
    }

    /**
     * Runs the main looper until the function has had that many calls (the app answers from other
     * threads too), then gives the calls.
     */
    public static List<JSONArray> await(String function, int count) throws InterruptedException {
        waitFor(() -> calls(function).size() >= count);
        settle();
        List<JSONArray> calls = calls(function);
        assertEquals(function + " calls: " + calls, count, calls.size());
        return calls;
    }

    /**
     * Runs the main looper until done holds, for 5 s at the most: the app answers from other
     * threads too.
     */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Lets work on other threads finish, so a call that should not come would have come. */
    public static void settle() throws InterruptedException {
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Equal JSON objects, whatever the order of their keys. */
    public static void assertJson(String expected, String actual) {
        assertEquals(JSON.parseObject(expected), JSON.parseObject(actual));
    }
}
