/*
 * Plays AMR sound resources from /res/ through one Player kept in static fields, so every caller
 * shares it. play loads a new Player when the name differs from the last one loaded and rewinds
 * the current Player when the name matches. stopAndRelease and releasePlayer stop, deallocate and
 * close the Player.
 */
package unnamed;

import java.io.InputStream;

import javax.microedition.media.Control;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;
import javax.microedition.media.control.VolumeControl;

public final class AudioPlayer implements PlayerListener {
	/**
	 * When false, play records the sound name but loads nothing.
	 */
	private static boolean enabled = true;
	private static AudioPlayer instance;
	private static com.selbelor.crusher.AudioEngine engine;

	private static Clickable callbackTarget;
	private static int playbackDelay;
	private static Player player;
	private static String currentSound;
	private VolumeControl volumeControl = null;

	static {
		engine = null;
		callbackTarget = null;
		player = null;
		currentSound = null;
	}

	/**
	 * The callback is replaced on every call, even when the instance already exists.
	 */
	public static AudioPlayer getInstance(Clickable callback) {
		AudioPlayer.callbackTarget = callback;
		if(AudioPlayer.instance == null) {

			AudioPlayer.instance = new AudioPlayer();
		}

		return AudioPlayer.instance;
	}

	/**
	 * Uses the first VolumeControl the player offers and sets it to 100, the top of the MMAPI
	 * level range; a player without one is left as is.
	 */
	private void applyFullVolume() {
		Control[] controls = player.getControls();
		int index = 0;

		while(true) {
			if(index >= controls.length) {
				break;
			}
			else if(controls[index] instanceof VolumeControl) {
				this.volumeControl = (VolumeControl)controls[index];
				break;
			}
			else {
				++index;
			}
		}


		if(volumeControl != null) {
			volumeControl.setLevel(100);
		}
	}


	public final Player play(String soundName, boolean looping, int priority) {
		boolean isNewSound = true;
		if(AudioPlayer.currentSound != null) {
			// compareTo returning 0 means the same name, so the existing Player is rewound instead
			// of reloaded.
			if(AudioPlayer.currentSound.compareTo(soundName) != 0) {
				isNewSound = true;
			}
			else {
				isNewSound = false;
			}
		}


		if(isNewSound) {

			// The previous Player is freed first so only one holds audio resources.
			AudioPlayer.stopAndRelease();

			AudioPlayer.currentSound = soundName;
			AudioPlayer.playbackDelay = 1000;
			if(AudioPlayer.enabled) {
				InputStream stream = this.getClass().getResourceAsStream("/res/" + soundName);

				try {
					AudioPlayer.releaseCurrentPlayer();
					player = Manager.createPlayer(stream, "audio/amr");
					// realize and prefetch acquire resources before start, so playback begins with
					// less delay.
					player.realize();
					player.prefetch();
					player.addPlayerListener(this);
					applyFullVolume();
					player.start();
				}
				catch(Exception e) {
					System.out.println("Audio Error" + e.toString());
					// Not loaded: the next call for this name loads it again.
					AudioPlayer.currentSound = null;
				}
			}
		}
		else {
			try {
				if(player != null) {
					// Rewinding to 0 makes a repeated request for the same sound start from the
					// beginning.
					player.setMediaTime(0);
					player.start();
				}
			}catch (MediaException e) {
				e.printStackTrace();
			}
		}

		// Always returns null, whatever was played.
		return null;


	}
	
	private static synchronized void releaseCurrentPlayer() {
		AudioPlayer.releasePlayer(player);
	}

	private static synchronized void releasePlayer(Player target) {
		try {
			// Only a started player is stopped; any failure in stop, deallocate or close is
			// swallowed.
			if(target.getState() == Player.STARTED) {
				try {
					target.stop();
				}
				catch(Exception e) {
				}
			}

			target.deallocate();
			target.close();
		}
		catch(Exception e) {
		}
	}
	
	public final void playerUpdate(Player source, String event, Object data) {
		if(!event.equals(PlayerListener.END_OF_MEDIA)) {
		}
	}

	public static void stopAndRelease() {
		if(AudioPlayer.player != null) {
			AudioPlayer.releasePlayer(AudioPlayer.player);
			AudioPlayer.player = null;
			// Clearing the name makes the next play call load the sound afresh, even for the same
			// name.
			AudioPlayer.currentSound = null;
		}
	}
}
