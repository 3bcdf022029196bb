/*
 * Wraps ItemMockaoFragment's tiku_player as a bound mutable property reference. The owner given to
 * the constructor is the receiver that get and set use, and name plus signature identify its
 * getter.
 */
package com.lorlezo.module_tiku.fragment.mockao_exam

import com.lorlezo.aliyunplayer.widget.VideoPlayer
import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

class ShowVideoMessagePlayerReference(owner: ItemMockaoFragment) : MutablePropertyReference0(owner) {

    override val name: String get() = "tiku_player"
    override fun getSignature(): String = "getTiku_player()Lcom/lorlezo/aliyunplayer/widget/VideoPlayer;"
    override fun getOwner(): KDeclarationContainer = Reflection.getOrCreateKotlinClass(ItemMockaoFragment::class.java)

    override fun get(): Any? {
        return (receiver as ItemMockaoFragment).tiku_player
    }

    /**
     * Casting throws when value is null or is not a VideoPlayer.
     */
    override fun set(value: Any?) {
        (receiver as ItemMockaoFragment).tiku_player = value as VideoPlayer
    }
}
