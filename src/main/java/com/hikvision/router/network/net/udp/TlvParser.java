/*
 * Turns a discovery reply payload into a map of TLV entries. Each record is one type byte, one
 * unsigned length byte (0–255) and that many value bytes.
 */
package com.hikvision.router.network.net.udp;

import java.util.HashMap;

public final class TlvParser {
    /**
     * Parsing stops at the end of the data, at the second zero type byte, at a type above 14, or
     * at a length that runs past the buffer; entries read before the stop are kept. For example,
     * bytes 4,2,10,20 yield TYPE_LANIP with the value {10,20}.
     */
    public static HashMap<TlvEntry.TlvType, TlvEntry> parse(byte[] resp) {
        HashMap<TlvEntry.TlvType, TlvEntry> response = new HashMap<TlvEntry.TlvType, TlvEntry>();
        int index = 0;
        int pad_zero_length = 0;
        while (true) {
            if (index < resp.length) {
                short type = (short) (resp[index] & 0xFF);
                // The first zero type is still read as a TYPE_INVALID record; zeros are counted in
                // total, not just consecutively.
                if (type == 0) {
                    pad_zero_length++;
                    if (2 <= pad_zero_length) {
                        break;
                    }
                } else {
                    // Type 14 is allowed and maps to TYPE_MAX.
                    if (type > TlvEntry.TlvType.TYPE_MAX.ordinal()) {
                        break;
                    }
                }
                index++; // skip type;
                if (index >= resp.length) {
                    break;
                }

                short len = (short) (resp[index] & 0xFF);
                index++; // skip len;
                if (len > resp.length - index) {
                    break;
                }

                byte[] value = new byte[len];
                System.arraycopy(resp, index, value, 0, len);
                index += len;

                TlvEntry tlvEntity = new TlvEntry(TlvEntry.TlvType.values()[type], value);
                // The first record of a type wins; later duplicates are ignored.
                if (!response.containsKey(tlvEntity.getType())) {
                    response.put(tlvEntity.getType(), tlvEntity);
                }
            } else {
                break;
            }
        }

        return response;
    }
}
