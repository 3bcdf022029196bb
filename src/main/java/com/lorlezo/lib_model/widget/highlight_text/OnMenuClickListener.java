package com.lorlezo.lib_model.widget.highlight_text;

import java.util.List;

/**
 * Told when the user highlights a selection or cancels a highlight; both receive the full list of
 * highlighted ranges after the change. type is the menu action (TYPE_HIGHLIGHT or TYPE_CANCEL).
 */
public interface OnMenuClickListener {

    int TYPE_HIGHLIGHT = 1;
    int TYPE_CANCEL = 2;

    void onHighLight(int type, List<SelectData> selectDataList);

    void onCancelHighLight(int type, List<SelectData> selectDataList);
}
