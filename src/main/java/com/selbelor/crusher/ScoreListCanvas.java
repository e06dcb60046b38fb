package com.selbelor.crusher;

import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.AppHelper;
import unnamed.BaseListCanvas;
import unnamed.ThemeSettings;

/**
 * List canvas whose rows show a name, a country and a score, drawn by drawEntry.
 */
public class ScoreListCanvas extends BaseListCanvas {

	public ScoreListCanvas(String title) {
		super(title, 3);
	}

	/**
	 * Returns the new entry's index, which is the list size minus 1 after the add.
	 */
	public final int addEntry(String name,String count,String str1,Image img) {
		this.entries.addElement(new MenuItem(this,name,count,str1, img));
		this.repaint();
		return this.entries.size() - 1;
	}

	protected final void paintItem(Graphics graphics, int index, int y,boolean flag) {
		MenuItem entry = (MenuItem) this.entries.elementAt(index);
		int itemSize = entry.getIndex();
		// The clip is set to this row so drawing cannot spill into its neighbours.
		graphics.setClip(0, y, this.listWidth, itemSize);
		if (flag) {
			graphics.setColor(this.style.getBorderColor());
			// The highlight is inset by getMode() at the top and bottom. For example, with a mode
			// of 2 and a 60-high row the fill is 56 high.
			graphics.fillRect(0, y+ this.style.getMode(),this.listWidth, itemSize - 2*(this.style.getMode()));
		}
		if (this.style.getFocusIndex() == 1) {
			try {
				// This probes for the Nokia DirectGraphics classes. Without them the two ARGB
				// separator lines are skipped and nothing else changes.
				Class.forName("com.nokia.mid.ui.DirectUtils");
				Class.forName("com.nokia.mid.ui.DirectGraphics");
				DirectGraphics graphic = DirectUtils
						.getDirectGraphics(graphics);
				int mSize = this.listWidth - this.style.getCellWidth() - this.style.getRowCount();
				graphic.setARGBColor(this.style.getSpacing());
				graphics.fillRect(0, y + itemSize - 2, mSize, 1);
				graphic.setARGBColor(this.style.getPadding());
				graphics.fillRect(0, y + itemSize - 1, mSize, 1);

			} catch (ClassNotFoundException error) {

			}

		}
		// Before any icon, the text x starts at the icon size from the style. An icon moves it to
		// the scroll step plus the icon width plus the radius.
		int xIncr = drawEntry(entry, flag, graphics, itemSize, y, this.style
				.getIconSize(), this);
	}

	private static int drawEntry(MenuItem scoreOption, boolean flag,Graphics graphics, int itemHeight, int y,int xIncr, ScoreListCanvas canvas) {
		Image icon;
		if ((icon = scoreOption.getImage()) != null) {
			int direction = canvas.style.getScrollStep();
			// Anchor 6 is VCENTER|LEFT, so the icon is centred on the row's middle.
			graphics.drawImage(icon, direction, y + itemHeight / 2,
					6);
			xIncr = direction + icon.getWidth()
					+ canvas.style.getRadius();
		}
		graphics.setColor(flag ? canvas.style
				.getTextColor() : canvas.style
				.getHighlightColor());
		graphics.setFont(scoreOption.getFont());
		// Anchor 36 is BOTTOM|LEFT, so each line is drawn with its baseline region ending at
		// topMarginHeight. That value starts one font-height below the row top.
		int topMarginHeight = y+ scoreOption.getFont().getHeight();
		graphics.drawString(scoreOption.getLabel(), xIncr,
				topMarginHeight , 36);
		Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, 0);
		graphics.setFont(font);
		topMarginHeight += font.getHeight();
		// A null country or score throws from drawString and is swallowed here. The lines after
		// it, including the divider, are then skipped for that row.
		try {
			graphics.drawString(scoreOption.getSummary(), xIncr,
				topMarginHeight, 36);
		font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, 8);
		graphics.setFont(font);
		topMarginHeight += font.getHeight();
		graphics.drawString(scoreOption.getDetail(), xIncr,
				topMarginHeight, 36);
		graphics.setColor(0xffffff);
		graphics.drawLine(0, topMarginHeight+5, AppHelper.getWidth(), topMarginHeight+5);
		}catch (NullPointerException ex)
		{
			
		}
		return xIncr;
	}

	static ThemeSettings getStyle(ScoreListCanvas canvas) {
		return canvas.style;
	}

	static ThemeSettings getListStyle(ScoreListCanvas canvas) {
		return canvas.style;
	}

}
