package plugin.aipay;

import com.dradelia.tech.http.SimpleDataRequest;
import com.sydator.tech.service.AccountInfoService;

public class PayInfoRequest extends SimpleDataRequest<CouponList>{
    private CouponManager callback;
    @Override
    public void onRequestCompleted(int $code, String $msg, CouponList $data) {
        // A failed response still reaches the callback, possibly with a null list.
        deliverResult($code,$msg,(CouponList)$data);
    }

    public PayInfoRequest(CouponManager callback){
        this.callback=callback;
    }
    public void requestPayInfo(String productId,String productType){
        path = "business/user/payInfo/v2";
        params.put("sessionId",AccountInfoService.getSession());
        params.put("productId",productId);
        params.put("productType",productType);

        send();
    }

    /**
     * Every result of this request goes to the constructor's callback, so it must not be null.
     */
    public void deliverResult(int $code, String $msg, CouponList couponList){
        callback.onResult($code,$msg,couponList);
    }
}
