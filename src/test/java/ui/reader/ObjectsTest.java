/*
 * Checks each kind of level object in levels 0 and 1. Each test loads a level, puts the player
 * against an object found by its type number, and steps the game. start resets shield,
 * invincibility and the bounce and shot timers so state from loading does not leak into the check.
 * The @After hook releases every key flag because those flags are static and outlive a test. touch
 * and gone wrap Game.find, which throws an AssertionError when no object of a type is left.
 */
package ui.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;

/** The level objects of level0 and level1 at work in the game's step. */
public class ObjectsTest {
    @After
    public void releaseKeys() {
        AppState.keyRight = false;
        AppState.keyLeft = false;
        AppState.keyFire = false;
        AppState.keyAction = false;
    }

    private static void start(int level) throws Exception {
        Game.level(level);
        Game.steps(20);
        Player.shielded = false;
        Player.invincible = false;
        Player.invulnerableTime = 0;
        // Both timers are set far from any recent event so that no bounce chain and no shot delay
        // carry into the test.
        ObjectManager.lastBounceTime = -10000;
        PlayState.sinceShotMs = 2000;
    }

    /** Puts the player on an object of this type's tile and takes one step; the object is gone after. */
    private static void touch(int type) {
        int col = Game.find(type)[0];
        Game.stand(col * 16 + 8);
        Game.steps(1);
        // A level may hold several objects of one type, so the check also passes when find now
        // returns a different column than the one touched.
        assertTrue("type " + type + " is gone", gone(type) || Game.find(type)[0] != col);
    }

    private static boolean gone(int type) {
        try {
            Game.find(type);
            return false;
        } catch (AssertionError e) {
            return true;
        }
    }

    @Test
    public void pickupsGiveWhatTheySayAndVanish() throws Exception {
        // Scores stack in this order: type 5 gives 5, type 6 another 100 and a fourth life, and
        // type 32 another 10, reaching score + 115 with a 15000 time bonus. Type 25 turns the
        // active shield from type 8 into a stored one.
        start(0);
        touch(3);
        assertEquals(1, Player.coins);
        int shots = PlayState.ammo;
        touch(4);
        assertEquals(shots + 5, PlayState.ammo);
        int score = Player.score;
        touch(5);
        assertEquals(1, AppState.keyCount);
        assertEquals(score + 5, Player.score);
        touch(6);
        assertEquals(4, PlayState.livesLeft);
        assertEquals(score + 105, Player.score);
        touch(8);
        assertTrue(Player.shielded);
        assertTrue(AppState.checkpointReached);
        touch(25);
        assertTrue(Player.invincible);
        assertTrue(Player.shieldStored);
        assertFalse(Player.shielded);
        touch(32);
        assertEquals(15000, ObjectManager.timeBonus);
        assertEquals(score + 115, Player.score);
    }

    @Test
    public void stompsInARowScoreFiveTenTwentyFiveFifty() throws Exception {
        start(0);
        int[] enemies = {1, 2, 13, 16};
        // Stomps must follow each other in this order, because the expected award climbs 5, 10,
        // 25, 50 along the chain.
        int[] scores = {5, 10, 25, 50};
        for (int i = 0; i < enemies.length; i++) {
            int[] enemy = Game.find(enemies[i]);
            // Types 2 and 16 are read at their current pixel position and the others at their tile
            // column. The top is the tile row's bottom minus 32, or minus 18 for type 13, so row 5
            // gives 96 - 32 = 64.
            int x = enemies[i] == 2 || enemies[i] == 16 ? Game.x(enemies[i]) : enemy[0] * 16;
            int top = enemies[i] == 16 ? Game.y(16) - 39 : (enemy[1] + 1) * 16 - (enemies[i] == 13 ? 18 : 32);
            int score = Player.score;
            Game.place(x + 10, top + 4);
            // Placing the player 4 pixels into the top with velY 200 lets a single step resolve
            // the landing as a stomp.
            PlayState.velY = 200;
            Game.steps(1);
            assertEquals(score + scores[i], Player.score);
            assertTrue("stomped type " + enemies[i], gone(enemies[i]));
        }
    }

    @Test
    public void aTouchHurtsUnlessAShieldTakesIt() throws Exception {
        start(0);
        Player.shielded = true;
        Game.stand(Game.x(2) + 9);
        Game.steps(1);
        assertFalse(Player.shielded);
        // The shield absorbs the first touch and grants more than 1000 of invulnerable time. Only
        // after that time is zeroed does the second touch set gameState 6.
        assertTrue(Player.invulnerableTime > 1000);
        assertTrue(PlayState.gameState != 6);
        Player.invulnerableTime = 0;
        Game.stand(Game.x(2) + 9);
        Game.steps(1);
        assertEquals(6, PlayState.gameState);
    }

    @Test
    public void theShotKillsAnEnemy() throws Exception {
        start(0);
        Game.stand(Game.find(1)[0] * 16 - 20);
        PlayState.ammo = 5;
        AppState.keyAction = true;
        for (int i = 0; i < 40 && !gone(1); i++) {
            Game.steps(1);
        }
        assertTrue(gone(1));
        // Exactly one round must be spent, and projectileX must return to -1 once the shot has
        // hit.
        assertEquals(4, PlayState.ammo);
        assertEquals(-1, ObjectManager.projectileX);
    }

    @Test
    public void aMovingPlatformCarriesThePlayer() throws Exception {
        start(0);
        Game.place(Game.x(0) + 20, Game.y(0) - 4);
        for (int i = 0; i < 10 && PlayState.physicsState != 2; i++) {
            Game.steps(1);
        }
        assertEquals(2, PlayState.physicsState);
        // The player's horizontal offset to the platform must stay fixed while the platform moves,
        // and the player's y must stay equal to the platform's.
        int offset = PlayState.worldX - Game.x(0);
        int start = Game.x(0);
        Game.steps(10);
        assertTrue(Game.x(0) != start);
        assertEquals(offset, PlayState.worldX - Game.x(0));
        assertEquals(Game.y(0), PlayState.playerY);
    }

    @Test
    public void theCrumblingPlatformFallsAndComesBack() throws Exception {
        start(1);
        int home = Game.y(21);
        Game.place(Game.x(21) + 10, home - 4);
        for (int i = 0; i < 10 && PlayState.physicsState != 2; i++) {
            Game.steps(1);
        }
        assertEquals(2, PlayState.physicsState);
        // Standing at x 480 takes the player off the platform. The platform must sink within 12
        // steps and be back at its home y after 100 more.
        Game.stand(30 * 16);
        Game.steps(12);
        assertTrue(Game.y(21) > home);
        Game.steps(100);
        assertEquals(home, Game.y(21));
    }

    @Test
    public void theRopeIsGrabbedAndSwings() throws Exception {
        start(0);
        int ropeX = Game.find(9)[0] * 16;
        Game.place(ropeX + 4, 90);
        Game.steps(1);
        assertEquals(8, PlayState.gameState);
        assertEquals(Game.param(9), ObjectManager.grabbedIndex);
        int furthest = 0;
        for (int i = 0; i < 30; i++) {
            // Holding right for 6 steps and then left for 6, repeated, pumps the swing. The player
            // must get more than 6 pixels away from the rope column.
            AppState.keyRight = i % 12 < 6;
            AppState.keyLeft = !AppState.keyRight;
            Game.steps(1);
            furthest = Math.max(furthest, Math.abs(PlayState.worldX - ropeX));
        }
        assertTrue(furthest > 6);
    }

    @Test
    public void thePushBlockMovesOnlyInsideItsRange() throws Exception {
        start(0);
        int start = Game.x(7);
        // The block's limit is the fourth parameter byte masked to 0..255 and scaled to pixels, so
        // a stored byte of -56 reads as 200 and gives a limit of 3200.
        int end = (ObjectManager.objectParams[Game.param(7) + 3] & 0xff) * 16;
        Game.stand(start - 8);
        AppState.keyRight = true;
        for (int i = 0; i < 400; i++) {
            Game.steps(1);
            // This is checked on every step, not just at the end, so overshooting even once fails
            // the test.
            assertTrue(Game.x(7) <= end);
        }
        assertEquals(end, Game.x(7));
    }

    @Test
    public void windPushesThePlayer() throws Exception {
        start(0);
        Game.stand(Game.find(12)[0] * 16 - 32);
        // Two steps settle the player before the baseline is read. No key is held, so the gain of
        // more than 3 pixels over 30 steps must come from the object.
        Game.steps(2);
        int x = PlayState.worldX;
        Game.steps(30);
        assertTrue(PlayState.worldX > x + 3);
    }

    @Test
    public void theCheckpointMovesTheRestartPoint() throws Exception {
        start(0);
        int col = Game.find(23)[0];
        Game.stand(col * 16 + 16);
        Game.steps(1);
        // The restart point uses 8 fraction bits: column 20 gives 320 pixels and 81920. The
        // multiplication binds before the shift.
        assertEquals(col * 16 << 8, PlayState.startXFixed);
        PlayState.restartRun();
        assertEquals(col * 16, PlayState.worldX);
    }

    @Test
    public void theBonusCharactersWeaponGlidesAndDeflectsAShot() throws Exception {
        start(1);
        // In level 1, type 4 unlocks the weapon instead of adding rounds.
        assertEquals(1, PlayState.characterType);
        touch(4);
        assertTrue(PlayState.weaponUnlocked);
        Game.place(200, 40);
        // Action while falling at velY 500 must enter gameState 16 and reduce velY within three
        // steps.
        PlayState.velY = 500;
        AppState.keyAction = true;
        Game.steps(1);
        assertEquals(16, PlayState.gameState);
        Game.steps(3);
        assertTrue(PlayState.velY < 500);
        // The player stands 60 pixels left of type 17 and waits up to 150 steps. The shooter must
        // die, and no life may be lost.
        Game.stand(Game.find(17)[0] * 16 - 60);
        Game.steps(2);
        for (int i = 0; i < 150 && !gone(17); i++) {
            Game.steps(1);
        }
        assertTrue("the deflected shot killed the shooter", gone(17));
        assertEquals(3, PlayState.livesLeft);
    }
}
