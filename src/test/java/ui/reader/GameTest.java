/*
 * Runs whole-game behaviour through the Game helper, reading the results from static fields on
 * AppState, PlayState, Player and ObjectManager. Each test depends on setUp reloading level 0 and
 * running twenty steps, which clears what the previous test left behind. Bounded loops stop as
 * soon as the watched field changes, so a slow outcome fails on an assertion instead of hanging.
 */
package ui.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

public class GameTest {
    @Before
    public void setUp() throws Exception {
        Game.level(0);
        Game.steps(20);
    }

    /**
     * Scans ground row 7 from column 8 rightward for the first tile value 0. The index is col + 7
     * * mapWidth, so column 12 of a 100-wide map reads index 712.
     */
    private static int pitColumn() {
        for (int col = 8; col < AppState.mapWidth; col++) {
            if (AppState.tileMap[col + 7 * AppState.mapWidth] == 0) {
                return col;
            }
        }
        throw new AssertionError("no pit");
    }

    @Test
    public void aCoinTouchedIsCountedAndGone() {
        int[] coin = Game.find(3);
        // The test uses find's result as column, row and object index. column*16+8 is the tile's
        // horizontal centre and (row+1)*16 its bottom edge. Each object takes four bytes of
        // objectData, and the first byte must read -1 once the object is removed.
        Game.place(coin[0] * 16 + 8, coin[1] * 16 + 16);
        Game.steps(1);
        assertEquals(1, Player.coins);
        assertEquals(-1, ObjectManager.objectData[coin[2] * 4]);
    }

    @Test
    public void fallingIntoThePitCostsALifeAndStartsAgain() {
        Game.place(pitColumn() * 16 + 8, 100);
        // Lives start at 3 here, and the loop stops as soon as one is lost, within 100 steps.
        for (int i = 0; i < 100 && PlayState.livesLeft == 3; i++) {
            Game.steps(1);
        }
        assertEquals(2, PlayState.livesLeft);
        assertEquals(PlayState.startXFixed, PlayState.worldXFixed);
        assertTrue(AppState.playing());
    }

    @Test
    public void losingTheLastLifeEndsTheGame() {
        // With no lives left, the same fall must end play rather than restart it.
        PlayState.livesLeft = 0;
        Game.place(pitColumn() * 16 + 8, 100);
        for (int i = 0; i < 100 && AppState.playing(); i++) {
            Game.steps(1);
        }
        assertFalse(AppState.playing());
    }

    @Test
    public void landingOnTheGoalFinishesTheLevelAndTheNextOneLoads() {
        int[] goal = Game.find(33);
        Game.place(goal[0] * 16, goal[1] * 16 - 40);
        for (int i = 0; i < 20 && AppState.mode == 0; i++) {
            Game.steps(1);
        }
        assertEquals(5, AppState.mode);
        for (int i = 0; i < 100 && AppState.levelId == 0; i++) {
            Game.steps(1);
        }
        assertEquals(1, AppState.levelId);
        assertEquals(0, AppState.mode);
        assertEquals(PlayState.startXFixed, PlayState.worldXFixed);
    }

    @Test
    public void theCameraStaysInsideTheMap() {
        Game.place(0, 100);
        Game.steps(1);
        assertEquals(0, AppState.scrollX);
        // The scroll clamps to 0 at the left edge and to mapPixelWidth - viewWidth at the right.
        // Between the two it centres the player, so worldX 300 with viewWidth 240 gives 180.
        Game.place(AppState.mapPixelWidth - 20, 100);
        Game.steps(1);
        assertEquals(AppState.mapPixelWidth - AppState.viewWidth, AppState.scrollX);
        Game.place(300, 100);
        Game.steps(1);
        assertEquals(PlayState.worldX - AppState.viewWidth / 2, AppState.scrollX);
    }

    @Test
    public void invincibilityRunsOutAndGivesBackTheStoredShield() {
        Player.invincible = true;
        Player.shieldStored = true;
        Player.shielded = false;
        // invulnerableTime 100 lasts through one step but not two. Its end must clear invincible
        // and move the stored shield back into shielded.
        Player.invulnerableTime = 100;
        Game.steps(1);
        assertTrue(Player.invincible);
        Game.steps(1);
        assertFalse(Player.invincible);
        assertTrue(Player.shielded);
        assertFalse(Player.shieldStored);
    }
}
