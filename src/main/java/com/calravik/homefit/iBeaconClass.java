package com.calravik.homefit;

import android.bluetooth.BluetoothDevice;

/**
 * Reads what the link chooser needs from one LE scan result: the advertised name.
 */
public class iBeaconClass {

    public static class iBeacon {
        public String name;
    }

    /**
     * The name is the advertisement's local name (AD type 0x09, or the shortened 0x08); without
     * one it is the device's own name.
     */
    public static iBeacon fromScanData(BluetoothDevice device, byte[] scanData) {
        iBeacon beacon = new iBeacon();
        int i = 0;
        while (scanData != null && i < scanData.length && scanData[i] != 0) {
            int length = scanData[i] & 0xFF;
            int type = i + 1 < scanData.length ? scanData[i + 1] & 0xFF : 0;
            if ((type == 0x09 || type == 0x08) && i + 1 + length <= scanData.length) {
                beacon.name = new String(scanData, i + 2, length - 1, java.nio.charset.StandardCharsets.UTF_8);
                break;
            }
            i += length + 1;
        }
        if (beacon.name == null) {
            beacon.name = device.getName();
        }
        return beacon;
    }
}
