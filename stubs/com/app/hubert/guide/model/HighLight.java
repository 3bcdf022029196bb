// Stand-in for NewbieGuide (com.app.hubert.guide): model.HighLight.
// A small replacement written from this app's callers.
package com.app.hubert.guide.model;

import android.view.View;

/** A view cut out of the guide's dim background, in a shape, with corner radius and padding. */
public class HighLight {

    public enum Shape {
        CIRCLE,
        RECTANGLE,
        ROUND_RECTANGLE
    }

    private final View view;
    private final Shape shape;
    private final int round;
    private final int padding;

    HighLight(View view, Shape shape, int round, int padding) {
        this.view = view;
        this.shape = shape;
        this.round = round;
        this.padding = padding;
    }

    public View getView() {
        return view;
    }

    public Shape getShape() {
        return shape;
    }

    public int getRound() {
        return round;
    }

    public int getPadding() {
        return padding;
    }
}
