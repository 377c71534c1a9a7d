/*
 * Starts DeviceListActivity with two modules and one saved entry, lets it run, then prints the
 * visible texts and writes a picture of the screen.
 */
package calvovik.singfunone_and;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import calvovik.mode.ModuleDataHandler;
import calvovik.mode.ModuleDatabaseHelper;
import standin.ModuleStandIn;

/**
 * Starts the app as Android does, under Robolectric, with the module stand-in on loopback and
 * Wi-Fi connected; prints what the screen shows and saves target/screen.png. Not part of the test
 * run: mvn -B test -Dtest=LaunchApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        ModuleStandIn standIn = TestSupport.standIn();
        // Both modules answer, with types 0 and 150, but only the first is saved, with type -1, so
        // only it has a database entry.
        standIn.add("ACCF23000001", "1234", 0);
        standIn.add("ACCF23000002", "1234", 150);
        new ModuleDataHandler(new ModuleDatabaseHelper(RuntimeEnvironment.getApplication()))
                .insertModuleInfoItem("ACCF23000001", "客厅油汀", "1234", -1);
        TestSupport.wifi(true, "HomeWifi");

        Intent next = TestSupport.launch();
        View root = Robolectric.buildActivity(DeviceListActivity.class, next).setup().get().getWindow().getDecorView();
        // Runs 4000 so that loading and any connection settle before the screen is read.
        TestSupport.run(4000);

        System.out.println("The screen shows:");
        for (TextView text : TestSupport.all(root, TextView.class)) {
            // Hidden and empty text views are skipped.
            if (text.isShown() && text.getText().length() > 0) {
                System.out.println("  " + text.getText());
            }
        }
        // The bitmap is sized from the laid-out decor view; NATIVE graphics mode makes draw
        // produce real pixels.
        Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screen));
        // try-with-resources closes the stream even if compress throws.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/screen.png");
        standIn.stop();
    }
}
