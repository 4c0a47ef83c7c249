/*
 * A device keyed by mac with a tag label; only those two are saved, since count and connections
 * are transient and read back as 0.
 */
package br.com.talvenix.sn300lconfig;

import java.io.Serializable;

public class DeviceItem implements Serializable {
    private static final long serialVersionUID = 2579784091032642032L;
    String tag;
    String mac;
    transient int count = 0;
    transient int connections = 0;

     DeviceItem(String mac, String tag) {
        this.mac = mac;
        this.tag = tag;
         count = 0;
         connections = 0;
    }

    @Override
    public String toString() {
        return tag + "\n" + mac;
    }
}
