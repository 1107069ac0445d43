/*
 * Jackson-bound order reply: an order id, a pay order id, and an extend value of whatever JSON
 * type the server sends.
 */
package plugin.aipay;

import org.codehaus.jackson.annotate.JsonProperty;

public class OrderInfo {

    @JsonProperty("orderId")
    private String orderId;

    @JsonProperty("payOrderId")
    private String payOrderId;

    @JsonProperty("extend")
    private Object extend;



    public String getOrderId() {
        // Normalizes an empty id to "" in the field itself; getPayOrderId does the same.
        if (PayUtils.isEmpty(this.orderId)) {
            this.orderId = "";
        }

        return this.orderId;
    }

    public String getPayOrderId() {
        if (PayUtils.isEmpty(this.payOrderId)) {
            this.payOrderId = "";
        }

        return this.payOrderId;
    }

    public Object getExtend() {
        return this.extend;
    }

}
