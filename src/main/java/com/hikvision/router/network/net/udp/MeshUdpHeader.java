package com.hikvision.router.network.net.udp;

import java.nio.ByteBuffer;

/**
 * The 12-byte header of a discovery datagram, big-endian: the magic "HKMD", the version, the
 * type (1 = search, 2 = answer), two zero bytes, and the length of the TLV records that follow
 * (none in a search).
 */
public class MeshUdpHeader {
    public static final int LENGTH = 12;
    public static final byte[] MAGIC = {'H', 'K', 'M', 'D'};
    public static final byte TYPE_SEARCH = 1;
    public static final byte TYPE_ANSWER = 2;

    public byte version = 1;
    public byte type = TYPE_SEARCH;
    public int length;

    public MeshUdpHeader() {
    }

    public MeshUdpHeader(byte type, int length) {
        this.type = type;
        this.length = length;
    }

    public byte[] toByteArray() {
        ByteBuffer buffer = ByteBuffer.allocate(LENGTH);
        buffer.put(MAGIC);
        buffer.put(version);
        buffer.put(type);
        buffer.putShort((short) 0);
        buffer.putInt(length);
        return buffer.array();
    }
}
