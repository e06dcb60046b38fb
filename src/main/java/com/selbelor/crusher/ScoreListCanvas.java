/*
 * List canvas for score rows. addEntry appends a MenuItem and repaints. paintItem draws one row
 * inside its own clip: a fill when selected, then an optional two-pixel separator through Nokia
 * DirectGraphics, then drawEntry draws the icon and three text lines. Sizes and colours all come
 * from the inherited style.
 */
package com.selbelor.crusher;

import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.AppHelper;
import unnamed.BaseListCanvas;
import unnamed.ThemeSettings;

public class ScoreListCanvas extends BaseListCanvas {

	public ScoreListCanvas(String title) {
		super(title, Choice.IMPLICIT);
	}

	public final int addEntry(String name,String country,String score,Image icon) {
		this.entries.addElement(new MenuItem(this,name,country,score, icon));
		this.repaint();
		// Returns the new entry's position, for example 0 for the first added.
		return this.entries.size() - 1;
	}

	protected final void paintItem(Graphics graphics, int index, int y,boolean selected) {
		MenuItem entry = (MenuItem) this.entries.elementAt(index);
		int itemSize = entry.getHeight();
		// Clipping to the row keeps the fill, separator and text from spilling into neighbouring
		// rows.
		graphics.setClip(0, y, this.listWidth, itemSize);
		if (selected) {
			graphics.setColor(this.style.getBorderColor());
			// The fill is inset by the style mode at top and bottom. With mode 1 and a 40-pixel
			// row, it starts at y+1 and is 38 pixels high.
			graphics.fillRect(0, y+ this.style.getMode(),this.listWidth, itemSize - 2*(this.style.getMode()));
		}
		if (this.style.getFocusIndex() == 1) {
			try {
				// If either Nokia class is missing, ClassNotFoundException is caught and only the
				// separator is skipped.
				Class.forName("com.nokia.mid.ui.DirectUtils");
				Class.forName("com.nokia.mid.ui.DirectGraphics");
				DirectGraphics graphic = DirectUtils
						.getDirectGraphics(graphics);
				// The separator stops short of the right edge by the style's cell width plus row
				// count.
				int lineWidth = this.listWidth - this.style.getCellWidth() - this.style.getRowCount();
				graphic.setARGBColor(this.style.getSpacing());
				// Two one-pixel lines in two ARGB colours fill the row's last two pixel rows.
				graphics.fillRect(0, y + itemSize - 2, lineWidth, 1);
				graphic.setARGBColor(this.style.getPadding());
				graphics.fillRect(0, y + itemSize - 1, lineWidth, 1);

			} catch (ClassNotFoundException error) {

			}

		}
		// The icon size is passed as the text x, which is used as-is only when the entry has no
		// icon.
		drawEntry(entry, selected, graphics, itemSize, y, this.style
				.getIconSize(), this);
	}

	private static int drawEntry(MenuItem entry, boolean selected,Graphics graphics, int itemHeight, int y,int textX, ScoreListCanvas canvas) {
		Image icon = entry.getImage();
		if (icon != null) {
			int iconX = canvas.style.getScrollStep();
			// The icon is centred on the row's middle.
			graphics.drawImage(icon, iconX, y + itemHeight / 2,
					Graphics.VCENTER | Graphics.LEFT);
			// With an icon, text starts after it plus the style radius. For example, scroll step
			// 4, a 16-pixel icon and radius 6 put the text at x 26.
			textX = iconX + icon.getWidth()
					+ canvas.style.getRadius();
		}
		// A selected row uses the text colour, and other rows use the highlight colour.
		graphics.setColor(selected ? canvas.style
				.getTextColor() : canvas.style
				.getHighlightColor());
		graphics.setFont(entry.getFont());
		// Each line is drawn with its bottom at topMarginHeight. That value starts one font-height below the row top.
		int topMarginHeight = y+ entry.getFont().getHeight();
		graphics.drawString(entry.getLabel(), textX,
				topMarginHeight , Graphics.BOTTOM | Graphics.LEFT);
		Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
		graphics.setFont(font);
		// Each following line sits one font height lower. A label font of 18 and a medium font of
		// 16 put the second line's bottom at y+34.
		topMarginHeight += font.getHeight();
		// drawString throws NullPointerException on a null string, so a missing summary or detail
		// ends the rest of the row quietly, divider included.
		try {
			graphics.drawString(entry.getSummary(), textX,
				topMarginHeight, Graphics.BOTTOM | Graphics.LEFT);
		font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
		graphics.setFont(font);
		topMarginHeight += font.getHeight();
		graphics.drawString(entry.getDetail(), textX,
				topMarginHeight, Graphics.BOTTOM | Graphics.LEFT);
		graphics.setColor(0xffffff);
		// A white divider runs the full screen width, 5 pixels below the last text line.
		graphics.drawLine(0, topMarginHeight+5, AppHelper.getScreenWidth(), topMarginHeight+5);
		}catch (NullPointerException ex)
		{
			
		}
		// Returns the x where the text was drawn.
		return textX;
	}

	/**
	 * Static accessor for the style of a given canvas.
	 */
	static ThemeSettings getStyle(ScoreListCanvas canvas) {
		return canvas.style;
	}

}
