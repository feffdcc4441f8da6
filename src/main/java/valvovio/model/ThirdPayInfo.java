/*
 * A mutable holder for one payment's fields, filled through its setters and read back through its
 * getters. No method checks or converts a value, so each getter returns what the matching setter
 * last stored, or the Java default (null, 0 or 0.0f) when that setter was never called. toString
 * builds its text fresh on each call from twelve of the thirteen fields.
 */
package valvovio.model;

/**
 * One payment: the order, the item, where the result is notified and the channel's keys.
 */
public class ThirdPayInfo {
    private String appUserId;
    /**
     * Holds whatever int the caller sets and is 0 until then; nothing here limits its range.
     */
    private int itemType;
    /**
     * Stored and returned as the float given, with no rounding or currency handling here.
     */
    private float price;
    private String orderNo;
    private String notifyUrl;
    private String itemName;
    private String point;
    private String extOrderNo;
    private String payType;
    private String appId;
    /**
     * Readable only through its getter; toString never includes it.
     */
    private String appKey;
    /**
     * An int that stays 0 until set, like itemType; 0 cannot be told apart from "not set".
     */
    private int waresId;
    private String extra;

    public String getAppUserId() {
        return appUserId;
    }

    public void setAppUserId(String appUserId) {
        this.appUserId = appUserId;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getPoint() {
        return point;
    }

    public void setPoint(String point) {
        this.point = point;
    }

    public String getExtOrderNo() {
        return extOrderNo;
    }

    public void setExtOrderNo(String extOrderNo) {
        this.extOrderNo = extOrderNo;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public int getWaresId() {
        return waresId;
    }

    public void setWaresId(int waresId) {
        this.waresId = waresId;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    /**
     * The app key is left out, so the text can be logged.
     */
    @Override
    public String toString() {
        // Null fields print as the word null, and numbers print as Java prints them, e.g. a price
        // of 6f appears as "price=6.0" and an unset waresId as "waresId=0".
        return "ThirdPayInfo{appUserId=" + appUserId + ", itemType=" + itemType + ", price=" + price
                + ", orderNo=" + orderNo + ", notifyUrl=" + notifyUrl + ", itemName=" + itemName
                + ", point=" + point + ", extOrderNo=" + extOrderNo + ", payType=" + payType
                + ", appId=" + appId + ", waresId=" + waresId + ", extra=" + extra + "}";
    }
}
