// Stand-in for the CC live SDK (com.bokecc.sdk.mobile.live): its bundled eventbus.Subscribe.
// A plain stand-in: marks a subscriber method; the app posts through org.greenrobot EventBus.
package com.bokecc.sdk.mobile.live.eventbus;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks an event handler method and the thread it runs on. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Subscribe {
    ThreadMode threadMode() default ThreadMode.POSTING;
}
