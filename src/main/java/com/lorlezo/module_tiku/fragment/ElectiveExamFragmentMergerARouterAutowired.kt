/*
 * Injects the from value into ElectiveExamFragmentMerger when ARouter's inject runs, reading the
 * "from" int from the fragment's arguments, which must be non-null; getInt gives 0 when the key is
 * absent.
 */
package com.lorlezo.module_tiku.fragment

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `ElectiveExamFragmentMerger$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as ElectiveExamFragmentMerger
        substitute.from = substitute.arguments!!.getInt("from")
    }
}
