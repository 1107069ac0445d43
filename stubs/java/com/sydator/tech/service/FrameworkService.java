// Stand-in for the host app's framework service: keeps the host's Context and starts bundle activities.
package com.sydator.tech.service;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class FrameworkService {

    private static Context context;

    public static void init(Context hostContext) {
        context = hostContext;
    }

    public static Context getContext() {
        return context;
    }

    /**
     * Starts the bundle's activity with the bundle as its extras.
     */
    public static void startActivity(String packageName, Class cls, Bundle extras) {
        Intent intent = new Intent();
        intent.setClassName(packageName, cls.getName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (extras != null) {
            intent.putExtras(extras);
        }
        context.startActivity(intent);
    }

}
