// Stand-in for the host app's view utilities.
package com.sydator.tech.utils;

import android.view.View;

import java.util.HashMap;
import java.util.Map;

public class ViewUtils {

    /**
     * Keeps the value on the view under the given class.
     */
    public static void setTag(View view, Class key, Object value) {
        Object tag = view.getTag();
        Map<Class, Object> tags = tag instanceof Map ? (Map<Class, Object>) tag : new HashMap<Class, Object>();
        tags.put(key, value);
        view.setTag(tags);
    }

}
