/*
 * Pairs a service with its offer as two plain strings, stored as set and returned unchanged; each
 * is null until set.
 */
package com.cyretra.pay2.model;

public class ModelOptCommission {
    private String service,offer;

    public String getService() {
        return service;
    }

    public void setService(String service) {
        this.service = service;
    }

    public String getOffer() {
        return offer;
    }

    public void setOffer(String offer) {
        this.offer = offer;
    }
}
