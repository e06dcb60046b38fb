/*
 * Handler for the MenuScreen button that, for any result code, repaints the menu and shows its
 * returnScreen.
 */
package unnamed;

final class ReturnListener implements ResponseHandler{
	/** The owner menu screen */
	private final MenuScreen owner;
	 ReturnListener(MenuScreen owner) {
			super();
			this.owner = owner;
	}
	
	/* (non-Javadoc)
	 * @see unnamed.ResponseHandler#onResult(int)
	 */
	@Override
	public final void onResult(int result) {
		this.owner.repaint();
		AppHelper.getDisplay().setCurrent(this.owner.returnScreen);		
	}

}
