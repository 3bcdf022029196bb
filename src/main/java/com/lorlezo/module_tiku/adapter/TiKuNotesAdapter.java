/*
 * Binds a list of the user's notes into three kinds of row, chosen from each note's type string:
 * notes on practice questions, notes on daily-practice questions, and notes on knowledge points.
 * Each row shows the note text, time, the current user's avatar and name, an optional comment text
 * and image, and a toggle that expands the related question under the note. The expanded state is
 * kept on the note bean, so a recycled row shows the same state when it is bound again. The
 * question comes from a local greenDAO database, from question data carried on the note, or, for
 * knowledge points, from the note's own title and answer fields. Three flags set by the host
 * choose the data source and the toggle's behaviour, and two callback interfaces pass editing,
 * navigation and detail requests back to the host.
 */
package com.lorlezo.module_tiku.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorlezo.lib_comment.adapter.CommentQuestionAdapter;
import com.lorlezo.lib_model.QuestionConstants;
import com.lorlezo.lib_model.adapter.TiKuNoteOptionsAdapter;
import com.lorlezo.lib_model.bean.tiku.ImgViewBean;
import com.lorlezo.lib_model.bean.tiku.ItemSheetQuestionDetailsBean;
import com.lorlezo.lib_model.bean.tiku.QuestionBean;
import com.lorlezo.lib_model.bean.tiku.TIKuNoteBean;
import com.lorlezo.lib_model.greendao.gen.OptionBeanDao;
import com.lorlezo.lib_model.greendao.gen.QuestionBeanDao;
import com.lorlezo.lib_model.help.ConvertImgUtils;
import com.lorlezo.lib_model.help.SqLiteHelper;
import com.lorlezo.lib_model.help.TiKuHelper;
import com.lorlezo.lib_model.util.GPreviewBuilderUtils;
import com.lorlezo.lib_model.util.UserUtils;
import com.lorlezo.lib_model.widget.ExpandableTextView;
import com.lorlezo.module_tiku.R;
import com.lorlezo.module_tiku.activity.TiKuQuestionDetailsActivity;
import com.lorlezo.module_tiku.activity.TiKuSheetQuestionDetailsActivity;
import com.lorlezo.module_tiku.widget.CircleImageViewPhoto;

import io.reactivex.Observable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class TiKuNotesAdapter extends BaseMultiItemQuickAdapter<TIKuNoteBean, BaseViewHolder> {
    private List<TIKuNoteBean> list;
    /**
     * Activity used for Glide loads in knowledge-point rows, for layout managers and for the image
     * preview; question rows also use the inherited mContext.
     */
    private Activity context;
    /**
     * When true, the expanded question comes from the note's own question data or from the
     * mock-exam database, not from the main question database.
     */
    private boolean isFromSheet = false;
    /**
     * When true, the toggle opens a video through the host callback instead of expanding a
     * question.
     */
    private boolean isFromCourseHome = false;
    /**
     * Called with the note's question id when an option of an expanded daily-practice question is
     * tapped; set through setDailyDetailListener.
     */
    private GetDailyDetailInfoListener mListener;
    /**
     * Host callbacks for editing a note, opening a knowledge point and opening a video; the focus
     * and knowledge-point click paths check it for null before calling it.
     */
    private AddCommentNote mAddCommentNote;
    //模考记录
    private boolean isFromHistoryCase = false;

    /**
     * Types 1, 2, 5 and 6 share the question-note layout and types 3 and 4 share the
     * knowledge-point layout; these ids must match the values convert assigns from the type
     * strings.
     */
    public TiKuNotesAdapter(Activity context, List<TIKuNoteBean> list) {
        super(list);
        this.context = context;
        this.list = list;
        addItemType(1, R.layout.item_my_note);
        addItemType(2, R.layout.item_my_note);
        addItemType(3, R.layout.item_my_note_essential);
        addItemType(4, R.layout.item_my_note_essential);
        addItemType(5, R.layout.item_my_note);
        addItemType(6, R.layout.item_my_note);
    }

    /**
     * Read on every bind and on every tap, so rows already on screen keep their old look until
     * they are bound again.
     */
    public void setFromSheet(boolean fromSheet) {
        isFromSheet = fromSheet;
    }

    /**
     * Read both while binding and inside the toggle's click handler.
     */
    public void setFromCourseHome(boolean fromHome) {
        isFromCourseHome = fromHome;
    }

    /**
     * Has effect only when isFromSheet is also true; it switches the question and option queries
     * to the mock-exam database session.
     */
    public void setFromHistoryCase(boolean fromSheet) {
        isFromHistoryCase = fromSheet;
    }

    /**
     * A note with a null type is skipped, so its recycled row keeps whatever the last bind left in
     * it.
     */
    @Override
    protected void convert(@NonNull BaseViewHolder holder, TIKuNoteBean item) {
        if (item == null || item.getType() == null) {
            return;
        }
        // Copies the type string "1" to "6" into the numeric item type. Any other string leaves
        // the item type unchanged.
        if ("1".equals(item.getType())) {
            item.setItemType(1);
        } else if ("2".equals(item.getType())) {
            item.setItemType(2);
        } else if ("3".equals(item.getType())) {
            item.setItemType(3);
        } else if ("4".equals(item.getType())) {
            item.setItemType(4);
        } else if ("5".equals(item.getType())) {
            item.setItemType(5);
        } else if ("6".equals(item.getType())) {
            item.setItemType(6);
        }
        // Dispatch uses the holder's view type, which was fixed when the holder was created, not
        // the value just set on the item. A view type outside 1 to 6 matches no case and nothing
        // is bound.
        switch (holder.getItemViewType()) {
            case 1:
            case 2:
                // 做题笔记的情况
                showQuestion(holder, item, false);
                break;
            case 5:
            case 6:
                // 每日一练的情况
                showQuestion(holder, item, true);
                break;
            case 3:
            case 4:
                // 知识点的情况
                showEssential(holder, item);
                break;
        }

    }

    /**
     * Fills a question-note or daily-practice row, restores its expanded or collapsed state from
     * the bean, and wires the toggle, the comment image preview and the tap-to-edit behaviour of
     * the note text. isDailyPractice only changes whether the toggle is hidden and which source
     * showQuestionQ reads from.
     */
    private void showQuestion(BaseViewHolder helper, TIKuNoteBean item, boolean isDailyPractice) {
        helper.setText(R.id.tv_note_content, item.getContent());
        helper.setText(R.id.tv_note_time, item.getCtime());
        // An empty comment hides the comment view. A non-empty comment is shown only for type "2";
        // for the other types the view keeps the visibility it already had.
        if (StringUtils.isEmpty(item.getComment_content())) {
            helper.getView(R.id.tv_comment_content).setVisibility(View.GONE);
        } else {
            if ("2".equals(item.getType())) {
                helper.getView(R.id.tv_comment_content).setVisibility(View.VISIBLE);
                ((ExpandableTextView) helper.getView(R.id.tv_comment_content)).setText(item.getComment_content(), new SparseBooleanArray(), helper.getAdapterPosition());
            }
        }
        // The same placeholder and error image serve both the avatar and the comment photo.
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.ico_default_img)
                .error(R.drawable.ico_default_img);
        Glide.with(mContext)
                .load(UserUtils.Static_2.getUserIcon())
                .apply(options)
                .into(((CircleImageViewPhoto) helper.getView(R.id.iv_head)));
        // Every row shows the current user's avatar and name, not a per-note author. An empty name
        // is written as "" so a recycled row does not keep an older name.
        if (!StringUtils.isEmpty(UserUtils.Static_2.getUserName())) {
            helper.setText(R.id.tv_name, UserUtils.Static_2.getUserName());
        } else {
            helper.setText(R.id.tv_name, "");
        }
        if (StringUtils.isEmpty(item.getComment_img())) {
            helper.getView(R.id.iv_comment_photo).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.iv_comment_photo).setVisibility(View.VISIBLE);
            if (item.getComment_img().startsWith("http")) {
                Glide.with(mContext)
                        .load(item.getComment_img())
                        .apply(options)
                        .into(((ImageView) helper.getView(R.id.iv_comment_photo)));
            } else {
                Glide.with(mContext)
                        .load("http://" + item.getComment_img())
                        .apply(options)
                        .into(((ImageView) helper.getView(R.id.iv_comment_photo)));
            }
            helper.getView(R.id.iv_comment_photo).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Converts the tapped view and the image string into a preview list and opens
                    // the viewer at index 0. Nothing opens when the conversion gives null or an
                    // empty list.
                    List<ImgViewBean> list = ConvertImgUtils.INSTANCE.toImgList(helper.getView(R.id.iv_comment_photo), item.getComment_img());
                    if (list != null && list.size() > 0) {
                        GPreviewBuilderUtils.INSTANCE.showDotImgView(context, list, 0);
                    }
                }
            });
        }
        // In daily practice the "view original question" button only appears when the note carries
        // question data.
        if (isDailyPractice) {
            if (item.getQuestion_info() == null) {
                helper.getView(R.id.tv_find_question).setVisibility(View.GONE);
            } else {
                helper.getView(R.id.tv_find_question).setVisibility(View.VISIBLE);
            }
        }
        // setGone with false hides the arrow. The button text is replaced, and the expanded state
        // on the bean is ignored in this mode.
        if (isFromCourseHome) {
            helper.setText(R.id.tv_find_question, "查看视频");
            helper.setGone(R.id.iv_arrow, false);
        } else {
            // Restores the state saved on the bean: an expanded note is expanded again. A
            // collapsed one clears any leftover arrow rotation from a recycled view.
            if (item.isShowQuestion()) {
                showQuestionQ(helper, item, isDailyPractice);
            } else {
                helper.getView(R.id.lt_item).setVisibility(View.GONE);
                helper.getView(R.id.iv_arrow).clearAnimation();
                helper.setText(R.id.tv_find_question, "查看原题");
            }
        }
        // Flips isShowQuestion on the bean before redrawing, so the next bind shows the same
        // state. The course-home flag is checked again here because it may have changed since the
        // bind.
        helper.setOnClickListener(R.id.tv_find_question, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFromCourseHome) {
                    mAddCommentNote.goVideoDetail(item.getVod_id());
                } else {
                    if (!item.isShowQuestion()) {
                        item.setShowQuestion(true);
                        showQuestionQ(helper, item, isDailyPractice);
                    } else {
                        helper.getView(R.id.lt_item).setVisibility(View.GONE);
                        item.setShowQuestion(false);
                        // Rotates the arrow from 180 back to 0 degrees about its centre in 50 ms.
                        // setFillAfter keeps the final angle once the animation ends.
                        RotateAnimation rotate = new RotateAnimation(180f, 0f, Animation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
                        rotate.setDuration(50);
                        rotate.setFillAfter(true);
                        helper.getView(R.id.iv_arrow).startAnimation(rotate);
                        helper.setText(R.id.tv_find_question, "查看原题");
                    }
                }
            }
        });
        // The note text starts out unable to take focus, so scrolling or tapping the row does not
        // start editing by itself. Only a direct tap on the text makes it focusable and requests
        // focus.
        helper.getView(R.id.tv_note_content).setFocusable(false);
        helper.getView(R.id.tv_note_content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                helper.getView(R.id.tv_note_content).setFocusable(true);
                helper.getView(R.id.tv_note_content).setFocusableInTouchMode(true);
                helper.getView(R.id.tv_note_content).requestFocus();
            }
        });
        helper.getView(R.id.tv_note_content).setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                //获焦时展开软键盘
                if (hasFocus && mAddCommentNote != null) {
                    // Hands the row's current adapter position and the note field to the host. The
                    // cast requires tv_note_content to be an EditText in the layout.
                    mAddCommentNote.OnAddCommentNote(helper.getAdapterPosition(), ((EditText) helper.getView(R.id.tv_note_content)));
                }
            }
        });
    }

    /**
     * Shows the question panel and fills it from one of three sources, then turns the arrow to 180
     * degrees and sets the button text to collapse. With the sheet flag it uses the mock-exam
     * database when the history flag is set, otherwise the question data on the note. Without the
     * sheet flag it uses the note's daily-practice data when isDailyPractice is true, otherwise
     * the main database.
     */
    private void showQuestionQ(BaseViewHolder holder, TIKuNoteBean item, boolean isDailyPractice) {
        holder.getView(R.id.lt_item).setVisibility(View.VISIBLE);
        if (isFromSheet) {
            if (isFromHistoryCase) {
                // Looks up the question in the mock-exam session. The tiku type is first passed
                // through getHistoryCaseType, and the same converted type must be used in the
                // option query below, or no options match.
                final List<QuestionBean> mQuestionBeans = SqLiteHelper.getInstance()
                        .getCaseDaoSession()
                        .getQuestionBeanDao()
                        .queryBuilder()
                        .where(QuestionBeanDao.Properties.QuestionTiType.eq(TiKuHelper.INSTANCE.getHistoryCaseType(TiKuHelper.INSTANCE.getTiKuType())),
                                QuestionBeanDao.Properties.Question_id.eq(item.getQuestion_id()))
                        .build()
                        .list();
                // Only the first matching question is shown. With no match the title and options
                // are not updated, but the panel still opens and the arrow still turns.
                if (mQuestionBeans != null && mQuestionBeans.size() > 0) {
                    final QuestionBean mQuestionBean = mQuestionBeans.get(0);
                    holder.setText(R.id.tv_note_question_title, mQuestionBean.getS_num() + "." + mQuestionBean.getTitle());
                    // The question's answer is given to the options adapter, and font-size changes
                    // are turned off for this embedded list.
                    TiKuNoteOptionsAdapter adapter = new TiKuNoteOptionsAdapter(mQuestionBean.getAnswer());
                    adapter.isChangeFontSize(false);
                    // A new layout manager and adapter are attached every time the panel opens, so
                    // nothing from a recycled row's earlier list is reused.
                    LinearLayoutManager manager = new LinearLayoutManager(context);
                    manager.setOrientation(RecyclerView.VERTICAL);
                    ((RecyclerView) holder.getView(R.id.recyclerView)).setLayoutManager(manager);
                    ((RecyclerView) holder.getView(R.id.recyclerView)).setAdapter(adapter);

                    // Options are read from the same session and type as the question and sorted
                    // by Key in ascending order.
                    adapter.setNewData(SqLiteHelper.getInstance()
                            .getCaseDaoSession()
                            .getOptionBeanDao()
                            .queryBuilder()
                            .where(OptionBeanDao.Properties.QuestionTiType.eq(TiKuHelper.INSTANCE.getHistoryCaseType(TiKuHelper.INSTANCE.getTiKuType())),
                                    OptionBeanDao.Properties.Question_id.eq(item.getQuestion_id()))
                            .orderAsc(OptionBeanDao.Properties.Key)
                            .build()
                            .list());
                    adapter.setOnItemClickListener(new OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                            if (!StringUtils.isEmpty(item.getQuestion_id())) {
                                // The whole query result is published as the question list before
                                // starting the details screen. "position" is the found question's
                                // index within that list.
                                QuestionConstants.setQuestionList(mQuestionBeans);
                                Intent intent = new Intent(mContext, TiKuQuestionDetailsActivity.class);
                                // Besides the shared extras, this history path adds is_case set to
                                // true so the details screen knows the data comes from the
                                // mock-exam records.
                                intent.putExtra("title", mQuestionBean.getTitle());
                                intent.putExtra("position", 0);
                                intent.putExtra("source_type", 1);
                                intent.putExtra("type", 0);
                                intent.putExtra("chapter_id", mQuestionBean.getChapter_id());
                                intent.putExtra("year", mQuestionBean.getYear());
                                intent.putExtra("chapter_parent_id", mQuestionBean.getChapter_parent_id());
                                intent.putExtra("is_case", isFromHistoryCase);
                                intent.putExtra("like", "0");
                                mContext.startActivity(intent);
                            }
                        }
                    });
                    // Tapping the title does the same as tapping an option: it publishes the query
                    // result and opens the question at index 0.
                    holder.getView(R.id.tv_note_question_title).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!StringUtils.isEmpty(item.getQuestion_id())) {
                                QuestionConstants.setQuestionList(mQuestionBeans);
                                Intent intent = new Intent(mContext, TiKuQuestionDetailsActivity.class);
                                intent.putExtra("title", mQuestionBean.getTitle());
                                intent.putExtra("position", 0);
                                intent.putExtra("source_type", 1);
                                intent.putExtra("type", 0);
                                intent.putExtra("chapter_id", mQuestionBean.getChapter_id());
                                intent.putExtra("year", mQuestionBean.getYear());
                                intent.putExtra("is_case", isFromHistoryCase);
                                intent.putExtra("chapter_parent_id", mQuestionBean.getChapter_parent_id());
                                intent.putExtra("like", "0");
                                mContext.startActivity(intent);
                            }
                        }
                    });
                }
            } else {
                // Nothing is filled when the note carries no question data, yet the panel is still
                // shown and the arrow turned below.
                if (item.getQuestion_info() != null) {
                    holder.setText(R.id.tv_note_question_title, item.getQuestion_info().getS_num() + "." + item.getQuestion_info().getATitle());
                    TiKuNoteOptionsAdapter adapter = new TiKuNoteOptionsAdapter(item.getQuestion_info().getAnswer());
                    adapter.isChangeFontSize(false);
                    LinearLayoutManager manager = new LinearLayoutManager(context);
                    manager.setOrientation(RecyclerView.VERTICAL);
                    ((RecyclerView) holder.getView(R.id.recyclerView)).setLayoutManager(manager);
                    ((RecyclerView) holder.getView(R.id.recyclerView)).setAdapter(adapter);
                    // Here the options come straight from the note's question data, with no
                    // database query.
                    adapter.setNewData(item.getQuestion_info().getOption());
                    adapter.setOnItemClickListener(new OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                            // Publishes a one-element list built from the note's question through
                            // a static field, so position 0 in the intent points to it.
                            ArrayList<ItemSheetQuestionDetailsBean> list = new ArrayList<>();
                            list.add(item.getQuestion_info());
                            QuestionConstants.mSheetQuestionList = list;
                            Intent intent = new Intent(mContext, TiKuSheetQuestionDetailsActivity.class);
                            intent.putExtra("title", item.getQuestion_info().getATitle());
                            intent.putExtra("position", 0);
                            // This path opens the sheet details screen with type 4 and passes the
                            // note's sheet id, and it does not check whether the question id is
                            // empty.
                            intent.putExtra("type", 4);
                            intent.putExtra("chapter_id", item.getQuestion_info().getCate_id());
                            intent.putExtra("sheet_id", item.getSheet_id());
                            intent.putExtra("chapter_parent_id", item.getQuestion_info().getChapter_parent_id());
                            mContext.startActivity(intent);
                        }
                    });
                    holder.getView(R.id.tv_note_question_title).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ArrayList<ItemSheetQuestionDetailsBean> list = new ArrayList<>();
                            list.add(item.getQuestion_info());
                            QuestionConstants.mSheetQuestionList = list;
                            Intent intent = new Intent(mContext, TiKuSheetQuestionDetailsActivity.class);
                            intent.putExtra("title", item.getQuestion_info().getATitle());
                            intent.putExtra("position", 0);
                            intent.putExtra("type", 4);
                            intent.putExtra("chapter_id", item.getQuestion_info().getCate_id());
                            intent.putExtra("sheet_id", item.getSheet_id());
                            intent.putExtra("chapter_parent_id", item.getQuestion_info().getChapter_parent_id());
                            mContext.startActivity(intent);
                        }
                    });
                }
            }
            holder.getView(R.id.lt_item).setVisibility(View.VISIBLE);
            // The arrow turns 0 to 180 degrees in 200 ms for both sheet paths; the daily-practice
            // path below uses 50 ms.
            RotateAnimation rotate = new RotateAnimation(0f, 180f, Animation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            rotate.setDuration(200);
            rotate.setFillAfter(true);
            holder.getView(R.id.iv_arrow).startAnimation(rotate);
            holder.setText(R.id.tv_find_question, "收起");
        } else {
            if (isDailyPractice) {
                // Daily-practice data uses the topic number and the right answer instead of the
                // s_num and answer fields used by the other sources.
                holder.setText(R.id.tv_note_question_title, item.getQuestion_info().getTopic_no() + "." + item.getQuestion_info().getATitle());
                CommentQuestionAdapter adapter = new CommentQuestionAdapter(item.getQuestion_info().getRight_answer());
                adapter.setApplyFontChange(false);
                LinearLayoutManager manager = new LinearLayoutManager(mContext);
                manager.setOrientation(RecyclerView.VERTICAL);
                ((RecyclerView) holder.getView(R.id.recyclerView)).setLayoutManager(manager);
                ((RecyclerView) holder.getView(R.id.recyclerView)).setAdapter(adapter);
                adapter.setNewData(item.getQuestion_info().getItems());
                adapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        // The host is asked to fetch the full detail for this note's question id;
                        // no activity is started here.
                        mListener.getDailyDetailInfo(item.getQuestion_id());
                    }
                });
                RotateAnimation rotate = new RotateAnimation(0f, 180f, Animation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
                rotate.setDuration(50);
                rotate.setFillAfter(true);
                holder.getView(R.id.iv_arrow).startAnimation(rotate);
                holder.setText(R.id.tv_find_question, "收起");
            } else {
                // Same lookup as the history path, but in the main session with the unconverted
                // tiku type.
                final List<QuestionBean> mQuestionBeans = SqLiteHelper.getInstance()
                        .getDaoSession()
                        .getQuestionBeanDao()
                        .queryBuilder()
                        .where(QuestionBeanDao.Properties.QuestionTiType.eq(TiKuHelper.INSTANCE.getTiKuType()),
                                QuestionBeanDao.Properties.Question_id.eq(item.getQuestion_id()))
                        .build()
                        .list();
                if (mQuestionBeans != null && mQuestionBeans.size() > 0) {
                    final QuestionBean mQuestionBean = mQuestionBeans.get(0);
                    holder.setText(R.id.tv_note_question_title, mQuestionBean.getS_num() + "." + mQuestionBean.getTitle());
                    TiKuNoteOptionsAdapter adapter = new TiKuNoteOptionsAdapter(mQuestionBean.getAnswer());
                    adapter.isChangeFontSize(false);
                    LinearLayoutManager manager = new LinearLayoutManager(context);
                    manager.setOrientation(RecyclerView.VERTICAL);
                    ((RecyclerView) holder.getView(R.id.recyclerView)).setLayoutManager(manager);
                    ((RecyclerView) holder.getView(R.id.recyclerView)).setAdapter(adapter);

                    // Option rows are matched on the same type and question id and sorted by Key.
                    adapter.setNewData(SqLiteHelper.getInstance()
                            .getDaoSession()
                            .getOptionBeanDao()
                            .queryBuilder()
                            .where(OptionBeanDao.Properties.QuestionTiType.eq(TiKuHelper.INSTANCE.getTiKuType()),
                                    OptionBeanDao.Properties.Question_id.eq(item.getQuestion_id()))
                            .orderAsc(OptionBeanDao.Properties.Key)
                            .build()
                            .list());
                    adapter.setOnItemClickListener(new OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                            // Unlike the history path, no is_case extra is added here.
                            if (!StringUtils.isEmpty(item.getQuestion_id())) {
                                QuestionConstants.setQuestionList(mQuestionBeans);
                                Intent intent = new Intent(mContext, TiKuQuestionDetailsActivity.class);
                                intent.putExtra("title", mQuestionBean.getTitle());
                                intent.putExtra("position", 0);
                                intent.putExtra("source_type", 1);
                                intent.putExtra("type", 0);
                                intent.putExtra("chapter_id", mQuestionBean.getChapter_id());
                                intent.putExtra("year", mQuestionBean.getYear());
                                intent.putExtra("chapter_parent_id", mQuestionBean.getChapter_parent_id());
                                intent.putExtra("like", "0");
                                mContext.startActivity(intent);
                            }
                        }
                    });
                    holder.getView(R.id.tv_note_question_title).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!StringUtils.isEmpty(item.getQuestion_id())) {
                                QuestionConstants.setQuestionList(mQuestionBeans);
                                Intent intent = new Intent(mContext, TiKuQuestionDetailsActivity.class);
                                intent.putExtra("title", mQuestionBean.getTitle());
                                intent.putExtra("position", 0);
                                intent.putExtra("source_type", 1);
                                intent.putExtra("type", 0);
                                intent.putExtra("chapter_id", mQuestionBean.getChapter_id());
                                intent.putExtra("year", mQuestionBean.getYear());
                                intent.putExtra("chapter_parent_id", mQuestionBean.getChapter_parent_id());
                                intent.putExtra("like", "0");
                                mContext.startActivity(intent);
                            }
                        }
                    });
                }
                // Runs whether or not a question was found, so the button text reads collapse even
                // when the panel has no question data.
                RotateAnimation rotate = new RotateAnimation(0f, 180f, Animation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
                rotate.setDuration(200);
                rotate.setFillAfter(true);
                holder.getView(R.id.iv_arrow).startAnimation(rotate);
                holder.setText(R.id.tv_find_question, "收起");
            }
        }
    }

    /**
     * Fills a knowledge-point row, restores its expanded state from the bean, and wires the
     * toggle, note editing and a tap on the expanded panel that asks the host to open the
     * knowledge point.
     */
    private void showEssential(BaseViewHolder helper, TIKuNoteBean item) {
        helper.setText(R.id.tv_note_content, item.getContent());
        helper.setText(R.id.tv_note_time, item.getCtime());
        // Type "3" hides the comment text and "4" shows it. Any other type string leaves the view
        // as it was.
        if (item.getType().equals("3")) {
            helper.getView(R.id.tv_comment_content).setVisibility(View.GONE);
        } else if (item.getType().equals("4")) {
            helper.getView(R.id.tv_comment_content).setVisibility(View.VISIBLE);
            ((ExpandableTextView) helper.getView(R.id.tv_comment_content)).setText(item.getComment_content(), new SparseBooleanArray(), helper.getAdapterPosition());
        }
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.ico_default_img)
                .error(R.drawable.ico_default_img);
        Glide.with(mContext)
                .load(UserUtils.Static_2.getUserIcon())
                .apply(options)
                .into(((CircleImageViewPhoto) helper.getView(R.id.iv_head)));
        if (!StringUtils.isEmpty(UserUtils.Static_2.getUserName())) {
            helper.setText(R.id.tv_name, UserUtils.Static_2.getUserName());
        } else {
            helper.setText(R.id.tv_name, "");
        }
        // Unlike question rows, the comment image here is loaded as it is, with no http prefix
        // added, and has no preview click.
        if (!TextUtils.isEmpty(item.getComment_img())) {
            helper.getView(R.id.iv_comment).setVisibility(View.VISIBLE);
            Glide.with(context).load(item.getComment_img()).into(((ImageView) helper.getView(R.id.iv_comment)));
        } else {
            helper.getView(R.id.iv_comment).setVisibility(View.GONE);
        }
        // Restores the bean's saved state in the same way question rows do, but always through
        // showEssentialB, with no course-home branch.
        if (item.isShowQuestion()) {
            showEssentialB(helper, item);
        } else {
            helper.getView(R.id.lt_item).setVisibility(View.GONE);
            helper.getView(R.id.iv_arrow).clearAnimation();
            helper.setText(R.id.tv_find_question, "查看原题");
        }
        // The toggle keeps the bean's flag in step with what is shown, so the panel state survives
        // rebinding.
        helper.setOnClickListener(R.id.tv_find_question, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!item.isShowQuestion()) {
                    item.setShowQuestion(true);
                    showEssentialB(helper, item);
                } else {
                    item.setShowQuestion(false);
                    RotateAnimation rotate = new RotateAnimation(180f, 0f, Animation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
                    rotate.setDuration(50);
                    rotate.setFillAfter(true);
                    helper.getView(R.id.iv_arrow).startAnimation(rotate);
                    helper.getView(R.id.lt_item).setVisibility(View.GONE);
                    helper.setText(R.id.tv_find_question, "查看原题");
                }
            }
        });
        // Same tap-to-focus and focus callback as question rows, so the host can open the keyboard
        // for this note.
        helper.getView(R.id.tv_note_content).setFocusable(false);
        helper.getView(R.id.tv_note_content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                helper.getView(R.id.tv_note_content).setFocusable(true);
                helper.getView(R.id.tv_note_content).setFocusableInTouchMode(true);
                helper.getView(R.id.tv_note_content).requestFocus();
            }
        });
        helper.getView(R.id.tv_note_content).setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                //获焦时展开软键盘
                if (hasFocus && mAddCommentNote != null) {
                    mAddCommentNote.OnAddCommentNote(helper.getAdapterPosition(), ((EditText) helper.getView(R.id.tv_note_content)));
                }
            }
        });
        //点击item跳转
        helper.getView(R.id.lt_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the current adapter position, not the one from bind time, so the host gets
                // the right row even after items are moved.
                if (mAddCommentNote != null) {
                    mAddCommentNote.onGoToActivity(helper.getAdapterPosition());
                }
            }
        });
    }

    /**
     * Opens the knowledge-point panel, showing the title image when one is set and the title with
     * its answers filled in, then turns the arrow 0 to 180 degrees in 50 ms.
     */
    private void showEssentialB(BaseViewHolder holder, TIKuNoteBean item) {
        holder.getView(R.id.lt_item).setVisibility(View.VISIBLE);
        // An empty image URL hides the image view so a recycled row does not show an older
        // picture.
        if (StringUtils.isEmpty(item.getNew_title_img())) {
            holder.getView(R.id.iv_note_question_img).setVisibility(View.GONE);
        } else {
            holder.getView(R.id.iv_note_question_img).setVisibility(View.VISIBLE);
            Glide.with(context).load(item.getNew_title_img()).into(((ImageView) holder.getView(R.id.iv_note_question_img)));
        }
        // An empty title hides the title view and skips building the text.
        if (!StringUtils.isEmpty(item.getTitle())) {
            holder.getView(R.id.tv_ess_title).setVisibility(View.VISIBLE);
            setEssQuestion((TextView) holder.getView(R.id.tv_ess_title), item.getTitle(), item.getAnswer());
        } else {
            holder.getView(R.id.tv_ess_title).setVisibility(View.GONE);
        }

        RotateAnimation rotate = new RotateAnimation(0f, 180f, Animation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(50);
        rotate.setFillAfter(true);
        holder.getView(R.id.iv_arrow).startAnimation(rotate);
        holder.setText(R.id.tv_find_question, "收起");
    }

    /**
     * Builds a text in which each "%s" in the title is replaced by the next answer from answer,
     * split on "||", with each answer shown in bold. For example, title "A%sB%sC" and answer
     * "x||y" give the pairs (A, x) and (B, y), so the text is A, bold x, B, bold y. Because there
     * is one more title piece than answers, "C" is added at the end.
     */
    private void setEssQuestion(final TextView view, String title, String answer) {
        if (StringUtils.isEmpty(title) || view == null) {
            return;
        }
        // String.split drops trailing empty pieces, so a title ending in "%s" gives one piece per
        // answer and no final piece is added.
        final String[] titles = title.split("%s");
        final String[] answers = answer.split("\\|\\|");
        Observable<String> ts = Observable.fromArray(titles);
        Observable<String> as = Observable.fromArray(answers);
        final SpanUtils spanUtils = new SpanUtils();
        // zip stops at the shorter array, so extra answers are dropped and only the last extra
        // title piece is added afterwards.
        Observable.zip(ts, as, new BiFunction<String, String, SpanUtils>() {
            @Override
            public SpanUtils apply(String s, String s2) throws Exception {
                LogUtils.i("huanghai", "zip", s, s2);
                // Every call appends to the same SpanUtils instance and returns it. setBold
                // applies to the span just appended, which is the answer.
                return spanUtils.append(s).append(s2).setBold();
            }
        }).reduce(new BiFunction<SpanUtils, SpanUtils, SpanUtils>() {
            // All zipped values are the same SpanUtils object, so keeping the first one still
            // keeps the whole text. If zip gives nothing, reduce gives no value and the text view
            // is not set.
            @Override
            public SpanUtils apply(SpanUtils spanUtils, SpanUtils spanUtils2) throws Exception {
                return spanUtils;
            }
        })
                .subscribe(new Consumer<SpanUtils>() {
                    @Override
                    public void accept(SpanUtils spanUtils) throws Exception {
                        // Adds the trailing title piece only when there are more title pieces than
                        // answers; any other pieces beyond the answers are not added.
                        if (titles.length > answers.length) {
                            spanUtils.append(titles[titles.length - 1]);
                        }
                        view.setText(spanUtils.create());
                    }
                });
    }

    /**
     * Turns on JavaScript, file access, pinch zoom without on-screen controls and wide-viewport
     * fitting, then loads the trimmed HTML as UTF-8 with no base URL.
     */
    public void init(WebView webView, String body) {
        WebSettings settings = webView.getSettings();
        //设置是否支持JavaScript脚本
        settings.setJavaScriptEnabled(true);
        //是否允许WebView使用File协议
        settings.setAllowFileAccess(true);
        //启用webView缩放功能
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        //自适应屏幕
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        webView.loadDataWithBaseURL(null, body.trim(), "text/html", "UTF-8", null);
    }

    /**
     * Needed before note editing, knowledge-point opening and course-home video taps can reach the
     * host.
     */
    public void setAddCommentNote(AddCommentNote addCommentNote) {
        mAddCommentNote = addCommentNote;
    }

    public interface AddCommentNote {
        /**
         * Called when a note field gains focus, with the row position and the field to edit.
         */
        void OnAddCommentNote(int position, EditText editText);

        /**
         * Called when the expanded panel of a knowledge-point row is tapped.
         */
        void onGoToActivity(int position);

        /**
         * Called from the toggle when the course-home flag is set, with the note's video id.
         */
        void goVideoDetail(String vod_id);
    }

    /**
     * Needed before options in an expanded daily-practice question are tapped, because that
     * handler calls the listener with no null check.
     */
    public void setDailyDetailListener(GetDailyDetailInfoListener onDailyDetailListener) {
        mListener = onDailyDetailListener;
    }

    /**
     * Lets the host load daily-practice detail for a question id.
     */
    public interface GetDailyDetailInfoListener {
        void getDailyDetailInfo(String id);
    }
}
