/*
 * Stand-in for the account-check server (a server that can't be had here), for tests and runs
 * only: it checks the sign of the posted params (MD5 of the sorted "k=v&" pairs and the key) and
 * answers code 0 with the account id (as AccountID and accountId), or code 1 for a bad sign.
 */
package stubs.servers;

import com.lannodex.bbnpay.mobile.util.MD5;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;

public class AccountCheckServer extends StubServer {
    private final String key;

    public AccountCheckServer(String key) throws IOException {
        this.key = key;
    }

    @Override
    protected Answer answer(String path, Map<String, String> params) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> param : new TreeMap<>(params).entrySet()) {
            if (!param.getKey().equals("sign")) {
                text.append(param.getKey()).append('=').append(param.getValue()).append('&');
            }
        }
        String sign = MD5.getMessageDigest(text.append(key).toString().getBytes(StandardCharsets.UTF_8));
        if (!sign.equals(params.get("sign"))) {
            return new Answer(200, "{\"code\":1,\"msg\":\"bad sign\"}");
        }
        String accountId = "acc-" + params.get("ucusername");
        return new Answer(200, "{\"code\":0,\"data\":{\"AccountID\":\"" + accountId + "\",\"accountId\":\"" + accountId + "\"}}");
    }
}
