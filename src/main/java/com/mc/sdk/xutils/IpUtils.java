/*
 * Gives the device's local IPv4 address, found by walking the system's network interfaces.
 */
package com.mc.sdk.xutils;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

public class IpUtils {

    /**
     * The first IPv4 address of an interface that is up and not loopback, or "0.0.0.0".
     */
    public static String getIpAddressString() {
        try {
            // Interfaces are checked in the order the system lists them, so "first" depends on
            // that order.
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!nif.isUp() || nif.isLoopback()) {
                    continue;
                }
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    // IPv6 addresses are skipped, so an interface with only IPv6 addresses passes
                    // the search on to the next interface.
                    if (address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The result when no address is found or when listing the interfaces throws.
        return "0.0.0.0";
    }
}
