/*
 * Holds one record of seven text values read from JSON. Each field is bound to its JSON key
 * through Gson's @SerializedName and has a plain getter and setter with no validation or
 * conversion.
 */
package com.mibetec.chitcaresas.models;

import com.google.gson.annotations.SerializedName;

public class AutoList {
    /**
     * The explicit key keeps the JSON binding fixed even if the Java field is renamed; a key
     * missing from the JSON leaves the field null.
     */
    @SerializedName("EnrolId")
    private String EnrolId;
    @SerializedName("SubscriberName")
    private String SubscriberName;
    @SerializedName("GroupRef")
    private String GroupRef;
    @SerializedName("TrNumber")
    private String TrNumber;
    @SerializedName("CollectionAgentId")
    private String CollectionAgentId;
    @SerializedName("Type")
    private String Type;
    @SerializedName("Prefix")
    private String Prefix;

    public String getEnrolId() {
        return EnrolId;
    }

    /**
     * The parameter differs from the field only in case, so this.EnrolId names the field; every
     * setter here stores its argument as given, null included.
     */
    public void setEnrolId(String enrolId) {
        this.EnrolId = enrolId;
    }

    public String getSubscriberName() {
        return SubscriberName;
    }

    public void setSubscriberName(String subscriberName) {
        this.SubscriberName = subscriberName;
    }

    public String getGroupRef() {
        return GroupRef;
    }

    public void setGroupRef(String groupRef) {
        this.GroupRef = groupRef;
    }

    public String getTrNumber() {
        return TrNumber;
    }

    public void setTrNumber(String trNumber) {
        this.TrNumber = trNumber;
    }

    public String getCollectionAgentId() {
        return CollectionAgentId;
    }

    public void setCollectionAgentId(String collectionAgentId) {
        this.CollectionAgentId = collectionAgentId;
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        this.Type = type;
    }

    public String getPrefix() {
        return Prefix;
    }

    public void setPrefix(String prefix) {
        this.Prefix = prefix;
    }
}
