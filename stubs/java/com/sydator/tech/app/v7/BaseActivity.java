// Stand-in for the host app's base activity: the filters it adds receive broadcasts while it lives.
package com.sydator.tech.app.v7;

import android.app.Activity;
import android.os.Bundle;

import com.sydator.tech.content.BaseBroadcastFilter;
import com.sydator.tech.content.BaseBroadcastReceiver;

public abstract class BaseActivity extends Activity {

    private final BaseBroadcastReceiver receiver = new BaseBroadcastReceiver() {
        @Override
        public void addFilters() {
            BaseActivity.this.addFilters();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        receiver.register();
    }

    @Override
    protected void onDestroy() {
        receiver.unregister();
        super.onDestroy();
    }

    protected abstract void addFilters();

    protected void addFilter(String action, BaseBroadcastFilter filter) {
        receiver.addFilter(action, filter);
    }

}
