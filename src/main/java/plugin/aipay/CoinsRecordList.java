/*
 * Jackson wrapper for the "list" array; getList returns the field as bound, which is null when the
 * key is absent.
 */
package plugin.aipay;

import java.util.ArrayList;

import org.codehaus.jackson.annotate.JsonProperty;

public class CoinsRecordList {

    @JsonProperty("list")
    private ArrayList<CoinsRecord> list;



    public ArrayList<CoinsRecord> getList() {
        return this.list;
    }

}
