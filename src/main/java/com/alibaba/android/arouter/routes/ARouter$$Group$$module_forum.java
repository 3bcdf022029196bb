/*
 * Registers the sixteen activity routes of the "module_forum" group. loadInto puts one RouteMeta
 * per path into the caller's map, linking each "/module_forum/..." key to the activity class it
 * opens. There are no fields, so calling it again only overwrites the same sixteen keys with new
 * RouteMeta objects built from the same arguments. All entries use RouteType.ACTIVITY, group
 * "module_forum", a null parameter-type map, priority -1 and extra Integer.MIN_VALUE.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.lorlezo.module_forum.activity.AddCircleTabActivity;
import com.lorlezo.module_forum.activity.AnswerQuestionCommentActivity;
import com.lorlezo.module_forum.activity.AnswerQuestionDetailsActivity;
import com.lorlezo.module_forum.activity.AnswerQuestionMeActivity;
import com.lorlezo.module_forum.activity.CircleItemDetailsActivity;
import com.lorlezo.module_forum.activity.CircleSendColumnActivity;
import com.lorlezo.module_forum.activity.CommentAnswerQuestionActivity;
import com.lorlezo.module_forum.activity.CommentExperienceActivity;
import com.lorlezo.module_forum.activity.EditingExperienceTabActivity;
import com.lorlezo.module_forum.activity.ExperienceItemDetailsActivity;
import com.lorlezo.module_forum.activity.ForumSearchActivity;
import com.lorlezo.module_forum.activity.ForumSearchCircleActivity;
import com.lorlezo.module_forum.activity.MyAnswerQuestionDetailsActivity;
import com.lorlezo.module_forum.activity.PersonalHomePageActivity;
import com.lorlezo.module_forum.activity.SendCircleDetailsActivity;
import com.lorlezo.module_forum.activity.SendQuestionDetailsActivity;

import java.util.Map;

/**
 * The group named in the class matches the "module_forum" prefix of every key and the group
 * argument of every entry. These three are kept in step throughout this group.
 */
public class ARouter$$Group$$module_forum implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The key keeps the class name's capitals while the stored path is its lowercase copy:
    // "/module_forum/AddCircleTabActivity" is stored as "/module_forum/addcircletabactivity".
    atlas.put("/module_forum/AddCircleTabActivity", RouteMeta.build(RouteType.ACTIVITY, AddCircleTabActivity.class, "/module_forum/addcircletabactivity", "module_forum", null, -1, Integer.MIN_VALUE));
    atlas.put("/module_forum/AnswerQuestionCommentActivity", RouteMeta.build(RouteType.ACTIVITY, AnswerQuestionCommentActivity.class, "/module_forum/answerquestioncommentactivity", "module_forum", null, -1, Integer.MIN_VALUE));
    // AnswerQuestionDetailsActivity and MyAnswerQuestionDetailsActivity further down are separate
    // keys and classes, so each details screen is reached by its own path.
    atlas.put("/module_forum/AnswerQuestionDetailsActivity", RouteMeta.build(RouteType.ACTIVITY, AnswerQuestionDetailsActivity.class, "/module_forum/answerquestiondetailsactivity", "module_forum", null, -1, Integer.MIN_VALUE));
    atlas.put("/module_forum/AnswerQuestionMeActivity", RouteMeta.build(RouteType.ACTIVITY, AnswerQuestionMeActivity.class, "/module_forum/answerquestionmeactivity", "module_forum", null, -1, Integer.MIN_VALUE));
    atlas.put("/module_forum/CircleItemDetailsActivity", RouteMeta.build(RouteType.ACTIVITY, CircleItemDetailsActivity.class, "/module_forum/circleitemdetailsactivity", "module_forum", null, -1, Integer.MIN_VALUE));
    atlas.put("/module_forum/CircleSendColumnActivity", RouteMeta.build(RouteType.ACTIVITY, CircleSendColumnActivity.class, "/module_forum/circlesendcolumnactivity", "module_forum", null, -1, Integer.MIN_VALUE));
    // The comment routes are split by subject: CommentAnswerQuestionActivity and
    // CommentExperienceActivity each have their own path, apart from AnswerQuestionCommentActivity
    // above.
    atlas.put("/module_forum/CommentAnswerQuestionActivity", RouteMeta.build(RouteType.ACTIVITY, CommentAnswerQuestionActivity.class, "/module_forum/commentanswerquestionactivity", "module_forum", null, -1, Integer.MIN_VALUE));
    atlas.put("/module_forum/CommentExperienceActivity", RouteMeta.build(RouteType.ACTIVITY, CommentExperienceActivity.class, "/module_forum/commentexperienceactivity", "module_forum", null, -1, Integer.MIN_VALUE));
    atlas.put("/module_forum/EditingExperienceTabActivity", RouteMeta.build(RouteType.ACTIVITY, EditingExperienceTabActivity.class, "/module_forum/editingexperiencetabactivity", "module_forum", null, -1, Integer.MIN_VALUE));
    atlas.put("/module_forum/ExperienceItemDetailsActivity", RouteMeta.build(RouteType.ACTIVITY, ExperienceItemDetailsActivity.class, "/module_forum/experienceitemdetailsactivity", "module_forum", null, -1, Integer.MIN_VALUE));
    // ForumSearchActivity and ForumSearchCircleActivity share a prefix but not a key. Map.put
    // compares whole strings, so neither entry replaces the other.
    atlas.put("/module_forum/ForumSearchActivity", RouteMeta.build(RouteType.ACTIVITY, ForumSearchActivity.class, "/module_forum/forumsearchactivity", "module_forum", null, -1, Integer.MIN_VALUE));
    atlas.put("/module_forum/ForumSearchCircleActivity", RouteMeta.build(RouteType.ACTIVITY, ForumSearchCircleActivity.class, "/module_forum/forumsearchcircleactivity", "module_forum", null, -1, Integer.MIN_VALUE));
    atlas.put("/module_forum/MyAnswerQuestionDetailsActivity", RouteMeta.build(RouteType.ACTIVITY, MyAnswerQuestionDetailsActivity.class, "/module_forum/myanswerquestiondetailsactivity", "module_forum", null, -1, Integer.MIN_VALUE));
    // PersonalHomePageActivity is distinct from the app group's HomePageActivity. Keys in
    // different groups here cannot collide because their first path segment differs.
    atlas.put("/module_forum/PersonalHomePageActivity", RouteMeta.build(RouteType.ACTIVITY, PersonalHomePageActivity.class, "/module_forum/personalhomepageactivity", "module_forum", null, -1, Integer.MIN_VALUE));
    atlas.put("/module_forum/SendCircleDetailsActivity", RouteMeta.build(RouteType.ACTIVITY, SendCircleDetailsActivity.class, "/module_forum/sendcircledetailsactivity", "module_forum", null, -1, Integer.MIN_VALUE));
    // This is the last entry. As with the others, a later put with the same key would replace it,
    // so each key must appear only once for every class to stay reachable.
    atlas.put("/module_forum/SendQuestionDetailsActivity", RouteMeta.build(RouteType.ACTIVITY, SendQuestionDetailsActivity.class, "/module_forum/sendquestiondetailsactivity", "module_forum", null, -1, Integer.MIN_VALUE));
  }
}
