/*
 * Plays particle bursts on a transparent view that attach2Window stretches over the activity's
 * content. explode records a Burst centred on the target view and runs a ValueAnimator that moves
 * its progress from 0 to 1 over 500 ms, redrawing each frame. onDraw paints every running burst
 * from its progress, and a burst leaves the list when its animation ends, so several can run at
 * once.
 */
package com.lorlezo.lib_model.util.explosionfield;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Transparent overlay on the activity window that plays a short burst of particles over a view
 * (the "like" effect).
 */
public class ExplosionField extends View {

    private static final int PARTICLE_COUNT = 18;
    private static final long DURATION = 500;
    /**
     * Each particle takes one of these ARGB colours at random.
     */
    private static final int[] COLORS = {0xFFED6B67, 0xFFFFC107, 0xFF3982F7, 0xFFFF7043};

    private final List<Burst> bursts = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Random random = new Random();
    private final int[] location = new int[2];

    public ExplosionField(Context context) {
        super(context);
    }

    /**
     * Adds a new field over the whole content of the activity's window.
     */
    public static ExplosionField attach2Window(Activity activity) {
        // The overlay is added last to the content frame, so it draws above the frame's other
        // children.
        ViewGroup rootView = activity.getWindow().getDecorView().findViewById(Window.ID_ANDROID_CONTENT);
        ExplosionField field = new ExplosionField(activity);
        rootView.addView(field, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return field;
    }

    /**
     * Plays the burst centred on the view; the view shrinks and fades while it plays.
     */
    public void explode(final View view) {
        if (view == null) {
            return;
        }
        // Subtracting the overlay's screen position gives the view's centre in overlay
        // coordinates, e.g. a view at (100, 300) of 80 x 40 over an overlay at (0, 50) gives (140,
        // 270).
        getLocationOnScreen(location);
        int[] viewLocation = new int[2];
        view.getLocationOnScreen(viewLocation);
        float cx = viewLocation[0] - location[0] + view.getWidth() / 2f;
        float cy = viewLocation[1] - location[1] + view.getHeight() / 2f;
        // The larger side sets how far particles travel; a view with no size yet uses 60 pixels.
        float radius = Math.max(view.getWidth(), view.getHeight());
        final Burst burst = new Burst(cx, cy, radius <= 0 ? 60f : radius);
        bursts.add(burst);
        // The shrink and fade take half the burst's time, 250 ms.
        view.animate().scaleX(0.6f).scaleY(0.6f).alpha(0.4f).setDuration(DURATION / 2).start();
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f).setDuration(DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                burst.progress = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Removing on end keeps the list to running bursts; the final invalidate clears
                // the last frame.
                bursts.remove(burst);
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Burst burst : bursts) {
            // Particles fade linearly, e.g. at progress 0.25 the alpha is 191.
            int alpha = (int) (255 * (1f - burst.progress));
            for (int i = 0; i < PARTICLE_COUNT; i++) {
                // Each particle moves along its fixed angle and reaches radius times its speed
                // (0.5 to under 1.5) at the end, while its dot shrinks to half size.
                float distance = burst.radius * burst.speeds[i] * burst.progress;
                paint.setColor(burst.colors[i]);
                paint.setAlpha(alpha);
                canvas.drawCircle(burst.cx + (float) Math.cos(burst.angles[i]) * distance,
                        burst.cy + (float) Math.sin(burst.angles[i]) * distance,
                        burst.sizes[i] * (1f - burst.progress / 2f), paint);
            }
        }
    }

    /** One running burst: its centre, reach and the fixed direction, speed and colour of each particle. */
    private class Burst {
        final float cx;
        final float cy;
        final float radius;
        final float[] angles = new float[PARTICLE_COUNT];
        final float[] speeds = new float[PARTICLE_COUNT];
        final float[] sizes = new float[PARTICLE_COUNT];
        final int[] colors = new int[PARTICLE_COUNT];
        float progress;

        Burst(float cx, float cy, float radius) {
            this.cx = cx;
            this.cy = cy;
            this.radius = radius;
            for (int i = 0; i < PARTICLE_COUNT; i++) {
                // Angles are spread evenly, 20 degrees apart for 18 particles, plus up to 0.3
                // radians of jitter.
                angles[i] = (float) (2 * Math.PI * i / PARTICLE_COUNT + random.nextFloat() * 0.3f);
                speeds[i] = 0.5f + random.nextFloat();
                sizes[i] = 3f + random.nextFloat() * 5f;
                colors[i] = COLORS[random.nextInt(COLORS.length)];
            }
        }
    }
}
