/*
 * Wraps a router capability set: one RoutersCapBean of boolean feature flags sits under the
 * RoutersCap field, whose name matches the key in the sample JSON above it. The outer class only
 * stores and returns that bean. The bean stores 33 flags, each with a getter and a setter, plus a
 * toString for logging. Nothing here validates or derives values, so a flag never set stays false,
 * the Java default for boolean fields. No mapping annotations are used, so each field name is the
 * only link to its JSON key, and renaming a field changes the key it is matched against.
 */
package hik.wireless.baseapi.entity;

/**
 * The RoutersCap field is public and also has accessors, so code may use either path, and both
 * reach the same reference.
 */
public class RouterCap {


    /**
     * RoutersCap : {"isSptMesh":true,"isSptSmartQoSCfg":true,"isSptDeviceInfoCfg":true,"isSptMacFilterCfg":true,"isSptMESHNodeCfg":true,"isSptGuestNetworkCfg":true,"isSptParentControlCfg":true,"isSptSwitchWeekPlanCfg":true,"isSptSpeedLimitCfg":true,"isSptIndicatorLightCfg":true,"isSptHighBeltMachineModeCfg":true,"isSptOneClickActivation":true,"isSptWholeFactoryReset":true,"isSptWholeReboot":true,"isSptOneClickConnection":true,"isSptBssParaCfg":true,"isSptRfParaCfg":true,"isSptFamilyGroup":true,"isSptTimeGroup":true,"isSptUserGroup":true,"isSptExtendSsidOn":true,"isSptTermParentControlCfg":true,"isSptMeshNetworking":true,"isSptSsidQuickSetupCfg":true,"isSptSsidSwitchPlanCfg":true,"isSptNATModeInfo":true,"isSptRFUnifiedCfg":true,"isSptGuestNetworkUnifiedCfg":true,"isSptIpAndMacBinding":true,"isSptBssAdvancedCfg":true,"isSptWorkMode":true,"isSptFirewall":true}
     * 路由器能力集
     */

    public RoutersCapBean RoutersCap;

    /**
     * Returns the held bean itself, not a copy, so flags changed through it change this object; it
     * is null until set or filled.
     */
    public RoutersCapBean getRoutersCap() {
        return RoutersCap;
    }

    /**
     * Stores the reference as given, with no null check; a later getRoutersCap call returns this
     * same instance.
     */
    public void setRoutersCap(RoutersCapBean RoutersCap) {
        this.RoutersCap = RoutersCap;
    }

    /**
     * A static nested class, so it can be created and filled without an outer RouterCap instance.
     * Each public boolean is one capability flag, and the comment for isSptMesh describes mesh
     * management support. Getters are named "isIs" plus the capitalized field name, except for the
     * last flag.
     */
    public static class RoutersCapBean {
        /**
         * isSptMesh : true                     支持Mesh管理
         * isSptSmartQoSCfg : true
         * isSptDeviceInfoCfg : true
         * isSptMacFilterCfg : true
         * isSptMESHNodeCfg : true
         * isSptGuestNetworkCfg : true
         * isSptParentControlCfg : true
         * isSptSwitchWeekPlanCfg : true
         * isSptSpeedLimitCfg : true
         * isSptIndicatorLightCfg : true
         * isSptHighBeltMachineModeCfg : true
         * isSptOneClickActivation : true
         * isSptWholeFactoryReset : true
         * isSptWholeReboot : true
         * isSptOneClickConnection : true
         * isSptBssParaCfg : true
         * isSptRfParaCfg : true
         * isSptFamilyGroup : true
         * isSptTimeGroup : true
         * isSptUserGroup : true
         * isSptExtendSsidOn : true
         * isSptTermParentControlCfg : true
         * isSptMeshNetworking : true
         * isSptSsidQuickSetupCfg : true
         * isSptSsidSwitchPlanCfg : true
         * isSptNATModeInfo : true
         * isSptRFUnifiedCfg : true
         * isSptGuestNetworkUnifiedCfg : true
         * isSptIpAndMacBinding : true
         * isSptBssAdvancedCfg : true
         * isSptWorkMode : true
         * isSptFirewall : true
         */

        public boolean isSptMesh;
        /**
         * Like isSptMesh above, every flag here and below is public, so reading the field directly
         * or through its getter gives the same value.
         */
        public boolean isSptSmartQoSCfg;
        public boolean isSptDeviceInfoCfg;
        public boolean isSptMacFilterCfg;
        public boolean isSptMESHNodeCfg;
        /**
         * Separate from isSptGuestNetworkUnifiedCfg further down; nothing here links the two, and
         * each is set on its own.
         */
        public boolean isSptGuestNetworkCfg;
        /**
         * Separate from isSptTermParentControlCfg below; setting one leaves the other unchanged.
         */
        public boolean isSptParentControlCfg;
        public boolean isSptSwitchWeekPlanCfg;
        public boolean isSptSpeedLimitCfg;
        public boolean isSptIndicatorLightCfg;
        public boolean isSptHighBeltMachineModeCfg;
        public boolean isSptOneClickActivation;
        public boolean isSptWholeFactoryReset;
        public boolean isSptWholeReboot;
        public boolean isSptOneClickConnection;
        public boolean isSptBssParaCfg;
        public boolean isSptRfParaCfg;
        public boolean isSptFamilyGroup;
        public boolean isSptTimeGroup;
        public boolean isSptUserGroup;
        public boolean isSptExtendSsidOn;
        public boolean isSptTermParentControlCfg;
        public boolean isSptMeshNetworking;
        public boolean isSptSsidQuickSetupCfg;
        public boolean isSptSsidSwitchPlanCfg;
        public boolean isSptNATModeInfo;
        public boolean isSptRFUnifiedCfg;
        public boolean isSptGuestNetworkUnifiedCfg;
        public boolean isSptIpAndMacBinding;
        public boolean isSptBssAdvancedCfg;
        public boolean isSptWorkMode;
        public boolean isSptFirewall;
        /**
         * Not in the sample JSON in the doc comment above; its getter and setter at the end of the
         * class use a different naming pattern from the rest.
         */
        public boolean isSptGuestSpeedLimitOnHNat;

        /**
         * Under JavaBeans naming this getter describes a property called isSptMesh, because the
         * "is" prefix is stripped only once; the same holds for each isIs... getter below.
         */
        public boolean isIsSptMesh() {
            return isSptMesh;
        }

        /**
         * A plain assignment with no side effects; setIsSptMesh pairs with isIsSptMesh to form the
         * isSptMesh bean property.
         */
        public void setIsSptMesh(boolean isSptMesh) {
            this.isSptMesh = isSptMesh;
        }

        public boolean isIsSptSmartQoSCfg() {
            return isSptSmartQoSCfg;
        }

        public void setIsSptSmartQoSCfg(boolean isSptSmartQoSCfg) {
            this.isSptSmartQoSCfg = isSptSmartQoSCfg;
        }

        public boolean isIsSptDeviceInfoCfg() {
            return isSptDeviceInfoCfg;
        }

        public void setIsSptDeviceInfoCfg(boolean isSptDeviceInfoCfg) {
            this.isSptDeviceInfoCfg = isSptDeviceInfoCfg;
        }

        public boolean isIsSptMacFilterCfg() {
            return isSptMacFilterCfg;
        }

        public void setIsSptMacFilterCfg(boolean isSptMacFilterCfg) {
            this.isSptMacFilterCfg = isSptMacFilterCfg;
        }

        /**
         * The capitals in MESH carry into the accessor names, so a case-sensitive search for
         * "Mesh" will not find isIsSptMESHNodeCfg.
         */
        public boolean isIsSptMESHNodeCfg() {
            return isSptMESHNodeCfg;
        }

        public void setIsSptMESHNodeCfg(boolean isSptMESHNodeCfg) {
            this.isSptMESHNodeCfg = isSptMESHNodeCfg;
        }

        public boolean isIsSptGuestNetworkCfg() {
            return isSptGuestNetworkCfg;
        }

        public void setIsSptGuestNetworkCfg(boolean isSptGuestNetworkCfg) {
            this.isSptGuestNetworkCfg = isSptGuestNetworkCfg;
        }

        public boolean isIsSptParentControlCfg() {
            return isSptParentControlCfg;
        }

        public void setIsSptParentControlCfg(boolean isSptParentControlCfg) {
            this.isSptParentControlCfg = isSptParentControlCfg;
        }

        public boolean isIsSptSwitchWeekPlanCfg() {
            return isSptSwitchWeekPlanCfg;
        }

        public void setIsSptSwitchWeekPlanCfg(boolean isSptSwitchWeekPlanCfg) {
            this.isSptSwitchWeekPlanCfg = isSptSwitchWeekPlanCfg;
        }

        public boolean isIsSptSpeedLimitCfg() {
            return isSptSpeedLimitCfg;
        }

        public void setIsSptSpeedLimitCfg(boolean isSptSpeedLimitCfg) {
            this.isSptSpeedLimitCfg = isSptSpeedLimitCfg;
        }

        public boolean isIsSptIndicatorLightCfg() {
            return isSptIndicatorLightCfg;
        }

        public void setIsSptIndicatorLightCfg(boolean isSptIndicatorLightCfg) {
            this.isSptIndicatorLightCfg = isSptIndicatorLightCfg;
        }

        public boolean isIsSptHighBeltMachineModeCfg() {
            return isSptHighBeltMachineModeCfg;
        }

        public void setIsSptHighBeltMachineModeCfg(boolean isSptHighBeltMachineModeCfg) {
            this.isSptHighBeltMachineModeCfg = isSptHighBeltMachineModeCfg;
        }

        public boolean isIsSptOneClickActivation() {
            return isSptOneClickActivation;
        }

        public void setIsSptOneClickActivation(boolean isSptOneClickActivation) {
            this.isSptOneClickActivation = isSptOneClickActivation;
        }

        public boolean isIsSptWholeFactoryReset() {
            return isSptWholeFactoryReset;
        }

        public void setIsSptWholeFactoryReset(boolean isSptWholeFactoryReset) {
            this.isSptWholeFactoryReset = isSptWholeFactoryReset;
        }

        public boolean isIsSptWholeReboot() {
            return isSptWholeReboot;
        }

        public void setIsSptWholeReboot(boolean isSptWholeReboot) {
            this.isSptWholeReboot = isSptWholeReboot;
        }

        public boolean isIsSptOneClickConnection() {
            return isSptOneClickConnection;
        }

        public void setIsSptOneClickConnection(boolean isSptOneClickConnection) {
            this.isSptOneClickConnection = isSptOneClickConnection;
        }

        public boolean isIsSptBssParaCfg() {
            return isSptBssParaCfg;
        }

        public void setIsSptBssParaCfg(boolean isSptBssParaCfg) {
            this.isSptBssParaCfg = isSptBssParaCfg;
        }

        public boolean isIsSptRfParaCfg() {
            return isSptRfParaCfg;
        }

        public void setIsSptRfParaCfg(boolean isSptRfParaCfg) {
            this.isSptRfParaCfg = isSptRfParaCfg;
        }

        public boolean isIsSptFamilyGroup() {
            return isSptFamilyGroup;
        }

        public void setIsSptFamilyGroup(boolean isSptFamilyGroup) {
            this.isSptFamilyGroup = isSptFamilyGroup;
        }

        public boolean isIsSptTimeGroup() {
            return isSptTimeGroup;
        }

        public void setIsSptTimeGroup(boolean isSptTimeGroup) {
            this.isSptTimeGroup = isSptTimeGroup;
        }

        public boolean isIsSptUserGroup() {
            return isSptUserGroup;
        }

        public void setIsSptUserGroup(boolean isSptUserGroup) {
            this.isSptUserGroup = isSptUserGroup;
        }

        public boolean isIsSptExtendSsidOn() {
            return isSptExtendSsidOn;
        }

        public void setIsSptExtendSsidOn(boolean isSptExtendSsidOn) {
            this.isSptExtendSsidOn = isSptExtendSsidOn;
        }

        public boolean isIsSptTermParentControlCfg() {
            return isSptTermParentControlCfg;
        }

        public void setIsSptTermParentControlCfg(boolean isSptTermParentControlCfg) {
            this.isSptTermParentControlCfg = isSptTermParentControlCfg;
        }

        /**
         * A distinct field from isSptMesh and isSptMESHNodeCfg; each one is set on its own, and
         * none implies another here.
         */
        public boolean isIsSptMeshNetworking() {
            return isSptMeshNetworking;
        }

        public void setIsSptMeshNetworking(boolean isSptMeshNetworking) {
            this.isSptMeshNetworking = isSptMeshNetworking;
        }

        public boolean isIsSptSsidQuickSetupCfg() {
            return isSptSsidQuickSetupCfg;
        }

        public void setIsSptSsidQuickSetupCfg(boolean isSptSsidQuickSetupCfg) {
            this.isSptSsidQuickSetupCfg = isSptSsidQuickSetupCfg;
        }

        public boolean isIsSptSsidSwitchPlanCfg() {
            return isSptSsidSwitchPlanCfg;
        }

        public void setIsSptSsidSwitchPlanCfg(boolean isSptSsidSwitchPlanCfg) {
            this.isSptSsidSwitchPlanCfg = isSptSsidSwitchPlanCfg;
        }

        public boolean isIsSptNATModeInfo() {
            return isSptNATModeInfo;
        }

        public void setIsSptNATModeInfo(boolean isSptNATModeInfo) {
            this.isSptNATModeInfo = isSptNATModeInfo;
        }

        public boolean isIsSptRFUnifiedCfg() {
            return isSptRFUnifiedCfg;
        }

        public void setIsSptRFUnifiedCfg(boolean isSptRFUnifiedCfg) {
            this.isSptRFUnifiedCfg = isSptRFUnifiedCfg;
        }

        public boolean isIsSptGuestNetworkUnifiedCfg() {
            return isSptGuestNetworkUnifiedCfg;
        }

        public void setIsSptGuestNetworkUnifiedCfg(boolean isSptGuestNetworkUnifiedCfg) {
            this.isSptGuestNetworkUnifiedCfg = isSptGuestNetworkUnifiedCfg;
        }

        public boolean isIsSptIpAndMacBinding() {
            return isSptIpAndMacBinding;
        }

        public void setIsSptIpAndMacBinding(boolean isSptIpAndMacBinding) {
            this.isSptIpAndMacBinding = isSptIpAndMacBinding;
        }

        public boolean isIsSptBssAdvancedCfg() {
            return isSptBssAdvancedCfg;
        }

        public void setIsSptBssAdvancedCfg(boolean isSptBssAdvancedCfg) {
            this.isSptBssAdvancedCfg = isSptBssAdvancedCfg;
        }

        public boolean isIsSptWorkMode() {
            return isSptWorkMode;
        }

        public void setIsSptWorkMode(boolean isSptWorkMode) {
            this.isSptWorkMode = isSptWorkMode;
        }

        public boolean isIsSptFirewall() {
            return isSptFirewall;
        }

        public void setIsSptFirewall(boolean isSptFirewall) {
            this.isSptFirewall = isSptFirewall;
        }

        /**
         * This getter has the same name as its field, which Java allows because methods and fields
         * live in separate namespaces. Under JavaBeans naming it describes a property called
         * sptGuestSpeedLimitOnHNat, not isSptGuestSpeedLimitOnHNat as the pattern of the other
         * flags would give.
         */
        public boolean isSptGuestSpeedLimitOnHNat() {
            return isSptGuestSpeedLimitOnHNat;
        }

        /**
         * Assigns without this. because the parameter name sptGuestSpeedLimitOnHNat differs from
         * the field name; no other state changes.
         */
        public void setSptGuestSpeedLimitOnHNat(boolean sptGuestSpeedLimitOnHNat) {
            isSptGuestSpeedLimitOnHNat = sptGuestSpeedLimitOnHNat;
        }

        /**
         * Builds name=value text in declaration order, from isSptMesh through isSptFirewall. For
         * example, a bean with only isSptMesh set gives "RoutersCapBean{isSptMesh=true,
         * isSptSmartQoSCfg=false, ...}", since concatenating a boolean prints the word true or
         * false.
         */
        @Override
        public String toString() {
            return "RoutersCapBean{" +
                    "isSptMesh=" + isSptMesh +
                    ", isSptSmartQoSCfg=" + isSptSmartQoSCfg +
                    ", isSptDeviceInfoCfg=" + isSptDeviceInfoCfg +
                    ", isSptMacFilterCfg=" + isSptMacFilterCfg +
                    ", isSptMESHNodeCfg=" + isSptMESHNodeCfg +
                    ", isSptGuestNetworkCfg=" + isSptGuestNetworkCfg +
                    ", isSptParentControlCfg=" + isSptParentControlCfg +
                    ", isSptSwitchWeekPlanCfg=" + isSptSwitchWeekPlanCfg +
                    ", isSptSpeedLimitCfg=" + isSptSpeedLimitCfg +
                    ", isSptIndicatorLightCfg=" + isSptIndicatorLightCfg +
                    ", isSptHighBeltMachineModeCfg=" + isSptHighBeltMachineModeCfg +
                    ", isSptOneClickActivation=" + isSptOneClickActivation +
                    ", isSptWholeFactoryReset=" + isSptWholeFactoryReset +
                    ", isSptWholeReboot=" + isSptWholeReboot +
                    ", isSptOneClickConnection=" + isSptOneClickConnection +
                    ", isSptBssParaCfg=" + isSptBssParaCfg +
                    ", isSptRfParaCfg=" + isSptRfParaCfg +
                    ", isSptFamilyGroup=" + isSptFamilyGroup +
                    ", isSptTimeGroup=" + isSptTimeGroup +
                    ", isSptUserGroup=" + isSptUserGroup +
                    ", isSptExtendSsidOn=" + isSptExtendSsidOn +
                    ", isSptTermParentControlCfg=" + isSptTermParentControlCfg +
                    ", isSptMeshNetworking=" + isSptMeshNetworking +
                    ", isSptSsidQuickSetupCfg=" + isSptSsidQuickSetupCfg +
                    ", isSptSsidSwitchPlanCfg=" + isSptSsidSwitchPlanCfg +
                    ", isSptNATModeInfo=" + isSptNATModeInfo +
                    ", isSptRFUnifiedCfg=" + isSptRFUnifiedCfg +
                    ", isSptGuestNetworkUnifiedCfg=" + isSptGuestNetworkUnifiedCfg +
                    ", isSptIpAndMacBinding=" + isSptIpAndMacBinding +
                    ", isSptBssAdvancedCfg=" + isSptBssAdvancedCfg +
                    ", isSptWorkMode=" + isSptWorkMode +
                    ", isSptFirewall=" + isSptFirewall +
                    '}';
        }
    }


}
