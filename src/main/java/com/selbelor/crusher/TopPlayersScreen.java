/*
 * Top Players list built from parallel name, country and score arrays. Each non-null name adds a
 * row with a thumbnail. The back command returns to the score canvas.
 */
package com.selbelor.crusher;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import unnamed.AppHelper;
import unnamed.BaseListCanvas;

public final class TopPlayersScreen extends ScoreListCanvas implements CommandListener {

	  private Command backCommand; 
	  private Image[] thumbnails = new Image[10];
	 
	  public TopPlayersScreen(MIDlet dlet, String[] name,String[] country,String[] score)
	  {
		  
	    super("Top Players");
	    setStyle(BaseListCanvas.createStyle(Display.getDisplay(dlet)));
	    // c moves on only after a non-null name, so the loop keeps rechecking the first null it
	    // meets. Names {A, B, null, D} add only A and B.
	    int c=0;
	    for (int i=0; i<10; i++)
	    {
	    	if(name[c]!=null)
	    	{
	    	// Every row loads the same thumbnail path.
	    	thumbnails[c] = AppHelper.loadImage("gameButton/thumbnail.png");
	    	addEntry(name[c],country[c],score[c], thumbnails[c]);
	    	c++;
	    	}
	    }
	    // Selects the first row, even when no rows were added.
	    setSelectedIndex(0);
	    backCommand = new Command("back", Command.BACK, 1); 
	    addCommand(backCommand);
	    setCommandListener(this);
	  }
	 
	  // Execute the action associated with a command
	  public void commandAction(Command command, Displayable displayable) {
	    // Go back to the score screen
	    if (command == backCommand) {
	    	Midlet.mMaintMidletS.mDisplay.setCurrent(Midlet.mMaintMidletS.mScoreCanvas);
	    }}}
