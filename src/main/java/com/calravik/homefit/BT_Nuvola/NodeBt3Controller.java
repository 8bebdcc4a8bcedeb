/*
 * Drives one device over classic Bluetooth by address. Each received chunk is passed to a
 * CommandParser, and the parsed heart-rate and rpm events are relayed to the data listener.
 * Connect and disconnect events are passed to the state listener and recorded in mState. Tension
 * levels are turned into motor positions through a lookup table and sent as command frames, but
 * only while the link is connected.
 */
package com.calravik.homefit.BT_Nuvola;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;

public class NodeBt3Controller extends NodeController implements
		CommandParser.ExercisingDataListener {

	private static final int LEVEL_MAX = 16;

	private static final int LEVEL_MIN = 0;

	private static final int MOTOR_POSITION_MIN = 0;

	private static final int MOTOR_POSITION_MAX = 450;

	/**
	 * Indexed by a level from 0 to 16, giving 17 entries; levels 0 and 1 both map to position 0.
	 */
	private static final int[] LEVEL_2_MOTOR_POSITION = { 0, 0, 23, 46, 69, 92,
			115, 138, 161, 184, 207, 230, 253, 276, 299, 322, 350 };

	private static final int[] WATT_TABLE = new int[] { 35, 54, 73, 92, 111,
			130, 149, 168, 187, 206, 225, 244, 263, 282, 301, 320, 339, 358,
			377, 396 };

	private static final int[] WATT_FACTOR = { 20, 24, 28, 32, 35, 39, 43, 47,
			51, 55, 58, 63, 68, 72, 77, 81, 86, 91, 95, 100, 104, 109, 114,
			119, 124, 129, 134, 139, 143, 148, 153, 158, 163, 168, 174, 179,
			184, 189, 194, 199, 204, 209, 215, 220, 225, 230, 235, 240, 245,
			250, 256, 261, 266, 272, 277, 282, 288, 293, 299, 304, 309, 314,
			320, 325, 330, 335, 340, 345, 350, 355, 360, 366, 372, 378, 384,
			390, 396, 402, 408, 413, 419, 424, 430, 435, 440, 445, 450, 455,
			460, 465, 471, 477, 484, 491, 498, 505, 512, 519, 526, 533, 540, 546,
			552, 558, 564, 570, 577, 583, 589, 595, 601, 608, 614, 620, 627, 633,
			640, 646, 652, 659, 665, 672, 678, 685, 692, 698, 705, 712, 718, 725, 732,
			732, 747, 755, 762, 770, 778, 785, 793, 801};

	public static final int STATE_CONNET = 0;
	public static final int STATE_CONNECTING = 1;
	public static final int STATE_DISCONNECT = 2;

	private CommandParser mCommandParser;

	private BTDeviceHandler mNodeDevice;

	private String mBtAddress;

	public NodeBt3Controller(Context context, String address) {
		super(context, address);
		mBtAddress = address;
		mCommandParser = new CommandParser();
		// Only the exercise listener is registered, so device-info fields are parsed but reported
		// to nobody.
		mCommandParser.setListener(null, this);
		BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();
		// Discovery is stopped first because an ongoing Bluetooth discovery slows down
		// connections.
		btAdapter.cancelDiscovery();
		BluetoothDevice device = btAdapter.getRemoteDevice(address);
		mNodeDevice = new BTDeviceHandler(context, device);

		mNodeDevice.setOnDeviceListener(new BTDeviceHandler.BTDeviceListener() {

			@Override
			public void onReceiveData(byte[] data) {
				// Parsing right after each chunk reports complete frames at once, while a partial
				// frame stays buffered for the next chunk.
				mCommandParser.addCommand(data, data.length);
				mCommandParser.parse();
			}

			@Override
			public void onDisconnect() {
				if (mNodeStateListener != null)
					mNodeStateListener.onDisconnected();
				// The listener is told before mState changes, so a status read inside the callback
				// still sees the old state.
				mState = STATE_DISCONNECT;
			}

			@Override
			public void onConnect(boolean connected) {
				if (mNodeStateListener != null)
					mNodeStateListener.onConnected(connected);
				if (connected)
					mState = STATE_CONNET;
				else
					mState = STATE_DISCONNECT;
			}
		});
		// Starts disconnected until connect() is called.
		mState = STATE_DISCONNECT;
	}

	@Override
	public void setNodeStateListener(NodeStateListener nodeStateListener) {
		mNodeStateListener = nodeStateListener;
	}

	@Override
	public void setNodeDataListener(NodeDataListener nodeDataListener) {
		mNodeDataListener = nodeDataListener;
	}

	@Override
	public void disconnect() {
		if (mNodeDevice != null && mNodeDevice.isConnected()) {
			mNodeDevice.disconnect();
		}
	}

	@Override
	public void connect() {

		mNodeDevice.connect();
		// CONNECTING holds until onConnect or onDisconnect sets the state again.
		mState = STATE_CONNECTING;
	}

	@Override
	public void close() {
		mNodeDevice.close();
	}

	@Override
	public void setTensionLevel(int level) {
		// Levels outside 0 to 16 are ignored; level 5, for example, sends position 92.
		if (level <= LEVEL_MAX && level >= LEVEL_MIN) {
			setMotorPosition(LEVEL_2_MOTOR_POSITION[level]);
		}
	}

	private void setMotorPosition(int motorPosition) {

		// The position is clamped to the range 0 to 450 before encoding; table values never exceed
		// 350.
		byte[] data = CommandConstructor.getMotorPositionCommand(Math.min(
				Math.max(motorPosition, 0), MOTOR_POSITION_MAX));
		writeBt(data);

	}

	@Override
	public void onGetRpm(int value) {
		if (mNodeDataListener != null)
			mNodeDataListener.onNodeRpmValue(value);
	}

	@Override
	public void onGetHeartRate(int value) {
		if (mNodeDataListener != null)
			mNodeDataListener.onNodeHrValue(value);

	}

	@Override
	public void onGetRpmSignal() {
		if (mNodeDataListener != null)
			mNodeDataListener.onNodeRpmSignal();
	}

	@Override
	public void onGetHeartRateSignal() {
		if (mNodeDataListener != null)
			mNodeDataListener.onNodeHrSignal();
	}

	/**
	 * When not connected the frame is dropped, not queued, and false is returned.
	 */
	private boolean writeBt(final byte[] bytes) {
		if (mNodeDevice != null && mNodeDevice.isConnected()) {
			return mNodeDevice.writeBt(bytes);
		}
		return false;
	}
}
