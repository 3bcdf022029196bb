/*
 * Hosts AppraisePage, a review form for one bought goods, under the title 评价晒单. The page reads the
 * goods image, order time, goods id and order id from the host activity's intent. It checks the
 * text and the star rating, then sends the comment through the find model. On success it posts
 * "REFRESH_MY_ORDER" on EventBus and closes the activity. The request's disposable is kept so
 * onDestroyView can cancel a reply that is still pending.
 */
package com.lorlezo.module_my.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.lorlezo.lib_model.base.activity.BaseFragmentActivity;
import com.lorlezo.lib_model.base.fragment.BaseFragment;
import com.lorlezo.lib_model.help.GlideHelp;
import com.lorlezo.lib_model.help.WebManager;
import com.lorlezo.lib_model.model.AllModelSingleton;
import com.lorlezo.lib_model.util.UserUtils;
import com.lorlezo.module_my.R;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * 评价晒单: a star rating and a text review of a bought goods. Extras: "order_item_order_id",
 * "order_item_order_time", "goods_id", "order_item_goods_img".
 */
@Route(path = "/my/AppraiseActivity")
public class AppraiseActivity extends BaseFragmentActivity {

    private AppraisePage fragment = new AppraisePage();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDefaultTitle("评价晒单");
    }

    @NotNull
    @Override
    public Fragment initFragment() {
        return fragment;
    }

    /** The review form; a sent review refreshes the order list and closes the screen. */
    public static class AppraisePage extends BaseFragment {

        /**
         * Holds only the request from the latest submit, which onDestroyView cancels.
         */
        private Disposable disposable;

        @Override
        public int initLayoutId() {
            return R.layout.fragment_appraise;
        }

        @Override
        protected void initView() {
            Glide.with(this).load(getMActivity().getIntent().getStringExtra("order_item_goods_img"))
                    .apply(GlideHelp.INSTANCE.roundedCornersOptions())
                    .into((ImageView) requireView().findViewById(R.id.appraise_goods_img));
            String time = getMActivity().getIntent().getStringExtra("order_item_order_time");
            ((TextView) requireView().findViewById(R.id.appraise_order_time)).setText(time == null ? "" : "下单时间：" + time);
            requireView().findViewById(R.id.appraise_submit).setOnClickListener(v -> submit());
        }

        private void submit() {
            String content = ((EditText) requireView().findViewById(R.id.appraise_content)).getText().toString().trim();
            // The rating is truncated to an int, so 0.5 stars becomes 0 and is rejected below,
            // while 3.5 is sent as 3.
            int star = (int) ((RatingBar) requireView().findViewById(R.id.appraise_star)).getRating();
            // The text is checked before the stars, so an empty review with no rating shows only
            // the text prompt.
            if (TextUtils.isEmpty(content)) {
                ToastUtils.showShort("请输入评价内容");
                return;
            }
            if (star <= 0) {
                ToastUtils.showShort("请选择评分");
                return;
            }
            String goodsId = getMActivity().getIntent().getStringExtra("goods_id");
            String orderId = getMActivity().getIntent().getStringExtra("order_item_order_id");
            showWaitDialog("提交中");
            // Missing goods or order ids are sent as empty strings, and the star count is sent as
            // a string.
            disposable = AllModelSingleton.INSTANCE.getFindModel()
                    .addGoodsComment(content, goodsId == null ? "" : goodsId, orderId == null ? "" : orderId,
                            String.valueOf(star), "", UserUtils.INSTANCE.getUserName())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(result -> {
                        hideDialog();
                        ToastUtils.showShort("评价成功");
                        // Tells subscribers of "REFRESH_MY_ORDER" that a review was added, before
                        // the screen closes.
                        EventBus.getDefault().post("REFRESH_MY_ORDER");
                        getMActivity().finish();
                    }, e -> {
                        hideDialog();
                        // On failure the form stays open with its text, so the user can send it
                        // again.
                        ToastUtils.showShort(WebManager.INSTANCE.setThrowable(e));
                    });
        }

        @Override
        public void onDestroyView() {
            if (disposable != null) {
                // Disposing cancels a pending reply, so its callback cannot touch a view that is
                // gone.
                disposable.dispose();
            }
            super.onDestroyView();
        }
    }
}
