/*
 * Jackson-bound recharge reply; its id getter has no empty-string guard, and RechargeManager
 * decides success by whether extend is non-null.
 */
package plugin.aipay;

import org.codehaus.jackson.annotate.JsonProperty;

public class RechargeResponse {

    @JsonProperty("rechargeId")
    private String rechargeId;

    @JsonProperty("extend")
    private Object extend;



    public String getRechargeId() {
        return this.rechargeId;
    }

    public Object getExtend() {
        return this.extend;
    }

}
