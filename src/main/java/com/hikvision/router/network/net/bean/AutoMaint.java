package com.hikvision.router.network.net.bean;

/** Automatic maintenance (a nightly reboot): on or off. */
public class AutoMaint extends BaseBody {
    public boolean status;

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }
}
