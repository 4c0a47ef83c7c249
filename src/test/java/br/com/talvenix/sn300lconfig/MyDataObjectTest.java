/*
 * Checks two parts of MyDataObject: the register cache and the trend ring buffer.
 * reportInfo(start, values) stores consecutive registers from start. The protocol version sets
 * ERIL_INVALID, the number of registers that count as cached, and a later version can raise it.
 * trendInfo appends samples to a ring whose capacity comes from the ERIL_TREND_LEVEL_SIZE
 * register. Each test ends with releaseResources.
 */
package br.com.talvenix.sn300lconfig;

import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyDataObjectTest {
    private final MyDataObject data = new MyDataObject();

    @After
    public void end() {
        data.releaseResources();
    }

    @Test
    public void protocolVersionSetsHowManyRegistersAreReadAndCached() {
        // Four values from register 12 fill registers 12–15. Register 13 is good, but 14 is not,
        // because protocol 0 reads 14 registers (0–13).
        data.reportInfo(12, new int[] {1, 2, 3, 4});
        assertTrue(data.isCachedDataGood(13));
        assertFalse("protocol 0 reads 14 registers", data.isCachedDataGood(14));
        data.setProtocolVersion(3);
        assertEquals(16, data.ERIL_INVALID);
        data.setProtocolVersion(9);
        // Version 9 is not known, so the count stays at 16 from version 3.
        assertEquals("an unknown version keeps the count", 16, data.ERIL_INVALID);
        data.setProtocolVersion(5);
        // With version 5 the values fill registers 30–33, and register 32 reads 9. Register 33
        // still is not good, because it lies past version 5's register count.
        data.reportInfo(30, new int[] {7, 8, 9, 10});
        assertEquals(9, data.getCachedData(32));
        assertFalse(data.isCachedDataGood(33));
    }

    @Test
    public void trendRingKeepsTheNewestSamplesAndOneSlotFree() {
        data.setProtocolVersion(5);
        // While the size register is 0, trend samples are dropped.
        data.reportInfo(MyDataObject.ERIL_TREND_LEVEL_SIZE, new int[] {0});
        data.trendInfo(0, new int[] {4});
        assertEquals("a size of 0 keeps no samples", 0, data.getTrendCount());
        data.reportInfo(MyDataObject.ERIL_TREND_LEVEL_SIZE, new int[] {1});
        // A size value of 1 gives room for 10 samples.
        assertEquals(10, data.getMaxTrendSize());
        data.trendInfo(0, new int[] {5, 3, 8});
        assertEquals(3, data.getTrendCount());
        assertArrayEquals(new int[] {3, 8}, data.getMinMaxTrendValue());
        // The ring keeps one of its 10 slots free, so it holds at most 9. After 3 + 9 = 12 samples
        // only the newest nine (1 to 9) remain, with the oldest at index 0.
        data.trendInfo(0, new int[] {1, 2, 3, 4, 5, 6, 7, 8, 9});
        assertEquals(9, data.getTrendCount());
        assertEquals("the oldest samples are dropped", 1, data.getTrendData(0));
        assertEquals(9, data.getTrendData(8));
        data.resetTrendBuffer();
        assertEquals(0, data.getTrendCount());
        // Resetting empties the ring and sets min and max back to {0, 0}.
        assertArrayEquals(new int[] {0, 0}, data.getMinMaxTrendValue());
    }
}
