// Stand-in for the Hyphenate (Easemob) customer-service IM SDK: helpdesk.easeui.util.IntentBuilder.
// A small replacement written from this app's callers.
package com.hyphenate.helpdesk.easeui.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.hyphenate.helpdesk.model.VisitorInfo;

/** Builds the intent that opens the customer-service chat screen. */
public class IntentBuilder {

    public static final String EXTRA_IM_NUMBER = "im_number";
    public static final String EXTRA_VISITOR_NICKNAME = "visitor_nickname";
    public static final String EXTRA_VISITOR_NAME = "visitor_name";
    public static final String EXTRA_VISITOR_PHONE = "visitor_phone";

    private final Context context;
    private Class<?> targetClass;
    private VisitorInfo visitorInfo;
    private String serviceIMNumber;
    private Bundle bundle;

    public IntentBuilder(Context context) {
        this.context = context;
    }

    public IntentBuilder setTargetClass(Class<?> targetClass) {
        this.targetClass = targetClass;
        return this;
    }

    public IntentBuilder setVisitorInfo(VisitorInfo visitorInfo) {
        this.visitorInfo = visitorInfo;
        return this;
    }

    public IntentBuilder setServiceIMNumber(String serviceIMNumber) {
        this.serviceIMNumber = serviceIMNumber;
        return this;
    }

    public IntentBuilder setBundle(Bundle bundle) {
        this.bundle = bundle;
        return this;
    }

    public Intent build() {
        Intent intent = new Intent(context, targetClass);
        intent.putExtra(EXTRA_IM_NUMBER, serviceIMNumber);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        if (visitorInfo != null) {
            intent.putExtra(EXTRA_VISITOR_NICKNAME, visitorInfo.getNickName());
            intent.putExtra(EXTRA_VISITOR_NAME, visitorInfo.getName());
            intent.putExtra(EXTRA_VISITOR_PHONE, visitorInfo.getPhone());
        }
        return intent;
    }
}
