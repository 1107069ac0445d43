/*
 * Sends a recharge id and the session to the recharge query path with isSecure on, then returns
 * the outcome to the manager given at construction.
 */
package plugin.aipay;

import android.support.annotation.Nullable;

import com.dradelia.tech.http.SimpleDataRequest;
import com.sydator.tech.service.AccountInfoService;

public class QueryRechargeRequest extends SimpleDataRequest<QueryRechargeResponse> {

    private QueryRechargeManager manager;

    @Override
    public void onRequestCompleted(int httpStatus, String err, @Nullable QueryRechargeResponse resp) {
        notifyResult(httpStatus, err, resp);
    }



    public QueryRechargeRequest(QueryRechargeManager manager) {
        this.manager = manager;
    }

    public void queryRecharge(String rechargeId) {
        isSecure = true;

        path = "business/recharge/queryCharge";
        params.put("sessionId", AccountInfoService.getSession());
        params.put("rechargeId", rechargeId);

        send();
    }

    public void notifyResult(int resultCode, String message, @Nullable QueryRechargeResponse response) {
        // Routes the outcome to that instance rather than to a singleton, so the request must be
        // built with a non-null manager.
        manager.onResult(resultCode, message, response);
    }

}
