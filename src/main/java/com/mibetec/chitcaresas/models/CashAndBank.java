/*
 * Stores seven text values for one enrollment, including Mode and the Paid, Balance and BidPayable
 * amounts, behind getters and setters that store and return them unchanged.
 */
package com.mibetec.chitcaresas.models;

public class CashAndBank {
    String EnrollmentId;
    String Mode;
    String ChitRef;
    String PersonName;
    /**
     * Amounts are strings and nothing here links them: setting Paid does not change Balance, and
     * arithmetic needs parsing, which with Integer.parseInt throws NumberFormatException on null
     * or non-numeric text.
     */
    String Paid;
    String Balance;
    String BidPayable;

    public String getEnrollmentId() {
        return EnrollmentId;
    }

    public void setEnrollmentId(String enrollmentId) {
        EnrollmentId = enrollmentId;
    }

    public String getMode() {
        return Mode;
    }

    public void setMode(String mode) {
        Mode = mode;
    }

    public String getChitRef() {
        return ChitRef;
    }

    public void setChitRef(String chitRef) {
        ChitRef = chitRef;
    }

    public String getPersonName() {
        return PersonName;
    }

    public void setPersonName(String personName) {
        PersonName = personName;
    }

    public String getPaid() {
        return Paid;
    }

    public void setPaid(String paid) {
        Paid = paid;
    }

    public String getBalance() {
        return Balance;
    }

    public void setBalance(String balance) {
        Balance = balance;
    }

    public String getBidPayable() {
        return BidPayable;
    }

    public void setBidPayable(String bidPayable) {
        BidPayable = bidPayable;
    }
}
