/*
 * Keeps a process-wide list of pay options and the time of the last payment for PayInfoService.
 * Creating the service registers a receiver: a login-finish broadcast asks PayInfoService to
 * update the pay list, and a pay-success broadcast records lastPayTime. updatePayListImpl sends a
 * whitelist request only while logged in; its reply replaces the shared list and announces the
 * change with a PAY_LIST_UPDATE broadcast.
 */
package plugin.aipay;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.dradelia.publicservice.PayInfoService;
import com.dradelia.tech.http.SimpleDataRequest;
import com.sydator.tech.content.BaseBroadcastFilter;
import com.sydator.tech.content.BaseBroadcastReceiver;
import com.sydator.tech.service.AccountInfoService;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Set;

public class PayWhiteListService extends PayInfoService {
    private static ArrayList<PayOption> payWhiteList=new ArrayList<>();
    // keeps the first entry for each id, in list order
    public static ArrayList<PayOption>  getUniquePayWhiteList(){
        // The LinkedHashMap keeps ids in order of first appearance; for ids a, b, a the result is
        // the first a, then b.
        ArrayList<PayOption> list=new ArrayList<>();
        LinkedHashMap<String,PayOption> map=new LinkedHashMap<>();
        for(int i=0;i<payWhiteList.size();i++){
            if(!map.containsKey(payWhiteList.get(i).getId()))
                map.put(payWhiteList.get(i).getId(),payWhiteList.get(i));
        }

        Set<String> keys=map.keySet();
        for (String key:keys) {
            list.add(map.get(key));
        }

        return list;
    }

    public PayWhiteListService() {
        new PayBroadcastReceiver().register();
    }

    private static long lastPayTime;

    @Override
    protected long getLastPayTimeMillisImpl() {
        return lastPayTime;
    }

    @Override
    protected void updatePayListImpl() {
        if(AccountInfoService.isLogin()) new PayWhiteListRequest().send();
    }
    private static class PayBroadcastReceiver extends BaseBroadcastReceiver{
        @Override
        public void addFilters() {
            addFilter("com.sydator.tech.LOGIN_FINISH", new BaseBroadcastFilter() {

                @Override
                public boolean onReceiver(@NonNull Bundle extras) {
                    PayInfoService.updatePayList();
                    return true;
                }
            });

            addFilter("com.sydator.tech.PAY_SUCCESS", new BaseBroadcastFilter() {
                @Override
                public boolean onReceiver(@NonNull Bundle extras) {
                    // A pay-success broadcast without lastPayTime resets the stored time to 0.
                    lastPayTime=extras.getLong("lastPayTime",0L);
                    return true;
                }
            });
        }

    }
    private class PayWhiteListRequest extends SimpleDataRequest<ArrayList<PayOption>>{
        @Override
        public void onRequestCompleted(int resultCode, String message, @Nullable ArrayList<PayOption> payOptions) {
            applyWhiteList(resultCode,message,payOptions);
        }

        PayWhiteListRequest() {
            path = "business/pay/payWhiteList";
        }
        public void applyWhiteList(int resultCode,String message,@Nullable ArrayList<PayOption> payOptions){
            // A null reply is treated as an empty list, so it empties the shared list rather than
            // keeping the old entries.
            if(payOptions==null)payOptions=new ArrayList<>();

            payWhiteList.clear();
            payWhiteList.addAll(payOptions);

            // The update broadcast goes out only after the list has been refilled, so listeners
            // reading it see the new entries.
            PayUtils.sendBroadcast("com.sydator.tech.PAY_LIST_UPDATE");
        }
    }
}
