/*
 * Lets the user scan for Bluetooth sensors, sort them into named groups and open a connection to
 * one, or test connecting to every sensor of a group in turn. The list shows the devices of the
 * group chosen in the spinner, held by DeviceGroupsDB, while a static LookForDevice runs discovery
 * and reports back through onNewDevice() and onBlueToothChangeState(). A mode button cycles what a
 * list tap does: connect, add the tapped device to the spinner's group, or remove it from the
 * shown group. runningOperation records whether a scan, a single connection or a group check is
 * running, and it drives the scan button and the menu. The group check switches Bluetooth off and
 * asks to enable it again, then steps through the group with a BluetoothCommService, advancing on
 * its state messages.
 */
package br.com.talvenix.sn300lconfig;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

public class ChooseSensorActivity extends Activity {
    /**
     * Request codes for startActivityForResult; onActivityResult() tells the enable-Bluetooth
     * reply from the return from MainActivity by these values.
     */
    private final static int REQUEST_ENABLE_BT = 1;
    private static final int REQUEST_CONNECT_DEVICE = 2;
    /**
     * Values for runningOperation; one is active at a time and each maps to a scan button state in
     * setRunningOperation().
     */
    private static final int OPERATION_NONE = 0;
    private static final int OPERATION_DISCOVERY = 1;
    private static final int OPERATION_CONNECT = 2;
    private static final int OPERATION_CHECK_GROUP_CONNECTION = 3;
    /**
     * Intent extra key that carries the chosen sensor's MAC to MainActivity.
     */
    public static String EXTRA_DEVICE_ADDRESS = "device_address";
    public static final int CONNECT_DEVICE_RCODE_NONE = 0;
    /**
     * Result code from MainActivity that makes onActivityResult() start service discovery on the
     * device last chosen for connection.
     */
    public static final int CONNECT_DEVICE_RCODE_CHANGETAG = 165;
    /**
     * Name of the group the spinner points at; in move mode the list keeps showing moveFromGroup
     * while this names the target.
     */
    private String currentGroup;
    private String moveFromGroup;
    private Spinner spinnerGroups;
    /**
     * Static, so one discovery helper outlives activity recreation; onCreate() builds it the first
     * time and otherwise reattaches to it.
     */
    private static LookForDevice lookForDevice;
    private int    runningOperation = OPERATION_NONE;
    boolean        volumeDownKeyIsPressed = false;
    /**
     * Single shared data object; getMyDataInstance() releases any previous one before making a new
     * one, so at most one is held here.
     */
    private static MyDataObject myDataObj = null;

    /**
     * Static, so the list-tap mode carries over when the activity is recreated; values run from 0
     * to MODE_MAXIMUM_VALUE and wrap in the mode button handler.
     */
    protected static int mode;
    final int MODE_CONNECT = 0;
    final int MODE_MOVE_TO_GROUP = 1;
    final int MODE_REMOVE_FROM_GROUP = 2;
    final int MODE_MAXIMUM_VALUE = 2;

    Button btnScanDevice;
    Button btnMode;
    ListView listDevicesFound;
    TextView stateBluetooth, groupDevicesCnt;

    public static MyDataObject getMyDataInstance() {
        releaseMyDataInstance();
        myDataObj = new MyDataObject();
        return myDataObj;
    }

    /**
     * A second call does nothing, because the field is set to null after releaseResources().
     */
    public static void releaseMyDataInstance() {
        if (myDataObj != null) {
            myDataObj.releaseResources();
            myDataObj = null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 200 is handled; a grant of the first permission reports true to the
        // shared LookForDevice, and a denial or an empty result, as after a cancelled request,
        // reports false.
        switch (requestCode) {
            case 200:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Permission granted
                    if (lookForDevice != null)
                        lookForDevice.OnPermissionReply(true);
                } else {
                    // Permission denied
                    if (lookForDevice != null)
                        lookForDevice.OnPermissionReply(false);
                }
        }
    }

    //track whether the volume-down key is held; it changes how a manual scan starts
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int action = event.getAction();
        int keyCode = event.getKeyCode();
        // Any action other than ACTION_DOWN clears the flag; the event is always handed on to the
        // default dispatch.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            if (action == KeyEvent.ACTION_DOWN) {
                volumeDownKeyIsPressed = true;
            } else {
                volumeDownKeyIsPressed = false;
            }
        }

        return super.dispatchKeyEvent(event);
    }


    private void setCurrentGroup(String newGroupName) {
        setCurrentGroup(newGroupName, false);
    }

    /**
     * In move mode the list is left alone, so it keeps showing the source group while the spinner
     * picks the target; only currentGroup changes. fromSpinner stops the spinner from being
     * re-selected from inside its own listener.
     */
    private void setCurrentGroup(String newGroupName, boolean fromSpinner) {
        if (mode != MODE_MOVE_TO_GROUP) {
            //if is not moving, list now reflects the selected group
            DeviceGroup newGroup = DeviceGroupsDB.getInstance().getGroup(newGroupName);

            // The name must resolve in DeviceGroupsDB here; the count label is primed from the
            // group size before the observer takes over.
            groupDevicesCnt.setText(String.valueOf(newGroup.size()));

            // The observer moves from the old adapter to the new one, so only the shown group
            // updates the count label.
            if (listDevicesFound.getAdapter() != null)
                listDevicesFound.getAdapter().unregisterDataSetObserver(listDevicesDataChangeObserver);

            listDevicesFound.setAdapter(newGroup.getAdapter(this));
            listDevicesFound.getAdapter().registerDataSetObserver(listDevicesDataChangeObserver);
        }

        if (!fromSpinner) {
            //keep the spinner in sync with the new group
            int idx = DeviceGroupsDB.getInstance().getGroupIndex(newGroupName);
            if (idx != -1)
                spinnerGroups.setSelection(idx);
        }

        currentGroup = newGroupName;
    }


    /**
     * Refreshes the count label from the shown adapter whenever that adapter reports a change or
     * an invalidation.
     */
    DataSetObserver listDevicesDataChangeObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            groupDevicesCnt.setText(String.valueOf(listDevicesFound.getAdapter().getCount()));
        }

        @Override
        public void onInvalidated() {
            groupDevicesCnt.setText(String.valueOf(listDevicesFound.getAdapter().getCount()));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_sensor);
        // The groups store gets the application context before any getInstance() call in this
        // method.
        DeviceGroupsDB.setContext(getApplicationContext());


        btnScanDevice = (Button) findViewById(R.id.buttonSearch);
        btnMode = (Button) findViewById(R.id.buttonMode);
        stateBluetooth = (TextView) findViewById(R.id.textView1);
        groupDevicesCnt = (TextView) findViewById(R.id.textViewGroupDevicesCnt);
        spinnerGroups = (Spinner) findViewById(R.id.spinnerGrp);
        listDevicesFound = (ListView) findViewById(R.id.list_discovered);
        listDevicesFound.setEnabled(true);
        spinnerGroups.setAdapter(DeviceGroupsDB.getInstance().getGroupsAdapter(this));

        spinnerGroups.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                // The group is looked up by position in deviceGroups, so the spinner adapter's
                // order must match that list. In move mode with no scan running, the status line
                // shows source => target, e.g. "Office => Lab".
                if (pos >= 0) {
                    String name = DeviceGroupsDB.getInstance().deviceGroups.get(pos).name;
                    setCurrentGroup(name, true);

                    if(!lookForDevice.bluetoothAdapter.isDiscovering() && mode == MODE_MOVE_TO_GROUP){
                        String scanStats = getResources().getString(R.string.select_sensors) + " "+moveFromGroup+" => "+name;
                        stateBluetooth.setText(scanStats);
                    }

                }
            }

            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        //mode change button support
        btnMode.setOnClickListener(new View.OnClickListener() {

            @SuppressWarnings("deprecation")
            @Override
            public void onClick(View v) {
                //mode is changing, reset list
                boolean needsReset = mode == MODE_MOVE_TO_GROUP;
                mode++;
                if (mode > MODE_MAXIMUM_VALUE)
                    mode = MODE_CONNECT;
                if(needsReset){
                    setCurrentGroup(currentGroup);
                }
                if(mode == MODE_MOVE_TO_GROUP)
                    moveFromGroup = currentGroup;

                onModeUpdate();
            }
        });

        btnScanDevice.setOnClickListener(btnScanDeviceOnClickListener);

        listDevicesFound
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    public void onItemClick(AdapterView<?> av, View v, int position,
                                            long id) {
                        // position indexes the adapter of the group currently listed, which in
                        // move mode is still the source group.
                        DeviceAdapter btDeviceAdapter = (DeviceAdapter) listDevicesFound.getAdapter();
                        DeviceItem selectedItem = btDeviceAdapter.getItem(position);

                        switch (mode) {
                            case MODE_CONNECT:
                                connectTo(selectedItem);
                                break;
                            case MODE_MOVE_TO_GROUP:
                                moveTo(selectedItem);
                                break;
                            case MODE_REMOVE_FROM_GROUP:
                                removeFrom(selectedItem);
                                break;
                        }
                        ;
                    }
                });

        // On first creation an automatic scan starts; on recreation the existing helper is
        // reattached, its last Bluetooth state is replayed to the UI, and runningOperation follows
        // from whether the adapter is still discovering.
        if (lookForDevice == null) {
            lookForDevice = new LookForDevice(this);
            lookForDevice.setChooser(this);

            CheckBlueToothState();

            lookForDevice.startDiscovery(true);  //auto scan


            setCurrentGroup(DeviceGroupsDB.LAST_SCAN_GROUP);
            setRunningOperation(OPERATION_DISCOVERY);
        } else {
            lookForDevice.setChooser(this);
            CheckBlueToothState();
            onBlueToothChangeState(lookForDevice.getLastBtState());

            lookForDevice.register(this);

            if(lookForDevice.bluetoothAdapter.isDiscovering()) {
                setRunningOperation(OPERATION_DISCOVERY);
            }else {
                setRunningOperation(OPERATION_NONE);
            }
        }
        // Both branches end on the previous-devices group, so the list opens there even while the
        // first scan is running.
        setCurrentGroup(DeviceGroupsDB.PREVIOUS_DEVICES_GROUP);
        onModeUpdate();
    }

    /**
     * Removes the tapped device from the group shown in the list.
     */
    protected void removeFrom(DeviceItem deviceToRemove) {
        DeviceGroupsDB.getInstance().removeDevice(deviceToRemove, currentGroup);
    }

    /**
     * currentGroup is the spinner's target here, while the tapped item comes from the source group
     * still listed; how a device already in the target is treated is up to DeviceGroupsDB.
     */
    protected void moveTo(DeviceItem deviceToMove) {
        DeviceGroupsDB.getInstance().addDevice(deviceToMove, currentGroup);
    }

    private DeviceItem lastConnectRequestedDevice = null;

    protected void connectTo(DeviceItem selectedDevice) {
        // The device is recorded before the guard, so a tap during a group check is remembered but
        // does not open MainActivity. Any running discovery is cancelled and the status line
        // refreshed before launching.
        lastConnectRequestedDevice = selectedDevice;
        if(runningOperation == OPERATION_CHECK_GROUP_CONNECTION)
            return;
        if (runningOperation == OPERATION_DISCOVERY || lookForDevice.bluetoothAdapter.isDiscovering()) {

            lookForDevice.cancelDiscovery();
            CheckBlueToothState();  //update UI
        }
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra(EXTRA_DEVICE_ADDRESS, selectedDevice.mac);
        // The reply arrives in onActivityResult() under REQUEST_CONNECT_DEVICE, which sets the
        // operation back to none; until then the scan button stays disabled.
        startActivityForResult(intent, REQUEST_CONNECT_DEVICE);
        setRunningOperation(OPERATION_CONNECT);
    }

    protected void remGroup() {

        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle(getResources().getString(R.string.rem_group) + " " + currentGroup);
        alert.setMessage(R.string.are_you_sure);
        alert.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {

                // Removes the group named by the spinner's selected item, then falls back to the
                // previous-devices group.
                DeviceGroupsDB.getInstance().removeGroup(spinnerGroups.getSelectedItem().toString());
                setCurrentGroup(DeviceGroupsDB.PREVIOUS_DEVICES_GROUP);
            }
        });

        alert.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // Canceled.
            }
        });

        alert.show();

    }

    protected void addGroup() {

        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle(R.string.add_group);
        alert.setMessage(R.string.enter_group_name);
        final EditText input = new EditText(ChooseSensorActivity.this);
        alert.setView(input);
        alert.setPositiveButton(R.string.OK, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // The text is passed on as typed, empty string included; DeviceGroupsDB decides
                // what it accepts.
                String newName = input.getText().toString();
                DeviceGroupsDB.getInstance().addGroup(newName);
            }
        });

        alert.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // Canceled.
            }
        });

        alert.show();
    }


    protected void onModeUpdate() {
        String newText = null;
        int newButtonImage = R.drawable.connect;
        int newBgColor = Color.BLACK;
        int newTitle = R.string.connect_mode;
        String listTitle;

        // Each mode sets the status text, list background, mode button image and title; an
        // out-of-range mode is reset to MODE_CONNECT and falls into that case.
        switch (mode) {
            default:
                mode = MODE_CONNECT;
                // unknown mode falls back to connect mode
            case MODE_CONNECT:
                newText = getResources().getString(R.string.select_a_sensor_to_connect);
                newTitle = R.string.connect_mode;
                newBgColor = Color.BLACK;
                newButtonImage = R.drawable.connect;
                break;
            case MODE_MOVE_TO_GROUP:
                newText = getResources().getString(R.string.select_target_group);
                newTitle = R.string.move_to_group_mode;
                newBgColor = 0xff336600;
                newButtonImage = R.drawable.arrowleft;
                break;
            case MODE_REMOVE_FROM_GROUP:
                newText = getResources().getString(R.string.select_sensor_to_delete);
                newTitle = R.string.remove_from_group_mode;
                newBgColor = 0xff800000;
                newButtonImage = R.drawable.remove;
                break;
        }

        // While discovery runs, the status line is left to the scan progress text.
        if(!lookForDevice.bluetoothAdapter.isDiscovering() && newText != null)
            stateBluetooth.setText(newText);
        listDevicesFound.setBackgroundColor(newBgColor);
        btnMode.setBackgroundDrawable(getResources().getDrawable(newButtonImage));
        // The title is the app name and the mode name joined by " - ".
        listTitle = getResources().getText(R.string.app_name) + " - "
                + getResources().getText(newTitle);
        setTitle(listTitle);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches this instance from the static LookForDevice, which lives on after the activity
        // is destroyed.
        lookForDevice.unregisterReceiver(this);
        lookForDevice.setChooser(null);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Group data is stored on every stop, so edits are kept even if onDestroy() never runs.
        DeviceGroupsDB.getInstance().storeData();
    }

    /**
     * Called for each device found; the device argument is not read, only the list is enabled and
     * the count text refreshed.
     */
    void onNewDevice(final BluetoothDevice newDevice) {
        listDevicesFound.setEnabled(true);
        updateFoundInfo();
    }

    private void updateFoundInfo() {
        // Builds the searching text, the size of the last-scan group and the scan counter, e.g. 4
        // devices on the third scan end in "4 (#3)".
        String scanStats = getResources().getString(R.string.searching) + " "
                + getResources().getString(R.string._found)
                + String.valueOf(DeviceGroupsDB.getInstance().lastScanGroup.size()) + " (#"
                + String.valueOf(lookForDevice.scanCounter) + ")";

        stateBluetooth.setText(scanStats);
    }

    void onClearDevices() {
        DeviceGroupsDB.getInstance().clearScan();
    }

    private void CheckBlueToothState() {

        // A null adapter means the device lacks Bluetooth; a disabled one triggers the system
        // enable request, whose reply arrives in onActivityResult(). While discovering, the text
        // changes only if an operation is running.
        if (lookForDevice.bluetoothAdapter == null) {
            stateBluetooth.setText(getResources().getString(R.string.bluetooth_not_supported));
        } else if (!lookForDevice.bluetoothAdapter.isEnabled()) {

            stateBluetooth.setText(getResources().getString(R.string.bluetooth_is_not_enabled));

            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
        } else {
            if (lookForDevice.bluetoothAdapter.isDiscovering()) {

                if (runningOperation != OPERATION_NONE)
                    stateBluetooth.setText(getResources().getString(R.string.bluetooth_is_discoverying));

            } else
                stateBluetooth.setText(getResources().getString(R.string.bluetooth_is_enabled));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.choose_sensor, menu);

        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {


        // Items are found by position in the inflated menu: positions 4 and 5 are enabled only
        // when no operation runs, and position 1 only when the current group is not reserved.
        MenuItem item = menu.getItem(4);
        item.setEnabled(runningOperation == OPERATION_NONE);

        item = menu.getItem(5);
        item.setEnabled(runningOperation == OPERATION_NONE);


        item = menu.getItem(1);
        item.setEnabled(!DeviceGroupsDB.isReservedGroup(currentGroup));

        return true;
    }

    // state codes are reported by LookForDevice
    public void onBlueToothChangeState(int newState) {
        // State 1 is handled as a scan in progress and state 2 as a scan that has ended; other
        // values are ignored.
        switch (newState) {
            case 1:
                updateFoundInfo();
                // invalidateOptionsMenu() exists from API 11, so older systems skip it; it makes
                // onPrepareOptionsMenu() run again and disable the idle-only items.
                if (Build.VERSION.SDK_INT > 10)
                    invalidateOptionsMenu();
                setRunningOperation(OPERATION_DISCOVERY);
                break;
            case 2:
                // An empty last-scan group gets the no-sensor text; the operation returns to none
                // either way.
                if (DeviceGroupsDB.getInstance().lastScanGroup.size() == 0) {
                    stateBluetooth.setText(getResources().getString(R.string.no_sensor_found));
                } else {
                    stateBluetooth.setText(getResources().getString(R.string.select_a_sensor_to_connect));
                    listDevicesFound.setEnabled(true);
                }
                setRunningOperation(OPERATION_NONE);
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        switch (id) {

            case R.id.new_group:
                addGroup();
                return true;
            case R.id.remove_group:
                remGroup();
                return true;
            case R.id.refresh_online:
                refreshOnline();
                return true;
            case R.id.check_group_connection:
                startGroupConnectionTest();
                return true;
            case R.id.reset_connection_counters:
                DeviceGroupsDB.getInstance().resetConnectCounters();
                return true;
            case R.id.reset_live_counters:
                DeviceGroupsDB.getInstance().resetLiveCounters();
                return true;
            case R.id.about:
                // About breaks out to the superclass call instead of returning true.
                AboutDialog dlgAbout = new AboutDialog(this);
                dlgAbout.setTitle(R.string.about_this_app);
                dlgAbout.show();
                break;
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    // Listen for button clicks
    private View.OnClickListener btnScanDeviceOnClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            // The button's action depends on the running operation: start a scan when idle, cancel
            // a group check, or cancel a running scan; during OPERATION_CONNECT it is disabled.
            switch (runningOperation) {
                case OPERATION_NONE:
                    setCurrentGroup(DeviceGroupsDB.LAST_SCAN_GROUP);
                    CheckBlueToothState();          // update state bar msg

                    // Holding volume-down while tapping passes false here, whereas the automatic
                    // scan in onCreate() passes true.
                    lookForDevice.startDiscovery(!volumeDownKeyIsPressed);

                    setCurrentGroup(DeviceGroupsDB.LAST_SCAN_GROUP);
                    setRunningOperation(OPERATION_DISCOVERY);
                    break;
                case OPERATION_CHECK_GROUP_CONNECTION:
                    // Here the button cancels the batch; it stays disabled until connectNextInBatch()
                    // sees the cleared flag and sets the operation back to none.
                    btnScanDevice.setEnabled(false);
                    stopBatchConnect();
                    break;
                case OPERATION_DISCOVERY:
                    // Cancelling sets the operation to none before refreshing the status, so the
                    // discovering text is not shown.
                    lookForDevice.cancelDiscovery();
                    setRunningOperation(OPERATION_NONE);
                    CheckBlueToothState();          // update state bar msg
                    break;
            }
        }
    };

    /**
     * Updates the scan button for the new operation and then stores it; OPERATION_CONNECT only
     * disables the button and keeps its text.
     */
    void setRunningOperation(int newOperation) {

        switch (newOperation) {

            case OPERATION_NONE:
                btnScanDevice.setEnabled(true);
                btnScanDevice.setText(getResources().getString(R.string.search));
                break;
            case OPERATION_DISCOVERY:
                btnScanDevice.setEnabled(true);
                btnScanDevice.setText(getResources().getString(R.string.cancel));
                break;
            case OPERATION_CONNECT:
                btnScanDevice.setEnabled(false);
                break;
            case OPERATION_CHECK_GROUP_CONNECTION:
                btnScanDevice.setEnabled(true);
                btnScanDevice.setText(getResources().getString(R.string.cancel));
                break;

        }

        runningOperation = newOperation;
    }

    private void refreshOnline() {
        // Runs only when idle; for each member of the shown group a BluetoothDevice is built from
        // the stored MAC and a service discovery started on it, without waiting for any result.
        if (runningOperation == OPERATION_NONE) {
            DeviceGroup grp = DeviceGroupsDB.getInstance().getGroup(currentGroup);
            if (grp != null) {
                for (int n = 0; n < grp.size(); n++) {
                    BluetoothDevice btDevice = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(grp.get(n).mac);
                    if (btDevice != null) {
                        LookForDevice.startServiceDiscovery(btDevice);
                    }
                }
            }
        }
    }
    private String batchCheckGroup;

    private void startGroupConnectionTest() {
        // batchCheckGroup is fixed to the shown group at the start, so later spinner changes do
        // not alter the batch. Nothing starts for an empty group or while discovery runs, although
        // batchConnectIndex is already reset to 0 in the latter case.
        if(DeviceGroupsDB.getInstance().getGroup(batchCheckGroup = currentGroup).size() > 0){
            batchConnectIndex = 0;
            if (lookForDevice.bluetoothAdapter.isDiscovering()) {
                return;
            }
            setRunningOperation(OPERATION_CHECK_GROUP_CONNECTION);
            // The batch starts by switching Bluetooth off; after 2000 ms askToEnableBluetooth()
            // asks for it to be enabled, and onActivityResult() continues with
            // connectNextInBatch() because batchConnectRunning is already true.
            BluetoothAdapter.getDefaultAdapter().disable();
            batchConnectRunning = true;
            // disable bluetooth, then after 2 sec ask to enable it again; the result continues in onActivityResult()
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    askToEnableBluetooth();
                }
            }, 2000);
        }
    }

    /**
     * batchConnectIndex is the next group position to try; batchConnectRunning stays true until
     * the group ends or the user cancels.
     */
    private int        batchConnectIndex = 0;
    private boolean    batchConnectRunning = false;
    /**
     * Connection fields for the batch; mCommService is created on the first connect() and reused
     * for each later device.
     */
    BluetoothAdapter   mBluetoothAdapter = null;
    BluetoothDevice    btDevice=null;
    BluetoothCommService mCommService = null;
    String mConnectedDeviceName = "";
    String mConnectedDeviceMac = "";

    public void askToEnableBluetooth(){
        startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), REQUEST_ENABLE_BT);
    }
    /**
     * Tries one device per call: it shows the 1-based number, starts the connection and advances
     * the index, and the handler calls it again 500 ms after the service reports STATE_NONE.
     */
    public void connectNextInBatch() {

        DeviceGroup grp = DeviceGroupsDB.getInstance().getGroup(batchCheckGroup);
        // Ends the batch when the group is gone, exhausted or cancelled; e.g. with 3 devices, the
        // call with batchConnectIndex 3 finishes it and returns the button to search.
        if(grp==null || batchConnectIndex>= grp.size() || !batchConnectRunning) {
            batchConnectRunning = false;
            stateBluetooth.setText(getResources().getText(R.string.check_group_connection_done));
            setRunningOperation(OPERATION_NONE);
            return;
        }
        stateBluetooth.setText("next:#" + String.valueOf(batchConnectIndex + 1) );
        connect(grp.get(batchConnectIndex).mac);
        batchConnectIndex++;
    }
    protected void stopBatchConnect() {
        // Clearing the flag makes the next connectNextInBatch() end the batch; stopping the
        // service interrupts the current attempt.
        batchConnectRunning = false;
        if( mCommService!=null)
            mCommService.stop();
    }

    /**
     * Without an adapter the activity closes itself. The MAC is kept in mConnectedDeviceMac so
     * later handler messages are tied to this device.
     */
    public void connect(String mac){
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBluetoothAdapter == null) {
            Toast.makeText(this, getResources().getString(R.string.bluetooth_not_available), Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        mConnectedDeviceMac = mac;
        btDevice = mBluetoothAdapter.getRemoteDevice(mConnectedDeviceMac);

        if(mCommService==null)
            mCommService = new BluetoothCommService(this, mHandler);

        mCommService.connect(btDevice);
    }

    /**
     * Created in a field initializer, so it is bound to the thread that builds the activity and
     * handles BluetoothCommService messages there.
     */
    public final Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MyDataObject.MESSAGE_STATE_CHANGE:
                    final int state = msg.arg1;
                    switch (state) {
                        // STATE_NONE schedules the next device 500 ms later, so the batch advances
                        // one device per cycle through this case.
                        case BluetoothCommService.STATE_NONE:
                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    connectNextInBatch();
                                }
                            }, 500);
                            break;
                        case BluetoothCommService.STATE_CONNECTING:
                            // batchConnectIndex was already advanced by connectNextInBatch(), so
                            // it shows the 1-based number of the device being tried, e.g. #1 for
                            // the first.
                            stateBluetooth.setText(getResources().getString(R.string.title_connecting) +
                                    " #" + String.valueOf(batchConnectIndex) );
                            break;
                        case BluetoothCommService.STATE_CONNECTED:
                            stateBluetooth.setText(mConnectedDeviceName + " " +
                                    getResources().getString(R.string.title_connected));
                            goToNextDevice(true);
                            break;
                        // STATE_FAILED is treated as a failed attempt; the link is stopped without
                        // counting a connection.
                        case BluetoothCommService.STATE_FAILED:
                            goToNextDevice(false);
                            stateBluetooth.setText(getResources().getString(R.string.unable_to_connect_device) +
                                    " #" + String.valueOf(batchConnectIndex));
                            break;
                    }
                    break;

                // The remote name is paired with the MAC from connect() and added to the scan
                // results.
                case MyDataObject.MESSAGE_DEVICE_NAME:
                    mConnectedDeviceName = msg.getData().getString(MyDataObject.DEVICE_NAME);
                    stateBluetooth.setText(mConnectedDeviceName);
                    DeviceGroupsDB.getInstance().addDeviceFromScan(new DeviceItem(mConnectedDeviceMac, mConnectedDeviceName), 0);
                    break;
            }
        }
    };

    protected void goToNextDevice(boolean bConnected) {
        // The service is stopped after each attempt, connected or failed, and only a successful
        // one increments the counter for mConnectedDeviceMac.
        mCommService.stop();
        if(bConnected)
            DeviceGroupsDB.getInstance().incrementConnection(mConnectedDeviceMac);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // During a batch the enable-Bluetooth reply starts the next device whatever the user
            // answered; otherwise the status line is refreshed and the operation cleared.
            case REQUEST_ENABLE_BT:
                if (batchConnectRunning)
                    connectNextInBatch();
                else {
                    CheckBlueToothState();
                    setRunningOperation(OPERATION_NONE);
                }
                break;

            case REQUEST_CONNECT_DEVICE:
                // The shared data object is released on each return from MainActivity, before the
                // result code is checked.
                releaseMyDataInstance();
                if (resultCode == CONNECT_DEVICE_RCODE_CHANGETAG && lastConnectRequestedDevice != null) {
                    BluetoothDevice btDevice = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(lastConnectRequestedDevice.mac);
                    if (btDevice != null)
                        LookForDevice.startServiceDiscovery(btDevice);
                }
                setRunningOperation(OPERATION_NONE);
                break;
        }
    }



}
