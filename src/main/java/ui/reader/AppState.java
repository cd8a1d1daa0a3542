package ui.reader;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The game screen and loop, and the level state that PlayState and ObjectManager share.
 */
public final class AppState extends Canvas implements Runnable {
    public static int levelId;
    /**
     * 0 playing, 5 level finished.
     */
    public static int mode;
    public static int scrollX;
    public static int viewX = 0;
    public static int viewY = 16;
    public static int viewWidth = 128;
    public static int floorY = 128;
    public static int mapWidth;
    public static int mapPixelWidth;
    public static byte[] tileMap;
    public static byte[] tileTypes;
    public static int scrollTileX;
    public static long gameTime;
    public static long currentTime;
    public static long startTime;
    public static boolean dirty;
    public static boolean debugBox;
    public static boolean keyLeft;
    public static boolean keyRight;
    public static boolean keyRightAlt;
    public static boolean keyUp;
    public static boolean keyDown;
    public static boolean keyFire;
    public static boolean keyAction;
    public static boolean moveHeld;
    public static int keyCount;
    /**
     * One entry per shipped level.
     */
    public static int[] keysRequired = {0, 0};
    public static int worldIndex;
    public static int coinsCollected;
    public static int levelScore;
    public static int totalScoreBonuses;
    public static boolean checkpointReached;
    public static int boostX;
    public static int boostY;
    public static int boostVelX;
    public static int boostVelY;
    public static long bonusStartTime;
    public static int savedOffsetY;
    public static TextRenderer menuFont;
    public static TextRenderer scoreFont;
    public static int headerHeight = 16;
    public static int footerTop = 144;
    public static int dividerX1;
    public static int dividerY1;
    public static int dividerX2;
    public static int dividerY2;
    /**
     * The high-score table, "NAME score", best first.
     */
    public static String[] items = {"ACE 500", "BOB 400", "CAT 300", "DOG 200", "EMU 100"};
    public static KeyBuffer keys = new KeyBuffer();
    public static long lastTime;
    public static long elapsed;
    public static volatile boolean running;
    public static boolean repaintNeeded;
    public TextReader activeReader;
    private static final int SKY = 0x70a0e0;
    private static final String INTRO = "Reach the goal at the end of each level: jump onto it.\n"
    + "4 or left, 6 or right: walk. 5 or fire: jump. 8 or down: duck. 0: shoot.\n"
    + "Jump on enemies, pick up coins, shots, shields and time.\n"
    + "Right soft key: quit. 2 and 8 scroll this text.";
    private static SpriteSheet tileSheet;
    private static Image tileBuffer;
    private static byte[] levelObjects;
    private static byte[] levelParams;
    private static int debugLeft;
    private static int debugRight;
    private static int debugBottom;
    private static int debugTop;
    private final GameMIDlet midlet;
    public AppState(GameMIDlet midlet) {
        this.midlet = midlet;
        setFullScreenMode(true);
        menuFont = new TextRenderer(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL));
        scoreFont = new TextRenderer(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL));
    }
    /**
     * Intro, the levels, then the high-score screens, until the player quits.
     */
    public void run() {
        running = true;
        while (running) {
            TextReader.open(0, 3, INTRO.toCharArray(), "HOW TO PLAY".toCharArray(), menuFont, this, 1);
            Player.score = 0;
            Player.coins = 0;
            PlayState.livesLeft = 3;
            loadLevel(0);
            lastTime = System.currentTimeMillis();
            elapsed = 0;
            while (running && playing()) {
                elapsed += elapsedMillis();
                while (elapsed > 50 && playing()) {
                    step();
                    elapsed -= 50;
                }
                repaint();
                serviceRepaints();
                try {
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                while (keys.hasPending) {
                    if (keys.nextKey() == '\u0001' && keys.state == 0) {
                        askQuit();
                    }
                }
            }
            if (running) {
                endGame();
            }
        }
        midlet.notifyDestroyed();
    }
    static boolean playing() {
        return levelId < keysRequired.length && PlayState.livesLeft >= 0;
    }
    /**
     * The quit question; the time spent in it is not counted against the level timer.
     */
    private void askQuit() {
        long pausedAt = System.currentTimeMillis();
        if (TextReader.open(1, 1, "Quit the game?".toCharArray(), "PAUSE".toCharArray(), menuFont, this, 5) == 1) {
            running = false;
        }
        startTime += System.currentTimeMillis() - pausedAt;
        lastTime = System.currentTimeMillis();
        elapsed = 0;
    }
    /**
     * The name prompt when the score makes the table, then the table.
     */
    void endGame() {
        Selection.selected = null;
        int place = items.length;
        while (place > 0 && Player.score > Integer.parseInt(items[place - 1].substring(items[place - 1].lastIndexOf(' ') + 1))) {
            place--;
        }
        if (place < items.length) {
            keys.input.setLength(0);
            TextReader.open(3, 2, "New high score! Type your name.".toCharArray(), "HIGH SCORE".toCharArray(), menuFont, this, 4);
            if (keys.input.length() >= 3) {
                for (int i = items.length - 1; i > place; i--) {
                    items[i] = items[i - 1];
                }
                items[place] = Selection.selected = keys.input.toString() + " " + Player.score;
            }
        }
        TextReader.open(4, 4, new char[0], "HIGH SCORES".toCharArray(), menuFont, this, 1);
    }
    /**
     * One 50 ms step of the game.
     */
    static void step() {
        currentTime = System.currentTimeMillis();
        gameTime = currentTime - startTime;
        if (mode == 5) {
            PlayState.advanceTimer();
            // render sets prevRenderMode and animFrame together, so -1 here is the finish animation's end.
            if (PlayState.prevRenderMode == 13 && PlayState.animFrame == -1 && ++levelId < keysRequired.length) {
                loadLevel(levelId);
            }
            return;
        }
        PlayState.update();
        ObjectManager.updateObjects();
        ObjectManager.updateTimer();
        if (PlayState.cooldown > 0) {
            PlayState.cooldown--;
        }
        if (Player.invulnerableTime > 0 && (Player.invulnerableTime -= 50) <= 0) {
            Player.invulnerableTime = 0;
            if (Player.invincible) {
                Player.invincible = false;
                if (Player.shieldStored) {
                    Player.shieldStored = false;
                    Player.shielded = true;
                }
            }
        }
        if (checkpointReached) {
            boostX += boostVelX;
            boostY += boostVelY;
            boostVelY += 3;
            if (boostY > 160 || boostX < -160) {
                checkpointReached = false;
            }
        }
        resetView();
    }
    static void loadLevel(int id) {
        levelId = id;
        worldIndex = id;
        mode = 0;
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(ResourceManager.getInstance().loadBytes("level" + id + ".bin")));
        try {
            mapWidth = in.readUnsignedShort();
            mapPixelWidth = mapWidth * 16;
            tileMap = new byte[mapWidth * 8];
            in.readFully(tileMap);
            tileTypes = new byte[128];
            in.readFully(tileTypes);
            levelObjects = new byte[in.readUnsignedShort() * 4];
            in.readFully(levelObjects);
            levelParams = new byte[in.readUnsignedShort()];
            in.readFully(levelParams);
        } catch (IOException e) {
            throw new IllegalArgumentException("bad level " + id);
        }
        PlayState.resetSheets();
        PlayState.loadSheets();
        ObjectManager.initSprites(id);
        if (ObjectManager.hazardSprites == null) {
            ObjectManager.hazardSprites = new SpriteSheet(ResourceManager.getInstance().loadBytes("en2.aej"));
        }
        if (tileSheet == null) {
            tileSheet = new SpriteSheet(ResourceManager.getInstance().loadBytes("tiles.aej"));
        }
        PlayState.startXFixed = 5120;
        // restartRun places the player; the life it takes is given back first.
        PlayState.livesLeft++;
        PlayState.restartRun();
    }
    public static int stageType(int level) {
        return level % 2;
    }
    public static void releaseResources() {
        ResourceManager.getInstance().loaded.clear();
        System.gc();
    }
    /**
     * Puts the camera on the player, inside the map, and rebuilds the tile buffer when its column
     * changes.
     */
    public static void resetView() {
        scrollX = Math.max(0, Math.min(PlayState.worldX - viewWidth / 2, mapPixelWidth - viewWidth));
        if (scrollX >> 4 != scrollTileX || tileBuffer == null) {
            resetMap();
        }
    }
    public static void resetMap() {
        if (tileBuffer == null) {
            tileBuffer = Image.createImage(viewWidth + 16, 128);
        }
        scrollTileX = scrollX >> 4;
        for (int col = scrollTileX; col <= scrollTileX + viewWidth / 16; col++) {
            refreshTiles(col, 0, 7);
        }
    }
    /**
     * Fresh copies of the level's objects, and ObjectManager's run state back to level start.
     */
    public static void resetObjects() {
        ObjectManager.objectData = copy(levelObjects);
        ObjectManager.objectParams = copy(levelParams);
        ObjectManager.objectCount = levelObjects.length / 4;
        ObjectManager.firstIndex = 0;
        ObjectManager.lastIndex = 0;
        for (int i = 0; i < ObjectManager.enemyX.length; i++) {
            ObjectManager.enemyX[i] = -1;
        }
        for (int i = 0; i < ObjectManager.effectSlots.length; i++) {
            ObjectManager.effectSlots[i] = -1;
        }
        ObjectManager.projectileX = -1;
        ObjectManager.grabbedIndex = -1;
        ObjectManager.releasedIndex = -1;
        ObjectManager.enemyChasing = false;
        ObjectManager.timeBonus = 0;
        ObjectManager.slowTimer = 0;
        bonusStartTime = 0;
        keyCount = 0;
        // The tile buffer holds types 4 and 5, so it is drawn again from the new window.
        ObjectManager.sortAndCull();
        resetMap();
    }
    private static byte[] copy(byte[] data) {
        byte[] result = new byte[data.length];
        System.arraycopy(data, 0, result, 0, data.length);
        return result;
    }
    /**
     * Redraws rows fromRow..toRow of map column col in the tile buffer, and the items on them.
     */
    public static void refreshTiles(int col, int fromRow, int toRow) {
        int x = (col - scrollTileX) * 16;
        fromRow = Math.max(fromRow, 0);
        toRow = Math.min(toRow, 7);
        if (tileBuffer == null || ObjectManager.objectData == null || x < 0 || x > viewWidth) {
            return;
        }
        Graphics g = tileBuffer.getGraphics();
        g.setClip(x, fromRow * 16, 16, (toRow - fromRow + 1) * 16);
        g.setColor(SKY);
        g.fillRect(x, fromRow * 16, 16, (toRow - fromRow + 1) * 16);
        for (int row = fromRow; row <= toRow && col < mapWidth; row++) {
            int tile = tileMap[col + row * mapWidth] & 0x7f;
            if (tile != 0) {
                tileSheet.drawFrame(g, tile, x, row * 16, 0);
            }
        }
        ObjectManager.drawVisibleObjects(g);
    }
    public void paint(Graphics g) {
        if (activeReader != null) {
            activeReader.paint(g);
            return;
        }
        g.setClip(viewX, viewY, viewWidth, 128);
        g.drawImage(tileBuffer, viewX - (scrollX - scrollTileX * 16), viewY, Graphics.TOP | Graphics.LEFT);
        ObjectManager.drawObjects(g);
        PlayState.render(g);
        ObjectManager.drawPass(g);
        ObjectManager.drawEffects(g);
        if (checkpointReached) {
            ObjectManager.powerupSprites.draw(g, 3, gameTime, PlayState.worldX - scrollX + viewX + boostX, PlayState.playerY + viewY + boostY, 0);
        }
        g.setClip(0, 0, 128, 160);
        g.setColor(0);
        g.fillRect(0, 0, 128, headerHeight);
        g.fillRect(0, footerTop, 128, 160 - footerTop);
        menuFont.setStyle(0);
        menuFont.drawLabel(g, "L" + PlayState.livesLeft + " C" + Player.coins + " S" + (PlayState.characterType == 2 ? keyCount : PlayState.ammo),
        1, 1, Graphics.TOP | Graphics.LEFT);
        menuFont.drawLabel(g, Player.score + " " + ObjectManager.minutesLeft + (ObjectManager.secondsLeft < 10 ? ":0" : ":")
        + ObjectManager.secondsLeft, 127, 1, Graphics.TOP | Graphics.RIGHT);
        dirty = false;
        paintOverlay(g, 4);
    }
    public static void setDebugBox(int left, int right, int bottom, int top) {
        debugLeft = left;
        debugRight = right;
        debugBottom = bottom;
        debugTop = top;
    }
    public static void drawDebugBox(Graphics g) {
        g.setColor(0xff0000);
        g.drawRect(PlayState.worldX - scrollX + viewX + debugLeft, PlayState.playerY + viewY + debugTop, debugRight - debugLeft,
        debugBottom - debugTop);
    }
    /**
     * A ring at (x, y + dy) that grows with time - startTime; index picks its colour.
     */
    public static void drawBonusFlash(Graphics g, int index, long time, int dy, long startTime, int x, int y) {
        int radius = (int) (time - startTime) / 10;
        g.setColor(index == 0 ? 0xffff00 : 0xffffff);
        g.drawArc(x - radius, y + dy - radius, radius * 2, radius * 2, 0, 360);
    }
    public static void paintBackground(Graphics g, boolean divider) {
        g.setColor(0x3050a0);
        g.fillRect(0, 0, 128, 160);
        if (divider) {
            g.setColor(0xffd040);
            g.drawLine(dividerX1, dividerY1, dividerX2, dividerY2);
        }
    }
    public static void paintHelpBackground(Graphics g) {
        paintBackground(g, false);
        g.setColor(0x182860);
        g.fillRect(0, 0, 128, headerHeight);
        g.fillRect(0, footerTop, 128, 160 - footerTop);
    }
    /**
     * Soft-key labels: bit 1 OK on the left, bit 4 Back or bit 8 Clear on the right.
     */
    public static void paintOverlay(Graphics g, int inputMode) {
        menuFont.setStyle(0);
        if ((inputMode & 1) != 0) {
            menuFont.drawLabel(g, "OK", 2, 160, Graphics.BOTTOM | Graphics.LEFT);
        }
        if ((inputMode & 12) != 0) {
            menuFont.drawLabel(g, (inputMode & 8) != 0 ? "Clear" : "Back", 126, 160, Graphics.BOTTOM | Graphics.RIGHT);
        }
    }
    /**
     * Milliseconds since lastTime, which moves on.
     */
    public static long elapsedMillis() {
        long now = System.currentTimeMillis();
        long millis = now - lastTime;
        lastTime = now;
        return millis;
    }
    protected void keyPressed(int keyCode) {
        handleKey(keyCode, true);
    }
    protected void keyReleased(int keyCode) {
        handleKey(keyCode, false);
    }
    /**
     * Sets the key flags and queues the key's char: pressed state 0, released 1.
     */
    private void handleKey(int keyCode, boolean down) {
        int state = down ? 0 : 1;
        if (keyCode >= '0' && keyCode <= '9') {
            keys.push((char) keyCode, state);
            switch (keyCode) {
                case '4':
                keyLeft = down;
                break;
                case '6':
                keyRightAlt = down;
                break;
                case '2':
                keyUp = down;
                break;
                case '8':
                keyDown = down;
                break;
                case '5':
                keyFire = down;
                break;
                case '0':
                keyAction = down;
                break;
                case '1':
                case '3':
                keyUp = down;
                moveHeld = down;
                break;
                default:
                break;
            }
        } else if (keyCode == KEY_POUND) {
            debugBox ^= down;
        } else if (keyCode == -6) {
            keys.push('\u0002', state);
        } else if (keyCode == -7) {
            keys.push('\u0001', state);
        } else if (keyCode == -8) {
            keys.push('\t', state);
        } else if ((keyCode | 32) >= 'a' && (keyCode | 32) <= 'z') {
            if (down && activeReader != null && activeReader.screenType == 3 && keys.input.length() < 8) {
                keys.input.append(Character.toUpperCase((char) keyCode));
            }
        } else {
            switch (getGameAction(keyCode)) {
                case LEFT:
                keyLeft = down;
                break;
                case RIGHT:
                keyRight = down;
                break;
                case UP:
                keyUp = down;
                keys.push('\u0005', state);
                break;
                case DOWN:
                keyDown = down;
                keys.push('\u0006', state);
                break;
                case FIRE:
                keyFire = down;
                keys.push('\0', state);
                break;
                default:
                break;
            }
        }
    }
}
