package app.wechat;

import android.content.Context;
import android.util.Log;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信 API 管理类
 * 负责创建和注册微信 IWXAPI 实例
 */
public class WxApiHolder {
    private static WxApiHolder instance = null;
    private static final String LOG_TAG = "pu->wx_init";

    private WxApiHolder() {}

    public static synchronized WxApiHolder getInstance() {
        if (instance == null) {
            instance = new WxApiHolder();
        }
        return instance;
    }

    /**
     * 创建 IWXAPI 实例，并向微信注册 appId
     * @param context  上下文
     * @param appId    微信 AppId
     * @return         已注册的 IWXAPI 实例
     */
    public IWXAPI createApi(Context context, String appId) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, appId, false);
        api.registerApp(appId);
        Log.w(LOG_TAG, "registerApp success:iwxapi->" + api.toString());
        return api;
    }
}
