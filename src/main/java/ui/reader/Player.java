/*
 * Static player status with no methods; the game's other classes read and write these fields
 * directly.
 */
package ui.reader;

/**
 * Player status that PlayState, ObjectManager and AppState share.
 */
public final class Player {
    public static int score;
    public static int coins;
    public static boolean shielded;
    /**
     * In milliseconds; each 50 ms game step takes 50 off until it reaches zero.
     */
    public static int invulnerableTime;
    public static boolean invincible;
    public static boolean shieldStored;
    public static int stateTime;
    public static int landingTimer;
    public static int speedLevel;
    public static boolean swimming;
    public static boolean diving;
    public static int airTime;
    public static boolean shotActive;
}
