/*
 * Bundle lifecycle hooks that set up and tear down the pay plugin. onStart must fill PluginContext
 * before anything else: the adapters built next read its inflater, and launchActivity reads its
 * package name. onStop unregisters the router and both adapters.
 */
package com.plugin.pay.context;

import com.sydator.tech.recycler_creator.ViewCreatorFactory;
import com.plugin.pay.adapter.CoinsRecordItemAdapter;
import com.plugin.pay.adapter.PayMethodAdapter;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

import plugin.aipay.H5PayRegistrar;
import plugin.aipay.PayWhiteListService;

public class MyActivator implements BundleActivator {

    private final PayUiService uiRouter = new PayUiService();

    public void onStart(BundleContext bundleContext) {
        // Must come before the adapter constructors below, which copy the inflater created here.
        PluginContext.getInstance().init(bundleContext.getAPKContext());
        PluginContext.getInstance().setPackageName(bundleContext.getBundle().getPackageName());
        uiRouter.register();

        ViewCreatorFactory.register(PayMethodAdapter.CLASS_NAME, new PayMethodAdapter());
        ViewCreatorFactory.register(CoinsRecordItemAdapter.CLASS_NAME, new CoinsRecordItemAdapter());

        new PayWhiteListService();
        H5PayRegistrar.registerH5Pay();
    }

    public void onStop(BundleContext bundleContext) {
        uiRouter.unregister();
        ViewCreatorFactory.unregister(PayMethodAdapter.CLASS_NAME);
        ViewCreatorFactory.unregister(CoinsRecordItemAdapter.CLASS_NAME);
    }

}
