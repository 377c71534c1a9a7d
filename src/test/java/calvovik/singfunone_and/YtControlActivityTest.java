/*
 * Drives YtControlActivity against one module held by a ModuleStandIn. The tests set that module's
 * fields (power, mode, hour, minute, level, flags, roomTemp, silent) to feed the screen, and read
 * the same fields back to see what the screen sent. Each test calls open, which registers the
 * module, builds the activity from the device list's extras and finds its controls by the drawable
 * they show; openAndWaitForFrame then waits for the lit ball that a received frame brings. Types 0
 * and 1 get different gear, eco and timer rules, and a type the screen was not opened for gets an
 * overlay.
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

import java.util.List;

import calvovik.classes.MyAbsoluteLayout;
import calvovik.classes.RepeatingImageButton;
import calvovik.singfunone.R;
import standin.ModuleStandIn;

@RunWith(RobolectricTestRunner.class)
public class YtControlActivityTest {

    private ModuleStandIn standIn;
    private ModuleStandIn.Module device;
    private ActivityController<YtControlActivity> controller;
    private YtControlActivity activity;
    private View root;
    private View power;
    private View online;
    private View lock;
    private View eco;
    private View order;
    private View timing;
    /**
     * Collected in tree order; the tests use index 0 as timer minus, 1 as timer plus, 2 as
     * temperature up and 3 as temperature down.
     */
    private List<RepeatingImageButton> repeating;

    @Before
    public void setUp() throws Exception {
        standIn = TestSupport.standIn();
        // Runs the app's start first, so MyNewApplication holds the screen size and the x and y
        // ratios that the roller test reads back.
        TestSupport.launch();
    }

    @After
    public void tearDown() {
        // Tests that leave through the menu or back have already finished the activity, so the
        // controller is driven to destroy only when the activity is not yet destroyed.
        if (!activity.isDestroyed()) {
            controller.pause().stop().destroy();
        }
        standIn.stop();
    }

    /** Opens the screen as the device list does for a connected module of the saved type. */
    private void open(int savedType, int deviceType, boolean isOnline) {
        // power is set to 1 before the activity is built, so the first frame reports the power as
        // on.
        device = standIn.add("ACCF23000001", "1234", deviceType);
        device.power = 1;
        controller = Robolectric.buildActivity(YtControlActivity.class,
                TestSupport.controlIntent("ACCF23000001", savedType, isOnline)).setup();
        activity = controller.get();
        root = activity.getWindow().getDecorView();
        // Controls are found while the screen is still greyed, so power is matched by its closed
        // drawable and online by the drawable that fits isOnline; they keep the same View objects
        // after frames change their images.
        power = TestSupport.withRes(root, R.drawable.yt_power_close_frt, true);
        online = TestSupport.withRes(root, isOnline ? R.drawable.ytbar_online_s_frt : R.drawable.ytbar_online_d_frt, true);
        lock = TestSupport.withRes(root, R.drawable.ytbar_unlock_d_frt, true);
        eco = TestSupport.withRes(root, R.drawable.yt_main_eco_d_frt, true);
        order = TestSupport.withRes(root, R.drawable.yt_order_d_frt, true);
        // The timer button is matched whether shown or not, as it may be hidden when open returns.
        timing = TestSupport.withRes(root, R.drawable.yt_timing_d_frt, false);
        repeating = TestSupport.all(root, RepeatingImageButton.class);
    }

    private void openAndWaitForFrame(int type) {
        open(type, type, true);
        TestSupport.await(root, R.drawable.yt_main_ball_s);
    }

    private void touch(View view, int action) {
        long t = SystemClock.uptimeMillis();
        // Point (5, 5) lies inside any button, so the event reaches the view's own touch handling.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 5, 5, 0));
    }

    private void tap(View view) {
        touch(view, MotionEvent.ACTION_DOWN);
        touch(view, MotionEvent.ACTION_UP);
    }

    @Test
    public void greyedUntilTheFirstFrameThenShowsWhatItSays() {
        // The fields below are set after open returns, so the greyed defaults are checked first
        // and the values appear only with a later frame.
        open(0, 0, true);
        device.mode = 3;
        device.hour = 2;
        device.minute = 30;
        device.level = 22;
        device.flags = 0x1;
        // Before any frame, the ball is unlit and the temperature shows greyed (_d) digits.
        assertTrue(TestSupport.shows(root, R.drawable.yt_main_ball_n));
        assertTrue(TestSupport.shows(root, R.drawable.yt_temp_num2_d, R.drawable.yt_temp_num5_d));

        TestSupport.await(root, R.drawable.yt_main_ball_s);
        assertEquals(R.drawable.yt_power_open_frt, TestSupport.resOf(power));
        assertTrue(TestSupport.shows(root, R.drawable.yt_main_locate3_s_frt, R.drawable.yt_main_eco_d_frt));
        assertTrue(TestSupport.shows(root, R.drawable.yt_temp_num2_s, R.drawable.yt_temp_num2_s));
        assertTrue(TestSupport.shows(root, R.drawable.yt_time_num0, R.drawable.yt_time_num2, R.drawable.yt_time_num_mao,
                R.drawable.yt_time_num3, R.drawable.yt_time_num0));
        // Time 2:30 is shown as hours 0 2, the separator, then minutes 3 0, and the timer button
        // turns selected because a time is set.
        assertTrue(timing.isSelected());
        assertEquals(R.drawable.ytbar_lock_d_frt, TestSupport.resOf(lock));
        assertFalse(TestSupport.withRes(root, R.drawable.bl_device_error, false).isShown());

        // A roomTemp of 0xff is enough to bring up the error overlay.
        device.roomTemp = 0xff;
        TestSupport.until(() -> TestSupport.withRes(root, R.drawable.bl_device_error, false).isShown(), 8000);
        device.roomTemp = 20;
        // With roomTemp back at 20, flags 0x80 alone keeps the overlay up through five seconds of
        // frames; only flags 0 clears it.
        device.flags = 0x80;
        TestSupport.run(5000);
        assertTrue(TestSupport.withRes(root, R.drawable.bl_device_error, false).isShown());
        device.flags = 0;
        TestSupport.until(() -> !TestSupport.withRes(root, R.drawable.bl_device_error, false).isShown(), 8000);
    }

    @Test
    public void aFrameOfAnotherTypeShowsTheWrongTypeOverlay() {
        // Opened for type 0 while the module reports type 2: the frame brings the overlay, the
        // online button turns grey and the ball stays unlit.
        open(0, 2, true);
        TestSupport.until(() -> TestSupport.withRes(root, R.drawable.device_invalid, false).isShown(), 8000);
        assertEquals(R.drawable.ytbar_online_d_frt, TestSupport.resOf(online));
        assertTrue(TestSupport.shows(root, R.drawable.yt_main_ball_n));
    }

    @Test
    public void goesGreyWhenTheModuleFallsSilent() {
        openAndWaitForFrame(0);
        device.silent = true;
        // Going grey depends on the screen noticing that frames have stopped, hence the long
        // 60-second limit.
        TestSupport.until(() -> TestSupport.resOf(online) == R.drawable.ytbar_online_d_frt, 60000);
        assertTrue(TestSupport.shows(root, R.drawable.yt_main_ball_n));
        assertEquals(R.drawable.yt_power_close_frt, TestSupport.resOf(power));
    }

    @Test
    public void powerGearAndEcoFollowTheHeaterType() {
        openAndWaitForFrame(0);
        power.performClick();
        // Clicking power off must both reach the module (power 0) and swap the icon; the second
        // click turns it on again, shown by the ball lighting back up.
        TestSupport.until(() -> device.power == 0 && TestSupport.resOf(power) == R.drawable.yt_power_close_frt, 3000);
        power.performClick();
        TestSupport.await(root, R.drawable.yt_main_ball_s);

        TestSupport.withRes(root, R.drawable.ytbar_locate_d_frt, true).performClick();
        // Tapping the first gear on the gear screen sends mode 1, and the main screen then shows
        // the first-gear indicator.
        tap(TestSupport.withRes(root, R.drawable.yt_locate_num1_s_n_frt, true));
        TestSupport.until(() -> device.mode == 1, 3000);
        TestSupport.await(root, R.drawable.yt_main_locate1_s_frt);
        // Picks the shown third-gear button on the gear screen, which sends mode 3.
        tap(TestSupport.all(root, View.class).stream()
                .filter(v -> v.isShown() && TestSupport.resOf(v) == R.drawable.yt_locate_num3_s_n_frt).findFirst().get());
        TestSupport.until(() -> device.mode == 3, 3000);

        // From mode 3, eco sends mode 0 and its button turns to the selected drawable; clicking it
        // again sends mode 3, the gear held before eco.
        TestSupport.withRes(root, R.drawable.yt_main_eco_d_frt, true).performClick();
        TestSupport.until(() -> device.mode == 0, 3000);
        TestSupport.await(root, R.drawable.yt_main_eco_s_frt);
        TestSupport.withRes(root, R.drawable.yt_main_eco_s_frt, true).performClick();
        TestSupport.until(() -> device.mode == 3, 3000);
    }

    @Test
    public void gearAndEcoFollowTheFireplaceType() {
        openAndWaitForFrame(1);
        TestSupport.withRes(root, R.drawable.ytbar_locate_d_frt, true).performClick();
        // For type 1 the same buttons send other codes: first gear sends mode 3, third gear sends
        // mode 0 and lights the third-gear indicator, and eco sends mode 2.
        tap(TestSupport.withRes(root, R.drawable.bl_locate_num1_s_n_frt, true));
        TestSupport.until(() -> device.mode == 3, 3000);
        tap(TestSupport.withRes(root, R.drawable.bl_locate_num3_s_n_frt, true));
        TestSupport.until(() -> device.mode == 0, 3000);
        TestSupport.await(root, R.drawable.yt_main_locate3_s_frt);
        TestSupport.withRes(root, R.drawable.yt_main_eco_d_frt, true).performClick();
        TestSupport.until(() -> device.mode == 2, 3000);
    }

    private void leavesEcoItWasOpenedIn(int type, int eco, int gear) {
        open(type, type, true);
        // The module is put in eco before the first frame arrives, so the screen learns eco only
        // from the module, never from a click.
        device.mode = eco;
        TestSupport.await(root, R.drawable.yt_main_eco_s_frt);
        TestSupport.withRes(root, R.drawable.yt_main_eco_s_frt, true).performClick();
        // Leaving eco sends the gear each type falls back to, since no gear was chosen on this
        // screen.
        TestSupport.until(() -> device.mode == gear, 3000);
        TestSupport.await(root, R.drawable.yt_main_eco_d_frt);
    }

    @Test
    public void aHeaterOpenedInEcoLeavesEco() {
        // Type 0: eco is mode 0 and leaving it sends YT_LOCATE_TWO.
        leavesEcoItWasOpenedIn(0, 0, YtControlActivity.YT_LOCATE_TWO);
    }

    @Test
    public void aFireplaceOpenedInEcoLeavesEco() {
        // Type 1: leaving BL_LOCATE_ECO sends BL_LOCATE_LOW.
        leavesEcoItWasOpenedIn(1, YtControlActivity.BL_LOCATE_ECO, YtControlActivity.BL_LOCATE_LOW);
    }

    @Test
    public void lockAsksFirstAndUnlocksAtOnce() {
        openAndWaitForFrame(0);
        lock.performClick();
        // Locking asks through WarnDialog; after Cancel, 1.5 seconds pass with flags still 0, so
        // nothing was sent.
        TestSupport.answerWarning(activity, Activity.RESULT_CANCELED);
        TestSupport.run(1500);
        assertEquals(0, device.flags);

        lock.performClick();
        TestSupport.answerWarning(activity, Activity.RESULT_OK);
        TestSupport.until(() -> TestSupport.resOf(lock) == R.drawable.ytbar_lock_d_frt, 3000);
        // After OK the module holds flags 1 and the lock icon turns to locked; unlocking needs no
        // confirmation.
        assertEquals(1, device.flags);
        lock.performClick();
        TestSupport.until(() -> TestSupport.resOf(lock) == R.drawable.ytbar_unlock_d_frt, 3000);
    }

    @Test
    public void heaterTimerTurnsOnStepsAndStopsAtItsLimits() {
        openAndWaitForFrame(0);
        timing.performClick();
        // Turning the timer on for type 0 sends 0:30, and each tap of plus or minus moves it by 30
        // minutes.
        TestSupport.until(() -> device.hour == 0 && device.minute == 30, 3000);
        TestSupport.await(root, R.drawable.yt_time_num0, R.drawable.yt_time_num0, R.drawable.yt_time_num_mao, R.drawable.yt_time_num3);
        tap(repeating.get(1));
        TestSupport.until(() -> device.hour == 1 && device.minute == 0, 3000);
        TestSupport.await(root, R.drawable.yt_time_num0, R.drawable.yt_time_num1, R.drawable.yt_time_num_mao);
        tap(repeating.get(0));
        TestSupport.until(() -> device.hour == 0 && device.minute == 30, 3000);
        TestSupport.await(root, R.drawable.yt_time_num0, R.drawable.yt_time_num0, R.drawable.yt_time_num_mao, R.drawable.yt_time_num3);
        // At 0:30, minus shows the minimum alert instead of going lower; the pause lets any stray
        // send arrive first.
        tap(repeating.get(0));
        assertEquals("定时已到最小值", TestSupport.lastMessage());
        TestSupport.run(1000);

        // At 9:00, plus shows the maximum alert and hour stays 9, so 9:00 is the type 0 ceiling.
        device.hour = 9;
        device.minute = 0;
        TestSupport.await(root, R.drawable.yt_time_num0, R.drawable.yt_time_num9);
        tap(repeating.get(1));
        assertEquals("定时已到最大值", TestSupport.lastMessage());
        TestSupport.run(1000);
        assertEquals(9, device.hour);

        // A second click on the timer button sends 0:00, turning the timer off.
        timing.performClick();
        TestSupport.until(() -> device.hour == 0 && device.minute == 0, 3000);
    }

    @Test
    public void fireplaceTimerStepsWholeHoursUpToADay() {
        openAndWaitForFrame(1);
        timing.performClick();
        // For type 1 the timer starts at 1:00 and steps by whole hours, down to 0:00.
        TestSupport.until(() -> device.hour == 1 && device.minute == 0, 3000);
        TestSupport.await(root, R.drawable.yt_time_num0, R.drawable.yt_time_num1, R.drawable.yt_time_num_mao);
        tap(repeating.get(0));
        TestSupport.until(() -> device.hour == 0 && device.minute == 0, 3000);

        // At 24 hours plus shows the maximum alert, and minus still steps down to 23.
        device.hour = 24;
        TestSupport.await(root, R.drawable.yt_time_num2, R.drawable.yt_time_num4);
        tap(repeating.get(1));
        assertEquals("定时已到最大值", TestSupport.lastMessage());
        tap(repeating.get(0));
        TestSupport.until(() -> device.hour == 23, 3000);
    }

    @Test
    public void holdingPlusRepeatsLocallyAndSendsOnRelease() {
        openAndWaitForFrame(0);
        device.hour = 1;
        TestSupport.await(root, R.drawable.yt_time_num0, R.drawable.yt_time_num1, R.drawable.yt_time_num_mao);
        touch(repeating.get(1), MotionEvent.ACTION_DOWN);
        // While plus is held, the display climbs from 1 to 4 but the module still holds 1, so the
        // repeats are counted only on screen.
        TestSupport.until(() -> TestSupport.shows(root, R.drawable.yt_time_num0, R.drawable.yt_time_num4, R.drawable.yt_time_num_mao), 3000);
        assertEquals(1, device.hour);
        touch(repeating.get(1), MotionEvent.ACTION_UP);
        // Release sends the count once; the module then holds at least 5 and keeps that value
        // through the next second, so no further repeats are sent.
        TestSupport.until(() -> device.hour >= 5, 3000);
        int sent = device.hour;
        TestSupport.run(1000);
        assertEquals(sent, device.hour);
    }

    @Test
    public void temperatureByRollerAndButtonsWithinItsRange() {
        openAndWaitForFrame(0);
        TestSupport.withRes(root, R.drawable.ytbar_temp_d_frt, true).performClick();
        // The first MyAbsoluteLayout in the tree is taken as the temperature roller.
        MyAbsoluteLayout roller = TestSupport.all(root, MyAbsoluteLayout.class).get(0);
        int[] xs = activity.getResources().getIntArray(R.array.roller_x);
        int[] ys = activity.getResources().getIntArray(R.array.roller_y);
        MyNewApplication app = (MyNewApplication) activity.getApplication();
        // The knob is 66 base units high, scaled by the y ratio, and its half is added to reach
        // its centre.
        float knob = 66 * app.getYratio();
        long t = SystemClock.uptimeMillis();
        // the centre of the knob at 15, as the roller draws it inside its inset
        float x = xs[10] * app.getXratio() + (int) (20 * app.getXratio()) + knob / 2;
        float y = ys[10] * app.getYratio() + (int) (20 * app.getYratio()) + knob / 2;
        roller.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        roller.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        TestSupport.until(() -> device.level == 15, 3000);
        // this screen lays its digits out units first
        TestSupport.await(root, R.drawable.yt_temp_num5_s, R.drawable.yt_temp_num1_s);

        // Up adds one degree (15 to 16) and down takes it back.
        tap(repeating.get(2));
        TestSupport.until(() -> device.level == 16, 3000);
        tap(repeating.get(3));
        TestSupport.until(() -> device.level == 15, 3000);

        TestSupport.run(1000);
        // At 35, up shows the maximum alert, and at 5, down shows the minimum alert, so the range
        // is 5 to 35.
        device.level = 35;
        TestSupport.await(root, R.drawable.yt_temp_num5_s, R.drawable.yt_temp_num3_s);
        tap(repeating.get(2));
        assertEquals("温度已到最大值", TestSupport.lastMessage());
        TestSupport.run(1000);
        device.level = 5;
        TestSupport.await(root, R.drawable.yt_temp_num5_s, R.drawable.yt_temp_num0_s);
        tap(repeating.get(3));
        assertEquals("温度已到最小值", TestSupport.lastMessage());
    }

    @Test
    public void offlineControlsDoNothingAndTheOnlineButtonAndBackAsk() {
        // Opened offline: power does nothing, and after 1.5 seconds the module still holds power
        // 1.
        open(0, 0, false);
        power.performClick();
        TestSupport.run(1500);
        assertEquals(1, device.power);

        // Clicking online connects without asking, shown by the ball lighting up.
        online.performClick();
        TestSupport.await(root, R.drawable.yt_main_ball_s);
        assertEquals(R.drawable.ytbar_online_s_frt, TestSupport.resOf(online));

        // Going offline asks first: Cancel keeps the online icon, OK greys the screen and power
        // clicks stop reaching the module.
        online.performClick();
        TestSupport.answerWarning(activity, Activity.RESULT_CANCELED);
        assertEquals(R.drawable.ytbar_online_s_frt, TestSupport.resOf(online));
        online.performClick();
        TestSupport.answerWarning(activity, Activity.RESULT_OK);
        assertEquals(R.drawable.ytbar_online_d_frt, TestSupport.resOf(online));
        assertTrue(TestSupport.shows(root, R.drawable.yt_main_ball_n));
        power.performClick();
        TestSupport.run(1500);
        assertEquals(1, device.power);
        TestSupport.backAsksBeforeExit(activity);
    }

    /**
     * Clears the record after reading it, so each check sees only the sound3 plays since the last
     * check.
     */
    private boolean clicked(SoundPool pool) {
        boolean played = shadowOf(pool).wasResourcePlayed(R.raw.sound3);
        shadowOf(pool).clearPlayed();
        return played;
    }

    @Test
    public void screensBellAndMenu() throws Exception {
        openAndWaitForFrame(0);
        View mainScreen = TestSupport.withRes(root, R.drawable.yt_title_menu_frt, false);
        View gearScreen = TestSupport.withRes(root, R.drawable.yt_locate_show, false);
        View tempScreen = TestSupport.withRes(root, R.drawable.yt_temp_show, false);
        // A right-to-left fling on the main screen opens the temperature screen, and tapping the
        // digit there goes back.
        TestSupport.fling(activity, 600, 100);
        assertTrue(tempScreen.isShown());
        tap(TestSupport.withRes(root, R.drawable.yt_temp_num2_s, true));
        assertTrue(mainScreen.isShown());
        View digit = TestSupport.withRes(root, R.drawable.yt_temp_num2_s, true);
        touch(digit, MotionEvent.ACTION_DOWN);
        long t = SystemClock.uptimeMillis();
        // A horizontal move to x 200 during the touch makes it a swipe, which opens the gear
        // screen instead of the temperature screen.
        digit.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 200, 5, 0));
        touch(digit, MotionEvent.ACTION_UP);
        assertTrue(gearScreen.isShown());
        tap(TestSupport.withRes(root, R.drawable.yt_temp_num2_s, true));
        assertTrue(mainScreen.isShown());
        // a plain tap after the swipe
        tap(digit);
        assertTrue(tempScreen.isShown());
        TestSupport.withRes(root, R.drawable.ytbar_locate_d_frt, true).performClick();
        assertTrue(gearScreen.isShown());
        TestSupport.fling(activity, 600, 100);
        assertTrue(mainScreen.isShown());
        TestSupport.withRes(root, R.drawable.ytbar_temp_d_frt, true).performClick();
        assertTrue(tempScreen.isShown());
        TestSupport.fling(activity, 100, 600);
        assertTrue(mainScreen.isShown());

        // The SoundPool is read by reflection because the activity keeps it in a private field.
        SoundPool pool = (SoundPool) TestSupport.field(activity, "mSoundPool");
        View bell = TestSupport.withRes(root, R.drawable.yt_bell_open_frt, true);
        // The bell's own click still plays before it mutes; after that the power click is silent
        // until the bell is clicked again.
        bell.performClick();
        assertEquals(R.drawable.yt_bell_close_frt, TestSupport.resOf(bell));
        assertTrue(clicked(pool));
        power.performClick();
        assertFalse(clicked(pool));
        bell.performClick();
        assertEquals(R.drawable.yt_bell_open_frt, TestSupport.resOf(bell));
        power.performClick();
        assertTrue(clicked(pool));

        // The title view opens DeviceListActivity and finishes this screen.
        mainScreen.performClick();
        assertEquals(DeviceListActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
