/*
 * Holds one entry of the list returned by the sendMessage call in ApiInterface, with Gson mapping
 * the lowercase JSON keys smsclientid, mobileno and messageformat onto the same-named fields; each
 * value stays null if its key is absent.
 */
package com.mibetec.chitcaresas.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SmsToCustomerModel implements Serializable {
    @SerializedName("smsclientid")
    String smsclientid;
    @SerializedName("mobileno")
    String mobileno;
    @SerializedName("messageformat")
    String messageformat;

    public String getSmsclientid() {
        return smsclientid;
    }

    public void setSmsclientid(String smsclientid) {
        this.smsclientid = smsclientid;
    }

    public String getMobileno() {
        return mobileno;
    }

    public void setMobileno(String mobileno) {
        this.mobileno = mobileno;
    }

    public String getMessageformat() {
        return messageformat;
    }

    public void setMessageformat(String messageformat) {
        this.messageformat = messageformat;
    }
}
