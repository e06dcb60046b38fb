/*
 * Keeps one image-backed game piece with a pixel position and a grid cell. The constructor picks
 * the image folder from the midlet's current level. changeActor swaps the image, and releaseImage
 * drops it while the frame size stays. containsPoint and updateBounds build the touch rectangle
 * from the position and the frame size. The static registerGesture hooks a ZoneData rectangle into
 * the Nokia gesture API, and returns false when that API is absent or setup throws.
 */
package com.selbelor.crusher;

import com.nokia.mid.ui.gestures.GestureInteractiveZone;
import com.nokia.mid.ui.gestures.GestureRegistrationManager;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.AppHelper;
import unnamed.TouchRegion;
import unnamed.ZoneData;

public class Actor {
	/**
	 * Top-left pixel where draw places the image. Nothing in this class ties it to column or row,
	 * so callers must keep the two in step.
	 */
	private int posX, posY;
	private int column;
	private int row;
	private Image image;
	private int actorId;
	/**
	 * Copied from the loaded image's size. They are kept after releaseImage, so hit tests still
	 * work without the image.
	 */
	private int frameWidth, frameHeight;
	private TouchRegion bounds;

	/**
	 * The image folder depends on the Midlet's levelNumber in bands of 25, for example level 30
	 * loads Actor/level_26_50/index.png. Levels 0 or below and above 100 use the root Actor
	 * folder.
	 */
	Actor(int index) {

		if (Midlet.mMaintMidletS.levelNumber > 0 && Midlet.mMaintMidletS.levelNumber <= 25) {
			this.image = AppHelper.loadImage("Actor/level_1_25/" + index
					+ ".png");
		} else if (Midlet.mMaintMidletS.levelNumber >= 26 && Midlet.mMaintMidletS.levelNumber <= 50) {
			this.image = AppHelper.loadImage("Actor/level_26_50/" + index
					+ ".png");
		} else if (Midlet.mMaintMidletS.levelNumber >= 51 && Midlet.mMaintMidletS.levelNumber <= 75) {
			this.image = AppHelper.loadImage("Actor/level_51_75/" + index
					+ ".png");
		} else if (Midlet.mMaintMidletS.levelNumber >= 76 && Midlet.mMaintMidletS.levelNumber <= 100) {
			this.image = AppHelper.loadImage("Actor/level_76_100/" + index
					+ ".png");
		} else {
			this.image = AppHelper.loadImage("Actor/" + index
					+ ".png");
		}

		this.frameWidth = this.image.getWidth();
		this.frameHeight = this.image.getHeight();
		this.actorId = index;

	}

	/**
	 * Always loads from the root Actor folder, whatever the current level band.
	 */
	public final void changeActor(int index) {
		this.actorId = index;
		this.image = AppHelper.loadImage("Actor/" + index + ".png");
		this.frameWidth = this.image.getWidth();
		this.frameHeight = this.image.getHeight();
	}

	public final int getRow() {
		return this.row;
	}

	public final void setRow(int row) {
		this.row = row;
	}

	public final int getColumn() {
		return this.column;
	}

	public final void setColumn(int column) {
		this.column = column;
	}

	protected final void draw(Graphics g) {
		if (this.image != null) {
			// Anchor 0 is treated as TOP|LEFT, so posX and posY are the image's top-left corner.
			g.drawImage(this.image, this.posX, this.posY, 0);
		}

	}

	public final void updateBounds() {
		this.bounds = new TouchRegion(this.posX, this.posY, this.posX
				+ this.frameWidth, this.posY + this.frameHeight, false);
	}

	/**
	 * The rectangle is rebuilt from the current position on every call, so a move with setPosX or
	 * setPosY needs no updateBounds first. For example, posX 10 and width 30 give a region from x
	 * 10 to 40.
	 */
	public final boolean containsPoint(int pos_X, int pos_Y) {
		this.bounds = new TouchRegion(this.posX, this.posY, this.posX
				+ this.frameWidth, this.posY + this.frameHeight, false);
		return this.bounds.contains(pos_X, pos_Y);
	}

	public final int getPosX() {
		return this.posX;
	}

	public final void setPosX(int posX) {
		this.posX = posX;
	}

	public final int getPosY() {
		return this.posY;
	}

	public final int getActorId() {
		return this.actorId;
	}

	public final void setPosY(int posY) {
		this.posY = posY;
	}

	public final int getFrameWidth() {
		return this.frameWidth;
	}

	public final int getFrameHeight() {
		return this.frameHeight;
	}

	public final void releaseImage() {
		// After this, draw paints nothing, but the frame size and hit testing stay the same.
		this.image = null;
	}

	/**
	 * Leaves image null and the frame size 0, so draw skips this actor and its bounds have zero
	 * size.
	 */
	public Actor() {
	}

	public static boolean registerGesture(Object gestureListener, ZoneData zone) {
		try {
			// Probes for the gesture API. A missing class throws ClassNotFoundException, which the
			// catch turns into false.
			Class.forName("com.nokia.mid.ui.gestures.GestureRegistrationManager");
			GestureInteractiveZone giz = new GestureInteractiveZone(zone.getGestures());
			giz.setRectangle(zone.getX(), zone.getY(), zone.getWidth(), zone.getHeight());
			// The zone keeps the created interactive zone, so the caller can reach it later.
			zone.setZone(giz);
			return GestureRegistrationManager.register(gestureListener, giz);
		} catch (Exception e) {
			return false;
		}
	}

}
