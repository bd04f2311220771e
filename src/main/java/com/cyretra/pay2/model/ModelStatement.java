/*
 * Holds one entry of eighteen String values with a getter and setter each, and no accessor parses,
 * checks or derives anything. Fields are spread through the class body, some declared after the
 * methods that use them, which Java allows because fields belong to the whole class. Every value
 * is null until set, and amounts, balances and the date stay as the stored text.
 */
package com.cyretra.pay2.model;

public class ModelStatement {
    private String AutoNo;
    /**
     * Type and TransType are separate strings with no link between them, so setting one leaves the
     * other unchanged.
     */
    private String PaymentMode,Type;
    private String TransType;
    private String Amount;
    private String Total_Amount;
    private String CurrentBalance;
    private String Opening_Balance;
    private String Closing_Balance;
    private String Surcharge;

    public String getAutoNo() {
        return AutoNo;
    }

    public void setAutoNo(String autoNo) {
        AutoNo = autoNo;
    }

    /**
     * UserName is read and written here although it is declared further down beside
     * Commission_Amount. Member order in the class body does not matter to methods.
     */
    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    private String Surcharge_Amount;
    private String Commission;
    private String Commission_Amount,UserName;
    private String Remark;
    private String RechargeId;


    public String getPaymentMode() {
        return PaymentMode;
    }

    public void setPaymentMode(String paymentMode) {
        PaymentMode = paymentMode;
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    public String getTransType() {
        return TransType;
    }

    public void setTransType(String transType) {
        TransType = transType;
    }

    public String getAmount() {
        return Amount;
    }

    public void setAmount(String amount) {
        Amount = amount;
    }

    /**
     * Total_Amount is stored on its own and is not computed from Amount, Surcharge_Amount or
     * Commission_Amount. A caller that changes one of these must update the others itself.
     */
    public String getTotal_Amount() {
        return Total_Amount;
    }

    public void setTotal_Amount(String total_Amount) {
        Total_Amount = total_Amount;
    }

    /**
     * CurrentBalance sits beside Opening_Balance and Closing_Balance, and no rule in this class
     * ties the three together.
     */
    public String getCurrentBalance() {
        return CurrentBalance;
    }

    public void setCurrentBalance(String currentBalance) {
        CurrentBalance = currentBalance;
    }

    public String getOpening_Balance() {
        return Opening_Balance;
    }

    public void setOpening_Balance(String opening_Balance) {
        Opening_Balance = opening_Balance;
    }

    public String getClosing_Balance() {
        return Closing_Balance;
    }

    public void setClosing_Balance(String closing_Balance) {
        Closing_Balance = closing_Balance;
    }

    public String getSurcharge() {
        return Surcharge;
    }

    public void setSurcharge(String surcharge) {
        Surcharge = surcharge;
    }

    public String getSurcharge_Amount() {
        return Surcharge_Amount;
    }

    public void setSurcharge_Amount(String surcharge_Amount) {
        Surcharge_Amount = surcharge_Amount;
    }

    public String getCommission() {
        return Commission;
    }

    public void setCommission(String commission) {
        Commission = commission;
    }

    public String getCommission_Amount() {
        return Commission_Amount;
    }

    public void setCommission_Amount(String commission_Amount) {
        Commission_Amount = commission_Amount;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    public String getRechargeId() {
        return RechargeId;
    }

    public void setRechargeId(String rechargeId) {
        RechargeId = rechargeId;
    }
    public String getCreatedDate() {
        return CreatedDate;
    }

    public void setCreatedDate(String createdDate) {
        CreatedDate = createdDate;
    }

    /**
     * CreatedDate is a plain String, so any format is accepted. Sorting by it follows text order,
     * which matches time order only if the stored format sorts that way.
     */
    private String CreatedDate;

    public String getCrDrId() {
        return CrDrId;
    }

    public void setCrDrId(String crDrId) {
        CrDrId = crDrId;
    }

    /**
     * CrDrId, like CreatedDate, is declared after its accessors and starts as null.
     */
    private String CrDrId;

}
