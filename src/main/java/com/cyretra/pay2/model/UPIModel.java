/*
 * Holds three String values, Autono, UpiId and User_Name, with plain accessors. UpiId and
 * User_Name are declared after the methods that use them, which Java allows, and all three start
 * as null.
 */
package com.cyretra.pay2.model;

public class UPIModel {
    private String Autono;

    public String getAutono() {
        return Autono;
    }

    public void setAutono(String autono) {
        Autono = autono;
    }

    public String getUpiId() {
        return UpiId;
    }

    public void setUpiId(String upiId) {
        UpiId = upiId;
    }

    public String getUser_Name() {
        return User_Name;
    }

    public void setUser_Name(String user_Name) {
        User_Name = user_Name;
    }

    private  String UpiId;
    private String User_Name;
}
