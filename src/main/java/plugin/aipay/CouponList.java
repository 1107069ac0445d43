/*
 * Jackson-bound coupon lists, split into suitable and unsuitable sets, plus an available amount.
 */
package plugin.aipay;

import java.util.ArrayList;

import org.codehaus.jackson.annotate.JsonProperty;

public class CouponList {

    /**
     * Jackson matches the annotation string, not the field name, so the key must stay spelled
     * exactly as written.
     */
    @JsonProperty("avaliableAmount")
    private int availableAmount;

    @JsonProperty("notSuitCoupons")
    private ArrayList<Coupon> notSuitCoupons;

    @JsonProperty("suitCoupons")
    private ArrayList<Coupon> suitCoupons;



    public int getAvailableAmount() {
        return this.availableAmount;
    }

    public ArrayList<Coupon> getNotSuitCoupons() {
        return this.notSuitCoupons;
    }

    public ArrayList<Coupon> getSuitCoupons() {
        // Lazily replaced with an empty list so this getter never returns null; getNotSuitCoupons
        // has no such guard.
        if (this.suitCoupons == null) {
            this.suitCoupons = new ArrayList<>();
        }

        return this.suitCoupons;
    }

}
