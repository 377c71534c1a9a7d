/*
 * Checks one ModuleAdapter row against a live connection. setUp registers a module with the
 * ModuleStandIn that p2papi is pointed at, and builds a matching ModuleInfo with its own
 * connection and thread. The test renders the row, clicks its button to connect, re-renders, and
 * clicks again to disconnect. tearDown closes the module before stopping the ModuleStandIn.
 */
package calvovik.singfunone_and;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.calvovik.p2papi;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import calvovik.mode.ModuleInfo;
import calvovik.singfunone.R;
import standin.ModuleStandIn;

@RunWith(RobolectricTestRunner.class)
public class ModuleAdapterTest {

    private ModuleStandIn standIn;
    private final List<ModuleInfo> modules = new ArrayList<ModuleInfo>();

    @Before
    public void setUp() throws Exception {
        // Must run before P2PGetConnID, because standIn() sets the p2papi.port system property
        // that p2papi uses to reach this server.
        standIn = TestSupport.standIn();
        // The ID, password and type 150 here must match the ModuleInfo below, or the connect click
        // has nothing to reach.
        standIn.add("ACCF23000002", "1234", 150);
        ModuleInfo module = new ModuleInfo();
        module.setModuleID("ACCF23000002");
        module.setModuleName("冷风扇");
        module.setModulePass("1234");
        module.setDeviceType(150);
        module.setConnetionID(p2papi.P2PGetConnID());
        module.initThread(0, null);
        modules.add(module);
    }

    @After
    public void tearDown() {
        // Closing the module first lets its thread stop while the server is still listening.
        modules.get(0).ModuleInfoClose();
        standIn.stop();
    }

    @Test
    public void rowShowsTheModuleAndItsButtonConnectsAndDisconnects() {
        ModuleAdapter adapter = new ModuleAdapter(RuntimeEnvironment.getApplication(), modules, 1f);
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        View row = adapter.getView(0, null, parent);
        assertEquals("冷风扇", ((TextView) row.findViewById(R.id.block_item_name)).getText().toString());
        assertEquals("ID:ACCF23000002", ((TextView) row.findViewById(R.id.block_item_id)).getText().toString());
        assertEquals(R.drawable.cm_type_coldfan_d, TestSupport.resId(row.findViewById(R.id.block_item_icon).getBackground()));
        assertEquals(R.drawable.cm_dev_connect_off, TestSupport.resId(row.findViewById(R.id.block_refresh_btn).getBackground()));

        row.findViewById(R.id.block_refresh_btn).performClick();
        // Connecting runs on the module's own thread, so the test polls for state 2 instead of
        // asserting at once; state 2 is the only state that lights the icon and button in the
        // asserts below.
        TestSupport.until(() -> modules.get(0).getModuleState() == 2, 3000);
        // Passing the old row back as convertView checks that a recycled row is refreshed, not
        // left showing the disconnected drawables.
        row = adapter.getView(0, row, parent);
        assertEquals(R.drawable.cm_type_coldfan_s, TestSupport.resId(row.findViewById(R.id.block_item_icon).getBackground()));
        assertEquals(R.drawable.cm_dev_connect_on, TestSupport.resId(row.findViewById(R.id.block_refresh_btn).getBackground()));

        // The second click on the same button disconnects, which the test sees as the state
        // leaving 2.
        row.findViewById(R.id.block_refresh_btn).performClick();
        TestSupport.until(() -> modules.get(0).getModuleState() != 2, 3000);
    }
}
