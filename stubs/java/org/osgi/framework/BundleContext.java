// Stand-in for the host app's bundle loader: hands a bundle the host's Context, which the other
// stand-ins use for toasts, broadcasts, activity starts and sizes.
package org.osgi.framework;

import android.content.Context;

import com.sydator.tech.service.FrameworkService;

public class BundleContext {

    private final Context context;
    private final Bundle bundle;

    public BundleContext(Context hostContext, String packageName) {
        this.context = hostContext;
        this.bundle = new Bundle(packageName);
        FrameworkService.init(hostContext);
    }

    /**
     * The bundle shares the host's Context here, so its resources are the host's.
     */
    public Context getAPKContext() {
        return context;
    }

    public Bundle getBundle() {
        return bundle;
    }

}
