/*
 * Caches recharge info and its list of options. queryRechargeInfo sends a RechargeInfoRequest
 * bound to this instance. onResult updates the cache, sets loaded and failed, and always
 * broadcasts refreshAction.
 */
package plugin.aipay;

import com.dradelia.tech.widget.CustomToast;

import java.util.ArrayList;

public class RechargeInfoManager {

    public static final String refreshAction = RechargeInfoManager.class.getName() + "BC_REFRESH";

    private RechargeInfoResponse rechargeInfo;

    private ArrayList<RechargeProduct> options;

    public boolean loaded;
    public boolean failed;

    public RechargeInfoManager() {
        this.rechargeInfo = new RechargeInfoResponse();
        this.options = new ArrayList<>();

        this.loaded = false;
        this.failed = false;
    }



    public void queryRechargeInfo() {
        RechargeInfoRequest request = new RechargeInfoRequest(this);
        request.queryRechargeInfo();
    }

    public void onResult(int resultCode, String message, RechargeInfoResponse response) {
        if (resultCode == 100) {
            if (response != null) {
                this.rechargeInfo = response;

                // Options are replaced only when the reply has a non-empty list; a null or empty
                // list keeps the previous options.
                if (response.getRechargeOptions() != null && response.getRechargeOptions().size() > 0) {
                    options.clear();
                    options.addAll(response.getRechargeOptions());
                }
            } else {
                // A null body with code 100 shows the message but still counts as loaded, and the
                // old info is kept.
                CustomToast.show(message);
            }

            this.loaded = true;
            this.failed = false;
        } else {
            // On failure, rechargeInfo and options keep their earlier values.
            this.loaded = false;
            this.failed = true;
            CustomToast.show(message);
        }

        PayUtils.sendBroadcast(refreshAction);
    }



    public RechargeInfoResponse getRechargeInfo() {
        return this.rechargeInfo;
    }

    public ArrayList<RechargeProduct> getOptions() {
        return options;
    }

}
