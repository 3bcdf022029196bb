/*
 * Binds the tiku_player property of one TiKuItemQuestionFragment as a writable property reference:
 * reads and writes reach the fragment passed to the constructor, and the name, owner class and
 * getter signature tell reflection which property is wrapped.
 */
package com.lorlezo.module_tiku.fragment

import com.lorlezo.aliyunplayer.widget.VideoPlayer
import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

internal class ShowVideoMessageTikuPlayerRef(fragment: TiKuItemQuestionFragment) :
    MutablePropertyReference0(fragment) {
    override fun get(): Any? {
        return (receiver as TiKuItemQuestionFragment).tiku_player
    }

    /**
     * The cast throws on null or on any value that is not a VideoPlayer.
     */
    override fun set(value: Any?) {
        (receiver as TiKuItemQuestionFragment).tiku_player = value as VideoPlayer
    }

    override val name: String get() {
        return "tiku_player"
    }

    override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(TiKuItemQuestionFragment::class.java)
    }

    /**
     * The getter's JVM descriptor, which along with the owner identifies the property.
     */
    override fun getSignature(): String {
        return "getTiku_player()Lcom/lorlezo/aliyunplayer/widget/VideoPlayer;"
    }
}
