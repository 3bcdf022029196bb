/*
 * Tests the picture preview two ways: from a post's picture grid into GPreviewActivity, paging it
 * and closing it with a tap, and with MyZoomImageLoader called directly and cleared while two
 * loads are pending. pictureGrid finds a post's row by its text and returns its picture grid; find
 * returns the first view of a class. Each test starts its own server and stops it in finally.
 */
package com.lorlezo.module_forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.lorlezo.lib_model.bean.tiku.MyZoomImageLoader;
import com.lorlezo.lorlezo.Screens;
import com.previewlibrary.GPreviewActivity;
import com.previewlibrary.loader.MySimpleTarget;
import com.lorlezo.standin.server.StandInServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A tap on a post's picture shows its pictures full screen; the pager moves to the next, a tap closes it. */
@RunWith(RobolectricTestRunner.class)
public class ImageViewerTest {
    @Test
    public void aPostsPicturesShowFullScreenOneAfterTheOther() throws Exception {
        StandInServer server = StandInServer.start();
        try {
            Screens.loginAs("1001");
            Activity home = Screens.startMain();
            View main = home.getWindow().getDecorView();
            Screens.tap(main, "论坛");
            Screens.tap(main, "内科");
            Screens.await(main, "把心内科常考的心电图和用药整理成了表格，需要的同学自取。");
            // The post's grid holds two pictures, and tapping the first opens the preview.
            RecyclerView pictures = pictureGrid(main, "把心内科常考的心电图和用药整理成了表格，需要的同学自取。");
            assertEquals(2, pictures.getAdapter().getItemCount());
            pictures.findViewHolderForAdapterPosition(0).itemView.performClick();

            Activity viewer = Screens.next(home);
            assertTrue(viewer instanceof GPreviewActivity);
            View screen = viewer.getWindow().getDecorView();
            // The indicator reads filled then hollow on picture one of two; after paging it reads
            // hollow then filled.
            assertTrue(Screens.texts(screen).contains("●○"));
            ViewPager pager = find(screen, ViewPager.class);
            pager.setCurrentItem(1);
            Screens.settle();
            assertTrue(Screens.texts(screen).contains("○●"));
            // A click on a page closes the preview at once.
            pager.getChildAt(pager.getChildCount() - 1).performClick();
            assertTrue(viewer.isFinishing());
        } finally {
            server.stop();
        }
    }

    /** The preview's loader, cleared while two pictures are still being looked up: neither loads afterwards. */
    @Test
    public void noPreviewPictureLoadsAfterTheLoaderIsCleared() throws Exception {
        StandInServer server = StandInServer.start();
        try {
            // A bare activity with a fragment added without a view gives the loader a page to bind
            // its loads to.
            FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            Fragment page = new Fragment();
            activity.getSupportFragmentManager().beginTransaction().add(page, "page").commitNow();
            // The target does nothing; the test only checks whether the views still hold a
            // request.
            MySimpleTarget target = new MySimpleTarget() {
                @Override
                public void onResourceReady() {
                }

                @Override
                public void onLoadFailed(Drawable errorDrawable) {
                }
            };
            MyZoomImageLoader loader = new MyZoomImageLoader();
            ImageView first = new ImageView(activity);
            ImageView second = new ImageView(activity);
            // Two loads from the server's upload path, cleared before anything settles.
            loader.displayImage(page, server.baseUrl() + "upload/1.png", first, target);
            loader.displayImage(page, server.baseUrl() + "upload/2.png", second, target);
            loader.clearMemory(activity);
            // 20 settles give any pending load the chance to complete if it still were going to.
            for (int i = 0; i < 20; i++) {
                Screens.settle();
            }
            // BitmapImageViewTarget reads the request Glide keeps on the view; null means no load
            // is attached to either view.
            assertNull(new BitmapImageViewTarget(first).getRequest());
            assertNull(new BitmapImageViewTarget(second).getRequest());
        } finally {
            server.stop();
        }
    }

    /** The picture grid of the post row that shows title. */
    private static RecyclerView pictureGrid(View root, String title) {
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            // A row is a direct child of a RecyclerView whose texts include the title, and its
            // rv_img_list is the picture grid.
            if (group.getParent() instanceof RecyclerView && Screens.texts(group).contains(title)) {
                return group.findViewById(R.id.rv_img_list);
            }
            for (int i = 0; i < group.getChildCount(); i++) {
                RecyclerView found = pictureGrid(group.getChildAt(i), title);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Depth-first with the root itself checked first; null when no view is of the type.
     */
    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = find(((ViewGroup) root).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
