package unnamed;

import com.nokia.mid.ui.gestures.GestureInteractiveZone;

/**
 * Plain copy of a gesture zone: the gestures it takes and its rectangle, and the device's zone
 * once it is registered.
 */
public final class ZoneData {
	private int gestures;
	private int x;
	private int y;
	private int width;
	private int height;
	/**
	 * Null until setZone is called; nothing here reads it back.
	 */
	private GestureInteractiveZone zone;

	public final int getGestures() {
		return this.gestures;
	}

	public final void setGestures(int gestures) {
		this.gestures = gestures;
	}

	/**
	 * Takes a width and a height, not right and bottom edges.
	 */
	public final void setBounds(int x, int y, int width, int height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	public final int getX() {
		return this.x;
	}

	public final int getY() {
		return this.y;
	}

	public final int getWidth() {
		return this.width;
	}

	public final int getHeight() {
		return this.height;
	}

	public final void setZone(GestureInteractiveZone zone) {
		this.zone = zone;
	}
}
