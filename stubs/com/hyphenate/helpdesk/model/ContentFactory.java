// Stand-in for the Hyphenate (Easemob) customer-service IM SDK: helpdesk.model.ContentFactory.
// A small replacement written from this app's callers.
package com.hyphenate.helpdesk.model;

/** Creates the message contents the chat sends. */
public class ContentFactory {

    /** A new visitor info; the argument is an earlier one to copy, or null. */
    public static VisitorInfo createVisitorInfo(VisitorInfo from) {
        VisitorInfo info = new VisitorInfo();
        if (from != null) {
            info.nickName(from.getNickName()).name(from.getName()).phone(from.getPhone());
        }
        return info;
    }
}
