/*
 * Jackson-bound recharge info: a label, the option list under the rechargeOptionList key, and a
 * balance under useableBalance. The getters return the fields as bound, so the list may be null.
 */
package plugin.aipay;

import java.util.ArrayList;

import org.codehaus.jackson.annotate.JsonProperty;

public class RechargeInfoResponse {

    @JsonProperty("rechargeLabel")
    private String rechargeLabel;

    @JsonProperty("rechargeOptionList")
    private ArrayList<RechargeProduct> rechargeOptions;

    @JsonProperty("useableBalance")
    private int useableBalance;



    public String getRechargeLabel() {
        return rechargeLabel;
    }

    public ArrayList<RechargeProduct> getRechargeOptions() {
        return rechargeOptions;
    }

    public int getUseableBalance() {
        return useableBalance;
    }

}
