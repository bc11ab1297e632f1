/*
 * Carries one row of bid payable, paid and balance figures for an enrolment and person, all as
 * strings reached through getters and setters.
 */
package com.mibetec.chitcaresas.models;

public class GroupWiseBidPayables {
    String EnrollmentId;
    String PersonName;
    String BidPayable;
    String Paid;
    String Balance;
    String ChitRef;
    String Mode;

    public String getEnrollmentId() {
        return EnrollmentId;
    }

    /**
     * Setters assign without this. because the parameter is named value and shadows no field.
     */
    public void setEnrollmentId(String value) {
        EnrollmentId = value;
    }


    public String getMode() {
        return Mode;
    }

    public void setMode(String value) {
        Mode = value;
    }

    public String getChitRef() {
        return ChitRef;
    }

    public void setChitRef(String value) {
        ChitRef = value;
    }

    public String getPersonName() {
        return PersonName;
    }

    public void setPersonName(String value) {
        PersonName = value;
    }


    public String getBidPayable() {
        return BidPayable;
    }

    public void setBidPayable(String value) {
        BidPayable = value;
    }


    public String getPaid() {
        return Paid;
    }

    public void setPaid(String value) {
        Paid = value;
    }


    public String getBalance() {
        return Balance;
    }

    /**
     * Balance is stored, not computed: with BidPayable "1000" and Paid "400" it stays null until
     * setBalance("600") is called.
     */
    public void setBalance(String value) {
        Balance = value;
    }




}
