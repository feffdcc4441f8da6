package app.model;

/**
 * The error message of a failed WeChat API answer.
 */
public class WxError {
    private String errorMsg;

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }
}
