/*
 * Holds one test-centre group both as a greenDAO row and as a Serializable object, with every
 * stored value kept as a String. TestCenterBeanDao maps the twenty-three String fields to columns,
 * builds instances through the full constructor and attaches them by calling __setDaoSession. That
 * session feeds two paths: getChapter_list lazily queries the related ChapterYearListBean rows,
 * and update writes this instance back through its own DAO. An instance made with new and never
 * attached has neither, so both paths throw DaoException until the DAO attaches it.
 */
package com.lorlezo.lib_model.bean.tiku;

import com.lorlezo.lib_model.greendao.gen.ChapterYearListBeanDao;
import com.lorlezo.lib_model.greendao.gen.DaoSession;
import com.lorlezo.lib_model.greendao.gen.TestCenterBeanDao;
import java.io.Serializable;
import java.util.List;
import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.JoinProperty;
import org.greenrobot.greendao.annotation.ToMany;

/**
 * Test-center group (essential points) with its chapter list.
 */
@Entity
public class TestCenterBean implements Serializable {

    /**
     * Pins the stream version for serialized copies; daoSession and myDao are transient, so a
     * deserialized copy comes back detached: update throws, and getChapter_list throws unless
     * chapter_list was restored non-null.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Primary key, stored in the TEXT NOT NULL column ID; nothing generates it, so it must be set
     * before insert, and it is the value matched against cate_id when chapter_list is loaded.
     */
    @Id
    private String id;
    private String chapter_id;
    private String title;
    private String sort;
    private String layer;
    /**
     * total_num, ready_num and right_ready_num hold text like every other column, so any
     * arithmetic on them needs parsing by the caller, which must also allow for null.
     */
    private String total_num;
    private String ready_num;
    private String right_ready_num;
    private String is_unlock;
    private String service_id;
    private String unlock_type;
    private String questionType;
    /**
     * Not a column: filled from ChapterYearListBean rows whose cate_id equals this entity's id,
     * and null until first read or after resetChapter_list.
     */
    @ToMany(joinProperties = {@JoinProperty(name = "id", referencedName = "cate_id")})
    private List<ChapterYearListBean> chapter_list;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient TestCenterBeanDao myDao;
    // unlock terms of a locked test centre, from the server, stored with it
    private String unlock_title;
    private String unlock_img;
    private String unlock_head;
    private String unlock_share_url;
    private String invite_url;
    private String invite_num;
    private String unlock_invite_num;
    private String praise_title_a;
    private String praise_title_b;
    private String down_time;
    private String wx_num;

    /**
     * Parameter order is the column order, id at index 0 through wx_num at index 22, because
     * TestCenterBeanDao.readEntity passes cursor columns positionally; reordering the parameters
     * without changing the DAO would silently swap values between fields.
     */
    public TestCenterBean(String id, String chapter_id, String title, String sort, String layer, String total_num, String ready_num, String right_ready_num, String is_unlock, String service_id, String unlock_type, String questionType,
            String unlock_title, String unlock_img, String unlock_head, String unlock_share_url, String invite_url, String invite_num, String unlock_invite_num,
            String praise_title_a, String praise_title_b, String down_time, String wx_num) {
        this.id = id;
        this.chapter_id = chapter_id;
        this.title = title;
        this.sort = sort;
        this.layer = layer;
        this.total_num = total_num;
        this.ready_num = ready_num;
        this.right_ready_num = right_ready_num;
        this.is_unlock = is_unlock;
        this.service_id = service_id;
        this.unlock_type = unlock_type;
        this.questionType = questionType;
        this.unlock_title = unlock_title;
        this.unlock_img = unlock_img;
        this.unlock_head = unlock_head;
        this.unlock_share_url = unlock_share_url;
        this.invite_url = invite_url;
        this.invite_num = invite_num;
        this.unlock_invite_num = unlock_invite_num;
        this.praise_title_a = praise_title_a;
        this.praise_title_b = praise_title_b;
        this.down_time = down_time;
        this.wx_num = wx_num;
    }

    /**
     * Leaves every field null and the instance detached; it needs an id before insert and cannot
     * use getChapter_list or update until attached.
     */
    public TestCenterBean() {
    }

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getChapter_id() {
        return this.chapter_id;
    }

    public void setChapter_id(String chapter_id) {
        this.chapter_id = chapter_id;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSort() {
        return this.sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public String getLayer() {
        return this.layer;
    }

    public void setLayer(String layer) {
        this.layer = layer;
    }

    public String getTotal_num() {
        return this.total_num;
    }

    public void setTotal_num(String total_num) {
        this.total_num = total_num;
    }

    public String getReady_num() {
        return this.ready_num;
    }

    public void setReady_num(String ready_num) {
        this.ready_num = ready_num;
    }

    public String getRight_ready_num() {
        return this.right_ready_num;
    }

    public void setRight_ready_num(String right_ready_num) {
        this.right_ready_num = right_ready_num;
    }

    public String getIs_unlock() {
        return this.is_unlock;
    }

    public void setIs_unlock(String is_unlock) {
        this.is_unlock = is_unlock;
    }

    public String getService_id() {
        return this.service_id;
    }

    public void setService_id(String service_id) {
        this.service_id = service_id;
    }

    public String getUnlock_type() {
        return this.unlock_type;
    }

    public void setUnlock_type(String unlock_type) {
        this.unlock_type = unlock_type;
    }

    public String getQuestionType() {
        return this.questionType;
    }

    public void setQuestionType(String questionType) {
        this.questionType = questionType;
    }

    /** To-many relationship, resolved on first access (and after reset). */
    public List<ChapterYearListBean> getChapter_list() {
        // Null means not loaded yet, so only then does the query run; an empty list from the query
        // is cached too, so a group with no chapters is queried once until reset.
        if (chapter_list == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                // Reached when the entity was never attached or was detached by
                // __setDaoSession(null).
                throw new DaoException("Entity is detached from DAO context");
            }
            ChapterYearListBeanDao targetDao = daoSession.getChapterYearListBeanDao();
            // The query runs outside the lock, so two threads may both run it; the synchronized
            // block below keeps whichever result is stored first and drops the other, so callers
            // then share one list instance.
            List<ChapterYearListBean> chapter_listNew = targetDao._queryTestCenterBean_Chapter_list(id);
            synchronized (this) {
                if (chapter_list == null) {
                    chapter_list = chapter_listNew;
                }
            }
        }
        return chapter_list;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetChapter_list() {
        // Synchronized with the store in getChapter_list so a reset cannot land between that
        // block's null check and its assignment.
        chapter_list = null;
    }

    public void setChapter_list(List<ChapterYearListBean> chapter_list) {
        // Replaces the cached list in memory only; nothing here writes ChapterYearListBean rows,
        // and passing null makes the next getChapter_list query again.
        this.chapter_list = chapter_list;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // Passing null detaches: myDao becomes null too, so update throws while getChapter_list
        // still returns a list that was already loaded.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getTestCenterBeanDao() : null;
    }

    /** Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}; the entity must be attached. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // The DAO binds all twenty-three columns through bindValues for the row with this id;
        // changes made to chapter_list are not written by this call.
        myDao.update(this);
    }

    public String getUnlock_title() {
        return this.unlock_title;
    }

    public void setUnlock_title(String unlock_title) {
        this.unlock_title = unlock_title;
    }

    public String getUnlock_img() {
        return this.unlock_img;
    }

    public void setUnlock_img(String unlock_img) {
        this.unlock_img = unlock_img;
    }

    public String getUnlock_head() {
        return this.unlock_head;
    }

    public void setUnlock_head(String unlock_head) {
        this.unlock_head = unlock_head;
    }

    public String getUnlock_share_url() {
        return this.unlock_share_url;
    }

    public void setUnlock_share_url(String unlock_share_url) {
        this.unlock_share_url = unlock_share_url;
    }

    public String getInvite_url() {
        return this.invite_url;
    }

    public void setInvite_url(String invite_url) {
        this.invite_url = invite_url;
    }

    public String getInvite_num() {
        return this.invite_num;
    }

    public void setInvite_num(String invite_num) {
        this.invite_num = invite_num;
    }

    public String getUnlock_invite_num() {
        return this.unlock_invite_num;
    }

    public void setUnlock_invite_num(String unlock_invite_num) {
        this.unlock_invite_num = unlock_invite_num;
    }

    public String getPraise_title_a() {
        return this.praise_title_a;
    }

    public void setPraise_title_a(String praise_title_a) {
        this.praise_title_a = praise_title_a;
    }

    public String getPraise_title_b() {
        return this.praise_title_b;
    }

    public void setPraise_title_b(String praise_title_b) {
        this.praise_title_b = praise_title_b;
    }

    public String getDown_time() {
        return this.down_time;
    }

    public void setDown_time(String down_time) {
        this.down_time = down_time;
    }

    public String getWx_num() {
        return this.wx_num;
    }

    public void setWx_num(String wx_num) {
        this.wx_num = wx_num;
    }
}
