package com.selbelor.crusher;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

import unnamed.ViewItem;

/**
 * One row of a ScoreListCanvas list, holding its texts and icon.
 */
public final class MenuItem implements ViewItem {

    private boolean selected;
    private String title;
    private String summary;
    private String detail;
    private Image icon;
    private final ScoreListCanvas owner;

    public MenuItem(ScoreListCanvas o, String t, String s, String dt, Image i) {
        owner = o;
        selected = false;
        title = t;
        detail = dt;
        summary = s;
        icon = i;
    }

    public final Image getImage() {
        return icon;
    }

    public final String getLabel() {
        return title;
    }

    public final String getSummary() {
        return summary;
    }

    public final String getDetail() {
        return detail;
    }

    /**
     * Visibility is kept in selected and starts false.
     */
    public final boolean isVisible() {
        return selected;
    }

    public final void setVisible(final boolean b) {
        selected = b;
    }

    public final int getIndex() {
        // Three lines of the owner's item font, e.g. a 15-pixel font gives 45.
        return 3 * ScoreListCanvas.getStyle(owner).getFont().getHeight();
    }

    public final Font getFont() {
        return ScoreListCanvas.getListStyle(owner).getFont();
    }

    public final String getTitle() {
        return title;
    }
}
