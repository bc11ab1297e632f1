/*
 * Holds one financial-year row of income and expenses as strings. Nothing computes a difference
 * between them, so any profit figure is left to the caller.
 */
package com.mibetec.chitcaresas.models;

public class PnlDetails {
    String FinancialYear;
    String Income;
    String Expenses;

    public String getFinancialYear() {
        return FinancialYear;
    }

    public void setFinancialYear(String value) {
        this.FinancialYear = value;
    }

    public String getIncome() {
        return Income;
    }

    public void setIncome(String value) {
        this.Income = value;
    }

    public String getExpenses() {
        return Expenses;
    }

    public void setExpenses(String value) {
        this.Expenses = value;
    }

}
