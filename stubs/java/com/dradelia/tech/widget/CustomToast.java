// Stand-in for the host's toast widget, shown on the host's Context.
package com.dradelia.tech.widget;

import android.widget.Toast;

import com.sydator.tech.service.FrameworkService;

public class CustomToast {

    public static void show(String text) {
        Toast.makeText(FrameworkService.getContext(), text, Toast.LENGTH_SHORT).show();
    }

}
