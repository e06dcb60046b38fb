package unnamed;

/**
 * Plain copy of a gesture event, filled by GestureForwarder: its type and start point; for a flick
 * motion is the direction and speedY the vertical speed, for a drag motion is the vertical
 * distance.
 */
public final class Progress {
	private int type;
	private int startX;
	private int startY;
	/**
	 * What this holds depends on type: the direction for a flick, the vertical distance for a
	 * drag.
	 */
	private double motion;
	private int speedY;

	public final int getType() {
		return this.type;
	}

	public final void setType(int type) {
		this.type = type;
	}

	public final int getStartX() {
		return this.startX;
	}

	public final void setStartX(int startX) {
		this.startX = startX;
	}

	public final int getStartY() {
		return this.startY;
	}

	public final void setStartY(int startY) {
		this.startY = startY;
	}

	public final double getMotion() {
		return this.motion;
	}

	public final void setMotion(double motion) {
		this.motion = motion;
	}

	public final int getSpeedY() {
		return this.speedY;
	}

	public final void setSpeedY(int speedY) {
		this.speedY = speedY;
	}
}
