/*
 * Binds read and write access for mCourseShopDetailFragment to one CourseBuyFragment instance. get
 * and set cast the stored receiver back to CourseBuyFragment and access the field directly. set
 * casts its argument, so a value of another type throws ClassCastException.
 */
package com.lorlezo.module_course.fragment

import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

// Property reference to CourseBuyFragment.mCourseShopDetailFragment
internal class ShopDetailFragmentGoStudyRef(fragment: CourseBuyFragment)
    : MutablePropertyReference0(fragment) {
    override fun get() = (receiver as CourseBuyFragment).mCourseShopDetailFragment

    override fun set(value: Any?) {
        (receiver as CourseBuyFragment).mCourseShopDetailFragment = value as CourseShopDetailFragment
    }

    override val name: String
        get() = "mCourseShopDetailFragment"

    override fun getOwner(): KDeclarationContainer = Reflection.getOrCreateKotlinClass(CourseBuyFragment::class.java)

    /**
     * The name, owner and getter signature must all describe the same property for reflection to
     * resolve this reference.
     */
    override fun getSignature(): String =
        "getMCourseShopDetailFragment()Lcom/lorlezo/module_course/fragment/CourseShopDetailFragment;"
}
