/*
 * Jackson-bound coupon with an id, status, type, threshold and discount amounts, remaining count,
 * active and expire times, and the client-only selectable flag. getCouponId is the only getter
 * that changes its field.
 */
package plugin.aipay;

import org.codehaus.jackson.annotate.JsonProperty;

public class Coupon {

    @JsonProperty("couponId")
    private String couponId;

    @JsonProperty("status")
    private int status;

    @JsonProperty("couponType")
    private int couponType;
    //满减门槛，最低钞能消费xx z币
    @JsonProperty("threshold")
    private int threshold;
    //减免金额xxx z币
    @JsonProperty("couponAmount")
    private int couponAmount;
    //剩余张数
    @JsonProperty("remainAmount")
    private int remainAmount;
    //生效时间
    @JsonProperty("activeTimeMillis")
    private long activeTimeMillis;
    //过期时间
    @JsonProperty("expireTimeMillis")
    private long expireTimeMillis;

    /**
     * Client-side state, with no JsonProperty, of whether the coupon can be chosen. It starts false.
     */
    public boolean selectable;



    public Coupon() {
        selectable = false;
    }


    public String getCouponId() {
        // Only null becomes ""; unlike the isEmpty checks in the other models, an empty id string
        // passes through as it is.
        if (this.couponId == null) {
            this.couponId = "";
        }

        return this.couponId;
    }

    /**
     * Status and coupon type are returned as raw codes; this class does not map them.
     */
    public int getStatus() {
        return this.status;
    }

    public int getCouponType() {
        return this.couponType;
    }

    public int getThreshold() {
        return this.threshold;
    }

    public int getCouponAmount() {
        return this.couponAmount;
    }

    public int getRemainAmount() {
        return this.remainAmount;
    }

    public long getActiveTimeMillis() {
        return this.activeTimeMillis;
    }

    public long getExpireTimeMillis() {
        return this.expireTimeMillis;
    }

}
