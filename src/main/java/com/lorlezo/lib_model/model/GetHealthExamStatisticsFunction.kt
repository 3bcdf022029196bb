/*
 * Maps a BaseObjectDto<StatisticsData> to an Observable<StatisticsData>. Its apply uses a block
 * body but, like the expression-bodied siblings, only returns WebManager.flatResult of its
 * argument.
 */
package com.lorlezo.lib_model.model

import com.lorlezo.lib_model.bean.BaseObjectDto
import com.lorlezo.lib_model.bean.find.StatisticsData
import com.lorlezo.lib_model.help.WebManager

import io.reactivex.Observable

internal object GetHealthExamStatisticsFunction :
    io.reactivex.functions.Function<BaseObjectDto<StatisticsData>, Observable<StatisticsData>> {
    override fun apply(t: BaseObjectDto<StatisticsData>): Observable<StatisticsData> {
       return WebManager.flatResult(t)
    }

}
