/*
 * Checks walking and a wall on a hand-built map that replaces level 0's tiles and objects after
 * setUp loads the level.
 */
package ui.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

public class PlayStateTest {
    @Before
    public void setUp() throws Exception {
        Game.level(0);
    }

    /** A ground row with a wall tile of type 3 at column 6, and no level objects. */
    private static void wallMap() {
        // 80 bytes at width 10 make eight rows. Row 7 is the ground at index col + 70, and the
        // wall value 3 sits at index 76, whose left edge is pixel 96.
        AppState.mapWidth = 10;
        AppState.mapPixelWidth = 160;
        AppState.tileMap = new byte[80];
        for (int col = 0; col < 10; col++) {
            AppState.tileMap[col + 7 * 10] = 1;
        }
        AppState.tileMap[6 + 7 * 10] = 3;
        ObjectManager.objectData = new byte[0];
        ObjectManager.objectCount = 0;
    }

    @Test
    public void walkingRightMovesOnUntilTheWallTurnsThePlayerBack() {
        wallMap();
        Game.steps(30);
        // playerY 112 is 7 * 16, the top of the ground row, so 30 steps must be enough for the
        // player to land.
        assertEquals(112, PlayState.playerY);
        int start = PlayState.worldX;
        AppState.keyRight = true;
        int furthest = start;
        boolean turned = false;
        for (int i = 0; i < 40 && !turned; i++) {
            Game.steps(1);
            furthest = Math.max(furthest, PlayState.worldX);
            // Any step that ends left of the furthest point reached counts as the turn back.
            turned = PlayState.worldX < furthest;
        }
        AppState.keyRight = false;
        assertTrue("walked right", furthest > start + 40);
        assertTrue("the wall turned the player back", turned);
        assertTrue("stopped before the wall", furthest < 6 * 16);
    }
}
