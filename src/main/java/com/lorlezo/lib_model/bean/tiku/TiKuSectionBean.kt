package com.lorlezo.lib_model.bean.tiku

import com.chad.library.adapter.base.entity.SectionEntity

/**
 * A row of the bank list: either a header with a title or one local bank.
 */
class TiKuSectionBean : SectionEntity<TiKuBean> {

    constructor(isHeader: Boolean, header: String?) : super(isHeader, header)

    constructor(t: TiKuBean?) : super(t)
}
