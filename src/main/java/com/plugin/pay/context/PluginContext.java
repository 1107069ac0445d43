/*
 * Lazily created singleton that holds the plugin's Context, a LayoutInflater built from it, and
 * the bundle package name. Each field stays null until init or setPackageName runs;
 * MyActivator.onStart calls both first.
 */
package com.plugin.pay.context;

import android.content.Context;
import android.view.LayoutInflater;

public class PluginContext {

    private Context context;

    private String packageName;
    private LayoutInflater inflater;



    private static PluginContext instance;

    public static PluginContext getInstance() {
        if (instance == null) {
            instance = new PluginContext();
        }

        return instance;
    }

    private PluginContext() {

    }



    public Context getContext() {
        return context;
    }

    public void init(Context context) {
        this.context = context;
        // Rebuilt on every init, so callers that cached an earlier inflater keep the old one.
        this.inflater = LayoutInflater.from(this.context);
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public LayoutInflater getInflater() {
        return inflater;
    }

}
