package com.selbelor.crusher;

/**
 * Slides two swapped pieces into each other's place, 7 px every 10 ms. The grid already holds
 * them swapped. Then the swap is played out: a colour bomb, a star line, or the runs it made
 * with their cascades. A swap that made none of these is slid back and costs no move.
 */
final class SwapAnimator implements Runnable {

    private final CrusherCanvas canvas;
    private final String direction;
    private final Actor actor;
    private final int replaceActorX;
    private final Actor replaceActor;
    private final int actorX;
    private final int replaceActorY;
    private final int actorY;
    private final int i;
    private final int j;
    private final int swapi;
    private final int swapj;

    SwapAnimator(CrusherCanvas canvas, String direction, Actor actor, int replaceActorX, Actor replaceActor,
            int actorX, int replaceActorY, int actorY, int i, int j, int swapi, int swapj) {
        this.canvas = canvas;
        this.direction = direction;
        this.actor = actor;
        this.replaceActorX = replaceActorX;
        this.replaceActor = replaceActor;
        this.actorX = actorX;
        this.replaceActorY = replaceActorY;
        this.actorY = actorY;
        this.i = i;
        this.j = j;
        this.swapi = swapi;
        this.swapj = swapj;
    }

    public final void run() {
        // Stays off through the slide and every cascade, so no second swap can start until the
        // line at the end turns it back on.
        CrusherCanvas.setDragEnabled(false);

        // direction is "left", "right", "up" or "down". The moved piece steps 7 px that way, and
        // the other piece steps the opposite way.
        int stepX = direction.equals("left") ? -7 : direction.equals("right") ? 7 : 0;
        int stepY = direction.equals("up") ? -7 : direction.equals("down") ? 7 : 0;
        // Stops within 7 px, and the lines after it snap both pieces exactly. Example: 50 px apart
        // takes 7 steps (49 px), leaving 1 px to snap.
        while (Math.abs(actor.getPosX() - replaceActorX) > 7 || Math.abs(actor.getPosY() - replaceActorY) > 7) {
            actor.setPosX(actor.getPosX() + stepX);
            actor.setPosY(actor.getPosY() + stepY);
            replaceActor.setPosX(replaceActor.getPosX() - stepX);
            replaceActor.setPosY(replaceActor.getPosY() - stepY);
            try {
                Thread.sleep(10);
            } catch (Exception e) {
            }
            canvas.repaint();
        }
        actor.setPosX(replaceActorX);
        actor.setPosY(replaceActorY);
        replaceActor.setPosX(actorX);
        replaceActor.setPosY(actorY);
        canvas.repaint();

        boolean matched = false;
        // A colour bomb is checked first. If it fires, star lines are not checked for this swap,
        // but its runs still collapse below.
        if (CrusherCanvas.applyColorBomb(canvas, i, j, swapi, swapj)) {
            CrusherCanvas.addBonusScore(1000);
            matched = true;
        } else if (CrusherCanvas.clearStarLines(canvas)) {
            matched = true;
        }
        // the runs the swap made, then the cascades of the refills
        while (!CrusherCanvas.isInputLocked(canvas)
                && (CrusherCanvas.collapseRows(canvas, true) || CrusherCanvas.collapseColumns(canvas, true))) {
            matched = true;
        }

        if (matched) {
            // One move per matching swap, however many cascades followed.
            CrusherCanvas.decrementMoves(1);
            canvas.repaint();
            if (!CrusherCanvas.isInputLocked(canvas) && CrusherCanvas.isLevelComplete(canvas)) {
                CrusherCanvas.setInputLocked(canvas, true);
            }
        } else {
            // no run: slide the pieces back and swap the cells back
            CrusherCanvas.animateSwap(canvas, i, j, swapi, swapj, direction);
        }

        CrusherCanvas.setDragEnabled(true);
    }
}
