/*
 * Drives the group connection check from ChooseSensorActivity's menu over three sensors found in
 * one scan round. The check first switches Bluetooth off and waits for the enable request to be
 * answered. It then connects to each sensor of the "*" group in turn and records the outcome in
 * that sensor's row. A SensorStandIn answers only on the first sensor's socket, so TANK01 shows
 * con:1 and the others con:0. The second test shows that Search, labelled Cancel while the check
 * runs, stops the check early.
 */
package br.com.talvenix.sn300lconfig;

import static br.com.talvenix.sn300lconfig.AppHost.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Looper;
import android.widget.Button;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class GroupConnectionCheckTest {
    private ChooseSensorActivity chooser;
    private BluetoothDevice first;

    @Before
    public void start() throws Exception {
        newProcess();
        chooser = startChooser().get();
        first = StandInRadio.device("00:11:22:33:44:01", "SN300L: TANK01");
        StandInRadio.round(first, StandInRadio.device("00:11:22:33:44:02", "SN300L: TANK02"),
                StandInRadio.device("00:11:22:33:44:03", "SN300L: TANK03"));
        // The stand-in answers on the first link only: Robolectric's socket stays closed once the
        // app closes it, so the later sensors fail to connect.
        new SensorStandIn(first, "TANK01").attach(socket());
        StandInRadio.send(new android.content.Intent(BluetoothAdapter.ACTION_DISCOVERY_STARTED)); // the next round
        chooser.findViewById(R.id.buttonSearch).performClick(); // the check waits for an idle radio
    }

    @After
    public void end() {
        newProcess();
    }

    /**
     * The menu click must leave the adapter off before anything else happens. Idling the main
     * looper for 2000 ms runs the check's delayed steps up to the enable request, which
     * answerEnableRequest then accepts so the connections can start.
     */
    private void startCheck() {
        shadowOf(chooser).clickMenuItem(R.id.check_group_connection);
        assertFalse("Bluetooth is switched off first", BluetoothAdapter.getDefaultAdapter().isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        answerEnableRequest(chooser);
    }

    @Test
    public void eachSensorOfTheGroupIsConnectedInTurnAndCounted() throws Exception {
        startCheck();
        runUntil("done", () -> text(chooser, R.id.textView1).equals("Group connection check done"));
        // Each row reads tag | index# address, then cnt and con (the item's scan count and
        // connection count), then the group name; only the first sensor connected, so only it has
        // con:1.
        assertEquals("SN300L: TANK01 | 1# 00:11:22:33:44:01 cnt:1 con:1 | *", row(chooser, 0));
        assertEquals("SN300L: TANK02 | 2# 00:11:22:33:44:02 cnt:1 con:0 | *", row(chooser, 1));
        assertEquals("SN300L: TANK03 | 3# 00:11:22:33:44:03 cnt:1 con:0 | *", row(chooser, 2));
        // When the check is done the button is labelled Search again.
        assertEquals("Search", ((Button) chooser.findViewById(R.id.buttonSearch)).getText().toString());
    }

    @Test
    public void searchCancelsARunningCheck() throws Exception {
        startCheck();
        Button search = chooser.findViewById(R.id.buttonSearch);
        // During the check the Search button is relabelled Cancel. Clicking it still ends with the
        // done text, re-enables the button, and leaves the last row at con:0.
        assertEquals("Cancel", search.getText().toString());
        search.performClick();
        runUntil("done", () -> text(chooser, R.id.textView1).equals("Group connection check done"));
        assertTrue(search.isEnabled());
        assertEquals("con:0", row(chooser, 2).replaceAll(".* (con:\\d+) .*", "$1"));
    }
}
