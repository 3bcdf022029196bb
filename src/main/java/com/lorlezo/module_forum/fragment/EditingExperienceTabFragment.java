/*
 * Lets the user move experience tags between a draggable grid of chosen tags and a list of
 * remaining tags grouped by initials, then saves the grid on leaving. initView reads a
 * CategoryBean from the host activity's intent extras and wires the views and adapters. initData
 * splits that bean into fixed defaults, grid tags and add groups, and snapshots the grid. A grid
 * tap moves a tag back into its initials group, and the add adapter calls setList to put a tag
 * into the grid. back() either finishes at once or hands the grid to the presenter, and showData
 * closes the screen on a "200" result.
 */
package com.lorlezo.module_forum.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.lorlezo.lib_model.adapter.DragAdapter;
import com.lorlezo.lib_model.base.fragment.BasePresenterFragment;
import com.lorlezo.lib_model.base.interfaces.IPresenter;
import com.lorlezo.lib_model.bean.Forum.CategoryBean;
import com.lorlezo.lib_model.bean.Forum.CategoryBeanTab;
import com.lorlezo.lib_model.bean.tiku.TiKuMessage;
import com.lorlezo.module_forum.R;
import com.lorlezo.module_forum.activity.EditingExperienceTabActivity;
import com.lorlezo.module_forum.adapter.EditingExperienceAddTabAdapter;
import com.lorlezo.module_forum.adapter.EditingExperienceMyTabAdapter;
import com.lorlezo.module_forum.bean.CompareId;
import com.lorlezo.module_forum.bean.CompareTitleLetter;
import com.lorlezo.module_forum.bean.ExperienceCompareTitleLetter;
import com.lorlezo.module_forum.presenter.EditingExperiencePresenter;
import com.lorlezo.module_forum.widget.DragGrid;
import com.lorlezo.module_my.contract.EditingExperienceTabContract;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;

/**
 * Screen for editing the experience tabs. The grid holds the chosen tags and the add list holds
 * the remaining tags grouped by initials. Leaving the screen saves the grid only if its contents
 * changed.
 */
public class EditingExperienceTabFragment extends BasePresenterFragment<String, EditingExperienceTabContract.View, EditingExperienceTabContract.Presenter> implements EditingExperienceTabContract.View, View.OnClickListener, EditingExperienceAddTabAdapter.AddTabItem {

    private RecyclerView recyclerView_my;
    private EditingExperienceMyTabAdapter mEditingExperienceMyTabAdapter;
    private RecyclerView recyclerView_add;
    private EditingExperienceAddTabAdapter mEditingExperienceAddTabAdapter;
    private DragGrid drag_GridView;
    private DragAdapter mGridViewAdapter;
    private TextView tv_edit;
    private CategoryBean mCategoryBean;

    /**
     * Returns the field initialised below, so it is set before any method runs.
     */
    @NotNull
    @Override
    public IPresenter<EditingExperienceTabContract.View> getPresenter() {
        return mPresenter;
    }

    @Override
    public int initLayoutId() {
        return R.layout.fragment_experience_tab;
    }

    EditingExperiencePresenter mPresenter = new EditingExperiencePresenter();
    /**
     * Number of grid tags right after initData; back() compares the current size with it.
     */
    private int addDefaultTags;
    /**
     * Contents of the grid right after initData, in order. back() compares against it as well.
     */
    private List<CategoryBean.CateListBean.TagsArrBean> initialTags = new ArrayList<>();

    @Override
    protected void initView() {
        super.initView();
        ARouter.getInstance().inject(this);
        // Without the bean, initData does nothing and every list stays empty.
        if (mActivity.getIntent() != null && mActivity.getIntent().getExtras() != null) {
            mCategoryBean = (CategoryBean) mActivity.getIntent().getExtras().getSerializable("mCategoryBean");
        }
        ((EditingExperienceTabActivity) mActivity).setDefaultTitle("经验");
        recyclerView_my = (RecyclerView) mView.findViewById(R.id.recyclerView_my);
        recyclerView_add = (RecyclerView) mView.findViewById(R.id.recyclerView_add);
        drag_GridView = (DragGrid) mView.findViewById(R.id.drag_GridView);
        tv_edit = (TextView) mView.findViewById(R.id.tv_edit);
        // initData fills these adapters, so they must be built before it runs.
        initMyRecyclerView();
        initAddRecyclerView();
        initGridViewAdapter();
        addListener();
    }

    private void initMyRecyclerView() {
        mEditingExperienceMyTabAdapter = new EditingExperienceMyTabAdapter();
        // Fixed default tags are shown three per row.
        GridLayoutManager manager = new GridLayoutManager(mActivity, 3);
        recyclerView_my.setLayoutManager(manager);
        recyclerView_my.setAdapter(mEditingExperienceMyTabAdapter);
    }

    private void initAddRecyclerView() {
        mEditingExperienceAddTabAdapter = new EditingExperienceAddTabAdapter();
        LinearLayoutManager manager = new LinearLayoutManager(mActivity);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView_add.setLayoutManager(manager);
        recyclerView_add.setAdapter(mEditingExperienceAddTabAdapter);
        // Registers this fragment so tags picked in the add list arrive through setList.
        mEditingExperienceAddTabAdapter.setAddTabItem(this);
    }

    private void initGridViewAdapter() {
        // The adapter is given listTags itself, and later edits to that list are shown by calling
        // notifyDataSetChanged.
        mGridViewAdapter = new DragAdapter(mActivity, listTags);
        drag_GridView.setAdapter(mGridViewAdapter);
    }

    private List<CategoryBean.DefaultCateBean> listDefault = new ArrayList<>();
    private List<CategoryBean.CateListBean> listCate = new ArrayList<>();
    private List<CategoryBean.CateListBean.TagsArrBean> listTags = new ArrayList<>();

    @Override
    protected void initData() {
        super.initData();
        if (mCategoryBean != null && mCategoryBean.getCate_list() != null) {
            // Defaults are split by count. With count "3" and five defaults, indices 0 to 2 go to
            // the fixed list and indices 3 and 4 become movable grid tags.
            if (mCategoryBean.getDefault_cate().size() > 0) {
                listDefault.clear();
                for (int i = 0; i < mCategoryBean.getDefault_cate().size(); i++) {
                    // count is parsed on every pass, and a non-numeric value makes parseInt throw
                    // NumberFormatException.
                    if (i < Integer.parseInt(mCategoryBean.getCount())) {
                        listDefault.add(mCategoryBean.getDefault_cate().get(i));
                    } else {
                        // Only id, initials and title are copied into the grid tag.
                        CategoryBean.CateListBean.TagsArrBean mTagsArrBean = new CategoryBean.CateListBean.TagsArrBean();
                        mTagsArrBean.setId(mCategoryBean.getDefault_cate().get(i).getId());
                        mTagsArrBean.setInitials(mCategoryBean.getDefault_cate().get(i).getInitials());
                        mTagsArrBean.setTitle(mCategoryBean.getDefault_cate().get(i).getTitle());
                        listTags.add(mTagsArrBean);
                    }
                }

            }
            if (mCategoryBean.getCate_list() != null && mCategoryBean.getCate_list().size() > 0) {
                for (int i = 0; i < mCategoryBean.getCate_list().size(); i++) {
                    // Groups whose tag list is null or empty are left out of the add list.
                    if (mCategoryBean.getCate_list().get(i).getTags_arr() != null && mCategoryBean.getCate_list().get(i) != null && mCategoryBean.getCate_list().get(i).getTags_arr().size() > 0) {
                        listCate.add(mCategoryBean.getCate_list().get(i));
                    }
                }
            }
            addDefaultTags = listTags.size();
            // A separate list, so later adds and removals on listTags leave the snapshot alone,
            // though both hold the same tag objects.
            initialTags = new ArrayList<>(listTags);
            if (listDefault.size() > 0) {
                // Each adapter is only given data when its list is non-empty.
                mEditingExperienceMyTabAdapter.setNewData(listDefault);
            }
            if (listTags.size() > 0) {
                mGridViewAdapter.notifyDataSetChanged();
            }
            if (listCate.size() > 0) {
                mEditingExperienceAddTabAdapter.setNewData(listCate);
            }
        }

    }

    private void addListener() {
        tv_edit.setOnClickListener(this);
        drag_GridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The tapped tag goes back to the group whose title equals its initials, or to a
                // new group if none matches.
                if (listCate.size() > 0) {
                    boolean isTrue = false;
                    for (int i = 0; i < listCate.size(); i++) {
                        // The first matching group wins, and the loop stops there.
                        if (listCate.get(i).getTags_title().equals(listTags.get(position).getInitials())) {
                            isTrue = true;
                            List<CategoryBean.CateListBean.TagsArrBean> tags = listCate.get(i).getTags_arr();
                            tags.add(listTags.get(position));
                            // The group's tags are re-sorted with CompareId after the insert.
                            Collections.sort(tags, new CompareId());
                            listCate.get(i).setTags_arr(tags);
                            break;
                        }

                    }
                    // With no match, a one-tag group titled with the tag's initials is added, and
                    // the groups are re-sorted with CompareTitleLetter.
                    if (!isTrue) {
                        List<CategoryBean.CateListBean.TagsArrBean> tags = new ArrayList<>();
                        tags.add(listTags.get(position));
                        CategoryBean.CateListBean mCateListBean = new CategoryBean.CateListBean();
                        mCateListBean.setTags_title(listTags.get(position).getInitials());
                        mCateListBean.setTags_arr(tags);
                        listCate.add(mCateListBean);
                        Collections.sort(listCate, new CompareTitleLetter());
                    }
                } else {
                    // The same new-group step as above, for when the add list is empty.
                    List<CategoryBean.CateListBean.TagsArrBean> tags = new ArrayList<>();
                    tags.add(listTags.get(position));
                    CategoryBean.CateListBean mCateListBean = new CategoryBean.CateListBean();
                    mCateListBean.setTags_title(listTags.get(position).getInitials());
                    mCateListBean.setTags_arr(tags);
                    listCate.add(mCateListBean);
                    Collections.sort(listCate, new CompareTitleLetter());
                }

                // The whole group list is handed back to the adapter, so it shows the changed
                // group.
                mEditingExperienceAddTabAdapter.setNewData(listCate);
                LogUtils.d(" top drag view listCate size ---->" + listCate.size());
                // Removal comes last because every branch above reads listTags.get(position),
                // which must still be the tapped tag.
                mGridViewAdapter.removeView(position);

            }

        });
    }

    /**
     * Clicks on tv_edit are routed here but do nothing.
     */
    @Override
    public void onClick(View v) {

    }

    @Override
    public void setList(CategoryBean.CateListBean.TagsArrBean data) {
        // A picked tag is appended to the end of the grid.
        listTags.add(data);
        mGridViewAdapter.notifyDataSetChanged();
    }

    @Override
    public void showData(@NotNull String result) {
        // Only the exact string "200" counts as success; it posts TiKuMessage("EventBus_Tab") for
        // other listeners before closing.
        if (result.equals("200")) {
            EventBus.getDefault().post(new TiKuMessage("EventBus_Tab"));
            finishActivity();
        } else {
            // Any other result leaves the screen open and shows a short failure toast.
            ToastUtils.showShort("添加失败");
        }
    }

    /**
     * The check compares the grid's size and contents, in order, with the state after initData.
     * If anything changed the grid is sent as a JSON array of id and title, sorted by
     * ExperienceCompareTitleLetter.
     */
    public void back() {
        // Finishes without saving when the grid equals its snapshot element by element, in order.
        // Removing one tag and adding another keeps the size but fails the equality check, so the
        // grid is saved.
        if (listTags.size() == addDefaultTags && listTags.equals(initialTags)) {
            mActivity.finish();
        } else {
            List<CategoryBeanTab> listTags1 = new ArrayList<>();

            // Each tag becomes an id and title pair, and null entries are skipped.
            for (CategoryBean.CateListBean.TagsArrBean mTagsArrBean : listTags) {
                if (mTagsArrBean != null) {
                    CategoryBeanTab mCategoryBeanTab = new CategoryBeanTab();
                    mCategoryBeanTab.setId(mTagsArrBean.getId());
                    mCategoryBeanTab.setTitle(mTagsArrBean.getTitle());
                    listTags1.add(mCategoryBeanTab);
                }
            }
            // The payload is sorted with ExperienceCompareTitleLetter, so the order sent may
            // differ from the grid's order on screen.
            Collections.sort(listTags1, new ExperienceCompareTitleLetter());
            LogUtils.e("gson----->" + new Gson().toJson(listTags1).trim());
            HashMap<String, String> map = new HashMap<>();
            // The JSON array goes under the single key "content" in the request map.
            map.put("content", new Gson().toJson(listTags1).trim());
            mPresenter.addExperienceTab(map);
        }
    }
}
