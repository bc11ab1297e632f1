/*
 * Holds one person's enrolment row for a group as strings, from identifiers and names to
 * instalment counts and the next auction date. Access is through plain getters and setters, and
 * toString yields only the chit reference.
 */
package com.mibetec.chitcaresas.models;

public class GetPersonAllGroups {
    /**
     * Fields have no access modifier, so other classes in this package can read or write them
     * directly without going through the setters.
     */
    String PersonID;
    String PersonName;
    String EnrollmentID;
    String ChitReference;
    String ChitValue;
    String RunningInst;
    String TotalInstallments;
    String PaidUpto;
    String EnrollPosition;
    String NextAuctionDate;

    public String getPersonID() {
        return PersonID;
    }

    public void setPersonID(String value) {
        this.PersonID = value;
    }

    public String getPersonName() {
        return PersonName;
    }

    public void setPersonName(String value) {
        this.PersonName = value;
    }

    public String getEnrollmentID() {
        return EnrollmentID;
    }

    public void setEnrollmentID(String value) {
        this.EnrollmentID = value;
    }
    public String getChitReference() {
        return ChitReference;
    }

    public void setChitReference(String value) {
        this.ChitReference = value;
    }

    public String getChitValue() {
        return ChitValue;
    }

    public void setChitValue(String value) {
        this.ChitValue = value;
    }
    public String getRunningInst() {
        return RunningInst;
    }

    public void setRunningInst(String value) {
        this.RunningInst = value;
    }
    public String getTotalInstallments() {
        return TotalInstallments;
    }

    public void setTotalInstallments(String value) {
        this.TotalInstallments = value;
    }
    public String getPaidUpto() {
        return PaidUpto;
    }

    public void setPaidUpto(String value) {
        this.PaidUpto = value;
    }
    public String getEnrollPosition() {
        return EnrollPosition;
    }

    public void setEnrollPosition(String value) {
        this.EnrollPosition = value;
    }

    public String getNextAuctionDate() {
        return NextAuctionDate;
    }

    public void setNextAuctionDate(String value) {
        this.NextAuctionDate = value;
    }



    /**
     * toString returns just ChitReference, so string concatenation or any display that relies on
     * toString shows that reference. If it was never set, toString returns null and concatenation
     * prints "null".
     */
    @Override
    public String toString() {
        return ChitReference;
    }
}
