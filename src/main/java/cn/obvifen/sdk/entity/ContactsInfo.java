/*
 * Phone, QQ and email contact holder that serializes to one "!"-separated string and parses that
 * format back.
 */
package cn.obvifen.sdk.entity;

/**
 * @Title: ContactsInfo.java
 * @Description: 联系方式
 */

public class ContactsInfo {
    public String phone = "";
    public String qq = "";
    public String email = "";

    public ContactsInfo() {
    }

    public ContactsInfo(String phone, String qq, String email) {
        super();
        this.phone = phone;
        this.qq = qq;
        this.email = email;
    }

    @Override
    public String toString() {
        return "phone:" + this.phone + "!" + "qq:" + this.qq + "!" + "email:"
                + this.email;
    }

    /**
     * Null, empty, or any text that does not split into exactly three parts returns an object
     * whose fields are all "". A "!" inside a value changes the part count and discards the whole
     * string.
     */
    public static ContactsInfo parse(String cont) {
        ContactsInfo cif = new ContactsInfo();
        if (cont != null && !cont.equals("")) {
            String[] information = cont.split("!");
            if (information.length == 3) {
                cif.phone = information[0].replace("phone:", "");
                cif.qq = information[1].replace("qq:", "");
                cif.email = information[2].replace("email:", "");
            }
        }
        return cif;
    }

}
