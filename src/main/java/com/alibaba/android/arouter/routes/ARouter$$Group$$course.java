/*
 * Registers the "course" group's routes into the map passed to loadInto: sixteen activity routes
 * and one fragment route. Each is keyed by its path and mapped to a RouteMeta naming the class to
 * open. The class keeps no state of its own; the caller's map holds everything, and a repeated
 * call only puts the same keys again. Every entry shares the group "course", a null parameter-type
 * map, priority -1 and extra Integer.MIN_VALUE.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.lorlezo.module_course.activity.CollectVideoPlayActivity;
import com.lorlezo.module_course.activity.CourseAudioListActivity;
import com.lorlezo.module_course.activity.CourseBuyActivity;
import com.lorlezo.module_course.activity.CourseCollectActivity;
import com.lorlezo.module_course.activity.CourseHideActivity;
import com.lorlezo.module_course.activity.CourseLiveListActivity;
import com.lorlezo.module_course.activity.CourseLiveListVerticalActivity;
import com.lorlezo.module_course.activity.CourseLocalAudioListActivity;
import com.lorlezo.module_course.activity.CourseLocalVideoListActivity;
import com.lorlezo.module_course.activity.CourseVideoDownActivity;
import com.lorlezo.module_course.activity.CourseVideoListActivity;
import com.lorlezo.module_course.activity.LiveDetailsActivity;
import com.lorlezo.module_course.activity.LivePlayActivity;
import com.lorlezo.module_course.activity.LocalVideoPlayActivity;
import com.lorlezo.module_course.activity.NetAudioPlayActivity;
import com.lorlezo.module_course.activity.NetVideoPlayActivity;
import com.lorlezo.module_course.fragment.CourseAppraiseFragment;

import java.util.Map;

/**
 * The group name in the class name matches the "course" group argument and the "/course/" prefix
 * of every key added here.
 */
public class ARouter$$Group$$course implements IRouteGroup {
  /**
   * Entries are added with Map.put, so a key already present in atlas is replaced rather than
   * kept. The method returns nothing and reports no conflict.
   */
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The key and the stored path differ only in case: "/course/CollectVideoPlayActivity" is
    // stored with path "/course/collectvideoplayactivity". Lookups by key must therefore match the
    // capitals exactly.
    atlas.put("/course/CollectVideoPlayActivity", RouteMeta.build(RouteType.ACTIVITY, CollectVideoPlayActivity.class, "/course/collectvideoplayactivity", "course", null, -1, Integer.MIN_VALUE));
    atlas.put("/course/CourseAudioListActivity", RouteMeta.build(RouteType.ACTIVITY, CourseAudioListActivity.class, "/course/courseaudiolistactivity", "course", null, -1, Integer.MIN_VALUE));
    atlas.put("/course/CourseBuyActivity", RouteMeta.build(RouteType.ACTIVITY, CourseBuyActivity.class, "/course/coursebuyactivity", "course", null, -1, Integer.MIN_VALUE));
    atlas.put("/course/CourseCollectActivity", RouteMeta.build(RouteType.ACTIVITY, CourseCollectActivity.class, "/course/coursecollectactivity", "course", null, -1, Integer.MIN_VALUE));
    atlas.put("/course/CourseHideActivity", RouteMeta.build(RouteType.ACTIVITY, CourseHideActivity.class, "/course/coursehideactivity", "course", null, -1, Integer.MIN_VALUE));
    atlas.put("/course/CourseLiveListActivity", RouteMeta.build(RouteType.ACTIVITY, CourseLiveListActivity.class, "/course/courselivelistactivity", "course", null, -1, Integer.MIN_VALUE));
    // CourseLiveListVerticalActivity gets its own key, distinct from CourseLiveListActivity above,
    // so the two list screens are reached by different paths.
    atlas.put("/course/CourseLiveListVerticalActivity", RouteMeta.build(RouteType.ACTIVITY, CourseLiveListVerticalActivity.class, "/course/courselivelistverticalactivity", "course", null, -1, Integer.MIN_VALUE));
    atlas.put("/course/CourseLocalAudioListActivity", RouteMeta.build(RouteType.ACTIVITY, CourseLocalAudioListActivity.class, "/course/courselocalaudiolistactivity", "course", null, -1, Integer.MIN_VALUE));
    atlas.put("/course/CourseLocalVideoListActivity", RouteMeta.build(RouteType.ACTIVITY, CourseLocalVideoListActivity.class, "/course/courselocalvideolistactivity", "course", null, -1, Integer.MIN_VALUE));
    atlas.put("/course/CourseVideoDownActivity", RouteMeta.build(RouteType.ACTIVITY, CourseVideoDownActivity.class, "/course/coursevideodownactivity", "course", null, -1, Integer.MIN_VALUE));
    atlas.put("/course/CourseVideoListActivity", RouteMeta.build(RouteType.ACTIVITY, CourseVideoListActivity.class, "/course/coursevideolistactivity", "course", null, -1, Integer.MIN_VALUE));
    atlas.put("/course/LiveDetailsActivity", RouteMeta.build(RouteType.ACTIVITY, LiveDetailsActivity.class, "/course/livedetailsactivity", "course", null, -1, Integer.MIN_VALUE));
    atlas.put("/course/LivePlayActivity", RouteMeta.build(RouteType.ACTIVITY, LivePlayActivity.class, "/course/liveplayactivity", "course", null, -1, Integer.MIN_VALUE));
    // Local and network players are separate routes: LocalVideoPlayActivity here,
    // NetAudioPlayActivity and NetVideoPlayActivity below, and CollectVideoPlayActivity at the
    // top.
    atlas.put("/course/LocalVideoPlayActivity", RouteMeta.build(RouteType.ACTIVITY, LocalVideoPlayActivity.class, "/course/localvideoplayactivity", "course", null, -1, Integer.MIN_VALUE));
    atlas.put("/course/NetAudioPlayActivity", RouteMeta.build(RouteType.ACTIVITY, NetAudioPlayActivity.class, "/course/netaudioplayactivity", "course", null, -1, Integer.MIN_VALUE));
    atlas.put("/course/NetVideoPlayActivity", RouteMeta.build(RouteType.ACTIVITY, NetVideoPlayActivity.class, "/course/netvideoplayactivity", "course", null, -1, Integer.MIN_VALUE));
    // This is the only FRAGMENT route in the group, and its path "/course/main" is not built from
    // the class name even though it points at CourseAppraiseFragment. Key and stored path are
    // identical here because the key is already lowercase.
    atlas.put("/course/main", RouteMeta.build(RouteType.FRAGMENT, CourseAppraiseFragment.class, "/course/main", "course", null, -1, Integer.MIN_VALUE));
  }
}
