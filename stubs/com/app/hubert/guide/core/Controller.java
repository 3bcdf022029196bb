// Stand-in for NewbieGuide (com.app.hubert.guide): core.Controller.
// A small replacement written from this app's callers.
package com.app.hubert.guide.core;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;

/**
 * Shows the guide pages one after another over the activity's content; a tap on a page moves on,
 * after the last page the overlay is removed. The label is remembered in shared preferences.
 */
public class Controller {

    private static final String PREFS = "NewbieGuide";
    private static final int BACKGROUND = 0xB2000000;

    private final Builder builder;
    private final SharedPreferences prefs;
    private FrameLayout overlay;
    private int current;

    Controller(Builder builder) {
        this.builder = builder;
        this.prefs = builder.activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Shows the first page, unless the label was shown before and alwaysShow is off. */
    public void show() {
        Activity activity = builder.activity;
        if (overlay != null || builder.guidePages.isEmpty() || activity.isFinishing()) {
            return;
        }
        if (!builder.alwaysShow && builder.label != null && prefs.getBoolean(builder.label, false)) {
            return;
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (content == null) {
            return;
        }
        if (builder.label != null) {
            prefs.edit().putBoolean(builder.label, true).apply();
        }
        overlay = new FrameLayout(activity);
        overlay.setClickable(true);
        content.addView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        current = 0;
        showPage();
        if (builder.onGuideChangedListener != null) {
            builder.onGuideChangedListener.onShowed(this);
        }
    }

    /** Forgets that the label was shown, so the guide can show again. */
    public void resetLabel() {
        if (builder.label != null) {
            prefs.edit().remove(builder.label).apply();
        }
    }

    /** Removes the overlay. */
    public void remove() {
        if (overlay == null) {
            return;
        }
        ViewGroup parent = (ViewGroup) overlay.getParent();
        if (parent != null) {
            parent.removeView(overlay);
        }
        overlay = null;
        if (builder.onGuideChangedListener != null) {
            builder.onGuideChangedListener.onRemoved(this);
        }
    }

    private void showPage() {
        overlay.removeAllViews();
        final GuidePage page = builder.guidePages.get(current);
        overlay.addView(new MaskView(overlay.getContext(), page), new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (page.getLayoutRes() != 0) {
            LayoutInflater.from(overlay.getContext()).inflate(page.getLayoutRes(), overlay, true);
        }
        // Every tap on the overlay moves to the next page, whatever the page's
        // everywhereCancelable flag says; NewbieGuide itself moves on through a tap anywhere on
        // the page only when that flag is on.
        overlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                next();
            }
        });
    }

    private void next() {
        if (overlay == null) {
            return;
        }
        current++;
        if (current < builder.guidePages.size()) {
            showPage();
        } else {
            remove();
        }
    }

    /** The dim background with the page's highlighted views cut out. */
    private static class MaskView extends View {
        private final GuidePage page;
        private final Paint clear = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final int[] location = new int[2];
        private final int[] own = new int[2];

        MaskView(Context context, GuidePage page) {
            super(context);
            this.page = page;
            clear.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            setLayerType(LAYER_TYPE_SOFTWARE, null);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawColor(BACKGROUND);
            getLocationInWindow(own);
            for (HighLight highLight : page.getHighLights()) {
                View view = highLight.getView();
                if (view == null || view.getWidth() == 0) {
                    continue;
                }
                view.getLocationInWindow(location);
                int padding = highLight.getPadding();
                RectF rect = new RectF(location[0] - own[0] - padding, location[1] - own[1] - padding,
                        location[0] - own[0] + view.getWidth() + padding, location[1] - own[1] + view.getHeight() + padding);
                if (highLight.getShape() == HighLight.Shape.CIRCLE) {
                    canvas.drawCircle(rect.centerX(), rect.centerY(), Math.max(rect.width(), rect.height()) / 2, clear);
                } else {
                    float round = highLight.getShape() == HighLight.Shape.ROUND_RECTANGLE ? highLight.getRound() : 0;
                    canvas.drawRoundRect(rect, round, round, clear);
                }
            }
        }
    }
}
