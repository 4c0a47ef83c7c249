/*
 * Starts the app as Android would, with Robolectric as the host: it launches ChooseSensorActivity
 * from the manifest, lets the stand-in radio find stand-in sensors, taps the first one and prints
 * what the chooser and the sensor screen show as the stand-in sensor answers.
 */
package br.com.talvenix.sn300lconfig;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class Start {

    public static void main(String[] args) {
        Result result = new JUnitCore().run(Start.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        ChooseSensorActivity chooser = (ChooseSensorActivity) Robolectric
                .buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(android.app.Activity.class), launch).setup().get();

        BluetoothDevice tank = StandInRadio.device("00:11:22:33:44:01", "");
        SensorStandIn sensor = new SensorStandIn(tank, "TANK01");
        StandInRadio.round(tank, StandInRadio.device("00:11:22:33:44:02", "SN300L: TANK02"));
        System.out.println("== " + chooser.getTitle());
        System.out.println(text(chooser.findViewById(R.id.textView1)));
        ListView list = chooser.findViewById(R.id.list_discovered);
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            System.out.println("  " + text(list.getAdapter().getView(i, null, list)));

        sensor.attach(tank.createRfcommSocketToServiceRecord(BluetoothCommService.SPP_UUID));
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent tap = shadowOf(chooser).getNextStartedActivityForResult().intent;
        // Unlike Android, which would start MainActivity itself when the chooser asks for it,
        // Robolectric only records the started intent, so the sensor screen is built here from
        // that intent.
        MainActivity screen = Robolectric.buildActivity(MainActivity.class, tap).setup().get();
        StandInRadio.runUntil(() -> !text(screen.findViewById(R.id.editTextSensorCode)).isEmpty(), 10000);
        System.out.println("== " + screen.getTitle());
        for (int id : new int[] {R.id.textViewCurrValue, R.id.textViewCurrZero, R.id.textViewCurrSpan,
                R.id.textViewReadmA, R.id.textViewTemperature, R.id.textViewVersion,
                R.id.textInvervalBetweenSampleValue, R.id.editTextInputVoltage, R.id.editTextMinSensor,
                R.id.editTextMaxSensor, R.id.editTextDivSensor, R.id.editTextSensorCode})
            System.out.println(screen.getResources().getResourceEntryName(id) + ": " + text(screen.findViewById(id)));
        System.out.println("checkBoxLocked: " + ((android.widget.CheckBox) screen.findViewById(R.id.checkBoxLocked)).isChecked());
    }

    private static String text(View v) {
        if (v instanceof TextView) return ((TextView) v).getText().toString();
        if (!(v instanceof ViewGroup)) return "";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            String child = text(((ViewGroup) v).getChildAt(i));
            if (!child.isEmpty()) sb.append(sb.length() > 0 ? " | " : "").append(child);
        }
        return sb.toString();
    }
}
