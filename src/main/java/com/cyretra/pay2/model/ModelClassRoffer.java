/*
 * Holds two strings, rs and desc, each stored as given and returned unchanged, with no checks or
 * defaults.
 */
package com.cyretra.pay2.model;

public class ModelClassRoffer {
    private String rs,desc;

    public String getRs() {
        return rs;
    }

    public void setRs(String rs) {
        this.rs = rs;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
