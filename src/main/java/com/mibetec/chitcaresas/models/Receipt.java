/*
 * Holds one receipt's figures and references as private strings, reached through getters and
 * setters that store and return values unchanged.
 */
package com.mibetec.chitcaresas.models;

public class Receipt {
    private String ReceiptId;
    private String Status;
    /**
     * Cash and Cheque are separate fields with no link to ReceiptAmt or Total; each holds only
     * what the caller set.
     */
    private String Cash;
    private String Cheque;
    /**
     * Mode and ReceiptMode are two independent fields, and setting one never changes the other.
     */
    private String Mode;
    private String GroupRef;
    private String ReceiptAmt;
    private String Penalties;
    private String Other;
    /**
     * Total is stored, not summed: ReceiptAmt "500", Penalties "20" and Other "5" leave Total null
     * until setTotal("525") is called.
     */
    private String Total;
    private String ReceiptMode;
    private String EnrolId;
    private String TRNumber;
    private String ToDate;
    private String CollAgentId;

    /**
     * The one-line accessors behave the same as the multi-line ones below: every setter replaces
     * the field with the given reference, null included.
     */
    public String getCollAgentId() { return CollAgentId; }

    public void setCollAgentId(String value) { this.CollAgentId = value; }

    public String getToDate() { return ToDate; }

    public void setToDate(String value) { this.ToDate = value; }

    public String getTRNumber() { return TRNumber; }

    public void setTRNumber(String value) { this.TRNumber = value; }

    public String getEnrolId() { return EnrolId; }

    public void setEnrolId(String value) { this.EnrolId = value; }

    public String getStatus() { return Status; }

    public void setStatus(String value) { this.Status = value; }

    public String getMode() {
        return Mode;
    }

    public void setMode(String value) {
        this.Mode = value;
    }

    public String getGroupRef() {
        return GroupRef;
    }

    public void setGroupRef(String value) {
        this.GroupRef = value;
    }

    public String getReceiptAmt() {
        return ReceiptAmt;
    }

    public void setReceiptAmt(String value) {
        this.ReceiptAmt = value;
    }

    public String getPenalties() {
        return Penalties;
    }

    public void setPenalties(String value) {
        this.Penalties = value;
    }

    public String getOther() {
        return Other;
    }

    public void setOther(String value) {
        this.Other = value;
    }

    public String getCash() {
        return Cash;
    }

    public void setCash(String value) {
        this.Cash = value;
    }

    public String getCheque() {
        return Cheque;
    }

    public void setCheque(String value) {
        this.Cheque = value;
    }

    public String getTotal() {
        return Total;
    }

    public void setTotal(String value) {
        this.Total = value;
    }

    public String getReceiptMode() {
        return ReceiptMode;
    }

    public void setReceiptMode(String value) {
        this.ReceiptMode = value;
    }

    public String getReceiptId() {
        return ReceiptId;
    }

    public void setReceiptId(String value) {
        this.ReceiptId = value;
    }


}
