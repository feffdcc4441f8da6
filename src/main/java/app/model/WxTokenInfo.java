package app.model;

/**
 * The token that WeChat's API gives for a login.
 */
public class WxTokenInfo {
    private String accessToken;
    private String openid;
    private String refreshToken;
    private int expiresIn;

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public int getExpiresIn() {
        return expiresIn;
    }

    public void setExpiresIn(int expiresIn) {
        this.expiresIn = expiresIn;
    }

    /**
     * The tokens themselves are left out, so the text can be logged.
     */
    @Override
    public String toString() {
        return "WxTokenInfo{openid=" + openid + ", expiresIn=" + expiresIn + "}";
    }
}
