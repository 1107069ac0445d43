/*
 * Sends a recharge for the current session and returns the outcome to the RechargeManager given at
 * construction.
 */
package plugin.aipay;

import android.support.annotation.Nullable;

import com.dradelia.tech.http.SimpleDataRequest;
import com.sydator.tech.service.AccountInfoService;

public class RechargeRequest extends SimpleDataRequest<RechargeResponse> {

    private RechargeManager manager;

    private int payTypeInfo;

    @Override
    public void onRequestCompleted(int httpStatus, String err, @Nullable RechargeResponse resp) {
        notifyResult(httpStatus, err, resp);
    }



    public RechargeRequest(RechargeManager manager) {
        this.manager = manager;
    }

    public void recharge(int payType, int amount, int payTypeInfo) {
        isSecure = true;

        path = "business/recharge/recharge";
        params.put("sessionId", AccountInfoService.getSession());
        // payType goes out as a string, while the amount goes out as an int.
        params.put("payType", String.valueOf(payType));
        params.put("rechargeAmount", amount);

        // payTypeInfo is not sent; it is kept here and handed back in notifyResult so the manager
        // can put it in the success broadcast.
        this.payTypeInfo = payTypeInfo;

        send();
    }

    public void notifyResult(int resultCode, String message, @Nullable RechargeResponse response) {
        manager.onResult(payTypeInfo, resultCode, message, response);
    }

}
