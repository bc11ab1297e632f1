/*
 * Holds one receipt record as Gson reads it from JSON, and is the response type of the
 * getReceiptDetails call in ApiInterface. Each field carries a @SerializedName with its JSON key,
 * so Gson fills the fields directly and never calls the getters or setters, which exist for the
 * app's own code. Most values, amounts and dates included, stay as text; three values are int, and
 * the installment rows arrive as a nested list. Implementing Serializable lets a whole instance go
 * through Java serialization, which succeeds only if the list and its elements are serializable
 * too.
 */
package com.mibetec.chitcaresas.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * The fields have default access, so other classes in the models package can read or change them
 * directly as well as through the accessors, and nothing validates either path.
 */
public class ReceiptDetailsModel implements Serializable {
    /**
     * Here each key equals the field name, so the annotation is what keeps the JSON mapping stable
     * if a field is renamed; a key absent from the response leaves a String field null.
     */
    @SerializedName("ReceiptId")
    String ReceiptId;
    @SerializedName("ReceiptType")
    String ReceiptType;
    @SerializedName("BranchId")
    String BranchId;
    @SerializedName("EnrollmentId")
    String EnrollmentId;
    @SerializedName("EmployeeId")
    String EmployeeId;
    @SerializedName("ReceiptSeries")
    String ReceiptSeries;
    @SerializedName("ReceiptNo")
    String ReceiptNo;
    /**
     * Dates are held as the raw text from the response; no parsing or format check happens in this
     * class, so callers that compare or display them must parse the text themselves.
     */
    @SerializedName("ReceiptDate")
    String ReceiptDate;
    @SerializedName("ReceiptMode")
    String ReceiptMode;
    @SerializedName("TempReceiptDate")
    String TempReceiptDate;
    @SerializedName("TempReceiptSeries")
    String TempReceiptSeries;
    @SerializedName("TempReceiptNo")
    String TempReceiptNo;
    /**
     * Amounts such as this one are Strings: Gson stores a JSON number as its literal text, so 1500
     * becomes "1500", and code doing arithmetic must parse the value and handle null when the key
     * is missing.
     */
    @SerializedName("SubscriptionAmt")
    String SubscriptionAmt;
    /**
     * InstallmentFrom and InstallmentTo are text as well, so putting them in order needs a numeric
     * parse; comparing the strings would put "10" before "9".
     */
    @SerializedName("InstallmentFrom")
    String InstallmentFrom;
    @SerializedName("InstallmentTo")
    String InstallmentTo;
    @SerializedName("Arrears")
    String Arrears;
    @SerializedName("Future")
    String Future;
    @SerializedName("Discount")
    String Discount;
    @SerializedName("AdjactmentID")
    String AdjactmentID;
    @SerializedName("AccountId")
    String AccountId;
    @SerializedName("Narration")
    String Narration;
    @SerializedName("ChrageAmount")
    String ChrageAmount;
    @SerializedName("ReceiptAmtStatus")
    String ReceiptAmtStatus;
    @SerializedName("ReceiptCancelStatus")
    String ReceiptCancelStatus;
    @SerializedName("Reason")
    String Reason;
    @SerializedName("CancelDate")
    String CancelDate;
    @SerializedName("POSUpdate")
    String POSUpdate;
    @SerializedName("SCId")
    String SCId;
    @SerializedName("ReceiptAmt")
    String ReceiptAmt;
    @SerializedName("EnrolPos")
    String EnrolPos;
    @SerializedName("LastPaidDate")
    String LastPaidDate;
    /**
     * Unlike the amounts, this field, NetDue and PenaltyAmt are int: a missing key leaves 0 rather
     * than null, so absent and zero read the same, and a fractional value such as 12.5 makes Gson
     * fail the whole parse.
     */
    @SerializedName("LessAtCr")
    int LessAtCr;
    @SerializedName("NetDue")
    int NetDue;
    @SerializedName("AdvanceAmt")
    String AdvanceAmt;
    @SerializedName("FutureAmt")
    String FutureAmt;
    @SerializedName("PenaltyAmt")
    int PenaltyAmt;
    @SerializedName("DFDCharges")
    String DFDCharges;
    @SerializedName("BankCharges")
    String BankCharges;
    @SerializedName("INCCharges")
    String INCCharges;
    @SerializedName("VerifiCharges")
    String VerifiCharges;
    @SerializedName("EnrollFee")
    String EnrollFee;
    @SerializedName("OthersCharges")
    String OthersCharges;
    @SerializedName("InstAdjustType")
    String InstAdjustType;
    @SerializedName("InstAdjustValue")
    String InstAdjustValue;
    @SerializedName("PaymentType")
    String PaymentType;
    @SerializedName("Payable")
    String Payable;
    @SerializedName("Paid")
    String Paid;
    @SerializedName("PaidUpto")
    String PaidUpto;
    @SerializedName("ChequeDetails")
    String ChequeDetails;
    /**
     * CreatedBy and ModifiedBy are copied from the response like every other field; nothing in
     * this class fills them in on its own.
     */
    @SerializedName("CreatedBy")
    String CreatedBy;
    @SerializedName("ModifiedBy")
    String ModifiedBy;

    /**
     * The JSON key Installments differs from the field name, so this annotation is required for
     * Gson to fill the list; a response without that key leaves it null, not empty.
     */
    @SerializedName("Installments")
    List<InstalmentsModel>instalmentsModelList;


    /**
     * The getters and setters below only read or write the matching field, with no conversion or
     * checks.
     */
    public String getReceiptId() {
        return ReceiptId;
    }

    public void setReceiptId(String receiptId) {
        ReceiptId = receiptId;
    }

    public String getReceiptType() {
        return ReceiptType;
    }

    public void setReceiptType(String receiptType) {
        ReceiptType = receiptType;
    }

    public String getBranchId() {
        return BranchId;
    }

    public void setBranchId(String branchId) {
        BranchId = branchId;
    }

    public String getEnrollmentId() {
        return EnrollmentId;
    }

    public void setEnrollmentId(String enrollmentId) {
        EnrollmentId = enrollmentId;
    }

    public String getEmployeeId() {
        return EmployeeId;
    }

    public void setEmployeeId(String employeeId) {
        EmployeeId = employeeId;
    }

    public String getReceiptSeries() {
        return ReceiptSeries;
    }

    public void setReceiptSeries(String receiptSeries) {
        ReceiptSeries = receiptSeries;
    }

    public String getReceiptNo() {
        return ReceiptNo;
    }

    public void setReceiptNo(String receiptNo) {
        ReceiptNo = receiptNo;
    }

    public String getReceiptDate() {
        return ReceiptDate;
    }

    public void setReceiptDate(String receiptDate) {
        ReceiptDate = receiptDate;
    }

    public String getReceiptMode() {
        return ReceiptMode;
    }

    public void setReceiptMode(String receiptMode) {
        ReceiptMode = receiptMode;
    }

    public String getTempReceiptDate() {
        return TempReceiptDate;
    }

    public void setTempReceiptDate(String tempReceiptDate) {
        TempReceiptDate = tempReceiptDate;
    }

    public String getTempReceiptSeries() {
        return TempReceiptSeries;
    }

    public void setTempReceiptSeries(String tempReceiptSeries) {
        TempReceiptSeries = tempReceiptSeries;
    }

    public String getTempReceiptNo() {
        return TempReceiptNo;
    }

    public void setTempReceiptNo(String tempReceiptNo) {
        TempReceiptNo = tempReceiptNo;
    }

    public String getSubscriptionAmt() {
        return SubscriptionAmt;
    }

    public void setSubscriptionAmt(String subscriptionAmt) {
        SubscriptionAmt = subscriptionAmt;
    }

    public String getInstallmentFrom() {
        return InstallmentFrom;
    }

    public void setInstallmentFrom(String installmentFrom) {
        InstallmentFrom = installmentFrom;
    }

    public String getInstallmentTo() {
        return InstallmentTo;
    }

    public void setInstallmentTo(String installmentTo) {
        InstallmentTo = installmentTo;
    }

    public String getArrears() {
        return Arrears;
    }

    public void setArrears(String arrears) {
        Arrears = arrears;
    }

    public String getFuture() {
        return Future;
    }

    public void setFuture(String future) {
        Future = future;
    }

    public String getDiscount() {
        return Discount;
    }

    public void setDiscount(String discount) {
        Discount = discount;
    }

    public String getAdjactmentID() {
        return AdjactmentID;
    }

    public void setAdjactmentID(String adjactmentID) {
        AdjactmentID = adjactmentID;
    }

    public String getAccountId() {
        return AccountId;
    }

    public void setAccountId(String accountId) {
        AccountId = accountId;
    }

    public String getNarration() {
        return Narration;
    }

    public void setNarration(String narration) {
        Narration = narration;
    }

    public String getChrageAmount() {
        return ChrageAmount;
    }

    public void setChrageAmount(String chrageAmount) {
        ChrageAmount = chrageAmount;
    }

    public String getReceiptAmtStatus() {
        return ReceiptAmtStatus;
    }

    public void setReceiptAmtStatus(String receiptAmtStatus) {
        ReceiptAmtStatus = receiptAmtStatus;
    }

    public String getReceiptCancelStatus() {
        return ReceiptCancelStatus;
    }

    public void setReceiptCancelStatus(String receiptCancelStatus) {
        ReceiptCancelStatus = receiptCancelStatus;
    }

    public String getReason() {
        return Reason;
    }

    public void setReason(String reason) {
        Reason = reason;
    }

    public String getCancelDate() {
        return CancelDate;
    }

    public void setCancelDate(String cancelDate) {
        CancelDate = cancelDate;
    }

    public String getPOSUpdate() {
        return POSUpdate;
    }

    /**
     * The parameter shares the field's name here, so this. is needed; without it the assignment
     * would write the parameter to itself and leave the field unchanged.
     */
    public void setPOSUpdate(String POSUpdate) {
        this.POSUpdate = POSUpdate;
    }

    public String getSCId() {
        return SCId;
    }

    /**
     * Same this. rule as in setPOSUpdate, since the parameter hides the field.
     */
    public void setSCId(String SCId) {
        this.SCId = SCId;
    }

    public String getReceiptAmt() {
        return ReceiptAmt;
    }

    public void setReceiptAmt(String receiptAmt) {
        ReceiptAmt = receiptAmt;
    }

    public String getEnrolPos() {
        return EnrolPos;
    }

    public void setEnrolPos(String enrolPos) {
        EnrolPos = enrolPos;
    }

    public String getLastPaidDate() {
        return LastPaidDate;
    }

    public void setLastPaidDate(String lastPaidDate) {
        LastPaidDate = lastPaidDate;
    }

    /**
     * Returns 0 when the response had no LessAtCr key, as an int field cannot be null.
     */
    public int getLessAtCr() {
        return LessAtCr;
    }

    public void setLessAtCr(int lessAtCr) {
        LessAtCr = lessAtCr;
    }

    public int getNetDue() {
        return NetDue;
    }

    public void setNetDue(int netDue) {
        NetDue = netDue;
    }

    public String getAdvanceAmt() {
        return AdvanceAmt;
    }

    public void setAdvanceAmt(String advanceAmt) {
        AdvanceAmt = advanceAmt;
    }

    public String getFutureAmt() {
        return FutureAmt;
    }

    public void setFutureAmt(String futureAmt) {
        FutureAmt = futureAmt;
    }

    public int getPenaltyAmt() {
        return PenaltyAmt;
    }

    public void setPenaltyAmt(int penaltyAmt) {
        PenaltyAmt = penaltyAmt;
    }

    public String getDFDCharges() {
        return DFDCharges;
    }

    /**
     * As with setPOSUpdate, this. is required because the parameter hides the field.
     */
    public void setDFDCharges(String DFDCharges) {
        this.DFDCharges = DFDCharges;
    }

    public String getBankCharges() {
        return BankCharges;
    }

    public void setBankCharges(String bankCharges) {
        BankCharges = bankCharges;
    }

    public String getINCCharges() {
        return INCCharges;
    }

    /**
     * The parameter again hides the field, so this. selects the field.
     */
    public void setINCCharges(String INCCharges) {
        this.INCCharges = INCCharges;
    }

    public String getVerifiCharges() {
        return VerifiCharges;
    }

    public void setVerifiCharges(String verifiCharges) {
        VerifiCharges = verifiCharges;
    }

    public String getEnrollFee() {
        return EnrollFee;
    }

    public void setEnrollFee(String enrollFee) {
        EnrollFee = enrollFee;
    }

    public String getOthersCharges() {
        return OthersCharges;
    }

    public void setOthersCharges(String othersCharges) {
        OthersCharges = othersCharges;
    }

    public String getInstAdjustType() {
        return InstAdjustType;
    }

    public void setInstAdjustType(String instAdjustType) {
        InstAdjustType = instAdjustType;
    }

    public String getInstAdjustValue() {
        return InstAdjustValue;
    }

    public void setInstAdjustValue(String instAdjustValue) {
        InstAdjustValue = instAdjustValue;
    }

    public String getPaymentType() {
        return PaymentType;
    }

    public void setPaymentType(String paymentType) {
        PaymentType = paymentType;
    }

    public String getPayable() {
        return Payable;
    }

    public void setPayable(String payable) {
        Payable = payable;
    }

    public String getPaid() {
        return Paid;
    }

    public void setPaid(String paid) {
        Paid = paid;
    }

    public String getPaidUpto() {
        return PaidUpto;
    }

    public void setPaidUpto(String paidUpto) {
        PaidUpto = paidUpto;
    }

    public String getChequeDetails() {
        return ChequeDetails;
    }

    public void setChequeDetails(String chequeDetails) {
        ChequeDetails = chequeDetails;
    }

    public String getCreatedBy() {
        return CreatedBy;
    }

    public void setCreatedBy(String createdBy) {
        CreatedBy = createdBy;
    }

    public String getModifiedBy() {
        return ModifiedBy;
    }

    public void setModifiedBy(String modifiedBy) {
        ModifiedBy = modifiedBy;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it are seen by every
     * holder of this object; it may be null as noted on the field.
     */
    public List<InstalmentsModel> getInstalmentsModelList() {
        return instalmentsModelList;
    }

    /**
     * Stores the caller's list reference as is, so later changes to that list show up here, and
     * passing null clears the installments.
     */
    public void setInstalmentsModelList(List<InstalmentsModel> instalmentsModelList) {
        this.instalmentsModelList = instalmentsModelList;
    }
}
