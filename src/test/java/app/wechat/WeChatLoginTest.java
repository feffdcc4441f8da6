/*
 * Drives WeChat login and logout end to end under Robolectric: each test starts AppActivity,
 * points WxTokenHelper.apiHost at a fresh WeChatApiServer, then either delivers a WeChat response
 * to an entry activity or calls JavascriptJavaBridge directly. Results are read back from three
 * places: the toJSCmdLogin payloads that Scripts collects, the SharedPrefs keys holding the token
 * and openid, and the ordered paths the server received. Recorded script calls are cleared before
 * each test, so the counts passed to Scripts.await start from zero every time. tearDown destroys
 * the activity and closes whichever server the test ended with.
 */
package app.wechat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.jalveren.fyplatform.AppActivity;
import com.jalveren.fyplatform.Scripts;
import com.jalveren.fyplatform.jsb.JavascriptJavaBridge;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.wellalin.channel.ThrChannelSdk;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import core.util.SharedPrefs;
import stubs.servers.WeChatApiServer;

/**
 * WeChat login and logout, started as the scripts start them, answered by WeChat through the
 * entry activities, with WeChat's API as the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class WeChatLoginTest {
    private ActivityController<AppActivity> game;
    /**
     * Replaced in one test by a subclass; the field always names the current server so tearDown
     * closes the right one.
     */
    private WeChatApiServer server;
    private Application app;

    @Before
    public void startTheGame() throws Exception {
        // Evaluations are static and outlive a test, so without this clear the awaited counts
        // would include the last test's calls.
        Cocos2dxJavascriptJavaBridge.evaluated.clear();
        server = new WeChatApiServer();
        // server.url("") is the server's base address; every WeChat API path the code requests is
        // resolved against this host.
        WxTokenHelper.apiHost = server.url("");
        game = Robolectric.buildActivity(AppActivity.class).setup();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        // The whole lifecycle is run down so the next test's AppActivity is the only live one.
        game.pause().stop().destroy();
        server.close();
    }

    /** WeChat hands its answer to the app's entry activity the way its SDK sends it. */
    private void wechatAnswers(Class<? extends Activity> entry, BaseResp resp) {
        // The response is serialized into a Bundle and sent through the SDK's own MMessageActV2
        // send to this package and the given entry class. The send only records a started
        // activity, so the test takes that intent back from the shadow application, adds the token
        // extra, and builds the entry activity from it; the entry's creation then handles the
        // response.
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = entry.getName();
        args.content = "weixin://sendresp?appid=" + app.getPackageName();
        args.bundle = bundle;
        MMessageActV2.send(app, args);
        Intent intent = shadowOf(app).getNextStartedActivity().putExtra("wx_token_key", "com.tencent.mm.openapi.token");
        Robolectric.buildActivity(entry, intent).setup();
    }

    /**
     * The state is fixed to "thr_login_for_PU" for every answer, and the cancel test passes a null
     * code.
     */
    private static SendAuth.Resp authAnswer(int errCode, String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        resp.state = "thr_login_for_PU";
        return resp;
    }

    /**
     * Keeps the order of arrival, so equality with a list checks both which endpoints were called
     * and their sequence.
     */
    private List<String> serverPaths() {
        List<String> paths = new ArrayList<>();
        for (Map<String, String> request : server.requests) {
            paths.add(request.get("path"));
        }
        return paths;
    }

    /**
     * Puts an issued token's access_token and openid under the keys login reads, so the app
     * behaves as after an earlier login; the refresh token is not stored here.
     */
    private void storeToken(JSONObject token) {
        SharedPrefs.put(app, "key_thr_access_token", token.getString("access_token"));
        SharedPrefs.put(app, "key_thr_openid", token.getString("openid"));
    }

    /**
     * Each auth code is exchanged for a token and then used for userinfo, so two answers give four
     * requests in pairs. The login's userid is the unionid, and the stored openid is the later
     * login's ("openid-c304"). The await counts are cumulative: 1, then 2.
     */
    @Test
    public void wechatAuthAnswerToEitherEntryLogsTheUserIn() throws InterruptedException {
        wechatAnswers(com.jalveren.goldtoadfish.wxapi.WXEntryActivity.class, authAnswer(0, "c8000"));
        Scripts.await("JavascriptJavaBridge.toJSCmdLogin", 1);
        wechatAnswers(com.jalveren.goldtoadfish.baitui304.wxapi.WXEntryActivity.class, authAnswer(0, "c304"));
        Scripts.await("JavascriptJavaBridge.toJSCmdLogin", 2);

        Scripts.assertJson("{\"result\":0,\"userid\":\"unionid-c8000\",\"openid\":\"openid-c8000\"}", Scripts.logins().get(0));
        Scripts.assertJson("{\"result\":0,\"userid\":\"unionid-c304\",\"openid\":\"openid-c304\"}", Scripts.logins().get(1));
        assertEquals("openid-c304", SharedPrefs.get(app, "key_thr_openid"));
        assertEquals(Arrays.asList("/sns/oauth2/access_token", "/sns/userinfo", "/sns/oauth2/access_token", "/sns/userinfo"), serverPaths());
    }

    /**
     * A cancel gives result -100 and never reaches the server; the 500 ms idle lets any work
     * posted on the main looper run first.
     */
    @Test
    public void cancelledAuthGivesMinus100() throws InterruptedException {
        wechatAnswers(com.jalveren.goldtoadfish.wxapi.WXEntryActivity.class, authAnswer(BaseResp.ErrCode.ERR_USER_CANCEL, null));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        Scripts.await("JavascriptJavaBridge.toJSCmdLogin", 1);
        assertEquals(Arrays.asList("{\"result\":-100}"), Scripts.logins());
        assertEquals(0, server.requests.size());
    }

    /**
     * Nothing is stored and no WeChat package is installed in this test, so login answers -200
     * without any server request.
     */
    @Test
    public void loginWithoutWeChatAppGivesMinus200() throws InterruptedException {
        JavascriptJavaBridge.handleWXLogin(null);

        Scripts.await("JavascriptJavaBridge.toJSCmdLogin", 1);
        assertEquals(Arrays.asList("{\"result\":-200}"), Scripts.logins());
    }

    /**
     * With a stored token, login checks it at /sns/auth and goes straight to /sns/userinfo, with
     * no code exchange.
     */
    @Test
    public void storedTokenIsCheckedInsteadOfAnAuthAndLogoutClearsIt() throws InterruptedException {
        storeToken(server.issue("c5"));

        JavascriptJavaBridge.handleWXLogin(null);
        Scripts.await("JavascriptJavaBridge.toJSCmdLogin", 1);
        Scripts.assertJson("{\"result\":0,\"userid\":\"unionid-c5\",\"openid\":\"openid-c5\"}", Scripts.logins().get(0));
        assertEquals(Arrays.asList("/sns/auth", "/sns/userinfo"), serverPaths());

        // Logout is asserted right after the call with no wait, so the prefs are cleared
        // synchronously.
        JavascriptJavaBridge.handleWXLogout();
        assertNull(SharedPrefs.get(app, "key_thr_access_token"));
        assertNull(SharedPrefs.get(app, "key_thr_openid"));
    }

    /**
     * The stored access token is replaced by one the server does not know, so the check fails and
     * the stored refresh token gets a new one. The path order auth, refresh_token, userinfo shows
     * that sequence.
     */
    @Test
    public void expiredTokenIsRefreshed() throws InterruptedException {
        JSONObject token = server.issue("c6");
        token.put("access_token", "AT-expired");
        storeToken(token);
        SharedPrefs.put(app, "key_thr_refresh_token", token.getString("refresh_token"));

        JavascriptJavaBridge.handleWXLogin(null);

        Scripts.await("JavascriptJavaBridge.toJSCmdLogin", 1);
        Scripts.assertJson("{\"result\":0,\"userid\":\"unionid-c6\",\"openid\":\"openid-c6\"}", Scripts.logins().get(0));
        assertEquals(Arrays.asList("/sns/auth", "/sns/oauth2/refresh_token", "/sns/userinfo"), serverPaths());
    }

    @Test
    public void userInfoWithoutUnionidGivesMinus300AndANewLogin() throws Exception {
        // Every body this server sends has "unionid" renamed, so userinfo carries no unionid;
        // apiHost must be re-pointed and the token issued by this new server.
        server.close();
        server = new WeChatApiServer() {
            @Override
            protected Answer answer(String path, Map<String, String> params) {
                Answer answer = super.answer(path, params);
                return new Answer(answer.status(), answer.body().replace("unionid", "nickname2"));
            }
        };
        WxTokenHelper.apiHost = server.url("");
        storeToken(server.issue("c7"));

        JavascriptJavaBridge.handleWXLogin(null);

        // Two results are awaited: -300 for the missing unionid, then -200 from the fresh login
        // attempt that follows with no WeChat app. The stored access token is gone by then.
        Scripts.await("JavascriptJavaBridge.toJSCmdLogin", 2);
        assertEquals(Arrays.asList("{\"result\":-300}", "{\"result\":-200}"), Scripts.logins());
        assertNull(SharedPrefs.get(app, "key_thr_access_token"));
    }

    /** A new process: no login has set the channel SDK's activity yet. */
    private static void newProcess() throws Exception {
        // Clears the static field by reflection; the null target is allowed because the field is
        // static.
        Field activity = ThrChannelSdk.class.getDeclaredField("currentActivity");
        activity.setAccessible(true);
        activity.set(null, null);
    }

    /**
     * queryUser with an empty string answers {"result":0} through the callback and clears both
     * stored keys before returning, with no await.
     */
    @Test
    public void logoutBeforeAnyLoginClearsTheTokenAndAnswers() throws Exception {
        newProcess();
        storeToken(server.issue("c8"));
        List<String> results = new ArrayList<>();

        ThrChannelSdk.getInstance().queryUser(game.get(), "", results::add);

        assertEquals(Arrays.asList("{\"result\":0}"), results);
        assertNull(SharedPrefs.get(app, "key_thr_access_token"));
        assertNull(SharedPrefs.get(app, "key_thr_openid"));
    }

    @Test
    public void loginWithoutAWeChatChannelAnswersFailure() throws Exception {
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.remove("JALVEREN_CHANNEL_SRC_KEY");
        List<String> results = new ArrayList<>();

        ThrChannelSdk.getInstance().login(game.get(), null, results::add);
        ThrChannelSdk.getInstance().pay(game.get(), null, results::add);

        assertEquals(Arrays.asList("{\"result\":0}", "{\"result\":1}"), results);
        assertEquals(0, server.requests.size());
    }
}
