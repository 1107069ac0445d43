/*
 * Holds one page of coin records. queryRecords hands this manager and a page index to a
 * PocketRecordRequest. onResult replaces the stored list rather than appending to it, sets loaded
 * and hasError, and always broadcasts refreshAction so that listeners re-read getRecords.
 */
package plugin.aipay;

import com.dradelia.tech.widget.CustomToast;

import java.util.ArrayList;

public class CoinsRecordManager {

    /**
     * The value is the class name followed directly by "BC_REFRESH", as in
     * "plugin.aipay.CoinsRecordManagerBC_REFRESH".
     */
    public static final String refreshAction = CoinsRecordManager.class.getName() + "BC_REFRESH";

    private ArrayList<CoinsRecord> records;
    public boolean hasError;
    public boolean loaded;

    public CoinsRecordManager() {
        records = new ArrayList<>();
        hasError = false;
        loaded = false;
    }



    public void queryRecords(int pageIndex) {
        PocketRecordRequest request = new PocketRecordRequest(this);
        request.requestPocketRecord(pageIndex);
    }

    public void onResult(int resultCode, String message, CoinsRecordList recordList) {
        // Clearing first empties any list a caller already got from getRecords, even on the paths
        // where a new list then replaces it.
        records.clear();

        if (resultCode == 100) {
            if (recordList != null && recordList.getList() != null && recordList.getList().size() > 0) {
                records.addAll(recordList.getList());
            } else {
                records = new ArrayList<>();
            }

            loaded = true;
            hasError = false;
        } else {
            records = new ArrayList<>();
            CustomToast.show(message);

            hasError = true;
            loaded = false;
        }

        PayUtils.sendBroadcast(refreshAction);
    }

    public ArrayList<CoinsRecord> getRecords() {
        return records;
    }

}
