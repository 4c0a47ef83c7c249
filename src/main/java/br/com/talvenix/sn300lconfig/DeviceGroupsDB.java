/*
 * Keeps all device groups in one process-wide instance, saved to and loaded from an app-private
 * file by Java serialization. Two reserved groups sit beside user-defined ones: "*" lists every
 * device seen and "S" the current scan. The same DeviceItem object is shared by "*", "S" and a
 * user group, so counters changed through one show in all. setContext must run before the first
 * getInstance, since loading uses the stored context; releaseInstance saves and drops the
 * instance.
 */
package br.com.talvenix.sn300lconfig;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

public class DeviceGroupsDB {
    /* Singleton - devemos ter apenas 1 instancia do objeto DeviceGroupsDB */
    private static DeviceGroupsDB instance = null;
    private static Context appContext = null; // Application context
    private static final String FILENAME = "mainb"; // FILE NAME FOR INTERNAL STORAGE

    /**
     * Permite guardar o contexto da aplicação, necessário para
     * ler e gravar arquivos internos
     */
    public static void setContext(Context context) { appContext = context; }

    /**
     * When built fresh, the two reserved groups come first.
     */
    ArrayList<DeviceGroup>deviceGroups = null;

    static final String PREVIOUS_DEVICES_GROUP = "*";
    DeviceGroup previousDevicesGroup = null;
    static final String LAST_SCAN_GROUP = "S";
    DeviceGroup lastScanGroup = null;

    static final String[] reservedGroups = {PREVIOUS_DEVICES_GROUP, LAST_SCAN_GROUP};


    ArrayAdapter<DeviceGroup> groupsAdapter = null;
    private ArrayAdapter<DeviceGroup> sensorGroupsAdapter;



    // CONTRUCTOR
    private DeviceGroupsDB() {
        // A missing or unreadable file leaves deviceGroups null, so a new list with just the two
        // reserved groups is built.
        loadFromFile();
        if(deviceGroups == null) {
            deviceGroups = new ArrayList<>(20);
            deviceGroups.add(new DeviceGroup(PREVIOUS_DEVICES_GROUP));
            deviceGroups.add(new DeviceGroup(LAST_SCAN_GROUP));
        }
        // These lookups rely on the loaded list holding both reserved groups.
        previousDevicesGroup = getGroup(PREVIOUS_DEVICES_GROUP);
        lastScanGroup = getGroup(LAST_SCAN_GROUP);
        // Scan results do not carry over a restart; the counters are transient and load as 0
        // anyway.
        lastScanGroup.clear();
        if(groupsAdapter != null)
            groupsAdapter.notifyDataSetChanged();
    }

    public ArrayAdapter<DeviceGroup> getGroupsAdapter(Context context) {
        // Built over deviceGroups itself, so addGroup and removeGroupForce need only
        // notifyDataSetChanged to refresh it; a new Context gets a new adapter.
        if (groupsAdapter == null || groupsAdapter.getContext() != context) {
            groupsAdapter = new ArrayAdapter<>(context, R.layout.custom_spinner_layout, deviceGroups);
            groupsAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        }
        return groupsAdapter;
    }

    public ArrayAdapter<DeviceGroup> getSensorGroupsAdapter(Context context) {
        // Shares the same list as groupsAdapter, but addGroup and removeGroupForce notify only
        // groupsAdapter.
        if (sensorGroupsAdapter == null || sensorGroupsAdapter.getContext() != context) {
            sensorGroupsAdapter = new ArrayAdapter<>(context, R.layout.custom_spinner_layout, deviceGroups);
            sensorGroupsAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        }
        return sensorGroupsAdapter;
    }

    public DeviceAdapter getAdapter(Context context, String groupName) {
        DeviceGroup deviceGroup = getGroup(groupName);
        if(deviceGroup != null){
            return deviceGroup.getAdapter(context);
        }
        return null;
    }



    //COMO DEVEMOS TER APENAS 1 INSTANCIA, USAMOS O PARADIGMA DE "SINGLETON DESIGN PATTERN"
    public static DeviceGroupsDB getInstance() {
        if(instance == null) {
            instance = new DeviceGroupsDB();
        }
        return instance;
    }


    //RELEASE SINGLETON-> SAVE DATA AND DROP THE INSTANCE
    public static void releaseInstance() {
        if(instance != null) {
            instance.releaseResources();
            instance = null;
        }
    }

    //LIBERA RECURSOS LOCAIS
    private void releaseResources() {
        // Clearing "S" before saving keeps the scan list out of the file.
        lastScanGroup.clear();
        saveToFile();
    }

    public void storeData() {
        saveToFile();
    }

    public void clearScan() {
        lastScanGroup.clear();
    }

    public static boolean isReservedGroup(String groupName) {
        for(String name:reservedGroups) {
            if(name.equals(groupName))
                return true;
        }
        return false;
    }

    private void saveToFile(){
        try {
            FileOutputStream fos = appContext.openFileOutput(FILENAME, Context.MODE_PRIVATE);
            ObjectOutputStream os = new ObjectOutputStream(fos);
            // The whole list goes into one stream, so DeviceItem objects shared between groups are
            // still shared when read back; write errors are only printed.
            os.writeObject(deviceGroups);
            os.close();
            fos.close();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return;
    }

    private void loadFromFile() {
        try {

            FileInputStream fis = appContext.openFileInput(FILENAME);
            ObjectInputStream is = new ObjectInputStream(fis);
            // The file must hold the ArrayList that saveToFile wrote.
            deviceGroups = (ArrayList<DeviceGroup>) is.readObject();

            is.close();
            fis.close();

        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException c) {
            System.out.println("Employee class not found");
            c.printStackTrace();
        }

    }



    private void removeGroupForce(String groupName) {
        // Reserved groups cannot be deleted; devices of a removed user group stay in "*".
        if(isReservedGroup(groupName))
            return;
        for(int i=0; i<deviceGroups.size(); i++) {
            if(deviceGroups.get(i).name.equals(groupName)) {
                deviceGroups.remove(i);

                if (groupsAdapter != null)
                    groupsAdapter.notifyDataSetChanged();

                return;
            }
        }
    }

    /**
     * Returns the first user-defined group holding the mac, or null when none does or no instance
     * exists; DeviceAdapter reaches it through getDeviceGroupName to label rows.
     */
    public static DeviceGroup getDeviceGroup(String mac) {
        if(instance == null) return null;
        ArrayList<DeviceGroup> deviceGroups = instance.deviceGroups;
        for (int i = 0; i < deviceGroups.size(); i++) {
            DeviceGroup deviceGroup = deviceGroups.get(i);
            if(!isReservedGroup(deviceGroup.name)) { // only user-defined groups
                int p = deviceGroup.getIndex(mac);
                if(p != -1) {
                    return deviceGroup;
                }
            }
        }
        return null; // not found
    }

    public static String getDeviceGroupName(String mac) {
        DeviceGroup group = getDeviceGroup(mac);
        if(group == null)
            return PREVIOUS_DEVICES_GROUP; // not found
        return group.name;
    }


    // procura grupo no banco de dados pleo nome
    public DeviceGroup getGroup(String groupName) {
        for (int i = 0; i < deviceGroups.size(); i++) {
            DeviceGroup deviceGroup = deviceGroups.get(i);
            if (deviceGroup.name.equals(groupName)) {
                return deviceGroup;
            }
        }
        return null; // not found
    }


    // procura indice do grupo no banco de dados pleo nome
    public int getGroupIndex(String groupName) {
        for (int i = 0; i < deviceGroups.size(); i++) {
            DeviceGroup deviceGroup = deviceGroups.get(i);
            if (deviceGroup.name.equals(groupName)) {
                return i;
            }
        }
        return -1; // not found
    }

    // adiciona um grupo ao banco de dados
    public void addGroup(String groupName) {
        // Names are unique: adding an existing name does nothing.
        DeviceGroup deviceGroup = getGroup(groupName);
        if(deviceGroup == null) { // not in list
            deviceGroup = new DeviceGroup(groupName);
            deviceGroups.add(deviceGroup);
            if (groupsAdapter != null)
                groupsAdapter.notifyDataSetChanged();
        }
    }


    // remove um grupo inteiro do banco de dados
    public void removeGroup(String groupName) {
        if(groupName.equals(LAST_SCAN_GROUP)) return ;
        if(groupName.equals(PREVIOUS_DEVICES_GROUP)) return ;
        removeGroupForce(groupName);
    }

    /**
     * Updates counters for a device seen in a scan: inc is added to count, except that a device
     * never seen before starts at 1 whatever inc is.
     */
    public void addDeviceFromScan(DeviceItem dev, int inc) {

        int p = lastScanGroup.getIndex(dev.mac);

        // Already in "S": add inc to the shared object and refresh "S", "*" and its user group,
        // which all show that item.
        if(p != -1) {  // incrementa count já existente no grupo de escaneamento
            DeviceItem aux = lastScanGroup.get(p);
            if(aux != null) {
                aux.count+=inc;
                if(dev.tag != null)
                    aux.tag = dev.tag;
                lastScanGroup.notifyChanged();
                previousDevicesGroup.notifyChanged();
                DeviceGroup devGroup = getDeviceGroup(aux.mac);
                if(devGroup !=null)
                    devGroup.notifyChanged();
            }
        } else {
            p = previousDevicesGroup.getIndex(dev.mac);
            if(p != -1) {// já está no grupo de previousDevices
                DeviceItem aux = previousDevicesGroup.get(p);
                aux.count+=inc; // incremento no grupo de devices anteriores
                if(dev.tag != null)
                    aux.tag = dev.tag;
                previousDevicesGroup.notifyChanged();
                DeviceGroup devGroup = getDeviceGroup(aux.mac);
                if(devGroup !=null)
                   devGroup.notifyChanged();
                // Use the stored object so "S" holds the same instance as "*", not the new scan
                // item.
                dev = aux;
            } else { // novo aparelho
                dev.count = 1;
                dev.connections = 0;
                previousDevicesGroup.add(dev);
            }

            // adiciona ou atualiza em scanGroup
            lastScanGroup.add(dev);
        }
     }

     /**
      * Moves a device into a user group; a null name or "S" is ignored.
      */
     public void addDevice(DeviceItem dev, String groupName) {
         if(groupName == null) return ;
         if(groupName.equals(LAST_SCAN_GROUP)) return ;

         DeviceGroup origGroup;
         DeviceGroup destGroup;

         origGroup = getDeviceGroup(dev.mac);

         if(origGroup != null) {
             // The device is removed before the target is looked up, so a name matching no group
             // leaves it only in "*"; naming "*" does the same, since add finds it already there.
             if (!origGroup.name.equals(groupName)) {
                 DeviceItem removed = origGroup.remove(dev.mac);
                 if (removed != null) {
                     destGroup = getGroup(groupName);
                     if(destGroup != null)
                         destGroup.add(removed);
                 }
             }
         } else {
             // A device in no user group is taken from "*", so the user group shares that object;
             // one absent from "*" is not added.
             int p = previousDevicesGroup.getIndex(dev.mac);
             if(p != -1) {
                 destGroup = getGroup(groupName);
                 if(destGroup != null) {
                     DeviceItem devaux = previousDevicesGroup.get(p);
                     destGroup.add(devaux);
                     previousDevicesGroup.notifyChanged();
                     lastScanGroup.notifyChanged();
                 }
             }
         }
     }
    public void removeDevice(DeviceItem dev, String groupName) {
        DeviceGroup origGroup = getGroup(groupName);
        DeviceGroup destGroup;

        if(origGroup == null) return;

        if(!origGroup.name.equals(groupName)) return ;

        // Removing from "*" or "S" deletes the device everywhere: its user group, the scan list
        // and "*". From a user group it only leaves that group.
        if(isReservedGroup(groupName)) {
            destGroup = getDeviceGroup(dev.mac);
            if (destGroup != null) {
                destGroup.remove(dev.mac);
            }
            lastScanGroup.remove(dev.mac);
            previousDevicesGroup.remove(dev.mac);
        } else { // is userdefined group
            origGroup.remove(dev.mac);
        }
    }



    public void notifyDataChangeAll() {
        for(DeviceGroup group:deviceGroups) {
            group.notifyChanged();
        }
    }

    public void resetLiveCounters() {
        // Resetting through "*" reaches every group, since all hold the same objects; then every
        // adapter refreshes.
        ArrayList<DeviceItem> devicesList = previousDevicesGroup.getDevicesList();
        if(devicesList != null) {
            for (DeviceItem dev : devicesList) {
                dev.count = 0;
            }
        }
        notifyDataChangeAll();
    }


    public void resetConnectCounters() {
        ArrayList<DeviceItem> devicesList = previousDevicesGroup.getDevicesList();
        if(devicesList != null) {
            for (DeviceItem dev : devicesList) {
                dev.connections = 0;
            }
        }
        notifyDataChangeAll();
    }

    public void incrementConnection(String mac) {
        // Only devices listed in "*" are counted; an unknown mac is ignored.
        int p = previousDevicesGroup.getIndex(mac);
        if(p != -1) {
            DeviceItem dev = previousDevicesGroup.get(p);
            if(dev != null) {
                dev.connections++;
                notifyDataChangeAll();
            }
        }
    }
}
