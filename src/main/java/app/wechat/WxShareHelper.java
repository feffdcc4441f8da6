/*
 * Singleton entry point for WeChat sharing. share starts a ShareRunnable on a new thread, and that
 * runnable writes channel, appId, api, type and tag into this object's fields, so overlapping
 * shares write the same fields.
 */
package app.wechat;

import android.app.Activity;

import com.tencent.mm.opensdk.openapi.IWXAPI;

import core.callback.PayCallback;

/**
 * 微信分享辅助类
 * 支持分享文本、图片、网页
 */
public class WxShareHelper {
    private static WxShareHelper instance = null;
    static final String LOG_TAG = "thr_share->wx_lg";
    static final int THUMB_SIZE = 150;

    private WxShareHelper() {}

    public static synchronized WxShareHelper getInstance() {
        if (instance == null) {
            instance = new WxShareHelper();
        }
        return instance;
    }

    public IWXAPI api;
    String channel="";
    String appId = "";
    String type = "";
    int tag = 0;

    /**
     * 发起分享请求（在子线程中解析参数并分享）
     * @param context  Activity实例
     * @param json     分享参数 JSON 字符串
     * @param listener 分享回调
     */
    public void share(Activity context, String json, PayCallback listener) {
        // The listener is unused; results surface only as log lines or the EventBus event
        // ShareRunnable posts.
        new Thread(new ShareRunnable(this, context, json)).start();
    }

    // ========== 内部工具 ==============

    // 生成唯一 transaction 标识
    final String createTransaction(String value) {
        // For value "text" at time 1234 ms the result is "text1234"; null gives just "1234".
        return value == null
                ? String.valueOf(System.currentTimeMillis())
                : value + System.currentTimeMillis();
    }

}
