// Stand-in for the host app's utilities, working on the Context that the host handed to FrameworkService.
package com.sydator.tech.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;

import com.sydator.tech.service.FrameworkService;
import com.sydator.tech.service.UiBusService;

public class Tools {

    /**
     * A bare host such as "recharge" is opened as "app://recharge".
     */
    public static final String SCHEME = "app";

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    public static boolean notEmpty(String text) {
        return !isEmpty(text);
    }

    public static boolean equals(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    public static String getString(Context context, int resId, Object... formatArgs) {
        if (formatArgs == null || formatArgs.length == 0) {
            return context.getString(resId);
        }
        return context.getString(resId, formatArgs);
    }

    public static Drawable getDrawable(Context context, int resId) {
        return context.getDrawable(resId);
    }

    public static int getColor(Context context, int resId) {
        return context.getColor(resId);
    }

    public static void sendBroadcast(String action) {
        sendBroadcast(action, null);
    }

    /**
     * Delivered on the main thread to the receivers registered for the action.
     */
    public static void sendBroadcast(String action, Bundle extras) {
        Context context = FrameworkService.getContext();
        Intent intent = new Intent(action);
        intent.setPackage(context.getPackageName());
        if (extras != null) {
            intent.putExtras(extras);
        }
        context.sendBroadcast(intent);
    }

    public static boolean openUri(String uri) {
        return openUri(uri, null);
    }

    /**
     * An http(s) address goes to a browser; anything else to the registered UiBusServices.
     * True when something took it.
     */
    public static boolean openUri(String uri, Bundle extras) {
        if (isEmpty(uri)) {
            return false;
        }
        Uri parsed = Uri.parse(uri);
        String scheme = parsed.getScheme();
        if ("http".equals(scheme) || "https".equals(scheme)) {
            Intent intent = new Intent(Intent.ACTION_VIEW, parsed);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (extras != null) {
                intent.putExtras(extras);
            }
            FrameworkService.getContext().startActivity(intent);
            return true;
        }
        if (scheme == null) {
            parsed = Uri.parse(SCHEME + "://" + uri);
        }
        return UiBusService.dispatch(parsed, extras);
    }

    public static int getPixelByDip(int dip) {
        float density = FrameworkService.getContext().getResources().getDisplayMetrics().density;
        return Math.round(dip * density);
    }

    /**
     * The uri's query values as strings, then the extras over them.
     */
    public static Bundle getQueryParams(String uri, Bundle extra) {
        Bundle params = new Bundle();
        Uri parsed = Uri.parse(uri);
        for (String name : parsed.getQueryParameterNames()) {
            params.putString(name, parsed.getQueryParameter(name));
        }
        if (extra != null) {
            params.putAll(extra);
        }
        return params;
    }

    /**
     * The uri with its query replaced by the params.
     */
    public static String buildQueryParams(String uri, Bundle params) {
        Uri.Builder builder = Uri.parse(uri).buildUpon().clearQuery();
        if (params != null) {
            for (String key : params.keySet()) {
                builder.appendQueryParameter(key, String.valueOf(params.get(key)));
            }
        }
        return builder.build().toString();
    }

}
