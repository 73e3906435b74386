package hik.wireless.baseapi.entity;

public class SecurityCheck {

    /**
     * SafeCheckCfg : {"safeCheckLevel":1,"authPwdSta":1,"ddosAttackSta":1,"dnsHijackSta":1,"wifiPwdSta":100}
     * safeCheckLevel 安全级别  0 低  1 中  2 高
     * authPwdSta 后台账号密码强度 0 简单 1 中等 2 强
     * ddosAttackSta DDos攻击检测 0 正常   1  超标
     * dnsHijackSta DNS劫持隔离 0 正常   1  超标
     * wifiPwdSta WiFi密码检测 100 正常   500  超标
     */

    public SafeCheckCfgBean SafeCheckCfg;

    public static class SafeCheckCfgBean {
        public int safeCheckLevel;
        public int authPwdSta;
        public int ddosAttackSta;
        public int dnsHijackSta;
        /**
         * Uses 100 for normal and 500 for over the limit, unlike the 0 and 1 codes of the other
         * status fields.
         */
        public int wifiPwdSta;
    }
}
