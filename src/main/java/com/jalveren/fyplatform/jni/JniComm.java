package com.jalveren.fyplatform.jni;

import com.alibaba.fastjson.JSON;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

/**
 * Calls into the game: each call becomes one script call handed to the engine. Callers are on
 * the GL thread.
 */
public class JniComm {
    public static final String MethodNameLYLogout = "LYLogout";

    public static void callNativeMethodOnResp(String method, String json, boolean keep) {
        Cocos2dxJavascriptJavaBridge.evalString(script("JniComm.onResp", method, json, keep));
    }

    public static void callNativeMethodAyscResp(String method, String json) {
        Cocos2dxJavascriptJavaBridge.evalString(script("JniComm.onAsyncResp", method, json));
    }

    /**
     * The script text that calls the function with the arguments, each as a script literal:
     * script("f", "a", true) is f("a", true).
     */
    public static String script(String function, Object... args) {
        StringBuilder sb = new StringBuilder(function).append('(');
        for (int i = 0; i < args.length; i++) {
            sb.append(i == 0 ? "" : ", ").append(JSON.toJSONString(args[i]));
        }
        return sb.append(')').toString();
    }
}
