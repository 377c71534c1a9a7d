/*
 * Drives LfsControlActivity under Robolectric against one ModuleStandIn module. Tests set the
 * module's fields to shape the frames it sends, and read them to see the commands it received.
 * open registers the module and starts the screen with the Intent for a type 150 module. It then
 * finds the power and online buttons by drawable, and the two bars and two circle buttons by their
 * order. Input is given as touches at computed angles on the circular controls, and results are
 * awaited with TestSupport.until and checked through drawables, bar values and control locks.
 */
package calvovik.singfunone_and;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.SoundPool;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;


import calvovik.classes.CircleGroupButton;
import calvovik.classes.MyVolumeBar;
import calvovik.singfunone.R;
import standin.ModuleStandIn;

@RunWith(RobolectricTestRunner.class)
public class LfsControlActivityTest {

    /** Sector centres on the wind type and mode circles, in degrees. */
    private static final int STRONG_OR_LEFT_RIGHT = 0;
    /**
     * The six centres sit 60 degrees apart, and the test uses the same values on both circles.
     */
    private static final int NATURAL_OR_HEAT = 60;
    private static final int NORMAL_OR_COOL = 120;
    private static final int CURTAIN_OR_UP_DOWN = 180;
    private static final int VOICE = 240;
    private static final int ECO = 300;

    private ModuleStandIn standIn;
    private ModuleStandIn.Module device;
    private ActivityController<LfsControlActivity> controller;
    private LfsControlActivity activity;
    private View root;
    private View power;
    private View online;
    private MyVolumeBar speedBar;
    private MyVolumeBar timeBar;
    private CircleGroupButton typeCircle;
    private CircleGroupButton modeCircle;

    @Before
    public void setUp() throws Exception {
        standIn = TestSupport.standIn();
        // Called for its effects only; the Intent it returns is not used here.
        TestSupport.launch();
    }

    @After
    public void tearDown() {
        // Only a screen not yet destroyed is taken through pause, stop and destroy;
        // pagesBellAndReturn leaves it merely finishing.
        if (!activity.isDestroyed()) {
            controller.pause().stop().destroy();
        }
        standIn.stop();
    }

    /** Opens the screen as the device list does for a connected cold fan. */
    private void open(int deviceType, boolean isOnline) {
        // The module's type can differ from the 150 in the Intent, which is how type 151 produces
        // a mismatch. Power is set to 1 before start, so the first frame reports it as on.
        device = standIn.add("ACCF23000002", "1234", deviceType);
        device.power = 1;
        controller = Robolectric.buildActivity(LfsControlActivity.class,
                TestSupport.controlIntent("ACCF23000002", 150, isOnline)).setup();
        activity = controller.get();
        root = activity.getWindow().getDecorView();
        // The power button is found by its off drawable, which it carries before any frame
        // arrives.
        power = TestSupport.withRes(root, R.drawable.power_close_btn, false);
        online = TestSupport.withRes(root, R.drawable.bar_online_btn, true);
        // The bars and the circles are told apart only by their order under the decor view.
        speedBar = TestSupport.all(root, MyVolumeBar.class).get(0);
        timeBar = TestSupport.all(root, MyVolumeBar.class).get(1);
        typeCircle = TestSupport.all(root, CircleGroupButton.class).get(0);
        modeCircle = TestSupport.all(root, CircleGroupButton.class).get(1);
    }

    private void openAndWaitForFrame() {
        open(150, true);
        // A frame has arrived once the online button is selected and power shows its on drawable;
        // the limit is 8000.
        TestSupport.until(() -> online.isSelected() && TestSupport.resOf(power) == R.drawable.power_open_btn, 8000);
    }

    /** Touches a view at an angle (degrees, counterclockwise from 3 o'clock) from its centre. */
    private void touchAt(View view, double degrees, double radius, int... actions) {
        // cx is half the width and also serves as the centre for y, so the view is taken as
        // square.
        float cx = view.getWidth() / 2f;
        // For example, width 400, 90 degrees and radius 0.5 give x = 200 and y = 200 - 100 = 100,
        // straight above the centre, because screen y grows downward.
        float x = (float) (cx + radius * cx * Math.cos(Math.toRadians(degrees)));
        float y = (float) (cx - radius * cx * Math.sin(Math.toRadians(degrees)));
        // Every action shares one time and position, so DOWN then UP is a tap with no movement.
        long t = SystemClock.uptimeMillis();
        for (int action : actions) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
        }
    }

    /** Releases a bar on a value: its range runs against the angle from start to end. */
    private void release(MyVolumeBar bar, double value, double max, double start, double end) {
        // The time bar at 160 of 1440, from -89.9 to 270.1: 1 - 160/1440 = 0.889, times 360 is
        // 320, so the touch lands at 230.1 degrees, 0.78 of the half width out.
        touchAt(bar, start + (1 - value / max) * (end - start), 0.78, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP);
    }

    private void tapSector(CircleGroupButton circle, int degrees) {
        // Half of the half width out from the centre.
        touchAt(circle, degrees, 0.5, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP);
    }

    @Test
    public void greyedUntilTheFirstFrameThenShowsWhatItSays() {
        open(150, true);
        // These are set after start but before the first frame, so the screen first shows greyed
        // _d clock digits with online unselected.
        device.hour = 3;
        device.level = 12;
        device.roomTemp = 26;
        device.airQuality = 1;
        device.windType = 1;
        device.flags = 0x80 | 0x10 | 0x1 | 0x40;
        assertFalse(online.isSelected());
        assertTrue(TestSupport.shows(root, R.drawable.order_num0_d, R.drawable.order_num0_d, R.drawable.order_maohao_d));

        // Once the frame arrives, the clock shows 03:, the time bar reads 180 for hour 3, and the
        // speed bar reads 12.
        TestSupport.until(() -> online.isSelected(), 8000);
        assertEquals(R.drawable.power_open_btn, TestSupport.resOf(power));
        assertTrue(TestSupport.shows(root, R.drawable.order_num0_s, R.drawable.order_num3_s, R.drawable.order_maohao_s,
                R.drawable.order_num0_s, R.drawable.order_num0_s));
        assertEquals(180f, timeBar.getCurrentValue(), 0.01f);
        assertEquals(12f, speedBar.getCurrentValue(), 0.01f);
        assertTrue(TestSupport.shows(root, R.drawable.ck_environment_red));
        assertTrue(TestSupport.shows(root, R.drawable.ck_hepa_red));
        assertTrue(TestSupport.shows(root, R.drawable.ck_anoin_s));
        assertTrue(TestSupport.shows(root, R.drawable.ck_curtain_s));
        // The speed digits and the room temperature are checked only after the wind-speed page is
        // opened.
        TestSupport.withRes(root, R.drawable.bar_windspeed_btn, true).performClick();
        assertTrue(TestSupport.shows(root, R.drawable.speed_num1_s, R.drawable.speed_num2_s));
        assertTrue(TestSupport.shows(root, R.drawable.sp_temp_num2_s, R.drawable.sp_temp_num6_s, R.drawable.sp_temp_numdu_s));
        assertTrue(TestSupport.withRes(root, R.drawable.type_ziran_tu_s, false) != null);
        assertTrue(TestSupport.withRes(root, R.drawable.md_zuoyou_tu_s, false) != null);
        assertTrue(TestSupport.withRes(root, R.drawable.md_yuyin_tu_s, false) != null);
        assertTrue(TestSupport.withRes(root, R.drawable.md_lengfeng_tu_d, false) != null);

        // Level 0 redraws the speed as 16. Mode 1 with state2 0x1 then brings the nuanfeng icon,
        // speed 24, the putong type icon and a locked type circle.
        device.level = 0;
        TestSupport.await(root, R.drawable.speed_num1_s, R.drawable.speed_num6_s);
        device.mode = 1;
        device.state2 = 0x1;
        TestSupport.until(() -> TestSupport.withRes(root, R.drawable.md_nuanfeng_tu_s, false) != null, 8000);
        TestSupport.await(root, R.drawable.speed_num2_s, R.drawable.speed_num4_s);
        assertTrue(TestSupport.withRes(root, R.drawable.type_putong_tu_s, false) != null);
        assertFalse(typeCircle.isCanControl());

        // state2 0x4, and later roomTemp 0xfe, each show device_error; roomTemp 24 with state2 0
        // clears it.
        device.state2 = 0x4;
        TestSupport.until(() -> TestSupport.withRes(root, R.drawable.ck_curtain_u, true) != null, 8000);
        assertTrue(TestSupport.withRes(root, R.drawable.device_error, false).isShown());
        device.state2 = 0;
        device.roomTemp = 0xfe;
        TestSupport.until(() -> TestSupport.withRes(root, R.drawable.ck_curtain_s, true) != null, 8000);
        assertTrue(TestSupport.withRes(root, R.drawable.device_error, false).isShown());
        device.roomTemp = 24;
        TestSupport.until(() -> !TestSupport.withRes(root, R.drawable.device_error, false).isShown(), 8000);
    }

    @Test
    public void aFrameOfAnotherTypeShowsTheWrongTypeOverlay() {
        // The module reports type 151 while the Intent says 150, so device_invalid shows, online
        // stays unselected and the time bar stays locked.
        open(151, true);
        TestSupport.until(() -> TestSupport.withRes(root, R.drawable.device_invalid, false).isShown(), 8000);
        assertFalse(online.isSelected());
        assertFalse(timeBar.isCanControl());
    }

    @Test
    public void goesOfflineWhenTheModuleFallsSilent() {
        openAndWaitForFrame();
        // Silence must bring back offline, with locked bars and the power icon off, within the
        // limit of 60000.
        device.silent = true;
        TestSupport.until(() -> !online.isSelected(), 60000);
        assertFalse(speedBar.isCanControl());
        assertEquals(R.drawable.power_close_btn, TestSupport.resOf(power));
    }

    @Test
    public void powerTimerAndWindSpeedAreSentAndRedrawn() {
        openAndWaitForFrame();
        // The touch lands at 230.1 degrees as worked in release; the module ends with hour 3
        // minute 0, and the clock shows 03:.
        release(timeBar, 160, 1440, -89.9, 270.1);

        TestSupport.until(() -> device.hour == 3 && device.minute == 0, 3000);
        TestSupport.await(root, R.drawable.order_num0_s, R.drawable.order_num3_s, R.drawable.order_maohao_s);

        TestSupport.withRes(root, R.drawable.bar_windspeed_btn, true).performClick();
        // Speed 10.5 of 24, from -45.2 to 225.2: 1 - 0.4375 = 0.5625, times 270.4 is 152.1, giving
        // 106.9 degrees, and the module gets level 10.
        release(speedBar, 10.5, 24, -45.2, 225.2);
        TestSupport.until(() -> device.level == 10, 3000);
        TestSupport.await(root, R.drawable.speed_num1_s, R.drawable.speed_num0_s);
        // After windType 1 is reported, the same touch gives the module level 16, so the level
        // sent depends on the reported wind type.
        device.windType = 1;
        TestSupport.run(5000);
        release(speedBar, 10.5, 24, -45.2, 225.2);
        TestSupport.until(() -> device.level == 16, 3000);

        // Power toggles off and then on, each time in both the module and the icon.
        power.performClick();
        TestSupport.until(() -> device.power == 0 && TestSupport.resOf(power) == R.drawable.power_close_btn, 3000);
        power.performClick();
        TestSupport.until(() -> device.power == 1 && TestSupport.resOf(power) == R.drawable.power_open_btn, 3000);
    }

    @Test
    public void windTypeAndModeCirclesSendAndRedraw() {
        openAndWaitForFrame();
        // A tap on the NORMAL_OR_COOL sector leaves windType at 0 after 1500; the strong sector
        // gives 4 and the curtain sector 2.
        tapSector(typeCircle, NORMAL_OR_COOL);
        TestSupport.run(1500);
        assertEquals(0, device.windType);
        tapSector(typeCircle, STRONG_OR_LEFT_RIGHT);
        TestSupport.until(() -> device.windType == 4
                && TestSupport.withRes(root, R.drawable.type_caoqiang_tu_s, false) != null, 3000);
        tapSector(typeCircle, CURTAIN_OR_UP_DOWN);
        TestSupport.until(() -> device.windType == 2, 3000);

        // Each pair is a mode sector and the flag bit it toggles in the module; each sector is
        // tapped on, then off, with 1000 between taps.
        int[][] toggles = {{STRONG_OR_LEFT_RIGHT, 0x1}, {NORMAL_OR_COOL, 0x4}, {CURTAIN_OR_UP_DOWN, 0x2}, {VOICE, 0x40},
                {ECO, 0x20}};
        for (int[] toggle : toggles) {
            tapSector(modeCircle, toggle[0]);
            TestSupport.until(() -> (device.flags & toggle[1]) != 0, 3000);
            TestSupport.run(1000);
            tapSector(modeCircle, toggle[0]);
            TestSupport.until(() -> (device.flags & toggle[1]) == 0, 3000);
            TestSupport.run(1000);
        }
        // Repeated taps on the heat sector cycle the mode through 1, 2 and back to 0.
        int[] heat = {1, 2, 0};
        for (int channel : heat) {
            tapSector(modeCircle, NATURAL_OR_HEAT);
            TestSupport.until(() -> device.mode == channel, 3000);
            TestSupport.run(1000);
        }
    }

    @Test
    public void offlineControlsDoNothingAndTheOnlineButtonAndBackAsk() {
        // Opened offline, neither power nor a type tap changes the module.
        open(150, false);
        power.performClick();
        tapSector(typeCircle, STRONG_OR_LEFT_RIGHT);
        TestSupport.run(1500);
        assertEquals(1, device.power);
        assertEquals(0, device.windType);

        // The online button connects. Pressed again, it asks first: cancel keeps the link, OK
        // drops it, and after that power again does nothing.
        online.performClick();
        TestSupport.until(() -> online.isSelected(), 8000);
        online.performClick();
        TestSupport.answerWarning(activity, Activity.RESULT_CANCELED);
        assertTrue(online.isSelected());
        online.performClick();
        TestSupport.answerWarning(activity, Activity.RESULT_OK);
        assertFalse(online.isSelected());
        power.performClick();
        TestSupport.run(1500);
        assertEquals(1, device.power);
        TestSupport.backAsksBeforeExit(activity);
    }

    @Test
    public void pagesBellAndReturn() throws Exception {
        openAndWaitForFrame();
        // Each page is known by its nav dot drawable, and the screen opens on the time page.
        View timePage = TestSupport.withRes(root, R.drawable.nav_dot_4, false);
        View speedPage = TestSupport.withRes(root, R.drawable.nav_dot_1, false);
        View typePage = TestSupport.withRes(root, R.drawable.nav_dot_2, false);
        View modePage = TestSupport.withRes(root, R.drawable.nav_dot_3, false);
        assertTrue(timePage.isShown());
        // Next steps through time, speed, type and mode, and previous steps back; the bar buttons
        // jump straight to a page and become selected.
        TestSupport.withRes(root, R.drawable.btn_next, true).performClick();
        assertTrue(speedPage.isShown());
        TestSupport.withRes(root, R.drawable.btn_next, true).performClick();
        assertTrue(typePage.isShown());
        TestSupport.withRes(root, R.drawable.btn_next, true).performClick();
        assertTrue(modePage.isShown());
        TestSupport.withRes(root, R.drawable.btn_previous, true).performClick();
        assertTrue(typePage.isShown());
        TestSupport.withRes(root, R.drawable.bar_mode_btn, true).performClick();
        assertTrue(modePage.isShown());
        TestSupport.withRes(root, R.drawable.bar_time_btn, true).performClick();
        assertTrue(timePage.isShown());
        assertTrue(TestSupport.withRes(root, R.drawable.bar_time_btn, true).isSelected());

        // The SoundPool is read by reflection so that played sounds can be checked.
        SoundPool pool = (SoundPool) TestSupport.field(activity, "mSoundPool");
        View bell = TestSupport.withRes(root, R.drawable.nav_bell_open_btn, true);
        // With the bell closed, a bar button plays no sound3; once the bell is reopened, it does.
        bell.performClick();
        assertEquals(R.drawable.nav_bell_close_btn, TestSupport.resOf(bell));
        // Clears the record so that only sounds played after this point count.
        shadowOf(pool).clearPlayed();
        TestSupport.withRes(root, R.drawable.bar_windtype_btn, true).performClick();
        assertFalse(shadowOf(pool).wasResourcePlayed(R.raw.sound3));
        bell.performClick();
        TestSupport.withRes(root, R.drawable.bar_windtype_btn, true).performClick();
        assertTrue(shadowOf(pool).wasResourcePlayed(R.raw.sound3));

        // Return starts DeviceListActivity and finishes this screen.
        TestSupport.withRes(root, R.drawable.nav_retrun_btn, true).performClick();
        assertEquals(DeviceListActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
