/*
 * Wraps ItemMockaoFragment's layoutParams as a bound mutable property reference. The owner given
 * to the constructor becomes the receiver, and get and set read and write layoutParams on that
 * receiver.
 */
package com.lorlezo.module_tiku.fragment.mockao_exam

import android.widget.LinearLayout
import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

class SelectionClickLayoutParamsReference(owner: ItemMockaoFragment) : MutablePropertyReference0(owner) {

    override val name: String get() = "layoutParams"
    override fun getSignature(): String = "getLayoutParams()Landroid/widget/LinearLayout\$LayoutParams;"
    override fun getOwner(): KDeclarationContainer = Reflection.getOrCreateKotlinClass(ItemMockaoFragment::class.java)

    override fun get(): Any? {
        return (receiver as ItemMockaoFragment).layoutParams
    }

    /**
     * The cast throws when value is null or is not a LinearLayout.LayoutParams.
     */
    override fun set(value: Any?) {
        (receiver as ItemMockaoFragment).layoutParams = value as LinearLayout.LayoutParams
    }
}
