/*
 * Starts a recharge and reports the result by broadcast. recharge sends a RechargeRequest bound to
 * this instance. When code 100 comes with a non-null extend, onResult keeps the response and
 * broadcasts rechargeSuccessAction with payTypeInfo in the extras; in every other case it
 * broadcasts rechargeFailAction.
 */
package plugin.aipay;

import android.os.Bundle;

import com.dradelia.tech.widget.CustomToast;

public class RechargeManager {

    public static final String rechargeSuccessAction = RechargeManager.class.getName() + "RECHARGE_SUCCESS";
    public static final String rechargeFailAction = RechargeManager.class.getName() + "RECHARGE_FAIL";

    /**
     * Null until the first onResult; every branch then assigns a non-null value.
     */
    private RechargeResponse rechargeResult;

    public boolean failed;
    public boolean succeeded;

    public RechargeManager() {
        failed = false;
        succeeded = false;
    }



    public void recharge(int payType, int amount, int payTypeInfo) {
        RechargeRequest request = new RechargeRequest(this);
        request.recharge(payType, amount, payTypeInfo);
    }

    public void onResult(int payTypeInfo, int resultCode, String message, RechargeResponse response) {
        if (resultCode == 100) {
            if (response != null && response.getExtend() != null) {
                this.rechargeResult = response;
                Bundle params = new Bundle();
                params.putInt("payTypeInfo", payTypeInfo);
                PayUtils.sendBroadcast(rechargeSuccessAction, params);
            } else {
                this.rechargeResult = new RechargeResponse();
                PayUtils.sendBroadcast(rechargeFailAction);
            }

            // succeeded reflects code 100 alone, so a 100 reply without extend sets it true even
            // though rechargeFailAction has already gone out.
            succeeded = true;
            failed = false;
        } else {
            this.rechargeResult = new RechargeResponse();
            CustomToast.show(message);

            failed = true;
            succeeded = false;
            PayUtils.sendBroadcast(rechargeFailAction);
        }
    }



    public RechargeResponse getRechargeResult() {
        return this.rechargeResult;
    }

}
