package com.hikvision.router.network.net.data.protocal.localprotobuf;

import com.hikvision.router.network.net.bean.BaseProtoBufParser;

/**
 * The reply to the Wi-Fi channel optimisation command: only its code is read.
 */
public class BasicInfo extends BaseProtoBufParser {
}
