/*
 * Carries twelve String values, one creation date and eleven balance or amount values, each with a
 * plain getter and setter and nothing else. No method parses, checks or computes anything. Each
 * value is kept exactly as the text the caller stored, and reads null until its setter is called.
 */
package com.cyretra.pay2.model;

public class ModelDailyStatement {
    /**
     * All twelve fields share one declaration and start as null. The capitalised, underscored
     * field names carry into the accessor names, so the getter for Opening_Balance is
     * getOpening_Balance and not the usual camel case.
     */
    private String CreatedDate,Opening_Balance,Wallet,Revert,Recharge,Refund,WithDrawal,Closing_Balance,Surcharge_AmountP,
            Surcharge_AmountM,Commission_AmountP,Commission_AmountM;

    public String getCreatedDate() {
        return CreatedDate;
    }

    public void setCreatedDate(String createdDate) {
        CreatedDate = createdDate;
    }

    /**
     * Opening and closing balances are independent strings, and nothing here derives one from the
     * other. A caller that changes Wallet, Revert, Recharge, Refund or WithDrawal must also set
     * Closing_Balance itself.
     */
    public String getOpening_Balance() {
        return Opening_Balance;
    }

    public void setOpening_Balance(String opening_Balance) {
        Opening_Balance = opening_Balance;
    }

    public String getWallet() {
        return Wallet;
    }

    public void setWallet(String wallet) {
        Wallet = wallet;
    }

    public String getRevert() {
        return Revert;
    }

    public void setRevert(String revert) {
        Revert = revert;
    }

    public String getRecharge() {
        return Recharge;
    }

    public void setRecharge(String recharge) {
        Recharge = recharge;
    }

    public String getRefund() {
        return Refund;
    }

    public void setRefund(String refund) {
        Refund = refund;
    }

    public String getWithDrawal() {
        return WithDrawal;
    }

    public void setWithDrawal(String withDrawal) {
        WithDrawal = withDrawal;
    }

    public String getClosing_Balance() {
        return Closing_Balance;
    }

    public void setClosing_Balance(String closing_Balance) {
        Closing_Balance = closing_Balance;
    }

    /**
     * Each P and M pair of surcharge and commission values is two separate fields with independent
     * setters, and no code here keeps a pair consistent.
     */
    public String getSurcharge_AmountP() {
        return Surcharge_AmountP;
    }

    public void setSurcharge_AmountP(String surcharge_AmountP) {
        Surcharge_AmountP = surcharge_AmountP;
    }

    public String getCommission_AmountP() {
        return Commission_AmountP;
    }

    public void setCommission_AmountP(String commission_AmountP) {
        Commission_AmountP = commission_AmountP;
    }

    public String getCommission_AmountM() {
        return Commission_AmountM;
    }

    public void setCommission_AmountM(String commission_AmountM) {
        Commission_AmountM = commission_AmountM;
    }

    public String getSurcharge_AmountM() {
        return Surcharge_AmountM;
    }

    public void setSurcharge_AmountM(String surcharge_AmountM) {
        Surcharge_AmountM = surcharge_AmountM;
    }
}
