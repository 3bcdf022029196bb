/*
 * Stores one downloaded course audio as a greenDAO table row, with media_id as the key. The row
 * keeps where the audio sits in its course (parent chapter, chapter and second-level ids and
 * names, with is_chapter and is_second), where to fetch and show it, and the download state:
 * progress, speed, done flag and download time. Every column except the two Long ones is a String,
 * so callers must parse numbers and compare flags themselves. The all-columns constructor fills a
 * row in one call; the empty constructor plus setters fills it field by field.
 */
package com.lorlezo.lib_model.bean.course;

import java.io.Serializable;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * A downloaded course audio.
 */
@Entity
public class AudioCacheBean implements Serializable {

    /**
     * Fixed at 1 so earlier serialized copies can still be read after compatible changes; changing
     * it makes reading them fail with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Primary key of the table, so two downloads with the same media_id cannot be stored as
     * separate rows. It is a boxed Long and can be null.
     */
    @Id
    private Long media_id;
    /**
     * Top level of the audio's place in the course; chapter_id and second_id are the levels below
     * it.
     */
    private String parent_chapter_id;
    private String chapter_id;
    private String second_id;
    private String parent_chapter_name;
    private String chapter_name;
    private String second_title;
    private String media_name;
    /**
     * Together with is_second, this says which of the id and name levels apply to this audio; both
     * are kept as strings.
     */
    private String is_chapter;
    private String is_second;
    /**
     * Where the audio is fetched from; nothing here checks that it is set before a download
     * starts.
     */
    private String media_url;
    private String s_num;
    /**
     * Playback or download progress kept as text, so it is parsed before any arithmetic.
     */
    private String current_progress;
    private String is_done;
    private String is_selected;
    /**
     * Download state and speed are strings, and this class does not limit the values they hold.
     */
    private String download_state;
    private String download_speed;
    private String img_url;
    /**
     * A Long, unlike the String down_time on ExperienceBean; no unit is fixed by this class.
     */
    private Long down_time;
    /**
     * Both this and media_total_time are time strings; this class does not convert between them.
     */
    private String media_duration;
    private String media_teacher;
    private String play_num;
    private String media_total_time;
    /**
     * Both this and course_type are kept as strings and never checked here.
     */
    private String ti_ku_type;
    private String course_type;

    /**
     * Arguments are positional and nearly all String, so the compiler cannot catch two swapped
     * values; keep the argument order matched to the columns.
     */
    public AudioCacheBean(Long media_id, String parent_chapter_id, String chapter_id, String second_id, String parent_chapter_name, String chapter_name, String second_title, String media_name, String is_chapter, String is_second, String media_url, String s_num, String current_progress, String is_done, String is_selected, String download_state, String download_speed, String img_url, Long down_time, String media_duration, String media_teacher, String play_num, String media_total_time, String ti_ku_type, String course_type) {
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
        this.course_type = course_type;
    }

    /**
     * Leaves every field null, including media_id, so an empty row can be built and then filled
     * through the setters.
     */
    public AudioCacheBean() {
    }

    /**
     * Returns the boxed key; unboxing a null media_id into a long throws NullPointerException.
     */
    public Long getMedia_id() {
        return this.media_id;
    }

    public void setMedia_id(Long media_id) {
        this.media_id = media_id;
    }

    public String getParent_chapter_id() {
        return this.parent_chapter_id;
    }

    public void setParent_chapter_id(String parent_chapter_id) {
        this.parent_chapter_id = parent_chapter_id;
    }

    public String getChapter_id() {
        return this.chapter_id;
    }

    public void setChapter_id(String chapter_id) {
        this.chapter_id = chapter_id;
    }

    public String getSecond_id() {
        return this.second_id;
    }

    public void setSecond_id(String second_id) {
        this.second_id = second_id;
    }

    public String getParent_chapter_name() {
        return this.parent_chapter_name;
    }

    public void setParent_chapter_name(String parent_chapter_name) {
        this.parent_chapter_name = parent_chapter_name;
    }

    public String getChapter_name() {
        return this.chapter_name;
    }

    public void setChapter_name(String chapter_name) {
        this.chapter_name = chapter_name;
    }

    public String getSecond_title() {
        return this.second_title;
    }

    public void setSecond_title(String second_title) {
        this.second_title = second_title;
    }

    public String getMedia_name() {
        return this.media_name;
    }

    public void setMedia_name(String media_name) {
        this.media_name = media_name;
    }

    public String getIs_chapter() {
        return this.is_chapter;
    }

    public void setIs_chapter(String is_chapter) {
        this.is_chapter = is_chapter;
    }

    public String getIs_second() {
        return this.is_second;
    }

    public void setIs_second(String is_second) {
        this.is_second = is_second;
    }

    public String getMedia_url() {
        return this.media_url;
    }

    public void setMedia_url(String media_url) {
        this.media_url = media_url;
    }

    public String getS_num() {
        return this.s_num;
    }

    public void setS_num(String s_num) {
        this.s_num = s_num;
    }

    /**
     * Returns the stored text; callers parse it before comparing progress.
     */
    public String getCurrent_progress() {
        return this.current_progress;
    }

    public void setCurrent_progress(String current_progress) {
        this.current_progress = current_progress;
    }

    public String getIs_done() {
        return this.is_done;
    }

    public void setIs_done(String is_done) {
        this.is_done = is_done;
    }

    public String getIs_selected() {
        return this.is_selected;
    }

    public void setIs_selected(String is_selected) {
        this.is_selected = is_selected;
    }

    public String getDownload_state() {
        return this.download_state;
    }

    public void setDownload_state(String download_state) {
        this.download_state = download_state;
    }

    public String getDownload_speed() {
        return this.download_speed;
    }

    public void setDownload_speed(String download_speed) {
        this.download_speed = download_speed;
    }

    public String getImg_url() {
        return this.img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    /**
     * May be null on a row that was never given a download time; check before unboxing.
     */
    public Long getDown_time() {
        return this.down_time;
    }

    public void setDown_time(Long down_time) {
        this.down_time = down_time;
    }

    public String getMedia_duration() {
        return this.media_duration;
    }

    public void setMedia_duration(String media_duration) {
        this.media_duration = media_duration;
    }

    public String getMedia_teacher() {
        return this.media_teacher;
    }

    public void setMedia_teacher(String media_teacher) {
        this.media_teacher = media_teacher;
    }

    public String getPlay_num() {
        return this.play_num;
    }

    public void setPlay_num(String play_num) {
        this.play_num = play_num;
    }

    public String getMedia_total_time() {
        return this.media_total_time;
    }

    public void setMedia_total_time(String media_total_time) {
        this.media_total_time = media_total_time;
    }

    public String getTi_ku_type() {
        return this.ti_ku_type;
    }

    public void setTi_ku_type(String ti_ku_type) {
        this.ti_ku_type = ti_ku_type;
    }

    public String getCourse_type() {
        return this.course_type;
    }

    /**
     * Stores the value as given; nothing here checks it against ti_ku_type.
     */
    public void setCourse_type(String course_type) {
        this.course_type = course_type;
    }

}
