/*
 * Launches the app from the manifest's launcher intent and checks that it stores a 720x1280
 * screen, with ratios against a 640x1136 base, in MyNewApplication before starting
 * DeviceListActivity.
 */
package calvovik.singfunone_and;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherStoresTheScreenAndOpensTheDeviceList() throws Exception {
        Intent next = TestSupport.launch();

        MyNewApplication app = (MyNewApplication) RuntimeEnvironment.getApplication();
        assertEquals(720, app.getScreen_width());
        assertEquals(1280, app.getScreen_height());
        // Worked: 720/640 = 1.125 and 1280/1136 ≈ 1.1268; the 0.0001 tolerance absorbs float
        // rounding.
        assertEquals(720 / 640f, app.getXratio(), 0.0001f);
        assertEquals(1280 / 1136f, app.getYratio(), 0.0001f);
        assertEquals(DeviceListActivity.class.getName(), next.getComponent().getClassName());
    }
}
