package sdk.event;

import sdk.result.ErrorInfo;

/**
 * Posted on EventBus when an SDK call ends: the result, the kind of call (funType: 101 login,
 * 102 share, 103 logout or pay, 104 pay) and the channel it came from.
 */
public class ResultEvent {
    private final ErrorInfo callbackInfo;
    private final int funType;
    private final String channel;

    public ResultEvent(ErrorInfo callbackInfo, int funType) {
        this(callbackInfo, funType, null);
    }

    public ResultEvent(ErrorInfo callbackInfo, int funType, String channel) {
        this.callbackInfo = callbackInfo;
        this.funType = funType;
        this.channel = channel;
    }

    public ErrorInfo getCallbackInfo() {
        return callbackInfo;
    }

    public int getFunType() {
        return funType;
    }

    public String getChannel() {
        return channel;
    }

    /**
     * The result's data as text, or null when there is none.
     */
    public String getResult() {
        if (callbackInfo == null || callbackInfo.getData() == null) {
            return null;
        }
        return callbackInfo.getData().toString();
    }
}
