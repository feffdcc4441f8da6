/*
 * Reports a device once per install to a registration server and tells the app the outcome through
 * an optional Handler. init stores the keys, mode, context and handler in static fields, checks
 * the network, and when the "launch" flag in the "tracking" preferences is still "0" calls
 * reportDevice. reportDevice builds a DeviceInfo URL and sends an asynchronous GET through OkHttp,
 * and the reply callback sets the flag to "1" so later init calls skip the request. reset puts the
 * flag back to "0". reportDevice reads the static fields, so it is reached only after init has
 * filled them.
 */
package com.ht.htrackingsdklib;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class Tracking {

    private static String appKey;
    private static String appSecret;
    /**
     * Public and non-final, so other code may change it before init; reportDevice reads it only
     * when it builds the request.
     */
    public static String registerUrl = "https://app.tracking.example/apk/reg.php";
    private static String appName = "testingapp";

    static boolean testMode = false;
    static Context appContext;
    static Handler eventHandler;
    /**
     * One client shared by every request; enqueue runs the callbacks on OkHttp's background
     * threads, so the Handler messages are sent from there.
     */
    private final static OkHttpClient httpClient = new OkHttpClient();

    /**
     * 重置上报状态
     */
    public static void reset(Context context){
        // commit writes synchronously, so the flag is "0" when this returns and the next init with
        // network reports again.
        SharedPreferences sp = context.getSharedPreferences("tracking", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("launch", "0");
        editor.commit();
    }

    /**
     * 初始化上报接口
     * 如果没有上传过，会进行新增用户上报
     * @param context 上下文
     * @param eventHandler 上报事件回调
     * @param testMode 测试模式
     * @param appKey appkey
     * @param appSecret appsecret
     * @param appName 上传的应用名称
     */
    public static void init(Context context, Handler eventHandler, boolean testMode, String appKey, String appSecret, String appName){
        Tracking.appKey = appKey;
        Tracking.appSecret = appSecret;
        Tracking.appContext = context;
        Tracking.appName = appName;
        Tracking.eventHandler = eventHandler;
        Tracking.testMode = testMode;
        // Test mode needs a handler. Without one nothing is reported and only a toast is shown.
        // Outside test mode the handler may be null, and then no message is sent.
        if(Tracking.testMode && eventHandler == null){
            Toast.makeText(context, "Error:测试模式Handler不能为空/null", Toast.LENGTH_LONG).show();
        }else{
            if(Tracking.testMode){ Toast.makeText(context, "Tips:正式环境请务必关闭测试模式!", Toast.LENGTH_LONG).show(); }
            // Message codes: 3 means no network, 2 means the request failed or the reply was no
            // number, 0 means the server replied 1, and 1 means any other numeric reply.
            if(!Tracking.isNetworkAvailable(Tracking.appContext)){
                Message m = new Message();
                m.what = 3;
                if(eventHandler != null){ eventHandler.sendMessage(m); }
            }else{
                SharedPreferences sp = Tracking.appContext.getSharedPreferences("tracking", Context.MODE_PRIVATE);
                // Defaults to "0", so a fresh install reports on its first init; any other stored
                // value, such as "1" after a numeric reply, skips the request.
                String launch = sp.getString("launch", "0");
                if(launch.equals("0")){
                    reportDevice();
                }
            }
        }
    }

    /**
     * 设备ID初始化上报接口
     */
    private static void reportDevice(){
        // In test mode every value except the context and URL gets the prefix "testing-"; e.g.
        // appKey "k1" is sent as "testing-k1", and an APK with no channel entry sends "testing-".
        DeviceInfo dInfo = null;
        if(testMode){
            dInfo = new DeviceInfo(Tracking.appContext, Tracking.registerUrl, "testing-"+Tracking.getChannelFromApk(Tracking.appContext),
                    "testing-"+Tracking.appKey, "testing-"+Tracking.appName, "testing-"+Tracking.appSecret);
        }else{
            dInfo = new DeviceInfo(Tracking.appContext, Tracking.registerUrl, Tracking.getChannelFromApk(Tracking.appContext),
                    Tracking.appKey, Tracking.appName, Tracking.appSecret);
        }
        // The request URL is whatever DeviceInfo.toString() returns; a malformed one makes
        // Request.Builder.url throw here, on the thread that called init.
        String requestUrl = dInfo.toString();
        Request request = new Request.Builder().url(requestUrl).build();
        httpClient.newCall(request).enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                Message m = new Message();
                m.what = 2;
                if(Tracking.eventHandler != null){ Tracking.eventHandler.sendMessage(m); }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // string() reads the whole body; trim drops surrounding whitespace, so a body such
                // as "1\n" still counts as reply 1.
                String rspData = response.body().string().trim();
                // The body must be an integer. Any other text (an error page, an empty body) is a
                // failed request.
                int reply;
                try {
                    reply = Integer.parseInt(rspData);
                } catch (NumberFormatException e) {
                    onFailure(call, new IOException("reply is no number: " + rspData));
                    return;
                }
                if(reply == 1){
                    SharedPreferences sp = Tracking.appContext.getSharedPreferences("tracking", Context.MODE_PRIVATE);
                    // Any numeric reply marks the device as reported. Only a failed request
                    // leaves "0" so the next init retries.
                    sp.edit().putString("launch", "1").commit();
                    Message m = new Message();
                    m.what = 0;
                    if(Tracking.eventHandler != null){ Tracking.eventHandler.sendMessage(m); }
                }else{
                    SharedPreferences sp = Tracking.appContext.getSharedPreferences("tracking", Context.MODE_PRIVATE);
                    sp.edit().putString("launch", "1").commit();
                    Message m = new Message();
                    m.what = 1;
                    if(Tracking.eventHandler != null){ Tracking.eventHandler.sendMessage(m); }
                }

            }

        });
    }

    /**
     * 从Apk文件中读取渠道名
     */
    public static String getChannelFromApk(Context context){
        String channel = "";
        // sourceDir is the installed APK's path, which is opened as a zip only to scan its entry
        // names.
        String apkPath = context.getApplicationInfo().sourceDir;
        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(apkPath);
            Enumeration<?> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = ((ZipEntry) entries.nextElement());
                String entryName = entry.getName();
                // Only the first entry whose name starts with "META-INF/mulchannel" is used; when
                // none matches, channel stays empty.
                if (entryName.startsWith("META-INF/mulchannel")) {
                    channel = entryName;
                    break;
                }
            }
        } catch (IOException e) {
            // A read error is only printed, and channel keeps what was found so far, which may be
            // empty.
            e.printStackTrace();
        }finally{
            if(zipFile != null){
                try {
                    zipFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // The part after the first underscore is the channel. E.g. entry
        // "META-INF/mulchannel_abc_def" splits into three parts, and the substring from the first
        // part's length plus one gives "abc_def". An empty name, or one without "_", splits into
        // one part and gives "".
        String[] chSplit = channel.split("_");
        if (chSplit==null || chSplit.length < 2) {
            return "";
        }
        channel = channel.substring(chSplit[0].length()+1);
        return channel;
    }

    /**
     * 判断网络是否可用
     */
    private static boolean isNetworkAvailable(Context context){
        // A null context or no active network gives false; otherwise NetworkInfo.isAvailable
        // decides.
        if(context!=null){
            ConnectivityManager mgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo ni = mgr.getActiveNetworkInfo();
            if(ni != null){
                return ni.isAvailable();
            }
        }
        return false;
    }

}
