/*
 * Two page addresses, one for recharge and one for purchase; both fields are non-final, so any
 * code may reassign them.
 */
package plugin.aipay;

public class UrlConfig {

    public static String rechargeUrl = "https://wap.paysite.example/nfop/recharge/index.htm";
    public static String purchaseUrl = "https://wap.paysite.example/nfop/purchase/index.htm";

}
