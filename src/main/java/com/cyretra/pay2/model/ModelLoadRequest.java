/*
 * Holds nine String values with one getter and setter each. The field set matches ModelTopup
 * member for member, but the two classes are unrelated types, so one cannot be passed where the
 * other is expected.
 */
package com.cyretra.pay2.model;

public class ModelLoadRequest {
    private String AutoNo;

    public String getAutoNo() {
        return AutoNo;
    }

    public void setAutoNo(String autoNo) {
        AutoNo = autoNo;
    }

    /**
     * These fields are declared after the AutoNo accessors but are still ordinary class members,
     * so their position has no effect. All of them start as null.
     */
    private String PaymentMode,CreditType;
    private String PaymentType;
    /**
     * Amount is text, so a value such as "100.50" must be parsed before it can be summed. Nothing
     * here rejects a non-numeric value.
     */
    private String Amount;
    private String Status;
    private String TransId;
    private String CreatedDate;
    public String getPaymentMode() {
        return PaymentMode;
    }

    public void setPaymentMode(String paymentMode) {
        PaymentMode = paymentMode;
    }
    public String getCreditType() {
        return CreditType;
    }

    public void setCreditType(String creditType) {
        CreditType = creditType;
    }

    public String getPaymentType() {
        return PaymentType;
    }

    public void setPaymentType(String paymentType) {
        PaymentType = paymentType;
    }

    public String getAmount() {
        return Amount;
    }

    public void setAmount(String amount) {
        Amount = amount;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getTransId() {
        return TransId;
    }

    public void setTransId(String transId) {
        TransId = transId;
    }

    public String getCreatedDate() {
        return CreatedDate;
    }

    public void setCreatedDate(String createdDate) {
        CreatedDate = createdDate;
    }
}
