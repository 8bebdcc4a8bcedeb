/*
 * Builds outgoing command frames for the device as byte arrays. The motor-position frame is a
 * fixed three-byte preamble, a two-byte command, the position split into a high and a low byte,
 * and a trailing checksum. The query frame uses a different third byte and carries no payload.
 * Each builder fills an ArrayList of Byte, computes the checksum over what is there so far,
 * appends it, and then copies the list into a primitive array.
 */
package com.calravik.homefit.BT_Nuvola;

import java.util.ArrayList;

public class CommandConstructor {
	public static byte[] getMotorPositionCommand(int unit){
		
		ArrayList<Byte> command = getCommandPremble();
		command.add(new Byte((byte)0x03));
		command.add(new Byte((byte)0x38));
		// The position is sent big-endian: for example, unit 350 = 0x015E gives 0x01 here and 0x5E
		// next; bits above 16 are dropped.
		command.add(new Byte((byte)((unit >> 8) & 0xFF)));
		command.add(new Byte((byte)(unit & 0xFF)));
		byte checkSum = getCheckSum(command);
		command.add(new Byte(checkSum));
		return arrayList2Array(command);
	}
	
	public byte[] queryInfoCommand(){
		
		ArrayList<Byte> command = new ArrayList<Byte>();
		command.add(new Byte((byte)0xFF));
		command.add(new Byte((byte)0x55));
		command.add(new Byte((byte)0x40));
		command.add(getCheckSum(command));
		return arrayList2Array(command);
		
	}
	
	private static byte[] arrayList2Array(ArrayList<Byte> command){
		int size = command.size();
		byte[] cmd = new byte[size];
		
		for(int i = 0; i < size; i++){
			cmd[i] = command.get(i).byteValue();
		}
		return cmd;
	}
	
	private static ArrayList<Byte> getCommandPremble(){
		ArrayList<Byte> command = new ArrayList<Byte>();
		command.add(new Byte((byte)0xFF));
		command.add(new Byte((byte)0x55));
		command.add(new Byte((byte)0x20));
		
		return command;
	}
	
	// checksum over all bytes after the leading 0xFF
	private static byte getCheckSum(ArrayList<Byte> command){
		int sum = 0;
		for(int i = 1; i < command.size(); i++){
			sum += (command.get(i) & 0xFF);
		}
		// Chosen so that the summed bytes plus the checksum have a low byte of 0xFF; for unit 350
		// the bytes sum to 271, the low byte is 15, and the checksum is 0xFF - 15 = 0xF0.
		int checkSum = 0xFF - (sum & 0xFF);
		return (byte)checkSum;
	}
}
