package com.hikvision.router.network.net.bean;

/**
 * What MessageParser makes of a reply body. Every reply of the socket protocol is a
 * BaseProtoBufParser.
 */
public class BaseResult {
}
