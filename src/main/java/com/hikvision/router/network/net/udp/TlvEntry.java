/*
 * Holds one decoded type-length-value field as a TlvType plus its raw bytes. TlvParser selects the
 * type by ordinal, which equals each constant's code because codes run from 0 to 14 in declaration
 * order.
 */
package com.hikvision.router.network.net.udp;

public final class TlvEntry {
    public TlvType type;
    public byte[] value;

    public TlvEntry(TlvType type, byte[] value) {
        // Overwritten on the next line, so the stored type is always the argument.
        this.type = TlvType.TYPE_INVALID;
        this.type = type;
        this.value = value;
    }

    public final byte[] getValue() {
        return value;
    }

    public final TlvType getType() {
        return type;
    }

    public static enum TlvType {
        TYPE_INVALID(0),
        TYPE_BRAND(1),
        TYPE_MODEL(2),
        TYPE_ROLE(3),
        TYPE_LANIP(4),
        TYPE_DEFCFG(5),
        TYPE_NETWORK(6),
        TYPE_USRBIND(7),
        TYPE_MPPSEC(8),
        TYPE_CFG_TIMESTAMP(9),
        TYPE_DEVMAC(10),
        TYPE_DEVSSID(11),
        TYPE_MESHID(12),
        TYPE_SN(13),
        TYPE_MAX(14);

        public final short code;

        TlvType(int code) {
            this.code = (short) code;
        }
    }
}
