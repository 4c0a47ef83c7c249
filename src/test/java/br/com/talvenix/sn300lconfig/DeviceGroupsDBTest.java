/*
 * Checks how DeviceGroupsDB keeps sensors in groups. A scanned sensor becomes one DeviceItem that
 * the "*" and "S" groups share, and a seen sensor sits in at most one user group. Each test calls
 * AppHost.newProcess before and after it. Setup then hands the Robolectric application context to
 * DeviceGroupsDB before fetching the instance.
 */
package br.com.talvenix.sn300lconfig;

import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeviceGroupsDBTest {
    private DeviceGroupsDB db;

    @Before
    public void start() {
        AppHost.newProcess();
        DeviceGroupsDB.setContext(RuntimeEnvironment.getApplication());
        db = DeviceGroupsDB.getInstance();
    }

    @After
    public void end() {
        AppHost.newProcess();
    }

    @Test
    public void aScannedSensorIsOneSharedItemWhoseCountGrows() {
        // The second scan of address "A" updates the same item instead of adding one: count goes
        // from 1 to 2, and the tag follows the newest name, "SN300L: A2".
        db.addDeviceFromScan(new DeviceItem("A", "SN300L: A"), 1);
        db.addDeviceFromScan(new DeviceItem("A", "SN300L: A2"), 1);
        DeviceItem item = db.getGroup("*").get(0);
        assertSame(item, db.getGroup("S").get(0));
        assertEquals(2, item.count);
        assertEquals("SN300L: A2", item.tag);
        db.clearScan();
        // After clearScan the same address is matched to the stored item again, so count reaches
        // 3; the null tag leaves the previous tag in place.
        db.addDeviceFromScan(new DeviceItem("A", null), 1);
        assertSame("a new scan reuses the stored item", item, db.getGroup("S").get(0));
        assertEquals(3, item.count);
        assertEquals("SN300L: A2", item.tag);
    }

    @Test
    public void aSensorIsInOneUserGroupAtMostAndOnlyOnceSeen() {
        db.addGroup("G1");
        db.addGroup("G2");
        db.addGroup("G1");
        // The total of 4 is the two groups the test reads as "*" and "S" plus G1 and G2, so the
        // repeated "G1" adds nothing.
        assertEquals(4, db.deviceGroups.size());
        db.addDevice(new DeviceItem("B", null), "G1");
        assertEquals("never seen sensors are not added", 0, db.getGroup("G1").size());
        db.addDeviceFromScan(new DeviceItem("A", "SN300L: A"), 1);
        db.addDevice(new DeviceItem("A", null), "S");
        assertEquals(1, db.getGroup("S").size());
        // Adding to G1 and then to G2 moves the sensor: G1 ends empty and getDeviceGroupName
        // reports G2.
        db.addDevice(new DeviceItem("A", null), "G1");
        db.addDevice(new DeviceItem("A", null), "G2");
        assertEquals(0, db.getGroup("G1").size());
        assertEquals("G2", DeviceGroupsDB.getDeviceGroupName("A"));
        // Removing "S" or "*" leaves the count at 4, so both built-in groups stay.
        db.removeGroup("S");
        db.removeGroup("*");
        assertEquals(4, db.deviceGroups.size());
    }
}
