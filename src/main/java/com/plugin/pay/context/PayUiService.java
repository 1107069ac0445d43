/*
 * Routes URIs by host to the plugin's activities. For a host registered as needing login, the
 * activity opens only when AccountInfoService.isLogin is true; otherwise the URI, rebuilt with its
 * merged query params, goes to AccountInfoService.login instead. A host found only by the plain
 * lookup opens directly. openUri returns false only when neither lookup finds a class.
 */
package com.plugin.pay.context;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.sydator.tech.service.AccountInfoService;
import com.sydator.tech.service.FrameworkService;
import com.sydator.tech.service.UiBusService;
import com.sydator.tech.utils.RouterManager;
import com.sydator.tech.utils.Tools;
import com.plugin.pay.CoinsRecordActivity;
import com.plugin.pay.PayActivity;
import com.plugin.pay.RechargeActivity;

public class PayUiService extends UiBusService {

    private final RouterManager router;

    public PayUiService() {
        router = new RouterManager();
        // Example: a URI with host "recharge" goes to login when there is no session; with a
        // session it starts RechargeActivity with the query params.
        router.addHostNeedLogin("pay", PayActivity.class);
        router.addHostNeedLogin("recharge", RechargeActivity.class);
        router.addHostNeedLogin("amount_detail", CoinsRecordActivity.class);
    }

    @Override
    public boolean openUri(@NonNull Uri uri, Bundle extra) {
        boolean handled = true;

        String host = uri.getHost();
        Class c = router.getClassByHostNeedLogin(host);
        if (c != null) {
            Bundle params = Tools.getQueryParams(uri.toString(), extra);
            if (AccountInfoService.isLogin()) {
                launchActivity(c, params);
            } else {
                //登录
                AccountInfoService.login(Tools.buildQueryParams(uri.toString(), params));
            }
        } else {
            c = router.getClassByHost(host);
            if (c != null) {
                Bundle params = Tools.getQueryParams(uri.toString(), extra);
                launchActivity(c, params);
            } else {
                handled = false;
            }
        }

        return handled;
    }

    public static void launchActivity(Class<? extends Activity> c, Bundle params) {
        PluginContext context = PluginContext.getInstance();
        // The package name is set in MyActivator.onStart and is null before then.
        FrameworkService.startActivity(context.getPackageName(), c, params);
    }

}
