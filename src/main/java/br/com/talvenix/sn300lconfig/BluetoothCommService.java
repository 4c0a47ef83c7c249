/*
 * Runs one RFCOMM link at a time. connect() replaces any running threads with a ConnectThread that
 * opens the socket off the caller's thread. On success that thread hands over to a ConnectedThread
 * that reads in a loop. States, the device name, read buffers and failure toasts reach the caller
 * only as messages on the given handler. The thread fields and mState are guarded by the object's
 * lock, and a thread checks that it is still current before reporting, so a late result from a
 * replaced thread is dropped.
 */
package br.com.talvenix.sn300lconfig;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

/**
 * Serial Port Profile link to one sensor: connects off the main thread, reads on a thread of its
 * own and reports to the handler with MyDataObject's MESSAGE_* codes.
 */
public class BluetoothCommService implements WriteDataIntf {
	static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

	// Connection states, sent as arg1 of MESSAGE_STATE_CHANGE
	public static final int STATE_NONE = 0;
	public static final int STATE_CONNECTING = 2;
	public static final int STATE_CONNECTED = 3;
	public static final int STATE_FAILED = 4;

	// Toast codes, sent as arg1 of MESSAGE_TOAST
	public static final int TOAST_UNABLE_TO_CONNECT = 1;
	public static final int TOAST_CONNECTION_LOST = 2;

	private final Handler mHandler;
	private ConnectThread mConnectThread;
	private ConnectedThread mConnectedThread;
	private int mState = STATE_NONE;

	/**
	 * The context is not kept; only the handler is used.
	 */
	public BluetoothCommService(Context context, Handler handler) {
		mHandler = handler;
	}

	private synchronized void setState(int state) {
		mState = state;
		mHandler.obtainMessage(MyDataObject.MESSAGE_STATE_CHANGE, state, -1).sendToTarget();
	}

	public synchronized void connect(BluetoothDevice device) {
		// Closing the earlier sockets first ends the old threads' blocking calls, and the
		// from-checks then ignore whatever those threads report.
		cancelThreads();
		mConnectThread = new ConnectThread(device);
		setState(STATE_CONNECTING);
		mConnectThread.start();
	}

	/**
	 * The name goes out before the connected state, so readers of state 3 already have it.
	 */
	private synchronized void connected(ConnectThread from, BluetoothSocket socket, BluetoothDevice device) {
		// A ConnectThread that was replaced while its connect() blocked must not become the link,
		// so its socket is closed and nothing is reported.
		if (from != mConnectThread) {
			from.cancel();
			return;
		}
		mConnectThread = null;
		mConnectedThread = new ConnectedThread(socket);
		Message msg = mHandler.obtainMessage(MyDataObject.MESSAGE_DEVICE_NAME);
		Bundle bundle = new Bundle();
		bundle.putString(MyDataObject.DEVICE_NAME, device.getName());
		msg.setData(bundle);
		mHandler.sendMessage(msg);
		setState(STATE_CONNECTED);
		mConnectedThread.start();
	}

	public synchronized void stop() {
		cancelThreads();
		setState(STATE_NONE);
	}

	private void cancelThreads() {
		if (mConnectThread != null) {
			mConnectThread.cancel();
			mConnectThread = null;
		}
		if (mConnectedThread != null) {
			mConnectedThread.cancel();
			mConnectedThread = null;
		}
	}

	@Override
	public void write(byte[] out, int length) {
		ConnectedThread r;
		synchronized (this) {
			// The thread is copied under the lock and the write happens outside it, so a slow
			// socket write does not hold the lock that connect, stop and failed need.
			if (mState != STATE_CONNECTED) return;
			r = mConnectedThread;
		}
		r.write(out, length);
	}

	/**
	 * Reported only by the thread that is still current; a thread that stop() or a new connect()
	 * has replaced ends quietly.
	 */
	private synchronized void failed(Thread from, int toast) {
		if (from != mConnectThread && from != mConnectedThread) return;
		mConnectThread = null;
		mConnectedThread = null;
		mHandler.obtainMessage(MyDataObject.MESSAGE_TOAST, toast, -1).sendToTarget();
		setState(STATE_FAILED);
	}

	private class ConnectThread extends Thread {
		private final BluetoothDevice mDevice;
		private volatile BluetoothSocket mSocket;

		ConnectThread(BluetoothDevice device) {
			mDevice = device;
		}

		public void run() {
			try {
				mSocket = mDevice.createRfcommSocketToServiceRecord(SPP_UUID);
				mSocket.connect();
			} catch (IOException e) {
				// Closes the half-open socket before reporting, since this thread ends here.
				cancel();
				failed(this, TOAST_UNABLE_TO_CONNECT);
				return;
			}
			connected(this, mSocket, mDevice);
		}

		void cancel() {
			try {
				if (mSocket != null) mSocket.close();
			} catch (IOException e) {
			}
		}
	}

	private class ConnectedThread extends Thread {
		private final BluetoothSocket mSocket;

		ConnectedThread(BluetoothSocket socket) {
			mSocket = socket;
		}

		public void run() {
			byte[] buffer = new byte[1024];
			try {
				InputStream in = mSocket.getInputStream();
				while (true) {
					int bytes = in.read(buffer);
					// A negative count means the remote end closed, which is handled like a lost
					// link.
					if (bytes < 0) throw new IOException("end of stream");
					// Each message gets its own copy because the next read reuses the 1024-byte
					// buffer while the handler may still hold the previous data.
					byte[] data = new byte[bytes];
					System.arraycopy(buffer, 0, data, 0, bytes);
					mHandler.obtainMessage(MyDataObject.MESSAGE_READ, bytes, -1, data).sendToTarget();
				}
			} catch (IOException e) {
				failed(this, TOAST_CONNECTION_LOST);
			}
		}

		void write(byte[] out, int length) {
			try {
				OutputStream os = mSocket.getOutputStream();
				os.write(out, 0, length);
				os.flush();
			} catch (IOException e) {
				failed(this, TOAST_CONNECTION_LOST);
			}
		}

		void cancel() {
			try {
				mSocket.close();
			} catch (IOException e) {
			}
		}
	}
}
