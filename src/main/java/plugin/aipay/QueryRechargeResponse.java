package plugin.aipay;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * QueryRechargeManager treats status 1 as success and 2 as failure.
 */
public class QueryRechargeResponse {

    @JsonProperty("status")
    private int status;

    public int getStatus() {
        return this.status;
    }

}
