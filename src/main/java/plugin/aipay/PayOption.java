/*
 * Jackson fills each private field from the JSON property named in its @JsonProperty annotation,
 * and the getters hand those values back unchanged, so other code can write only selected.
 */
package plugin.aipay;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * One entry of the pay white list. Pay mode 1 is paid through an H5 page.
 */
public class PayOption {

    @JsonProperty("id")
    private String id;

    @JsonProperty("payChannelId")
    private int payChannelId;

    @JsonProperty("payMethod")
    private String payMethod;

    @JsonProperty("payMode")
    private int payMode;

    @JsonProperty("name")
    private String name;

    @JsonProperty("logoUrl")
    private String logoUrl;

    /**
     * This field has no annotation but is public, so Jackson's default field detection would also
     * fill it from a selected property; otherwise it keeps the false that the constructor gives
     * it.
     */
    public boolean selected;



    public PayOption() {
        selected = false;
    }


    public String getId() {
        return this.id;
    }

    public int getPayChannelId() {
        return this.payChannelId;
    }

    public String getPayMethod() {
        return this.payMethod;
    }

    public int getPayMode() {
        return this.payMode;
    }

    public String getName() {
        return this.name;
    }

    public String getLogoUrl() {
        return this.logoUrl;
    }

}
