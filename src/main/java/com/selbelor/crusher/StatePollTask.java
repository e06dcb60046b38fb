/*
 * Timer task that on each run calls the canvas's idle check, but only while the canvas state is
 * the FLAG_ONE instance, compared by reference.
 */
package com.selbelor.crusher;

import java.util.TimerTask;

final  class StatePollTask extends TimerTask {
    private final CrusherCanvas owner;

    StatePollTask(CrusherCanvas owner) {
        this.owner = owner;
    }

    public final void run() {
        if (CrusherCanvas.getState(this.owner) == BitFlag.FLAG_ONE) {
            CrusherCanvas.checkIdle(this.owner);
        }

    }
}
