/*
 * Carries what a single catalogue video needs: playback and download addresses, its place in the
 * course tree (cate, category and lesson ids and names), display text, flags, advert and share
 * data, and a local progress value. getItemType() always returns 2, so every instance lands in the
 * adapter's video row whatever its fields hold. It has no child list and does not extend
 * AbstractExpandableItem, so it is always a leaf. Apart from that constant, every method is a
 * plain accessor, and several flags are exposed both as public fields and through two accessor
 * pairs on the same storage.
 */
package com.lorlezo.lib_model.bean.course;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import java.io.Serializable;

/**
 * One video of a course catalogue (the leaf row of the expandable list). is_check is the row's
 * download selection: 0 not chosen, 1 chosen, 2 already cached or not downloadable. Flags such as
 * is_coll, is_see, is_on_air and is_watch come from the server as strings.
 */
public class ItemVideoDetailsBean implements MultiItemEntity, Serializable {

    /** Row type of a video in the catalogue adapters. */
    @Override
    public int getItemType() {
        // A constant, not a field: unlike ItemVideoBean, a video's row type cannot be changed by a
        // setter.
        return 2;
    }

    private String id;
    private String title;
    /**
     * cate_id, category_id and lesson_id place the video in the course tree; nothing here checks
     * that they match the parent rows it is listed under.
     */
    private String cate_id;
    private String cate_name;
    private String category_id;
    private String category_name;
    private String lesson_id;
    private String lesson_name;
    private String vod_cate_id;
    /**
     * vod_high_url, download_url and aliyun_id are independent strings. None is derived from
     * another, and any of them is null when never set.
     */
    private String vod_high_url;
    private String download_url;
    private String aliyun_id;
    private String thumb_url;
    private String covermap_url;
    private String duration;
    private String play_num;
    private String teacher;
    /**
     * star_time and end_time are kept as text exactly as set; this class neither parses nor orders
     * them.
     */
    private String star_time;
    private String end_time;
    private String play_type;
    private String is_chapter;
    /**
     * Primitive int, so a video that was never marked starts at 0, the not-chosen state, and the
     * value cannot be null.
     */
    private int is_check;
    // Flags that Kotlin callers read and write as fields.
    public String is_coll;
    /**
     * is_horse, is_lecture, is_see, is_on_air and is_unlock are public like is_coll, while
     * lecture_img, lecture_service_id, is_watch and is_ad among them stay private. Each public
     * flag also has a getter, a setter and an is_xxx()/set_xxx() pair over the same field, so all
     * routes see one value.
     */
    public String is_horse;
    public String is_lecture;
    /**
     * lecture_img and lecture_service_id are plain values beside is_lecture; nothing here ties
     * them to that flag.
     */
    private String lecture_img;
    private String lecture_service_id;
    public String is_see;
    private String is_watch;
    public String is_on_air;
    public String is_unlock;
    /**
     * is_ad and the advert fields that follow are independent strings; the class does not clear or
     * check them when is_ad changes.
     */
    private String is_ad;
    private String ad_web_url;
    private String new_ad_img_url;
    private String new_ad_type;
    private String and_ad_url;
    /**
     * A separate text from the is_horse flag; neither is set from the other.
     */
    private String horse;
    private String rooms_id;
    /**
     * The share header, description, image and address, plus invite_url, are stored per video
     * rather than per course.
     */
    private String share_header;
    private String share_desc;
    private String invite_url;
    private String share_img_url;
    private String share_url;
    /**
     * Starts at 0 and has no range check here; setSpeedOfProgress stores any int as given,
     * negatives included.
     */
    private int speedOfProgress;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCate_id() {
        return cate_id;
    }

    public void setCate_id(String cate_id) {
        this.cate_id = cate_id;
    }

    public String getCate_name() {
        return cate_name;
    }

    public void setCate_name(String cate_name) {
        this.cate_name = cate_name;
    }

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public String getCategory_name() {
        return category_name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public String getLesson_id() {
        return lesson_id;
    }

    public void setLesson_id(String lesson_id) {
        this.lesson_id = lesson_id;
    }

    public String getLesson_name() {
        return lesson_name;
    }

    public void setLesson_name(String lesson_name) {
        this.lesson_name = lesson_name;
    }

    public String getVod_cate_id() {
        return vod_cate_id;
    }

    public void setVod_cate_id(String vod_cate_id) {
        this.vod_cate_id = vod_cate_id;
    }

    public String getVod_high_url() {
        return vod_high_url;
    }

    public void setVod_high_url(String vod_high_url) {
        this.vod_high_url = vod_high_url;
    }

    public String getDownload_url() {
        return download_url;
    }

    public void setDownload_url(String download_url) {
        this.download_url = download_url;
    }

    public String getAliyun_id() {
        return aliyun_id;
    }

    public void setAliyun_id(String aliyun_id) {
        this.aliyun_id = aliyun_id;
    }

    public String getThumb_url() {
        return thumb_url;
    }

    public void setThumb_url(String thumb_url) {
        this.thumb_url = thumb_url;
    }

    public String getCovermap_url() {
        return covermap_url;
    }

    public void setCovermap_url(String covermap_url) {
        this.covermap_url = covermap_url;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getPlay_num() {
        return play_num;
    }

    public void setPlay_num(String play_num) {
        this.play_num = play_num;
    }

    public String getTeacher() {
        return teacher;
    }

    public void setTeacher(String teacher) {
        this.teacher = teacher;
    }

    public String getStar_time() {
        return star_time;
    }

    public void setStar_time(String star_time) {
        this.star_time = star_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getPlay_type() {
        return play_type;
    }

    public void setPlay_type(String play_type) {
        this.play_type = play_type;
    }

    public String getIs_chapter() {
        return is_chapter;
    }

    public void setIs_chapter(String is_chapter) {
        this.is_chapter = is_chapter;
    }

    /**
     * getIs_check() and is_check() return the same primitive field, and the is_xxx()/set_xxx()
     * methods further down mirror the get/set pairs for is_chapter, is_check and the flags in the
     * same way.
     */
    public int getIs_check() {
        return is_check;
    }

    public void setIs_check(int is_check) {
        this.is_check = is_check;
    }

    public String getIs_coll() {
        return is_coll;
    }

    public void setIs_coll(String is_coll) {
        this.is_coll = is_coll;
    }

    public String getIs_horse() {
        return is_horse;
    }

    public void setIs_horse(String is_horse) {
        this.is_horse = is_horse;
    }

    public String getIs_lecture() {
        return is_lecture;
    }

    public void setIs_lecture(String is_lecture) {
        this.is_lecture = is_lecture;
    }

    public String getLecture_img() {
        return lecture_img;
    }

    public void setLecture_img(String lecture_img) {
        this.lecture_img = lecture_img;
    }

    public String getLecture_service_id() {
        return lecture_service_id;
    }

    public void setLecture_service_id(String lecture_service_id) {
        this.lecture_service_id = lecture_service_id;
    }

    public String getIs_see() {
        return is_see;
    }

    public void setIs_see(String is_see) {
        this.is_see = is_see;
    }

    public String getIs_watch() {
        return is_watch;
    }

    public void setIs_watch(String is_watch) {
        this.is_watch = is_watch;
    }

    public String getIs_on_air() {
        return is_on_air;
    }

    public void setIs_on_air(String is_on_air) {
        this.is_on_air = is_on_air;
    }

    public String getIs_unlock() {
        return is_unlock;
    }

    public void setIs_unlock(String is_unlock) {
        this.is_unlock = is_unlock;
    }

    public String getIs_ad() {
        return is_ad;
    }

    public void setIs_ad(String is_ad) {
        this.is_ad = is_ad;
    }

    public String getAd_web_url() {
        return ad_web_url;
    }

    public void setAd_web_url(String ad_web_url) {
        this.ad_web_url = ad_web_url;
    }

    /**
     * The alternate accessors start here. Each reads or writes the same field as the matching
     * getIs_/setIs_ method, so a value written through either is returned by both.
     */
    public String is_chapter() {
        return is_chapter;
    }

    public void set_chapter(String is_chapter) {
        this.is_chapter = is_chapter;
    }

    /**
     * Returns the primitive, so an unset selection reads as 0.
     */
    public int is_check() {
        return is_check;
    }

    public void set_check(int is_check) {
        this.is_check = is_check;
    }

    public String is_coll() {
        return is_coll;
    }

    public void set_coll(String is_coll) {
        this.is_coll = is_coll;
    }

    public String is_horse() {
        return is_horse;
    }

    public void set_horse(String is_horse) {
        this.is_horse = is_horse;
    }

    public String is_lecture() {
        return is_lecture;
    }

    public void set_lecture(String is_lecture) {
        this.is_lecture = is_lecture;
    }

    public String is_see() {
        return is_see;
    }

    public void set_see(String is_see) {
        this.is_see = is_see;
    }

    public String is_watch() {
        return is_watch;
    }

    public void set_watch(String is_watch) {
        this.is_watch = is_watch;
    }

    public String is_on_air() {
        return is_on_air;
    }

    public void set_on_air(String is_on_air) {
        this.is_on_air = is_on_air;
    }

    public String is_unlock() {
        return is_unlock;
    }

    public void set_unlock(String is_unlock) {
        this.is_unlock = is_unlock;
    }

    public String getNew_ad_img_url() {
        return new_ad_img_url;
    }

    public void setNew_ad_img_url(String new_ad_img_url) {
        this.new_ad_img_url = new_ad_img_url;
    }

    public String getNew_ad_type() {
        return new_ad_type;
    }

    public void setNew_ad_type(String new_ad_type) {
        this.new_ad_type = new_ad_type;
    }

    public String getAnd_ad_url() {
        return and_ad_url;
    }

    public void setAnd_ad_url(String and_ad_url) {
        this.and_ad_url = and_ad_url;
    }

    public String getHorse() {
        return horse;
    }

    public void setHorse(String horse) {
        this.horse = horse;
    }

    public String getRooms_id() {
        return rooms_id;
    }

    public void setRooms_id(String rooms_id) {
        this.rooms_id = rooms_id;
    }

    public String getShare_header() {
        return share_header;
    }

    public void setShare_header(String share_header) {
        this.share_header = share_header;
    }

    public String getShare_desc() {
        return share_desc;
    }

    public void setShare_desc(String share_desc) {
        this.share_desc = share_desc;
    }

    public String getShare_img_url() {
        return share_img_url;
    }

    public void setShare_img_url(String share_img_url) {
        this.share_img_url = share_img_url;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    /**
     * Returned as stored; no clamping or rounding happens on read or write.
     */
    public int getSpeedOfProgress() {
        return speedOfProgress;
    }

    public void setSpeedOfProgress(int speedOfProgress) {
        this.speedOfProgress = speedOfProgress;
    }

    /**
     * Declared with the share fields, but its accessors sit last; it is stored independently of
     * share_url.
     */
    public String getInvite_url() {
        return invite_url;
    }

    public void setInvite_url(String invite_url) {
        this.invite_url = invite_url;
    }
}
