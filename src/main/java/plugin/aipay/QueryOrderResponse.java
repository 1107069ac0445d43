/*
 * Order query reply; a missing status stays 0 and takes the unknown path.
 */
package plugin.aipay;

import org.codehaus.jackson.annotate.JsonProperty;

public class QueryOrderResponse {

    @JsonProperty("status")
    private int status;

    public int getStatus() {
        return this.status;
    }

}
