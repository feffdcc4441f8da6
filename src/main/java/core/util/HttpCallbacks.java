package core.util;

/**
 * The callbacks of one HttpReqWrapper request, all on the main thread: onStart, then onSuccess or
 * onFailure, then onFinish.
 */
public class HttpCallbacks {

    public interface Callback {
        void onStart();

        void onFinish();

        /**
         * The body of an HTTP 200 answer.
         */
        void onSuccess(String body);

        /**
         * errorNo is the HTTP status, or -1 when no answer came; body is the answer's body or the
         * error text.
         */
        void onFailure(int errorNo, String body);
    }
}
