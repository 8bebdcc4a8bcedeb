package com.calravik.homefit;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.calravik.homefit.BT_Nuvola.CommandParser;
import com.calravik.homefit.BT_Nuvola.NodeControlService;

import java.util.UUID;

/**
 * Holds the link to the bike. Over Bluetooth LE it uses the bike's one characteristic that both
 * notifies and takes writes: received chunks go through a CommandParser to a BluetoothLeNuvola,
 * levels go out as motor-position commands. Over classic Bluetooth (COMMON.IS_BT_3) the
 * NodeControlService it extends holds the link. A link that comes or goes is broadcast to
 * MainActivity.
 */
public class BluetoothLeService extends NodeControlService {
	private static final String TAG = "BluetoothLeService";
	public static final String ACTION_GATT_CONNECTED = "com.calravik.homefit.ACTION_GATT_CONNECTED";
	public static final String ACTION_GATT_DISCONNECTED = "com.calravik.homefit.ACTION_GATT_DISCONNECTED";
	private static final UUID CLIENT_CHARACTERISTIC_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

	public static final int STATE_DISCONNECTED = 0;
	public static final int STATE_CONNECTING = 1;
	public static final int STATE_CONNECTED = 2;
	private static int mState = STATE_DISCONNECTED;

	private final IBinder mBinder = new LocalBinder();
	private final CommandParser mParser = new CommandParser();
	private BluetoothGatt mGatt;
	private BluetoothGattCharacteristic mData;
	private int mLevel = 1;

	public class LocalBinder extends Binder {
		BluetoothLeService getService() {
			return BluetoothLeService.this;
		}
	}

	/** 0: no link, 1: linking, 2: linked. */
	public static int getState() {
		return mState;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mParser.setListener(null, new BluetoothLeNuvola());
	}

	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}

	public void connect(BluetoothDevice device) {
		close();
		mState = STATE_CONNECTING;
		if (COMMON.IS_BT_3) {
			connectBt(device.getAddress(), BT3);
		} else {
			mGatt = device.connectGatt(this, false, mGattCallback);
		}
	}

	public void close() {
		if (mGatt != null) {
			mGatt.close();
			mGatt = null;
		}
		mData = null;
		mState = STATE_DISCONNECTED;
	}

	/**
	 * Sends the level for now: in modes 1 and 2 the hill value of the current column, in mode 3
	 * one step toward holding the heart rate at the target, within 1..16.
	 */
	public void setNewLevel() {
		if (COMMON.getMode() != 3) {
			mLevel = getHillLevel();
		} else if (RunMenu2.getMovementSec() < 1) {
			mLevel = 1; // a workout starts at level 1, as RunMenu2 sets COMMON's
		} else {
			if (COMMON.getHeart() < COMMON.getPreHeart()) mLevel++;
			else if (COMMON.getHeart() > COMMON.getPreHeart()) mLevel--;
			mLevel = Math.max(1, Math.min(16, mLevel));
		}
		byte[] command = BluetoothLeNuvola.setTensionLevel(mLevel);
		if (COMMON.IS_BT_3) {
			setTensionLevel(mLevel);
		} else {
			write(command);
		}
	}

	/** The current column's hill value (modes 1 and 2). */
	private static int getHillLevel() {
		return COMMON.getHill()[(RunMenu2.getMovementSec() / COMMON.getSec()) % 20];
	}

	/**
	 * Bike data during a workout: in mode 3 each reading moves the level a step, in modes 1 and
	 * 2 a new column's level is sent once.
	 */
	private void onExercising() {
		if (COMMON.getIS_PAUSE()) return;
		if (COMMON.getMode() == 3 || getHillLevel() != mLevel) setNewLevel();
	}

	private boolean write(byte[] command) {
		if (command == null || mGatt == null || mData == null) return false;
		mData.setValue(command);
		return mGatt.writeCharacteristic(mData);
	}

	private void broadcast(String action) {
		sendBroadcast(new Intent(action).setPackage(getPackageName()));
	}

	@Override
	protected void onRpmValue(int value) {
		COMMON.setRPM(value);
	}

	@Override
	protected void onHrValue(int value) {
		COMMON.setHeart(value);
		onExercising();
	}

	@Override
	protected void onRpmSignal() {
	}

	@Override
	protected void onHrSignal() {
	}

	@Override
	protected void onBtConnected(boolean connected) {
		mState = connected ? STATE_CONNECTED : STATE_DISCONNECTED;
		broadcast(connected ? ACTION_GATT_CONNECTED : ACTION_GATT_DISCONNECTED);
	}

	@Override
	protected void onBtDisconnected() {
		mState = STATE_DISCONNECTED;
		broadcast(ACTION_GATT_DISCONNECTED);
	}

	private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
		@Override
		public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
			if (newState == BluetoothProfile.STATE_CONNECTED) {
				gatt.discoverServices();
			} else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
				Log.d(TAG, "link gone, status " + status);
				close();
				broadcast(ACTION_GATT_DISCONNECTED);
			}
		}

		@Override
		public void onServicesDiscovered(BluetoothGatt gatt, int status) {
			for (BluetoothGattService service : gatt.getServices()) {
				for (BluetoothGattCharacteristic c : service.getCharacteristics()) {
					int p = c.getProperties();
					if ((p & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0
							&& (p & (BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE)) != 0) {
						mData = c;
					}
				}
			}
			if (mData == null || !gatt.setCharacteristicNotification(mData, true)) {
				gatt.disconnect();
				close();
				broadcast(ACTION_GATT_DISCONNECTED);
				return;
			}
			BluetoothGattDescriptor config = mData.getDescriptor(CLIENT_CHARACTERISTIC_CONFIG);
			if (config != null) {
				config.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
				gatt.writeDescriptor(config);
			}
			mState = STATE_CONNECTED;
			broadcast(ACTION_GATT_CONNECTED);
		}

		@Override
		public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
			byte[] data = characteristic.getValue();
			mParser.addCommand(data, data.length);
			mParser.parse();
			COMMON.setRPM(BluetoothLeNuvola.GetRpm);
			onExercising();
		}
	};
}
