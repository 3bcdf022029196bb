/*
 * Presents layoutParams of one TiKuItemQuestionFragment as a bound mutable property reference: get
 * returns the fragment's current LinearLayout.LayoutParams, set stores a new one, and the
 * remaining overrides tell reflection which property and class are meant.
 */
package com.lorlezo.module_tiku.fragment

import android.widget.LinearLayout
import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

internal class SelectionClickLayoutParamsRef(fragment: TiKuItemQuestionFragment) :

    MutablePropertyReference0(fragment) {
    override fun get(): Any? {
        return (receiver as TiKuItemQuestionFragment).layoutParams
    }

    /**
     * Passing null or any other layout params type throws at this cast.
     */
    override fun set(value: Any?) {
        (receiver as TiKuItemQuestionFragment).layoutParams = value as LinearLayout.LayoutParams
    }

    override val name: String get() {
        return "layoutParams"
    }

    override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(TiKuItemQuestionFragment::class.java)
    }

    /**
     * The getter's JVM descriptor; with the owner it pins down the property.
     */
    override fun getSignature(): String {
        return "getLayoutParams()Landroid/widget/LinearLayout\$LayoutParams;"
    }
}
