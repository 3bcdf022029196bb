/*
 * Keeps process-wide static state for a question practice flow: the full question list, user
 * answers, question types, the lists shown for the current big question and its case-analysis
 * part, the chosen year, chapter and year unit, and an audio list JSON string. The list setters
 * store the caller's list itself, not a copy, and most of them swap null for a new empty list.
 * Values stay until they are overwritten, so callers must set a value before reading it.
 */
package com.lorlezo.lib_model;

import com.lorlezo.lib_model.bean.tiku.ChapterBean;
import com.lorlezo.lib_model.bean.tiku.DailyPracticeQuestionListData;
import com.lorlezo.lib_model.bean.tiku.ItemSheetQuestionDetailsBean;
import com.lorlezo.lib_model.bean.tiku.QuestionBean;
import com.lorlezo.lib_model.bean.tiku.QuestionTypeBean;
import com.lorlezo.lib_model.bean.tiku.UserAnswerBean;
import com.lorlezo.lib_model.bean.tiku.YearBean;
import com.lorlezo.lib_model.bean.tiku.YearUnitBean;

import java.util.ArrayList;
import java.util.List;

public class QuestionConstants {
    /**
     * Replaced only through setQuestionList, which keeps the caller's reference, so later changes
     * to that list are seen through getQuestionList().
     */
    private static List<QuestionBean> mQuestionList = new ArrayList<>();
    /**
     * Public with no setter, so callers read and change this list directly; it starts empty and is
     * never replaced here.
     */
    public static List<ItemSheetQuestionDetailsBean> mSheetQuestionList = new ArrayList<>();
    private static List<UserAnswerBean> mUserAnswerBean = new ArrayList<>();
    private static List<QuestionTypeBean> mQuestionTypeBeanList = new ArrayList<>();
    private static List<QuestionBean> mNowQuestionList = new ArrayList<>();
    private static List<QuestionBean> mNowCaseQuestionList = new ArrayList<>();

    public static List<DailyPracticeQuestionListData> mDailyPracticeList = new ArrayList<>();

    /**
     * Null until setAudioListJson is called; the string is stored as given, with no parsing.
     */
    private static String audioListJson;
    /**
     * The year, chapter and year-unit beans start null and their setters accept null, so getters
     * may return null.
     */
    private static YearBean mYearBean;
    private static ChapterBean mChapterBean;

    private static YearUnitBean mYearUnitBean;

    /**
     * Null is replaced by a new empty list, so getQuestionList() never returns null.
     */
    public static void setQuestionList(List<QuestionBean> mQuestionList) {
        if (mQuestionList == null) {
            QuestionConstants.mQuestionList = new ArrayList<>();
        } else {
            QuestionConstants.mQuestionList = mQuestionList;
        }
    }


    public static void setUserAnswerBean(List<UserAnswerBean> mUserAnswerBean) {
        if (mUserAnswerBean == null) {
            QuestionConstants.mUserAnswerBean = new ArrayList<>();
        } else {
            QuestionConstants.mUserAnswerBean = mUserAnswerBean;
        }
    }

    /**
     * Unlike the other list setters, null is ignored and the previous list stays; for example,
     * setting list A and then null still leaves A.
     */
    public static void setQuestionTypeList(List<QuestionTypeBean> mQuestionTypeBeanList) {
        if (mQuestionTypeBeanList != null) {
            QuestionConstants.mQuestionTypeBeanList = mQuestionTypeBeanList;
        }
    }

    public static void setNowQuestionList(List<QuestionBean> mNowQuestionList) {
        if (mNowQuestionList == null) {
            QuestionConstants.mNowQuestionList = new ArrayList<>();
        } else {
            QuestionConstants.mNowQuestionList = mNowQuestionList;
        }
    }

    public static void setNowCaseQuestionList(List<QuestionBean> mNowCaseQuestionList) {
        if (mNowCaseQuestionList == null) {
            QuestionConstants.mNowCaseQuestionList = new ArrayList<>();
        } else {
            QuestionConstants.mNowCaseQuestionList = mNowCaseQuestionList;
        }
    }

    public static void setYearBean(YearBean bean) {
        mYearBean = bean;
    }

    public static void setChapterBean(ChapterBean bean) {
        mChapterBean = bean;
    }

    /**
     * Never returns null, because the field starts as an empty list and its setter rejects null.
     */
    public static List<QuestionTypeBean> getmQuestionTypeBeanList() {
        return mQuestionTypeBeanList;
    }

    public static void setYearUnitBean(YearUnitBean bean) {
        mYearUnitBean = bean;
    }

    public static List<QuestionBean> getQuestionList() {
        return mQuestionList;
    }

    public static List<UserAnswerBean> getUserAnswerBean() {
        return mUserAnswerBean;
    }

    public static YearUnitBean getYearUnitBean() {
        return mYearUnitBean;
    }

    public static void setAudioListJson(String audioListJson) {
        QuestionConstants.audioListJson = audioListJson;
    }

    public static String getAudioListJson() {
        return audioListJson;
    }


    //保存当前大题，列表显示的题目
    public static List<QuestionBean> getNowQuestionList() {
        return mNowQuestionList;
    }

    //保存当前大题，案例分析题，列表显示的题目
    public static List<QuestionBean> getNowCaseQuestionList() {
        return mNowCaseQuestionList;
    }

    public static YearBean getYearBean() {
        return mYearBean;
    }

    public static ChapterBean getChapterBean() {
        return mChapterBean;
    }
}
