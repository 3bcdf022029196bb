package com.lorlezo.module_forum.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * State shared by the forum pages of one activity: whether the search bar replaces the title,
 * the is_answer type of the selected circle tab, and whether the floating post button hides.
 */
public class ForumViewModel extends ViewModel {

    private final MutableLiveData<Boolean> showSearch = new MutableLiveData<>();
    private final MutableLiveData<String> tabChange = new MutableLiveData<>();
    private final MutableLiveData<Boolean> showEditButton = new MutableLiveData<>();

    /** True while the list scrolls down: the home title gives way to the search bar. */
    public MutableLiveData<Boolean> getShowSearch() {
        return showSearch;
    }

    /** is_answer of the selected circle tab ("1" for a Q&A tab, "" when unknown). */
    public MutableLiveData<String> getTabChange() {
        return tabChange;
    }

    /** True hides the floating post button, false shows it again. */
    public MutableLiveData<Boolean> getShowEditButton() {
        return showEditButton;
    }
}
