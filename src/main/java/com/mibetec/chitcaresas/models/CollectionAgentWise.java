/*
 * Describes one enrollment's dues for a collection agent: identifiers, the subscriber's name and
 * mobile number, and the amounts Due, Penalty, Others and NetDue held as int while PendingInst and
 * NoticeCharges stay text. Getters and setters store and return values without checks or
 * recalculation.
 */
package com.mibetec.chitcaresas.models;

public class CollectionAgentWise {
    private String EnrollmentId;
    private String GroupRef;
    private String PendingInst;
    /**
     * The int amounts default to 0, so an amount never set cannot be told apart from a real zero.
     */
    private int Due;
    private int Penalty;
    private int Others;
    /**
     * Unlike the other charges this is a String, so adding it to Due or Penalty requires parsing
     * it first.
     */
    private String NoticeCharges;
    /**
     * NetDue is stored on its own; setDue, setPenalty and setOthers never update it, so after Due
     * is set to 500 and Penalty to 50, NetDue still holds whatever was last passed to setNetDue
     * until that is called again.
     */
    private int NetDue;
    private String SubscriberName;
    private String StaffID;
    private String GroupID;
    private String PersonID;
    private String Mode;
    private String MobileNo;

    public String getEnrollmentId() {
        return EnrollmentId;
    }

    public void setEnrollmentId(String enrollmentId) {
        EnrollmentId = enrollmentId;
    }

    public String getGroupRef() {
        return GroupRef;
    }

    public void setGroupRef(String groupRef) {
        GroupRef = groupRef;
    }

    public String getPendingInst() {
        return PendingInst;
    }

    public void setPendingInst(String pendingInst) {
        PendingInst = pendingInst;
    }

    public int getDue() {
        return Due;
    }

    public void setDue(int due) {
        Due = due;
    }

    public int getPenalty() {
        return Penalty;
    }

    public void setPenalty(int penalty) {
        Penalty = penalty;
    }

    public int getOthers() {
        return Others;
    }

    public void setOthers(int others) {
        Others = others;
    }

    public String getNoticeCharges() {
        return NoticeCharges;
    }

    public void setNoticeCharges(String noticeCharges) {
        NoticeCharges = noticeCharges;
    }

    public int getNetDue() {
        return NetDue;
    }

    public void setNetDue(int netDue) {
        NetDue = netDue;
    }

    public String getStaffID() {
        return StaffID;
    }

    public void setStaffID(String staffID) {
        StaffID = staffID;
    }

    public String getGroupID() {
        return GroupID;
    }

    public void setGroupID(String groupID) {
        GroupID = groupID;
    }

    public String getPersonID() {
        return PersonID;
    }

    public void setPersonID(String personID) {
        PersonID = personID;
    }

    public String getMode() {
        return Mode;
    }

    public void setMode(String mode) {
        Mode = mode;
    }

    public String getSubscriberName() {
        return SubscriberName;
    }

    public void setSubscriberName(String subscriberName) {
        SubscriberName = subscriberName;
    }

    public String getMobileNo() {
        return MobileNo;
    }

    public void setMobileNo(String mobileNo) {
        MobileNo = mobileNo;
    }
}
