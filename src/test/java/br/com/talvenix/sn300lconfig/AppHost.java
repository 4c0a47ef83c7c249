/*
 * Test helpers shared by the Robolectric suites. They reset the app's static state, launch the
 * chooser with Bluetooth on and location granted, and work its views, dialogs and activity results
 * the way taps would. Most helpers call idle() afterwards, so queued main-looper work runs before
 * the caller asserts. openSensor combines them: a discovery round for the device, a socket
 * attached to the sensor, a tap on the device's row, and MainActivity built from the intent the
 * chooser started.
 */
package br.com.talvenix.sn300lconfig;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

/** Test host: starts the app as Android does and drives it as a person would. */
class AppHost {
    /** The app's statics as a new process has them. */
    static void newProcess() {
        // Tests run this at start and end because these statics outlive an activity and would
        // otherwise carry one test's groups and mode into the next.
        ChooseSensorActivity.releaseMyDataInstance();
        ReflectionHelpers.setStaticField(ChooseSensorActivity.class, "lookForDevice", null);
        ReflectionHelpers.setStaticField(DeviceGroupsDB.class, "instance", null);
        ChooseSensorActivity.mode = 0;
        MainActivity.inconsistencyReportStatus = MainActivity.INCONSISTENCY_NOT_REPORTED;
    }

    static ActivityController<ChooseSensorActivity> startChooser() {
        // Granting the permission and enabling the adapter before setup lets the chooser start
        // scanning at once instead of asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        return Robolectric.buildActivity(ChooseSensorActivity.class).setup();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static ListView list(ChooseSensorActivity chooser) {
        return chooser.findViewById(R.id.list_discovered);
    }

    static void tapRow(ChooseSensorActivity chooser, int row) {
        ListView list = list(chooser);
        // The row view is built from the adapter because performItemClick needs one, and the row
        // index serves as both position and id.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        idle();
    }

    static String row(ChooseSensorActivity chooser, int row) {
        ListView list = list(chooser);
        android.view.View v = list.getAdapter().getView(row, null, list);
        return ((TextView) v.findViewById(R.id.textViewTag)).getText() + " | "
                + ((TextView) v.findViewById(R.id.textViewMac)).getText() + " | "
                + ((TextView) v.findViewById(R.id.textViewGroup)).getText();
    }

    static BluetoothSocket socket() throws Exception {
        // Built from a fixed address and the service's UUID; tests attach this socket to a sensor
        // or read its shadow's streams.
        return BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:00:00:00:00:00").createRfcommSocketToServiceRecord(BluetoothCommService.SPP_UUID);
    }

    /** Types into the latest dialog's text field, if it has one, and presses the button. */
    static AlertDialog answer(String typed, int button) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (typed != null) {
            // The dialog's view is either the EditText itself or a group whose first child is the
            // EditText.
            android.view.View v = shadowOf(dialog).getView();
            ((EditText) (v instanceof EditText ? v : ((android.view.ViewGroup) v).getChildAt(0))).setText(typed);
        }
        dialog.getButton(button).performClick();
        idle();
        return dialog;
    }

    static void answerEnableRequest(android.app.Activity activity) {
        // Takes the enable request the activity started, turns the adapter on and returns OK, as
        // consenting to the system prompt would.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(activity).receiveResult(request, android.app.Activity.RESULT_OK, null);
        idle();
    }

    /** Runs the main looper in real time until the condition holds: link threads and timers need it. */
    static void runUntil(String what, java.util.function.BooleanSupplier condition) throws InterruptedException {
        if (!StandInRadio.runUntil(condition, 10000)) throw new AssertionError("timed out waiting for " + what);
    }

    /** Finds the sensor with the stand-in radio, taps it in connect mode and opens the screen it asks for. */
    static ActivityController<MainActivity> openSensor(ChooseSensorActivity chooser, SensorStandIn sensor,
                                                       android.bluetooth.BluetoothDevice device) throws Exception {
        StandInRadio.round(device);
        sensor.attach(socket());
        // The row index is looked up in group * by address, so the tap hits the right row whatever
        // order the scan listed devices in.
        tapRow(chooser, DeviceGroupsDB.getInstance().getGroup("*").getIndex(device.getAddress()));
        Intent intent = shadowOf(chooser).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    static final int YES = DialogInterface.BUTTON_POSITIVE, NO = DialogInterface.BUTTON_NEGATIVE;
}
