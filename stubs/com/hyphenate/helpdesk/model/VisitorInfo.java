// Stand-in for the Hyphenate (Easemob) customer-service IM SDK: helpdesk.model.VisitorInfo.
// A small replacement written from this app's callers.
package com.hyphenate.helpdesk.model;

/** Visitor details shown to the customer-service agent. */
public class VisitorInfo {

    private String nickName;
    private String name;
    private String phone;

    public VisitorInfo nickName(String nickName) {
        this.nickName = nickName;
        return this;
    }

    public VisitorInfo name(String name) {
        this.name = name;
        return this;
    }

    public VisitorInfo phone(String phone) {
        this.phone = phone;
        return this;
    }

    public String getNickName() {
        return nickName;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }
}
