/*
 * Carries the controller's capability flags and limits as public fields, each with one getter and
 * one setter that only store or return the value. Boolean fields default to false and int fields
 * to 0, so a capability that was never set reads as unsupported or as zero.
 */
package hik.wireless.baseapi.entity.acap;

/**
 * AC 能力
 */
public class ACCap {
    /**
     * 是否支持AP 对频
     */
    public boolean isSupportFitAP;
    /**
     * AP 最大注册数量
     */
    public int APMaxNum;
    /**
     * AP 一键重启
     */
    public boolean isSupportAPReboot;
    /**
     * AP 升级
     */
    public boolean isSupportAPUpgrade;

    /**
     * 是否支持AP 组
     */
    public boolean isSupportAPGroup;


    /**
     * AC 是否支持wifi优化
     */
    public boolean isSupportWifiOptimize;

    /**
     * AP 注册数量
     */
    public int APLicensesNum;

    /**
     * 最多连接终端数
     */
    public int terminalMaxNum;

    /**
     * web jump format
     */
    public String webJumpFormat;

    /**
     * APMaxNum and APLicensesNum are separate fields; nothing here relates them or checks that one
     * stays within the other.
     */
    public int getAPLicensesNum() {
        return APLicensesNum;
    }

    public int getAPMaxNum() {
        return APMaxNum;
    }

    public int getTerminalMaxNum() {
        return terminalMaxNum;
    }

    /**
     * Returned as stored, so it is null when never set.
     */
    public String getWebJumpFormat() {
        return webJumpFormat;
    }

    /**
     * Accessors for every isSupport field except isSupportFitAP repeat the prefix
     * (isIsSupportAPGroup, setIsSupportAPGroup), so bean introspection sees property names such as
     * isSupportAPGroup.
     */
    public boolean isIsSupportAPGroup() {
        return isSupportAPGroup;
    }

    public boolean isIsSupportAPReboot() {
        return isSupportAPReboot;
    }

    public boolean isIsSupportAPUpgrade() {
        return isSupportAPUpgrade;
    }

    public boolean isIsSupportWifiOptimize() {
        return isSupportWifiOptimize;
    }

    /**
     * isSupportFitAP uses the pair isSupportFitAP and setSupportFitAP instead, so bean
     * introspection names this property supportFitAP, unlike its siblings.
     */
    public boolean isSupportFitAP() {
        return isSupportFitAP;
    }

    public void setAPLicensesNum(int APLicensesNum) {
        this.APLicensesNum = APLicensesNum;
    }

    public void setAPMaxNum(int APMaxNum) {
        this.APMaxNum = APMaxNum;
    }

    public void setIsSupportAPGroup(boolean isSupportAPGroup) {
        this.isSupportAPGroup = isSupportAPGroup;
    }

    public void setIsSupportAPReboot(boolean isSupportAPReboot) {
        this.isSupportAPReboot = isSupportAPReboot;
    }

    public void setIsSupportAPUpgrade(boolean isSupportAPUpgrade) {
        this.isSupportAPUpgrade = isSupportAPUpgrade;
    }

    public void setIsSupportWifiOptimize(boolean isSupportWifiOptimize) {
        this.isSupportWifiOptimize = isSupportWifiOptimize;
    }

    public void setSupportFitAP(boolean supportFitAP) {
        isSupportFitAP = supportFitAP;
    }

    public void setTerminalMaxNum(int terminalMaxNum) {
        this.terminalMaxNum = terminalMaxNum;
    }

    public void setWebJumpFormat(String webJumpFormat) {
        this.webJumpFormat = webJumpFormat;
    }

}
