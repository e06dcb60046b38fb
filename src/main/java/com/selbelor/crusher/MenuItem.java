/*
 * Holds one row for ScoreListCanvas: a title, summary, detail text and icon, plus a visibility
 * flag. Its height and font come from the owner's style.
 */
package com.selbelor.crusher;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

import unnamed.ViewItem;

public final class MenuItem implements ViewItem {

    private boolean visible;
    private String title;
    private String summary;
    private String detail;
    private Image icon;
    private final ScoreListCanvas owner;

    public MenuItem(ScoreListCanvas owner, String title, String summary, String detail, Image icon) {
        this.owner = owner;
        visible = false;
        this.title = title;
        this.detail = detail;
        this.summary = summary;
        this.icon = icon;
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
     * Visibility starts false.
     */
    public final boolean isVisible() {
        return visible;
    }

    public final void setVisible(final boolean visible) {
        this.visible = visible;
    }

    /**
     * Three lines of the owner's style font; for example, a 12-pixel font gives 36 pixels.
     */
    public final int getHeight() {
        return 3 * ScoreListCanvas.getStyle(owner).getFont().getHeight();
    }

    public final Font getFont() {
        return ScoreListCanvas.getStyle(owner).getFont();
    }

    /**
     * Returns the same value as getLabel.
     */
    public final String getTitle() {
        return title;
    }
}
