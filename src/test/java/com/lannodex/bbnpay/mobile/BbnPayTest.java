/*
 * Robolectric tests of the BBN H5 payment page and of the bbnpay signing utilities. openPayPage
 * calls BbnPay.init with a merchant id on a plain activity, then startPay, and launches
 * Payh5Activity from the intent that startPay started. The tests then drive the page's WebView:
 * the URL it loads, its "AndroidFunction" JavaScript interface and its WebViewClient's URL
 * overriding, and they check whether the page finishes or starts another activity. The last test
 * recomputes BbnpayOrderUtil's MD5 signature from the order's fields and compares it with the one
 * that getTransdata produced.
 */
package com.lannodex.bbnpay.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.webkit.WebView;

import com.lannodex.bbnpay.mobile.activity.AndroidJavaScript;
import com.lannodex.bbnpay.mobile.activity.Payh5Activity;
import com.lannodex.bbnpay.mobile.main.BbnPay;
import com.lannodex.bbnpay.mobile.util.BbnpayOrderUtil;
import com.lannodex.bbnpay.mobile.util.SignUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.math.BigInteger;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;

import org.json.JSONObject;

/**
 * The BBN H5 pay page and the bbnpay utilities.
 */
@RunWith(RobolectricTestRunner.class)
public class BbnPayTest {

    /** The pay page as BbnPay.startPay opens it. */
    private static Payh5Activity openPayPage(String back) {
        // back is the page's return target: "" for none, an http URL for a web page, or any other
        // text taken as an intent action to start.
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        BbnPay.init(game, "merchant-1");
        BbnPay.startPay(game, "https://payh5.example/pay.php", "trans-9", back);
        Intent page = shadowOf(game).getNextStartedActivity();
        // setup() takes the page through create to visible, so its WebView has loaded the pay URL
        // before the tests read it.
        return Robolectric.buildActivity(Payh5Activity.class, page).setup().get();
    }

    private static WebView webView(Payh5Activity page) {
        // The WebView is the first child of the first child of the content view; any change to the
        // page's layout breaks these helpers.
        return (WebView) ((android.view.ViewGroup) ((android.view.ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
    }

    private static AndroidJavaScript androidFunction(Payh5Activity page) {
        // The object the page registered with addJavascriptInterface under "AndroidFunction",
        // which the page's scripts call.
        return (AndroidJavaScript) shadowOf(webView(page)).getJavascriptInterface("AndroidFunction");
    }

    @Test
    public void payPageLoadsThePayUrl() {
        Payh5Activity page = openPayPage("");

        // The pay URL gets the merchant id, the transaction id and this app's package name
        // appended as appid, transid and pkname.
        assertEquals("https://payh5.example/pay.php?appid=merchant-1&transid=trans-9&pkname=" + page.getPackageName(),
                shadowOf(webView(page)).getLastLoadedUrl());
    }

    @Test
    public void androidFunctionCallsCloseThePageOrGoToTheApp() {
        Payh5Activity back = openPayPage("");
        androidFunction(back).backKeydown();
        assertTrue(back.isFinishing());

        Payh5Activity close = openPayPage("");
        androidFunction(close).back_mtch();
        assertTrue(close.isFinishing());

        Payh5Activity toWebPage = openPayPage("https://shop.example/done");
        // With an http return target gotoapp only closes the page and starts nothing.
        androidFunction(toWebPage).gotoapp();
        assertTrue(toWebPage.isFinishing());
        assertNull(shadowOf(toWebPage).getNextStartedActivity());

        Payh5Activity toApp = openPayPage("BBNPAY_BACK_TO_GAME");
        // Any other return target is started as an intent action before the page finishes.
        androidFunction(toApp).gotoapp();
        assertTrue(toApp.isFinishing());
        assertEquals("BBNPAY_BACK_TO_GAME", shadowOf(toApp).getNextStartedActivity().getAction());
    }

    @Test
    public void backKeyFromThePageScriptIsHandledOnTheUiThread() throws InterruptedException {
        Payh5Activity page = openPayPage("");
        // The call comes from a thread other than the main one, as calls from the page's scripts
        // do.
        Thread bridge = new Thread(() -> androidFunction(page).backKeydown());
        bridge.start();
        bridge.join();
        // Not finished yet: the back handling was posted to the main looper and only runs once the
        // looper is idled.
        assertFalse(page.isFinishing());

        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.isFinishing());
    }

    @Test
    public void telLinkOrReturnThatNoAppTakesLeavesThePageSafely() {
        Payh5Activity page = openPayPage("BBNPAY_NO_SUCH_APP");
        // From here on starting an activity that nothing resolves throws, so neither the tel: link
        // nor the BBNPAY_NO_SUCH_APP action has a handler.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        WebView webView = webView(page);

        // The link is still reported as handled, and the failed start must not close or crash the
        // page.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "tel:95000"));
        assertFalse(page.isFinishing());
        androidFunction(page).gotoapp();
        assertTrue(page.isFinishing());
    }

    @Test
    public void weixinAndTelLinksOpenTheirApps() {
        Payh5Activity page = openPayPage("");
        WebView webView = webView(page);

        // A weixin: link is handed to another app as ACTION_VIEW on the same URI, and the WebView
        // does not load it.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "weixin://wap/pay?prepayid=p1"));
        Intent wechat = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, wechat.getAction());
        assertEquals("weixin://wap/pay?prepayid=p1", wechat.getDataString());

        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "tel:95000"));
        assertEquals("tel:95000", shadowOf(page).getNextStartedActivity().getDataString());

        // An ordinary https link returns false and keeps loading inside the WebView.
        assertFalse(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "https://payh5.example/next"));
        assertFalse(page.isFinishing());
        // A URL with the /html/back-ios-app path closes the page.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "http://back.example/html/back-ios-app");
        assertTrue(page.isFinishing());
    }

    @Test
    public void withoutNetworkThePageAsksForItAndCloses() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network, so the page opens with an alert dialog rather than loading.
        shadowOf(cm).setActiveNetworkInfo(null);
        Payh5Activity page = openPayPage("");

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(" 请先打开网络。", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The dialog's positive button closes the page, and the close takes effect once the main
        // looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.isFinishing());
    }

    @Test
    public void orderTransdataIsSignedAndParsesBack() throws Exception {
        BbnpayOrderUtil order = new BbnpayOrderUtil();
        order.setAppid("app1");
        order.setAppuserid("u1");
        order.setGoodid(7);
        order.setGoodName("gold");
        order.setMoney(600);
        order.setPcOrderid("o1");
        order.setPcPrivate("p1");
        order.setNotifyUrl("https://n.example/notify");

        // getTransdata("secret") returns a query string that getParmters splits into transdata,
        // sign and signtype.
        Map<String, String> params = SignUtils.getParmters(order.getTransdata("secret"));

        // The signed text is every field as key=value in alphabetical key order, joined by &, with
        // &key= and the key appended; the util adds currency CHY itself, and appuserid and
        // pcPrivate are sent as pcuserid and pcprivateinfo.
        String signed = "appid=app1&currency=CHY&goodsid=7&goodsname=gold&money=600&notifyurl=https://n.example/notify"
                + "&pcorderid=o1&pcprivateinfo=p1&pcuserid=u1&key=secret";
        byte[] md5 = MessageDigest.getInstance("MD5").digest(signed.getBytes(StandardCharsets.UTF_8));
        // %032x gives lowercase hex padded to 32 digits, so a digest with leading zero bytes still
        // matches.
        assertEquals(String.format("%032x", new BigInteger(1, md5)), params.get("sign"));
        assertEquals("MD5", params.get("signtype"));
        // transdata is URL-encoded JSON, so it is decoded before parsing, and money comes back as
        // the number 600.
        JSONObject transdata = new JSONObject(URLDecoder.decode(params.get("transdata"), "UTF-8"));
        assertEquals("o1", transdata.getString("pcorderid"));
        assertEquals(600, transdata.getInt("money"));
        assertEquals("CHY", transdata.getString("currency"));
    }
}
