/*
 * Describes one instalment entry mapped from JSON through Gson's @SerializedName keys, and it can
 * also be written with Java serialization.
 */
package com.mibetec.chitcaresas.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape; adding or changing
 * fields makes earlier serialized copies fail to load.
 */
public class InstalmentsModel implements Serializable {
    /**
     * Each key repeats its field name exactly and Gson matches keys case-sensitively, so the JSON
     * must spell them as Installmentno, penality, lessAtCr and so on.
     */
    @SerializedName("Installmentno")
    String Installmentno;
    @SerializedName("InstallmentMonth")
    String InstallmentMonth;
    @SerializedName("Dividend")
    String Dividend;
    /**
     * Amount is an int: a missing key leaves it at 0, and a non-integer value such as 12.5 makes
     * Gson throw during parsing.
     */
    @SerializedName("Amount")
    int Amount;
    @SerializedName("penality")
    String penality;
    @SerializedName("RunningInst")
    String RunningInst;
    @SerializedName("PaidUpTo")
    String PaidUpTo;
    @SerializedName("lessAtCr")
    String lessAtCr;

    public String getInstallmentno() {
        return Installmentno;
    }

    public void setInstallmentno(String value) {
        this.Installmentno = value;
    }

    public String getInstallmentMonth() {
        return InstallmentMonth;
    }

    public void setInstallmentMonth(String value) {
        this.InstallmentMonth = value;
    }

    public String getDividend() {
        return Dividend;
    }

    public void setDividend(String value) {
        this.Dividend = value;
    }

    public int getAmount() {
        return Amount;
    }

    public void setAmount(int value) {
        this.Amount = value;
    }

    public String getPenality() {
        return penality;
    }

    public void setPenality(String penality) {
        this.penality = penality;
    }
    public String getRunningInst() {
        return RunningInst;
    }

    public void setRunningInst(String value) {
        this.RunningInst = value;
    }
    public String getPaidUpTo() {
        return PaidUpTo;
    }

    public void setPaidUpTo(String value) {
        this.PaidUpTo = value;
    }

    public String getLessAtCr() {
        return lessAtCr;
    }

    public void setLessAtCr(String lessAtCr) {
        this.lessAtCr = lessAtCr;
    }

}
