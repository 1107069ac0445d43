// Stand-in for the host SDK's tools, asking the host's PackageManager.
package com.sydator.sdk_component;

import android.content.pm.PackageManager;

import com.sydator.tech.service.FrameworkService;

public class SdkTools {

    public static boolean isAppInstall(String packageName) {
        try {
            FrameworkService.getContext().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

}
