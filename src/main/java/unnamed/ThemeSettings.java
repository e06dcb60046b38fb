/*
 * Holds visual settings: colors as ints, border, shadow and icon switches, layout sizes, a font,
 * and resource paths for toggle icons. The constructor sets the colors and picks one of two icon
 * sets from DeviceProfile, and the other fields start from their initializers. Every other method
 * reads or changes a single field.
 */
package unnamed;

import javax.microedition.lcdui.Font;

public final class ThemeSettings {
    
    /**
     * Protected fields are also visible to other classes in this package, so they can change
     * without going through these methods.
     */
    protected int backColor;
    protected int borderColor;
    /**
     * The three show flags start true, and nothing in this class sets them back to true once a
     * hide method has run.
     */
    protected boolean showBorder = true;
    protected boolean showShadow = true;
    protected boolean showIcons = true;
    protected int highlightColor;
    protected int textColor;
    protected int disabledColor;
    protected String toggleDisabledIcon;
    protected String toggleExclusiveIcon;
    protected String toggleDisabledIconAlt;
    protected String toggleMultipleIcon;
    protected int padding = 0;
    protected int spacing = 0;
    protected int rowCount = 3;
    protected int gap = 2;
    protected int cellWidth = 4;
    protected int cellHeight = 5;
    protected int iconSize = 12;
    protected int itemPadding = 6;
    protected int scrollStep = 6;
    protected int radius = 8;
    protected int thickness = 2;
    protected int mode = 1;
    /**
     * Defaults to the large plain system font, and setFont replaces it.
     */
    private Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_LARGE);
    protected int focusIndex = 0;
    protected int timeout = 1000;

    public ThemeSettings() {
        this.backColor = 2105376;
        this.borderColor = 1085640;
        this.highlightColor = 14212312;
        this.textColor = 16317688;
        this.disabledColor = 8948872;
        // The first icon set is used when DeviceProfile.isAsha2013() returns true, together with
        // an itemPadding of 15 instead of the default 6. Both branches give toggleDisabledIcon and
        // toggleDisabledIconAlt the same path.
        if (DeviceProfile.isAsha2013()) {
            this.toggleDisabledIcon = "/toggle_disabled_asha2013.png";
            this.toggleExclusiveIcon = "/toggle_exclusive_active_asha2013.png";
            this.toggleDisabledIconAlt = "/toggle_disabled_asha2013.png";
            this.toggleMultipleIcon = "/toggle_multiple_active_asha2013.png";
            this.itemPadding = 15;
        } else {
            this.toggleDisabledIcon = "/toggle_disabled.png";
            this.toggleExclusiveIcon = "/toggle_exclusive_active.png";
            this.toggleDisabledIconAlt = "/toggle_disabled.png";
            this.toggleMultipleIcon = "/toggle_multiple_active.png";
        }
    }

    public final void setBackColor(int color) {
        this.backColor = color;
    }

    public final int getBorderColor() {
        return this.borderColor;
    }

    public final void setBorderColor(int color) {
        this.borderColor = color;
    }

    public final int getMode() {
        return this.mode;
    }

    public final void clearMode(int value) {
        this.mode = 0;
    }

    public final int getSpacing() {
        return this.spacing;
    }

    public final void resetSpacing(int value) {
        this.spacing = 369098752;
    }

    public final int getPadding() {
        return this.padding;
    }

    public final void resetPadding(int value) {
        this.padding = 553648127;
    }

    public final int getFocusIndex() {
        return this.focusIndex;
    }

    public final void resetFocusIndex(int value) {
        this.focusIndex = 1;
    }

    public final void hideBorder(boolean value) {
        this.showBorder = false;
    }

    public final Font getFont() {
        return this.font;
    }

    public final void setFont(Font font) {
        this.font = font;
    }

    public final void hideShadow(boolean value) {
        this.showShadow = false;
    }

    public final int getScrollStep() {
        return this.scrollStep;
    }

    public final void resetScrollStep(int value) {
        this.scrollStep = 1;
    }

    public final void resetGap(int value) {
        this.gap = 3;
    }

    /**
     * Changes only disabledColor. The parameter shares its name with the textColor field, but
     * textColor is left as it is.
     */
    public final void setDisabledColor(int textColor) {
        this.disabledColor = textColor;
    }

    public final int getCellWidth() {
        return this.cellWidth;
    }

    public final void resetCellWidth(int value) {
        this.cellWidth = 0;
    }

    public final void resetCellHeight(int value) {
        this.cellHeight = 0;
    }

    public final int getRowCount() {
        return this.rowCount;
    }

    public final void resetRowCount(int value) {
        this.rowCount = 6;
    }

    public final void resetItemPadding(int value) {
        this.itemPadding = 0;
    }

    public final int getHighlightColor() {
        return this.highlightColor;
    }

    public final void setHighlightColor(int color) {
        this.highlightColor = color;
    }

    public final int getTextColor() {
        return this.textColor;
    }

    public final void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public final int getRadius() {
        return this.radius;
    }

    public final void resetRadius(int value) {
        this.radius = 5;
    }

    public final int getIconSize() {
        return this.iconSize;
    }

    public final void setIconSize(int width) {
        this.iconSize = width;
    }

    public final void hideIcons(boolean value) {
        this.showIcons = false;
    }
}
