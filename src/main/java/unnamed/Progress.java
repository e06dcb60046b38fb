package unnamed;

/**
 * Plain copy of a gesture event, filled by GestureForwarder: total is the event type, limit and
 * step its start point; for a flick count is the direction and offset the speed, for a drag
 * count is the vertical distance.
 */
public final class Progress {
	private int total;
	private int limit;
	private int step;
	private double count;
	private int offset;

	public final int getTotal() {
		return this.total;
	}

	public final void setTotal(int total) {
		this.total = total;
	}

	public final int getLimit() {
		return this.limit;
	}

	public final void setLimit(int limit) {
		this.limit = limit;
	}

	public final int getStep() {
		return this.step;
	}

	public final void setStep(int step) {
		this.step = step;
	}

	public final double getCount() {
		return this.count;
	}

	public final void setCount(double count) {
		this.count = count;
	}

	public final int getOffset() {
		return this.offset;
	}

	public final void setOffset(int offset) {
		this.offset = offset;
	}
}
