/*
 * Starts the game and holds its shared screens. startApp builds the level screens and sets up
 * AppHelper, then startMainApp creates the menu, audio engine, game and score canvases and shows
 * the splash. Other classes reach the midlet through the static mMaintMidletS, and the methods
 * here switch the display between screens. The static flags and the score fields are state shared
 * with the canvases.
 */
package com.selbelor.crusher;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.AppHelper;
import unnamed.AppState;
import unnamed.SoftKeyButton;

public class Midlet extends MIDlet {

    public Display mDisplay;
    public MainMenuCanvas mMainMenu;
    public CrusherCanvas mGameCanvas;
    public static AudioEngine mSoundManager;
    private SplashCanvas splashScreen;
    /**
     * Set in startApp so that other classes can reach the midlet without holding a reference.
     */
    public static Midlet mMaintMidletS;
    public ScoreCanvas mScoreCanvas;
    public SoundSetupCanvas mSoundCheck;
    public static int GameScore;
    /**
     * ScoreCanvas fetches the leaderboard when shown only while this is true, and it clears the
     * flag when hidden.
     */
    public static boolean IsShowScore = true;
    /**
     * AudioEngine.playSoundIfEnabled plays nothing unless this is true. It starts false.
     */
    public static boolean isSoundPlay = false;
    /**
     * Game key appended to the leaderboard queries in ScoreCanvas.
     */
    public static String GameCode = "cricketCr_j";
    private LevelFailedCanvas levelFailedCanvas;
    private LevelCompleteCanvas levelCompleteCanvas;
    LevelSelectCanvas levelSelectCanvas;
    /**
     * Values of the current run; LevelFailedCanvas draws them, and its retry resets score and
     * bonusScore.
     */
    int score = 0, bonusScore = 0, levelNumber = 0;

    public void startApp() {
        // A resume after pauseApp keeps the screens and the game as they are.
        if (mDisplay != null) {
            return;
        }
        mMaintMidletS = this;
        score = 0;
        SoftKeyButton.pressed = false;

        mDisplay = Display.getDisplay(this);
        levelFailedCanvas = new LevelFailedCanvas(this); 
        levelCompleteCanvas = new LevelCompleteCanvas(this);
        levelSelectCanvas = new LevelSelectCanvas(this);
        // Runs after the three level canvases are built and before startMainApp creates the other
        // screens.
        AppHelper.init(240, 320, this, mDisplay, "CricketCrusher_J2me");

        startMainApp();
    }
    
    public void levelFailed(){
    	AppState.showCanvas(levelFailedCanvas);
    }
    
    public void levelComplete(){
    	AppState.showCanvas(levelCompleteCanvas);
    }

    public void levelPage() {
    	mDisplay.setCurrent(levelSelectCanvas);
    }

    public void pauseApp() {
    }

    public void destroyApp(boolean unconditional) {
    }

    public void StartSplashScreen() {
        splashScreen = new SplashCanvas(3000);
        AppState.showCanvas(splashScreen);

    }

    /**
     * Builds a fresh MainMenuCanvas on each call and shows it directly with setCurrent.
     */
    public void StartMainMenu() {
        if (mMainMenu != null) {
            mMainMenu = null;
        }

        mMainMenu = new MainMenuCanvas(mMaintMidletS);
        mDisplay.setCurrent(mMainMenu);

        //  call MainMenu canvas
    }

    public void StartSoundCheck() {
        if (mSoundCheck != null) {
            mSoundCheck = null;
        }

        mSoundCheck = new SoundSetupCanvas();
        mDisplay.setCurrent(mSoundCheck);
    }

    public void close() {
        MMITExit(false);
    }

    public void startMainApp() {

        mMainMenu = new MainMenuCanvas(this);

        // The engine loads its first sounds in its constructor, before the game canvas exists.
        mSoundManager = new AudioEngine();
        mGameCanvas = new CrusherCanvas(this);
        mScoreCanvas = new ScoreCanvas(this);
        //Start Flash Page
        StartSplashScreen();
    }

    public void StartMainGame() {
        mDisplay.setCurrent(mGameCanvas);
    }

    //safe exxit the midlet
    public void MMITExit(boolean force) {
        AppState.showCanvas(null);
    }
}
