/*
 * Sends orderId, payOrderId and the current session to the order query path with isSecure on, and
 * hands the outcome to the QueryOrderManager singleton.
 */
package plugin.aipay;

import android.support.annotation.Nullable;

import com.dradelia.tech.http.SimpleDataRequest;
import com.sydator.tech.service.AccountInfoService;

public class QueryOrderRequest extends SimpleDataRequest<QueryOrderResponse> {

    @Override
    public void onRequestCompleted(int httpStatus, String err, @Nullable QueryOrderResponse resp) {
        // The first callback value is passed on unchanged as resultCode, and the manager compares
        // that value with 100.
        notifyResult(httpStatus, err, resp);
    }



    public void queryOrder(String orderId, String payOrderId) {
        isSecure = true;

        path = "business/order/queryOrder";
        params.put("orderId", orderId);
        params.put("payOrderId", payOrderId);
        params.put("sessionId", AccountInfoService.getSession());

        send();
    }

    public void notifyResult(int resultCode, String message, QueryOrderResponse response) {
        QueryOrderManager.getInstance().onResult(resultCode, message, response);
    }

}
