/*
 * Checks DataLinkLayer's CRC and framing. Frames are built with one instance and fed byte by byte
 * to another, whose frame callback keeps a copy of the last payload it delivered. A true result
 * from DLL_OnReceive counts as a completed frame, which DLL_CheckRxFrame then checks and delivers.
 */
package br.com.talvenix.sn300lconfig;

import static org.junit.Assert.*;

import org.junit.Test;

import java.util.Arrays;

public class DataLinkLayerTest {
    private byte[] received;
    private final DataLinkLayer rx = new DataLinkLayer();

    {
        rx.setProtoCmdInterface((frame, length) -> received = Arrays.copyOf(frame, length));
    }

    private static byte[] frame(byte... payload) {
        DataLinkLayer tx = new DataLinkLayer();
        tx.DLL_StartFrame();
        tx.DLL_Send(payload, payload.length);
        tx.DLL_EndFrame();
        // The built frame is read back up to the transmit buffer's position.
        return Arrays.copyOf(tx.bbtx.array(), tx.bbtx.position());
    }

    private void feed(byte[] bytes) {
        for (byte b : bytes)
            if (rx.DLL_OnReceive(b))
                rx.DLL_CheckRxFrame();
    }

    @Test
    public void crcIsModbusCrc16() {
        assertEquals((short) 0x4B37, DataLinkLayer.calc_crc16("123456789".getBytes(), 9));
    }

    @Test
    public void framingEscapesDelimitersAndRoundTrips() {
        byte[] payload = {6, (byte) 0xC0, 1, (byte) 0xDB, 2};
        byte[] framed = frame(payload);
        assertEquals((byte) 0xC0, framed[0]);
        assertEquals((byte) 0xC0, framed[framed.length - 1]);
        for (int i = 1; i < framed.length - 1; i++)
            assertNotEquals("no raw delimiter inside a frame", (byte) 0xC0, framed[i]);
        // The 0xC0 at payload index 1 goes out as the two bytes DB DC, right after the length byte
        // that follows the opening delimiter.
        assertArrayEquals(new byte[] {(byte) 0xDB, (byte) 0xDC}, Arrays.copyOfRange(framed, 2, 4));
        feed(framed);
        assertArrayEquals(payload, received);
    }

    @Test
    public void badCrcAndShortFramesAreDroppedAndTheNextFrameStillArrives() {
        byte[] bad = frame((byte) 6, (byte) 1, (byte) 2);
        // Flipping one bit breaks the CRC, so the frame must count one error and deliver nothing.
        // The CRC-only frame after it is dropped without raising the count.
        bad[2] ^= 0x10;
        feed(bad);
        assertNull(received);
        assertEquals(1, rx.countError);
        feed(new byte[] {(byte) 0xC0, 1, 2, (byte) 0xC0});
        assertNull("a frame of a CRC alone is dropped", received);
        feed(frame((byte) 9));
        assertArrayEquals(new byte[] {9}, received);
        assertEquals(1, rx.countError);
    }
}
