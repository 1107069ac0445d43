// Stand-in for the host app's bundle loader (not the real OSGi API): the host calls onStart when it loads a bundle.
package org.osgi.framework;

public interface BundleActivator {

    void onStart(BundleContext context);

    void onStop(BundleContext context);

}
