/*
 * Submits an order to business/order/addOrder and hands the reply, together with the pay type the
 * order was placed with, to the OrderManager singleton. addOrder fills the request parameters and
 * sends; onRequestCompleted routes the reply through handleOrderResult.
 */
package plugin.aipay;

import com.dradelia.tech.http.SimpleDataRequest;
import com.sydator.tech.service.AccountInfoService;

public class AddOrderRequest extends SimpleDataRequest<OrderInfo>{
    private int payTypeInfo;
    @Override
    public void onRequestCompleted(int resultCode, String message, OrderInfo orderInfo) {
        handleOrderResult(resultCode,message,orderInfo);
    }

    public void addOrder(AddOrderParams orderParams){
        isSecure = true;
        path = "business/order/addOrder";
        params.put("productId", orderParams.productId);
        params.put("productType", String.valueOf(orderParams.productType));
        params.put("payAmount", String.valueOf(orderParams.payAmount));
        params.put("couponId", orderParams.couponId);
        params.put("couponAmount", orderParams.couponAmount);
        params.put("balanceAmount", orderParams.balanceAmount);
        params.put("payType", String.valueOf(orderParams.payType));
        // Numeric fields are turned into strings with String.valueOf, the coupon and balance
        // fields go in as they stand, and the session id is read from AccountInfoService when the
        // order is built.
        params.put("sessionId", AccountInfoService.getSession());

        // The pay type is kept so that the reply reaches OrderManager with it; calling addOrder
        // again before the reply overwrites it.
        payTypeInfo = orderParams.payType;

        send();
    }
    /**
     * Uses the pay type stored by the latest addOrder call, not one carried in the reply.
     */
    public void  handleOrderResult(int resultCode,String message,OrderInfo orderInfo){
        OrderManager.getInstance().onAddOrderResult(payTypeInfo,resultCode,message,orderInfo);
    }
}
