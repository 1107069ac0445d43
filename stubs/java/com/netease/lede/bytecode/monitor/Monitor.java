// Stand-in for the host's click-monitoring tool: it lets every click through and shows dialogs as asked.
package com.netease.lede.bytecode.monitor;

import android.app.Dialog;
import android.view.View;

public class Monitor {

    /**
     * True would swallow the click; the stand-in never does.
     */
    public static boolean onViewClick(View view) {
        return false;
    }

    public static void onViewClickEnd(Object result) {
    }

    public static void showDialog(Dialog dialog) {
        dialog.show();
    }

    public static void dismissDialog(Dialog dialog) {
        dialog.dismiss();
    }

}
