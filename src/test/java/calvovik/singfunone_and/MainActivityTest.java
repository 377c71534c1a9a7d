/*
 * Builds and sets up MainActivity, then checks that its window holds a text view with the
 * device-list title and a button showing the help drawable.
 */
package calvovik.singfunone_and;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void showsDeviceListTitleAndHelpButton() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView title = TestSupport.withText(activity.getWindow().getDecorView(), TextView.class, "设备列表");
        assertNotNull(title);
        // The button is found by id 0, so the check passes only if the first view in the tree
        // carrying id 0 is the help button.
        Button help = (Button) activity.findViewById(0);
        assertNotNull(help);
        assertEquals(calvovik.singfunone.R.drawable.cm_help_btn_format,
                TestSupport.resId(help.getBackground()));
    }
}
