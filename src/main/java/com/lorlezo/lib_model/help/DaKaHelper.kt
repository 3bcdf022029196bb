/*
 * Keeps a per-user count of questions answered today in shared preferences and turns a count into
 * a percentage string. Both the stored date and the count use keys that end with the current user
 * ID, so each user has separate totals. calculateRate picks the range that holds the count, and
 * getRate interpolates linearly within that range.
 */
package com.lorlezo.lib_model.help

import com.blankj.utilcode.util.TimeUtils
import com.lorlezo.lib_model.util.SharedPreferencesUtil
import com.lorlezo.lib_model.util.UserUtils
import java.util.Date

object DaKaHelper {

    /**
     * 当天答题数+1
     */
    fun addAnswerNumber() {
        val date =
            SharedPreferencesUtil.getInstance().getValue("daka_date_${UserUtils.getUserID()}", "")
        // Today's date as yyyyMMdd, compared as a plain string with the stored date.
        val today = TimeUtils.date2String(Date(), "yyyyMMdd")
        // On the same day the count is incremented; on the first call or a new day, today's date
        // is stored and the count restarts at 1.
        if (date != "" && date == today) {
            val num: Int =
                SharedPreferencesUtil.getInstance().getValue("daka_answer_num_${UserUtils.getUserID()}", 0) as Int
            SharedPreferencesUtil.getInstance().putValue("daka_answer_num_${UserUtils.getUserID()}", num + 1)
        }else{
            SharedPreferencesUtil.getInstance().putValue("daka_date_${UserUtils.getUserID()}",today)
            SharedPreferencesUtil.getInstance().putValue("daka_answer_num_${UserUtils.getUserID()}",1)
        }
    }

    /**
     * 获取当天答题数
     */
    fun getAnswerNumber(): Int {
        // Reads the count without checking the stored date, so a previous day's total is returned
        // until addAnswerNumber runs on a new day.
        return  SharedPreferencesUtil.getInstance().getValue("daka_answer_num_${UserUtils.getUserID()}", 0) as Int
    }

    fun calculateRate(answerNum:Int): String {
        //按答题数所在区间分段线性计算，区间外为1.0
        val rateData:Float
        // Example: 125 falls in 81..170, giving 44/89*0.55+0.05 ≈ 0.322, returned as "32.2";
        // counts below 0 or above 500 give "100.0".
        if (0 <= answerNum && answerNum <= 80) {
            rateData = getRate(0, 80,answerNum,0.05f,0.0f)
        } else if (81 <= answerNum && answerNum <= 170) {
            rateData=getRate(81, 170,answerNum,0.6f,0.05f)
        } else if (171 <= answerNum && answerNum <= 300) {
            rateData=getRate(171, 300,answerNum,0.85f,0.6f)
        } else {
            rateData = if(301 <= answerNum && answerNum <= 500){
                getRate(301, 500,answerNum,0.98f,0.85f)
            }else{
                1.0f
            }
        }

        return String.format("%.1f",rateData*100)
    }


    /**
     * 在区间内按当前题目数线性插值计算比例
     * startNum：区间起点
     * endNum： 区间终点
     * answerNum： 当前题目数
     * currentRate: 区间终点对应的比例
     * lastRate :区间起点对应的比例
     */
    fun getRate(startNum:Int, endNum:Int,answerNum:Int,currentRate:Float,lastRate:Float):Float{
        //公式：（当前答题数-区间起点)/（区间终点-区间起点）*(当前频率-上一个频率)+上一个频率
        return (answerNum-startNum).toFloat()/(endNum-startNum)*(currentRate-lastRate)+lastRate
    }

}
