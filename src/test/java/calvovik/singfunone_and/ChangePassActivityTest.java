/*
 * Checks ChangePassActivity against a live module connection: a good request changes the password
 * on the module and in the database, and bad requests are refused with a message, one check at a
 * time, leaving both unchanged.
 */
package calvovik.singfunone_and;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.calvovik.p2papi;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import calvovik.mode.ModuleDataHandler;
import calvovik.mode.ModuleDatabaseHelper;
import calvovik.mode.ModuleInfo;
import calvovik.singfunone.R;
import standin.ModuleStandIn;

@RunWith(RobolectricTestRunner.class)
public class ChangePassActivityTest {

    private static final String MID = "ACCF23000001";
    private ModuleStandIn standIn;
    private ModuleStandIn.Module device;
    private ModuleInfo module;

    @Before
    public void connectModule() throws Exception {
        standIn = TestSupport.standIn();
        // The module starts with password 1234 and type 0. The database row below repeats these
        // values, so both sides agree before each test.
        device = standIn.add(MID, "1234", 0);
        new ModuleDataHandler(new ModuleDatabaseHelper(RuntimeEnvironment.getApplication()))
                .insertModuleInfoItem(MID, "客厅", "1234", 0);
        module = new ModuleInfo();
        module.setModuleID(MID);
        module.setModulePass("1234");
        module.setConnetionID(p2papi.P2PGetConnID());
        // A null handler means the module reports to nobody, so the connection is known only by
        // polling its state.
        module.initThread(0, null);
        module.ConnectModuleAgain();
        // ConnectModuleAgain runs on the worker, so the test waits until the state reads 2, which
        // is connected.
        TestSupport.until(() -> module.getModuleState() == 2, 3000);
    }

    @After
    public void stopStandIn() {
        // The module is closed before standIn stops, so its disconnect runs while the other side
        // still exists.
        module.ModuleInfoClose();
        standIn.stop();
    }

    private Intent intent(String id, int connid) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChangePassActivity.class);
        intent.putExtra("pass_update_block_id", id);
        intent.putExtra("pass_update_block_name", "客厅");
        intent.putExtra("pass_update_block_connid", connid);
        intent.putExtra("pass_update_block_pass", "1234");
        return intent;
    }

    /**
     * Builds and shows the activity, fills the old, new and confirm fields, then presses save; the
     * caller inspects the result.
     */
    private ChangePassActivity save(Intent intent, String oldPass, String newPass, String confirm) {
        ChangePassActivity activity = Robolectric.buildActivity(ChangePassActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.changepass_oldpass)).setText(oldPass);
        ((EditText) activity.findViewById(R.id.changepass_newpass)).setText(newPass);
        ((EditText) activity.findViewById(R.id.changepass_confirm_newpass)).setText(confirm);
        activity.findViewById(R.id.change_pass_save_btn).performClick();
        return activity;
    }

    @Test
    public void changesThePasswordOnTheModuleAndInTheDatabase() {
        ChangePassActivity activity = save(intent(MID, module.getConnetionID()), "1234", "5678", "5678");

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("5678", shadowOf(activity).getResultIntent().getStringExtra("return"));
        // get(0) is the only row, the one inserted in connectModule.
        assertEquals("5678", new ModuleDataHandler(new ModuleDatabaseHelper(activity)).GetAllModuleInfo().get(0)
                .getModulePass());
        // A fresh connection proves the change reached the module: the old password is now
        // refused, and the new one connects with a non-negative result.
        int connid = p2papi.P2PGetConnID();
        assertEquals(-13, p2papi.P2PConnectModule(connid, MID, "1234"));
        assertEquals(1, p2papi.P2PConnectModule(connid, MID, "5678"));
        // Frees the extra connection, which the test opened itself.
        p2papi.P2PDisconnectModule(connid);
    }

    @Test
    public void refusesInTheOrderItChecks() {
        // Columns: module id, "0" for the live connection id or else -1, old password, new
        // password, confirmation, and the expected message. Each row passes every earlier check
        // and fails exactly one, so the rows pin the order of the checks: empty id, no connection,
        // mismatched confirmation, wrong old password.
        String[][] cases = {
                {"", "0", "1234", "5678", "5678", "模块ID为空"},
                {MID, "-1", "1234", "5678", "5678", "模块未连接，不能修改密码"},
                {MID, "0", "1234", "5678", "8765", "两次输入的新密码不一致"},
                {MID, "0", "4321", "5678", "5678", "旧密码错误"},
        };
        for (String[] c : cases) {
            int connid = c[1].equals("0") ? module.getConnetionID() : -1;
            ChangePassActivity activity = save(intent(c[0], connid), c[2], c[3], c[4]);
            assertFalse(activity.isFinishing());
            assertEquals(c[5], shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        }
        // device.pass still reading 1234 shows that no refused request changed the module.
        assertEquals("1234", device.pass);

        // With standIn stopped, a well-formed request fails at the module. The failure message
        // must appear, and the saved password must stay 1234.
        standIn.stop();
        ChangePassActivity activity = save(intent(MID, module.getConnetionID()), "1234", "5678", "5678");
        assertFalse(activity.isFinishing());
        assertEquals("修改密码失败", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals("1234", new ModuleDataHandler(new ModuleDatabaseHelper(activity)).GetAllModuleInfo().get(0)
                .getModulePass());
    }
}
