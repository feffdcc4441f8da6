/*
 * Robolectric tests of ThrChannelSdk's login entry points against a local AccountCheckServer. Each
 * test builds a LoginRequest whose loginJson carries the check URL under "userSdkUrl", calls the
 * SDK with a callback that appends each answer to results, and waits on the main looper for the
 * answers. The server records the posted parameters in requests and, for user uc1, answers with
 * the account id acc-uc1. setUp clears the static BaseSdk.lastAccountId so each test sees only its
 * own login's effect, and tearDown closes the server.
 */
package com.jalveren.platform;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.jalveren.fyplatform.Scripts;
import com.jalveren.platform.entity.LoginRequest;
import com.jalveren.platform.net.SignUtil;
import com.wellalin.channel.ThrChannelSdk;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubs.servers.AccountCheckServer;
import stubs.servers.StubServer;

/**
 * The account-check logins of the channel SDK, against the stand-in account server.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountCheckTest {
    /**
     * The SDK is a singleton shared by every test in this JVM.
     */
    private final ThrChannelSdk sdk = ThrChannelSdk.getInstance();
    private final List<String> results = new ArrayList<>();
    /**
     * Each answer is stored as text, so results.toString() gives the bracketed list that the tests
     * compare.
     */
    private final ResultCallback callback = results::add;
    private Activity activity;
    private AccountCheckServer server;

    @Before
    public void setUp() throws IOException {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The server signs with BaseSdk.SIGN_KEY; the failure test shows that a server built with
        // another key gets result 1.
        server = new AccountCheckServer(BaseSdk.SIGN_KEY);
        BaseSdk.lastAccountId = "";
    }

    @After
    public void tearDown() {
        server.close();
    }

    private static LoginRequest request(String url) {
        LoginRequest request = new LoginRequest();
        request.userId = "uc1";
        request.sessionId = "session-1";
        request.accountId = "a7";
        request.appId = "app-3";
        request.sdkType = "12";
        // Only userSdkUrl is read from loginJson by these checks; the URL decides which server is
        // asked.
        request.loginJson = "{\"userSdkUrl\":\"" + url + "\"}";
        return request;
    }

    /** The callback's answers, once it has had that many (they come on the main looper). */
    private List<String> await(int count) throws InterruptedException {
        // waitFor gives up after about 5 s without failing, so a short list is caught by the
        // caller's assertions instead.
        Scripts.waitFor(() -> results.size() >= count);
        return results;
    }

    @Test
    public void accountCheckAnswersTheServersAccountId() throws InterruptedException {
        sdk.loginWithAccountCheck(activity, "app-3", request(server.url("/check")), callback);

        assertEquals("[{\"result\":0,\"userid\":\"acc-uc1\"}]", await(1).toString());
        assertEquals("acc-uc1", BaseSdk.lastAccountId);
        Map<String, String> posted = server.requests.get(0);
        // Account check posts the request's userId under KEY_UC_USERNAME, plus session id, app id
        // and the ACCOUNT_CHECK_TYPE type.
        assertEquals("uc1", posted.get(BaseSdk.KEY_UC_USERNAME));
        assertEquals("session-1", posted.get(BaseSdk.KEY_SESSION_ID));
        assertEquals("app-3", posted.get("appId"));
        assertEquals(SignUtil.ACCOUNT_CHECK_TYPE, posted.get("type"));
    }

    @Test
    public void accountIdCheckAnswersTheServersAccountID() throws InterruptedException {
        sdk.loginWithAccountIdCheck(activity, "app-3", request(server.url("/check")), callback);

        assertEquals("[{\"result\":0,\"userid\":\"acc-uc1\"}]", await(1).toString());
        assertEquals("acc-uc1", BaseSdk.lastAccountId);
    }

    @Test
    public void sdkTokenCheckAnswersTheRequestsOwnAccountId() throws InterruptedException {
        sdk.loginWithSdkToken(activity, "app-3", request(server.url("/check")), callback);

        // The token check answers with the request's own accountId, a7, and leaves lastAccountId
        // as setUp left it.
        assertEquals("[{\"result\":0,\"userid\":\"a7\"}]", await(1).toString());
        assertEquals("", BaseSdk.lastAccountId);
        // Here KEY_UC_USERNAME carries accountId, not userId, and the sdkType is posted under
        // KEY_SDK.
        assertEquals("a7", server.requests.get(0).get(BaseSdk.KEY_UC_USERNAME));
        assertEquals("12", server.requests.get(0).get(BaseSdk.KEY_SDK));
        assertEquals(SignUtil.SDK_TOKEN_TYPE, server.requests.get(0).get("type"));
    }

    @Test
    public void refusedUnreadableOrUnreachableChecksAnswerResult1() throws Exception {
        try (AccountCheckServer otherKey = new AccountCheckServer("another key");
             StubServer busy = new StubServer() {
                 @Override
                 protected Answer answer(String path, Map<String, String> params) {
                     // Answers every path with status 200 and an HTML body, which is not a
                     // readable check result.
                     return new Answer(200, "<html>busy</html>");
                 }
             }) {
            sdk.loginWithAccountCheck(activity, "app-3", request(otherKey.url("/check")), callback);
            // Each failure is awaited before the next login, so the answers in results follow the
            // call order.
            await(1);
            sdk.loginWithAccountIdCheck(activity, "app-3", request(busy.url("/check")), callback);
            await(2);
            // Nothing that this test starts listens on port 1 of the loopback address, so this
            // check cannot get an answer.
            sdk.loginWithSdkToken(activity, "app-3", request("http://127.0.0.1:1/check"), callback);

            assertEquals("[{\"result\":1}, {\"result\":1}, {\"result\":1}]", await(3).toString());
            // No failure may write an account id.
            assertEquals("", BaseSdk.lastAccountId);
        }
    }

    @Test
    public void returnLoginResultAnswersAtOnce() {
        // returnLoginResult contacts no server and calls back before returning, which is why
        // results is read with no wait; the request's userId is passed through.
        sdk.returnLoginResult(activity, request("unused"), callback);

        assertEquals("[{\"result\":0,\"userid\":\"uc1\"}]", results.toString());
    }
}
