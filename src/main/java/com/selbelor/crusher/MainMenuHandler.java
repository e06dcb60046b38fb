/*
 * Marker handed to the banner's paint call. It keeps nothing from its owner.
 */
package com.selbelor.crusher;

import unnamed.Marker;

final  class MainMenuHandler implements Marker {

    MainMenuHandler(MainMenuCanvas owner) {
    }
}
