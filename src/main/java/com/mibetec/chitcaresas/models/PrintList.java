/*
 * Wraps a receipt id, a mode and a print-mobile value that Gson maps by the exact keys in
 * @SerializedName and that Java serialization can write.
 */
package com.mibetec.chitcaresas.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PrintList implements Serializable {
    @SerializedName("ReceiptId")
    private String ReceiptId;
    @SerializedName("Mode")
    private String Mode;
    @SerializedName("PrintMobile")
    private String PrintMobile;

    public String getReceiptId() {
        return ReceiptId;
    }

    public void setReceiptId(String value) {
        this.ReceiptId = value;
    }

    public String getMode() {
        return Mode;
    }

    public void setMode(String value) {
        this.Mode = value;
    }

    public String getPrintMobile() {
        return PrintMobile;
    }

    public void setPrintMobile(String value) {
        this.PrintMobile = value;
    }

    /**
     * toString returns PrintMobile alone, so any display built on toString shows that value, or
     * null if it was never set.
     */
    @Override
    public String toString() {
        return PrintMobile;
    }

}
