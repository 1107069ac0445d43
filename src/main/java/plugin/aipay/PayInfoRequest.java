/*
 * Fetches pay information as a CouponList for one product from business/user/payInfo/v2 and passes
 * the result code, message and list to the CouponManager given at construction.
 */
package plugin.aipay;

import com.dradelia.tech.http.SimpleDataRequest;
import com.sydator.tech.service.AccountInfoService;

public class PayInfoRequest extends SimpleDataRequest<CouponList>{
    private CouponManager callback;
    @Override
    public void onRequestCompleted(int resultCode, String message, CouponList couponList) {
        deliverResult(resultCode,message,couponList);
    }

    public PayInfoRequest(CouponManager callback){
        this.callback=callback;
    }
    /**
     * The session id is read when the request is built, and productType is sent just as given.
     */
    public void requestPayInfo(String productId,String productType){
        path = "business/user/payInfo/v2";
        params.put("sessionId",AccountInfoService.getSession());
        params.put("productId",productId);
        params.put("productType",productType);

        send();
    }

    public void deliverResult(int resultCode, String message, CouponList couponList){
        callback.onResult(resultCode,message,couponList);
    }
}
