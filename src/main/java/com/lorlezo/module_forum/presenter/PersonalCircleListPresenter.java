package com.lorlezo.module_forum.presenter;

import com.lorlezo.lib_model.base.presenter.BasePresenter;
import com.lorlezo.lib_model.bean.BaseObjectDto;
import com.lorlezo.lib_model.bean.personal.PersonalCircleListBean;
import com.lorlezo.lib_model.model.AllModelSingleton;
import com.lorlezo.lib_model.model.ForumModel;
import com.lorlezo.module_forum.contract.PersonalCircleListContract;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Presenter of a user's post list on the home page: pages the posts, likes and deletes them.
 * Action results carry the circle id so the view can find the post.
 */
public class PersonalCircleListPresenter extends BasePresenter<PersonalCircleListContract.View> implements PersonalCircleListContract.Presenter {

    ForumModel mForumModel = AllModelSingleton.INSTANCE.getCircleModel();

    @Override
    public void refresh() {
    }

    /** A failed page is shown as an empty one, which stops the refresh and load-more spinners. */
    @Override
    public void personCircle(@NotNull String author_id, int page, int pageSize, @NotNull String lastTime, @NotNull String is_collect) {
        if (mForumModel == null) {
            return;
        }
        addDispose(mForumModel.personCircle(author_id, page, pageSize, lastTime, is_collect)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((ArrayList<PersonalCircleListBean> list) -> mView.showData(list),
                        (Throwable throwable) -> mView.showData(new ArrayList<>())));
    }

    /** "circle_give_up" toggles the like; the server code comes back with the circle id. */
    @Override
    public void getCircleIcon(@NotNull String circleId, @NotNull HashMap<String, String> map, @Nullable String type) {
        if (mForumModel == null || !"circle_give_up".equals(type)) {
            return;
        }
        addDispose(mForumModel.circle_dig(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((BaseObjectDto<Object> dto) -> mView.showDataIcon(circleId, dto.getCode(), type),
                        (Throwable throwable) -> mView.showDataIcon(circleId, "202", type)));
    }

    /** Deletes a post; the result comes back as type "circle_delete". */
    public void delCircle(@NotNull String circleId, @NotNull HashMap<String, String> map) {
        if (mForumModel == null) {
            return;
        }
        addDispose(mForumModel.delCircle(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((BaseObjectDto<Object> dto) -> mView.showDataIcon(circleId, dto.getCode(), "circle_delete"),
                        (Throwable throwable) -> mView.showDataIcon(circleId, "202", "circle_delete")));
    }
}
