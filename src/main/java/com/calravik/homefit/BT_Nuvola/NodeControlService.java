/*
 * Abstract Android service that owns one node controller and turns its state and data callbacks
 * into abstract hooks for subclasses. Subclasses call connectBt, disconnectBt and setTensionLevel
 * to drive the device. onBind returns null, so the service cannot be bound.
 */
package com.calravik.homefit.BT_Nuvola;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

public abstract class NodeControlService extends Service {

	private static final String TAG = "NodeControlService";

	// connect node type
	public static final int BT3 = 3;
	public static final int BT4 = 4;

	// connect status
	public static final int DISCONNECT = 0;
	public static final int CONNECT = 1;

	private static final int MOTOR_POSITION_MIN = 0;

	private static final int MOTOR_POSITION_MAX = 450;

	private NodeBt3Controller mNodeBt3Controller;

	private NodeController mNodeController;

	/**
	 * Forwards controller connection events to the subclass hooks.
	 */
	private NodeController.NodeStateListener mNodeStateListener = new NodeController.NodeStateListener() {

		@Override
		public void onDisconnected() {
			onBtDisconnected();
		}

		@Override
		public void onConnected(boolean connected) {
			onBtConnected(connected);
		}
	};

	private NodeController.NodeDataListener mNodeDataListener = new NodeController.NodeDataListener() {

		@Override
		public void onNodeRpmValue(int rpm) {
			onRpmValue(rpm);
		}

		@Override
		public void onNodeHrValue(int hrValue) {
			onHrValue(hrValue);
		}

		@Override
		public void onNodeRpmSignal() {
			onRpmSignal();
		}

		@Override
		public void onNodeHrSignal() {
			onHrSignal();
		}

	};

	@Override
	public void onCreate() {
		super.onCreate();

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.d(TAG, "onDestroy");
		// Destroying the service closes the current controller's Bluetooth device.
		if (mNodeBt3Controller != null) {
			mNodeBt3Controller.close();
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	protected abstract void onHrSignal();

	protected abstract void onRpmSignal();

	protected abstract void onHrValue(int value);

	protected abstract void onRpmValue(int value);

	protected abstract void onBtConnected(boolean connected);

	protected abstract void onBtDisconnected();

	protected void disconnectBt() {
		if (mNodeController != null) {
			// Only a connected controller is disconnected; one still connecting is left alone.
			if (mNodeController.getConnectStatus() == NodeController.STATE_CONNET)
				mNodeController.disconnect();
		}
	}

	public int getConnectStatus() {
		// Always reports CONNECT; the controller's own state is read only in disconnectBt.
		return CONNECT;
	}

	protected void connectBt(String address, int nodeType) {

		// nodeType is not read; a new BT3 controller is built on every call, and the one before is
		// closed first.
		if (mNodeController != null)
			mNodeController.close();
		mNodeBt3Controller = new NodeBt3Controller(this, address);
		// The listeners are attached before connect() so that the earliest callbacks reach the
		// service.
		mNodeBt3Controller.setNodeDataListener(mNodeDataListener);
		mNodeBt3Controller.setNodeStateListener(mNodeStateListener);
		mNodeController = mNodeBt3Controller;
		Log.d(TAG, "connectBt, mNodeBt3Controller = " + mNodeBt3Controller);

		mNodeController.connect();
	}

	public void setTensionLevel(int level) {
		// Does nothing until connectBt has created a controller.
		if (mNodeController != null)
			mNodeController.setTensionLevel(level);
	}

}
