package com.plugin.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.plugin.pay.context.MyActivator;
import com.sydator.tech.service.AccountInfoService;
import com.sydator.tech.utils.Tools;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.osgi.framework.BundleContext;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import business.BusinessServer;

/**
 * Does the host's part: starts the business server stand-in and the plug-in through MyActivator.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class HostTestBase {

    protected Application app;
    protected BusinessServer server;
    protected BundleContext bundleContext;
    protected final MyActivator activator = new MyActivator();

    /** Set by a test: order and recharge queries then answer paid. */
    protected volatile boolean paid;

    protected BusinessServer newServer() {
        return new BusinessServer() {
            @Override
            protected int queryStatus(String path, String id) {
                return paid ? 1 : UNPAID;
            }
        };
    }

    @Before
    public void startHost() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = newServer().start();
        bundleContext = new BundleContext(app, app.getPackageName());
        activator.onStart(bundleContext);
    }

    @After
    public void stopHost() {
        activator.onStop(bundleContext);
        AccountInfoService.logout();
        server.stop();
    }

    /** Stops the server and points the client at a new one answering from the given data. */
    protected void serve(String json) throws Exception {
        Path data = Files.writeString(Files.createTempFile("business-data", ".json"), json);
        data.toFile().deleteOnExit();
        server.stop();
        System.setProperty("business.data", data.toString());
        try {
            server = newServer().start();
        } finally {
            System.clearProperty("business.data");
        }
    }

    protected void signIn() throws InterruptedException {
        AccountInfoService.login();
        await(AccountInfoService::isLogin);
    }

    /** Runs the main looper until the condition holds, while replies arrive from the server. */
    protected static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000; i++) {
            idle();
            if (done.getAsBoolean()) {
                idle();
                return;
            }
            Thread.sleep(10);
        }
        fail("condition not reached");
    }

    /** The H5 pay page that a payment opened: the given url, with the referer and close-after-pay. */
    protected static void assertPayPage(Intent page, String url) {
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals(url, page.getDataString());
        assertEquals("https://wap.paysite.example/", page.getStringExtra("Referer"));
        assertEquals("1", page.getStringExtra("closeAfterPay"));
    }

    protected void installWeChat() {
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(app.getPackageManager()).installPackage(weChat);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the uri as the host would and brings up the activity it asked to start. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> ActivityController<T> open(String uri) throws Exception {
        Tools.openUri(uri);
        idle();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertTrue("no activity started for " + uri, intent != null);
        Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup();
    }

    /** Waits until the server has had n requests on the path and every reply has been handed on. */
    protected void awaitRequests(String path, int n) throws InterruptedException {
        await(() -> server.requests.stream().filter(r -> r.path.equals(path)).count() >= n
                && Thread.getAllStackTraces().keySet().stream()
                        .noneMatch(t -> t.getName().startsWith("SimpleDataRequest")));
    }
}
