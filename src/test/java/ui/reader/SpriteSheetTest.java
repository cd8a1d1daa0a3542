/*
 * Checks sprite setup and animation timing after Game.start. initSprites takes collision sizes
 * from powerup frames and picks the platform sheet by its argument. addEffect records a lifetime
 * and a type in effectSlots, and drawAnimation must return -1 only for a finished animation that
 * does not loop.
 */
package ui.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;

public class SpriteSheetTest {
    @Before
    public void setUp() throws Exception {
        Game.start();
    }

    @Test
    public void initSpritesTakesTheCollisionSizesFromThePowerupFrames() {
        PlayState.loadSheets();
        ObjectManager.initSprites(10);
        ObjectManager.initSprites(0);
        SpriteSheet powerups = ObjectManager.powerupSprites;
        assertEquals(powerups.frameHeight(10), ObjectManager.blockHeight);
        assertEquals(powerups.frameWidth(10), ObjectManager.blockWidth);
        assertEquals(powerups.frameWidth(16), ObjectManager.shotWidth);
        assertEquals(powerups.frameHeight(16), ObjectManager.shotHeight);
        assertEquals(powerups.frameWidth(23), ObjectManager.goalWidth);
        // The goal's box is five pixels taller than its frame.
        assertEquals(powerups.frameHeight(23) + 5, ObjectManager.goalHeight);
        assertTrue(ObjectManager.goalWidth > 0 && ObjectManager.blockHeight > 0);
    }

    @Test
    public void stageTypeChoosesThePlatformVariant() {
        ObjectManager.initSprites(0);
        int stageZero = ObjectManager.platformSprites.frameHeight(0);
        ObjectManager.initSprites(1);
        assertTrue(stageZero != ObjectManager.platformSprites.frameHeight(0));
    }

    @Test
    public void anEffectLivesAsLongAsItsAnimation() {
        ObjectManager.initSprites(0);
        for (int i = 0; i < ObjectManager.effectSlots.length; i++) {
            // Every slot is cleared to -1 first so the new effect's values land in the first
            // entries.
            ObjectManager.effectSlots[i] = -1;
        }
        ObjectManager.addEffect(3, 2560, 2560);
        // The lifetime must be animation 4's length times 10, with the effect's type 3 stored
        // beside it.
        assertEquals(ObjectManager.effectSprites.animLengths[4] * 10, ObjectManager.effectSlots[2]);
        assertEquals(3, ObjectManager.effectSlots[3]);
    }

    @Test
    public void onlyAnAnimationThatDoesNotLoopEnds() {
        ObjectManager.initSprites(0);
        SpriteSheet enemies = ObjectManager.enemySprites;
        // Fifty past the animation's scaled length is after its end. The 16x16 image only supplies
        // a Graphics to draw into.
        long pastEnd = enemies.animLengths[18] * 10 + 50;
        Graphics g = Image.createImage(16, 16).getGraphics();
        assertTrue(enemies.drawAnimation(g, 18, 0, 0, 16, 0, false) >= 0);
        assertEquals(-1, enemies.drawAnimation(g, 18, pastEnd, 0, 16, 0, false));
        // The same time with looping on must still draw a frame.
        assertTrue(enemies.drawAnimation(g, 18, pastEnd, 0, 16, 0, true) >= 0);
    }
}
