/*
 * Formats prices and comment counts for display. Prices become Android spannable text in which the
 * currency sign and the fractional part are sized apart from the integer part. Plain-string
 * helpers strip signs, trailing zeros or Chinese unit characters. The range and single-price
 * formatters pull numbers out with regular expressions and pass each one to the Float overload of
 * formatPriceFromFloat, which does the sizing. The only shared state is the regex fields and the ¥
 * in priceStr, which never change, so the methods can be called in any order.
 */
package com.lorlezo.lib_model.util

import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
import android.text.style.RelativeSizeSpan
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SpanUtils
import java.util.Locale
import java.util.regex.Pattern

object FormatUtils {
    /**
     * Each pattern must match the whole string and allows at most one leading non-digit, such as
     * the currency sign, before the number.
     */
    private val pattern1 = "^\\D?(\\d+\\.+\\d+[\\u4e00-\\u9fa5]*)$"//数字加小数点加汉字 //最终的结果是 金钱符号 加数字加小数点
    private val pattern2 = "^\\D?(\\d+[\\u4e00-\\u9fa5]+)$"//数字加汉字
    private val pattern3 = "^\\D?(\\d+)$"//数字
    private val pattern4 = "^\\D?(\\d+\\.+\\d*)$"//带小数点的数

    /**
     * 根据价格格式展示 数据格式整数部分和小数部分的大小要做对比
     * @param price Float 金额
     * @param textSize1sp Int 金钱符号大小
     * @param textSize2sp Int 整数部分大小
     * @param textSize3sp Int 小数部分大小
     * @return SpannableStringBuilder
     * ¥59.00
     */
    fun formatPriceFromFloat(price: Float,textSize1sp: Int, textSize2sp: Int, textSize3sp: Int): SpannableStringBuilder {
        // Always yields two digits after the point, e.g. 59.5f becomes "59.50", so the split below
        // has exactly two parts. The US locale keeps "." as the decimal separator whatever the
        // device locale is.
        val formatNumber = String.format(Locale.US, "%.2f",price)
        // The parts stay strings, so leading zeros are kept: 0.5f gives "0.50", which splits into
        // "0" and "50".
        val float = formatNumber.split(".")
        val priceF = float[0]
        val priceFOther = float[1]
        // The sign, the integer part and "." plus the fraction are appended as three runs, each
        // with its own size; the true flag makes SpanUtils read the sizes as sp.
        return SpanUtils().append(priceStr).setFontSize(textSize1sp,true)
            .append(priceF).setFontSize(textSize2sp,true)
            .append(".$priceFOther").setFontSize(textSize3sp,true)
            .create()
    }

    /**
     * 格式化价格的样式
     * ￥59.57
     */
    fun formatPrice(priceRange: String):SpannableString{
        val priceRangeSpanable= SpannableString(priceRange)

        // pattern4 is tried first. A value such as ￥59.5 also fits pattern1, which allows zero
        // Chinese characters, so this order decides how it is styled.
        if (Pattern.matches(pattern4,priceRange)){
            if (priceRange.endsWith(".0") || priceRange.endsWith(".00")){
                // The dot and everything after it are dropped: ￥59.00 becomes ￥59, with only the
                // sign shrunk to 70%.
                val realPrice= priceRange.substring(0,priceRange.indexOf("."))
                val realSpannableStringPrice= SpannableString(realPrice)
                realSpannableStringPrice.setSpan(RelativeSizeSpan(0.7f),0,1, SPAN_EXCLUSIVE_EXCLUSIVE)
                return realSpannableStringPrice
            }else{
                priceRangeSpanable.setSpan(RelativeSizeSpan(0.7f),0,1, SPAN_EXCLUSIVE_EXCLUSIVE)
                // The span runs from the first dot to the end, so in ￥59.57 only 59 keeps its full
                // size.
                priceRangeSpanable.setSpan(RelativeSizeSpan(0.7f),priceRange.indexOf("."),priceRange.length, SPAN_EXCLUSIVE_EXCLUSIVE)
                return priceRangeSpanable
            }
        }else if (Pattern.matches(pattern3,priceRange)) {
            LogUtils.d("价格的格式 金钱符号  价格整数    $priceRange")
            priceRangeSpanable.setSpan(RelativeSizeSpan(0.7f),0,1, SPAN_EXCLUSIVE_EXCLUSIVE)
        }else if (Pattern.matches(pattern2,priceRange)) {
            LogUtils.d("价格的格式 金钱符号  价格整数 汉字   $priceRange")
            val p= Pattern.compile("[\\u4e00-\\u9fa5]")
            val m= p.matcher(priceRange)
            priceRangeSpanable.setSpan(RelativeSizeSpan(0.7f),0,1, SPAN_EXCLUSIVE_EXCLUSIVE)
            if (m.find()) {
                // The span starts at the first Chinese character found, so ￥59元 has both ￥ and 元
                // shrunk.
                priceRangeSpanable.setSpan(RelativeSizeSpan(0.7f),priceRange.indexOf(m.group()),priceRange.length, SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }else if (Pattern.matches(pattern1,priceRange)) {//最终的结果是 金钱符号 加数字加小数点
            LogUtils.d("价格的格式  金钱符号 加 价格小数 加 汉字 $priceRange")
            priceRangeSpanable.setSpan(RelativeSizeSpan(0.7f),0,1, SPAN_EXCLUSIVE_EXCLUSIVE)
            priceRangeSpanable.setSpan(RelativeSizeSpan(0.7f),priceRange.indexOf("."),priceRange.length, SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        // Strings that match none of the patterns, including empty ones, come back with no spans.
        return priceRangeSpanable
    }

    /**
     * 価額が浮点型の場合の処理
     * ￥59.00=>￥59
     * ￥59.01=>￥59.01
     */
    fun formatFloatPrice(src:Float): String {
        // Float.toString gives "59.0" for 59f, and that fraction is trimmed to "59"; 59.01f stays
        // "59.01".
        var sumPrice= src.toString()
        if (sumPrice.contains("."))
        {
            val list= sumPrice.split(".")
            if (list[1]=="0"||list[1]=="00"||list[1]=="000")
            {
                sumPrice= list[0]
            }else{
                sumPrice= src.toString()
            }
        }else{
            sumPrice= src.toString()
        }
        return sumPrice
    }

    /**
     * This is the sign that the Float formatter puts in front of every price, and the only sign
     * that removeSpecialString strips; the fullwidth ￥ is left in place.
     */
    private val priceStr = "¥"
    /**
     * 去除格式化字符串
     * ¥59 =>59
     *
     */
    fun removeSpecialString(str: String): String {
        var priceRange=str
        // Only the integer form and the integer-plus-Chinese form are rewritten. A pattern1 string
        // is only logged, and anything else is returned as given.
        if (Pattern.matches(pattern3,priceRange)) {
            LogUtils.d("价格的格式 金钱符号  价格整数    $priceRange")
            if (priceRange.contains(priceStr))
            {//去掉货币符号
                priceRange= priceRange.replace(priceStr,"")
            }
        }else if (Pattern.matches(pattern2,priceRange)) {
            LogUtils.d("价格的格式 金钱符号  价格整数 汉字   $priceRange")
            val p= Pattern.compile("[\\u4e00-\\u9fa5]")
            val m= p.matcher(priceRange)

            if (priceRange.contains(priceStr))
            {//去掉货币符号
                priceRange= priceRange.replace(priceStr,"")
            }

            if (m.find())
            {
                // replace removes every occurrence of the first Chinese character found, so ¥59元
                // becomes 59.
                priceRange= priceRange.replace(m.group(),"")
            }

        }else if (Pattern.matches(pattern1,priceRange)) {//最终的结果是 金钱符号 加数字加小数点
            LogUtils.d("价格的格式  金钱符号 加 价格 加 汉字 $priceRange")
        }

        return priceRange
    }


    /**
     * 根据价格格式展示 数据格式整数部分 (价A格-价B格)格式化处理
     * ¥59.00-￥64.00
     * @param priceRange String 金额
     * @param textSize1sp Int 金钱符号大小
     * @param textSize2sp Int 整数部分大小
     * @param textSize3sp Int 小数部分大小
     * @return SpannableStringBuilder
     * ¥59.00-￥64.00
     */
    fun formatPriceFromFloat(priceRange: String,textSize1sp: Int, textSize2sp: Int, textSize3sp: Int): SpannableStringBuilder {
        var priceRangeA:SpannableStringBuilder

        // This matches two numbers separated by non-digits. ¥59.00-￥64.00 yields 59.00 and 64.00,
        // and each is rendered again with the ¥ sign and joined by ~.
        val pa = "^\\D?(\\d+\\.?\\d*)\\D+(\\d+\\.?\\d*)$"//价格动态数
        val parrent = Pattern.compile(pa)//编译正则表达式
        val match = parrent.matcher(priceRange)//正则匹配器
        if (match.find()==true){
            val price = match.group(1)//价格A
            priceRangeA= formatPriceFromFloat(price.toFloat(),textSize1sp, textSize2sp, textSize3sp)

            var priceRangeB=SpannableStringBuilder("")
            val priceStr = match.group(2)//价格B
            priceRangeB = formatPriceFromFloat(priceStr.toFloat(),textSize1sp, textSize2sp, textSize3sp)

            if (priceRangeB.toString()== ""){//如果一个价格 直接展示一个就行
                priceRangeA= SpanUtils().append(priceRangeA)
                    .create()
            }else{
                priceRangeA= SpanUtils().append(priceRangeA).append("~").setFontSize(textSize2sp,true)
                    .append(priceRangeB)
                    .create()
            }

        }else{

            // This is the fallback for a single number; text that fits neither pattern is shown
            // unstyled.
            val pa = "^\\D?(\\d+\\.?\\d*)$"//价格动态数
            val parrent = Pattern.compile(pa)//编译正则表达式
            val match = parrent.matcher(priceRange)//正则匹配器
            if (match.find()==true){
                val price = match.group(1)//价格
                priceRangeA= formatPriceFromFloat(price.toFloat(),textSize1sp, textSize2sp, textSize3sp)


            }else{
                priceRangeA= SpanUtils().append(priceRange)
                    .create()
            }

        }

        return priceRangeA
    }

    /**
     * 根据价格格式展示 数据格式整数部分
     * ¥59.00 =>￥59.00
     * @param price String 金额
     * @param textSize1sp Int 金钱符号大小
     * @param textSize2sp Int 价格数值大小
     * @return SpannableStringBuilder
     * ¥59.00
     */
    fun formatPriceFromFloatSingle(price: String, textSize1sp: Int, textSize2sp: Int, textSize3sp: Int): SpannableStringBuilder {
        // The pattern is unanchored and needs a dot, so find takes the first decimal number
        // anywhere. ￥59.9 is shown as ¥59.90, while ￥59 has no match and is appended as it is.
        val pa = "[￥¥]*(\\d+\\.\\d+)"
        val parrent = Pattern.compile(pa)//编译正则表达式
        val match = parrent.matcher(price)//正则匹配器
        if (match.find()==true){
            LogUtils.i("huanghai","find:price-->$price")

            val priceStr = match.group(1)//价格
            return  formatPriceFromFloat(priceStr.toFloat(),textSize1sp, textSize2sp, textSize3sp)

        }else{
            LogUtils.i("huanghai","unfind:price-->$price")
            return  SpanUtils().append(price).create()
        }
    }

    fun formatCommentImgUrl(imgUrl: String): String {
        var srcURL = ""
        // The result keeps whatever follows the last "com.cn"; a URL without it yields an empty
        // string.
        if (imgUrl.contains("com.cn")) {
            val splite_result = imgUrl.split("com.cn")
            LogUtils.d("splite result---->${splite_result.size}")
            srcURL = splite_result[splite_result.size - 1]
        }
        return srcURL
    }

    fun formatCommentNum(str: String): String {
        var commentNumStr = str
        if (commentNumStr.matches("\\d+".toRegex())) {
            try {
                val commentNum = commentNumStr.toInt()
                // Integer division gives the count in units of 10,000. 25800 becomes "2w+" and
                // exactly 10000 becomes "1w"; smaller counts are unchanged.
                if (commentNum > 10000) {
                    commentNumStr = (commentNum / 10000).toString() + "w+"
                } else if (commentNum == 10000){
                    commentNumStr = (commentNum / 10000).toString() + "w"
                }
            } catch (e: Exception) {
                return commentNumStr
            }
        }

        return commentNumStr
    }

}
