/*
 * User 1001 opens the goods page of 内科学精讲班, switches the review tab between kinds, and reads only
 * the review list that is actually visible. The course is then bought and reviewed with five stars
 * from my orders. The label must grow from 评价(2) to 评价(3), with the new text in the list.
 * shownList polls onScreen, which searches depth-first for the appraisal RecyclerView that is
 * shown and sits on the current page of every ViewPager around it. A list with the same id on a
 * page the pager has not scrolled to is therefore skipped.
 */
package com.lorlezo.module_course;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.lorlezo.lorlezo.Screens;
import com.lorlezo.standin.server.StandInServer;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A course goods' reviews on its page, by kind. */
@RunWith(RobolectricTestRunner.class)
public class CourseReviewTest {
    private StandInServer server;

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void courseReviewsShowByKind() throws Exception {
        server = StandInServer.start();
        Screens.loginAs("1001");
        Activity home = Screens.startMain();
        View main = home.getWindow().getDecorView();
        Screens.tap(main, "课程");
        Screens.tap(main, "内科学精讲班");
        Activity page = Screens.next(home);
        View screen = page.getWindow().getDecorView();
        Screens.tap(screen, "评价(2)");
        // Only the visible list's texts are read, so review text elsewhere on the page cannot
        // satisfy the check.
        String shown = Screens.texts(shownList(screen));
        assertTrue(shown, shown.contains("李老师讲心衰很透彻") && shown.contains("内容还行，节奏偏快"));

        screen.findViewById(R.id.btn_3).performClick(); // 中评
        Screens.settle();
        // shownList is looked up again after the tab change, because the visible list now belongs
        // to another page.
        shown = Screens.await(shownList(screen), "内容还行，节奏偏快");
        assertTrue(shown, shown.contains("内容还行，节奏偏快"));
        assertFalse(shown, shown.contains("李老师讲心衰很透彻"));

        screen.findViewById(R.id.btn_4).performClick(); // 差评
        Screens.settle();
        shown = Screens.texts(shownList(screen));
        // The two existing reviews are one good and one middling, so the 差评 kind must list
        // neither.
        assertFalse(shown, shown.contains("李老师讲心衰很透彻") || shown.contains("内容还行，节奏偏快"));

        // bought and paid, the course is reviewed from 我的订单: the course page lists the review, counted
        Screens.tap(screen, "立即购买");
        Activity confirm = Screens.next(page);
        Screens.payWithAlipay(confirm);
        Screens.nextIntent(confirm); // the pay-success screen, left unbuilt
        page.finish();
        Screens.tap(main, "我");
        Screens.tap(main, "我的订单");
        Activity orders = Screens.next(home);
        Screens.tap(orders.getWindow().getDecorView(), "评价晒单");
        View form = Screens.next(orders).getWindow().getDecorView();
        Screens.type(form, R.id.appraise_content, "病例讲解细致，值得反复听。");
        ((RatingBar) form.findViewById(R.id.appraise_star)).setRating(5);
        Screens.tap(form, "提交评价");
        assertTrue(Screens.awaitAnyWindow("评价成功").contains("评价成功"));
        Screens.tap(main, "课程");
        Screens.tap(main, "内科学精讲班");
        screen = Screens.next(home).getWindow().getDecorView();
        // 3 is the two earlier reviews plus the one just submitted.
        Screens.tap(screen, "评价(3)");
        shown = Screens.await(shownList(screen), "病例讲解细致，值得反复听。");
        assertTrue(shown, shown.contains("病例讲解细致，值得反复听。"));
    }

    // the review list of the kind now on screen
    private static View shownList(View root) throws InterruptedException {
        // Up to 60 rounds with a settle between them. It throws rather than returning null, so
        // callers never get a missing list.
        for (int i = 0; i < 60; i++) {
            View found = onScreen(root);
            if (found != null) {
                return found;
            }
            Screens.settle();
        }
        throw new AssertionError("no review list on screen");
    }

    // whether the view is on the current page of each pager it sits in
    private static boolean current(View view) {
        // Walks up through each parent that is a View and stops at the first parent that is not,
        // such as the view root.
        for (View child = view; child.getParent() instanceof View; child = (View) child.getParent()) {
            if (child.getParent() instanceof ViewPager) {
                ViewPager pager = (ViewPager) child.getParent();
                // A ViewPager places page n at left = n × (width + pageMargin). For example, with
                // width 1080, margin 0 and current item 2, only a page at left 2160 counts as
                // current.
                if (child.getLeft() != pager.getCurrentItem() * (pager.getWidth() + pager.getPageMargin())) {
                    return false;
                }
            }
        }
        return true;
    }

    private static View onScreen(View view) {
        // All of these must hold: the appraisal list's id, visible up the whole ancestor chain,
        // and on the current page of every pager.
        if (view instanceof RecyclerView && view.getId() == R.id.course_appraice_recycleview && view.isShown() && current(view)) {
            return view;
        }
        // Children are searched in order, depth-first, and the first match wins.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = onScreen(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
