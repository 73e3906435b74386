package com.hikvision.router.network.net.bean;

/**
 * Base of every reply body: the device's status code, 0 on success (18 = the session is gone).
 * SocketClient.parseRespCode reads the code back from toString(), as "resp_code=[n]".
 */
public class BaseProtoBufParser extends BaseResult {
    public int resp_code;

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{resp_code=[" + resp_code + "]}";
    }
}
