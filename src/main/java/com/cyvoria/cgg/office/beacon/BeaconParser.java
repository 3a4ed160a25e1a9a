/*
 * Recognises a BLE advertisement from its raw scan record and builds a Beacon from it. parseBeacon
 * slides a four-byte window over offsets 2 to 5. It looks for either the 0x02 0x15 marker, which
 * leads to field extraction at fixed distances from that offset, or one of two fixed prefixes,
 * which yield a Beacon with default values. bytesToHex and hexToText serve only the marker path,
 * turning the UUID bytes into hex and the fallback name bytes into characters. Any other record
 * gives null.
 */
package com.cyvoria.cgg.office.beacon;

import android.bluetooth.BluetoothDevice;

/**
 * 解析Beacon设备名称 or 解析Beacon广播内容
 */
public class BeaconParser {


    /**
     * 主方法，解析Beacon广播内容
     *
     * @param bluetoothDevice 扫描到的设备，可为null
     * @param rssi            信号强度
     * @param scanRecord      扫描记录
     * @return 解析出的Beacon，无法识别时返回null
     */
    public static Beacon parseBeacon(BluetoothDevice bluetoothDevice, int rssi, byte[] scanRecord) {
        // Start of the four-byte window. After the loop it marks where the match was found, or it
        // is 6 when nothing matched.
        int startByte = 2;
        boolean isBeacon = false;
        boolean isDefaultBeacon = false;

        // The window reads up to startByte + 3, at most index 8, so 9 bytes keeps the loop in
        // bounds.
        if (scanRecord == null || scanRecord.length < 9) {
            return null;
        }

        // All three patterns are tried at each offset before moving on, so the lowest offset with
        // any match wins.
        while (startByte <= 5) {
            if (((int) scanRecord[startByte + 2] & 0xff) == 0x02 && //Identifies an iBeacon
                    ((int) scanRecord[startByte + 3] & 0xff) == 0x15) { //Identifies correct data length
                isBeacon = true;
                break;
            }
            if (((int) scanRecord[startByte] & 0xff) == 0x2d && //其他已知前缀，使用默认值
                    ((int) scanRecord[startByte + 1] & 0xff) == 0x24 &&
                    ((int) scanRecord[startByte + 2] & 0xff) == 0xbf &&
                    ((int) scanRecord[startByte + 3] & 0xff) == 0x16) {
                isDefaultBeacon = true;
                break;
            }
            if (((int) scanRecord[startByte] & 0xff) == 0xad && //其他已知前缀，使用默认值
                    ((int) scanRecord[startByte + 1] & 0xff) == 0x77 &&
                    ((int) scanRecord[startByte + 2] & 0xff) == 0x00 &&
                    ((int) scanRecord[startByte + 3] & 0xff) == 0xc6) {
                isDefaultBeacon = true;
                break;
            }
            startByte++;
        }

        Beacon beacon = null;
        if (isBeacon) {
            // The deepest read is startByte + 42, so the record needs startByte + 43 bytes; with
            // startByte 5 that is 48.
            if (scanRecord.length < startByte + 43) {
                return null;
            }
            beacon = new Beacon();
            // Unsigned big-endian 16-bit value: bytes 0x01 0x02 give 1 * 256 + 2 = 258.
            beacon.setMajor(((scanRecord[startByte + 20] & 0xff) * 0x100) + (scanRecord[startByte + 21] & 0xff));
            beacon.setMinor(((scanRecord[startByte + 22] & 0xff) * 0x100) + (scanRecord[startByte + 23] & 0xff));
            beacon.setTxPower((int) scanRecord[startByte + 24]); //this one is signed
            beacon.setRssi(rssi);

            // One unsigned byte, so the range is 0 to 255.
            beacon.setBattery((scanRecord[startByte + 32] & 0xff));
            beacon.setExtra1(String.valueOf((scanRecord[startByte + 37] & 0xff) * 256 + (scanRecord[startByte + 38] & 0xff)));
            beacon.setExtra2(String.valueOf((scanRecord[startByte + 39] & 0xff) * 256 + (scanRecord[startByte + 40] & 0xff)));
            beacon.setExtra3(String.valueOf((scanRecord[startByte + 41] & 0xff) * 256 + (scanRecord[startByte + 42] & 0xff)));

            //UUID
            byte[] proximityUuidBytes = new byte[16];
            // The 16 UUID bytes start right after the two marker bytes.
            System.arraycopy(scanRecord, startByte + 4, proximityUuidBytes, 0, 16);
            String uuidStr = bytesToHex(proximityUuidBytes);
            // The slices follow the 8-4-4-4-12 grouping but are joined with no separator, so
            // uuidStr ends as the same 32 hex characters.
            String uuidStr1 = uuidStr.substring(0, 8);
            String uuidStr2 = uuidStr.substring(8, 12);
            String uuidStr3 = uuidStr.substring(12, 16);
            String uuidStr4 = uuidStr.substring(16, 20);
            String uuidStr5 = uuidStr.substring(20, 32);
            uuidStr = uuidStr1 + uuidStr2 + uuidStr3 + uuidStr4 + uuidStr5;
            beacon.setUuid(uuidStr);

            if (bluetoothDevice != null) {
                beacon.setAddress(bluetoothDevice.getAddress());
            }

            if (bluetoothDevice != null) {
                // With no reported name, 10 bytes at fixed index 50 are read as the name, whatever
                // startByte is. Records shorter than 60 bytes return with a null name.
                if (bluetoothDevice.getName() == null || bluetoothDevice.getName().isEmpty()) {
                    if (scanRecord.length < 60) {
                        return beacon;
                    }
                    byte[] deviceNameBytes = new byte[10];
                    System.arraycopy(scanRecord, 50, deviceNameBytes, 0, 10);
                    String deviceNameHexString = bytesToHex(deviceNameBytes);
                    String deviceNameString = hexToText(deviceNameHexString);
                    beacon.setName(deviceNameString);
                } else {
                    beacon.setName(bluetoothDevice.getName());
                }

            }

        } else {
            if (isDefaultBeacon) {
                beacon = new Beacon();
            } else {
                return null;
            }
            // Only these four setters are called here; battery stays 0, and name and the extras
            // stay null.
            beacon.setMajor(0);
            beacon.setMinor(0);
            beacon.setUuid("00000000-0000-0000-000000000");
            beacon.setTxPower(-55);
        }
        return beacon;
    }

    /**
     * Each byte becomes two lowercase hex digits, with single digits zero-padded, so 0x0A gives
     * "0a". A null or empty array gives null.
     */
    private static String bytesToHex(byte[] bytes) {

        StringBuilder ret = new StringBuilder("");

        if (bytes != null && bytes.length > 0) {

            for (int i = 0; i < bytes.length; i++) {

                String cur = Integer.toHexString(bytes[i] & 0xff);

                if (cur.length() < 2) {
                    ret.append(0);
                }

                ret.append(cur);

            }

            return ret.toString();
        }

        return null;
    }

    /**
     * Takes the hex two characters at a time and appends each non-"00" pair as the char with that
     * code, so "41004200" gives "AB". A trailing odd character is ignored.
     */
    private static String hexToText(String rcvMsg) {

        StringBuilder outputMsg = new StringBuilder();
        StringBuilder asciiMsg = new StringBuilder();

        for (int i = 0; i < rcvMsg.length() - 1; i += 2) {

            // grab the hex in pairs
            String output = rcvMsg.substring(i, (i + 2));

            // skip zero bytes, convert hex to decimal
            if (!output.equals("00")) {

                int decimal = Integer.parseInt(output, 16);

                // convert the decimal to character
                char charToConvert = (char) decimal;

                outputMsg.append(charToConvert);
                asciiMsg.append(decimal);

            }

        }

        return outputMsg.toString();
    }


}
