/*
 * Drives DeviceListActivity under Robolectric against a ModuleStandIn. The ModuleStandIn's modules
 * answer the app and expose fields (silent, pass, ssid, key) that the tests flip or read. Each
 * test seeds modules with saved, which writes one entry to the app database and one module to the
 * ModuleStandIn. It then calls open, which waits until every adapter item has a row view, so that
 * child index and adapter position line up for row, name and module. Tests act through clicks,
 * synthetic touch and key events, and poll with TestSupport.until. They read the outcome back from
 * the database, the list adapter, the views and the ModuleStandIn.
 */
package calvovik.singfunone_and;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import calvovik.classes.SwipeListView;
import calvovik.mode.ModuleDataHandler;
import calvovik.mode.ModuleDatabaseHelper;
import calvovik.mode.ModuleInfo;
import calvovik.singfunone.R;
import standin.ModuleStandIn;

@RunWith(RobolectricTestRunner.class)
public class DeviceListActivityTest {

    /**
     * Replaced inside inAppAddConfiguresTheModuleFoundOnTheLan, so tearDown stops whichever
     * instance is current at the end.
     */
    private ModuleStandIn standIn;
    /**
     * Stays null in a test that fails before open, and tearDown then skips the lifecycle calls.
     */
    private ActivityController<DeviceListActivity> controller;
    private DeviceListActivity activity;
    private View root;

    @Before
    public void setUp() throws Exception {
        standIn = TestSupport.standIn();
        // Every test starts with Wi-Fi connected to HomeWifi, the name the add screens are
        // expected to prefill; the Wi-Fi test overrides it before open.
        TestSupport.wifi(true, "HomeWifi");
        // as in a fresh process: no alert left from a screen opened without Wi-Fi
        DeviceListActivity.sIsNetworkAlertVisible = false;
    }

    @After
    public void tearDown() {
        // Only an activity not yet destroyed is taken through pause, stop and destroy; a finishing
        // one, as after tapOpensTheControlScreenOfItsType, still qualifies.
        if (controller != null && !activity.isDestroyed()) {
            controller.pause().stop().destroy();
        }
        standIn.stop();
    }

    /**
     * Each call opens a fresh handler on the application's database, so reads see whatever the
     * activity has written by then.
     */
    private ModuleDataHandler database() {
        return new ModuleDataHandler(new ModuleDatabaseHelper(RuntimeEnvironment.getApplication()));
    }

    /**
     * The database entry always carries password 1234 and savedType, while the module gets the
     * real type. A savedType of -1 against type 1 lets a test check that connecting writes the
     * learned type back. The module is returned so tests can silence it or read what it received.
     */
    private ModuleStandIn.Module saved(String mid, String name, int type, int savedType) {
        database().insertModuleInfoItem(mid, name, "1234", savedType);
        return standIn.add(mid, "1234", type);
    }

    private void open() throws Exception {
        // TestSupport.launch yields the Intent the list is started with, and setup takes the
        // activity through create, start and resume.
        Intent next = TestSupport.launch();
        controller = Robolectric.buildActivity(DeviceListActivity.class, next).setup();
        activity = controller.get();
        root = activity.getWindow().getDecorView();
        // Waits, with a limit of 2000, until the list has one child view per adapter item, so
        // getChildAt(i) in row refers to item i.
        TestSupport.until(() -> list().getChildCount() == list().getCount(), 2000);
    }

    private SwipeListView list() {
        // The first SwipeListView under the decor view is taken as the device list.
        return TestSupport.all(root, SwipeListView.class).get(0);
    }

    private View row(int position) {
        // A child index, valid as an adapter position only because open waited for every item to
        // have a view.
        return list().getChildAt(position);
    }

    private ModuleInfo module(int position) {
        return (ModuleInfo) list().getAdapter().getItem(position);
    }

    private String name(int position) {
        return ((TextView) row(position).findViewById(R.id.block_item_name)).getText().toString();
    }

    private void connect(int position) {
        // The refresh button toggles the link: here it starts it, and a second click, as in
        // rowButtonConnectsLearnsTheTypeAndDisconnects, drops it.
        row(position).findViewById(R.id.block_refresh_btn).performClick();
        // The tests treat state 2 together with a visible online frame as connected; the limit is
        // 5000.
        TestSupport.until(() -> module(position).getModuleState() == 2
                && row(position).findViewById(R.id.online_item_frame).isShown(), 5000);
    }

    /** A swipe to the left that starts at x on the row, over its connect button unless said. */
    private void swipe(int position, float x) {
        View row = row(position);
        // The vertical centre of the row, in list coordinates, since getTop is relative to the
        // list.
        float y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // The finger moves left 100 and then 150 pixels over 60 of event time; from the default x
        // of 600 it ends at 450.
        list().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list().dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x - 100, y, 0));
        list().dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, x - 150, y, 0));
        list().dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x - 150, y, 0));
        // A completed swipe leaves the row scrolled by exactly the list's right view width, so the
        // row's side buttons are fully revealed.
        assertEquals(list().getRightViewWidth(), row.getScrollX());
    }

    private void swipe(int position) {
        swipe(position, 600);
    }

    private void enter(EditText edit) {
        // Down followed by up makes one ENTER press, which the rename steps use to commit the
        // edited name.
        edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
    }

    private View shown(int res) {
        // Returns null when no matching view is found; tests assert null to check that an overlay
        // or button has gone.
        return TestSupport.withRes(root, res, true);
    }

    private boolean showsText(String text) {
        TextView view = TestSupport.withText(root, TextView.class, text);
        // The text must exist and also be on screen, because a view with that text can exist while
        // its page is not shown.
        return view != null && view.isShown();
    }

    private List<EditText> shownEdits() {
        List<EditText> edits = TestSupport.all(root, EditText.class);
        // Invisible EditTexts are dropped; on the add screens, index 0 of what remains is the
        // Wi-Fi name and index 1 the password.
        edits.removeIf(edit -> !edit.isShown());
        return edits;
    }

    @Test
    public void showsSavedModulesAndTheServerState() throws Exception {
        // Types against saved types: 0/0 and 150/150 match, while 1/-1 leaves the type unknown in
        // the database.
        saved("ACCF23000001", "客厅", 0, 0);
        saved("ACCF23000002", "卧室", 150, 150);
        saved("ACCF23000003", "新模块", 1, -1);
        open();
        // Captured right after open, so the wait below can watch this same dialog close.
        Dialog loading = ShadowDialog.getLatestDialog();
        // Waits for the loading dialog to close and the add-device icon to appear.
        TestSupport.until(() -> !loading.isShowing() && shown(R.drawable.cm_add_device_s) != null, 3000);

        assertEquals(3, list().getChildCount());
        // Rows keep database insertion order.
        assertEquals("卧室", name(1));
        assertEquals("ID:ACCF23000002", ((TextView) row(1).findViewById(R.id.block_item_id)).getText().toString());
        // With nothing connected, the rows show the _d icon variant: type 0 gives the youting icon
        // and type 150 the coldfan one.
        assertEquals(R.drawable.cm_type_youting_d, TestSupport.resId(row(0).findViewById(R.id.block_item_icon).getBackground()));
        assertEquals(R.drawable.cm_type_coldfan_d, TestSupport.resId(row(1).findViewById(R.id.block_item_icon).getBackground()));
        assertTrue(row(1).findViewById(R.id.outline_item_frame).isShown());
    }

    @Test
    public void rowButtonConnectsLearnsTheTypeAndDisconnects() throws Exception {
        saved("ACCF23000003", "新模块", 1, -1);
        open();

        connect(0);
        // Once connected, the module reports type 1, which reaches the list model and then the
        // database.
        TestSupport.until(() -> module(0).getDeviceType() == 1, 3000);
        assertEquals(1, database().GetAllModuleInfo().get(0).getDeviceType());
        // The icon then switches to the _s variant for type 1.
        TestSupport.until(() -> TestSupport.resId(row(0).findViewById(R.id.block_item_icon).getBackground())
                == R.drawable.cm_type_bilu_s, 2000);

        // A second click on the same button disconnects the row.
        row(0).findViewById(R.id.block_refresh_btn).performClick();
        TestSupport.until(() -> row(0).findViewById(R.id.outline_item_frame).isShown(), 3000);
        assertTrue(module(0).getModuleState() != 2);
    }

    @Test
    public void aModuleThatFallsSilentGoesOffline() throws Exception {
        ModuleStandIn.Module device = saved("ACCF23000001", "客厅", 0, 0);
        open();
        connect(0);

        // Once silent, the module stops answering; the row must fall back to state 0 and the
        // offline frame within the long 60000 limit.
        device.silent = true;
        TestSupport.until(() -> module(0).getModuleState() == 0
                && row(0).findViewById(R.id.outline_item_frame).isShown(), 60000);
    }

    @Test
    public void tapOpensTheControlScreenOfItsType() throws Exception {
        // Insertion order puts type 2 at row 0, type 0 at row 1 and type 150 at row 2.
        saved("ACCF23000004", "取暖器", 2, 2);
        saved("ACCF23000001", "客厅", 0, 0);
        saved("ACCF23000002", "卧室", 150, 150);
        open();

        // Row 0, of type 2, starts no control screen.
        list().performItemClick(row(0), 0, 0);
        assertNull(shadowOf(activity).getNextStartedActivity());

        list().performItemClick(row(1), 1, 1);
        // getNextStartedActivity consumes the Intent it returns, so each call yields the next
        // screen started.
        Intent yt = shadowOf(activity).getNextStartedActivity();
        // Type 0 goes to YtControlActivity, with the module's ID, name, password, type and online
        // flag as extras, and the list finishes itself.
        assertEquals(YtControlActivity.class.getName(), yt.getComponent().getClassName());
        assertEquals("ACCF23000001", yt.getStringExtra("into_detail_dev_id"));
        assertEquals("客厅", yt.getStringExtra("into_detail_dev_name"));
        assertEquals("1234", yt.getStringExtra("into_detail_dev_pass"));
        assertEquals(0, yt.getIntExtra("into_detail_dev_type", -1));
        assertFalse(yt.getBooleanExtra("into_detail_is_online", true));
        assertTrue(activity.isFinishing());

        // The finishing list still handles the click: type 150 goes to LfsControlActivity.
        list().performItemClick(row(2), 2, 2);
        Intent lfs = shadowOf(activity).getNextStartedActivity();
        assertEquals(LfsControlActivity.class.getName(), lfs.getComponent().getClassName());
        assertEquals(150, lfs.getIntExtra("into_detail_dev_type", -1));
    }

    @Test
    public void offlineRowRenamesAndDeletes() throws Exception {
        saved("ACCF23000001", "客厅", 0, 0);
        saved("ACCF23000002", "卧室", 0, 0);
        open();

        // The swipe reveals the row buttons, and the modify button then shows the name edit in
        // place.
        swipe(0);
        row(0).findViewById(R.id.item_modify_btn).performClick();
        EditText edit = (EditText) row(0).findViewById(R.id.device_name_edit);
        assertTrue(edit.isShown());
        edit.setText("书房");
        // Enter commits the text to both the database and the row.
        enter(edit);
        assertEquals("书房", database().GetAllModuleInfo().get(0).getModuleName());
        assertEquals("书房", name(0));

        // Row 1 is not swiped, yet performClick still reaches its modify button; Enter on the
        // untouched text keeps the stored name.
        row(1).findViewById(R.id.item_modify_btn).performClick();
        EditText unchanged = (EditText) row(1).findViewById(R.id.device_name_edit);
        enter(unchanged);
        assertEquals("卧室", database().GetAllModuleInfo().get(1).getModuleName());

        // A tap on row 1 (down and up at x 100) closes row 0, which was left open.
        list().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, row(1).getTop() + 10, 0));
        list().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 100, row(1).getTop() + 10, 0));
        assertEquals(0, row(0).getScrollX());
        swipe(1);
        // Delete first asks through the warning screen; answering cancel keeps both entries in the
        // database and in the list.
        row(1).findViewById(R.id.item_delete_btn).performClick();
        assertEquals("确定删除该设备吗？", TestSupport.answerWarning(activity, Activity.RESULT_CANCELED).getStringExtra("show_tip1"));
        assertEquals(2, database().GetAllModuleInfo().size());
        assertEquals(2, list().getCount());

        row(1).findViewById(R.id.item_delete_btn).performClick();
        // Answering OK removes row 1, leaving the renamed first module.
        TestSupport.answerWarning(activity, Activity.RESULT_OK);
        assertEquals(1, database().GetAllModuleInfo().size());
        assertEquals(1, list().getCount());
        assertEquals("书房", module(0).getModuleName());
    }

    @Test
    public void aSwipeFromTheNameOpensTheRowAndATouchThereOnlyClosesIt() throws Exception {
        saved("ACCF23000001", "客厅", 0, 0);
        open();
        View name = row(0).findViewById(R.id.block_item_name);
        // The centre of the name view within the row: the parent's left in the row, plus the
        // name's left in the parent, plus half the name's width.
        float x = ((View) name.getParent()).getLeft() + name.getLeft() + name.getWidth() / 2f;
        swipe(0, x);

        float y = row(0).getTop() + 10;
        // A plain tap at the same x on the open row.
        list().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        list().dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
        // Runs 500 so that any delayed click would fire before the checks.
        TestSupport.run(500);
        // The tap only closes the row and starts no control screen.
        assertEquals(0, row(0).getScrollX());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void onlineRowChangesPasswordAndSyncs() throws Exception {
        ModuleStandIn.Module device = saved("ACCF23000001", "客厅", 0, 0);
        open();
        connect(0);

        swipe(0);
        row(0).findViewById(R.id.item_chgPassword_btn).performClick();
        // The change-password button starts ChangePassActivity for a result; the test runs that
        // screen itself with the same Intent.
        Intent change = shadowOf(activity).getNextStartedActivityForResult().intent;
        ChangePassActivity changePass = Robolectric.buildActivity(ChangePassActivity.class, change).setup().get();
        ((EditText) changePass.findViewById(R.id.changepass_oldpass)).setText("1234");
        ((EditText) changePass.findViewById(R.id.changepass_newpass)).setText("8888");
        ((EditText) changePass.findViewById(R.id.changepass_confirm_newpass)).setText("8888");
        // Saves with old password 1234 and new password 8888 entered twice.
        changePass.findViewById(R.id.change_pass_save_btn).performClick();
        // Hands ChangePassActivity's result code and data back to the list, as if it had returned.
        shadowOf(activity).receiveResult(change, shadowOf(changePass).getResultCode(), shadowOf(changePass).getResultIntent());
        // The new password reaches both the list model and the module.
        assertEquals("8888", module(0).getModulePass());
        assertEquals("8888", device.pass);

        row(0).findViewById(R.id.item_synParameter_btn).performClick();
        // While the module answers, sync reports 参数同步成功; once the module is silent, it reports
        // 参数同步失败.
        assertEquals("参数同步成功", TestSupport.answerWarning(activity, Activity.RESULT_OK).getStringExtra("show_tip1"));
        device.silent = true;
        row(0).findViewById(R.id.item_synParameter_btn).performClick();
        assertEquals("参数同步失败", TestSupport.answerWarning(activity, Activity.RESULT_OK).getStringExtra("show_tip1"));
    }

    private List<String> longPress(int position) {
        // The long press opens an AlertDialog menu, read back as the latest one shown.
        row(position).performLongClick();
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        List<String> items = new java.util.ArrayList<String>();
        // Labels are collected in adapter order, so tests compare exact lists.
        for (int i = 0; i < menu.getListView().getCount(); i++) {
            items.add(String.valueOf(menu.getListView().getAdapter().getItem(i)));
        }
        return items;
    }

    private void choose(String item) {
        ListView items = ShadowAlertDialog.getLatestAlertDialog().getListView();
        for (int i = 0; i < items.getCount(); i++) {
            if (item.equals(String.valueOf(items.getAdapter().getItem(i)))) {
                // Clicks the first item whose label matches.
                shadowOf(items).performItemClick(i);
                return;
            }
        }
        // The message is the label that was not found.
        throw new AssertionError(item);
    }

    @Test
    public void longPressOffersTheActionsByState() throws Exception {
        saved("ACCF23000001", "客厅", 0, 0);
        saved("ACCF23000002", "卧室", 0, 0);
        open();

        // An offline row offers rename and delete only.
        assertEquals(List.of("修改名称", "删除设备"), longPress(1));
        choose("修改名称");
        EditText edit = (EditText) row(1).findViewById(R.id.device_name_edit);
        assertTrue(edit.isShown());
        // Rename through the menu prefills the edit with the current name.
        assertEquals("卧室", edit.getText().toString());
        edit.setText("书房");
        enter(edit);
        assertEquals("书房", database().GetAllModuleInfo().get(1).getModuleName());

        longPress(1);
        choose("删除设备");
        TestSupport.answerWarning(activity, Activity.RESULT_OK);
        assertEquals(1, database().GetAllModuleInfo().size());

        // Once connected, the menu offers the password and sync actions instead.
        connect(0);
        assertEquals(List.of("修改密码", "同步参数"), longPress(0));
        choose("同步参数");
        assertEquals("参数同步成功", TestSupport.answerWarning(activity, Activity.RESULT_OK).getStringExtra("show_tip1"));
        longPress(0);
        choose("修改密码");
        Intent change = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(ChangePassActivity.class.getName(), change.getComponent().getClassName());
        // The password screen gets the row's connection ID as pass_update_block_connid.
        assertEquals(module(0).getConnetionID(), change.getIntExtra("pass_update_block_connid", -1));
    }

    @Test
    public void easyLinkAddsTheModuleThatJoins() throws Exception {
        // The module exists in the ModuleStandIn only, not in the database, so the list starts
        // empty.
        ModuleStandIn.Module device = standIn.add("ACCF23000005", "5555", 150);
        open();
        // The add button opens the 快速配置 screen, whose first field is prefilled with the connected
        // Wi-Fi name.
        shown(R.drawable.cm_adddev_btn_format).performClick();
        assertTrue(showsText("快速配置"));
        List<EditText> edits = shownEdits();
        assertEquals("HomeWifi", edits.get(0).getText().toString());

        // An empty name, and then an empty password, each block the start with its own message.
        edits.get(0).setText("");
        shown(R.drawable.cm_device_add_format).performClick();
        assertEquals("Wi-Fi名称为空，请连接Wi-Fi", TestSupport.lastMessage());
        edits.get(0).setText("HomeWifi");
        edits.get(1).setText("");
        shown(R.drawable.cm_device_add_format).performClick();
        assertEquals("密码为空，请输入密码", TestSupport.lastMessage());

        edits.get(1).setText("wifi-key");
        shown(R.drawable.cm_device_add_format).performClick();
        // With both fields filled, configuration starts; the progress text reaches 4% and then the
        // success text.
        assertTrue(showsText("正在配置，请稍候…"));
        TestSupport.until(() -> showsText("4%"), 5000);
        TestSupport.until(() -> showsText("设备添加成功"), 10000);
        // The module received the typed network name and key, and the database gained its ID.
        assertEquals("HomeWifi", device.ssid);
        assertEquals("wifi-key", device.key);
        assertEquals("ACCF23000005", database().GetAllModuleInfo().get(0).getModuleID());

        // The OK button returns to 设备列表, where the new row shows the module ID as its name.
        shown(R.drawable.cm_device_ok_format).performClick();
        assertTrue(showsText("设备列表"));
        TestSupport.until(() -> list().getChildCount() == 1, 2000);
        assertEquals("ACCF23000005", name(0));
    }

    @Test
    public void easyLinkStoppedOrFindingNothingFails() throws Exception {
        open();
        shown(R.drawable.cm_adddev_btn_format).performClick();
        // Starting and then stopping at once gives the failure text.
        shown(R.drawable.cm_device_add_format).performClick();
        shown(R.drawable.cm_device_stop_format).performClick();
        assertTrue(showsText("设备添加失败，请重试"));

        // Started again with no module added, configuration fails within the 40000 limit and
        // offers the add button again.
        shown(R.drawable.cm_device_add_format).performClick();
        assertTrue(showsText("正在配置，请稍候…"));
        TestSupport.until(() -> showsText("设备添加失败，请重试"), 40000);
        assertNotNull(shown(R.drawable.cm_device_add_format));
    }

    @Test
    public void inAppAddConfiguresTheModuleFoundOnTheLan() throws Exception {
        open();
        shown(R.drawable.cm_adddev_btn_format).performClick();
        // The second add button switches to the APP配置 screen.
        shown(R.drawable.cm_easylinkapp_btn_format).performClick();
        assertTrue(showsText("APP配置"));

        // With no module present, the search reports 没有找到模块.
        shown(R.drawable.cm_device_add_format).performClick();
        assertEquals("没有找到模块", TestSupport.lastMessage());

        // A module whose ID is MODULE-1 is rejected with 模块ID不合法.
        standIn.add("MODULE-1", "1234", 0);
        shown(R.drawable.cm_device_add_format).performClick();
        assertEquals("模块ID不合法", TestSupport.lastMessage());
        standIn.stop();

        // A new ModuleStandIn is started, with ACCF23000006 added to it.
        standIn = TestSupport.standIn();
        ModuleStandIn.Module device = standIn.add("ACCF23000006", "6666", 0);
        // The Wi-Fi name is cleared to check the empty-name message on this screen too, then
        // restored.
        shownEdits().get(0).setText("");
        shown(R.drawable.cm_device_add_format).performClick();
        assertEquals("Wi-Fi名称为空，请连接Wi-Fi", TestSupport.lastMessage());
        shownEdits().get(0).setText("HomeWifi");

        // A silent module gives 模块应答超时.
        device.silent = true;
        shown(R.drawable.cm_device_add_format).performClick();
        assertEquals("模块应答超时", TestSupport.lastMessage());

        device.silent = false;
        // When the module answers, it receives the Wi-Fi name and the OK button appears.
        shown(R.drawable.cm_device_add_format).performClick();
        assertEquals("HomeWifi", device.ssid);
        assertNotNull(shown(R.drawable.cm_device_ok_format));
        // The entry is still unsaved after 3000 but appears within 4000 more.
        TestSupport.run(3000);
        assertTrue(database().GetAllModuleInfo().isEmpty());
        TestSupport.until(() -> database().GetAllModuleInfo().size() == 1, 4000);
        assertEquals("ACCF23000006", database().GetAllModuleInfo().get(0).getModuleID());
        shown(R.drawable.cm_device_ok_format).performClick();
        assertTrue(showsText("设备列表"));
    }

    @Test
    public void screensSwitchByFlingButtonsAndBack() throws Exception {
        open();
        // A fling from x 600 to x 100 moves one screen on, in the order list, 快速配置, APP配置.
        TestSupport.fling(activity, 600, 100);
        assertTrue(showsText("快速配置"));
        TestSupport.fling(activity, 600, 100);
        assertTrue(showsText("APP配置"));
        // Back moves one screen back; the return button goes straight to the list.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(showsText("快速配置"));
        shown(R.drawable.cm_return_btn_format).performClick();
        assertTrue(showsText("设备列表"));
        // A fling the other way on the list changes nothing.
        TestSupport.fling(activity, 100, 600);
        assertTrue(showsText("设备列表"));

        // The help button starts AboutActivity.
        shown(R.drawable.cm_help_btn_format).performClick();
        assertEquals(AboutActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        TestSupport.backAsksBeforeExit(activity);
    }

    private void wifiChanges(boolean connected) {
        // Sets the Wi-Fi state, then sends the connectivity broadcast carrying the Wi-Fi
        // NetworkInfo, to which the screen is expected to react.
        TestSupport.wifi(connected, "HomeWifi");
        Intent change = new Intent(android.net.ConnectivityManager.CONNECTIVITY_ACTION);
        change.putExtra(android.net.ConnectivityManager.EXTRA_NETWORK_INFO,
                RuntimeEnvironment.getApplication().getSystemService(android.net.ConnectivityManager.class)
                        .getNetworkInfo(android.net.ConnectivityManager.TYPE_WIFI));
        RuntimeEnvironment.getApplication().sendBroadcast(change);
        // Runs 50 so that the broadcast is handled before the caller checks the screen.
        TestSupport.run(50);
    }

    @Test
    public void wifiChangesShowOverlaysAndRefillTheWifiName() throws Exception {
        // Starting without Wi-Fi produces the 没有连接Wi-Fi网络 message.
        TestSupport.wifi(false, "<unknown ssid>");
        open();
        assertEquals("没有连接Wi-Fi网络", TestSupport.lastMessage());

        // On the list, Wi-Fi coming up and then dropping shows the error_dialog_bg overlay, and
        // reconnecting hides it.
        wifiChanges(true);
        wifiChanges(false);
        assertNotNull(shown(R.drawable.error_dialog_bg));
        wifiChanges(true);
        assertNull(shown(R.drawable.error_dialog_bg));

        // On the add screen, losing Wi-Fi shows wifi_error and clears the name field, and
        // reconnecting refills it with HomeWifi.
        shown(R.drawable.cm_adddev_btn_format).performClick();
        wifiChanges(false);
        assertNotNull(shown(R.drawable.wifi_error));
        assertEquals("", shownEdits().get(0).getText().toString());
        wifiChanges(true);
        assertNull(shown(R.drawable.wifi_error));
        assertEquals("HomeWifi", shownEdits().get(0).getText().toString());

        // Typing the name while offline gives the same message on add, and mEasylinkTimer, read
        // through TestSupport.field, stays null.
        wifiChanges(false);
        shownEdits().get(0).setText("HomeWifi");
        shown(R.drawable.cm_device_add_format).performClick();
        assertEquals("没有连接Wi-Fi网络", TestSupport.lastMessage());
        assertNull(TestSupport.field(activity, "mEasylinkTimer"));
    }
}
