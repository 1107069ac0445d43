/*
 * Eager singleton that turns an order status query into one of three broadcasts. queryOrder sends
 * a QueryOrderRequest, and its reply arrives in onResult. Status 1 broadcasts success. Status 3
 * broadcasts failure and toasts the pay_fail string. Any other status, or a null body, broadcasts
 * the unknown action.
 */
package plugin.aipay;

import com.dradelia.tech.widget.CustomToast;
import com.plugin.pay.R;

public class QueryOrderManager {

    public static final String querySuccessAction = QueryOrderManager.class.getName() + "QUERY_ORDER_SUCCESS";
    public static final String queryFailAction = QueryOrderManager.class.getName() + "QUERY_ORDER_FAIL";
    public static final String queryUnknownAction = QueryOrderManager.class.getName() + "QUERY_ORDER_UNKNOWN";

    private static final QueryOrderManager instance = new QueryOrderManager();

    public static QueryOrderManager getInstance() {
        return instance;
    }



    public void queryOrder(String orderId, String payOrderId) {
        QueryOrderRequest request = new QueryOrderRequest();
        request.queryOrder(orderId, payOrderId);
    }

    public void onResult(int resultCode, String message, QueryOrderResponse response) {
        if (resultCode == 100) {
            if (response != null) {
                if (response.getStatus() == 1) {
                    PayUtils.sendBroadcast(querySuccessAction);
                } else if (response.getStatus() == 3) {
                    PayUtils.sendBroadcast(queryFailAction);
                    CustomToast.show(PayUtils.getFormattedString(R.string.pay_fail));
                } else {
                    PayUtils.sendBroadcast(queryUnknownAction);
                }
            } else {
                PayUtils.sendBroadcast(queryUnknownAction);
            }
        } else {
            // A result code other than 100 counts as failure and toasts the request's message
            // instead of the pay_fail string.
            PayUtils.sendBroadcast(queryFailAction);
            CustomToast.show(message);
        }
    }

}
