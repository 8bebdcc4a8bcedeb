/*
 * Base for device controllers: it keeps the state and data listeners and the connection state,
 * while subclasses supply the transport operations and the tension handling. Subclasses write
 * mState, and getConnectStatus returns it.
 */
package com.calravik.homefit.BT_Nuvola;

import android.content.Context;

public abstract class NodeController {

	private static final int LEVEL_MAX = 16;

	private static final int LEVEL_MIN = 0;

	private static final int MOTOR_POSITION_MIN = 0;

	private static final int MOTOR_POSITION_MAX = 450;

	private static final int[] LEVEL_2_MOTOR_POSITION = { 0, 0, 23, 46, 69, 92,
			115, 138, 161, 184, 207, 230, 253, 276, 299, 322, 350 };

	/**
	 * mState holds one of these values; subclasses move it between them as connection events
	 * arrive.
	 */
	public static final int STATE_CONNET = 0;
	public static final int STATE_CONNECTING = 1;
	public static final int STATE_DISCONNECT = 2;

	public interface NodeStateListener {
		void onDisconnected();

		void onConnected(boolean connected);
	}

	public interface NodeDataListener {

		void onNodeRpmValue(int rpm);

		void onNodeHrValue(int hrValue);

		void onNodeRpmSignal();

		void onNodeHrSignal();
	}

	protected NodeStateListener mNodeStateListener;

	protected NodeDataListener mNodeDataListener;

	private String mBtAddress;

	protected int mState;

	public NodeController(Context context, String address) {
		// Every controller starts disconnected; the context and address are not stored here.
		mState = STATE_DISCONNECT;
	}

	public void setNodeStateListener(NodeStateListener nodeStateListener) {
		mNodeStateListener = nodeStateListener;
	}

	public void setNodeDataListener(NodeDataListener nodeDataListener) {
		mNodeDataListener = nodeDataListener;
	}

	public abstract void disconnect();

	public abstract void connect();

	public int getConnectStatus() {
		return mState;
	}
	
	public abstract void close();

	public abstract void setTensionLevel(int level);

}
