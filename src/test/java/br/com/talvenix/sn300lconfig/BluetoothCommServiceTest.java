/*
 * Tests BluetoothCommService on its own, with a main-looper handler that records a copy of every
 * message. Connecting and the failures happen on the service's own threads, so each test waits
 * with runUntil for a state code to appear. It then checks the ordered states, the name, read and
 * toast messages, and what write puts on the socket's output stream.
 */
package br.com.talvenix.sn300lconfig;

import static br.com.talvenix.sn300lconfig.AppHost.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BluetoothCommServiceTest {
    private final List<Message> messages = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // A copy is kept because the looper recycles the original after handleMessage returns.
            Message copy = Message.obtain(msg);
            messages.add(copy);
        }
    };
    private BluetoothDevice device;
    private BluetoothSocket socket;
    private BluetoothCommService service;

    @Before
    public void setUp() throws Exception {
        device = StandInRadio.device("00:11:22:33:44:01", "SN300L: TANK01");
        socket = socket();
        service = new BluetoothCommService(null, handler);
    }

    private List<Integer> states() {
        List<Integer> states = new ArrayList<>();
        for (Message m : messages)
            if (m.what == MyDataObject.MESSAGE_STATE_CHANGE) states.add(m.arg1);
        return states;
    }

    /**
     * Returns the latest message of that kind, or null if none arrived.
     */
    private Message last(int what) {
        Message found = null;
        for (Message m : messages)
            if (m.what == what) found = m;
        return found;
    }

    @Test
    public void linkConnectsCarriesBytesBothWaysAndStops() throws Exception {
        service.connect(device);
        runUntil("connected", () -> states().contains(3));
        assertEquals(Arrays.asList(2, 3), states());
        Message name = last(MyDataObject.MESSAGE_DEVICE_NAME);
        assertEquals("SN300L: TANK01", name.getData().getString("device_name"));
        // The name must not be the last message, because the connected state change follows it.
        assertTrue("the name comes before the connected state", messages.indexOf(name) < messages.size() - 1);

        shadowOf(socket).getInputStreamFeeder().write(new byte[] {7, 8, 9});
        runUntil("bytes read", () -> last(MyDataObject.MESSAGE_READ) != null);
        Message read = last(MyDataObject.MESSAGE_READ);
        assertEquals(3, read.arg1);
        assertArrayEquals(new byte[] {7, 8, 9}, (byte[]) read.obj);

        // A length of 3 on a four-byte array must send only the first three bytes.
        service.write(new byte[] {1, 2, 3, 4}, 3);
        InputStream sink = shadowOf(socket).getOutputStreamSink();
        byte[] written = new byte[3];
        assertEquals(3, sink.read(written));
        assertArrayEquals(new byte[] {1, 2, 3}, written);
        assertEquals("only length bytes are sent", 0, sink.available());

        service.stop();
        idle();
        // stop adds state 0 after 2 and 3, and the write after it is dropped because the state is
        // no longer connected.
        assertEquals(Arrays.asList(2, 3, 0), states());
        service.write(new byte[] {5}, 1);
        assertEquals("nothing is written once stopped", 0, sink.available());
    }

    @Test
    public void failedConnectReportsUnableToConnect() throws Exception {
        // With connect set to throw, ConnectThread fails and reports toast 1 and state 4, and
        // never sends a name.
        shadowOf(socket).setConnectException(new IOException("out of range"));
        socket.close();
        service.connect(device);
        runUntil("failed", () -> states().contains(4));
        assertEquals(1, last(MyDataObject.MESSAGE_TOAST).arg1);
        assertNull(last(MyDataObject.MESSAGE_DEVICE_NAME));
    }

    @Test
    public void droppedLinkReportsConnectionLost() throws Exception {
        service.connect(device);
        runUntil("connected", () -> states().contains(3));
        // Closing the feeder ends the input stream, which the reader treats as a lost link and
        // reports as toast 2 with state 4.
        shadowOf(socket).getInputStreamFeeder().close();
        runUntil("lost", () -> states().contains(4));
        assertEquals(2, last(MyDataObject.MESSAGE_TOAST).arg1);
    }
}
