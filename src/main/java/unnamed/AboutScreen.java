/*
 * Full-screen about page that shows the application's name, vendor and version, read from the
 * MIDlet properties, along with a banner, a logo, a slogan, contact lines and a back soft key
 * button. showNotify loads and scales the images, builds the back button and reads the properties.
 * paint relies on all of that, and hideNotify drops the images and releases the button, so they
 * are rebuilt each time the screen is shown. The user leaves through key code -7, the registered
 * back handler, or the back button, whose result 1 arrives in onResult and shows returnScreen.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public final class AboutScreen extends Canvas implements ResponseHandler{
	private Image bannerImage = null;
	/**
	 * Fill color for the whole screen at the start of every paint.
	 */
	private int backgroundColor = 0xc5c7c3;
	private Displayable returnScreen = null;
	private MIDlet midlet = null;
	private String appName;
	private String appVersion;
	private String appVendor;
	private Image logoImage = null;
	private Image footerImage = null;
	private SoftKeyButton backButton = null;
	private String iconPath = null;
	private String titlePath = null;
	/**
	 * -1 in savedX means no position was stored, so showNotify places the button in the
	 * bottom-right corner instead.
	 */
	private int savedX = -1;
	private int savedY = -1;
	/**
	 * title holds the normal button image name and body the pressed one, as set in the constructor
	 * and read in showNotify.
	 */
	private StringPair buttonImageNames = new StringPair();
	/**
	 * Chooses which of the two contact and web line pairs paint draws.
	 */
	private boolean usePrimaryContacts = true;
	protected final void keyPressed(int keyCode) {
		// Only key code -7 leaves the screen; every other key is ignored.
		if (keyCode == -7) {
			Display.getDisplay(this.midlet).setCurrent(this.returnScreen);

		}
	}
	public final void resetBackground(int color) {
		this.backgroundColor = 0xb69768;
	}

	public AboutScreen(String iconPath, Displayable returnScreen) {
		this.iconPath = iconPath;
		this.returnScreen = returnScreen;
		this.setFullScreenMode(true);
		this.buttonImageNames.title = "back.png";
		this.buttonImageNames.body = "back_1.png";
		this.titlePath = "title.png";

		// Registers the action that shows returnScreen, so the platform back path and the back
		// button both end on the same screen.
		AppHelper.setBackHandler(this, new ShowDisplayAction(this, returnScreen));
	}



	protected final void pointerPressed(int x, int y) {
		// Repaints only when the button reports that it took the press, so the pressed image
		// appears; presses elsewhere are ignored.
		if(this.backButton.handlePointer(x, y)) {
			this.repaint();
		}
		else {
			return;
		}
	}

	/**
	 * Draws in two passes: the first adds up the content height in y, the second draws everything
	 * starting from that height. Needs showNotify to have run, since bannerImage, logoImage and
	 * backButton are only set there.
	 */
	protected final void paint(Graphics graphics) {
		graphics.setColor(this.backgroundColor);
		graphics.fillRect(0, 0, AppHelper.getScreenWidth(), AppHelper.getScreenHeight());
		graphics.setColor(this.backgroundColor);
		graphics.fillRect(0, 0, AppHelper.getScreenWidth(), AppHelper.getScreenHeight());

		// First pass: measure the content to find its total height
		int topMargin = AppHelper.getScreenHeight() * 5 / 100;
		Font titleFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
		Font vendorFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
		Font sloganFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_ITALIC, Font.SIZE_SMALL);
		Font bodyFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);

		// The measuring pass adds the same blocks the drawing pass places, each followed by a gap
		// of 2% of screen height (6 px on a 320-pixel-high screen).
		int y = topMargin + this.bannerImage.getHeight() + 2 * AppHelper.getScreenHeight() / 100;
		graphics.setFont(titleFont);
		graphics.setColor(0x10100);
		y = y + titleFont.getHeight() + 2 * AppHelper.getScreenHeight() / 100;
		graphics.setColor(0x30a9b);
		y = y + this.logoImage.getHeight() + 2 * AppHelper.getScreenHeight() / 100;
		graphics.setFont(titleFont);
		graphics.setFont(sloganFont);
		String slogan = "We develop what you think...";
		y = y + vendorFont.getHeight();
		graphics.setFont(sloganFont);

		y = y + (sloganFont.getHeight() + 2 * AppHelper.getScreenHeight() / 100);

		graphics.setFont(bodyFont);

		int contentHeight = y + (bodyFont.getHeight() << 2);

		// Second pass: draw the content
		int bannerY = AppHelper.getScreenHeight() - contentHeight - topMargin;
		// Because contentHeight already includes topMargin, subtracting it again ends the drawn
		// content 2*topMargin above the bottom: with height 320, topMargin is 16 and the version
		// line ends near y 288.
		int bannerX = (AppHelper.getScreenWidth() - this.bannerImage.getHeight()) / 2;
		// On 240-pixel-high screens the banner is not drawn, but its height still counts in the
		// layout.
		if(AppHelper.getScreenHeight() != 240)
			graphics.drawImage(this.bannerImage, bannerX, bannerY, 0);

		titleFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
		vendorFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
		Font textFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
		Font footerFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
		int lineY = bannerY + this.bannerImage.getHeight() + 2 * AppHelper.getScreenHeight() / 100;
		graphics.setFont(titleFont);
		// Centers the name using its measured width; text wider than the screen gives a negative
		// x.
		int x = (AppHelper.getScreenWidth() - titleFont.stringWidth(this.appName)) / 2;
		graphics.setColor(0x10100);
		graphics.drawString(this.appName, x, lineY, 0);
		int logoX = (AppHelper.getScreenWidth() - this.logoImage.getHeight()) / 2;
		lineY = lineY + titleFont.getHeight() + 2 * AppHelper.getScreenHeight() / 100;
		graphics.drawImage(this.logoImage, logoX, lineY, 0);
		graphics.setColor(0x30a9b);
		lineY = lineY + this.logoImage.getHeight() + 2 * AppHelper.getScreenHeight() / 100;
		graphics.setFont(vendorFont);
		x = (AppHelper.getScreenWidth() - vendorFont.stringWidth(this.appVendor)) / 2;
		graphics.drawString(this.appVendor, x, lineY, 0);
		graphics.setColor(0x60705);
		graphics.setFont(textFont);
		// For heights 320, 400 and 640 the slogan is centered and shifted right by 10, 20 or 20
		// px. Any other height keeps the x of the vendor line.
		switch(AppHelper.getScreenHeight()) {
		case 320: {
			x = (AppHelper.getScreenWidth() - textFont.stringWidth(slogan)) / 2;
			x += 10;
			break;
		}
		case 400: {
			x = (AppHelper.getScreenWidth() - textFont.stringWidth(slogan)) / 2;
			x += 20;
			break;
		}
		case 640: {
			x = (AppHelper.getScreenWidth() - textFont.stringWidth(slogan)) / 2;
			x += 20;
			break;
		}
		default:
			break;
		}
		// The slogan sits one vendor-font line below the vendor name with no extra gap.
		lineY = lineY + vendorFont.getHeight();
		graphics.setFont(textFont);
		graphics.drawString(slogan, x, lineY, 0);

		if(this.usePrimaryContacts)
			x = centeredX("support@company.example", textFont);
		else
			x = centeredX("contact@mail.example", textFont);

		// The footer lines start one text line plus a 2% gap below the slogan, then step down 0,
		// 1, 2 and 3 footer-font heights.
		lineY = lineY + (textFont.getHeight() + 2 * AppHelper.getScreenHeight() / 100);
		graphics.setFont(footerFont);
		if(this.usePrimaryContacts)
			graphics.drawString("support@company.example", x, lineY, 0);
		else
			graphics.drawString("contact@mail.example", x, lineY, 0);

		if(this.usePrimaryContacts)
			x = centeredX("http://www.company.example", footerFont);
		else
			x = centeredX("http://www.partner.example", footerFont);

		if(this.usePrimaryContacts)
			graphics.drawString("http://www.company.example", x, lineY + footerFont.getHeight(), 0);
		else
			graphics.drawString("http://www.partner.example", x, lineY + footerFont.getHeight(), 0);

		x = centeredX("copyright@2011-2014", footerFont);
		graphics.drawString("copyright@2011-2014", x, lineY + (footerFont.getHeight() << 1), 0);
		x = centeredX("version : " + this.appVersion, footerFont);
		graphics.drawString("version : " + this.appVersion, x, lineY + footerFont.getHeight() * 3, 0);
		// The header strip is drawn at the top-left last, over the text, except on 320- and
		// 240-pixel-high screens or when no image was loaded.
		if(AppHelper.getScreenHeight() != 320 && AppHelper.getScreenHeight() != 240 && this.footerImage != null) {
			graphics.drawImage(this.footerImage, 0, 0, 0);
		}


		if(!AppHelper.isHidden()) {
			this.backButton.draw(graphics);
		}
	}

	/**
	 * Returns the x that centers text across the screen width.
	 */
	private static int centeredX(String text, Font font) {
		return (AppHelper.getScreenWidth() - font.stringWidth(text))/2;
	}



	protected final void showNotify() {
		// The banner is scaled to a square whose side is 25% of screen height, for example 80 px
		// on a 320-pixel-high screen.
		int bannerSize = AppHelper.getScreenHeight() * 25 / 100;
		this.bannerImage = AppHelper.loadImage(this.iconPath);
		this.bannerImage = TouchRegion.scaleImage(this.bannerImage, bannerSize, bannerSize);
		this.setFullScreenMode(true);
		this.logoImage = AppHelper.loadImage("logo.png");
		// The logo is a square with a side of 20% of screen width, for example 48 px on a
		// 240-pixel-wide screen.
		this.logoImage = TouchRegion.scaleImage(this.logoImage, AppHelper.getScreenWidth() * 20 / 100, AppHelper.getScreenWidth() * 20 / 100);
		Image normalImage = AppHelper.loadImage(this.buttonImageNames.title);
		Image pressedImage = AppHelper.loadImage(this.buttonImageNames.body);

		// Result code 1, with this screen as the handler, so a press reaches onResult case 1.
		this.backButton = new SoftKeyButton(normalImage, pressedImage, 0, 0, 1, this);
		if(this.savedX != -1) {
			this.backButton.setPosition(this.savedX, this.savedY);
		}
		else {
			this.backButton.setPosition(AppHelper.getScreenWidth() - this.backButton.getWidth(), AppHelper.getScreenHeight() - this.backButton.getHeight());
		}

		if(this.titlePath != null) {
			// Scaled to the full screen width and 10% of the screen height.
			this.footerImage = AppHelper.loadImage(this.titlePath);
			this.footerImage = TouchRegion.scaleImage(this.footerImage, AppHelper.getScreenWidth(), AppHelper.getScreenHeight() * 10 / 100);
		}
		// The properties are read here, before the first paint, which centers text by their width.
		this.midlet = AppHelper.midlet;
		this.appName = this.midlet.getAppProperty("MIDlet-Name");
		this.appVersion = this.midlet.getAppProperty("MIDlet-Version");
		this.appVendor = this.midlet.getAppProperty("MIDlet-Vendor");
	}

	protected final void hideNotify() {
		this.bannerImage = null;
		this.backButton.release();
		this.footerImage = null;
		this.bannerImage = null;
	}
	public final void onResult(int result) {
		// Only result 1 acts; other codes do nothing.
		switch(result) {
		case 1: {
			Display.getDisplay(this.midlet).setCurrent(this.returnScreen);
			this.repaint();
			break;
		}

		}
	}

}
