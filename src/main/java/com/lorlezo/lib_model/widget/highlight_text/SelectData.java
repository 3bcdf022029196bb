package com.lorlezo.lib_model.widget.highlight_text;

import java.io.Serializable;

/**
 * One highlighted range of a text, [start, end) in characters; stored as JSON with the material.
 */
public class SelectData implements Serializable {

    private int start;
    private int end;

    public SelectData(int start, int end) {
        this.start = start;
        this.end = end;
    }

    public int getStart() {
        return start;
    }

    public int getEnd() {
        return end;
    }
}
