/*
 * Jackson-bound coin record holding a description, a whole-number amount, a type code and a time
 * string.
 */
package plugin.aipay;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * One coin entry. Types 1 and 2 choose the sign and colour in CoinsRecordItemAdapter.
 */
public class CoinsRecord {

    @JsonProperty("desc")
    private String desc;

    @JsonProperty("amount")
    private int amount;

    @JsonProperty("type")
    private int type;

    @JsonProperty("time")
    private String time;



    public String getDesc() {
        // Writes "" back into the field whenever PayUtils.isEmpty reports it empty, so later calls
        // return the normalized value; getTime does the same.
        if (PayUtils.isEmpty(this.desc)) {
            this.desc = "";
        }

        return this.desc;
    }

    public String getTime() {
        if (PayUtils.isEmpty(this.time)) {
            this.time = "";
        }

        return this.time;
    }

    public int getAmount() {
        return this.amount;
    }

    public int getType() {
        return this.type;
    }

}
