// Stand-in for the host app's account service. Sign-in is not rebuilt: login() signs in at once
// with a new session, as if the user had finished the host's sign-in screen.
package com.sydator.tech.service;

import android.os.Handler;
import android.os.Looper;

import com.dradelia.publicservice.AmountInfoService;
import com.sydator.tech.utils.Tools;

import java.util.UUID;

public class AccountInfoService {

    private static String session;

    public static boolean isLogin() {
        return session != null;
    }

    public static String getSession() {
        return session;
    }

    public static void login() {
        login(null);
    }

    /**
     * Signs in on the main thread's next turn, refreshes the balance, sends LOGIN_FINISH and then
     * opens the given uri, if any.
     */
    public static void login(final String uri) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                session = UUID.randomUUID().toString();
                AmountInfoService.updateAmountInfo();
                Tools.sendBroadcast("com.sydator.tech.LOGIN_FINISH");
                if (uri != null) {
                    Tools.openUri(uri);
                }
            }
        });
    }

    public static void logout() {
        session = null;
    }

}
