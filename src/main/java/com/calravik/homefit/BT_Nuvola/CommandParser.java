/*
 * Collects incoming byte chunks in a 1024-byte buffer, splits them into frames at each 0xFF 0xAA
 * marker, and dispatches each frame by its third byte to a parser for exercise data, debug text or
 * device info. Those parsers check the frame sum and report values to whichever listeners are set.
 * The buffer and its fill count are state shared between addCommand and parse. Callers add a chunk
 * and then call parse, which removes finished frames so that a later parse starts from the
 * unfinished tail.
 */
package com.calravik.homefit.BT_Nuvola;

import android.util.Log;

import java.util.ArrayList;

public class CommandParser {

	private static final String TAG = "CommandParser";

	/**
	 * Holds bytes not yet consumed by parse; only the first mLength entries are meaningful.
	 */
	private byte[] mBuffer;

	private int mLength;

	public interface ExercisingDataListener {
		void onGetRpm(int value);

		void onGetHeartRate(int value);

		void onGetRpmSignal();

		void onGetHeartRateSignal();
	}

	public interface MachineInfoListener {
		void onGetModelNumber(byte[] modelNumber);

		void onGetSoftWareVersion(byte[] softWareVersion);

		void onGetMachineTotalTime(byte[] machineTotalTime);

		void onGetMachineTotalDistance(byte[] machineTotalDistance);
	}

	private MachineInfoListener mMachineInfoListener;
	private ExercisingDataListener mExercisingDataListener;

	{
		mBuffer = new byte[1024];
		mLength = 0;
	}

	public void setListener(MachineInfoListener miListener,
			ExercisingDataListener edListener) {
		mMachineInfoListener = miListener;
		mExercisingDataListener = edListener;
	}

	public void addCommand(byte[] cmdBuf, int length) {
		// A chunk that opens with the frame marker starts a new frame, so any leftover partial
		// bytes are dropped.
		if (length > 2 && (cmdBuf[0] & 0xFF) == 0xFF
				&& (cmdBuf[1] & 0xFF) == 0xAA) {
			mLength = 0;
		}
		// Data that would overflow the 1024-byte buffer is discarded, and the chunk starts the
		// buffer anew.
		if (mLength + length < mBuffer.length) {
			for (int i = 0; i < length; i++) {
				mBuffer[mLength + i] = cmdBuf[i];
			}
		} else {
			mLength = 0;
			System.arraycopy(cmdBuf, 0, mBuffer, 0, length);
		}
		mLength += length;
	}

	/**
	 * Returns the index of every marker, plus mLength as an end sentinel, so that each
	 * neighbouring pair bounds one frame; for example, 20 buffered bytes with markers at 0 and 12
	 * give [0, 12, 20].
	 */
	public ArrayList<Integer> getCommandSegment() {
		ArrayList<Integer> pos = new ArrayList<Integer>();
		for (int i = 0; i < mLength - 1; i++) {
			if ((mBuffer[i] & 0xFF) == 0xFF && (mBuffer[i + 1] & 0xFF) == 0xAA) {
				pos.add(i);
			}
		}
		pos.add(mLength);
		return pos;
	}

	public byte[] getBuffer() {
		return mBuffer;
	}

	public void parse() {
		try {
			ArrayList<Integer> pos = getCommandSegment();
			for (int i = 0; i < pos.size() - 1; i++) {
				int start = pos.get(i);
				int end = pos.get(i + 1);
				// The type byte must already be buffered; a frame holding only its marker is
				// skipped until more data arrives.
				if (start + 2 < mLength) {
					switch (mBuffer[start + 2] & 0xFF) {
					case 0x21:
						parseExercisingData(mBuffer, start, end);
						break;
					case 0xDE:
						parseDebugMessage(mBuffer, start, end);
						break;
					case 0x23:
						parseDeviceInfo(mBuffer, start, end);
						break;
					default:
						break;
					}
				}
			}
			// Frames before the last frame start are done with, and so is the last one once its
			// sum holds: they leave the buffer, so that no frame is parsed twice.
			int keep = pos.size() > 1 ? pos.get(pos.size() - 2) : 0;
			// With pos [0, 12, 20], keep starts at 12; if bytes 12 to 19 pass the sum, keep
			// becomes 20 and the buffer empties. With no marker at all, keep is 0 and nothing is
			// removed unless the whole buffer passes the sum.
			if (checkSum(mBuffer, keep, mLength)) keep = mLength;
			System.arraycopy(mBuffer, keep, mBuffer, 0, mLength - keep);
			mLength -= keep;
		} catch (ArrayIndexOutOfBoundsException e) {
			//empty the buffer
			mLength = 0;
		} catch (Exception e) {
			// Any other failure is only logged, and the buffer stays as it was.
			Log.e(TAG, "parse failed", e);
		}
	}

	private void parseDebugMessage(byte[] buffer, int start, int end) {
		StringBuilder sb = new StringBuilder();
		for (int i = start + 3; i < end; i++) {
			sb.append((char) buffer[i]);
		}
		Log.d("ESPNDEBUGGER", sb.toString());
	}

	/**
	 * The frame layout is marker, type, length byte, a 16-bit flag word at start+4, and then fixed
	 * two-byte slots from start+6 onward.
	 */
	private void parseExercisingData(byte[] buffer, int start, int end) {
		if (checkSum(buffer, start, end)) {
			int length = buffer[start + 3] & 0xFF;
			int validPos = start + 6;
			// The length byte must equal the frame size minus 5; for example, a 17-byte frame must
			// declare 12.
			if ((end - start - 5) == length) {
				int flag = (buffer[start + 4] & 0xFF) << 8
						| (buffer[start + 5] & 0xFF);
				if ((flag & 0x0020) > 0) {
					int value;
					// The heart rate is one byte: the first slot byte is used unless it is zero,
					// in which case the second is used.
					if ((buffer[validPos] & 0xFF) != 0)
						value = buffer[validPos] & 0xFF;
					else
						value = buffer[validPos + 1] & 0xFF;
					if (mExercisingDataListener != null)
						mExercisingDataListener.onGetHeartRate(value);
				}
				// Each slot advances by 2 whether or not its flag bit is set, so rpm is always at
				// start+8 and is read big-endian.
				validPos += 2;
				if ((flag & 0x0100) > 0) {
					int value = (buffer[validPos] & 0xFF) << 8
							| (buffer[validPos + 1] & 0xFF);

					if (mExercisingDataListener != null)
						mExercisingDataListener.onGetRpm(value);
				}
				validPos += 2;
				if ((flag & 0x1000) > 0) {
					if (mExercisingDataListener != null)
						mExercisingDataListener.onGetHeartRateSignal();
				}
				validPos += 2;
				if ((flag & 0x2000) > 0) {
					if (mExercisingDataListener != null)
						mExercisingDataListener.onGetRpmSignal();
				}
				validPos += 2;
			}
		}
	}

	/**
	 * From start+4 the frame is read as id-prefixed fields: ids 0x02, 0x06 and 0x08 carry two
	 * bytes and id 0x07 carries three. Reading stops at the frame end or at the first unknown id.
	 */
	private void parseDeviceInfo(byte[] buffer, int start, int end) {
		if (checkSum(buffer, start, end)) {
			int validPos = start + 4;
			while (validPos < end) {
				byte id = buffer[validPos];
				if ((id & 0xFF) == 0x02) {
					byte[] mModelNumber = new byte[] { buffer[validPos + 1],
							buffer[validPos + 2] };
					if (mMachineInfoListener != null)
						mMachineInfoListener.onGetModelNumber(mModelNumber);
					validPos += 3;
				} else if ((id & 0xFF) == 0x06) {
					byte[] mSoftwareVersion = new byte[] { buffer[validPos + 1],
							buffer[validPos + 2] };
					if (mMachineInfoListener != null)
						mMachineInfoListener
								.onGetSoftWareVersion(mSoftwareVersion);
					validPos += 3;
				} else if ((id & 0xFF) == 0x07) {
					byte[] mMachineTotalTime = new byte[] { buffer[validPos + 1],
							buffer[validPos + 2], buffer[validPos + 3] };
					if (mMachineInfoListener != null)
						mMachineInfoListener
								.onGetMachineTotalTime(mMachineTotalTime);
					validPos += 4;
				} else if ((id & 0xFF) == 0x08) {
					byte[] mMachineTotalDistance = new byte[] {
							buffer[validPos + 1], buffer[validPos + 2] };
					if (mMachineInfoListener != null)
						mMachineInfoListener
								.onGetMachineTotalDistance(mMachineTotalDistance);
					validPos += 3;
				} else {
					// unknown field id, nothing more can be read
					break;
				}
			}
		}
	}

	/**
	 * Sums every byte from start up to end, marker and trailing sum byte included; the frame
	 * passes when the low byte of the total is 0xFF, so a total of 0x2FF passes and 0x300 fails.
	 */
	private boolean checkSum(byte[] buffer, int start, int end) {
		boolean result = false;
		int checkSum = 0;
		for (int i = start; i < end; i++) {
			checkSum += (buffer[i] & 0xFF);
		}
		if ((checkSum & 0xFF) == 0xFF)
			result = true;
		return result;
	}
}
