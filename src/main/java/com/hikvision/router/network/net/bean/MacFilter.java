package com.hikvision.router.network.net.bean;

import java.util.ArrayList;
import java.util.List;

/** The MAC filter: mode 0 is a black list of the rules. */
public class MacFilter extends BaseBody {
    public int mode;
    public List<MacRule> rules = new ArrayList<>();

    public static class MacRule {
        public String name = "";
        public String ethaddr = "";
    }
}
