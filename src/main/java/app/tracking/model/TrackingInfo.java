/*
 * Holds the text values of one tracking event, set and read field by field. HtTracker reads it for
 * a purchase (10005), passing the account id, user name, transaction id, amount and product id to
 * TrackingSdk.pay in that order. For ids it does not send, it logs the whole object through
 * toString.
 */
package app.tracking.model;

/**
 * What a tracking event reports: the account, the purchase and the app's tracking keys.
 */
public class TrackingInfo {
    /**
     * Sent first to TrackingSdk.pay as the account of a purchase.
     */
    private String accountId;
    private String userName;
    private String transactionId;
    /**
     * Kept as text, but a purchase event parses it with Float.parseFloat, so it must then hold a
     * decimal number such as "6.00". Other text, or null, makes that parse throw.
     */
    private String currencyAmount;
    private String productId;
    private String productName;
    private String remark;
    /**
     * HtTracker never sends this value; it appears only in toString.
     */
    private String appKey;
    private String channelId;
    /**
     * Not read by HtTracker; a purchase sends only the parsed amount, with no currency.
     */
    private String currencyType;
    private String paymentType;

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public String getCurrencyAmount() {
        return currencyAmount;
    }

    public void setCurrencyAmount(String currencyAmount) {
        this.currencyAmount = currencyAmount;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getCurrencyType() {
        return currencyType;
    }

    public void setCurrencyType(String currencyType) {
        this.currencyType = currencyType;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    @Override
    public String toString() {
        // Lists every field, appKey and userName included. HtTracker writes this text to the log
        // for event ids it does not send.
        return "TrackingInfo{accountId=" + accountId + ", userName=" + userName + ", transactionId=" + transactionId
                + ", currencyAmount=" + currencyAmount + ", productId=" + productId + ", productName=" + productName
                + ", remark=" + remark + ", appKey=" + appKey + ", channelId=" + channelId
                + ", currencyType=" + currencyType + ", paymentType=" + paymentType + "}";
    }
}
