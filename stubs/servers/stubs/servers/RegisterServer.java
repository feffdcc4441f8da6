/*
 * Stand-in for the HT device register URL (a server that can't be had here), for tests and runs
 * only: with a good sign it answers how many times it has seen the device ("1" the first time),
 * "-1" for a bad sign.
 */
package stubs.servers;

import com.lannodex.bbnpay.mobile.util.MD5;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RegisterServer extends StubServer {
    private final String secret;
    private final Map<String, Integer> seen = new ConcurrentHashMap<>();

    public RegisterServer(String secret) throws IOException {
        this.secret = secret;
    }

    @Override
    protected Answer answer(String path, Map<String, String> params) {
        String text = params.get("deviceid") + params.get("channel") + params.get("appkey") + params.get("appname") + secret;
        if (!MD5.getMessageDigest(text.getBytes(StandardCharsets.UTF_8)).equals(params.get("sign"))) {
            return new Answer(200, "-1");
        }
        return new Answer(200, String.valueOf(seen.merge(params.get("deviceid"), 1, Integer::sum)));
    }
}
