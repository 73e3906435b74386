package com.hikvision.router.network.net.bean;

import java.nio.ByteBuffer;

/**
 * The 16-byte frame header, big-endian: bytes 0-2 the magic "HKR", byte 3 the version, 4-5 the
 * sequence number (the request id), 6-7 the body length, 8-9 the command, 10-15 zero. The body
 * that follows is the UTF-8 JSON of the command's bean.
 */
public class Header {
    public static final int LENGTH = 16;
    public static final byte[] MAGIC = {'H', 'K', 'R'};
    public static final byte VERSION = 1;

    public byte version;
    public short len;
    public short seq;
    public short cmd;

    public Header(byte version, short len, short seq, short cmd) {
        this.version = version;
        this.len = len;
        this.seq = seq;
        this.cmd = cmd;
    }

    public int getId() {
        return seq;
    }

    public short getBodyLen() {
        return len;
    }

    public short getCmd() {
        return cmd;
    }

    public byte[] toBytes() {
        ByteBuffer buffer = ByteBuffer.allocate(LENGTH);
        buffer.put(MAGIC);
        buffer.put(version);
        buffer.putShort(seq);
        buffer.putShort(len);
        buffer.putShort(cmd);
        return buffer.array();
    }
}
