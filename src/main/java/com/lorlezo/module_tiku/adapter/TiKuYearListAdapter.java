/*
 * Feeds an ExpandableListView with ChapterBean groups and their getChapterTwo children. With
 * from_type 1, rows show only each bean's stored question count. Otherwise each bind runs greenDAO
 * count queries for the row's total questions and, when logged in, its answered and correct
 * counts, filtered by TiKuHelper's select type and drawn as progress bars. Group rows also take a
 * lock state from the unlock list that setDataList or updateUnLockList reads from shared
 * preferences. Binding writes is_unlock and question_num back into the beans, and the doingYear
 * string set from outside marks rows with a continue marker.
 */
package com.lorlezo.module_tiku.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.StringUtils;
import com.lorlezo.lib_model.bean.tiku.ChapterBean;
import com.lorlezo.lib_model.bean.tiku.LockYearBean;
import com.lorlezo.lib_model.greendao.gen.QuestionBeanDao;
import com.lorlezo.lib_model.greendao.gen.UserAnswerBeanDao;
import com.lorlezo.lib_model.help.SqLiteHelper;
import com.lorlezo.lib_model.help.TiKuHelper;
import com.lorlezo.lib_model.util.SharePreferencesUserUtil;
import com.lorlezo.lib_model.util.UserUtils;
import com.lorlezo.module_tiku.R;
import com.wind.me.xskinloader.SkinManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * Nothing computed is cached between binds. Outside from_type 1, every getGroupView and
 * getChildView call reruns its count queries for that row.
 */
public class TiKuYearListAdapter extends BaseExpandableListAdapter {

    /**
     * The value 1 selects the static display built from the bean's stored question_num. Any other
     * value selects the database-driven display with progress bars and lock state.
     */
    private int from_type;
    private LayoutInflater layoutInflater;
    /**
     * This is the list object the caller passed in, not a copy. The render methods write is_unlock
     * and question_num into its beans, so getData and the caller see those writes.
     */
    private List<ChapterBean> mList;

    /**
     * Matched with String.contains against group and child units. A null or blank value hides
     * every continue marker.
     */
    private String doingYear;
    /**
     * Starts empty, so until setDataList or updateUnLockList loads the saved list, isUnlock
     * returns false for every chapter and every group with questions renders locked.
     */
    private List<LockYearBean> unLockList = new ArrayList<>();

    /**
     * The constructor does not read the unlock list. It only keeps the list and type and takes an
     * inflater from the given context.
     */
    public TiKuYearListAdapter(Context context, List<ChapterBean> mList, int from_type){
        this.mList = mList;
        this.from_type = from_type;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getGroupCount() {
        return mList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Each group's getChapterTwo must be non-null here. An empty list gives a group with no
        // children.
        return mList.get(groupPosition).getChapterTwo().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mList.get(groupPosition).getChapterTwo().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are the positions themselves, so a child id is its index within its own group.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder groupViewHolder;
        // Standard view recycling: a new view is inflated without attaching to the parent, and its
        // holder is stored as the tag. A recycled view reuses the holder from its tag, so each
        // field a branch touches must be set on every pass, or the previous row's state shows
        // through.
        if (null == convertView){
            convertView = layoutInflater.inflate(R.layout.item_group_matter,parent,false);
            groupViewHolder = new GroupViewHolder(convertView);
            convertView.setTag(groupViewHolder);
        }else{
            groupViewHolder = (GroupViewHolder) convertView.getTag();
        }
        if (null != mList.get(groupPosition)){
            // from_type 1 shows the title and the stored count, as question_num followed by 道, and
            // returns before any database work.
            if (from_type == 1){

                groupViewHolder.item_right_lock_img.setVisibility(View.GONE);
                groupViewHolder.item_right_progress_layout.setVisibility(View.GONE);
                groupViewHolder.item_right_layout.setVisibility(View.VISIBLE);
                groupViewHolder.item_right_question_num.setText(mList.get(groupPosition).getQuestion_num() + "道");
                // A blank title clears the old text, so a recycled view does not keep the title of
                // the row it last held.
                if (!TextUtils.isEmpty(mList.get(groupPosition).getTitle())){
                    groupViewHolder.tv_title.setText(mList.get(groupPosition).getTitle());
                }else{
                    groupViewHolder.tv_title.setText("");
                }

                // The arrow follows expansion: the top icon when open and the down icon when
                // closed. It is applied through SkinManager, so the active skin's drawable is
                // used.
                if (isExpanded){
                    SkinManager.get().setViewBackground(groupViewHolder.iv_open_type,R.drawable.ico_ti_ku_top);
                }else{
                    SkinManager.get().setViewBackground(groupViewHolder.iv_open_type,R.drawable.ico_ti_ku_down);
                }
                return convertView;
            }
            // The marker appears only while the group is collapsed. Once the group is expanded it
            // is hidden here, and its children make their own check in getChildView, which also
            // needs the child unit.
            if (!StringUtils.isTrimEmpty(doingYear) && doingYear.contains(mList.get(groupPosition).getUnit()) && !isExpanded){
                groupViewHolder.img_continue.setVisibility(View.VISIBLE);
            }else{
                groupViewHolder.img_continue.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(mList.get(groupPosition).getTitle())){
                groupViewHolder.tv_title.setText(mList.get(groupPosition).getTitle());
            }else{
                groupViewHolder.tv_title.setText("");
            }
            // The group total counts every question whose Number starts with the group unit,
            // narrowed by the select type. Type 1 keeps Is_case "1", type 0 keeps rows whose
            // Media_id is set and not "0", and -1 or any other value keeps all rows. E.g. unit "A"
            // matches Numbers "A01" and "A12" but not "BA01".
            long total_nums = 0;
            int selectType = TiKuHelper.INSTANCE.getSelectType();
            switch (selectType){
                case 1:
                    total_nums =
                            SqLiteHelper.getInstance().getDaoSession()
                                    .getQuestionBeanDao()
                                    .queryBuilder()
                                    .where(QuestionBeanDao.Properties.Number.like(mList.get(groupPosition).getUnit()+"%")
                                            ,QuestionBeanDao.Properties.Is_case.eq("1"))
                                    .count();
                    break;
                case 0:
                    total_nums =
                            SqLiteHelper.getInstance().getDaoSession()
                                    .getQuestionBeanDao()
                                    .queryBuilder()
                                    .where(QuestionBeanDao.Properties.Number.like(mList.get(groupPosition).getUnit()+"%")
                                            ,QuestionBeanDao.Properties.Media_id.isNotNull()
                                            ,QuestionBeanDao.Properties.Media_id.notEq("0")
                                    )
                                    .count();
                    break;
                case -1:
                default:
                    total_nums =
                            SqLiteHelper.getInstance().getDaoSession()
                                    .getQuestionBeanDao()
                                    .queryBuilder()
                                    .where(QuestionBeanDao.Properties.Number.like(mList.get(groupPosition).getUnit()+"%"))
                                    .count();
                    break;
            }
            // A group with no matching questions counts as unlocked and shows its 0/0 progress.
            // Otherwise it is unlocked only when isUnlock finds the chapter and the user is logged
            // in. The result is written into the bean's is_unlock on every bind, so the flag
            // reflects the last render.
            if (total_nums == 0){
                mList.get(groupPosition).setIs_unlock("1");
                groupViewHolder.item_right_lock_img.setVisibility(View.GONE);
                groupViewHolder.item_right_progress_layout.setVisibility(View.VISIBLE);
            }else{
                if (isUnlock(mList.get(groupPosition)) && UserUtils.Companion.isOnlyLogin()){
                    groupViewHolder.item_right_lock_img.setVisibility(View.GONE);
                    groupViewHolder.item_right_progress_layout.setVisibility(View.VISIBLE);
                    mList.get(groupPosition).setIs_unlock("1");
                }else{
                    mList.get(groupPosition).setIs_unlock("0");
                    groupViewHolder.item_right_lock_img.setVisibility(View.VISIBLE);
                    groupViewHolder.item_right_progress_layout.setVisibility(View.GONE);
                }
            }
            // Answer counts stay 0 when the user is not logged in, so the row reads 0/total with
            // empty bars. When logged in, answered and correct counts come from the user database,
            // using the same Number prefix and select-type filter as the total; correct ones also
            // need Is_right "1".
            long done_nums = 0;
            long right_nums = 0;

            if (UserUtils.Companion.isOnlyLogin()){
                switch (selectType){
                    case 0:
                        done_nums =
                                SqLiteHelper.getInstance().getUserDaoSession()
                                        .getUserAnswerBeanDao()
                                        .queryBuilder()
                                        .where(UserAnswerBeanDao.Properties.Number.like(mList.get(groupPosition).getUnit()+"%")
                                                ,UserAnswerBeanDao.Properties.Media_id.isNotNull()
                                                ,UserAnswerBeanDao.Properties.Media_id.notEq("0")
                                        )
                                        .count();
                        right_nums =
                                SqLiteHelper.getInstance().getUserDaoSession()
                                        .getUserAnswerBeanDao()
                                        .queryBuilder()
                                        .where(UserAnswerBeanDao.Properties.Number.like(mList.get(groupPosition).getUnit()+"%")
                                                ,UserAnswerBeanDao.Properties.Is_right.eq("1")
                                                ,UserAnswerBeanDao.Properties.Media_id.isNotNull()
                                                ,UserAnswerBeanDao.Properties.Media_id.notEq("0")
                                        )
                                        .count();
                        break;
                    case 1:
                        done_nums =
                                SqLiteHelper.getInstance().getUserDaoSession()
                                        .getUserAnswerBeanDao()
                                        .queryBuilder()
                                        .where(UserAnswerBeanDao.Properties.Number.like(mList.get(groupPosition).getUnit()+"%")
                                                ,UserAnswerBeanDao.Properties.Is_case.eq("1")
                                        )
                                        .count();
                        right_nums =
                                SqLiteHelper.getInstance().getUserDaoSession()
                                        .getUserAnswerBeanDao()
                                        .queryBuilder()
                                        .where(UserAnswerBeanDao.Properties.Number.like(mList.get(groupPosition).getUnit()+"%")
                                                ,UserAnswerBeanDao.Properties.Is_right.eq("1")
                                                ,UserAnswerBeanDao.Properties.Is_case.eq("1")
                                        )
                                        .count();
                        break;
                    case -1:
                    default:
                        done_nums =
                                SqLiteHelper.getInstance().getUserDaoSession()
                                        .getUserAnswerBeanDao()
                                        .queryBuilder()
                                        .where(UserAnswerBeanDao.Properties.Number.like(mList.get(groupPosition).getUnit()+"%")
                                        )
                                        .count();
                        right_nums =
                                SqLiteHelper.getInstance().getUserDaoSession()
                                        .getUserAnswerBeanDao()
                                        .queryBuilder()
                                        .where(UserAnswerBeanDao.Properties.Number.like(mList.get(groupPosition).getUnit()+"%")
                                                ,UserAnswerBeanDao.Properties.Is_right.eq("1")
                                        )
                                        .count();
                        break;
                }
            }

            // The percentages use long integer division before the Double conversion, so they
            // truncate: 7 done of 30 gives 700/30 = 23. The primary bar shows answered and the
            // secondary bar shows correct. A zero total gives 0 instead of dividing.
            groupViewHolder.tv_num.setText(done_nums+"/"+total_nums);
            groupViewHolder.progress_bar_h.setProgress(total_nums>0?Double.valueOf(100*done_nums/total_nums).intValue():0);
            groupViewHolder.progress_bar_h.setSecondaryProgress(total_nums>0?Double.valueOf(100*right_nums/total_nums).intValue():0);
            if (isExpanded){
                SkinManager.get().setViewBackground(groupViewHolder.iv_open_type,R.drawable.ico_ti_ku_top);
            }else{
                SkinManager.get().setViewBackground(groupViewHolder.iv_open_type,R.drawable.ico_ti_ku_down);
            }
        }
        return convertView;
    }

    /**
     * Builds a child row the same way as a group row, with view recycling and a from_type switch.
     * Counts are narrowed to the child's questions within its group, and there is no lock
     * handling.
     */
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder childViewHolder;
        if (null == convertView){
            convertView = layoutInflater.inflate(R.layout.item_child_matter,parent,false);
            childViewHolder = new ChildViewHolder(convertView);
            convertView.setTag(childViewHolder);
        }else{
            childViewHolder = (ChildViewHolder) convertView.getTag();
        }
        // The select type is read once per bind, so the answer queries and the total query below
        // use the same filter.
        int selectType = TiKuHelper.INSTANCE.getSelectType();
        if (null != mList.get(groupPosition).getChapterTwo().get(childPosition)){
            // from_type 1 swaps in the static count layout and shows the stored question_num. No
            // queries run.
            if (from_type == 1){
                childViewHolder.child_item_right_layout.setVisibility(View.VISIBLE);
                childViewHolder.item_right_layout.setVisibility(View.GONE);
                childViewHolder.tv_title.setText(mList.get(groupPosition).getChapterTwo().get(childPosition).getTitle());
                childViewHolder.child_item_total_num.setText(mList.get(groupPosition).getChapterTwo().get(childPosition).getQuestion_num() + "道");
            }else{
                childViewHolder.tv_title.setText(mList.get(groupPosition).getChapterTwo().get(childPosition).getTitle());
                // This builder serves only the total-count switch further down. Its where call
                // adds conditions to this instance, so it is built anew for each bind.
                QueryBuilder questionBeanQueryBuilder = SqLiteHelper.getInstance().getDaoSession().getQuestionBeanDao().queryBuilder();
                // The marker needs doingYear to contain both the child unit and its group unit.
                // Unlike the group row, expansion state plays no part here.
                if (!StringUtils.isTrimEmpty(doingYear) && doingYear.contains(mList.get(groupPosition).getChapterTwo().get(childPosition).getUnit()) && doingYear.contains(mList.get(groupPosition).getUnit())){
                    childViewHolder.img_continue.setVisibility(View.VISIBLE);
                }else{
                    childViewHolder.img_continue.setVisibility(View.GONE);
                }
                // A child's rows must match two Number patterns at once: the group unit as a
                // prefix, and the child unit anywhere in the string. E.g. group "A" and child "03"
                // match "A0301" and "A1203".
                long done_nums = 0;
                long right_nums = 0;

                if (UserUtils.Companion.isOnlyLogin()){
                    switch (selectType){
                        case 0:
                            done_nums =
                                    SqLiteHelper.getInstance().getUserDaoSession()
                                            .getUserAnswerBeanDao()
                                            .queryBuilder()
                                            .where(UserAnswerBeanDao.Properties.Number.like(mList.get(groupPosition).getUnit()+"%")
                                                    ,UserAnswerBeanDao.Properties.Number.like("%"+mList.get(groupPosition).getChapterTwo().get(childPosition).getUnit()+"%")
                                                    ,UserAnswerBeanDao.Properties.Media_id.isNotNull()
                                                    ,UserAnswerBeanDao.Properties.Media_id.notEq("0")
                                            )
                                            .count();
                            right_nums =
                                    SqLiteHelper.getInstance().getUserDaoSession()
                                            .getUserAnswerBeanDao()
                                            .queryBuilder()
                                            .where(UserAnswerBeanDao.Properties.Number.like(mList.get(groupPosition).getUnit()+"%")
                                                    ,UserAnswerBeanDao.Properties.Is_right.eq("1")
                                                    ,UserAnswerBeanDao.Properties.Number.like("%"+mList.get(groupPosition).getChapterTwo().get(childPosition).getUnit()+"%")
                                                    ,UserAnswerBeanDao.Properties.Media_id.isNotNull()
                                                    ,UserAnswerBeanDao.Properties.Media_id.notEq("0")
                                            )
                                            .count();
                            break;
                        case 1:
                            done_nums =
                                    SqLiteHelper.getInstance().getUserDaoSession()
                                            .getUserAnswerBeanDao()
                                            .queryBuilder()
                                            .where(UserAnswerBeanDao.Properties.Number.like(mList.get(groupPosition).getUnit()+"%")
                                                    ,UserAnswerBeanDao.Properties.Number.like("%"+mList.get(groupPosition).getChapterTwo().get(childPosition).getUnit()+"%")
                                                    ,UserAnswerBeanDao.Properties.Is_case.eq("1")
                                            )
                                            .count();
                            right_nums =
                                    SqLiteHelper.getInstance().getUserDaoSession()
                                            .getUserAnswerBeanDao()
                                            .queryBuilder()
                                            .where(UserAnswerBeanDao.Properties.Number.like(mList.get(groupPosition).getUnit()+"%")
                                                    ,UserAnswerBeanDao.Properties.Is_right.eq("1")
                                                    ,UserAnswerBeanDao.Properties.Number.like("%"+mList.get(groupPosition).getChapterTwo().get(childPosition).getUnit()+"%")
                                                    ,UserAnswerBeanDao.Properties.Is_case.eq("1")
                                            )
                                            .count();
                            break;
                        case -1:
                        default:
                            done_nums =
                                    SqLiteHelper.getInstance().getUserDaoSession()
                                            .getUserAnswerBeanDao()
                                            .queryBuilder()
                                            .where(UserAnswerBeanDao.Properties.Number.like(mList.get(groupPosition).getUnit()+"%")
                                                    ,UserAnswerBeanDao.Properties.Number.like("%"+mList.get(groupPosition).getChapterTwo().get(childPosition).getUnit()+"%")
                                            )
                                            .count();
                            right_nums =
                                    SqLiteHelper.getInstance().getUserDaoSession()
                                            .getUserAnswerBeanDao()
                                            .queryBuilder()
                                            .where(UserAnswerBeanDao.Properties.Number.like(mList.get(groupPosition).getUnit()+"%")
                                                    ,UserAnswerBeanDao.Properties.Is_right.eq("1")
                                                    ,UserAnswerBeanDao.Properties.Number.like("%"+mList.get(groupPosition).getChapterTwo().get(childPosition).getUnit()+"%")
                                            )
                                            .count();
                            break;
                    }
                }




                // questionBeanQueryBuilder.and joins the two Number patterns into one condition,
                // and where then combines it with the select-type filter. This is the same filter
                // the answered and correct counts above apply to the user database.
                long total_nums = 0;
                switch (selectType){
                    case 0:
                        total_nums =
                                questionBeanQueryBuilder
                                        .where(questionBeanQueryBuilder
                                                .and(QuestionBeanDao.Properties.Number.like(mList.get(groupPosition).getUnit()+"%")
                                                        ,QuestionBeanDao.Properties.Number.like("%"+mList.get(groupPosition).getChapterTwo().get(childPosition).getUnit()+"%"))
                                                ,QuestionBeanDao.Properties.Media_id.isNotNull()
                                                ,QuestionBeanDao.Properties.Media_id.notEq("0")
                                        )
                                        .count();
                        break;
                    case 1:
                        total_nums =
                                questionBeanQueryBuilder
                                        .where(questionBeanQueryBuilder
                                                        .and(QuestionBeanDao.Properties.Number.like(mList.get(groupPosition).getUnit()+"%")
                                                                ,QuestionBeanDao.Properties.Number.like("%"+mList.get(groupPosition).getChapterTwo().get(childPosition).getUnit()+"%"))
                                                ,QuestionBeanDao.Properties.Is_case.eq("1")
                                        )
                                        .count();
                        break;
                    case -1:
                    default:
                        total_nums =
                                questionBeanQueryBuilder
                                        .where(questionBeanQueryBuilder
                                                .and(QuestionBeanDao.Properties.Number.like(mList.get(groupPosition).getUnit()+"%")
                                                        ,QuestionBeanDao.Properties.Number.like("%"+mList.get(groupPosition).getChapterTwo().get(childPosition).getUnit()+"%")))
                                        .count();
                        break;
                }
                // Writes the computed total into the child bean, replacing its previous
                // question_num. Callers reading getData see the count from the last bind; children
                // never bound keep their old value.
                mList.get(groupPosition).getChapterTwo().get(childPosition).setQuestion_num(total_nums);

                // Same truncating percentage as the group row: 1 done of 3 gives 100/3 = 33.
                childViewHolder.progress_bar_h.setProgress(total_nums>0?Double.valueOf(100*done_nums/total_nums).intValue():0);
                childViewHolder.progress_bar_h.setSecondaryProgress(total_nums>0?Double.valueOf(100*right_nums/total_nums).intValue():0);
                childViewHolder.tv_num.setText(done_nums+"/"+total_nums);
            }

        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }




    /**
     * Caches the views of item_group_matter so recycled group rows skip findViewById.
     * item_right_lock_img is a TextView bound to id tv_lock.
     */
    private class GroupViewHolder{
        private TextView tv_title;
        private TextView tv_num;
        private TextView img_continue;
        private ProgressBar progress_bar_h;
        private ImageView iv_open_type;
        private TextView item_right_lock_img;
        private LinearLayout item_right_progress_layout;
        private LinearLayout item_right_layout;
        private TextView item_right_question_num;

        GroupViewHolder(View convertView){
            tv_title = convertView.findViewById(R.id.tv_title);
            tv_num = convertView.findViewById(R.id.tv_num);
            img_continue = convertView.findViewById(R.id.img_continue);
            progress_bar_h = convertView.findViewById(R.id.progress_bar_h);
            iv_open_type = convertView.findViewById(R.id.iv_open_type);
            item_right_lock_img = convertView.findViewById(R.id.tv_lock);
            item_right_progress_layout = convertView.findViewById(R.id.item_right_progress_layout);
            item_right_layout = convertView.findViewById(R.id.item_right_layout);
            item_right_question_num = convertView.findViewById(R.id.item_right_question_num);
        }
    }

    /**
     * Caches the views of item_child_matter for recycled child rows. The field lockimg is bound to
     * id item_right_lock_img.
     */
    private class ChildViewHolder{
        private TextView tv_title;
        private TextView tv_num;
        private TextView img_continue;
        private ProgressBar progress_bar_h;
        private LinearLayout item_right_layout;
        private ImageView lockimg;
        private LinearLayout child_item_right_layout;
        private TextView child_item_total_num;

        ChildViewHolder(View convertView){
            tv_title = convertView.findViewById(R.id.tv_title);
            tv_num = convertView.findViewById(R.id.tv_num);
            img_continue = convertView.findViewById(R.id.img_continue);
            progress_bar_h = convertView.findViewById(R.id.progress_bar_h);
            item_right_layout = convertView.findViewById(R.id.item_right_layout);
            lockimg = convertView.findViewById(R.id.item_right_lock_img);
            child_item_right_layout = convertView.findViewById(R.id.child_item_right_layout);
            child_item_total_num = convertView.findViewById(R.id.child_item_total_num);
        }
    }

    /**
     * The new value takes effect at the next render, since this setter does not call
     * notifyDataSetChanged.
     */
    public void setDoingYear(String doingYear){
        this.doingYear =doingYear;
    }

    /**
     * Reloads the unlock list before swapping the data and refreshing, so rows render against the
     * current saved list. The key is the current TiKuType followed by "lock_year_list". A missing
     * value or an empty string gives an empty list, which leaves every group that has questions
     * locked. Any other stored object is cast directly to an ArrayList of LockYearBean.
     */
    public void setDataList(List<ChapterBean> list) {
        Object unlock_listObj = SharePreferencesUserUtil.getInstance().getObject(TiKuHelper.INSTANCE.getTiKuType()+"lock_year_list");
        if (unlock_listObj != null && !unlock_listObj.equals("")){
            unLockList = (ArrayList<LockYearBean>)unlock_listObj;
        }else{
            unLockList = new ArrayList<LockYearBean>();
        }
        mList = list;
        notifyDataSetChanged();
    }

    /**
     * Uses the same key and fallback as setDataList but does not notify. Visible rows keep their
     * lock state until the list re-renders, for example after notifyDataSetChanged. The loaded
     * size is logged.
     */
    public void updateUnLockList(){
        Object unlock_listObj = SharePreferencesUserUtil.getInstance().getObject(TiKuHelper.INSTANCE.getTiKuType()+"lock_year_list");
        if (unlock_listObj != null && !unlock_listObj.equals("")){
            unLockList = (ArrayList<LockYearBean>)unlock_listObj;
        }else{
            unLockList = new ArrayList<LockYearBean>();
        }
        LogUtils.d("unlock list ----------->" + unLockList.size());
    }

    /**
     * Returns the live list, including the is_unlock and question_num values written during
     * binding.
     */
    public List<ChapterBean> getData() {
        return mList;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    /**
     * Linear scan that returns true on the first saved entry whose is_unlock is "1" and whose
     * chapter_id equals the bean's. Entries with a null or different is_unlock are skipped, and a
     * null list or no match gives false. Login is checked by the caller, not here.
     */
    public boolean isUnlock(ChapterBean chapterBean){
        if (null != unLockList){
            for (LockYearBean lockYearBean: unLockList){
                if (null != lockYearBean.is_unlock() && lockYearBean.is_unlock().equals("1") && lockYearBean.getChapter_id().equals(chapterBean.getChapter_id())){
                    return true;
                }
            }
        }
        return  false;
    }
}
