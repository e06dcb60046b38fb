/*
 * Draws the breaking-glass animation with a Sprite cut from Actor/BreakGlass.png; callers set the
 * public frame field, and draw applies it.
 */
package com.selbelor.crusher;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import unnamed.AppHelper;

public final class GlassSprite {

    /**
     * Frame to show, from 0 to 3; draw passes it to setFrame, which throws for any other value.
     */
    public int frame;
    private Sprite sprite;
    private Image glassImage = AppHelper.loadImage("Actor/BreakGlass.png");

    public GlassSprite() {
        int spriteWidth = glassImage.getWidth();
        int spriteHeight = glassImage.getHeight();

        // Four equal frames side by side, so the image width must be a multiple of 4; for example,
        // 200x50 gives 50x50 frames.
        sprite = new Sprite(glassImage, spriteWidth / 4, spriteHeight);
        frame = 0;
        sprite.setFrame(frame);
    }

    public final void moveTo(final int newX, final int newY) {
        sprite.setPosition(newX, newY);
    }

    public final void draw(final Graphics graphics) {
        sprite.setFrame(frame);
        sprite.paint(graphics);
    }
}
