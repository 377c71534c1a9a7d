package calvovik.singfunone_and;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.ModuleStandIn;

/** Waits for the app's threads, finds the views that the screens build in code, starts the module stand-in. */
final class TestSupport {

    /** Runs the main looper until the condition holds; the app's timers and module threads run in real time. */
    static void until(BooleanSupplier condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** A stand-in on loopback with p2papi pointed at it. */
    static ModuleStandIn standIn() throws Exception {
        ModuleStandIn standIn = new ModuleStandIn(0).start();
        System.setProperty("p2papi.port", String.valueOf(standIn.getPort()));
        return standIn;
    }

    static int resId(Drawable drawable) {
        return shadowOf(drawable).getCreatedFromResId();
    }

    static <T extends View> List<T> all(View root, Class<T> type) {
        List<T> found = new ArrayList<T>();
        collect(root, type, found);
        return found;
    }

    static <T extends TextView> T withText(View root, Class<T> type, String text) {
        for (T view : all(root, type)) {
            if (text.contentEquals(view.getText())) {
                return view;
            }
        }
        return null;
    }

    private static <T extends View> void collect(View view, Class<T> type, List<T> found) {
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), type, found);
            }
        }
    }
}
