package com.hikvision.router.network.net.bean;

/** The mesh login: the password only (the device's serial number). */
public class Login extends BaseBody {
    public String password = "";

    public void setPassword(String password) {
        this.password = password;
    }
}
