package plugin.aipay;

/**
 * What PayActivity computed for one order; AddOrderRequest sends it.
 */
public class AddOrderParams {

    public String productId;
    public String productType;
    public int payChannelId;
    public String couponId;
    public int couponAmount;
    public int payAmount;
    public int balanceAmount;
    //支付类型：4余额支付，3 H5，1微信，2支付宝
    public int payType;

}
