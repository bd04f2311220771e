/*
 * Bundles ten String values, among them a mode, a type, a URL and an id, with one getter and
 * setter each and no logic.
 */
package com.cyretra.pay2.model;

public class ModelGateway {
    /**
     * Every field is plain text that starts as null, including IsActive and the numeric-looking
     * Flat, Perc, Surc, Comm and ValueAmount. Any flag test or arithmetic has to parse the value
     * outside this class.
     */
    private String PaymentMode,Payment_Type,Url,Payment_Gateway_Id,IsActive,Flat,Perc,Surc,Comm,ValueAmount;

    /**
     * IsActive is a String rather than a boolean, so the caller decides how to test it and must
     * handle a null value.
     */
    public String getIsActive() {
        return IsActive;
    }

    public void setIsActive(String isActive) {
        IsActive = isActive;
    }

    public String getFlat() {
        return Flat;
    }

    public void setFlat(String flat) {
        Flat = flat;
    }

    public String getPerc() {
        return Perc;
    }

    public void setPerc(String perc) {
        Perc = perc;
    }

    public String getSurc() {
        return Surc;
    }

    public void setSurc(String surc) {
        Surc = surc;
    }

    public String getComm() {
        return Comm;
    }

    public void setComm(String comm) {
        Comm = comm;
    }

    public String getValueAmount() {
        return ValueAmount;
    }

    public void setValueAmount(String valueAmount) {
        ValueAmount = valueAmount;
    }

    public String getPaymentMode() {
        return PaymentMode;
    }

    public void setPaymentMode(String paymentMode) {
        PaymentMode = paymentMode;
    }

    public String getPayment_Type() {
        return Payment_Type;
    }

    public void setPayment_Type(String payment_Type) {
        Payment_Type = payment_Type;
    }

    public String getUrl() {
        return Url;
    }

    /**
     * The Url is stored as given, with no format check.
     */
    public void setUrl(String url) {
        Url = url;
    }

    public String getPayment_Gateway_Id() {
        return Payment_Gateway_Id;
    }

    public void setPayment_Gateway_Id(String payment_Gateway_Id) {
        Payment_Gateway_Id = payment_Gateway_Id;
    }
}
