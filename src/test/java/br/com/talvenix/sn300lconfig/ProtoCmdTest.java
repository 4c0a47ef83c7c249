/*
 * Checks how ProtoCmd frames requests and decodes replies. Each outgoing frame goes to the send
 * callback, which feeds it byte by byte into a new DataLinkLayer; every completed frame's payload
 * is copied into sent. Replies travel the other way: they are framed with DataLinkLayer's start,
 * send and end calls and then handed to parseRx. The SubscriberIntf logs each callback as a string
 * in reported, so a test can compare the decoded results in order.
 */
package br.com.talvenix.sn300lconfig;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ProtoCmdTest {
    private final List<byte[]> sent = new ArrayList<>();
    private final List<String> reported = new ArrayList<>();
    /**
     * Each send call decodes into its own receiver, so a frame has to arrive whole in a single
     * call to be recorded.
     */
    private final ProtoCmd proto = new ProtoCmd((frame, length) -> {
        DataLinkLayer rx = new DataLinkLayer();
        rx.setProtoCmdInterface((payload, n) -> sent.add(Arrays.copyOf(payload, n)));
        for (int i = 0; i < length; i++)
            if (rx.DLL_OnReceive(frame[i])) rx.DLL_CheckRxFrame();
    }, new SubscriberIntf() {
        public void trendInfo(int line, int[] data) { reported.add("trend " + line + " " + Arrays.toString(data)); }
        public void trendReset(int line) { reported.add("reset " + line); }
        public void reportInfo(int type, int[] arg) { reported.add("report " + type + " " + Arrays.toString(arg)); }
        public void handleMessageSecond(int what, int arg1) { }
    });

    private void reply(byte... payload) {
        DataLinkLayer tx = new DataLinkLayer();
        tx.DLL_StartFrame();
        tx.DLL_Send(payload, payload.length);
        tx.DLL_EndFrame();
        proto.parseRx(tx.bbtx.array(), tx.bbtx.position());
    }

    @Test
    public void requestsAreLittleEndianAndTextFieldsArePaddedToSevenBytes() {
        proto.setLevel(1, 258);
        proto.setTag("ABCDEFGH");
        proto.login("12");
        proto.reqReport(0, 33);
        assertArrayEquals(new byte[] {3, 1, 2, 1, 0, 0}, sent.get(0));
        // The tag field is 7 bytes, so "ABCDEFGH" keeps six characters and ends with a 0.
        assertArrayEquals(new byte[] {5, 'A', 'B', 'C', 'D', 'E', 'F', 0}, sent.get(1));
        // The password is zero-padded to 7 bytes, and reqReport(0, 33) is the three bytes 0, 0,
        // 33.
        assertArrayEquals(new byte[] {7, '1', '2', 0, 0, 0, 0, 0}, sent.get(2));
        assertArrayEquals(new byte[] {0, 0, 33}, sent.get(3));
    }

    @Test
    public void repliesAreDecodedByTheirCode() {
        // Code 6 carries a report type (2) and little-endian 32-bit values: 1, then 0xFFFFFFFF
        // read as -1; the trailing 9 is not reported.
        reply((byte) 6, (byte) 2, (byte) 1, (byte) 0, (byte) 0, (byte) 0, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 9);
        // Code 10 carries a line and 16-bit trend samples read as unsigned: 0xFFFF becomes 65535.
        reply((byte) 10, (byte) 0, (byte) 0xFF, (byte) 0xFF, (byte) 5, (byte) 0);
        // A single odd byte after the line gives a null sample array.
        reply((byte) 10, (byte) 0, (byte) 7);
        // Code 11 with only the line resets that line. The next two replies (code 11 with an extra
        // byte, and a bare code 11) report nothing, so the list ends with "reset 0".
        reply((byte) 11, (byte) 0);
        reply((byte) 11, (byte) 0, (byte) 1);
        reply((byte) 11);
        assertEquals(Arrays.asList("report 2 [1, -1]", "trend 0 [65535, 5]", "trend 0 null", "reset 0"), reported);
    }

    @Test
    public void busyOnlyWhileARequestIsUnansweredForLessThanTheTimeout() {
        assertFalse(proto.isBusy());
        // blink leaves a request open until a reply arrives, and a code 1 reply closes it.
        proto.blink();
        assertTrue(proto.isBusy());
        reply((byte) 1);
        assertFalse("a reply frees the link", proto.isBusy());
        proto.blink();
        // 200 ms without a reply is past the timeout, so the link stops reporting busy.
        ShadowSystemClock.advanceBy(Duration.ofMillis(200));
        assertFalse("an unanswered request expires", proto.isBusy());
    }
}
