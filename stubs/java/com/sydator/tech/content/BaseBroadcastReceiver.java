// Stand-in for the host app's broadcast framework: a receiver on the host's Context whose filters
// get the extras of the actions they were added for, on the main thread.
package com.sydator.tech.content;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.sydator.tech.service.FrameworkService;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseBroadcastReceiver extends BroadcastReceiver {

    private final Map<String, BaseBroadcastFilter> filters = new HashMap<>();

    public abstract void addFilters();

    public void addFilter(String action, BaseBroadcastFilter filter) {
        filters.put(action, filter);
    }

    public void register() {
        addFilters();
        IntentFilter intentFilter = new IntentFilter();
        for (String action : filters.keySet()) {
            intentFilter.addAction(action);
        }
        FrameworkService.getContext().registerReceiver(this, intentFilter, Context.RECEIVER_NOT_EXPORTED);
    }

    public void unregister() {
        FrameworkService.getContext().unregisterReceiver(this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        BaseBroadcastFilter filter = filters.get(intent.getAction());
        if (filter != null) {
            Bundle extras = intent.getExtras();
            filter.onReceiver(extras == null ? new Bundle() : extras);
        }
    }

}
