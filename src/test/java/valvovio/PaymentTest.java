/*
 * The test calls JavascriptJavaBridge.pay with JSON from payJson, then checks what came back: the
 * results sent to the scripts, read through Scripts.await; the transdata the iAppPay stub logged;
 * the activity the game started; and the purchase event the tracking server got. Each test gets a
 * fresh AppActivity from startTheGame, and tearDown destroys it. The iAppPay stub answers unpaid
 * unless IAppPay.setPayResult was called first, and each answer it is given is used once, so the
 * order of setPayResult and pay calls matters.
 */
package valvovio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evtelin.config.SdkConstants;
import com.hdapay.sdk.HdaPayActivity;
import com.iapppay.sdk.main.IAppPay;
import com.iapppay.sdk.main.IAppPayOrderUtils;
import com.jalveren.fyplatform.AppActivity;
import com.jalveren.fyplatform.Scripts;
import com.jalveren.fyplatform.jsb.JavascriptJavaBridge;
import com.lannodex.bbnpay.mobile.activity.Payh5Activity;
import com.lannodex.bbnpay.mobile.util.SignUtils;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubs.servers.TrackingApiServer;
import valvovio.config.PayConfig;

/**
 * Payment started as the scripts start it, routed to iAppPay, the BBN H5 page or the HDA
 * screen, the result back to the scripts.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentTest {
    private ActivityController<AppActivity> game;
    private Application app;

    @Before
    public void startTheGame() {
        // The list of script calls is static and outlives each test, so it is cleared before the
        // activity is built, or an earlier test's pay results would be counted in this one.
        Cocos2dxJavascriptJavaBridge.evaluated.clear();
        game = Robolectric.buildActivity(AppActivity.class).setup();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        game.pause().stop().destroy();
    }

    /**
     * Builds the order the scripts would send. payType picks the route ("IAPPY" for iAppPay,
     * anything else for BBN or HDA), and the last path segment of notifyUrl picks the keys or the
     * screen. itemName is Base64 text, which is why the tracked purchase reads "100 gold".
     */
    private static String payJson(String payType, String notifyUrl) {
        JSONObject pay = new JSONObject();
        pay.put("userId", "u42");
        pay.put("itemType", 3);
        pay.put("itemPrice", 6.0f);
        pay.put("notifyUrl", notifyUrl);
        pay.put("point", "pt-77");
        pay.put("orderNo", "order-1");
        pay.put("itemName", Base64.encodeToString("100 gold".getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP));
        pay.put("payType", payType);
        return pay.toJSONString();
    }

    /**
     * Blocks until count calls to toJSCmdWxPay have arrived and returns the first argument of
     * each. The count covers every call since the test began, so a third pay in one test waits for
     * 3, not 1.
     */
    private static List<String> payResults(int count) throws InterruptedException {
        List<String> results = new ArrayList<>();
        for (JSONArray call : Scripts.await("JavascriptJavaBridge.toJSCmdWxPay", count)) {
            results.add(call.getString(0));
        }
        return results;
    }

    /** The payment event that reached the tracking server, or null. */
    private static Map<String, String> purchase(TrackingApiServer tracking) {
        // The copy lets the server thread keep adding requests while this loop runs; eventType "3"
        // marks the purchase event.
        for (Map<String, String> request : new ArrayList<>(tracking.requests)) {
            if ("3".equals(request.get("eventType"))) {
                return request;
            }
        }
        return null;
    }

    /** The transdata that reached the iAppPay stand-in. */
    private static String iAppPayTransdata() {
        // Each startPay logs "startPay: " plus its transdata, so the last entry belongs to the
        // latest pay, and cutting the prefix leaves the transdata alone.
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("IAppPay");
        String message = logs.get(logs.size() - 1).msg;
        return message.substring("startPay: ".length());
    }

    @Test
    public void iAppPayOrderIsBuiltFromThePayJsonAndUnpaidGivesResult1() throws Exception {
        // Nothing was set with setPayResult, so the stub answers code 4 (unpaid) and the scripts
        // should get result 1.
        JavascriptJavaBridge.pay(payJson("IAPPY", "https://pay.example/notify/AiBeiNotify"));

        assertEquals("[{\"result\":1}]", payResults(1).toString());
        String transdata = iAppPayTransdata();
        // The stub's sign is the MD5 of the JSON followed by the key, so this passes only if the
        // order was signed with the AlphaChannel key, which the AiBeiNotify name picks.
        assertTrue(IAppPayOrderUtils.checkPayResult(transdata, PayConfig.PayChannels.ChannelKeys.AlphaChannel.publicKey));
        // The transdata value is still URL-encoded inside the signed text, so it is decoded before
        // it is parsed as JSON.
        JSONObject order = JSON.parseObject(URLDecoder.decode(SignUtils.getParmters(transdata).get("transdata"), "UTF-8"));
        assertEquals(PayConfig.PayChannels.ChannelKeys.AlphaChannel.merchantId, order.getString("appid"));
        assertEquals(3, order.getIntValue("waresid"));
        assertEquals("order-1", order.getString("cporderid"));
        assertEquals("u42", order.getString("appuserid"));
        // 6.0f is exact as a float, so a delta of 0 is enough.
        assertEquals(6.0f, order.getFloatValue("price"), 0);
        assertEquals("https://pay.example/notify/AiBeiNotify", order.getString("notifyurl"));
    }

    @Test
    public void notifyNameChoosesTheChannelKeys() throws Exception {
        JavascriptJavaBridge.pay(payJson("IAPPY", "https://pay.example/notify/" + PayConfig.NotifyConfig.aibeiNotifyDsp));
        // The counts 1, 2 and 3 are cumulative; each wait also makes the last IAppPay log belong
        // to the pay just made.
        payResults(1);
        assertTrue(IAppPayOrderUtils.checkPayResult(iAppPayTransdata(), PayConfig.PayChannels.ChannelKeys.BravoChannel.publicKey));

        JavascriptJavaBridge.pay(payJson("IAPPY", "https://pay.example/notify/" + PayConfig.NotifyConfig.aibeiXinyouNotify));
        payResults(2);
        assertTrue(IAppPayOrderUtils.checkPayResult(iAppPayTransdata(), PayConfig.PayChannels.ChannelKeys.GolfChannel.publicKey));

        JavascriptJavaBridge.pay(payJson("IAPPY", "https://pay.example/notify/" + PayConfig.NotifyConfig.youyiAibeiNotify));
        payResults(3);
        assertTrue(IAppPayOrderUtils.checkPayResult(iAppPayTransdata(), PayConfig.PayChannels.ChannelKeys.HotelChannel.publicKey));
    }

    @Test
    public void paidAnswerGivesResult0AndTracksThePurchaseOnATrackedChannel() throws Exception {
        // The channel 304 in the app's metadata is the tracked channel this test needs; the next
        // test removes the key to cover the case with no channel.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putInt("JALVEREN_CHANNEL_SRC_KEY", 304);
        try (TrackingApiServer tracking = new TrackingApiServer()) {
            // Sends tracking calls to the local server so the purchase event can be read back.
            SdkConstants.API_URL = tracking.url("/api/api.php");
            JavascriptJavaBridge.handleWXLogin(null);

            IAppPayOrderUtils paid = new IAppPayOrderUtils();
            paid.setCporderid("order-1");
            // This answer goes to the first pay; it is signed with the AlphaChannel key, so it
            // should check out and give result 0.
            IAppPay.setPayResult(0, paid.getTransdata(PayConfig.PayChannels.ChannelKeys.AlphaChannel.publicKey), "paid");
            JavascriptJavaBridge.pay(payJson("IAPPY", "https://pay.example/notify/AiBeiNotify"));
            // The second pay gets code 0 as well, but its sign was made with another key, so the
            // check fails and the scripts expect result 1.
            IAppPay.setPayResult(0, paid.getTransdata("another key"), "paid");
            JavascriptJavaBridge.pay(payJson("IAPPY", "https://pay.example/notify/AiBeiNotify"));

            assertEquals("[{\"result\":0}, {\"result\":1}]", payResults(2).toString());
            // The purchase reaches the server from another thread, so the test waits for it before
            // reading it.
            Scripts.waitFor(() -> purchase(tracking) != null);
            Map<String, String> purchase = purchase(tracking);
            assertEquals("order-1", purchase.get("cpOrderId"));
            assertEquals("u42", purchase.get("uid"));
            // The float price 6.0f reaches the server as the text "6.0".
            assertEquals("6.0", purchase.get("amount"));
            assertEquals("100 gold", purchase.get("productName"));
        }
    }

    @Test
    public void paidAnswerInAnAppWithoutAChannelGivesResult0() throws Exception {
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.remove("JALVEREN_CHANNEL_SRC_KEY");
        IAppPayOrderUtils paid = new IAppPayOrderUtils();
        paid.setCporderid("order-1");
        IAppPay.setPayResult(0, paid.getTransdata(PayConfig.PayChannels.ChannelKeys.AlphaChannel.publicKey), "paid");

        JavascriptJavaBridge.pay(payJson("IAPPY", "https://pay.example/notify/AiBeiNotify"));

        assertEquals("[{\"result\":0}]", payResults(1).toString());
    }

    @Test
    public void otherPayTypeOpensTheBbnPayPage() throws Exception {
        // A payType other than "IAPPY", with the xjNotify name, opens the BBN H5 page in place of
        // iAppPay.
        JavascriptJavaBridge.pay(payJson("BBN", "https://pay.example/notify/xjNotify"));

        Intent page = shadowOf(game.get()).getNextStartedActivity();
        assertEquals(Payh5Activity.class.getName(), page.getComponent().getClassName());
        // The point field ("pt-77") is sent as transid.
        assertEquals("https://payh5.bbnpay.com/html/pay.php?appid=" + PayConfig.PayChannels.MerchantIds.merchantId
                + "&transid=pt-77&pkname=" + app.getPackageName(), page.getStringExtra("payurl"));
    }

    @Test
    public void hdaNotifyOpensTheHdaScreenWhoseAnswerReachesTheScripts() throws Exception {
        JavascriptJavaBridge.pay(payJson("BBN", "https://pay.example/notify/hdaPayNotify"));

        // The HDA screen is started for a result, so its answer comes back through
        // onActivityResult.
        ShadowActivity.IntentForResult started = shadowOf(game.get()).getNextStartedActivityForResult();
        assertEquals(HdaPayActivity.class.getName(), started.intent.getComponent().getClassName());
        // Setting up the HDA stub runs its onCreate, which sets result 20101 with payCallback
        // {"result":1} and finishes; receiveResult then hands that answer to the game.
        Activity hda = Robolectric.buildActivity(HdaPayActivity.class, started.intent).setup().get();
        shadowOf(game.get()).receiveResult(started.intent, shadowOf(hda).getResultCode(), shadowOf(hda).getResultIntent());

        assertEquals(20100, started.requestCode);
        assertEquals("[{\"result\":1}]", payResults(1).toString());
    }

    @Test
    public void payJsonWithoutItemTypeGivesResult1() throws Exception {
        JSONObject pay = JSON.parseObject(payJson("IAPPY", "https://pay.example/notify/AiBeiNotify"));
        pay.remove("itemType");
        JavascriptJavaBridge.pay(pay.toJSONString());

        assertEquals("[{\"result\":1}]", payResults(1).toString());
        // With no itemType the order never reaches startPay, so the IAppPay tag has no log
        // entries.
        assertEquals(0, ShadowLog.getLogsForTag("IAppPay").size());
    }
}
