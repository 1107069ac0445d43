// Stand-in for the host's public amount service: keeps the usable balance that the business
// server reports for the signed-in session.
package com.dradelia.publicservice;

import android.support.annotation.Nullable;

import com.dradelia.tech.http.SimpleDataRequest;
import com.sydator.tech.service.AccountInfoService;
import com.sydator.tech.utils.Tools;

import java.util.Map;

public class AmountInfoService {

    private static int useableBalance;

    public static int getUseableBalance() {
        return useableBalance;
    }

    /**
     * Reads the balance again and sends AMOUNT_INFO_UPDATED once it has it.
     */
    public static void updateAmountInfo() {
        new BalanceRequest().send();
    }

    private static class BalanceRequest extends SimpleDataRequest<Map<String, Object>> {

        BalanceRequest() {
            path = "business/recharge/getRechargeInfo";
            params.put("sessionId", AccountInfoService.getSession());
        }

        @Override
        public void onRequestCompleted(int code, String msg, @Nullable Map<String, Object> data) {
            if (code == 100 && data != null && data.get("useableBalance") instanceof Number) {
                useableBalance = ((Number) data.get("useableBalance")).intValue();
                Tools.sendBroadcast("com.sydator.tech.AMOUNT_INFO_UPDATED");
            }
        }
    }

}
