/*
 * Turns a finished set of questions and the user's answers into score statistics for the view.
 * getList walks the questions once and pairs each with its answer by question_id. It keeps two
 * groupings side by side: by chapter, keyed by chapter_parent_id, and by question type, keyed by
 * question_type or type depending on TiKuHelper.isQuestionType. Each chapter group also holds a
 * breakdown by type, and each type group a breakdown by chapter; setTwoListItemBean and
 * setTypeTwoListItemBean maintain these. Chapter titles come from ChapterBean rows in the local
 * database, falling back to "未知". At the end getList works out the total score, the accuracy and
 * the band each falls into on two scales, and passes all of it to updateDate.
 */
package com.lorlezo.module_tiku.presenter;

import android.text.TextUtils;

import com.lorlezo.lib_model.base.presenter.BasePresenter;
import com.lorlezo.lib_model.bean.tiku.ChapterBean;
import com.lorlezo.lib_model.bean.tiku.QuestionBean;
import com.lorlezo.lib_model.bean.tiku.TiKuScoreSubjectItemBean;
import com.lorlezo.lib_model.bean.tiku.TiKuScoreTypeItemBean;
import com.lorlezo.lib_model.bean.tiku.UserAnswerBean;
import com.lorlezo.lib_model.greendao.gen.ChapterBeanDao;
import com.lorlezo.lib_model.help.SqLiteHelper;
import com.lorlezo.lib_model.help.TiKuHelper;
import com.lorlezo.lib_model.util.Arith;
import com.lorlezo.module_tiku.contract.TiKuScoreContract;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class TiKuScorePresenter extends BasePresenter<TiKuScoreContract.View> implements TiKuScoreContract.Presenter {

    /**
     * Always formats with one decimal place, so 80 becomes "80.0"; used for both the score text
     * and the accuracy text.
     */
    private DecimalFormat df = new DecimalFormat("0.0");

    /**
     * A question with no matching answer counts as wrong. An empty question list gives a score of
     * "0.0" and an accuracy of "0.0".
     */
    @Override
    public void getList(List<QuestionBean> mchapterbean, List<UserAnswerBean> mUserAnswerBeans) {
        ArrayList<TiKuScoreSubjectItemBean> subjectList = new ArrayList<>();
        ArrayList<TiKuScoreTypeItemBean> typeList = new ArrayList<>();
        TiKuScoreSubjectItemBean subjectItemBean;
        UserAnswerBean answerBean;
        TiKuScoreTypeItemBean typeItemBean;
        // score sums the score of every question, right or wrong, while right_score sums only the
        // questions answered correctly.
        double score = 0;
        double right_score = 0;
        int right_nums = 0;
        for (int i = 0; i < mchapterbean.size(); i++) {
            QuestionBean subject = mchapterbean.get(i);
            answerBean = getUserAnswerBean(i, mchapterbean, mUserAnswerBeans);
            subjectItemBean = getSubjectItemBean(subjectList, subject);
            // getSubjectItemBean has already added the question to its group. Here the answer, if
            // there is one, is appended, and the list is created on first use.
            if (subjectItemBean.getUserAnswerBeanList() != null && answerBean != null) {
                subjectItemBean.getUserAnswerBeanList().add(answerBean);
            }else if (answerBean!=null){
                List<UserAnswerBean> answerBeans= new ArrayList<>();
                answerBeans.add(answerBean);
                subjectItemBean.setUserAnswerBeanList(answerBeans);
            }
            // A missing or empty score adds nothing; when present, the score string must parse as
            // a double.
            if (!TextUtils.isEmpty(subject.getScore())){
                score = Arith.add(score, Double.parseDouble(subject.getScore()));
            }
            typeItemBean = getTypeItemBean(typeList, subject);
            // A question is right only when an answer exists and its user_answer equals the
            // question's answer as a string, so "AB" and "BA" do not match.
            if (answerBean != null && subject.getAnswer().equals(answerBean.getUser_answer())) {
                right_nums++;
                subjectItemBean.setRight(subjectItemBean.getRight()+1);
                if (subject.getScore() != null && !subject.getScore().equals("")) {
                    right_score = Arith.add(right_score, Double.parseDouble(subject.getScore()));
                    subjectItemBean.setScore(Arith.add(subjectItemBean.getScore(), Double.parseDouble(subject.getScore())));
                } else {
                    subjectItemBean.setScore(subjectItemBean.getScore());
                }
                // Each question updates four places: the chapter totals, that chapter's per-type
                // breakdown, the type totals and that type's per-chapter breakdown.
                setTwoListItemBean(subjectItemBean, subject,answerBean,true);
                typeItemBean.setRight(typeItemBean.getRight()+1);
                if (subject.getScore() != null && !subject.getScore().equals("")) {
                    typeItemBean.setScore(Arith.add(typeItemBean.getScore(),Double.parseDouble(subject.getScore())));
                }
                setTypeTwoListItemBean(typeItemBean, subject,answerBean,true);
            } else {
                subjectItemBean.setWrong(subjectItemBean.getWrong()+1);
                setTwoListItemBean(subjectItemBean, subject,answerBean,false);
                typeItemBean.setWrong(typeItemBean.getWrong()+1);
                setTypeTwoListItemBean(typeItemBean, subject,answerBean,false);
            }
            // number is raised for every question, answered or not.
            subjectItemBean.setNumber(subjectItemBean.getNumber()+1);
            typeItemBean.setNumber(typeItemBean.getNumber()+1);
        }
        String right_pre = "0.0";
        if (mchapterbean.size() > 0) {
            // This uses floating-point division before formatting, so 2 of 3 right gives 66.67,
            // formatted as "66.7".
            right_pre = df.format(right_nums * 100.0 / mchapterbean.size());
        }
        String myScore = df.format(score);
        // The score is cast to int before the scale labels are chosen, so 87.9 is looked up as 87.
        String[] scoreTitleArr = TiKuHelper.INSTANCE.getStatisticsScore((int)score);
        // Fixed accuracy scale; getScalePosition strips the % sign before comparing.
        String[] preTitleArr = {"0%", "50%", "67%", "90%", "100%"};
        mView.updateDate(myScore, scoreTitleArr,
                getScorePosition(scoreTitleArr, score),
                right_pre,
                preTitleArr,
                getScalePosition(preTitleArr, Double.valueOf(right_pre)),
                subjectList,
                typeList,
                right_nums,
                right_score);
    }

    /**
     * Returns i-1 for the first label, from index 1 on, whose value is at least the score. Index 0
     * is never parsed. A score above every label returns 0, and so does an array shorter than two.
     */
    private int getScorePosition(String[] scoreTitleArr, double score) {
        for (int i = 1; i < scoreTitleArr.length; i++) {
            if (score<=Double.valueOf(scoreTitleArr[i])){
                return (i-1);
            }
        }
        return 0;
    }

    /**
     * Worked example with the accuracy labels: 66.7 is above 50 and at most 67, so i is 2 and the
     * result is 1. 95.0 first fits under 100 at i 4, giving 3, and 0.0 gives 0.
     */
    private int getScalePosition(String[] preTitleArr, double score) {
        for (int i = 1; i < preTitleArr.length; i++) {
            if (score<=Double.valueOf(preTitleArr[i].replace("%",""))){
                return (i-1);
            }
        }
        return 0;
    }
    @Override
    public void refresh() {
    }

    private TiKuScoreSubjectItemBean getSubjectItemBean(List<TiKuScoreSubjectItemBean> subjectItemBeanArrayList, QuestionBean bean) {
        // An existing group with the same chapter_parent_id gets the question appended and is
        // returned without any database query.
        for (int j = 0; j < subjectItemBeanArrayList.size(); j++) {
            TiKuScoreSubjectItemBean subjectItemBean = subjectItemBeanArrayList.get(j);
            if (subjectItemBean.getChapter_parent_id().equals(bean.getChapter_parent_id())){
                subjectItemBean.getQuestionBeanList().add(bean);
                return subjectItemBean;
            }
        }
        TiKuScoreSubjectItemBean subjectItemBean = null;
        ChapterBean chapterBean;
        // For health banks, a question with a non-zero year and a non-empty unit is matched to its
        // chapter by unit, year and question type; any other question is matched by chapter id and
        // type.
        if (TiKuHelper.INSTANCE.getIsHealth(TiKuHelper.INSTANCE.getTiKuType())){
            try {
                if (bean.getYear() != null
                        && !"0".equals(bean.getYear())
                        && bean.getUnit() != null
                        && !bean.getUnit().equals("")
                ) {
                    // greenDAO's unique returns null when no row matches and throws when more than
                    // one does. In this branch the exception is caught, and the title falls back
                    // to the default below.
                    chapterBean = SqLiteHelper.getInstance().getDaoSession().getChapterBeanDao().queryBuilder()
                            .where(ChapterBeanDao.Properties.Unit.eq(bean.getUnit()), ChapterBeanDao.Properties.Year.eq(bean.getYear()), ChapterBeanDao.Properties.QuestionType.eq(bean.getQuestionTiType()))
                            .build().unique();
                } else {
                    chapterBean = SqLiteHelper.getInstance().getDaoSession().getChapterBeanDao().queryBuilder()
                            .where(ChapterBeanDao.Properties.Chapter_id.eq(bean.getChapter_parent_id()), ChapterBeanDao.Properties.QuestionType.eq(bean.getQuestionTiType())).build().unique();
                }
                if (chapterBean != null) {
                    subjectItemBean = new TiKuScoreSubjectItemBean(bean, chapterBean != null ? chapterBean.getTitle() : "未知");
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }else{
            // In this branch a lookup exception is not caught and leaves getList.
            chapterBean = SqLiteHelper.getInstance().getDaoSession().getChapterBeanDao().queryBuilder()
                    .where(ChapterBeanDao.Properties.Chapter_id.eq(bean.getChapter_parent_id()), ChapterBeanDao.Properties.QuestionType.eq(bean.getQuestionTiType())).build().unique();
            subjectItemBean = new TiKuScoreSubjectItemBean(bean, chapterBean != null ? chapterBean.getTitle() : "未知");
        }
        // 未找到章节时使用默认标题
        if (subjectItemBean == null) {
            subjectItemBean = new TiKuScoreSubjectItemBean(bean, "未知");
        }
        List<QuestionBean> questions = new ArrayList<>();
        questions.add(bean);
        // The new group's question list is set to hold just this question.
        subjectItemBean.setQuestionBeanList(questions);
        subjectItemBeanArrayList.add(subjectItemBean);
        // The last element is the group just added.
        return subjectItemBeanArrayList.get(subjectItemBeanArrayList.size() - 1);
    }

    private TiKuScoreTypeItemBean getTypeItemBean(List<TiKuScoreTypeItemBean> typeList, QuestionBean bean) {
        TiKuScoreTypeItemBean itemBean;
        // Type groups match on question_type when isQuestionType is true, otherwise on type. A new
        // group is named through getTypeNameByType, and getList raises its counts.
        for (int j = 0; j < typeList.size(); j++) {
            itemBean = typeList.get(j);
            if (TiKuHelper.INSTANCE.isQuestionType()){
                if (itemBean.getQuestion_type().equals(bean.getQuestion_type())){
                    return itemBean;
                }
            }else{
                if (itemBean.getQuestion_type().equals(bean.getType())){
                    return itemBean;
                }
            }
        }
        typeList.add(new TiKuScoreTypeItemBean(bean.getQuestion_id(),
                TiKuHelper.INSTANCE.isQuestionType()?bean.getQuestion_type():bean.getType(),
                TiKuHelper.INSTANCE.getTypeNameByType(TiKuHelper.INSTANCE.isQuestionType()?bean.getQuestion_type():bean.getType())));
        return typeList.get(typeList.size() - 1);
    }

    /**
     * Updates the per-type breakdown inside a chapter group. A missing breakdown is first seeded
     * with an item for this question's type, which the loop then finds and increments. A type not
     * yet present is appended with its counts for this one question already filled in.
     */
    private void setTwoListItemBean(TiKuScoreSubjectItemBean subjectItemBean, QuestionBean bean,UserAnswerBean answerBean, boolean isRight){
        TiKuScoreTypeItemBean typeItemBean;
        if (subjectItemBean.getTwoList() == null){
            List<TiKuScoreTypeItemBean> typeList = new ArrayList<>();
            typeList.add(new TiKuScoreTypeItemBean(bean.getQuestion_id(),
                    TiKuHelper.INSTANCE.isQuestionType()?bean.getQuestion_type():bean.getType(),
                    TiKuHelper.INSTANCE.getTypeNameByType(TiKuHelper.INSTANCE.isQuestionType()?bean.getQuestion_type():bean.getType())));
            subjectItemBean.setTwoList(typeList);
        }
        for (int i = 0; i < subjectItemBean.getTwoList().size(); i++) {
            if (subjectItemBean.getTwoList().get(i).getQuestion_type().equals(TiKuHelper.INSTANCE.isQuestionType()?bean.getQuestion_type():bean.getType())){
                typeItemBean = subjectItemBean.getTwoList().get(i);
                if (isRight) {
                    typeItemBean.setRight(typeItemBean.getRight() + 1);
                    if (bean.getScore() != null && !bean.getScore().equals("")) {
                        // Breakdown scores use plain double addition, while getList's totals use
                        // Arith.add.
                        typeItemBean.setScore(typeItemBean.getScore() + Double.valueOf(bean.getScore()));
                    }
                } else {
                    typeItemBean.setWrong(typeItemBean.getWrong() + 1);
                }
                typeItemBean.setNumber(typeItemBean.getNumber()+1);
                if (typeItemBean.getQuestionBeanList() != null) {
                    typeItemBean.getQuestionBeanList().add(bean);
                } else {
                    List<QuestionBean> questionBeans = new ArrayList<QuestionBean>();
                    questionBeans.add(bean);
                    typeItemBean.setQuestionBeanList(questionBeans);
                }
                // The answer list is created on first use; a null answer leaves it untouched.
                if (null != typeItemBean.getUserAnswerBeanList() && null != answerBean) {
                    typeItemBean.getUserAnswerBeanList().add(answerBean);
                } else if (null != answerBean) {
                    List<UserAnswerBean> answerBeans = new ArrayList<>();
                    answerBeans.add(answerBean);
                    typeItemBean.setUserAnswerBeanList(answerBeans);
                }
                return;
            }
        }
        double score = 0;
        if (bean.getScore() != null && !bean.getScore().equals("")) {
            score = Double.valueOf(bean.getScore());
        }
        // The trailing arguments carry this question's score only when right, a 1 in either the
        // right or the wrong slot, and a number of 1.
        typeItemBean = new TiKuScoreTypeItemBean(
                bean.getQuestion_id(),
                TiKuHelper.INSTANCE.isQuestionType()?bean.getQuestion_type():bean.getType(),
                TiKuHelper.INSTANCE.getTypeNameByType(TiKuHelper.INSTANCE.isQuestionType()?bean.getQuestion_type():bean.getType()),
                isRight?score:0,isRight?0:1,isRight?1:0,1);
        List<QuestionBean> questionBeans = new ArrayList<QuestionBean>();
        questionBeans.add(bean);
        typeItemBean.setQuestionBeanList(questionBeans);
        if (null != answerBean){
            List<UserAnswerBean> answerBeans = new ArrayList<>();
            answerBeans.add(answerBean);
            typeItemBean.setUserAnswerBeanList(answerBeans);
        }
        subjectItemBean.getTwoList().add(typeItemBean);
    }

    /**
     * Mirror of setTwoListItemBean for a type group. Its breakdown is keyed by chapter_parent_id,
     * and titles are looked up by chapter id and type only, without the unit and year path used
     * for health banks.
     */
    private void setTypeTwoListItemBean(TiKuScoreTypeItemBean bean,QuestionBean questionBean,UserAnswerBean answerBean,boolean isRight){
        TiKuScoreSubjectItemBean subjectItemBean;
        if (bean.getTwoList() == null){
            List<TiKuScoreSubjectItemBean> subjectList = new ArrayList<>();
            // Seeding the breakdown with this question's chapter means the loop below finds it at
            // once on the type's first question.
            ChapterBean chapterBean = SqLiteHelper.getInstance().getDaoSession().getChapterBeanDao().queryBuilder().where(ChapterBeanDao.Properties.Chapter_id.eq(questionBean.getChapter_parent_id()),ChapterBeanDao.Properties.QuestionType.eq(questionBean.getQuestionTiType())).build().unique();
            subjectList.add(new TiKuScoreSubjectItemBean(questionBean, chapterBean != null ? chapterBean.getTitle() : "未知"));
            bean.setTwoList(subjectList);
        }
        for (int i = 0; i < bean.getTwoList().size(); i++) {
            if (bean.getTwoList().get(i).getChapter_parent_id().equals(questionBean.getChapter_parent_id())){
                subjectItemBean = bean.getTwoList().get(i);
                if (isRight) {
                    subjectItemBean.setRight(subjectItemBean.getRight() + 1);
                    if (questionBean.getScore() != null && !questionBean.getScore().equals("")) {
                        subjectItemBean.setScore(subjectItemBean.getScore() + Double.valueOf(questionBean.getScore()));
                    }
                } else {
                    subjectItemBean.setWrong(subjectItemBean.getWrong() + 1);
                }
                subjectItemBean.setNumber(subjectItemBean.getNumber()+1);
                if (subjectItemBean.getQuestionBeanList() != null) {
                    subjectItemBean.getQuestionBeanList().add(questionBean);
                } else {
                    List<QuestionBean> questionBeans = new ArrayList<QuestionBean>();
                    questionBeans.add(questionBean);
                    subjectItemBean.setQuestionBeanList(questionBeans);
                }
                if (null != subjectItemBean.getUserAnswerBeanList() && null != answerBean) {
                    subjectItemBean.getUserAnswerBeanList().add(answerBean);
                } else if (null != answerBean) {
                    List<UserAnswerBean> answerBeans = new ArrayList<>();
                    answerBeans.add(answerBean);
                    subjectItemBean.setUserAnswerBeanList(answerBeans);
                }
                return;
            }
        }
        // A chapter not yet in the breakdown costs one more database lookup for its title.
        ChapterBean chapterBean = SqLiteHelper.getInstance().getDaoSession().getChapterBeanDao().queryBuilder().where(ChapterBeanDao.Properties.Chapter_id.eq(questionBean.getChapter_parent_id()),ChapterBeanDao.Properties.QuestionType.eq(questionBean.getQuestionTiType())).build().unique();
        double score = 0;
        if (questionBean.getScore() != null && !questionBean.getScore().equals("")) {
            score = Double.valueOf(questionBean.getScore());
        }
        subjectItemBean = new TiKuScoreSubjectItemBean(
                questionBean,
                chapterBean!= null?chapterBean.getTitle():"未知",
                isRight ? score : 0,
                isRight ? 0 : 1,
                isRight ? 1 : 0,
                1);
        List<QuestionBean> questionBeans = new ArrayList<QuestionBean>();
        questionBeans.add(questionBean);
        subjectItemBean.setQuestionBeanList(questionBeans);
        if (null != answerBean){
            List<UserAnswerBean> answerBeans = new ArrayList<>();
            answerBeans.add(answerBean);
            subjectItemBean.setUserAnswerBeanList(answerBeans);
        }
        bean.getTwoList().add(subjectItemBean);
    }

    /**
     * Returns the first answer whose question_id equals that of question i. It returns null when
     * the answer list is null, empty or has no match. Each call scans the whole answer list, so
     * getList does one scan per question.
     */
    private UserAnswerBean getUserAnswerBean(int i,List<QuestionBean> mchapterbean,List<UserAnswerBean> mUserAnswerBeans){
        if (mUserAnswerBeans == null || mUserAnswerBeans.size() == 0) {
            return null;
        }
        for (UserAnswerBean answerBean:mUserAnswerBeans){
            if (mchapterbean.get(i).getQuestion_id().equals(answerBean.getQuestion_id())){
                return answerBean;
            }
        }
        return null;
    }
}
