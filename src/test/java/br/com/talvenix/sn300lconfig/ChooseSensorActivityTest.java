/*
 * Drives ChooseSensorActivity from a fresh set of statics in each test. It covers discovery rounds
 * fed by StandInRadio broadcasts, the group spinner and options menu, the mode button, row taps,
 * and a restart. The tests show S emptied by each new scan and on restart, while * keeps its
 * devices across both. User groups come from the menu or straight from DeviceGroupsDB. Assertions
 * read the visible texts, row strings, list colours and drawables, so any change to what the
 * screen shows fails here.
 */
package br.com.talvenix.sn300lconfig;

import static br.com.talvenix.sn300lconfig.AppHost.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.Menu;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ChooseSensorActivityTest {
    private BluetoothAdapter adapter;
    private ActivityController<ChooseSensorActivity> controller;
    private ChooseSensorActivity chooser;
    /**
     * Two names the scan accepts and one it skips unless volume-down is held.
     */
    private BluetoothDevice tank, silo, headset;

    @Before
    public void start() {
        // Statics are reset before setup so the chooser starts with no groups left by an earlier
        // test.
        newProcess();
        adapter = BluetoothAdapter.getDefaultAdapter();
        controller = startChooser();
        chooser = controller.get();
        tank = StandInRadio.device("00:11:22:33:44:01", "SN300L: TANK01");
        silo = StandInRadio.device("00:11:22:33:44:02", "SN24GHz:SILO02");
        headset = StandInRadio.device("00:11:22:33:44:03", "Headset");
    }

    @After
    public void end() {
        newProcess();
    }

    private DeviceGroup group(String name) {
        return DeviceGroupsDB.getInstance().getGroup(name);
    }

    private Button search() {
        return chooser.findViewById(R.id.buttonSearch);
    }

    private Spinner spinner() {
        return chooser.findViewById(R.id.spinnerGrp);
    }

    private void pick(String groupName) {
        spinner().setSelection(DeviceGroupsDB.getInstance().getGroupIndex(groupName));
        idle();
    }

    @Test
    public void scanListsSensorsAndKeepsScanningUntilCancelled() {
        assertTrue("the start scans at once", adapter.isDiscovering());
        StandInRadio.send(new Intent(BluetoothAdapter.ACTION_DISCOVERY_STARTED));
        for (BluetoothDevice d : new BluetoothDevice[] {tank, silo, headset})
            StandInRadio.send(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, d));
        // The headset is found but neither counted nor stored, so the status text and groups S and
        // * all hold two sensors.
        assertEquals("Searching... found 2 (#1)", text(chooser, R.id.textView1));
        assertEquals(2, group("S").size());
        assertEquals(2, group("*").size());
        assertEquals(-1, group("*").getIndex(headset.getAddress()));
        assertEquals("Cancel", search().getText().toString());

        // Cancelling and then sending the finished broadcast imitates a round that ends on its
        // own; the chooser answers by starting another.
        adapter.cancelDiscovery();
        StandInRadio.send(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
        assertTrue("a finished round starts the next", adapter.isDiscovering());
        assertEquals("Select a sensor to connect", text(chooser, R.id.textView1));

        // The first click starts a fresh scan and clears S. The second cancels it, and the button
        // reads Search again.
        search().performClick();
        assertEquals("Search starts a new scan in group S", 0, group("S").size());
        assertEquals("Cancel", search().getText().toString());
        search().performClick();
        assertFalse(adapter.isDiscovering());
        assertEquals("Search", search().getText().toString());
        // After the user cancels, a finished broadcast no longer starts a new round.
        StandInRadio.send(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
        assertFalse("a cancelled scan does not go on", adapter.isDiscovering());
    }

    @Test
    public void aSensorFoundBeforeItsNameIsAddedWhenTheNameArrives() {
        // A device found without a name stays out of S until ACTION_NAME_CHANGED brings an
        // accepted name; it then enters both S and *.
        BluetoothDevice late = StandInRadio.device("00:11:22:33:44:04", null);
        StandInRadio.round(late);
        assertEquals(0, group("S").size());
        shadowOf(late).setName("SN300L: LATE04");
        StandInRadio.send(new Intent(BluetoothDevice.ACTION_NAME_CHANGED).putExtra(BluetoothDevice.EXTRA_DEVICE, late));
        assertEquals("SN300L: LATE04", group("S").get(0).tag);
        assertEquals("SN300L: LATE04", group("*").get(0).tag);
    }

    @Test
    public void volumeDownHeldOnSearchListsEveryNamedDevice() {
        search().performClick(); // cancels the start's scan
        // Holding volume-down across the Search click widens that scan to every named device, so
        // the headset joins S and *.
        chooser.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        search().performClick();
        chooser.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_DOWN));
        StandInRadio.round(tank, headset);
        assertEquals(2, group("S").size());
        assertTrue(group("*").getIndex(headset.getAddress()) >= 0);
    }

    @Test
    public void bluetoothOffAsksToEnableIt() {
        // The adapter is turned off before a second chooser is built, and that chooser must start
        // the enable request instead of scanning.
        newProcess();
        shadowOf(adapter).setEnabled(false);
        chooser = Robolectric.buildActivity(ChooseSensorActivity.class).setup().get();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, shadowOf(chooser).getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void missingLocationPermissionIsRequestedAndGrantingItStartsDiscovery() {
        newProcess();
        // Discovery from the first chooser is stopped, so the assertion below sees only what the
        // second does; request code 200 marks its permission request.
        adapter.cancelDiscovery();
        shadowOf(chooser.getApplication()).denyPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        chooser = Robolectric.buildActivity(ChooseSensorActivity.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(chooser).getLastRequestedPermission();
        assertEquals(200, request.requestCode);
        assertFalse(adapter.isDiscovering());
        // Discovery starts only once the grant arrives through the result callback.
        chooser.onRequestPermissionsResult(200, request.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
        assertTrue(adapter.isDiscovering());
    }

    @Test
    public void spinnerListsGroupsAndTheListShowsThePickedGroup() {
        StandInRadio.round(tank, silo);
        // The new-group item opens a dialog whose text field names the group, and confirming it
        // appends the group after * and S in the spinner.
        shadowOf(chooser).clickMenuItem(R.id.new_group);
        answer("Tanks", YES);
        assertEquals(3, spinner().getAdapter().getCount());
        assertEquals("*", spinner().getAdapter().getItem(0).toString());
        assertEquals("S", spinner().getAdapter().getItem(1).toString());
        assertEquals("Tanks", spinner().getAdapter().getItem(2).toString());

        // A row shows the tag, then position, address and the cnt and con counters, then the
        // group; after one scan cnt is 1 and con is 0.
        assertEquals("SN300L: TANK01 | 1# 00:11:22:33:44:01 cnt:1 con:0 | *", row(chooser, 0));
        assertEquals("SN24GHz:SILO02 | 2# 00:11:22:33:44:02 cnt:1 con:0 | *", row(chooser, 1));
        assertEquals("2", text(chooser, R.id.textViewGroupDevicesCnt));
        pick("Tanks");
        // Picking an empty group empties both the list and the count label.
        assertEquals(0, list(chooser).getAdapter().getCount());
        assertEquals("0", text(chooser, R.id.textViewGroupDevicesCnt));
    }

    @Test
    public void removeGroupAsksFirstAndIsDisabledForReservedGroups() {
        DeviceGroupsDB.getInstance().addGroup("Tanks");
        Menu menu = new RoboMenu(chooser);
        chooser.onCreateOptionsMenu(menu);
        // Remove-group stays disabled while * or S is shown, so the two built-in groups cannot be
        // deleted from the menu.
        for (String reserved : new String[] {"*", "S"}) {
            pick(reserved);
            chooser.onPrepareOptionsMenu(menu);
            assertFalse(menu.findItem(R.id.remove_group).isEnabled());
        }
        pick("Tanks");
        chooser.onPrepareOptionsMenu(menu);
        assertTrue(menu.findItem(R.id.remove_group).isEnabled());
        shadowOf(chooser).clickMenuItem(R.id.remove_group);
        // Answering no keeps the group; only yes deletes it.
        answer(null, NO);
        assertNotNull(group("Tanks"));
        shadowOf(chooser).clickMenuItem(R.id.remove_group);
        answer(null, YES);
        assertNull(group("Tanks"));
    }

    @Test
    public void removingTheShownGroupShowsTheAllGroup() {
        StandInRadio.round(tank, silo);
        DeviceGroupsDB.getInstance().addGroup("A");
        DeviceGroupsDB.getInstance().addGroup("B");
        Menu menu = new RoboMenu(chooser);
        chooser.onCreateOptionsMenu(menu);
        for (String removed : new String[] {"A", "B"}) {
            // Each removal, wherever the group sat in the spinner, returns the spinner and list to
            // * with its two sensors and disables removal again.
            pick(removed);
            shadowOf(chooser).clickMenuItem(R.id.remove_group);
            answer(null, YES);
            idle();
            assertNull(group(removed));
            assertEquals("*", spinner().getSelectedItem().toString());
            assertSame(group("*").getAdapter(chooser), list(chooser).getAdapter());
            assertEquals("2", text(chooser, R.id.textViewGroupDevicesCnt));
            chooser.onPrepareOptionsMenu(menu);
            assertFalse(menu.findItem(R.id.remove_group).isEnabled());
        }
    }

    @Test
    public void modeButtonCyclesAndMovesOrRemovesTheTappedSensor() {
        StandInRadio.round(tank, silo);
        DeviceGroupsDB.getInstance().addGroup("Tanks");
        Button mode = chooser.findViewById(R.id.buttonMode);
        adapter.cancelDiscovery();

        // The first click enters move mode, which changes the title, list colour and button icon.
        // The spinner then picks the target group while the list keeps showing *.
        mode.performClick();
        assertEquals("SN300L Config - Move to group", chooser.getTitle().toString());
        assertEquals(0xff336600, ((ColorDrawable) list(chooser).getBackground()).getColor());
        assertEquals(R.drawable.arrowleft, shadowOf(mode.getBackground()).getCreatedFromResId());
        pick("Tanks");
        assertEquals("Select sensors * => Tanks", text(chooser, R.id.textView1));
        assertEquals("the list still shows the source group", 2, list(chooser).getAdapter().getCount());
        // Tapping a row moves that sensor into the picked group, and the row's group column
        // follows.
        tapRow(chooser, 0);
        assertEquals("Tanks", DeviceGroupsDB.getDeviceGroupName(tank.getAddress()));
        assertEquals("SN300L: TANK01 | 1# 00:11:22:33:44:01 cnt:1 con:0 | Tanks", row(chooser, 0));

        // The second click enters remove mode, and the list switches to the target group that move
        // mode was pointing at.
        mode.performClick();
        assertEquals("SN300L Config - Remove from group", chooser.getTitle().toString());
        assertEquals("Select a sensor to remove", text(chooser, R.id.textView1));
        assertEquals(0xff800000, ((ColorDrawable) list(chooser).getBackground()).getColor());
        assertEquals(R.drawable.remove, shadowOf(mode.getBackground()).getCreatedFromResId());
        assertEquals("leaving move mode shows the target group", 1, list(chooser).getAdapter().getCount());
        // Removing from a user group only unassigns the sensor, while removing from * drops it
        // from * and S as well.
        tapRow(chooser, 0);
        assertEquals(0, group("Tanks").size());
        assertEquals("a user group's removal keeps the sensor in *", 2, group("*").size());
        pick("*");
        tapRow(chooser, 0);
        assertEquals(-1, group("*").getIndex(tank.getAddress()));
        assertEquals(-1, group("S").getIndex(tank.getAddress()));

        // A third click returns to connect mode, so the button cycles through three modes.
        mode.performClick();
        assertEquals("SN300L Config - Connect", chooser.getTitle().toString());
        assertEquals(R.drawable.connect, shadowOf(mode.getBackground()).getCreatedFromResId());
    }

    @Test
    public void tapInConnectModeOpensTheSensorScreenAndATagChangeRefreshesIt() {
        StandInRadio.round(tank);
        // A tap in connect mode stops discovery, starts MainActivity for a result with the device
        // address as an extra, and disables Search until the result returns.
        tapRow(chooser, 0);
        assertFalse("discovery is cancelled", adapter.isDiscovering());
        ShadowActivity.IntentForResult started = shadowOf(chooser).getNextStartedActivityForResult();
        assertEquals(MainActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(tank.getAddress(), started.intent.getStringExtra("device_address"));
        assertFalse(search().isEnabled());

        // A tag-change result re-enables Search and asks the tapped device for its services once,
        // through fetchUuidsWithSdp.
        shadowOf(chooser).receiveResult(started.intent, ChooseSensorActivity.CONNECT_DEVICE_RCODE_CHANGETAG, null);
        assertEquals(1, shadowOf(tank).getFetchUuidsWithSdpCount());
        assertTrue(search().isEnabled());
    }

    @Test
    public void refreshOnlineAndCounterResets() {
        StandInRadio.round(tank, silo);
        // Refresh-online asks each listed sensor for its services once.
        shadowOf(chooser).clickMenuItem(R.id.refresh_online);
        assertEquals(1, shadowOf(tank).getFetchUuidsWithSdpCount());
        assertEquals(1, shadowOf(silo).getFetchUuidsWithSdpCount());

        // Counters are changed through DeviceGroupsDB and read from freshly built rows. Resetting
        // connections zeroes only con, and resetting live counters zeroes cnt and swaps the live
        // icon for the ghost one.
        DeviceGroupsDB.getInstance().incrementConnection(tank.getAddress());
        assertEquals("SN300L: TANK01 | 1# 00:11:22:33:44:01 cnt:1 con:1 | *", row(chooser, 0));
        shadowOf(chooser).clickMenuItem(R.id.reset_connection_counters);
        assertEquals("SN300L: TANK01 | 1# 00:11:22:33:44:01 cnt:1 con:0 | *", row(chooser, 0));
        ImageView icon = list(chooser).getAdapter().getView(0, null, list(chooser)).findViewById(R.id.imageViewIcon);
        assertEquals(R.drawable.live, shadowOf(icon.getDrawable()).getCreatedFromResId());
        shadowOf(chooser).clickMenuItem(R.id.reset_live_counters);
        assertEquals("SN300L: TANK01 | 1# 00:11:22:33:44:01 cnt:0 con:0 | *", row(chooser, 0));
        icon = list(chooser).getAdapter().getView(0, null, list(chooser)).findViewById(R.id.imageViewIcon);
        assertEquals(R.drawable.ghost, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void aboutShowsTitleAndTexts() {
        // The about item opens an AboutDialog with the info text read from its raw resource and a
        // non-empty legal text.
        shadowOf(chooser).clickMenuItem(R.id.about);
        Dialog about = ShadowDialog.getLatestDialog();
        assertTrue(about instanceof AboutDialog);
        assertTrue(about.isShowing());
        assertEquals("About this app", shadowOf(about).getTitle().toString());
        assertTrue(((android.widget.TextView) about.findViewById(R.id.info_text)).getText().toString().startsWith("SN300L Config"));
        assertTrue(((android.widget.TextView) about.findViewById(R.id.legal_text)).getText().length() > 0);
    }

    @Test
    public void groupsAndTheirSensorsSurviveARestart() {
        StandInRadio.round(tank, silo);
        DeviceGroupsDB.getInstance().addGroup("Tanks");
        DeviceGroupsDB.getInstance().addDevice(new DeviceItem(tank.getAddress(), null), "Tanks");
        // Destroying the activity and resetting statics leaves only what DeviceGroupsDB stored.
        // The user group and its sensor must come back, while S starts empty.
        controller.pause().stop().destroy();

        newProcess();
        chooser = startChooser().get();
        assertEquals(3, spinner().getAdapter().getCount());
        assertEquals("SN300L: TANK01", group("Tanks").get(0).tag);
        assertEquals(2, group("*").size());
        assertEquals("the last scan is not kept", 0, group("S").size());
        // The group assignment is kept, while both counters come back at zero.
        assertEquals("SN300L: TANK01 | 1# 00:11:22:33:44:01 cnt:0 con:0 | Tanks", row(chooser, 0));
    }
}
