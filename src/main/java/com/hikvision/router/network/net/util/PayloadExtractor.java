package com.hikvision.router.network.net.util;

import java.util.Arrays;

/**
 * Byte helpers of the UDP discovery.
 */
public class PayloadExtractor {

    /** The bytes after the first headerLength ones (empty when data is shorter). */
    public static byte[] stripHeader(byte[] data, int headerLength) {
        if (data == null || data.length <= headerLength) {
            return new byte[0];
        }
        return Arrays.copyOfRange(data, headerLength, data.length);
    }

    /**
     * Up to four bytes as an int. With bigEndian false the first byte is the lowest, which is how
     * Formatter.formatIpAddress reads an IPv4 address sent in network order.
     */
    public static int bytesToInt(byte[] bytes, boolean bigEndian) {
        int value = 0;
        int count = Math.min(bytes.length, 4);
        for (int i = 0; i < count; i++) {
            int b = bytes[i] & 0xFF;
            if (bigEndian) {
                value = (value << 8) | b;
            } else {
                value |= b << (8 * i);
            }
        }
        return value;
    }
}
