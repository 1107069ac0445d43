/*
 * Keeps the latest CouponList. queryCoupons passes this manager to a PayInfoRequest. onResult
 * stores the result, or a fresh empty CouponList with a toast of the message when the code is not
 * 100, and always broadcasts refreshAction.
 */
package plugin.aipay;

import com.dradelia.tech.widget.CustomToast;

public class CouponManager {

    public static final String refreshAction = CouponManager.class.getName() + "BC_REFRESH";

    private CouponList couponList;

    public CouponManager() {
        // Every branch of onResult also assigns a non-null value, so getCouponList never returns
        // null.
        this.couponList = new CouponList();
    }



    public void queryCoupons(String appID, String productCode) {
        PayInfoRequest request = new PayInfoRequest(this);
        request.requestPayInfo(appID, productCode);
    }

    public void onResult(int resultCode, String message, CouponList couponList) {
        if (resultCode == 100) {
            if (couponList != null) {
                this.couponList = couponList;
            } else {
                this.couponList = new CouponList();
            }
        } else {
            this.couponList = new CouponList();
            CustomToast.show(message);
        }

        PayUtils.sendBroadcast(refreshAction);
    }



    public CouponList getCouponList() {
        return this.couponList;
    }

}
