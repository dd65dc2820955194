/*
 * Finds the network interface named wlan0 (case ignored) and formats its hardware address as
 * upper-case hex pairs joined by colons. It returns "" when there is no such interface, when it
 * has no address, or when an exception occurs.
 */
package com.bradalin.pack;

import java.net.NetworkInterface;
import java.util.Collections;

/**
 * Device network identifiers.
 */
public class MacAddressUtil {

    /**
     * The wlan0 MAC as "AA:BB:...", or "" when there is none.
     */
    public static String getMacAddress() {
        // Any exception from listing the interfaces is printed, and control falls through to the
        // final return "".
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!"wlan0".equalsIgnoreCase(nif.getName())) {
                    continue;
                }
                byte[] mac = nif.getHardwareAddress();
                // The first wlan0 match decides the result, so a null address returns "" without
                // looking further.
                if (mac == null) {
                    return "";
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    if (sb.length() > 0) {
                        sb.append(':');
                    }
                    // b & 0xff maps the signed byte to 0..255, so a byte of -1 prints as "FF"
                    // rather than a negative number.
                    sb.append(String.format("%02X", b & 0xff));
                }
                return sb.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
