/*
 * Stand-in for the SN300L sensor, a device that is not rebuilt here. It answers on the far end of
 * Robolectric's shadow RFCOMM socket: it decodes each request with the project's DataLinkLayer,
 * keeps the registers that MyDataObject's ERIL_* constants name, and replies as ProtoCmd expects.
 */
package br.com.talvenix.sn300lconfig;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

public class SensorStandIn implements ProtoCmdInterface {
    public static final int LOCKED = 0x400, LOGGED_IN = 0x4000;
    private static final String NAME_PREFIX = "SN300L: ";

    private final int[] registers = new int[33];
    private final BluetoothDevice device;
    private final DataLinkLayer rx = new DataLinkLayer();
    private final DataLinkLayer tx = new DataLinkLayer();
    private OutputStream toApp;
    private String password = "1234";
    private int trendSamples = 0;
    private volatile int blinks = 0;

    /**
     * A locked sensor, product 2, protocol 5, named after its tag, that reads 150 cm: 4 mA at 250 cm
     * (empty), 20 mA at 50 cm (full).
     */
    public SensorStandIn(BluetoothDevice device, String tag) {
        this.device = device;
        shadowOf(device).setName(NAME_PREFIX + tag);
        rx.setProtoCmdInterface(this);
        registers[MyDataObject.ERIL_VERSION] = (2 << 24) | (1 << 16) | (5 << 8) | 3;
        registers[MyDataObject.ERIL_CURRENT] = 150;
        registers[MyDataObject.ERIL_ZERO] = 250;
        registers[MyDataObject.ERIL_SPAN] = 50;
        registers[MyDataObject.ERIL_420] = 549;
        registers[MyDataObject.ERIL_ZSMskLockOutputLed] = LOCKED;
        registers[MyDataObject.ERIL_TEMPERATURE] = 235;
        registers[MyDataObject.ERIL_FILTER] = 4;
        registers[MyDataObject.ERIL_20mA] = 1098;
        registers[MyDataObject.ERIL_Serial] = 4711;
        registers[MyDataObject.ERIL_InnerSensorType] = 2;
        registers[MyDataObject.ERIL_TREND_LEVEL_SIZE] = 10;
        registers[MyDataObject.ERIL_INTERVAL_BETWEEN_SAMPLE] = 25;
        registers[MyDataObject.ERIL_INPUT_VOLTAGE] = 120;
        registers[MyDataObject.ERIL_MIN_SENS_VALUE] = 10;
        registers[MyDataObject.ERIL_MAX_SENS_VALUE] = 800;
        registers[MyDataObject.ERIL_DIV_SENS_VALUE] = 1000;
        registers[MyDataObject.ERIL_SENS_NOTE] = 7;
    }

    /** Answers on the far end of the socket until the app's side of the link goes away. */
    public void attach(BluetoothSocket socket) {
        final InputStream fromApp = shadowOf(socket).getOutputStreamSink();
        toApp = shadowOf(socket).getInputStreamFeeder();
        Thread t = new Thread(() -> {
            try {
                int b;
                while ((b = fromApp.read()) >= 0)
                    if (rx.DLL_OnReceive((byte) b))
                        rx.DLL_CheckRxFrame();
            } catch (IOException e) {
                // the link is gone
            }
        }, "SensorStandIn");
        t.setDaemon(true);
        t.start();
    }

    /** Drops the link from the sensor's side: the app reads the end of the stream. */
    public void disconnect() throws IOException {
        toApp.close();
    }

    public synchronized int register(int index) {
        return registers[index];
    }

    public synchronized void setRegister(int index, int value) {
        registers[index] = value;
    }

    public String password() {
        return password;
    }

    public int blinks() {
        return blinks;
    }

    @Override
    public synchronized void ProtoCmd_OnRxFrame(byte[] frame, int length) {
        ByteBuffer in = ByteBuffer.wrap(frame, 0, length).order(ByteOrder.LITTLE_ENDIAN);
        ByteBuffer out = ByteBuffer.allocate(200).order(ByteOrder.LITTLE_ENDIAN);
        byte code = in.get();
        out.put(code);
        switch (code) {
            case 0: { // EPC_REQREPORT: line, optionally the count of registers
                int first = in.get();
                int count = in.hasRemaining() ? in.get() : 1;
                out.put(0, (byte) 6); // EPC_REPORT
                out.put((byte) first);
                for (int i = first; i < first + count && i < registers.length; i++)
                    out.putInt(registers[i]);
                break;
            }
            case 1: // EPC_BLINK
                blinks++;
                break;
            case 2: // EPC_LOCK
                if (in.get() != 0) registers[5] |= LOCKED;
                else registers[5] &= ~LOCKED;
                break;
            case 3: { // EPC_SETLEVEL
                int line = in.get();
                int value = in.getInt();
                if (line >= 0 && line < registers.length) registers[line] = value;
                break;
            }
            case 5: // EPC_SETTAG
                shadowOf(device).setName(NAME_PREFIX + text(in));
                break;
            case 7: // EPC_LOGIN
                if (text(in).equals(password)) registers[5] |= LOGGED_IN;
                break;
            case 8: // EPC_SETPASS
                password = text(in);
                break;
            case 9: // EPC_LOGOFF
                registers[5] &= ~LOGGED_IN;
                break;
            case 10: // EPC_TREND16: line, then one sample of the level per request
                out.put(in.get());
                out.putShort((short) registers[MyDataObject.ERIL_CURRENT]);
                trendSamples++;
                break;
            case 11: // EPC_TREND16RESET
                out.put(in.get());
                trendSamples = 0;
                break;
        }
        send(out);
    }

    public synchronized int trendSamples() {
        return trendSamples;
    }

    private static String text(ByteBuffer in) {
        byte[] b = new byte[7];
        in.get(b);
        int n = 0;
        while (n < b.length && b[n] != 0) n++;
        return new String(b, 0, n, StandardCharsets.ISO_8859_1);
    }

    private void send(ByteBuffer payload) {
        tx.DLL_StartFrame();
        tx.DLL_Send(payload.array(), payload.position());
        tx.DLL_EndFrame();
        try {
            toApp.write(tx.bbtx.array(), 0, tx.bbtx.position());
            toApp.flush();
        } catch (IOException e) {
            // the app's side is gone
        }
    }
}
