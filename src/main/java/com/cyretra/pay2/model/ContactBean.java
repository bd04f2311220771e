/*
 * Holds a contact's name and phone number; the number has only a setter, so it cannot be read back
 * from this class.
 */
package com.cyretra.pay2.model;

public class ContactBean {
    private String name,phoneNo;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }
}
