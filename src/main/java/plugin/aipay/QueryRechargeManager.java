/*
 * Maps a recharge status query to one of three broadcasts. Each query creates its own
 * QueryRechargeRequest bound to this instance, so the reply reaches the manager that asked. Status
 * 1 means success, and status 2 means failure with the recharge_fail toast; failure is 2 here but
 * 3 in QueryOrderManager.
 */
package plugin.aipay;

import com.dradelia.tech.widget.CustomToast;
import com.plugin.pay.R;

public class QueryRechargeManager {

    public static final String querySuccessAction = QueryRechargeManager.class.getName() + "QUERY_RECHARGE_SUCCESS";
    public static final String queryFailAction = QueryRechargeManager.class.getName() + "QUERY_RECHARGE_FAIL";
    public static final String queryUnknownAction = QueryRechargeManager.class.getName() + "QUERY_RECHARGE_UNKNOWN";


    public void queryRecharge(String rechargeId) {
        QueryRechargeRequest request = new QueryRechargeRequest(this);
        request.queryRecharge(rechargeId);
    }

    public void onResult(int resultCode, String message, QueryRechargeResponse response) {
        if (resultCode == 100) {
            if (response != null) {
                if (response.getStatus() == 1) {
                    PayUtils.sendBroadcast(querySuccessAction);
                } else if (response.getStatus() == 2) {
                    PayUtils.sendBroadcast(queryFailAction);
                    CustomToast.show(PayUtils.getFormattedString(R.string.recharge_fail));
                } else {
                    PayUtils.sendBroadcast(queryUnknownAction);
                }
            } else {
                // A null body with code 100 counts as unknown, not failure, so no toast is shown.
                PayUtils.sendBroadcast(queryUnknownAction);
            }
        } else {
            PayUtils.sendBroadcast(queryFailAction);
            CustomToast.show(message);
        }
    }

}
