/*
 * Pay handler that takes a Map of pay data and opens its payUrl, with the referer and a
 * closeAfterPay flag passed as extras.
 */
package plugin.aipay;

import android.os.Bundle;

import com.sydator.sdk_component.PayService;

import java.util.Map;
import java.util.Set;

public class H5PayService extends PayService{
    @Override
    protected int verifyImpl() {
        return 0;
    }

    @Override
    protected int payImpl(Object payData) {
        if(!(payData instanceof Map)){
            // Pay data that is not a Map is rejected with result 2, and nothing is opened.
            return 2;
        }

        Set<Map.Entry> dataSet=((Map) payData).entrySet();

        String payUrl="",referer="";
        for (Map.Entry entry : dataSet) {
            // Keys are compared as strings, so non-String keys still match; a missing key keeps
            // its initial value.
            String key=String.valueOf(entry.getKey());

            if(key.equals("payUrl"))
                payUrl= String.valueOf(entry.getValue());
            else if(key.equals("referer"))
                referer=String.valueOf(entry.getValue());
        }

        Bundle extras = new Bundle();
        extras.putString("Referer", referer);
        extras.putString("closeAfterPay", "1");

        PayUtils.openUri(payUrl, extras);

        return 0;
    }
}
