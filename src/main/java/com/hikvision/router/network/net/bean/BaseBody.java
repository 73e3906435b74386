package com.hikvision.router.network.net.bean;

/**
 * A reply that carries only the status code (the answer to every set, login and command).
 */
public class BaseBody extends BaseProtoBufParser {
}
