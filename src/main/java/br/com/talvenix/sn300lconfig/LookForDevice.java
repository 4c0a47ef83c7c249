package br.com.talvenix.sn300lconfig;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.util.Log;

import java.lang.reflect.Method;

/**
 *
 * This class is used to "catch" Bluetooth Devices in order to show them to user when he choose a device.
 */

public class LookForDevice {
	// a bluetooth adapter is very important to making this job
	BluetoothAdapter bluetoothAdapter;
	ChooseSensorActivity chooser = null;
	public final static String DEVICE_PREFIX_TAG = "SN300L";  // only devices that starts with this tag will be considered

	public final static String DEVICE_PREFIX_TAG2 = "SN24GHz";  // only devices that starts with this tag will be considered
	boolean scanCancel = false;
	int scanCounter = 0;
	boolean showOnlySC300DDevices = true;

	int getLastBtState()
	{
		return btState;
	}

	//sets the activity that receives the scan results
	void setChooser(ChooseSensorActivity chooser)
	{
		this.chooser = chooser;
	}

	//startup
	LookForDevice(Context context)
	{
		bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		register(context);
	}

	void cancelDiscovery()
	{
		// The flag is set before cancelling so that the finished broadcast this produces does not
		// start a new scan.
		scanCancel = true;
		bluetoothAdapter.cancelDiscovery();
	}
	//schedule an discovery
	void startDiscovery(boolean showAll)
	{

		scanCounter = 0;
		scanCancel = false;
		// Without a chooser nothing happens: the counters are reset but no discovery or permission
		// request is made.
		if(chooser != null)
		{
			chooser.onClearDevices();
			// The showAll argument is stored as is, so passing true applies the prefix filter and
			// false lets every named device through.
			showOnlySC300DDevices = showAll;
				// When the permission is missing, discovery is deferred until
				// OnPermissionReply(true) is called with the result of request 200.
				if (ActivityCompat.checkSelfPermission(chooser, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)
					ActivityCompat.requestPermissions(chooser,
						new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
						200);
				else
					bluetoothAdapter.startDiscovery();

		}
	}
	public void OnPermissionReply(boolean ok)
	{
		if(ok)
			bluetoothAdapter.startDiscovery();
	}

	/**
	 * Starts an SDP service discovery on the device through the hidden fetchUuidsWithSdp method.
	 *
	 * @param btDevice device to query
	 * @return true if the method could be invoked
	 */
	public static boolean startServiceDiscovery(BluetoothDevice btDevice)
	{
		boolean ok = false;
		Class btClass = null;
		Method btMethod = null;

		// Find fetchUuidsWithSdp method
		try {
			btClass = Class.forName("android.bluetooth.BluetoothDevice");
		} catch (ClassNotFoundException e) {
			Log.e("startServiceDiscovery", "android.bluetooth.BluetoothDevice not found.");
		}
		if(btClass != null)
		{
			Class[] parameter = {};

			try {
				btMethod = btClass.getMethod("fetchUuidsWithSdp", parameter);
			} catch (NoSuchMethodException e) {
				Log.e("startServiceDiscovery", "fetchUuidsWithSdp not found.");
			}
			if(btMethod != null)
			{
				Object[] paramObj = {};
				try
				{
					btMethod.invoke(btDevice,paramObj);
					ok = true;
				}catch(Exception e) {
					Log.e("startServiceDiscovery", "Failed to invoke fetchUuidsWithSdp method.");
				}
			}
		}
		return ok;
	}



	//broadcast receiver
	private BroadcastReceiver ActionFoundReceiver = null;

	private int btState = 0;
	void register(Context context)
	{
		initBroadCastReceiver();

		IntentFilter filters = new IntentFilter(BluetoothDevice.ACTION_FOUND);

		// Register the BroadcastReceiver
		filters.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
		filters.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
		filters.addAction(BluetoothDevice.ACTION_NAME_CHANGED);
		// The receiver is registered from the constructor and stays active until
		// unregisterReceiver is called.
		context.registerReceiver(ActionFoundReceiver, filters);
	}

	void unregisterReceiver(Context context)
	{
		// The null check keeps a second call from unregistering the same receiver twice.
		if(ActionFoundReceiver != null)
		{
			context.unregisterReceiver(ActionFoundReceiver);
			ActionFoundReceiver = null;
		}
	}


	int UUIDRequestCount = 0;
	long UUIDRequestStartTime = 0;

	void initBroadCastReceiver()
	{

		ActionFoundReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {

				if (intent == null)
					return;
				String action = intent.getAction();
				if (action == null)
						return;
				if (BluetoothDevice.ACTION_FOUND.equals(action)) {
					// Get the BluetoothDevice object from the Intent
					BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

					if(device == null)
						return;
					if(device.getName() == null)
						return; // return if does not have name
					// Named devices pass if their name starts with either prefix, or always when
					// showOnlySC300DDevices is false; unnamed devices never pass.
					if(device.getName().startsWith(DEVICE_PREFIX_TAG) || device.getName().startsWith(DEVICE_PREFIX_TAG2) || (showOnlySC300DDevices == false))
					{
						DeviceItem devItem = new DeviceItem(device.getAddress(), device.getName());
						DeviceGroupsDB db = DeviceGroupsDB.getInstance();
						db.addDeviceFromScan(devItem, 1);

						if(chooser != null)chooser.onNewDevice(device);
					}

				}
				else if (BluetoothAdapter.ACTION_DISCOVERY_STARTED.equals(action)) {
					UUIDRequestCount = 0;
					// scanCounter counts the discovery rounds started since the last
					// startDiscovery call.
					scanCounter++;
					// btState is 0 before any scan, 1 while a round runs and 2 after it ends.
					btState = 1;// started

					if (chooser != null) {
						chooser.onBlueToothChangeState(btState);
					}
				}
				else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {

					btState = 2; // finished
					if (chooser != null) {
						chooser.onBlueToothChangeState(btState);
					}
					// keep scanning until the discovery is cancelled
					if ((bluetoothAdapter != null) && scanCancel == false)
						bluetoothAdapter.startDiscovery();


				}
				else if(BluetoothDevice.ACTION_NAME_CHANGED.equals(action))
				{
					// A device can be found before its name is known; this adds it to the database
					// once the name arrives, but the chooser is not notified.
					BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

					if(device == null)
						return;
					if(device.getName() == null)
						return; // return if does not have name
					if(device.getName().startsWith(DEVICE_PREFIX_TAG) || device.getName().startsWith(DEVICE_PREFIX_TAG2) || (showOnlySC300DDevices == false))
					{
						DeviceItem devItem = new DeviceItem(device.getAddress(), device.getName());
						DeviceGroupsDB db = DeviceGroupsDB.getInstance();
						db.addDeviceFromScan(devItem, 1);
					}

				}

			}
		};
	}
}
