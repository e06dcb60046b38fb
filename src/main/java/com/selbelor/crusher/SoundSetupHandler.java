package com.selbelor.crusher;

import unnamed.Marker;

/**
 * Marker passed to the display paint call from the sound choice. It holds no state and ignores the
 * owner.
 */
final class SoundSetupHandler implements Marker {

    /**
     * Nothing is kept from the owner, so every instance is the same.
     */
    SoundSetupHandler(SoundSetupCanvas owner) {
    }
}
