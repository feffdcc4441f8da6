/*
 * Stand-in for WeChat's API (a sign-in service that can't be had here), for tests and runs only:
 * it issues a token for an auth code and answers for the tokens it issued, with WeChat's
 * errcode/errmsg JSON otherwise.
 */
package stubs.servers;

import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class WeChatApiServer extends StubServer {
    /** The auth code of each token's user. */
    private final Map<String, String> codesByAccessToken = new ConcurrentHashMap<>();
    private final Map<String, String> codesByRefreshToken = new ConcurrentHashMap<>();
    private int issued;

    public WeChatApiServer() throws IOException {
    }

    /**
     * The token answer for the user of an auth code: openid "openid-<code>", unionid
     * "unionid-<code>".
     */
    public synchronized JSONObject issue(String code) {
        issued++;
        String openid = "openid-" + code;
        JSONObject token = new JSONObject(true);
        token.put("access_token", "AT" + issued + "-" + openid);
        token.put("expires_in", 7200);
        token.put("refresh_token", "RT" + issued + "-" + openid);
        token.put("openid", openid);
        token.put("scope", "snsapi_userinfo");
        codesByAccessToken.put(token.getString("access_token"), code);
        codesByRefreshToken.put(token.getString("refresh_token"), code);
        return token;
    }

    @Override
    protected Answer answer(String path, Map<String, String> params) {
        String user = codesByAccessToken.get(String.valueOf(params.get("access_token")));
        boolean tokenOfUser = user != null && ("openid-" + user).equals(params.get("openid"));
        switch (path) {
            case "/sns/oauth2/access_token":
                String code = params.get("code");
                return code == null || code.isEmpty() ? error(40029, "invalid code") : ok(issue(code));
            case "/sns/oauth2/refresh_token":
                String refreshed = codesByRefreshToken.get(String.valueOf(params.get("refresh_token")));
                return refreshed == null ? error(40030, "invalid refresh_token") : ok(issue(refreshed));
            case "/sns/auth":
                return tokenOfUser ? error(0, "ok") : error(40001, "invalid credential");
            case "/sns/userinfo":
                if (!tokenOfUser) {
                    return error(40001, "invalid credential");
                }
                JSONObject info = new JSONObject(true);
                info.put("openid", "openid-" + user);
                info.put("nickname", "user " + user);
                info.put("unionid", "unionid-" + user);
                return ok(info);
            default:
                return new Answer(404, "");
        }
    }

    private static Answer ok(JSONObject json) {
        return new Answer(200, json.toJSONString());
    }

    private static Answer error(int errcode, String errmsg) {
        return new Answer(200, "{\"errcode\":" + errcode + ",\"errmsg\":\"" + errmsg + "\"}");
    }
}
