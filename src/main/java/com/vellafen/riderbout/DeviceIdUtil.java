/*
 * Derives a device identifier by hashing the SIM serial number joined to the subscriber id with
 * MD5 and returning the digest as lowercase hex.
 */
package com.vellafen.riderbout;

import android.telephony.TelephonyManager;

import java.security.MessageDigest;

public class DeviceIdUtil {
    private static final String TAG = DeviceIdUtil.class.getSimpleName();

    public static String getDeviceId(TelephonyManager telephonyManager) {
        return md5(telephonyManager.getSimSerialNumber() + telephonyManager.getSubscriberId());
    }

    private static String md5(String string) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(string.getBytes());
            byte[] bytes = messageDigest.digest();
            StringBuffer stringBuffer = new StringBuffer();
            for (int i = 0; i < bytes.length; i++) {
                // Masking makes the byte unsigned: a byte of -1 becomes 255, written "ff", and 10
                // gets a leading zero to give "0a", so a digest always yields 32 characters.
                int b = bytes[i] & 0xFF;
                if (b < 0x10) {
                    stringBuffer.append("0");
                }
                stringBuffer.append(Integer.toHexString(b));
            }
            return stringBuffer.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
