/*
 * Holds three String values, a service name plus commission and surcharge values, with plain
 * accessors. The two amounts are text that is neither parsed nor checked, so null or empty values
 * pass through unchanged.
 */
package com.cyretra.pay2.model;

public class ModelSerComm {
    private String ServiceName,Commission,Surcharge;

    public String getServiceName() {
        return ServiceName;
    }

    public void setServiceName(String serviceName) {
        ServiceName = serviceName;
    }

    public String getCommission() {
        return Commission;
    }

    public void setCommission(String commission) {
        Commission = commission;
    }

    public String getSurcharge() {
        return Surcharge;
    }

    public void setSurcharge(String surcharge) {
        Surcharge = surcharge;
    }
}
