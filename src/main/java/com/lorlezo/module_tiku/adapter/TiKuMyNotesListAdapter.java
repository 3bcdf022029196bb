/*
 * Binds a RecyclerView list of the user's notes, each a TIKuNoteBean whose string type "1" to "6"
 * picks one of two row layouts. convert routes question notes (types 1, 2, 5, 6) to showQuestion
 * and essential notes (types 3, 4) to showEssential. Each row can expand to show its source
 * question: showQuestionQ fills it from the note itself or from the local greenDAO database, and
 * showEssentialB fills it from an async NoteHelper load. Expanded state lives in the bean's
 * showQuestion flag, so a recycled holder is restored on rebind. Host callbacks arrive through the
 * AddCommentNote and GetDailyDetailInfoListener interfaces, which the host sets before use.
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
import com.lorlezo.lib_model.bean.tiku.EssentialBean;
import com.lorlezo.lib_model.bean.tiku.ImgViewBean;
import com.lorlezo.lib_model.bean.tiku.ItemSheetQuestionDetailsBean;
import com.lorlezo.lib_model.bean.tiku.QuestionBean;
import com.lorlezo.lib_model.bean.tiku.TIKuNoteBean;
import com.lorlezo.lib_model.greendao.gen.OptionBeanDao;
import com.lorlezo.lib_model.greendao.gen.QuestionBeanDao;
import com.lorlezo.lib_model.help.ConvertImgUtils;
import com.lorlezo.lib_model.help.NoteHelper;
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

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Multi-type adapter mapping note types to layouts; row behaviour also depends on the three source
 * flags below, which are read both while binding and inside click handlers.
 */
public class TiKuMyNotesListAdapter extends BaseMultiItemQuickAdapter<TIKuNoteBean, BaseViewHolder> {

        /**
         * Host activity, used for Glide loads, layout managers and the image preview, alongside
         * the library's own mContext.
         */
        private Activity context;

        /**
         * When true, showQuestionQ builds the expanded question from the note's embedded
         * question_info instead of querying the database.
         */
        private boolean isFromSheet = false;

        /**
         * Reference to the list passed to the constructor, the same list handed to the base
         * adapter.
         */
        private List<TIKuNoteBean> list;

        /**
         * When true, the find-question button opens a video via goVideoDetail instead of expanding
         * the question.
         */
        private boolean isFromCourseHome = false;

        /**
         * When true, database-backed titles use number_number and the detail activity gets
         * source_type 3 instead of 1.
         */
        private boolean isFromYear = false;

        /**
         * Host callbacks for note editing, opening detail screens and the loading dialog; set
         * through setAddCommentNote.
         */
        private AddCommentNote mAddCommentNote;

        /**
         * Receives the question id when an option of an expanded daily-practice question is
         * tapped.
         */
        private GetDailyDetailInfoListener mListener;

        /**
         * Callbacks the host implements; the adapter passes adapter positions, so the host
         * resolves them against its own data.
         */
        public interface AddCommentNote {
            /**
             * Called when a row's note text gains focus, with the row position and the EditText so
             * the host can read or edit it.
             */
            void OnAddCommentNote(int position, EditText editView);

            /**
             * Called when the expanded panel of an essential note is tapped.
             */
            void onGoToActivity(int position);

            /**
             * Shown before the async essential-question load starts; hideLoadQuestionDialog is
             * always called in that load's callback, whether or not a result came back.
             */
            void showLoadQuestionDialog();

            void hideLoadQuestionDialog();

            /**
             * Receives the note's vod_id when rows are shown from the course home.
             */
            void goVideoDetail(String vod_id);
        }

        /**
         * Callback for daily-practice notes; the id passed is the note's question_id, or the
         * question's exam_topic_id when that is empty.
         */
        public interface GetDailyDetailInfoListener {
            void getDailyDetailInfo(String questionId);
        }

        public void setAddCommentNote(AddCommentNote mAddCommentNote) {
            this.mAddCommentNote = mAddCommentNote;
        }

        public void setDailyDetailListener(GetDailyDetailInfoListener mListener) {
            this.mListener = mListener;
        }

        /**
         * Registers six item types on two layouts: types 3 and 4 use the essential layout, and the
         * rest share item_my_note.
         */
        public TiKuMyNotesListAdapter(Activity activity, List<TIKuNoteBean> list) {
            super(list);
            this.context = activity;
            this.list = list;
            addItemType(1, R.layout.item_my_note);
            addItemType(2, R.layout.item_my_note);
            addItemType(3, R.layout.item_my_note_essential);
            addItemType(4, R.layout.item_my_note_essential);
            addItemType(5, R.layout.item_my_note);
            addItemType(6, R.layout.item_my_note);
        }

        /**
         * Source flags are plain setters; call them before data is bound, since convert reads them
         * when each row binds.
         */
        public void setFromSheet(boolean from) {
            isFromSheet = from;
        }

        public void setFromCourseHome(boolean from) {
            isFromCourseHome = from;
        }

        public void setFromYear(boolean from) {
            isFromYear = from;
        }

        /**
         * Turns the note's type string into an item type, then dispatches on the holder's view
         * type; a null item or null type leaves the row unbound.
         */
        @Override
        protected void convert(@NonNull final BaseViewHolder helper, TIKuNoteBean item) {
            if (item == null || item.getType() == null) {
                return;
            }
            // Only the strings "1" to "6" set an item type; any other value leaves the bean's
            // current item type as it was.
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


            // The switch reads the view type stored on the holder, not the value just set on the
            // item, so it follows the layout the holder was created with.
            switch (helper.getItemViewType()) {
                case 1:
                case 2:
                    showQuestion(helper, item, false);
                    break;
                case 3:
                case 4:
                    showEssential(helper, item);
                    break;
                case 5:
                case 6:
                    // Types 5 and 6 use the question layout in daily-practice mode, where the
                    // question comes from question_info.
                    showQuestion(helper, item, true);
                    break;
                default:
                    break;
            }
        }

        /**
         * Binds a question-note row: note text and time, the user's avatar and name, an optional
         * comment text and photo, then the expand button and its toggle handler.
         */
        private void showQuestion(final BaseViewHolder helper, final TIKuNoteBean item, final boolean isDailyPractice) {
            helper.setText(R.id.tv_note_content, item.getContent());
            helper.setText(R.id.tv_note_time, item.getCtime());

            // An empty comment hides the comment view; a non-empty one is shown only for type "2",
            // and other types leave its visibility as it was.
            if (StringUtils.isEmpty(item.getComment_content())) {
                helper.getView(R.id.tv_comment_content).setVisibility(View.GONE);
            } else {
                switch (item.getType()) {
                    case "2":
                        helper.getView(R.id.tv_comment_content).setVisibility(View.VISIBLE);
                        ((ExpandableTextView) helper.getView(R.id.tv_comment_content)).setText(
                                item.getComment_content(),
                                new SparseBooleanArray(),
                                helper.getAdapterPosition());
                        break;
                    default:

                        break;
                }
            }

            // The same placeholder and error drawable are used for both the avatar and the comment
            // photo.
            RequestOptions options = new RequestOptions()
                    .placeholder(R.drawable.ico_default_img)
                    .error(R.drawable.ico_default_img);
            // Avatar and name come from the signed-in user through UserUtils, not from the note,
            // because these are the user's own notes.
            Glide.with(mContext).load(UserUtils.Static_2.getUserIcon()).apply(options).into((CircleImageViewPhoto) helper.getView(R.id.iv_head));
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
                    Glide.with(mContext).load(item.getComment_img()).apply(options).into(((ImageView) helper.getView(R.id.iv_comment_photo)));
                } else {
                    Glide.with(mContext).load("http://" + item.getComment_img()).apply(options).into(((ImageView) helper.getView(R.id.iv_comment_photo)));
                }
                helper.getView(R.id.iv_comment_photo).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Builds the preview list from the tapped view and the image string, and
                        // opens the preview at index 0 only when at least one image results.
                        List<ImgViewBean> list = ConvertImgUtils.INSTANCE.toImgList(helper.getView(R.id.iv_comment_photo), item.getComment_img());
                        if (list != null && list.size() > 0) {
                            GPreviewBuilderUtils.INSTANCE.showDotImgView(context, list, 0);
                        }
                    }
                });
            }
            // The daily branch of showQuestionQ reads getQuestion_info() directly, so the button
            // that opens it is hidden when the daily note has no question_info.
            if (isDailyPractice && item.getQuestion_info() == null) {
                //每日一练原题不存在
                helper.getView(R.id.tv_find_question).setVisibility(View.GONE);
            } else if (isDailyPractice) {
                helper.getView(R.id.tv_find_question).setVisibility(View.VISIBLE);
            }
            // From the course home the button reads "view video" and the arrow is hidden (setGone
            // with false), so the question panel is never expanded here.
            if (isFromCourseHome) {
                helper.setText(R.id.tv_find_question, "查看视频");
                helper.setGone(R.id.iv_arrow, false);
            } else {
                // Holders are recycled, so the panel is rebuilt or collapsed on each bind from the
                // bean's showQuestion flag rather than from the view's last state.
                if (item.isShowQuestion()) {
                    showQuestionQ(helper, item, isDailyPractice);
                } else {
                    // Collapsed state: hide the panel, drop any leftover rotation on the arrow,
                    // and reset the label to "view original question".
                    helper.getView(R.id.lt_item).setVisibility(View.GONE);
                    helper.getView(R.id.iv_arrow).clearAnimation();
                    helper.setText(R.id.tv_find_question, "查看原题");
                }
            }


            // Toggles the panel: the flag is flipped on the bean first, so a later rebind of this
            // row shows the same state the user chose.
            helper.setOnClickListener(R.id.tv_find_question, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (isFromCourseHome) {
                        mAddCommentNote.goVideoDetail(item.getVod_id());
                    } else if (!item.isShowQuestion()) {
                        item.setShowQuestion(true);
                        showQuestionQ(helper, item, isDailyPractice);
                    } else {
                        item.setShowQuestion(false);
                        //收起动画效果
                        RotateAnimation rotateAnimation = new RotateAnimation(180, 0,
                                Animation.RELATIVE_TO_SELF, 0.5f,
                                Animation.RELATIVE_TO_SELF, 0.5f);
                        rotateAnimation.setDuration((long) (50));
                        rotateAnimation.setFillAfter(true);
                        helper.getView(R.id.iv_arrow).startAnimation(rotateAnimation);
                        helper.getView(R.id.lt_item).setVisibility(View.GONE);
                        helper.setText(R.id.tv_find_question, "查看原题");
                    }
                }
            });


            // Focus on the note text hands the row position and the view, cast to EditText, to the
            // host; the layout's tv_note_content has to be an EditText.
            helper.getView(R.id.tv_note_content).setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean b) {
                    if (b && mAddCommentNote != null) {
                        mAddCommentNote.OnAddCommentNote(helper.getAdapterPosition(), ((EditText) helper.getView(R.id.tv_note_content)));
                    }
                }
            });
        }

        /**
         * Expands the question panel from one of three sources: the note's question_info for
         * sheets, question_info for daily practice, or a database lookup by question bank type and
         * question id.
         */
        private void showQuestionQ(final BaseViewHolder helper, final TIKuNoteBean item, boolean isDailyPractice) {
            helper.getView(R.id.lt_item).setVisibility(View.VISIBLE);
            if (isFromSheet) {
                if (item.getQuestion_info() != null) {
                    // Title is the question's s_num, a dot, then its title, e.g. s_num 7 and title
                    // "Which..." gives "7.Which...".
                    helper.setText(R.id.tv_note_question_title, item.getQuestion_info().getS_num() + "." + item.getQuestion_info().getATitle());
                    // The options adapter takes the correct answer, and its font size is fixed so
                    // the row does not follow the app's font setting.
                    TiKuNoteOptionsAdapter adapter = new TiKuNoteOptionsAdapter(item.getQuestion_info().getAnswer());
                    adapter.isChangeFontSize(false);
                    LinearLayoutManager manager = new LinearLayoutManager(context);
                    manager.setOrientation(LinearLayoutManager.VERTICAL);
                    ((RecyclerView) helper.getView(R.id.recyclerView)).setLayoutManager(manager);
                    ((RecyclerView) helper.getView(R.id.recyclerView)).setAdapter(adapter);
                    adapter.setNewData(item.getQuestion_info().getOption());
                    // Tapping an option or the title opens the sheet question screen with a
                    // one-element list, handed over through the static
                    // QuestionConstants.mSheetQuestionList, so position 0 is that question.
                    adapter.setOnItemClickListener(new OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                            ArrayList<ItemSheetQuestionDetailsBean> questionList = new ArrayList<>();
                            questionList.add(item.getQuestion_info());
                            QuestionConstants.mSheetQuestionList = questionList;
                            Intent intent = new Intent(mContext, TiKuSheetQuestionDetailsActivity.class);
                            intent.putExtra("title", item.getQuestion_info().getATitle());
                            intent.putExtra("position", 0);
                            intent.putExtra("chapter_id", item.getQuestion_info().getCate_id());
                            intent.putExtra("sheet_id", item.getSheet_id());
                            intent.putExtra("chapter_parent_id", item.getQuestion_info().getChapter_parent_id());
                            mContext.startActivity(intent);
                        }
                    });

                    helper.getView(R.id.tv_note_question_title).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ArrayList<ItemSheetQuestionDetailsBean> questionList = new ArrayList<>();
                            questionList.add(item.getQuestion_info());
                            QuestionConstants.mSheetQuestionList = questionList;
                            Intent intent = new Intent(mContext, TiKuSheetQuestionDetailsActivity.class);
                            intent.putExtra("title", item.getQuestion_info().getATitle());
                            intent.putExtra("position", 0);
                            intent.putExtra("chapter_id", item.getQuestion_info().getCate_id());
                            intent.putExtra("sheet_id", item.getSheet_id());
                            intent.putExtra("chapter_parent_id", item.getQuestion_info().getChapter_parent_id());
                            mContext.startActivity(intent);
                        }
                    });
                }
                // The panel is shown and the arrow turned even when question_info is null, so the
                // button still switches to "collapse".
                helper.getView(R.id.lt_item).setVisibility(View.VISIBLE);
                //展开动画效果
                RotateAnimation rotateAnimation = new RotateAnimation(0, 180,
                        Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f);
                // The sheet expand animation runs for 200 ms; the other expand and collapse
                // animations in this adapter use 50 ms.
                rotateAnimation.setDuration((long) (200));
                rotateAnimation.setFillAfter(true);
                helper.getView(R.id.iv_arrow).startAnimation(rotateAnimation);
                helper.setText(R.id.tv_find_question, "收起");
            } else if (isDailyPractice) {

                // Daily questions number their title with topic_no rather than s_num, and list
                // choices from getItems with the right answer passed to CommentQuestionAdapter.
                helper.setText(R.id.tv_note_question_title, item.getQuestion_info().getTopic_no() + "." + item.getQuestion_info().getATitle());
                CommentQuestionAdapter adapter = new CommentQuestionAdapter(item.getQuestion_info().getRight_answer());
                adapter.setIsApplyFontChange(false);
                LinearLayoutManager manager = new LinearLayoutManager(mContext);
                manager.setOrientation(LinearLayoutManager.VERTICAL);
                ((RecyclerView) helper.getView(R.id.recyclerView)).setLayoutManager(manager);
                ((RecyclerView) helper.getView(R.id.recyclerView)).setAdapter(adapter);
                adapter.setNewData(item.getQuestion_info().getItems());
                adapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        // Tapping any option requests the daily details; the note's question_id is
                        // preferred, with the question's exam_topic_id used when it is empty.
                        mListener.getDailyDetailInfo(TextUtils.isEmpty(item.getQuestion_id()) ? item.getQuestion_info().getExam_topic_id() : item.getQuestion_id());
                    }
                });

                //展开动画效果
                RotateAnimation rotateAnimation = new RotateAnimation(0, 180,
                        Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f);
                rotateAnimation.setDuration((long) (50));
                rotateAnimation.setFillAfter(true);
                helper.getView(R.id.iv_arrow).startAnimation(rotateAnimation);
                helper.setText(R.id.tv_find_question, "收起");
            } else {
                // Looks up the question in the local database by both question bank type and
                // question id, so the same id in another bank is not matched.
                String type = TiKuHelper.INSTANCE.getTiKuType();
                final List<QuestionBean> mQuestionBeans = SqLiteHelper.getInstance().getDaoSession().getQuestionBeanDao().queryBuilder()
                        .where(QuestionBeanDao.Properties.QuestionTiType.eq(type), QuestionBeanDao.Properties.Question_id.eq(item.getQuestion_id()))
                        .build().list();
                // With no matching row, only the arrow and label change below, and the panel shows
                // whatever the holder last held.
                if (mQuestionBeans != null && mQuestionBeans.size() > 0) {
                    // Only the first match is used for display, but the whole result list is
                    // handed to the detail screen with position 0.
                    final QuestionBean mQuestionBean = mQuestionBeans.get(0);
                    if ("3".equals(mQuestionBean.getType())
                            && "4".equals(mQuestionBean.getType())
                            && "5".equals(mQuestionBean.getType())
                            && "6".equals(mQuestionBean.getType())
                            && "20".equals(mQuestionBean.getType())) {
                        // An empty s_num or "0" falls back to number_number, e.g. s_num "0" and
                        // number_number "12" gives "12.Title".
                        if (TextUtils.isEmpty(mQuestionBean.getS_num()) || "0".equals(mQuestionBean.getS_num())) {
                            helper.setText(R.id.tv_note_question_title, mQuestionBean.getNumber_number() + "." + mQuestionBean.getTitle());
                        } else {
                            helper.setText(R.id.tv_note_question_title, mQuestionBean.getS_num() + "." + mQuestionBean.getTitle());
                        }
                        TiKuNoteOptionsAdapter adapter = new TiKuNoteOptionsAdapter(mQuestionBean.getAnswer());
                        LinearLayoutManager manager = new LinearLayoutManager(mContext);
                        manager.setOrientation(LinearLayoutManager.VERTICAL);
                        ((RecyclerView) helper.getView(R.id.recyclerView)).setLayoutManager(manager);
                        ((RecyclerView) helper.getView(R.id.recyclerView)).setAdapter(adapter);
                        // Options are read from the database for the same bank and question id,
                        // sorted by Key ascending so they show in key order.
                        adapter.setNewData(SqLiteHelper.getInstance().getDaoSession().getOptionBeanDao().queryBuilder().where(OptionBeanDao.Properties.QuestionTiType.eq(type), OptionBeanDao.Properties.Question_id.eq(item.getQuestion_id()))
                                .orderAsc(OptionBeanDao.Properties.Key)
                                .build().list());
                    } else if ("4".equals(mQuestionBean.getType()) || "20".equals(mQuestionBean.getType())) {
                        //只显示标题，答案填入标题中
                        String[] answerList = new String[]{};
                        // Answers are split on "||"; an empty blanks_answer leaves the array
                        // empty, so the title shows with the blanks removed and nothing in their
                        // place.
                        if (!TextUtils.isEmpty(mQuestionBean.getBlanks_answer())) {
                            if (mQuestionBean.getBlanks_answer().contains("||")) {
                                answerList = mQuestionBean.getBlanks_answer().split("\\|\\|");
                            } else {
                                answerList = new String[]{mQuestionBean.getBlanks_answer()};
                            }
                        }
                        SpanUtils spanUtils = new SpanUtils();
                        if (TextUtils.isEmpty(mQuestionBean.getS_num()) || "0".equals(mQuestionBean.getS_num())) {
                            spanUtils.append(mQuestionBean.getNumber_number());
                        } else {
                            spanUtils.append(mQuestionBean.getS_num());
                        }
                        // "&&" becomes a line break, then the title is split at each "%s"; Java
                        // drops trailing empty pieces, so "Fill %s." gives ["Fill ", "."].
                        String[] titleList = mQuestionBean.getTitle().replace("&&", "\n").split("%s");
                        int indexQ = 0;
                        // Each piece is followed by the next answer while answers remain, e.g.
                        // "A%sB%sC" with "x||y" gives "AxByC" after the number, with x and y
                        // styled.
                        for (int i = 0; i < titleList.length; i++) {
                            if (indexQ < answerList.length) {
                                // In SpanUtils, setBold and setUnderline style the most recently
                                // appended text, so only the answer is styled, not the title piece
                                // before it.
                                spanUtils.append(titleList[i]).append(answerList[indexQ]).setBold().setUnderline();
                                indexQ++;
                            } else {
                                spanUtils.append(titleList[i]);
                            }
                        }
                        helper.setText(R.id.tv_note_question_title, spanUtils.create());
                    } else {
                        // Year papers number by number_number and other sources by s_num; when the
                        // chosen field is empty the title is prefixed "1.".
                        if (isFromYear) {
                            if (TextUtils.isEmpty(mQuestionBean.getNumber_number())) {
                                helper.setText(R.id.tv_note_question_title, "1." + mQuestionBean.getTitle());
                            } else {
                                helper.setText(R.id.tv_note_question_title, mQuestionBean.getNumber_number() + "." + mQuestionBean.getTitle());
                            }
                        } else {
                            if (TextUtils.isEmpty(mQuestionBean.getS_num())) {
                                helper.setText(R.id.tv_note_question_title, "1." + mQuestionBean.getTitle());
                            } else {
                                helper.setText(R.id.tv_note_question_title, mQuestionBean.getS_num() + "." + mQuestionBean.getTitle());
                            }
                        }

                        // Options use a fixed font size and the host activity as layout-manager
                        // context.
                        TiKuNoteOptionsAdapter adapter = new TiKuNoteOptionsAdapter(mQuestionBean.getAnswer());
                        adapter.isChangeFontSize(false);
                        LinearLayoutManager manager = new LinearLayoutManager(context);
                        manager.setOrientation(LinearLayoutManager.VERTICAL);
                        ((RecyclerView) helper.getView(R.id.recyclerView)).setLayoutManager(manager);
                        ((RecyclerView) helper.getView(R.id.recyclerView)).setAdapter(adapter);
                        adapter.setNewData(SqLiteHelper.getInstance().getDaoSession().getOptionBeanDao().queryBuilder().where(OptionBeanDao.Properties.QuestionTiType.eq(type), OptionBeanDao.Properties.Question_id.eq(item.getQuestion_id()))
                                .orderAsc(OptionBeanDao.Properties.Key)
                                .build().list());

                        // Tapping an option or the title opens the question detail screen only
                        // when the note has a question_id; the query results go through
                        // QuestionConstants.setQuestionList.
                        adapter.setOnItemClickListener(new OnItemClickListener() {
                            @Override
                            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                if (!StringUtils.isEmpty(item.getQuestion_id())) {
                                    QuestionConstants.setQuestionList(mQuestionBeans);
                                    Intent intent = new Intent(mContext, TiKuQuestionDetailsActivity.class);
                                    intent.putExtra("title", mQuestionBean.getChapter_title());
                                    // position is the found question's index within that list.
                                    intent.putExtra("position", 0);
                                    // The source type sent is 3 for year-paper lists and 1
                                    // otherwise, matching the isFromYear title rule above.
                                    intent.putExtra("source_type", isFromYear ? 3 : 1);
                                    intent.putExtra("type", 0);
                                    intent.putExtra("chapter_id", mQuestionBean.getChapter_id());
                                    intent.putExtra("year", mQuestionBean.getYear());
                                    intent.putExtra("chapter_parent_id", mQuestionBean.getChapter_parent_id());
                                    intent.putExtra("like", "0");
                                    mContext.startActivity(intent);
                                }
                            }
                        });


                        helper.getView(R.id.tv_note_question_title).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (!StringUtils.isEmpty(item.getQuestion_id())) {
                                    QuestionConstants.setQuestionList(mQuestionBeans);
                                    Intent intent = new Intent(mContext, TiKuQuestionDetailsActivity.class);
                                    intent.putExtra("title", mQuestionBean.getChapter_title());
                                    intent.putExtra("position", 0);
                                    intent.putExtra("source_type", isFromYear ? 3 : 1);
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
                }
                //展开动画效果
                RotateAnimation rotateAnimation = new RotateAnimation(0, 180,
                        Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f);
                rotateAnimation.setDuration((long) (50));
                rotateAnimation.setFillAfter(true);
                helper.getView(R.id.iv_arrow).startAnimation(rotateAnimation);
                helper.setText(R.id.tv_find_question, "收起");
            }
        }

        /**
         * Binds an essential-note row: same header as question notes, but the source question is
         * fetched from the network on demand instead of being built during bind.
         */
        private void showEssential(final BaseViewHolder helper, final TIKuNoteBean item) {
            helper.setText(R.id.tv_note_content, item.getContent());
            helper.setText(R.id.tv_note_time, item.getCtime());

            // Type "3" never shows the comment text; type "4" always does, even when the comment
            // is empty.
            if ("3".equals(item.getType())) {
                helper.getView(R.id.tv_comment_content).setVisibility(View.GONE);
            } else if ("4".equals(item.getType())) {
                helper.getView(R.id.tv_comment_content).setVisibility(View.VISIBLE);
                ((ExpandableTextView) helper.getView(R.id.tv_comment_content)).setText(
                        item.getComment_content(),
                        new SparseBooleanArray(),
                        helper.getAdapterPosition());
            }

            RequestOptions options = new RequestOptions()
                    .placeholder(R.drawable.ico_default_img)
                    .error(R.drawable.ico_default_img);
            Glide.with(mContext).load(UserUtils.Static_2.getUserIcon()).apply(options).into((CircleImageViewPhoto) helper.getView(R.id.iv_head));
            if (!StringUtils.isEmpty(UserUtils.Static_2.getUserName())) {
                helper.setText(R.id.tv_name, UserUtils.Static_2.getUserName());
            } else {
                helper.setText(R.id.tv_name, "");
            }

            if (!TextUtils.isEmpty(item.getComment_img())) {
                helper.getView(R.id.iv_comment).setVisibility(View.VISIBLE);
                Glide.with(context).load(item.getComment_img()).into(((ImageView) helper.getView(R.id.iv_comment)));
                helper.getView(R.id.iv_comment).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        List<ImgViewBean> list = ConvertImgUtils.INSTANCE.toImgList(helper.getView(R.id.iv_comment_photo), item.getComment_img());
                        if (list != null && list.size() > 0) {
                            GPreviewBuilderUtils.INSTANCE.showDotImgView(context, list, 0);
                        }
                    }
                });
            } else {
                helper.getView(R.id.iv_comment).setVisibility(View.GONE);
            }


            // Only the collapsed state is restored on bind; expanded content is filled only by
            // showEssentialB from the load callback.
            if (!item.isShowQuestion()) {
                helper.getView(R.id.lt_item).setVisibility(View.GONE);
                helper.getView(R.id.iv_arrow).clearAnimation();
                helper.setText(R.id.tv_find_question, "查看原题");
            }
            helper.setOnClickListener(R.id.tv_find_question, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Expanding starts a load with the loading dialog shown; the flag is set only
                    // when a non-null question comes back, so a failed load leaves the row
                    // collapsed.
                    if (!item.isShowQuestion()) {
                        mAddCommentNote.showLoadQuestionDialog();
                        NoteHelper.INSTANCE.getTestQuestionInfo(item.getQuestion_id(), new Function1<EssentialBean, Unit>() {
                            @Override
                            public Unit invoke(EssentialBean essentialBean) {
                                if (essentialBean != null) {
                                    item.setShowQuestion(true);
                                    showEssentialB(helper, essentialBean);
                                }
                                // The dialog is hidden on every callback, including a null result,
                                // so it never stays up after a load finishes.
                                mAddCommentNote.hideLoadQuestionDialog();
                                return null;
                            }
                        });

                    } else {
                        item.setShowQuestion(false);
                        //收起动画效果
                        RotateAnimation rotateAnimation = new RotateAnimation(180, 0,
                                Animation.RELATIVE_TO_SELF, 0.5f,
                                Animation.RELATIVE_TO_SELF, 0.5f);
                        rotateAnimation.setDuration((long) (50));
                        rotateAnimation.setFillAfter(true);
                        helper.getView(R.id.iv_arrow).startAnimation(rotateAnimation);
                        helper.getView(R.id.lt_item).setVisibility(View.GONE);
                        helper.setText(R.id.tv_find_question, "查看原题");
                    }
                }
            });

            helper.getView(R.id.tv_note_content).setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean b) {
                    if (b && mAddCommentNote != null) {
                        mAddCommentNote.OnAddCommentNote(helper.getAdapterPosition(), ((EditText) helper.getView(R.id.tv_note_content)));
                    }

                }
            });

            // Tapping the expanded panel forwards the current adapter position to the host, read
            // at click time so it follows later list changes.
            helper.getView(R.id.lt_item).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mAddCommentNote != null) {
                        mAddCommentNote.onGoToActivity(helper.getAdapterPosition());
                    }
                }
            });
        }

        /**
         * Fills the expanded essential panel from the loaded question: optional title image, the
         * title with answers filled in, then the expand animation and label.
         */
        private void showEssentialB(BaseViewHolder helper, EssentialBean item) {
            helper.getView(R.id.lt_item).setVisibility(View.VISIBLE);
            if (StringUtils.isEmpty(item.getTitle_img())) {
                helper.getView(R.id.iv_note_question_img).setVisibility(View.GONE);
            } else {
                helper.getView(R.id.iv_note_question_img).setVisibility(View.VISIBLE);
                Glide.with(context).load(item.getTitle_img()).into(((ImageView) helper.getView(R.id.iv_note_question_img)));
            }
            // An empty new_title hides the title view; otherwise "<br/>" tags become line breaks
            // before the answers are merged in by setEssQuestion.
            if (!StringUtils.isEmpty(item.getNew_title())) {
                helper.getView(R.id.tv_ess_title).setVisibility(View.VISIBLE);
                if (!StringUtils.isEmpty(item.getAnswer2())) {
                    if (!StringUtils.isEmpty(item.getNew_title())) {
                        setEssQuestion(helper.getView(R.id.tv_ess_title), item.getNew_title().replace("<br/>", "\n"), item.getAnswer2(), item.getS_num());
                    } else {
                        setEssQuestion(helper.getView(R.id.tv_ess_title), item.getNew_title(), item.getAnswer2(), item.getS_num());
                    }
                } else {
                    if (!StringUtils.isEmpty(item.getNew_title())) {
                        setEssQuestion(helper.getView(R.id.tv_ess_title), item.getNew_title().replace("<br/>", "\n"), item.getAnswer2(), item.getS_num());
                    } else {
                        setEssQuestion(helper.getView(R.id.tv_ess_title), item.getNew_title(), item.getAnswer2(), item.getS_num());
                    }
                }
            } else {
                helper.getView(R.id.tv_ess_title).setVisibility(View.GONE);
            }

            //展开动画效果
            RotateAnimation rotateAnimation = new RotateAnimation(0, 180,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            // 50 ms rotation to 180 degrees, kept by setFillAfter, matching the other expand
            // animations.
            rotateAnimation.setDuration((long) (50));
            rotateAnimation.setFillAfter(true);
            helper.getView(R.id.iv_arrow).startAnimation(rotateAnimation);
            helper.setText(R.id.tv_find_question, "收起");
        }

        /**
         * Loads an HTML string into a WebView with JavaScript, file access and zoom on, fitted to
         * the screen width; content must be non-null since it is trimmed.
         */
        public void init(WebView view, String content) {
            WebSettings settings = view.getSettings();
            settings.setJavaScriptEnabled(true);
            settings.setAllowFileAccess(true);
            settings.setSupportZoom(true);
            settings.setBuiltInZoomControls(true);
            settings.setDisplayZoomControls(false);
            settings.setUseWideViewPort(true);
            settings.setLoadWithOverviewMode(true);
            // A null base URL and null history URL mean the HTML is loaded as data, with UTF-8 as
            // its encoding.
            view.loadDataWithBaseURL(null, content.trim(), "text/html", "UTF-8", null);
        }


        /**
         * Renders "sNum." and the title split at "%s", with each answer from the "||"-separated
         * answer string placed after its piece in bold.
         */
        private void setEssQuestion(final TextView tv_first_title, String title, String answer, final String sNum) {
            // Nothing is set when the title is empty or the view is null, so the view keeps its
            // previous text.
            if (StringUtils.isEmpty(title)) {
                return;
            }
            if (tv_first_title == null) {
                return;
            }
            // An answer of exactly "||" means no answers: the pieces are joined plainly, e.g.
            // "A%sB" with sNum "3" shows "3.AB".
            if ("||".equals(answer)) {
                String[] titleList = title.split("%s");
                SpanUtils utils = new SpanUtils();
                utils.append(sNum).append(".");
                for (String t : titleList) {
                    utils.append(t);
                }
                tv_first_title.setText(utils.create());
            } else {
                final String[] titleList = title.split("%s");
                // Answers are split on the literal "||", e.g. "x||y" gives ["x", "y"].
                final String[] answerList = answer.split("\\|\\|");
                Observable<String> titleO = Observable.fromArray(titleList);
                Observable<String> answerO = Observable.fromArray(answerList);
                final SpanUtils spanUtils = new SpanUtils();
                spanUtils.append(sNum).append(".");
                final String[] finalAnswerList = answerList;
                // zip pairs pieces and answers in order and stops at the shorter array, so answers
                // beyond the number of pieces are dropped.
                Observable.zip(titleO, answerO, new BiFunction<String, String, SpanUtils>() {
                    @Override
                    public SpanUtils apply(String s, String s2) throws Exception {
                        // Every pair is appended to the same SpanUtils, so the text builds up
                        // across emissions and setBold styles only the answer just added.
                        return spanUtils.append(s).append(s2).setBold();
                    }
                }).reduce(new BiFunction<SpanUtils, SpanUtils, SpanUtils>() {
                    @Override
                    public SpanUtils apply(SpanUtils spanUtils, SpanUtils spanUtils2) throws Exception {
                        return spanUtils;
                    }
                }).subscribe(new Consumer<SpanUtils>() {
                    @Override
                    public void accept(SpanUtils spanUtils) throws Exception {
                        // With one more piece than answers, the last piece is appended after the
                        // pairs, e.g. "A%sB%sC" with "x||y" gives "3.AxByC".
                        if (titleList.length > finalAnswerList.length) {
                            spanUtils.append(titleList[titleList.length - 1]);
                        }
                        tv_first_title.setText(spanUtils.create());
                    }
                });
            }
        }
    }
