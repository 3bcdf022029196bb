/*
 * Lets the user pick columns for a new circle post and then publishes it. initView reads the
 * images, title and content from the hosting activity's intent extras and sets up three lists: a
 * horizontal strip of chosen entries, a vertical list of top-level categories, and a vertical list
 * of the entries under the selected category. initData asks the presenter for the categories, and
 * showData fills the lists. On publish, any images are uploaded first, and showDataUrlResult
 * passes the returned ids to postData; with no images, postData runs at once with empty ids.
 * showDataResult closes the page once the server answers "200".
 */
package com.lorlezo.module_forum.fragment;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorlezo.lib_model.base.fragment.BasePresenterFragment;
import com.lorlezo.lib_model.base.interfaces.IPresenter;
import com.lorlezo.lib_model.bean.BaseObjectDto;
import com.lorlezo.lib_model.bean.Forum.CircleBeanTab;
import com.lorlezo.module_forum.R;
import com.lorlezo.module_forum.activity.CircleSendColumnActivity;
import com.lorlezo.module_forum.adapter.CircleIColumnAddContentItemAdapter;
import com.lorlezo.module_forum.adapter.CircleIColumnContentItemAdapter;
import com.lorlezo.module_forum.adapter.CircleIColumnTitleItemAdapter;
import com.lorlezo.module_forum.presenter.CircleSendColumnPresenter;
import com.lorlezo.module_my.contract.CircleSendColumnContract;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.devio.takephoto.model.TImage;
import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;

public class CircleSendColumnFragment extends BasePresenterFragment<String, CircleSendColumnContract.View, CircleSendColumnContract.Presenter> implements CircleSendColumnContract.View, View.OnClickListener {
    @Override
    public void onClick(View v) {

    }

    /**
     * Created together with the fragment and returned by getPresenter, so every request below goes
     * through this one instance.
     */
    CircleSendColumnPresenter mPresenter = new CircleSendColumnPresenter();
    private RecyclerView add_title_recycler_view;
    private RecyclerView title_recycler_view;
    private RecyclerView content_recycler_view;
    private CircleIColumnAddContentItemAdapter mCircleIColumnAddContentItemAdapter;
    private CircleIColumnTitleItemAdapter mCircleIColumnTitleItemAdapter;
    private CircleIColumnContentItemAdapter mCircleIColumnContentItemAdapter;

    /**
     * Copy of the top-level categories from the last non-empty showData. The title adapter shows
     * the same order, so a click position there indexes straight into this list.
     */
    private List<CircleBeanTab.CateListBean> mCateListBean = new ArrayList<>();
    /**
     * Entries of the currently selected category. The content adapter is handed this list itself,
     * so its click positions index into it.
     */
    private List<CircleBeanTab.CateListBean.CateInfoBean> mCateInfoBean = new ArrayList<>();
    /**
     * Chosen entries, holding at most one per parent_id. The chosen-entries strip is given this
     * same list, and publishing is refused while it is empty.
     */
    private List<CircleBeanTab.CateListBean.CateInfoBean> addCateInfoBean = new ArrayList<>();
    /**
     * Flag sent with the category request; nothing in this class changes it from "0".
     */
    private String is_cate = "0";
    private String content;
    private List<TImage> imgUrl;
    private String title;


    @NotNull
    @Override
    public IPresenter<CircleSendColumnContract.View> getPresenter() {
        return mPresenter;
    }

    @Override
    public int initLayoutId() {
        return R.layout.fragment_send_circle_column;
    }

    @Override
    protected void initView() {
        super.initView();
        // The extras are optional. Without them imgUrl, title and content stay null, so no upload
        // happens and the post carries null title and content.
        if (mActivity.getIntent() != null && mActivity.getIntent().getExtras() != null) {
            imgUrl = (List<TImage>) mActivity.getIntent().getExtras().getSerializable("imgUrl");
            title = mActivity.getIntent().getExtras().getString("title");
            content = mActivity.getIntent().getExtras().getString("content");
        }
        ((CircleSendColumnActivity) mActivity).setDefaultTitle("选择栏目");
        add_title_recycler_view = (RecyclerView) mView.findViewById(R.id.add_title_recycler_view);
        title_recycler_view = (RecyclerView) mView.findViewById(R.id.title_recycler_view);
        content_recycler_view = (RecyclerView) mView.findViewById(R.id.content_recycler_view);

        initAddRecyclerView();
        initTitleRecyclerView();
        initContentRecyclerView();
        addListener();
    }

    private void initAddRecyclerView() {
        mCircleIColumnAddContentItemAdapter = new CircleIColumnAddContentItemAdapter();
        LinearLayoutManager manager = new LinearLayoutManager(mActivity);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        add_title_recycler_view.setLayoutManager(manager);
        add_title_recycler_view.setAdapter(mCircleIColumnAddContentItemAdapter);
    }

    private void initTitleRecyclerView() {
        mCircleIColumnTitleItemAdapter = new CircleIColumnTitleItemAdapter();
        LinearLayoutManager manager = new LinearLayoutManager(mActivity);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        title_recycler_view.setLayoutManager(manager);
        title_recycler_view.setAdapter(mCircleIColumnTitleItemAdapter);
    }

    private void initContentRecyclerView() {
        mCircleIColumnContentItemAdapter = new CircleIColumnContentItemAdapter();
        LinearLayoutManager manager = new LinearLayoutManager(mActivity);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        content_recycler_view.setLayoutManager(manager);
        content_recycler_view.setAdapter(mCircleIColumnContentItemAdapter);
    }

    private void addListener() {
        ((CircleSendColumnActivity) mActivity).setDefaultRightText("发布", R.color.color_3982f7, new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                // Publish handler: it first checks that a column has been chosen, then takes
                // either the upload-first path or the direct path.
                if (addCateInfoBean.size() == 0) {
                    ToastUtils.showLong("请选择栏目");
                    return;
                }
                // With images, postData is not called here; it runs later from showDataUrlResult
                // with the ids the upload returns. Without images the ids are an empty string.
                if(imgUrl!=null&&imgUrl.size()>0){
                    showWaitDialog("上传图片中...");
                    mPresenter.addCircle(filesToMultipartBody(imgUrl));
                }else{
                    postData("");
                }
            }
        });
        mCircleIColumnTitleItemAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The tapped category is highlighted first, and then the entries list is swapped
                // to that category's entries.
                mCircleIColumnTitleItemAdapter.notifyDataChanged(position);
                showContentList(position);
            }
        });
        mCircleIColumnContentItemAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Ignores taps whose position is past the current entries list.
                if (mCateInfoBean.size() > position) {
                    if (addCateInfoBean.size() > 0) {
                        boolean isTrue = false;
                        int positionTrue = 0;
                        // The scan has no break, so the last chosen entry with the same parent_id
                        // wins. For example, chosen [A(parent 1), B(parent 2)] plus a tap on
                        // C(parent 1) gives [C, B], while a tap on D(parent 3) gives [A, B, D].
                        for (int i = 0; i < addCateInfoBean.size(); i++) {
                            if (addCateInfoBean.get(i).getParent_id().equals(mCateInfoBean.get(position).getParent_id())) {
                                isTrue = true;
                                positionTrue = i;
                            }
                        }
                        if (isTrue) {
                            addCateInfoBean.set(positionTrue, mCateInfoBean.get(position));
                        } else {
                            addCateInfoBean.add(mCateInfoBean.get(position));
                        }
                    } else {
                        addCateInfoBean.add(mCateInfoBean.get(position));
                    }

                    // The adapter is reset with the same list reference so the strip redraws after
                    // the change.
                    mCircleIColumnAddContentItemAdapter.setNewData(addCateInfoBean);
                }
            }
        });
        mCircleIColumnAddContentItemAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Tapping a chosen entry removes it by position, which deselects it.
                if (addCateInfoBean.size() > position) {
                    addCateInfoBean.remove(position);
                    mCircleIColumnAddContentItemAdapter.setNewData(addCateInfoBean);
                }
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        // The category result arrives later in showData.
        mPresenter.getCircleCategory(is_cate);

    }

    private void postData(String ids) {
        // Joins the chosen ids with commas and no trailing comma. For example, ids 5, 9 and 12
        // give "5,9,12", and a single id 5 gives "5".
        String cate_id = "";
        for (int i = 0; i < addCateInfoBean.size(); i++) {
            if (i == addCateInfoBean.size() - 1) {
                cate_id = cate_id + addCateInfoBean.get(i).getId();
            } else {
                cate_id = cate_id + addCateInfoBean.get(i).getId() + ",";
            }
        }
        // Request fields. img_ids is empty when no images were uploaded.
        HashMap<String, String> map = new HashMap<>();
        map.put("cate_id", cate_id);
        map.put("title", title);
        map.put("content", content);
        map.put("img_ids", ids);
        mPresenter.postCircleQuestion(map);
    }

    @Override
    public void showData(@NotNull BaseObjectDto<CircleBeanTab> result) {
        // A null or empty result leaves the lists as they were.
        if (result != null && result.getData() != null && result.getData().getCate_list() != null && result.getData().getCate_list().size() > 0) {
            mCateListBean.clear();
            mCircleIColumnTitleItemAdapter.setNewData(result.getData().getCate_list());
            mCateListBean.addAll(result.getData().getCate_list());
            // Shows the first category's entries by default. The title adapter is not told to
            // highlight it here.
            showContentList(0);
        }
    }

    private void showContentList(int position) {
        // When the chosen category has no entries, the entries list keeps showing the previous
        // category's entries.
        if (mCateListBean.get(position) != null && mCateListBean.get(position).getCateInfo() != null && mCateListBean.get(position).getCateInfo().size() > 0) {
            mCateInfoBean.clear();
            mCateInfoBean.addAll(mCateListBean.get(position).getCateInfo());
            mCircleIColumnContentItemAdapter.setNewData(mCateInfoBean);
        }

    }

    @Override
    public void showDataResult(@NotNull String model) {
        // Only "200" counts as success. Any other code does nothing, so the page stays open.
        if (model.equals("200")) {
            ToastUtils.showLong("发布成功");
            EventBus.getDefault().post("EventBus_Tab_Circle");
            finishActivity();
        }
    }

    /**
     * Builds one multipart part per image from its original path, named file0, file1 and so on, in
     * list order. A null or empty list gives an empty list.
     */
    public static List<MultipartBody.Part> filesToMultipartBody(List<TImage> files) {
        List<MultipartBody.Part> parts = new ArrayList<>();
        if (files != null && files.size() > 0) {
            for (int i = 0; i < files.size(); i++) {
                File file = new File(files.get(i).getOriginalPath());
                RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                MultipartBody.Part part = MultipartBody.Part.createFormData("file" + i, file.getName(), requestBody);
                parts.add(part);
            }
        }
        return parts;
    }

    @Override
    public void showDataUrlResult(@NotNull String model) {
        // The upload result is used directly as the img_ids value of the post.
        if(model!=null){
            LogUtils.e(model);
            postData(model);
        }
    }
}
