/*
 * A screen for picking forum circle tags. It reads a CircleBeanTab from the host activity's intent
 * and shows four views: fixed default tags, a row of top-level categories, the not-yet-selected
 * subcategories of the chosen category, and a draggable grid of selected tags. Tapping a
 * subcategory moves it into the grid, and tapping a grid tag moves it back into its parent's list
 * in map, sorted with CompareCircleId. initView must run before initData, because initData fills
 * adapters that initView creates. back() either just finishes or sends the selection through the
 * presenter, and showData handles the result code.
 */
package com.lorlezo.module_forum.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.lorlezo.lib_model.Constants;
import com.lorlezo.lib_model.adapter.DragCircleAdapter;
import com.lorlezo.lib_model.base.fragment.BasePresenterFragment;
import com.lorlezo.lib_model.base.interfaces.IPresenter;
import com.lorlezo.lib_model.bean.Forum.CircleBeanTab;
import com.lorlezo.lib_model.bean.Forum.CircleCategoryBeanTab;
import com.lorlezo.module_forum.R;
import com.lorlezo.module_forum.activity.AddCircleTabActivity;
import com.lorlezo.module_forum.adapter.AddCircleContentTabAdapter;
import com.lorlezo.module_forum.adapter.AddCircleMyTabAdapter;
import com.lorlezo.module_forum.adapter.AddCircleTitleTabAdapter;
import com.lorlezo.module_forum.bean.CircleCompareTitleLetter;
import com.lorlezo.module_forum.bean.CompareCircleId;
import com.lorlezo.module_forum.presenter.AddCircleTabPresenter;
import com.lorlezo.module_forum.widget.DragCircleGrid;
import com.lorlezo.module_my.contract.AddCircleTabContract;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;

public class AddCircleTabFragment extends BasePresenterFragment<String, AddCircleTabContract.View, AddCircleTabContract.Presenter> implements AddCircleTabContract.View, View.OnClickListener {

    /**
     * back() sends the selection through this presenter, and the presenter's reply comes back to
     * showData.
     */
    AddCircleTabPresenter mPresenter = new AddCircleTabPresenter();
    @NotNull
    @Override
    public IPresenter<AddCircleTabContract.View> getPresenter(){
        return mPresenter;
    }
    @Override
    public int initLayoutId() {
        return R.layout.fragment_add_circle_tab;
    }
    /**
     * Stays null when the intent carries no extras, in which case initData fills nothing and all
     * lists stay empty.
     */
    private CircleBeanTab circleBeanTab;

    //圈子默认标签
    private RecyclerView recyclerView_my;
    private AddCircleMyTabAdapter mAddCircleMyTabAdapter;

    private RecyclerView recyclerView_title;
    private AddCircleTitleTabAdapter mAddCircleTitleTabAdapter;

    private RecyclerView recyclerView_add;
    private AddCircleContentTabAdapter mAddCircleContentTabAdapter;

    private DragCircleGrid drag_GridView;
    private DragCircleAdapter mGridViewAdapter;
    private TextView tv_edit;

    private List<CircleBeanTab.CateListBean> mCateListBean = new ArrayList<>();//一级标题数据
    private List<CircleBeanTab.CateListBean.CateInfoBean> mCateInfoBean = new ArrayList<>();//二级标题数据

    /**
     * The same list object is handed to DragCircleAdapter, so the grid follows in-place changes
     * plus notifyDataSetChanged; assigning a new list here would leave the grid showing the old
     * one.
     */
    private List<CircleBeanTab.CateListBean.CateInfoBean> listTags=new ArrayList<>();//GridView数据集合
    /**
     * Size of listTags right after initData; back() compares the current selection against it.
     */
    private int addDefaultTags;//用于判断用户新增了标签数量的标志
    /**
     * Copy of the initial selection, taken in initData, used with addDefaultTags to detect
     * changes.
     */
    private List<CircleBeanTab.CateListBean.CateInfoBean> defaultTags=new ArrayList<>();

    private List<CircleBeanTab.CateListBean> totalCateListBean =new ArrayList<>();
    /**
     * Keyed by parent category id, holding the subcategories of that parent that are currently
     * offered for adding; entries move between here and listTags on taps.
     */
    private Map<String,List<CircleBeanTab.CateListBean.CateInfoBean>> map=new HashMap<>();
    /**
     * Id of the category whose children are on screen; the grid click handler uses it to decide
     * whether the returned tag's list must be redisplayed.
     */
    private String cateId="";


    @Override
    protected void initView() {
        super.initView();
        // Both checks avoid a NullPointerException when the activity was started without extras.
        if (mActivity.getIntent()!=null && mActivity.getIntent().getExtras()!=null){
            circleBeanTab = (CircleBeanTab) mActivity.getIntent().getExtras().getSerializable("circleBeanTab");
        }
        ((AddCircleTabActivity)mActivity).setDefaultTitle("圈子");
        recyclerView_my = mView.findViewById(R.id.recyclerView_my);
        recyclerView_title = mView.findViewById(R.id.recyclerView_title);
        recyclerView_add = mView.findViewById(R.id.recyclerView_add);
        drag_GridView = mView.findViewById(R.id.drag_GridView);
        drag_GridView.setNumColumns(3);
        tv_edit = mView.findViewById(R.id.tv_edit);

        // Adapters are created before addListener attaches click listeners to them and before
        // initData sets their data.
        initDefaultRecyclerView();
        initTitleRecyclerView();
        initContentRecyclerView();
        initGridViewAdapter();

        addListener();


    }

    private void initDefaultRecyclerView(){
        mAddCircleMyTabAdapter = new AddCircleMyTabAdapter();
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mActivity, 3);
        recyclerView_my.setLayoutManager(gridLayoutManager);
        recyclerView_my.setAdapter(mAddCircleMyTabAdapter);
    }

    private void initTitleRecyclerView(){
        mAddCircleTitleTabAdapter = new AddCircleTitleTabAdapter();
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mActivity, 4);
        recyclerView_title.setLayoutManager(gridLayoutManager);
        recyclerView_title.setAdapter(mAddCircleTitleTabAdapter);
    }

    private void initContentRecyclerView(){
        mAddCircleContentTabAdapter = new AddCircleContentTabAdapter();
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mActivity, 3);
        recyclerView_add.setLayoutManager(gridLayoutManager);
        recyclerView_add.setAdapter(mAddCircleContentTabAdapter);
    }

    private void initGridViewAdapter(){
        mGridViewAdapter=new DragCircleAdapter(mActivity,listTags);
        drag_GridView.setAdapter(mGridViewAdapter);
    }
    private void addListener(){
        ((AddCircleTabActivity)mActivity).setDefaultRightIcon(R.drawable.ico_note_edit, new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                // The right toolbar icon opens the explanation page in the shared web view route
                // with a fixed title.
                ARouter.getInstance().build("/module_model/WebViewActivity")
                        .withString("web_view_title", "说明")
                        .withString("web_view_url", Constants.INSTANCE.getCircleSheQuUrl()).navigation();
            }
        });
        mAddCircleTitleTabAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Marks the tapped category as selected in the adapter, then swaps the content
                // list to that category's children.
                mAddCircleTitleTabAdapter.notifyDataChanged(position);
                //二级标题
                if (mCateListBean.size()>position && mCateListBean.get(position)!=null){
                    getChildList(mCateListBean.get(position).getId());
                }
            }
        });
        mAddCircleContentTabAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Moves a subcategory into the selected grid; mCateInfoBean is a separate copy of
                // the map list in the same order, so position indexes both. Example: children
                // [A,B,C], tap 1 adds B to listTags, the map list becomes [A,C] and is shown, then
                // mCateInfoBean becomes [A,C].
                if (mCateInfoBean.size()>position && mCateInfoBean.get(position)!=null){
                    listTags.add(mCateInfoBean.get(position));
                    mGridViewAdapter.notifyDataSetChanged();
                    if (map.containsKey(mCateInfoBean.get(position).getParent_id())){
                        List<CircleBeanTab.CateListBean.CateInfoBean> cateInfoBeanList = map.get(mCateInfoBean.get(position).getParent_id());
                        if (cateInfoBeanList!=null && cateInfoBeanList.size()>position){
                            cateInfoBeanList.remove(position);
                            map.put(mCateInfoBean.get(position).getParent_id(),cateInfoBeanList);
                            mAddCircleContentTabAdapter.setNewData(cateInfoBeanList);
                        }
                    }
                    // Removed last because the lines above still read mCateInfoBean.get(position)
                    // to find the parent id.
                    mCateInfoBean.remove(position);
                }

            }
        });

        drag_GridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Returns a selected tag to its parent's list, re-sorting it with CompareCircleId
                // so it reappears in id order rather than at the end.
                if (listTags.size()>position && listTags.get(position)!=null){
                    if (map.containsKey(listTags.get(position).getParent_id())){
                        List<CircleBeanTab.CateListBean.CateInfoBean> cateInfoBeanList = map.get(listTags.get(position).getParent_id());

                        if (cateInfoBeanList!=null){
                            cateInfoBeanList.add(listTags.get(position));
                            Collections.sort(cateInfoBeanList,new CompareCircleId());
                            map.put(listTags.get(position).getParent_id(),cateInfoBeanList);

                            // The content grid is only refreshed when the tag's parent is the
                            // category currently shown; otherwise the tag simply waits in map
                            // until that category is tapped.
                            if (listTags.get(position).getParent_id().equals(cateId)){
                                mCateInfoBean.clear();
                                mCateInfoBean.addAll(cateInfoBeanList);
                                mAddCircleContentTabAdapter.setNewData(cateInfoBeanList);
                            }

                        }
                    }else {
                        // When the parent has no entry in map yet, a one-item list is created for
                        // it, stored and shown in the content grid.
                        List<CircleBeanTab.CateListBean.CateInfoBean> cateInfoBeanList = new ArrayList<>();
                        cateInfoBeanList.add(listTags.get(position));
                        Collections.sort(cateInfoBeanList,new CompareCircleId());
                        map.put(listTags.get(position).getParent_id(),cateInfoBeanList);
                        mCateInfoBean.clear();
                        mCateInfoBean.addAll(cateInfoBeanList);
                        mAddCircleContentTabAdapter.setNewData(cateInfoBeanList);



                    }
                    // Removed only after the branches above, since they all read
                    // listTags.get(position).
                    listTags.remove(position);
                    mGridViewAdapter.notifyDataSetChanged();
                    mAddCircleContentTabAdapter.notifyDataSetChanged();
                }


            }
        });

        // Routes the edit label to onClick, whose body is empty.
        tv_edit.setOnClickListener(AddCircleTabFragment.this);
    }
    /**
     * If the selection differs from the baseline, each non-null tag is copied into a
     * CircleCategoryBeanTab, and the list is sorted and sent as JSON under the "content" key; the
     * reply reaches showData.
     */
    public void back(){
        // The count and the members are compared, so any change to the selected tags is saved.
        if (listTags.size()==addDefaultTags && defaultTags.containsAll(listTags)){
            //用户没有添加圈子
            if (mActivity!=null){
                mActivity.finish();
            }
        }else {
            //用户修改了圈子
            List<CircleCategoryBeanTab> tagsBeans =new ArrayList<>();
            for (CircleBeanTab.CateListBean.CateInfoBean model : listTags) {
                if (model !=null){
                    CircleCategoryBeanTab circleCategoryBean = new CircleCategoryBeanTab();
                    circleCategoryBean.setId(model.getId());
                    circleCategoryBean.setTitle(model.getTitle());
                    circleCategoryBean.setParent_id(model.getParent_id());
                    tagsBeans.add(circleCategoryBean);
                }
            }
            // Sorting before serialising makes the payload order follow CircleCompareTitleLetter
            // instead of the order the user tapped.
            Collections.sort(tagsBeans,new CircleCompareTitleLetter());
            HashMap<String,String> stringMap=new HashMap<>();
            stringMap.put("content",new Gson().toJson(tagsBeans).trim());
            mPresenter.addCircleCateRecord(stringMap);

        }

    }



    @Override
    protected void initData() {
        super.initData();
            //先加载默认我定制的部分，再加载圈子标题
//        初始化原有的圈子标签
        if (circleBeanTab!=null){
            // The first count entries of default_cate become fixed tags in the top list; the rest
            // become editable selected tags. Example: five defaults with count "2" give two fixed
            // tags and three grid tags, so addDefaultTags is 3. A non-numeric count makes
            // Integer.parseInt throw NumberFormatException.
            if (circleBeanTab.getDefault_cate()!=null && circleBeanTab.getDefault_cate().size()>0){
                List<CircleBeanTab.DefaultCateBean> tempListTags=new ArrayList<>();
                listTags.clear();
                for (int i = 0; i < circleBeanTab.getDefault_cate().size(); i++) {
                    if (i<Integer.parseInt(circleBeanTab.getCount())) {
                        tempListTags.add(circleBeanTab.getDefault_cate().get(i));
                    }else {
                        CircleBeanTab.CateListBean.CateInfoBean cateInfoBean = new CircleBeanTab.CateListBean.CateInfoBean();
                        cateInfoBean.setId(circleBeanTab.getDefault_cate().get(i).getId());
                        cateInfoBean.setParent_id(circleBeanTab.getDefault_cate().get(i).getParent_id());
                        cateInfoBean.setTitle(circleBeanTab.getDefault_cate().get(i).getTitle());
                        listTags.add(cateInfoBean);
                    }
                }
                if (tempListTags.size()>0){
                    mAddCircleMyTabAdapter.setNewData(tempListTags);

                }
                if (listTags.size()>0){
                    mGridViewAdapter.notifyDataSetChanged();
                }
                // This baseline is taken after the split, so the fixed tags never count as
                // selected.
                addDefaultTags =listTags.size();
                defaultTags.clear();
                defaultTags.addAll(listTags);
            }


            // Every category's children are registered in map before the first category is
            // displayed; get(0) is reached only when the list is non-empty.
            if (circleBeanTab.getCate_list()!=null && circleBeanTab.getCate_list().size()>0){
                mAddCircleTitleTabAdapter.setNewData(circleBeanTab.getCate_list());

                mCateListBean.clear();
                mCateListBean.addAll(circleBeanTab.getCate_list());
                for (int i = 0; i < mCateListBean.size(); i++) {
                    addChildList(i,mCateListBean.get(i).getId());
                }

                getChildList(mCateListBean.get(0).getId());
            }


        }

    }
    /**
     * Shows the children of the given category and copies them into mCateInfoBean. A category with
     * no map entry passes null to the adapter and leaves mCateInfoBean empty.
     */
    private void getChildList(String id){
        cateId=id;
        mAddCircleContentTabAdapter.setNewData(map.get(id));
        mCateInfoBean.clear();
        if (map!=null && map.containsKey(id)){
            List<CircleBeanTab.CateListBean.CateInfoBean> cateInfoBeanList = map.get(id);
            mCateInfoBean.addAll(cateInfoBeanList);
        }

    }
    /**
     * Only the first list per id is kept, and categories with an empty cateInfo get no entry at
     * all. The stored list is the one returned by getCateInfo, which later taps change in place.
     */
    private void addChildList(int i,String id){
        if (!map.containsKey(id)&& mCateListBean.size()>i && mCateListBean.get(i)!=null &&mCateListBean.get(i).getCateInfo().size()>0 ){
            map.put(id,mCateListBean.get(i).getCateInfo());
        }

    }


    @Override
    public void onClick(View v) {
    }

    @Override
    public void showData(@NotNull String result) {
        // Guards null at runtime even though the parameter is marked @NotNull.
        if(result == null){
            return;
        }
        // On "200", the string event "EventBus_Tab_Circle" is posted for any subscriber and the
        // screen closes; any other result only shows a toast and stays open.
        if(result.equals("200")){
            EventBus.getDefault().post("EventBus_Tab_Circle");
            finishActivity();
        }else{
            ToastUtils.showShort("添加失败");
        }
    }
}
