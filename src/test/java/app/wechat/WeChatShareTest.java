/*
 * Checks that JavascriptJavaBridge.share turns a script's JSON into the request that reaches the
 * WeChat app, under Robolectric. Each test clears recorded script calls and starts AppActivity.
 * Without the WeChat package, a share answers the script through toJSCmdLogin; with it installed,
 * the test reads each started intent back as a SendMessageToWX.Req. Text fields in the share JSON
 * are Base64, and images come from an HTTP server the test runs on the loopback address.
 */
package app.wechat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.util.Base64;

import com.jalveren.fyplatform.AppActivity;
import com.jalveren.fyplatform.Scripts;
import com.jalveren.fyplatform.jsb.JavascriptJavaBridge;
import com.sun.net.httpserver.HttpServer;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBitmapFactory;

import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.util.Arrays;

/**
 * WeChat share, started as the scripts start it.
 */
@RunWith(RobolectricTestRunner.class)
public class WeChatShareTest {
    private ActivityController<AppActivity> game;
    private Application app;

    @Before
    public void startTheGame() {
        // Script calls are static, so this clear keeps the await count in the no-WeChat test at
        // exactly one.
        Cocos2dxJavascriptJavaBridge.evaluated.clear();
        game = Robolectric.buildActivity(AppActivity.class).setup();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        game.pause().stop().destroy();
    }

    private void installWeChat() {
        // Only the presence of the package name matters; the PackageInfo carries nothing else.
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(app.getPackageManager()).installPackage(wechat);
    }

    /** The request that reached WeChat (the share runs on its own thread). */
    private SendMessageToWX.Req sentToWeChat() throws InterruptedException {
        // The one-element array lets the lambda pass the intent out. Each call consumes one
        // started intent, so consecutive shares are read back in the order they were sent.
        Intent[] intent = new Intent[1];
        Scripts.waitFor(() -> (intent[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertNotNull(intent[0]);
        return new SendMessageToWX.Req(intent[0].getExtras());
    }

    /**
     * NO_WRAP keeps the text on one line so it can sit inside a JSON string; the bytes use the
     * platform's default charset.
     */
    private static String base64(String text) {
        return Base64.encodeToString(text.getBytes(), Base64.NO_WRAP);
    }

    /**
     * A type "3" text share with no WeChat package answers -200 through toJSCmdLogin, the same
     * channel login results use.
     */
    @Test
    public void shareWithoutWeChatAppGivesMinus200() throws InterruptedException {
        JavascriptJavaBridge.share("{\"type\":\"3\",\"tag\":0,\"description\":\"" + base64("hi") + "\"}");

        Scripts.await("JavascriptJavaBridge.toJSCmdLogin", 1);
        assertEquals(Arrays.asList("{\"result\":-200}"), Scripts.logins());
    }

    @Test
    public void eachShareTypeReachesWeChatAsItsMessage() throws Exception {
        installWeChat();
        // A 300 by 200 solid blue PNG, served for every path under "/" except "/page".
        Bitmap picture = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.BLUE);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        // Port 0 lets the system choose a free port, which is read back for imageUrl.
        HttpServer images = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        images.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, png.size());
            exchange.getResponseBody().write(png.toByteArray());
            exchange.close();
        });
        images.createContext("/page", exchange -> {
            // The declared length 5 matches the five bytes of "<p/>\n", HTML that decodes to no
            // image.
            exchange.sendResponseHeaders(200, 5);
            exchange.getResponseBody().write("<p/>\n".getBytes());
            exchange.close();
        });
        images.start();
        String imageUrl = "http://127.0.0.1:" + images.getAddress().getPort() + "/picture.png";
        try {
            // Type "1" is a link: tag 1 sends it to the timeline scene, title and description
            // arrive decoded from Base64, data1 becomes the webpage URL, and the image becomes a
            // non-empty thumbnail.
            JavascriptJavaBridge.share("{\"type\":\"1\",\"tag\":1,\"data1\":\"https://game.example/invite\",\"title\":\""
                    + base64("Come and play") + "\",\"description\":\"" + base64("Gold toads") + "\",\"imageUrl\":\"" + imageUrl + "\"}");
            SendMessageToWX.Req link = sentToWeChat();
            assertEquals(SendMessageToWX.Req.WXSceneTimeline, link.scene);
            assertEquals("Come and play", link.message.title);
            assertEquals("Gold toads", link.message.description);
            assertEquals("https://game.example/invite", ((WXWebpageObject) link.message.mediaObject).webpageUrl);
            assertTrue(link.message.thumbData.length > 0);

            // Type "2" is an image taken from imgurl: tag 0 sends it to the session scene, and its
            // thumbnail is non-empty and at most ImageCompressor.MAX_IMAGE_BYTES.
            JavascriptJavaBridge.share("{\"type\":\"2\",\"tag\":0,\"imgurl\":\"" + imageUrl + "\"}");
            SendMessageToWX.Req image = sentToWeChat();
            assertEquals(SendMessageToWX.Req.WXSceneSession, image.scene);
            assertTrue(((WXImageObject) image.message.mediaObject).imageData.length > 0);
            assertTrue(image.message.thumbData.length > 0 && image.message.thumbData.length <= ImageCompressor.MAX_IMAGE_BYTES);

            // a thumbnail that is no image (Android decodes it to null): the link goes without one
            ShadowBitmapFactory.setAllowInvalidImageData(false);
            // Empty title and description are allowed; the thumbnail URL points at "/page".
            JavascriptJavaBridge.share("{\"type\":\"1\",\"tag\":0,\"data1\":\"https://game.example/invite\",\"title\":\"\",\"description\":\"\",\"imageUrl\":\""
                    + imageUrl.replace("/picture.png", "/page") + "\"}");
            assertNull(sentToWeChat().message.thumbData);
        } finally {
            // Stopped in finally so the port is released even when an assertion fails; 0 means no
            // grace delay.
            images.stop(0);
        }

        // Sent after the image server has stopped, since a text share downloads nothing; "hi"
        // becomes both the text object and the description.
        JavascriptJavaBridge.share("{\"type\":\"3\",\"tag\":0,\"description\":\"" + base64("hi") + "\"}");
        SendMessageToWX.Req text = sentToWeChat();
        assertEquals("hi", ((WXTextObject) text.message.mediaObject).text);
        assertEquals("hi", text.message.description);
    }
}
