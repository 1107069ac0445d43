/*
 * Eager singleton that keeps the last created order. addOrder starts an AddOrderRequest. On
 * success with a body, onAddOrderResult stores the order and broadcasts orderSuccessAction with
 * payTypeInfo in the extras. Otherwise it stores a blank OrderInfo, shows the message and
 * broadcasts orderFailAction.
 */
package plugin.aipay;

import android.os.Bundle;

import com.dradelia.tech.widget.CustomToast;

public class OrderManager {

    public static final String orderSuccessAction = OrderManager.class.getName() + "ADD_ORDER_SUCCESS";
    public static final String orderFailAction = OrderManager.class.getName() + "ADD_ORDER_FAIL";

    private static final OrderManager instance = new OrderManager();

    public static OrderManager getInstance() {
        return instance;
    }



    /**
     * Null until the first onAddOrderResult; after that it is never null, because every branch
     * assigns it.
     */
    private OrderInfo order;


    public void addOrder(AddOrderParams params) {
        AddOrderRequest request = new AddOrderRequest();
        request.addOrder(params);
    }

    public void onAddOrderResult(int payTypeInfo, int resultCode, String message, OrderInfo orderInfo) {
        if (resultCode == 100) {
            if (orderInfo != null) {
                this.order = orderInfo;
                Bundle params = new Bundle();
                // Passes payTypeInfo through unchanged so the success receiver can read it under
                // the "payTypeInfo" key.
                params.putInt("payTypeInfo", payTypeInfo);
                PayUtils.sendBroadcast(orderSuccessAction, params);
            } else {
                this.order = new OrderInfo();
                CustomToast.show(message);
                PayUtils.sendBroadcast(orderFailAction);
            }
        } else {
            this.order = new OrderInfo();
            CustomToast.show(message);
            PayUtils.sendBroadcast(orderFailAction);
        }
    }

    public OrderInfo getOrder() {
        return this.order;
    }

}
