package com.hikvision.router.network.net.bean.router;

import com.hikvision.router.network.net.bean.BaseBody;

import java.util.ArrayList;
import java.util.List;

/** Speed limits per terminal, in KB/s (-1 = none). */
public class HandQosInfo extends BaseBody {
    public List<HandQosSetInfo.HandQosRule> rule = new ArrayList<>();
}
