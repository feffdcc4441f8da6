/*
 * Performs one WeChat share on the thread WxShareHelper.share starts. It resolves the app id from
 * the channel, creates and registers an api through WxApiHolder, and stops with a no_thr_app event
 * if WeChat is missing. It then parses the JSON and builds a webpage, image or text message for a
 * chat or the timeline. Resolved values are written into the shared WxShareHelper instead of local
 * variables. JSON errors and failed image loads are printed, and the share is then dropped or sent
 * without a thumbnail.
 */
package app.wechat;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import java.io.InputStream;
import java.net.URL;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import sdk.result.ErrorInfo;
import sdk.event.ResultEvent;
import core.util.ChannelUtils;

class ShareRunnable implements Runnable {

    final WxShareHelper owner;
    final Activity activity;
    final String json;

    ShareRunnable(WxShareHelper owner, Activity activity, String json) {
        this.owner = owner;
        this.activity = activity;
        this.json = json;
    }

    @Override
    public void run () {
        Log.w(WxShareHelper.LOG_TAG, "WXShare33333");
        // The channel is read with the same key the login code uses, and the mapping below matches
        // WxLoginHelper.startLogin, so a channel shares under the same app id it authorizes with.
        owner.channel = String.valueOf(ChannelUtils.getChannel(activity, "JALVEREN_CHANNEL_SRC_KEY"));
        // The default branch leaves owner.appId untouched. An unlisted channel therefore reuses an
        // app id set by an earlier share on this singleton, and the run returns below only when
        // none was ever set.
        switch (owner.channel) {
            case "8000":
                owner.appId = "YOUR_WX_APP_ID_2";
                break;
            case "304":
                owner.appId = "YOUR_WX_APP_ID_1";
                break;
            case "8001":
            case "646":
            case "349":
            case "359":
                owner.appId = "YOUR_WX_APP_ID_3";
                break;
            default:
                break;
        }
        if (owner.appId.isEmpty()) {
            return;
        }

        // 创建微信 API 实例并注册
        owner.api = WxApiHolder.getInstance().createApi(activity, owner.appId);
        Log.w(WxShareHelper.LOG_TAG, "WXShare44444");
        // 检查微信客户端是否安装
        if (!owner.api.isWXAppInstalled()) {
            Log.w(WxShareHelper.LOG_TAG, "no_thr_app");
            EventBus.getDefault().post(new ResultEvent(new ErrorInfo(-200, "no_thr_app"), 101, owner.channel));
            return;
        }

        try {
            // A missing type or tag throws JSONException into the outer catch before anything is
            // sent.
            JSONObject jsonMap = new JSONObject(json);

            owner.type = jsonMap.getString("type");
            // tag 0 selects the chat session scene; any other value selects the timeline.
            owner.tag = jsonMap.getInt("tag");
            Log.w(WxShareHelper.LOG_TAG, "WXShare66666" + owner.tag);
            // type参数：1、链接 2、图片 其他为文本
            // 根据类型分别构建分享消息
            if (owner.type.equals("1")) {
                WXWebpageObject webpage = new WXWebpageObject();
                // A missing data1, title, description or imageUrl also aborts through the outer
                // catch, so no request is sent.
                webpage.webpageUrl = jsonMap.getString("data1");//data1表示链接

                Log.w(WxShareHelper.LOG_TAG, "WXShare777" + webpage.webpageUrl);
                WXMediaMessage msg = new WXMediaMessage(webpage);
                // title and description arrive Base64 encoded and are decoded into strings with
                // the platform default charset.
                msg.title = new String(Base64.decode(jsonMap.getString("title").getBytes(), Base64.DEFAULT));
                msg.description = new String(Base64.decode(jsonMap.getString("description").getBytes(), Base64.DEFAULT));

                String url = jsonMap.getString("imageUrl");

                //从网络取缩略图
                try (InputStream in = new URL(url).openStream()) {
                    // Any failure while fetching, decoding or scaling the thumbnail is caught
                    // below, and the webpage is then shared without thumbData.
                    Bitmap thumb = BitmapFactory.decodeStream(in);

                    // Scaling to THUMB_SIZE by THUMB_SIZE, 150x150, first makes the crop in
                    // cropSquareJpeg cover the whole image.
                    Bitmap bitmap = Bitmap.createScaledBitmap(thumb, WxShareHelper.THUMB_SIZE, WxShareHelper.THUMB_SIZE, true);
                    thumb.recycle();
                    // The scaled bitmap is recycled inside cropSquareJpeg because autoRecycle is
                    // true.
                    msg.thumbData = ImageCompressor.cropSquareJpeg(bitmap, true);
                } catch (Exception e) {

                    e.printStackTrace();
                }


                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = owner.createTransaction("webpage");
                req.message = msg;
                req.scene = owner.tag ==0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;

                Log.w(WxShareHelper.LOG_TAG, "wx share req ret = " + owner.api.sendReq(req));
                Log.w(WxShareHelper.LOG_TAG, "WXShare5555");
            } else if (owner.type.equals("2")) {
                //////////////图片
                try {
                    // imgurl is a different key from the imageUrl read by the webpage branch.
                    String imageurl = jsonMap.getString("imgurl");
                    Log.w(WxShareHelper.LOG_TAG, "WxParamKey.WxShareType.IMAGE: imageurl->" + imageurl);
                    Bitmap bitmap = null;
                    if (!TextUtils.isEmpty(imageurl)) {
                        // A value containing "http" is fetched over the network; any other value
                        // is opened as a name inside the app's assets.
                        if (imageurl.contains("http")) {
                            try (InputStream in = new URL(imageurl).openStream()) {
                                bitmap = BitmapFactory.decodeStream(in);
                            }
                        } else {
                            try (InputStream in = activity.getApplicationContext().getResources().getAssets().open(imageurl)) {
                                bitmap = BitmapFactory.decodeStream(in);
                            }
                        }
                    }
                    WXImageObject imgObj = new WXImageObject(bitmap);
                    WXMediaMessage msg = new WXMediaMessage();
                    msg.mediaObject = imgObj;

                    // 设置缩略图
                    Bitmap thumbBitmap = Bitmap.createScaledBitmap(bitmap, WxShareHelper.THUMB_SIZE, WxShareHelper.THUMB_SIZE, true);
                    bitmap.recycle();
                    // The thumbnail format follows imageurl: a name containing ".png" gives PNG,
                    // anything else gives JPEG, and quality is lowered toward 32 KB.
                    msg.thumbData = ImageCompressor.compressToLimit(thumbBitmap, imageurl, true);

                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    req.transaction = "img" + System.currentTimeMillis();
                    req.message = msg;
                    req.scene = owner.tag ==0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;

                    Log.w(WxShareHelper.LOG_TAG, "wx share req ret2 = " + owner.api.sendReq(req));

                    Log.w(WxShareHelper.LOG_TAG, "WxParamKey.WxShareType.IMAGE: succ");
                } catch (Exception e) {
                    // Any exception from loading, scaling or sending is printed here; no request
                    // is sent if it comes first, and no event is posted.
                    e.printStackTrace();
                }
            }
            else {
                //////////////文本

                WXTextObject textObj = new WXTextObject();
                // The same Base64 description supplies both the message text and its description.
                textObj.text = new String(Base64.decode(jsonMap.getString("description").getBytes(), Base64.DEFAULT));

                WXMediaMessage msg = new WXMediaMessage();
                msg.mediaObject = textObj;
                msg.description = new String(Base64.decode(jsonMap.getString("description").getBytes(), Base64.DEFAULT));

                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = owner.createTransaction("text");
                req.message = msg;
                req.scene = owner.tag == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;

                Log.w(WxShareHelper.LOG_TAG, "wx share req ret3 = " +owner.api.sendReq(req));
                Log.w(WxShareHelper.LOG_TAG, "WXShare5555");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
