/*
 * Asks the recharge info path for the current session's options, then hands the outcome to the
 * RechargeInfoManager given at construction.
 */
package plugin.aipay;

import android.support.annotation.Nullable;

import com.dradelia.tech.http.SimpleDataRequest;
import com.sydator.tech.service.AccountInfoService;

public class RechargeInfoRequest extends SimpleDataRequest<RechargeInfoResponse> {

    private RechargeInfoManager manager;

    @Override
    public void onRequestCompleted(int httpStatus, String err, @Nullable RechargeInfoResponse resp) {
        // The first callback value becomes the resultCode that the manager compares with 100.
        notifyResult(httpStatus, err, resp);
    }



    public RechargeInfoRequest(RechargeInfoManager manager) {
        this.manager = manager;
    }

    public void queryRechargeInfo() {
        path = "business/recharge/getRechargeInfo";
        params.put("sessionId", AccountInfoService.getSession());

        send();
    }

    public void notifyResult(int resultCode, String message, @Nullable RechargeInfoResponse response) {
        manager.onResult(resultCode, message, response);
    }

}
