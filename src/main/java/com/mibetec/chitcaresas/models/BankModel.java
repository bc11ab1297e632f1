/*
 * Carries nine text attributes for one entry, with no annotations, validation or derived values;
 * each field has a getter and setter that store and return it unchanged.
 */
package com.mibetec.chitcaresas.models;

public class BankModel {
    /**
     * Fields have package access, so other classes in this package can read or change them without
     * going through the setters.
     */
    String Id;
    String Name;
    String ImageUrl;
    String PersonId;
    String ChitNo;
    String MaxChitNo;
    String CancelId;
    String GroupId;
    String PersonName;

    public String getId() {
        return Id;
    }

    /**
     * The parameter id differs from the field Id in case, so the bare name Id refers to the field.
     */
    public void setId(String id) {
        Id = id;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getImageUrl() {
        return ImageUrl;
    }

    public void setImageUrl(String imageUrl) {
        ImageUrl = imageUrl;
    }

    public String getPersonId() {
        return PersonId;
    }

    public void setPersonId(String personId) {
        PersonId = personId;
    }

    public String getChitNo() {
        return ChitNo;
    }

    /**
     * Chit numbers are kept as strings, so comparing one with MaxChitNo needs parsing first: as
     * text "10" sorts before "9".
     */
    public void setChitNo(String chitNo) {
        ChitNo = chitNo;
    }

    public String getMaxChitNo() {
        return MaxChitNo;
    }

    public void setMaxChitNo(String maxChitNo) {
        MaxChitNo = maxChitNo;
    }

    public String getCancelId() {
        return CancelId;
    }

    public void setCancelId(String cancelId) {
        CancelId = cancelId;
    }

    public String getGroupId() {
        return GroupId;
    }

    public void setGroupId(String groupId) {
        GroupId = groupId;
    }

    public String getPersonName() {
        return PersonName;
    }

    public void setPersonName(String personName) {
        PersonName = personName;
    }
}
