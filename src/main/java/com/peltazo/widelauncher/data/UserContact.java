/*
 * UserContact is a contact entry grouped by a type string and a contact id. Its identity, meaning
 * the key, equals and hashCode, depends only on type and cid, so entries with the same type and
 * cid but different names or phones are treated as duplicates.
 */
package com.peltazo.widelauncher.data;

import java.util.Objects;

public class UserContact {
    String name;
    String type;
    long cid;
    String phone;
    String imageUri;
    long date;
    int count;

    public UserContact(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The character class removes every '-', '|' and '+', so "+1-555-0100" becomes "15550100".
     * Spaces and parentheses are kept. Use getRawPhone to get the stored value unchanged.
     */
    public String getPhone() {
        if(phone == null) return null;
        return phone.replaceAll("[-|+]","");
    }

    public String getRawPhone() {
        return phone;
    }

    public void setRawPhone(String phone) {
        this.phone = phone;
    }

    public long getCid() {
        return cid;
    }

    public void setCid(long cid) {
        this.cid = cid;
    }

    public String getImageUri() {
        return imageUri;
    }

    public void setImageUri(String imageUri) {
        this.imageUri = imageUri;
    }

    public String getType() {
        return type;
    }

    /**
     * The type and cid give the same identity that equals uses; type "sms" with cid 42 yields
     * "sms_42".
     */
    public String getKey() {
        return type + "_" + cid;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        UserContact that = (UserContact) o;
        return cid == that.cid &&
                Objects.equals(type, that.type);
    }

    @Override
    public int hashCode() {
        return Objects.hash(type, cid);
    }

    @Override
    public String toString() {
        return String.format("UserContact - cid : %d name : %s, phone : %s, image : %s", cid, name, phone, imageUri);
    }

    public void setDate(long date) {
        this.date = date;
    }

    public long getDate() {
        return date;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}
