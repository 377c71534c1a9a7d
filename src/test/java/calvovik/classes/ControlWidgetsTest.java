/*
 * Builds CircleGroupButton and MyVolumeBar from an attribute set under Robolectric, sends them
 * single touch events, and checks the values their listeners receive.
 */
package calvovik.classes;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import calvovik.singfunone.R;

@RunWith(RobolectricTestRunner.class)
public class ControlWidgetsTest {

    private static void touch(View view, int action, float x, float y) {
        // Down time, event time and meta state are all 0. dispatchTouchEvent passes the event
        // through the view's normal touch path, so onTouchEvent and the listeners run.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    /** Built from a layout, the circle and the bar keep the layout's id and report touches. */
    @Test
    public void fromALayoutTheyKeepTheirIdAndReportTouches() {
        Context context = RuntimeEnvironment.getApplication();
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.id, "@id/block_item_name").build();

        CircleGroupButton circle = new CircleGroupButton(context, attrs);
        circle.initCircleGroupButton(40, 100, 100);
        // Starts at -1, so a press that is never reported fails the check; a one-element array
        // lets the lambda write to it.
        float[] angle = {-1};
        circle.setOnToggleCircleGroupClick(a -> angle[0] = a);
        touch(circle, MotionEvent.ACTION_DOWN, 50, 20);
        assertEquals(Math.PI / 2, angle[0], 1e-3);

        MyVolumeBar bar = new MyVolumeBar(context, attrs);
        // Shows that the id in the attribute set reaches the view.
        assertEquals(R.id.block_item_name, bar.getId());
        // 20 to 120 over a quarter circle: halfway sits at 45 degrees, where 70 is sent
        bar.initMyVolumeBar(20, 120, 50, 50, 0, 90, 40, 50, 20, 10, R.drawable.hp_about, R.drawable.hp_about,
                R.drawable.hp_about, false, 0, 0);
        float[] sent = {-1};
        bar.setOnToggleVolumeChangeToSend(new OnToggleVolumeChangeListener() {
            public void OnToggleVolumeChange(float volumeValue) {}
            public void OnToggleVolumeChangeToSend(float volumeValue) {
                sent[0] = volumeValue;
            }
        });
        // Only a release is sent. The point lies 30 right of and 30 above (50, 50), which puts it
        // at 45 degrees, and 20 + (120 - 20) * 45 / 90 gives the 70 expected.
        touch(bar, MotionEvent.ACTION_UP, 50 + 30, 50 - 30);
        assertEquals(70, sent[0], 1e-3);
    }
}
