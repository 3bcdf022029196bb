/*
 * Holds the about-page content: a header image, a footer title, a web_like string and UserAbout
 * entries.
 */
package com.lorlezo.lib_model.bean.personal

data class AboutData(
    val footer_title: String,
    val header_img: String,
    val user_about: List<UserAbout>,
    val web_like: String
)
