/*
 * Plays the game's MP3 sound effects through MMAPI players. It keeps a small pool of realized and
 * prefetched players so that a repeated sound restarts without being reloaded. playSound looks in
 * the pool first; on a miss it trims the pool, builds a player from the class resource, pools it
 * and starts it, and after a failed load it lowers the pool cap and tries again. Two Vectors act
 * as queues with the oldest entry first: the pool, capped by maxPrefetched, and the started
 * players, capped by maxMixedPlayers. Methods that touch both always lock the pool before the
 * started list.
 */
package com.selbelor.crusher;

import java.io.InputStream;
import java.util.Enumeration;
import java.util.Timer;
import java.util.Vector;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

public class AudioEngine {

    /**
     * Cap on pooled players, and at construction the number of sounds preloaded (ids 0 to 2).
     * playSound lowers it by one per failed load but never below 1.
     */
    private int maxPrefetched = 3;
    /**
     * Cap on players started at once: 3 when supports.mixing is true and the platform test fails,
     * otherwise 1, so that a new sound stops the previous one.
     */
    private int maxMixedPlayers;
    /**
     * PrefetchedSound entries in least-recently-played order; the first element is the next one
     * released.
     */
    private final Vector prefetchedSounds;
    /**
     * Started players in start order; startPlayer stops players from the front when the cap is
     * reached.
     */
    private final Vector activePlayers;
    private boolean firstSoundStarted;
    /**
     * Indexed by sound id, so valid ids are 0 to 5; playSound reads this array outside its try
     * block, so any other id throws ArrayIndexOutOfBoundsException to the caller.
     */
    private String[] soundPaths;
    private boolean soundsDisabled;

    public AudioEngine() {
        maxMixedPlayers = (isMixingSupported() && !isSymbianPlatform()) ? 3
                : 1;
        prefetchedSounds = new Vector();
        activePlayers = new Vector();
        firstSoundStarted = false;

        soundPaths = new String[]{"/res/sounds/breakGlass.mp3",
            "/res/sounds/collapse.mp3",
            "/res/sounds/complete level.mp3",
            "/res/sounds/fail Level.mp3",
            "/res/sounds/mask_sound.mp3",
            "/res/sounds/start.mp3"};
        new Timer();
        soundsDisabled = false;
        listeners = new Vector();
        releaseAllPrefetched();
        preloadSounds();
    }

    /**
     * Returns true when microedition.platform contains "sw_platform=S60" or "/S60_" after its
     * first character, or when com.symbian.gcf.NativeInputStream can be loaded; a null property is
     * treated as empty.
     */
    private static boolean isSymbianPlatform() {
        String platform = System.getProperty("microedition.platform");
        if (platform == null) {
            platform = "";
        }
        if (platform.indexOf("sw_platform=S60") > 0) {
            return true;
        }
        if (platform.indexOf("/S60_") > 0) {
            return true;
        }
        try {
            Class.forName("com.symbian.gcf.NativeInputStream");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /**
     * Loads the first maxPrefetched sounds into the pool without starting them, so the first plays
     * of those ids take the replay path in playSound.
     */
    private void preloadSounds() {
        for (int i = 0; i < maxPrefetched; i++) {
            // Resource paths start with "/", so they resolve from the root.
            InputStream in = AudioEngine.class.getResourceAsStream(soundPaths[i]);
            Player player = null;
            try {
                trimPrefetchedPool();
                player = Manager.createPlayer(in, "audio/mp3");
                player.realize();
                player.prefetch();
                prefetchedSounds.addElement(new PrefetchedSound(this, i, player));
            } catch (Exception e) {
                // A sound that fails to load is left out, and what it opened is closed.
                if (player != null) {
                    player.close();
                }
                try {
                    in.close();
                } catch (Exception closeEx) {
                }
            }
        }
    }

    /**
     * Replays a pooled player for this id when one exists; otherwise it loads a new player, which
     * addPrefetchedSound pools and starts.
     */
    final void playSound(int id) {
        System.out.println(" inside play Sound");
        if (id == 0) {
            firstSoundStarted = true;
        }
        if (!replayPrefetched(id)) {
            System.out.println(" inside play Sound1");

            InputStream in = AudioEngine.class.getResourceAsStream(soundPaths[id]);
            System.out.println(" inside play Sound2");
            try {
                System.out.println("inside 1");
                trimPrefetchedPool();
                Player player = Manager.createPlayer(in, "audio/mp3");
                System.out.println("________________________________________________________sdfdsf");
                player.realize();
                System.out.println("Set loop count");
                player.prefetch();
                addPrefetchedSound(id, player);
            } catch (Exception e) {
                // After a failed load the cap drops by one and the sound is retried, and the retry
                // trims one more pooled player first. Example: with a cap of 3 and 2 pooled, the
                // retry at cap 2 leaves 1; a second failure at cap 1 releases all; a third
                // failure, with the pool empty, gives up. The retry goes through
                // playSoundIfEnabled, so it runs only while Midlet.isSoundPlay is true.
                if (!prefetchedSounds.isEmpty() && maxPrefetched > 1) {
                    maxPrefetched--;
                    System.out.println("________________________________________________________exceptio");
                    playSoundIfEnabled(id);
                }
            }
        } else {
            System.out.println(" inside play Sound exit");
        }
        Enumeration e = listeners.elements();
        while (e.hasMoreElements()) {
            e.nextElement();
        }
    }

    public final void playSoundIfEnabled(int id) {
        if (Midlet.isSoundPlay) {
            playSound(id);
        }

    }

    /**
     * Reads the MMAPI supports.mixing system property; only a case-insensitive "true" counts, and
     * a missing property means no mixing.
     */
    private static boolean isMixingSupported() {
        final String mixingOption = System.getProperty("supports.mixing");
        if (mixingOption == null) {
            return false;
        }
        return (mixingOption.equalsIgnoreCase("true"));
    }

    /**
     * Releases from the front until the pool is empty; releasePrefetched removes its entry before
     * closing, so the loop ends even when closing throws.
     */
    private void releaseAllPrefetched() {
        synchronized (prefetchedSounds) {
            while (!prefetchedSounds.isEmpty()) {
                releasePrefetched((PrefetchedSound) prefetchedSounds
                        .firstElement());
            }
        }
    }

    /**
     * Removes the entry from the pool, stops the player if it is started, then deallocates and
     * closes it; errors from closing are ignored.
     */
    private void releasePrefetched(PrefetchedSound sp) {
        synchronized (prefetchedSounds) {
            prefetchedSounds.removeElement(sp);
            stopPlayer(sp.player);
            try {
                sp.player.deallocate();
                sp.player.close();
            } catch (Exception e) {
            }
        }
    }

    /**
     * On a hit the entry moves to the end of the pool, marking it most recently used, and its
     * player is stopped, rewound to time 0 and started again. Returns false when the id is not
     * pooled. Removing the entry inside the loop is harmless because the method returns at once.
     */
    private boolean replayPrefetched(int id) {
        synchronized (prefetchedSounds) {
            for (int i = 0; i < prefetchedSounds.size(); i++) {
                PrefetchedSound sp = (PrefetchedSound) prefetchedSounds.elementAt(i);
                if (sp.soundId == id) {
                    prefetchedSounds.removeElement(sp);
                    prefetchedSounds.addElement(sp);
                    stopPlayer(sp.player);
                    try {
                        sp.player.setMediaTime(0);
                    } catch (Exception e) {
                    }
                    startPlayer(sp.player);
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Releases the oldest entries until the pool is one below the cap, which makes room for the
     * player about to be added. Example: a cap of 3 with 3 pooled releases one, leaving 2.
     */
    private void trimPrefetchedPool() {
        System.out.println("Total prefetched player " + prefetchedSounds.size() + " Other size " + maxPrefetched);
        synchronized (prefetchedSounds) {
            try {
                while (prefetchedSounds.size() >= maxPrefetched) {
                    releasePrefetched((PrefetchedSound) prefetchedSounds
                            .firstElement());
                }
            } catch (Exception e) {
            }
        }
    }

    private void addPrefetchedSound(int soundId, Player player) {
        synchronized (prefetchedSounds) {
            prefetchedSounds.addElement(new PrefetchedSound(this, soundId,
                    player));
            startPlayer(player);
        }
    }

    /**
     * Stops the oldest started players until fewer than maxMixedPlayers remain, then records and
     * starts this one; with a cap of 1 each new sound cuts off the previous one. A failed start is
     * ignored, and the player stays in the list.
     */
    private void startPlayer(Player player) {
        synchronized (activePlayers) {
            try {
                while (activePlayers.size() >= maxMixedPlayers) {
                    Player activePlayer = (Player) activePlayers
                            .firstElement();
                    activePlayers.removeElementAt(0);
                    stopPlayer(activePlayer);
                }
            } catch (Exception e) {
            }
            activePlayers.addElement(player);
            try {
                if (firstSoundStarted) {
                    firstSoundStarted = false;
                }
                player.start();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Removes the player from the started list and calls stop only in the STARTED state; errors
     * are ignored, so this also works for players that never started.
     */
    private void stopPlayer(Player player) {
        synchronized (activePlayers) {
            activePlayers.removeElement(player);
            try {
                if (player.getState() == Player.STARTED) {
                    player.stop();
                }
            } catch (Exception e) {
            }
        }
    }
    private Vector listeners;
}
