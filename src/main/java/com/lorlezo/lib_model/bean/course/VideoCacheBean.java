/*
 * Carries one cached lesson video's catalogue data, playback position, download flags and live
 * download figures as mutable state, with no logic of its own. Most values, including the
 * chapter-level ids, flags and state codes, are kept as Strings, so callers compare them with
 * equals rather than numerically. Five constructors fill overlapping sets of the same fields, and
 * whatever a constructor skips stays null until its setter runs. The segment counters, the speed
 * text, the view-holder reference and is_expire are never touched by any constructor and change
 * only through their setters.
 */
package com.lorlezo.lib_model.bean.course;

import com.chad.library.adapter.base.BaseViewHolder;

import java.lang.ref.WeakReference;

public class VideoCacheBean {
    /**
     * Held weakly, so this bean does not keep the row holder reachable for the garbage collector.
     * Both the reference and its get() can be null, so check each before updating a row. transient
     * keeps it out of Java serialization and out of any serializer that honours the keyword.
     */
    private transient WeakReference<BaseViewHolder> helper ;
    /**
     * Count of segments fetched so far. It starts at 0 and changes only through setDown_ts_num, so
     * nothing here keeps it at or below total_ts_num.
     */
    private int down_ts_num = 0;
    /**
     * Stays 0 until setTotal_ts_num runs, so a caller working out down_ts_num / total_ts_num must
     * handle a zero total first. For example, 3 / 0 in int arithmetic throws ArithmeticException.
     */
    private int total_ts_num = 0;
    /**
     * Preformatted text rather than a number, defaulting to the literal "0 B/s" so it can be shown
     * before any speed is set. It is separate from download_speed, which starts null.
     */
    private String speed = "0 B/s";//或者M3U8的下载速度,M3U8独有的,表示一次下载一个ts文件的下载速度
    /**
     * 缓存视频ID
     */
    private Long media_id;
    /**
     * Row key kept apart from media_id. Only the widest constructor or setId fills it, so beans
     * from the other constructors carry a null id that throws NullPointerException if unboxed.
     */
    private Long id;
    /**
     * 所属科目ID
     */
    private String parent_chapter_id;
    /**
     * 所属章节的ID
     */
    private String chapter_id;
    /**
     * 所属考点的ID
     */
    private String second_id;
    /**
     * 所属科目名称
     */
    private String parent_chapter_name;
    /**
     * 所属章节的名称
     */
    private String chapter_name;
    /**
     * 所属考点的名称
     */
    private String second_title;
    /**
     * 视频名称
     */
    private String media_name;
    /**
     * 是否点击考点名称下的视频，所属的章节名称  1=是
     */
    private String is_chapter;
    /**
     * 是否点击考点名称下的视频，所属的考点名称下  1=是
     */
    private String is_second;
    /**
     * 视频URL地址
     */
    private String media_url;
    /**
     * 第几节课的视频
     */
    private String s_num;
    /**
     * 播放到什么位置的进度
     */
    private String current_progress;
    /**
     * 是否下载该视频   1=是，0=否
     */
    private String is_done;
    /**
     * 是否选择下载该视频   1=是，0=否
     */
    private String is_selected;
    /**
     * 下载状态  8等待中，0全部暂停，1正在缓存，2缓存完成
     */
    private String download_state;
    /**
     * 下载速度 0.11MB/S
     */
    private String download_speed;
    /**
     * 科目名称封面
     */
    private String img_url;
    /**
     * 下载时间
     */
    private Long down_time;
    /**
     * 视频总的播放时长
     */
    private String media_duration;
    /**
     * 老师信息
     */
    private String media_teacher;
    /**
     * 播放量
     */
    private String play_num;
    /**
     * 视频总时长
     */
    private String media_total_time;
    /**
     * 视频类型 1为普通，2为直播回放
     */
    private String ti_ku_type;
    /**
     * 是否首页查看回放  0 否  1是
     */
    private String is_horse;
    /**
     * 购物车课程id  用于首页查看回放使用
     */
    private String horse;
    /**
     * 课程类型，用于判断是题库课程（1=题库）还是考点课程（0=考点）
     */
    private String course_type;
    /**
     * 是否直播 0：否 2：是
     */
    private String is_live;
    /**
     * m3u8加密过期
     */
    private String is_expire;

    /**
     * Leaves every object field null, both counters at 0 and speed at "0 B/s", ready to be filled
     * through setters.
     */
    public VideoCacheBean(){

    }

    /**
     * Widest constructor and the only one taking id, course_type and is_live. It puts id first,
     * ahead of media_id, so its argument order differs from the other four; is_expire is still
     * left null.
     */
    public VideoCacheBean(Long id, Long media_id, String parent_chapter_id, String chapter_id, String second_id,
                          String parent_chapter_name, String chapter_name, String second_title, String media_name,
                          String is_chapter, String is_second, String media_url, String s_num,
                          String current_progress, String is_done,String is_selected,String download_state,
                          String download_speed,String img_url, Long down_time, String media_duration, String media_teacher,
                          String play_num,  String media_total_time,String ti_ku_type,String is_horse,String horse,
                          String course_type,
                          String is_live) {
        this.id = id;
        this.media_id = media_id;
        this.parent_chapter_id = parent_chapter_id;
        this.chapter_id = chapter_id;
        this.second_id = second_id;
        this.parent_chapter_name = parent_chapter_name;
        this.chapter_name = chapter_name;
        this.second_title = second_title;
        this.media_name = media_name;
        this.is_chapter = is_chapter;
        this.is_second = is_second;
        this.media_url = media_url;
        this.s_num = s_num;
        this.current_progress = current_progress;
        this.is_done = is_done;
        this.is_selected = is_selected;
        this.download_state = download_state;
        this.download_speed = download_speed;
        this.img_url = img_url;
        this.down_time = down_time;
        this.media_duration = media_duration;
        this.media_teacher = media_teacher;
        this.play_num = play_num;
        this.media_total_time = media_total_time;
        this.ti_ku_type = ti_ku_type;
        this.is_horse = is_horse;
        this.horse = horse;
        // course_type and is_live are filled only here or by their setters, so beans built any
        // other way hold null in both.
        this.course_type = course_type;
        this.is_live = is_live;
    }

    /**
     * Stops at play_num, so media_total_time, ti_ku_type, is_horse, horse, id, course_type,
     * is_live and is_expire all stay null. The arguments are positional and mostly Strings, so
     * swapping two neighbours still compiles.
     */
    public VideoCacheBean( Long media_id, String parent_chapter_id, String chapter_id, String second_id,
                          String parent_chapter_name, String chapter_name, String second_title, String media_name,
                          String is_chapter, String is_second, String media_url, String s_num,
                          String current_progress, String is_done,String is_selected,String download_state,
                           String download_speed,String img_url, Long down_time, String media_duration, String media_teacher,
                          String play_num) {
        this.media_id = media_id;
        this.parent_chapter_id = parent_chapter_id;
        this.chapter_id = chapter_id;
        this.second_id = second_id;
        this.parent_chapter_name = parent_chapter_name;
        this.chapter_name = chapter_name;
        this.second_title = second_title;
        this.media_name = media_name;
        this.is_chapter = is_chapter;
        this.is_second = is_second;
        this.media_url = media_url;
        this.s_num = s_num;
        this.current_progress = current_progress;
        this.is_done = is_done;
        this.is_selected = is_selected;
        this.download_state = download_state;
        this.download_speed = download_speed;
        this.img_url = img_url;
        this.down_time = down_time;
        this.media_duration = media_duration;
        this.media_teacher = media_teacher;
        this.play_num = play_num;
    }

    /**
     * Same as the previous constructor plus a trailing media_total_time; ti_ku_type and every
     * field after it stay null.
     */
    public VideoCacheBean( Long media_id, String parent_chapter_id, String chapter_id, String second_id,
                           String parent_chapter_name, String chapter_name, String second_title, String media_name,
                           String is_chapter, String is_second, String media_url, String s_num,
                           String current_progress, String is_done,String is_selected,String download_state,
                           String download_speed,String img_url, Long down_time, String media_duration, String media_teacher,
                           String play_num, String media_total_time) {
        this.media_id = media_id;
        this.parent_chapter_id = parent_chapter_id;
        this.chapter_id = chapter_id;
        this.second_id = second_id;
        this.parent_chapter_name = parent_chapter_name;
        this.chapter_name = chapter_name;
        this.second_title = second_title;
        this.media_name = media_name;
        this.is_chapter = is_chapter;
        this.is_second = is_second;
        this.media_url = media_url;
        this.s_num = s_num;
        this.current_progress = current_progress;
        this.is_done = is_done;
        this.is_selected = is_selected;
        this.download_state = download_state;
        this.download_speed = download_speed;
        this.img_url = img_url;
        this.down_time = down_time;
        this.media_duration = media_duration;
        this.media_teacher = media_teacher;
        this.play_num = play_num;
        this.media_total_time = media_total_time;
    }

    /**
     * Adds ti_ku_type. is_horse and horse stay null, so test them as "1".equals(...) to avoid a
     * NullPointerException.
     */
    public VideoCacheBean( Long media_id, String parent_chapter_id, String chapter_id, String second_id,
                           String parent_chapter_name, String chapter_name, String second_title, String media_name,
                           String is_chapter, String is_second, String media_url, String s_num,
                           String current_progress, String is_done,String is_selected,String download_state,
                           String download_speed,String img_url, Long down_time, String media_duration, String media_teacher,
                           String play_num, String media_total_time,String ti_ku_type) {
        this.media_id = media_id;
        this.parent_chapter_id = parent_chapter_id;
        this.chapter_id = chapter_id;
        this.second_id = second_id;
        this.parent_chapter_name = parent_chapter_name;
        this.chapter_name = chapter_name;
        this.second_title = second_title;
        this.media_name = media_name;
        this.is_chapter = is_chapter;
        this.is_second = is_second;
        this.media_url = media_url;
        this.s_num = s_num;
        this.current_progress = current_progress;
        this.is_done = is_done;
        this.is_selected = is_selected;
        this.download_state = download_state;
        this.download_speed = download_speed;
        this.img_url = img_url;
        this.down_time = down_time;
        this.media_duration = media_duration;
        this.media_teacher = media_teacher;
        this.play_num = play_num;
        this.media_total_time = media_total_time;
        this.ti_ku_type = ti_ku_type;
    }

    /**
     * Fills is_horse and horse together. It still leaves id, course_type, is_live and is_expire
     * null.
     */
    public VideoCacheBean( Long media_id, String parent_chapter_id, String chapter_id, String second_id,
                           String parent_chapter_name, String chapter_name, String second_title, String media_name,
                           String is_chapter, String is_second, String media_url, String s_num,
                           String current_progress, String is_done,String is_selected,String download_state,
                           String download_speed,String img_url, Long down_time, String media_duration, String media_teacher,
                           String play_num, String media_total_time,String ti_ku_type,String is_horse,String horse) {
        this.media_id = media_id;
        this.parent_chapter_id = parent_chapter_id;
        this.chapter_id = chapter_id;
        this.second_id = second_id;
        this.parent_chapter_name = parent_chapter_name;
        this.chapter_name = chapter_name;
        this.second_title = second_title;
        this.media_name = media_name;
        this.is_chapter = is_chapter;
        this.is_second = is_second;
        this.media_url = media_url;
        this.s_num = s_num;
        this.current_progress = current_progress;
        this.is_done = is_done;
        this.is_selected = is_selected;
        this.download_state = download_state;
        this.download_speed = download_speed;
        this.img_url = img_url;
        this.down_time = down_time;
        this.media_duration = media_duration;
        this.media_teacher = media_teacher;
        this.play_num = play_num;
        this.media_total_time = media_total_time;
        this.ti_ku_type = ti_ku_type;
        this.is_horse = is_horse;
        this.horse = horse;
    }

    /**
     * Returns the weak wrapper, not the holder; get() on it yields null once the holder is
     * collected.
     */
    public WeakReference<BaseViewHolder> getHelper() {
        return helper;
    }

    /**
     * Replaces any earlier reference. Nothing here keeps the holder reachable, so the caller must
     * hold it elsewhere while it is needed.
     */
    public void setHelper(WeakReference<BaseViewHolder> helper) {
        this.helper = helper;
    }

    public String getSpeed() {
        return speed;
    }

    /**
     * Stores the text as given with no check, so passing null replaces the "0 B/s" default with
     * null.
     */
    public void setSpeed(String speed) {
        this.speed = speed;
    }

    public int getDown_ts_num() {
        return down_ts_num;
    }

    /**
     * No bounds check: negative values or counts above the total are stored as given.
     */
    public void setDown_ts_num(int down_ts_num) {
        this.down_ts_num = down_ts_num;
    }

    public int getTotal_ts_num() {
        return total_ts_num;
    }

    /**
     * Setting 0 here brings back the zero-total case noted on the field.
     */
    public void setTotal_ts_num(int total_ts_num) {
        this.total_ts_num = total_ts_num;
    }
    /**
     * May return null for beans made with the no-argument constructor.
     */
    public Long getMedia_id() {
        return media_id;
    }

    public void setMedia_id(Long media_id) {
        this.media_id = media_id;
    }

    /**
     * The chapter-level ids are Strings, so compare them with equals, not ==.
     */
    public String getParent_chapter_id() {
        return parent_chapter_id;
    }

    public void setParent_chapter_id(String parent_chapter_id) {
        this.parent_chapter_id = parent_chapter_id;
    }

    public String getChapter_id() {
        return chapter_id;
    }

    public void setChapter_id(String chapter_id) {
        this.chapter_id = chapter_id;
    }

    public String getSecond_id() {
        return second_id;
    }

    public void setSecond_id(String second_id) {
        this.second_id = second_id;
    }

    public String getParent_chapter_name() {
        return parent_chapter_name;
    }

    public void setParent_chapter_name(String parent_chapter_name) {
        this.parent_chapter_name = parent_chapter_name;
    }

    public String getChapter_name() {
        return chapter_name;
    }

    public void setChapter_name(String chapter_name) {
        this.chapter_name = chapter_name;
    }

    public String getSecond_title() {
        return second_title;
    }

    public void setSecond_title(String second_title) {
        this.second_title = second_title;
    }

    public String getMedia_name() {
        return media_name;
    }

    public void setMedia_name(String media_name) {
        this.media_name = media_name;
    }

    /**
     * Returns the flag text as stored. Test it with "1".equals(getIs_chapter()), which is false
     * for null.
     */
    public String getIs_chapter() {
        return is_chapter;
    }

    public void setIs_chapter(String is_chapter) {
        this.is_chapter = is_chapter;
    }

    public String getIs_second() {
        return is_second;
    }

    public void setIs_second(String is_second) {
        this.is_second = is_second;
    }

    public String getMedia_url() {
        return media_url;
    }

    public void setMedia_url(String media_url) {
        this.media_url = media_url;
    }

    public String getS_num() {
        return s_num;
    }

    public void setS_num(String s_num) {
        this.s_num = s_num;
    }

    /**
     * The position is kept as text. Long.parseLong or Integer.parseInt throw NumberFormatException
     * on null, empty or non-numeric values, so guard before doing arithmetic.
     */
    public String getCurrent_progress() {
        return current_progress;
    }

    public void setCurrent_progress(String current_progress) {
        this.current_progress = current_progress;
    }

    public String getIs_done() {
        return is_done;
    }

    public void setIs_done(String is_done) {
        this.is_done = is_done;
    }

    public String getIs_selected() {
        return is_selected;
    }

    /**
     * is_done and is_selected are both "1"/"0" text, so a toggle must write one of those strings.
     * Any other value fails tests for both "1" and "0".
     */
    public void setIs_selected(String is_selected) {
        this.is_selected = is_selected;
    }

    /**
     * Compare with equals against the listed codes. A switch on this value throws
     * NullPointerException when it is null.
     */
    public String getDownload_state() {
        return download_state;
    }

    /**
     * Stores any text. Nothing here limits it to the listed codes or keeps it in step with
     * is_done.
     */
    public void setDownload_state(String download_state) {
        this.download_state = download_state;
    }

    public String getDownload_speed() {
        return download_speed;
    }

    /**
     * Independent of speed; it starts null and is filled only by constructors or this setter.
     */
    public void setDownload_speed(String download_speed) {
        this.download_speed = download_speed;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    /**
     * May be null when a constructor was passed null, so unbox only after a check.
     */
    public Long getDown_time() {
        return down_time;
    }

    public void setDown_time(Long down_time) {
        this.down_time = down_time;
    }

    public String getMedia_duration() {
        return media_duration;
    }

    public void setMedia_duration(String media_duration) {
        this.media_duration = media_duration;
    }

    public String getMedia_teacher() {
        return media_teacher;
    }

    public void setMedia_teacher(String media_teacher) {
        this.media_teacher = media_teacher;
    }

    public String getPlay_num() {
        return play_num;
    }

    public void setPlay_num(String play_num) {
        this.play_num = play_num;
    }

    public String getMedia_total_time() {
        return media_total_time;
    }

    /**
     * Separate from media_duration. Only the constructors that take media_total_time, or this
     * setter, fill it.
     */
    public void setMedia_total_time(String media_total_time) {
        this.media_total_time = media_total_time;
    }

    public String getTi_ku_type() {
        return ti_ku_type;
    }

    /**
     * Null for beans built by constructors that do not take ti_ku_type.
     */
    public void setTi_ku_type(String ti_ku_type) {
        this.ti_ku_type = ti_ku_type;
    }

    public String getIs_horse() {
        return is_horse;
    }

    public void setIs_horse(String is_horse) {
        this.is_horse = is_horse;
    }

    public String getHorse() {
        return horse;
    }

    public void setHorse(String horse) {
        this.horse = horse;
    }

    public String getCourse_type() {
        return course_type;
    }

    public void setCourse_type(String course_type) {
        this.course_type = course_type;
    }

    public Long getId() {
        return id;
    }

    /**
     * The only way besides the widest constructor to fill id.
     */
    public void setId(Long id) {
        this.id = id;
    }

    public String getIs_live() {
        return is_live;
    }

    public void setIs_live(String is_live) {
        this.is_live = is_live;
    }

    /**
     * No constructor sets is_expire, so this returns null until setIs_expire runs.
     */
    public String getIs_expire() {
        return this.is_expire;
    }

    public void setIs_expire(String is_expire) {
        this.is_expire = is_expire;
    }
}
