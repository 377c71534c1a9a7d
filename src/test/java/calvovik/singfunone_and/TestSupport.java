package calvovik.singfunone_and;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import calvovik.mode.WarnDialog;
import standin.ModuleStandIn;

/** Waits for the app's threads, finds the views that the screens build in code, starts the module stand-in. */
final class TestSupport {

    /** Runs the main looper until the condition holds; the app's timers and module threads run in real time. */
    static void until(BooleanSupplier condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        long last = System.currentTimeMillis();
        while (true) {
            long now = System.currentTimeMillis();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - last));
            last = now;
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

    /** Lets the app run for a while, main looper included. */
    static void run(long ms) {
        long end = System.currentTimeMillis() + ms;
        until(() -> System.currentTimeMillis() >= end, ms + 1000);
    }

    /** A stand-in on loopback with p2papi pointed at it. */
    static ModuleStandIn standIn() throws Exception {
        ModuleStandIn standIn = new ModuleStandIn(0).start();
        System.setProperty("p2papi.port", String.valueOf(standIn.getPort()));
        return standIn;
    }

    /** Runs the app's start from the manifest's launcher intent; returns the intent it starts next. */
    static Intent launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> start =
                Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(start, launcher).setup().get();
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Reports the phone's Wi-Fi as connected to ssid, or as disconnected. */
    static void wifi(boolean connected, String ssid) {
        Application app = RuntimeEnvironment.getApplication();
        NetworkInfo info = ShadowNetworkInfo.newInstance(
                connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true,
                connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        shadowOf(app.getSystemService(ConnectivityManager.class)).setNetworkInfo(ConnectivityManager.TYPE_WIFI, info);
        WifiInfo wifiInfo = ShadowWifiInfo.newInstance();
        shadowOf(wifiInfo).setSSID(ssid);
        shadowOf(app.getSystemService(WifiManager.class)).setConnectionInfo(wifiInfo);
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.gateway = 0x0100007f;
        shadowOf(app.getSystemService(WifiManager.class)).setDhcpInfo(dhcp);
    }

    /** The resource a view shows: an ImageView's image, else its background; 0 for none. */
    static int resOf(View view) {
        if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
            return resId(((ImageView) view).getDrawable());
        }
        return view.getBackground() == null ? 0 : resId(view.getBackground());
    }

    /** The first view showing the resource, shown on screen or anywhere. */
    static View withRes(View root, int res, boolean shownOnly) {
        for (View view : all(root, View.class)) {
            if ((!shownOnly || view.isShown()) && resOf(view) == res) {
                return view;
            }
        }
        return null;
    }

    /** The resources of the views on screen, in drawing order. */
    static List<Integer> shownRes(View root) {
        List<Integer> shown = new ArrayList<Integer>();
        for (View view : all(root, View.class)) {
            if (view.isShown()) {
                shown.add(resOf(view));
            }
        }
        return shown;
    }

    /** A screen's private field, for what it keeps out of sight (its sound pool, its share API). */
    static Object field(Object owner, String name) throws Exception {
        java.lang.reflect.Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /** The extras the device list hands a control screen for a connected module. */
    static Intent controlIntent(String mid, int type, boolean online) {
        Intent intent = new Intent();
        intent.putExtra("into_detail_dev_id", mid);
        intent.putExtra("into_detail_dev_name", "客厅");
        intent.putExtra("into_detail_dev_pass", "1234");
        intent.putExtra("into_detail_dev_type", type);
        intent.putExtra("into_detail_dev_main_state", 2);
        intent.putExtra("into_detail_dev_sub_state", 1);
        intent.putExtra("into_detail_analy_finish", true);
        intent.putExtra("into_detail_is_online", online);
        return intent;
    }

    /** Whether the resources show on screen side by side, in drawing order. */
    static boolean shows(View root, Integer... res) {
        return Collections.indexOfSubList(shownRes(root), List.of(res)) >= 0;
    }

    static void await(View root, Integer... res) {
        until(() -> shows(root, res), 8000);
    }

    static void fling(Activity activity, float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        activity.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 600, 0));
        activity.onTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 600, 0));
        activity.onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, toX, 600, 0));
    }

    /** The WarnDialog the screen asked for, answered with resultCode. */
    static Intent answerWarning(Activity activity, int resultCode) {
        Intent warn = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(WarnDialog.class.getName(), warn.getComponent().getClassName());
        shadowOf(activity).receiveResult(warn, resultCode, null);
        return warn;
    }

    /** Back, pressed and released, asks first: Cancel keeps the screen, OK closes it and every other activity. */
    static void backAsksBeforeExit(Activity activity) {
        Activity other = Robolectric.buildActivity(MainActivity.class).setup().get();
        ExitApplication.getInstance().addActivity(other);
        for (int answer : new int[] {Activity.RESULT_CANCELED, Activity.RESULT_OK}) {
            assertFalse(activity.isFinishing());
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            assertEquals("确定退出程序吗？", answerWarning(activity, answer).getStringExtra("show_tip1"));
        }
        assertTrue(activity.isFinishing());
        assertTrue(other.isFinishing());
    }

    static String lastMessage() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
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
