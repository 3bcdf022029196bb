/*
 * Shows a scrollable page whose single button opens the random practice screen by its route path,
 * only for a logged-in user. Vertical swipes on the page are classified the same way as on the
 * chapter list and passed as direction 1 (up) or 0 (down) to a ScrollListener. Here the touch
 * handler has no exception guard, so setScrollListener must be called before any vertical swipe
 * can end.
 */
package com.lorlezo.module_tiku.fragment;

import android.view.MotionEvent;
import android.view.View;

import androidx.core.widget.NestedScrollView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ClickUtils;
import com.jakewharton.rxbinding2.view.RxView;
import com.lorlezo.lib_model.base.fragment.BasePresenterFragment;
import com.lorlezo.lib_model.base.interfaces.IPresenter;
import com.lorlezo.lib_model.util.UserUtils;
import com.lorlezo.lib_model.widget.RoundButton;
import com.lorlezo.module_tiku.R;
import com.lorlezo.module_tiku.contract.TiKuRandomThemeContract;
import com.lorlezo.module_tiku.presenter.TiKuRandomThemePresenter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.NotNull;

public class TiKuRandomThemeFragment extends BasePresenterFragment<String, TiKuRandomThemeContract.View, TiKuRandomThemeContract.Presenter> implements TiKuRandomThemeContract.View {
    private TiKuRandomThemePresenter mPresenter = new TiKuRandomThemePresenter();
    private NestedScrollView scrollView;
    private ScrollListener mScrollListener;
    private SmartRefreshLayout tiKuRefreshLayout;

    public static TiKuRandomThemeFragment getInstance(){
        return new TiKuRandomThemeFragment();
    }
    @NotNull
    @Override
    public IPresenter getPresenter() {
        return mPresenter;
    }

    @Override
    public int initLayoutId() {
        return R.layout.activity_random_theme;
    }

    @Override
    protected void initView() {
        super.initView();
        RoundButton tv_enter_random = mView.findViewById(R.id.tv_enter_random);
        scrollView = mView.findViewById(R.id.scrollView);
        tiKuRefreshLayout = mView.findViewById(R.id.tiKuRefreshLayout);
        // Tells the refresh layout there is no more data, so pulling up on the page starts no
        // load-more.
        tiKuRefreshLayout.finishLoadMoreWithNoMoreData();
        // Scales the button down while it is pressed, as visual feedback.
        ClickUtils.applyPressedViewScale(tv_enter_random);
        // throttleFirst passes only the first click in each 500 ms window; taps at 0, 200 and 600
        // ms open the screen twice, at 0 and 600 ms.
        RxView.clicks(tv_enter_random).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                // Logged-out users get no reaction from the button.
                if (UserUtils.isLogin()) {
                    ARouter.getInstance().build("/module_tiku/TiKuRandomActivity").navigation();
                }

            }
        });

        scrollView.setOnTouchListener(new View.OnTouchListener() {
            private float startX;
            private float startY;
            private float offsetX;
            private float offsetY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        startX = event.getX();
                        startY = event.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        //计算偏移量
                        offsetX = event.getX() - startX;
                        offsetY = event.getY() - startY;

                        // Needs vertical travel at least as large as horizontal travel and beyond
                        // 5 px. For example, offsetY=+30 with 10 px sideways reports 0, and
                        // offsetY=+5 reports nothing.
                        if (Math.abs(offsetX) <= Math.abs(offsetY)) {
                            if (offsetY < -5) {
                                //上滑
                                mScrollListener.onScrollListener(1);
                            } else if (offsetY > 5) {
                                //下滑
                                mScrollListener.onScrollListener(0);
                            }
                        }
                        break;
                }
                // Returning false leaves scrolling to the NestedScrollView itself.
                return false;
            }
        });
    }

    /**
     * 滚动监听
     */
    public interface ScrollListener {
        void onScrollListener(int direction);
    }

    public void setScrollListener(ScrollListener mScrollListener){
        // Replaces any earlier listener; only the last one set receives directions.
        this.mScrollListener = mScrollListener;
    }
}
