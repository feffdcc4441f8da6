/*
 * Stand-in for the evtelin tracking API (a server that can't be had here), for tests and runs
 * only: {"status":200} for an event with an eventType, HTTP 400 for a request it can't read.
 */
package stubs.servers;

import java.io.IOException;
import java.util.Map;

public class TrackingApiServer extends StubServer {

    public TrackingApiServer() throws IOException {
    }

    @Override
    protected Answer answer(String path, Map<String, String> params) {
        String eventType = params.get("eventType");
        if (eventType == null || eventType.isEmpty()) {
            return new Answer(400, "{\"status\":400,\"msg\":\"no eventType\"}");
        }
        return new Answer(200, "{\"status\":200,\"msg\":\"event " + eventType + " saved\"}");
    }
}
