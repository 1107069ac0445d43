/*
 * Runs the plug-in as a host would and reports the first screen: HostTestBase signs in and opens
 * the URI, the loop lets server replies settle, then the visible texts are printed and the window
 * is drawn into a PNG. The uri system property picks another screen.
 */
package com.plugin.pay;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The host example: signs in, opens the URI of the setting "uri" (a checkout by default), prints
 * the texts of the screen that opens and saves a picture of it under target/screens/.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HostExample extends HostTestBase {

    @Test
    public void startsThePlugin() throws Exception {
        String uri = System.getProperty("uri", "pay?productId=P1001&amount=2000&matchName=Final&productType=1");
        signIn();
        Activity activity = open(uri).get();
        // Polls in 30 ms steps for at most 100 rounds; after the first ten rounds it stops once a
        // round sees no new server request.
        for (int i = 0; i < 100; i++) {
            int seen = server.requests.size();
            Thread.sleep(30);
            idle();
            if (i > 10 && seen == server.requests.size()) {
                break;
            }
        }
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + uri + " -> " + activity.getClass().getSimpleName());
        print(root);
        // At xhdpi the 360 by 640 dp screen gives a bitmap of about 720 by 1280 pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/screens/" + activity.getClass().getSimpleName() + ".png");
        out.getParentFile().mkdirs();
        try (FileOutputStream os = new FileOutputStream(out)) {
            assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, os));
        }
        System.out.println("== saved " + out);
    }

    /**
     * Walks the tree depth first; a view that is not VISIBLE is skipped with all its children, and
     * only TextViews with text are printed.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
