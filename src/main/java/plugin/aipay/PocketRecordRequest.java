/*
 * Requests one page of pocket coin records from business/pocket/getPocketRecord and passes the
 * result, possibly a null list, to the CoinsRecordManager given at construction.
 */
package plugin.aipay;

import android.support.annotation.Nullable;

import com.dradelia.tech.http.SimpleDataRequest;
import com.sydator.tech.service.AccountInfoService;

public class PocketRecordRequest extends SimpleDataRequest<CoinsRecordList> {
    private CoinsRecordManager callback;
    @Override
    public void onRequestCompleted(int resultCode, String message, @Nullable CoinsRecordList recordList) {
        deliverResult(resultCode,message,recordList);
    }

    public PocketRecordRequest(CoinsRecordManager callback){
        this.callback=callback;
    }
    public void requestPocketRecord(int pageNum){
        path = "business/pocket/getPocketRecord";
        params.put("sessionId", AccountInfoService.getSession());
        params.put("pageNum",String.valueOf(pageNum));
        // Each call asks for 10 records; only pageNum varies between calls.
        params.put("pageSize",String.valueOf(10));

        send();
    }


    /**
     * recordList may be null and is forwarded unchanged.
     */
    public void deliverResult(int resultCode, String message, @Nullable CoinsRecordList recordList){
        callback.onResult(resultCode,message,recordList);
    }
}
