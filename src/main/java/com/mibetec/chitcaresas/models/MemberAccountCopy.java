/*
 * Holds one set of account figures for an enrolment. Instalment amount, dividends, payable, paid,
 * net due, penalty, charges and SubAmt are ints, held alongside string identifiers, a name, a date
 * and AdjInst, each with a plain getter and setter.
 */
package com.mibetec.chitcaresas.models;

public class MemberAccountCopy {
    String EnrolID;
    String Run_Inst;
    /**
     * int fields start at 0, so an unset amount cannot be told apart from a real zero, while the
     * String fields start as null.
     */
    int PaidUpTo;
    int Inst_Amt;
    int Paid_Dividend;
    int Dividend;
    int Payble;
    int Paid;
    /**
     * NetDue is not derived here from Payble, Paid, Dividend or Penalty; whatever the caller sets
     * is returned, even if it disagrees with those fields.
     */
    int NetDue;
    int Penalty;
    int Charges;
    String PersonName;
    String Date;
    int SubAmt;
    String AdjInst;

    public String getEnrolID() {
        return EnrolID;
    }

    public void setEnrolID(String value) {
        this.EnrolID = value;
    }

    public String getRun_Inst() {
        return Run_Inst;
    }

    public void setRun_Inst(String value) {
        this.Run_Inst = value;
    }

    /**
     * PaidUpTo is an int here but a String in InstalmentsModel, so copying between the two needs
     * Integer.parseInt or String.valueOf.
     */
    public int getPaidUpTo() {
        return PaidUpTo;
    }

    public void setPaidUpTo(int value) {
        this.PaidUpTo = value;
    }

    public int getInst_Amt() {
        return Inst_Amt;
    }

    public void setInst_Amt(int value) {
        this.Inst_Amt = value;
    }

    public int getPaid_Dividend() {
        return Paid_Dividend;
    }

    public void setPaid_Dividend(int value) {
        this.Paid_Dividend = value;
    }

    public int getDividend() {
        return Dividend;
    }

    public void setDividend(int value) {
        this.Dividend = value;
    }

    public int getPayble() {
        return Payble;
    }

    public void setPayble(int value) {
        this.Payble = value;
    }

    public int getPaid() {
        return Paid;
    }

    public void setPaid(int value) {
        this.Paid = value;
    }

    public int getNetDue() {
        return NetDue;
    }

    public void setNetDue(int value) {
        this.NetDue = value;
    }
    public int getPenalty() {
        return Penalty;
    }

    public void setPenalty(int value) {
        this.Penalty = value;
    }
    /**
     * SubAmt is independent of Inst_Amt and Paid, and no setter updates another field.
     */
    public int getSubAmt() {
        return SubAmt;
    }

    public void setSubAmt(int value) {
        this.SubAmt = value;
    }

    public int getCharges() {
        return Charges;
    }

    public void setCharges(int value) {
        this.Charges = value;
    }
    public String getPersonName() {
        return PersonName;
    }

    public void setPersonName(String value) {
        this.PersonName = value;
    }
    public String getDate() {
        return Date;
    }

    public void setDate(String value) {
        this.Date = value;
    }
    public String getAdjInst() {
        return AdjInst;
    }

    public void setAdjInst(String value) {
        this.AdjInst = value;
    }

}
