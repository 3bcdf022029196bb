package com.lorlezo.lib_model.bean.tiku

/**
 * One suggestion row on the question-bank search page.
 */
data class ItemTiKuSearchDefaultBean(
        var title: String? = ""
)
