package com.selbelor.crusher;

import javax.microedition.media.Player;

/**
 * One entry of AudioEngine's pool: a prefetched player and the id of the sound it holds.
 */
final class PrefetchedSound {

    final int soundId;
    final Player player;

    /**
     * Both fields are final, so an entry keeps its id and player for as long as it exists.
     */
    PrefetchedSound(AudioEngine owner, int soundId, Player player) {
        this.soundId = soundId;
        this.player = player;
    }
}
