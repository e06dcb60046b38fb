/*
 * Shows the leaderboard screen: the top entry from the server and the player's own best from the
 * record store. Its buttons open the full list, change the name and, on devices without soft keys,
 * return to the menu. When shown while Midlet.IsShowScore is true, it hands the display to an
 * AdFetchCanvas that loads the list through ScoreListParser; hiding clears the flag, so returning
 * here does not fetch again. showScoreForm and commandAction take a name and country after a game,
 * save a new local best and send the score through ScoreRankParser. Static accessors expose
 * private state to other classes in this package.
 */
package com.selbelor.crusher;

import java.io.IOException;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextField;

import unnamed.AdFetchCanvas;
import unnamed.AppHelper;
import unnamed.RecordStoreHelper;
import unnamed.ResponseHandler;
import unnamed.SoftKeyButton;

public final class ScoreCanvas extends Canvas implements ResponseHandler, CommandListener {

    Midlet midlet;

    private Image backgroundImage;
    private SoftKeyButton moreButton;
    private SoftKeyButton changeButton;
    private SoftKeyButton menuButton;
    private Command okNameCommand;
    private Command skipNameCommand;
    private Command backCommand;
    private Command okScoreCommand;
    private Command skipScoreCommand;
    private TextField nameField;
    private TextField scoreNameField;
    private TextField countryField;

    /**
     * Filled through getNames, getScores and getCountries; paint draws index 0 as the leader, and
     * TopPlayersScreen receives the arrays themselves.
     */
    private String[] playerNames = new String[10];
    private String[] scores = new String[10];
    private String[] countries = new String[10];
    private String pendingName = "";
    /**
     * Base address of the score service; queries append GameCode, and a submission also appends
     * Name, Country and Score.
     */
    private String scoreUrl = "http://www.scores.example/score/TopScorer.aspx";
    /**
     * Local best name drawn by paint, read from the PlayerName record, whose missing-record
     * default "Not found" also marks that no name was stored.
     */
    private String playerName="Not found";
    /**
     * Name from the last accepted submission, returned by getSubmittedName.
     */
    private String enteredName="Unknown";
    private String enteredCountry="Not found";
    private String country = "Not Found";
    private String bestScore="0";
    /**
     * Raw server reply, set and read only through setResponse and getResponse.
     */
    private String response;

    private Form nameForm;
    /**
     * Score being submitted, set by showScoreForm.
     */
    private int score = 0;

    protected final void showNotify() {
        super.showNotify();
        backgroundImage = AppHelper.loadImage("menu/scorebg.jpg");
        moreButton = new SoftKeyButton("gameButton/more.png", "gameButton/morep.png", 85, 138, 1, this);
        changeButton = new SoftKeyButton("gameButton/change.png", "gameButton/changep.png", 76, 273, 2, this);
        menuButton = new SoftKeyButton("menu/7.png", "menu/7s.png", 0, 0, 3, this);
        // Places the menu button 3 pixels from the right edge and 2 from the bottom; for example,
        // a 40x30 button on a 240x320 screen lands at (197, 288).
        menuButton.setPosition(AppHelper.getScreenWidth() - menuButton.getWidth() - 3, AppHelper.getScreenHeight() - menuButton.getHeight() - 2);

        if (Midlet.IsShowScore) {
            // Starts empty lists so neither an old leader nor old rows are shown before the
            // parser fills them in.
            playerNames = new String[10];
            scores = new String[10];
            String scoreParsedURL = scoreUrl + "?GameCode=" + Midlet.GameCode;
            playerName=RecordStoreHelper.loadRecord("PlayerName","Not found");
            bestScore=RecordStoreHelper.loadRecord("Score","0");
            // Switching to the fetch canvas hides this one, so hideNotify clears IsShowScore
            // before the display comes back here.
            try {
                AdFetchCanvas adFetchCanvas = new AdFetchCanvas(scoreParsedURL, new ScoreListParser(this));
                midlet.mDisplay.setCurrent(adFetchCanvas);
            } catch (IOException ex) {
                ex.printStackTrace();
            }catch(SecurityException se){
               midlet.mDisplay.setCurrent(midlet.mScoreCanvas);
            }
        }
    }

    protected final void hideNotify() {
        super.hideNotify();

        Midlet.IsShowScore = false;
    }

    public ScoreCanvas(Midlet _midlet) {
        midlet = _midlet;
        setFullScreenMode(true);
       AppHelper.setBackHandler(this,new ScoreKeyHandler(this));       
    }

    protected final void paint(final Graphics g) {
        g.drawImage(backgroundImage, 0, 0, 0);

        // The leader row is drawn only after index 0 has been filled.
        if (playerNames[0] != null) {
        	g.drawString(playerNames[0],88,100,0);
        }
        if (scores[0] != null) {
        	System.out.println("Score  "+scores);
        	System.out.println("Scorrrrrrrr"+scores[0]);
        	g.drawString(scores[0],88,120,0);
        }
        g.drawString(playerName, 88, 232, 0);
        g.drawString(bestScore, 88, 253, 0);

        moreButton.draw(g);
        changeButton.draw(g);
        // The menu button is drawn only without soft keys, matching the hit test in
        // pointerPressed.
        if (!AppHelper.hasSoftKeys()) {
            menuButton.draw(g);
        }

    }

    protected final void pointerPressed(final int x, final int y) {
        super.pointerPressed(x, y);
        moreButton.handlePointer(x, y);
        changeButton.handlePointer(x, y);
        if (!AppHelper.hasSoftKeys()) {
            menuButton.handlePointer(x, y);
        }
        // Repaints after every press, whether or not a button was hit.
        repaint();
    }

    /**
     * Ids match those given to the buttons in showNotify: 1 is more, 2 is change and 3 is menu;
     * any other id does nothing.
     */
    public final void onResult(final int id) {
        switch (id) {
            case 1:  // more

                TopPlayersScreen topPlayersScreen = new TopPlayersScreen(Midlet.mMaintMidletS, playerNames, countries, scores);
                midlet.mDisplay.setCurrent(topPlayersScreen);

                break;
            case 2:  // change
                showNameForm();
                break;
            case 3:
                midlet.StartMainMenu();
                break;
        }

    }

    /**
     * Name-only form handled by NameEntryListener, whose commands and field are exposed through
     * getOkCommand, getCancelCommand, getBackCommand and getNameField. backCommand is shared with
     * showScoreForm, so that getter returns the one from whichever form was built last.
     */
    private void showNameForm() {
        Form form = new Form("Name");
        form.append("Enter your name:");
        okNameCommand = new Command("OK", Command.OK, 1);
        backCommand = new Command("Back", Command.BACK, 0);
        skipNameCommand = new Command("Skip", Command.OK, 2);
        nameField = new TextField("Name", null, 15, TextField.ANY);
        form.append(nameField);
        form.addCommand(okNameCommand);
        form.addCommand(skipNameCommand);
        form.addCommand(backCommand);
        form.setCommandListener(new NameEntryListener(this));
        midlet.mDisplay.setCurrent(form);
    }

    /**
     * Prefills name and country only when a name is stored; with the "Not found" default both
     * fields start empty. The name holds up to 15 characters and the country up to 20, and the
     * commands return to commandAction.
     */
    public final void showScoreForm(int _score) {
        score = _score;
        nameForm = new Form("Name");
        nameForm.append("Enter player name");
        backCommand = new Command("Back", Command.BACK, 0);
        okScoreCommand = new Command("OK", Command.OK, 1);
        skipScoreCommand = new Command("Skip", Command.OK, 2);
        scoreNameField = new TextField("Name", null, 15, TextField.ANY);
        countryField = new TextField("Country", null, 20, TextField.ANY);
        String storedName=RecordStoreHelper.loadRecord("PlayerName","Not found");
        String storedCountry=RecordStoreHelper.loadRecord("Country","Not found");
        if(storedName.equals("Not found")){
          scoreNameField.setString("");
          countryField.setString("");
         }else{
          scoreNameField.setString(storedName);
          countryField.setString(storedCountry);
        }
        
        nameForm.append(scoreNameField);
        nameForm.append(countryField);
        nameForm.addCommand(okScoreCommand);
        nameForm.addCommand(backCommand);
        nameForm.addCommand(skipScoreCommand);
        nameForm.setCommandListener(this);
        AppHelper.getDisplay().setCurrent(nameForm);
    }

    public final void commandAction(Command c, Displayable d) {
        if (c == okScoreCommand) {
            // OK needs both fields non-empty and different from the placeholder texts "Enter name"
            // and "Enter country"; otherwise an alert asks for both.
            if (!scoreNameField.getString().equals("") && !countryField.getString().equals("") &&
                    !scoreNameField.getString().equals("Enter name") && !countryField.getString().equals("Enter country")) {
                
            	try{
            		enteredName=scoreNameField.getString();
                	enteredCountry=countryField.getString();
                	playerName=RecordStoreHelper.loadRecord("PlayerName","Not found");
                	country = RecordStoreHelper.loadRecord("Country", "Not found");
                	bestScore=RecordStoreHelper.loadRecord("Score", "0");
                	// Saves locally only when the score is strictly above the stored best: with
                	// 120 stored, a score of 150 is saved, while 120 keeps the old record. The
                	// server submission below happens either way.
                	if(score>Integer.parseInt(bestScore)){
                		playerName=enteredName;
                		country=enteredCountry;
                		bestScore=String.valueOf(score);
                		RecordStoreHelper.saveRecord("PlayerName", enteredName);
                		RecordStoreHelper.saveRecord("Country", country);
                		RecordStoreHelper.saveRecord("Score", String.valueOf(score));
                	}
                	// Spaces become underscores for the query; for example, "New York" becomes
                	// "New_York".
                	String pass_name = enteredName.replace(' ', '_');
                	String pass_country = enteredCountry.replace(' ', '_');
                	String scoreParsedURL = scoreUrl + "?GameCode=" + Midlet.GameCode + "&Name=" + pass_name + "&Country=" + pass_country + "&Score=" + score;
	                try {
	                    AdFetchCanvas adFetchCanvas = new AdFetchCanvas(scoreParsedURL, new ScoreRankParser(this));
	                    AppHelper.getDisplay().setCurrent(adFetchCanvas);
	                } catch (IOException ex) {
	                    ex.printStackTrace();
	                }
            	}catch (IllegalArgumentException e){
            		// NumberFormatException is an IllegalArgumentException, so a stored Score that
            		// does not parse lands here and returns to the main menu without submitting.
            		AppHelper.getDisplay().setCurrent(Midlet.mMaintMidletS.mMainMenu);
            	}
            } else {
                Alert alert = new Alert("Error");
                // FOREVER keeps the alert up until its Cancel command, which ScoreAlertListener
                // handles.
                alert.setTimeout(Alert.FOREVER);
                alert.addCommand(new Command("Cancel", Command.BACK, 1));
                alert.setString("Please enter player name and Country.");
                alert.setCommandListener(new ScoreAlertListener(this));
                AppHelper.getDisplay().setCurrent(alert);
            }
        }
        // Skip and Back both return to the main menu without saving or sending anything.
        if (c == skipScoreCommand) {
            AppHelper.getDisplay().setCurrent(Midlet.mMaintMidletS.mMainMenu);
        }
        if (c == backCommand) {
            AppHelper.getDisplay().setCurrent(Midlet.mMaintMidletS.mMainMenu);
        }
    }

    /**
     * These static accessors let other classes in this package read and change the canvas's
     * private state.
     */
    static void setResponse(ScoreCanvas canvas, String response) {
        canvas.response = response;
    }

    static String getResponse(ScoreCanvas canvas) {
        return canvas.response;
    }

    static String[] getNames(ScoreCanvas canvas) {
        return canvas.playerNames;
    }

    static String[] getCountries(ScoreCanvas canvas) {
        return canvas.countries;
    }

    static String[] getScores(ScoreCanvas canvas) {
        return canvas.scores;
    }

    static int getScore(ScoreCanvas canvas) {
        return canvas.score;
    }

    static String getSubmittedName(ScoreCanvas canvas) {
        return canvas.enteredName;
    }

    /**
     * Returns the name form's OK command, not the score form's.
     */
    static Command getOkCommand(ScoreCanvas canvas) {
        return canvas.okNameCommand;
    }

    /**
     * Returns the name form's Skip command.
     */
    static Command getCancelCommand(ScoreCanvas canvas) {
        return canvas.skipNameCommand;
    }

    static Command getBackCommand(ScoreCanvas canvas) {
        return canvas.backCommand;
    }

    static TextField getNameField(ScoreCanvas canvas) {
        return canvas.nameField;
    }

    static String getPlayerName(ScoreCanvas canvas) {
        return canvas.playerName;
    }

    static void setPlayerName(ScoreCanvas canvas, String name) {
        canvas.playerName = name;
    }
}
