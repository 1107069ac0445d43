/*
 * Jackson fills the three private fields from the JSON keys coins, giftType and giftCoins, and
 * callers read them through the getters, comparing getGiftType with GIFT_TYPE.
 */
package plugin.aipay;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * One recharge option. Options of GIFT_TYPE come with gift coins.
 */
public class RechargeProduct {

    public static final int GIFT_TYPE = 1;

    @JsonProperty("coins")
    private int coins;

    @JsonProperty("giftType")
    private int giftType;

    @JsonProperty("giftCoins")
    private int giftCoins;



    public int getCoins() {
        return this.coins;
    }

    public int getGiftType() {
        return this.giftType;
    }

    public int getGiftCoins() {
        return this.giftCoins;
    }

}
