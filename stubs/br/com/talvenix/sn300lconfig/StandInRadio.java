/*
 * Stand-in for the phone's Bluetooth radio under Robolectric, which sends no discovery
 * broadcasts of its own: it reports a discovery round and the devices it finds, as Android would.
 */
package br.com.talvenix.sn300lconfig;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

public class StandInRadio {

    public static BluetoothDevice device(String mac, String name) {
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac);
        shadowOf(device).setName(name);
        return device;
    }

    /** One discovery round that finds the given devices. */
    public static void round(BluetoothDevice... found) {
        send(new Intent(BluetoothAdapter.ACTION_DISCOVERY_STARTED));
        for (BluetoothDevice device : found)
            send(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
        send(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
    }

    public static void send(Intent intent) {
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper and its clock for about ms of real time, so that link threads and timers get through. */
    public static void run(long ms) throws InterruptedException {
        runUntil(() -> false, ms);
    }

    /** Runs the main looper and its clock in real time until the condition holds, ms at most; tells whether it held. */
    public static boolean runUntil(BooleanSupplier condition, long ms) throws InterruptedException {
        for (long end = System.currentTimeMillis() + ms; !condition.getAsBoolean(); ) {
            if (System.currentTimeMillis() >= end) return false;
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        return true;
    }
}
