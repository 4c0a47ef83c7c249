/*
 * Holds a named, serializable list of DeviceItem kept unique by mac, plus a transient
 * DeviceAdapter built over that same list; each change goes through notifyChanged so a shown list
 * refreshes.
 */
package br.com.talvenix.sn300lconfig;

import android.content.Context;

import java.io.Serializable;
import java.util.ArrayList;

public class DeviceGroup implements Serializable  {
    private static final long serialVersionUID = 2926315780673693126L;
    String name;
    private ArrayList<DeviceItem> devices;
    transient DeviceAdapter deviceAdapter = null;

    DeviceGroup(String name) {
        this.name = name;
        devices = new ArrayList<>();
        notifyChanged();
    }

    public ArrayList<DeviceItem> getDevicesList() { return devices;}

    @Override
    public String toString() {
        return name;
    }

    public DeviceAdapter getAdapter(Context context) {
        // A new adapter is made when none exists, as after deserialization leaves the transient
        // field null, or when a different Context asks.
        if (deviceAdapter == null || deviceAdapter.getContext() != context) {
            deviceAdapter = new DeviceAdapter(context, devices);
        }
        return deviceAdapter;
    }

    DeviceItem remove(String mac) {
        int p = getIndex(mac);
        if(p >= 0) {
            DeviceItem devItem = devices.remove(p);
            notifyChanged();
            return devItem;
        }
        return null;
    }

    int getIndex(String mac) {
        for(int i=0; i<devices.size(); i++) {
            if(devices.get(i).mac.equals(mac))
                return i;
        }
        return -1;
    }

    void add(DeviceItem devItem) {
        int p = getIndex(devItem.mac);
        // Items match by mac; a duplicate is not added, only its tag replaced when non-null, so
        // the stored object and its counters are kept.
        if(p == -1) {// NOT ALREADY IN GROUP
            devices.add(devItem);
            notifyChanged();
        } else {
            if(devItem.tag != null) {
                devices.get(p).tag = devItem.tag;
                notifyChanged();
            }
        }
    }

    DeviceItem get(int p) {
        // A negative index, such as -1 from getIndex, gives null; an index past the end throws.
        if(p >= 0) {
            return devices.get(p);
        } else {
            return null;
        }
    }

    int size() {
        return devices.size();
    }

    void clear() {
        devices.clear();
        notifyChanged();
    }

    void notifyChanged() {
        if(deviceAdapter != null)
            deviceAdapter.notifyDataSetChanged();
    }
}
