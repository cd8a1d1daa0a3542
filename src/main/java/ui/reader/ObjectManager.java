/*
 * Runs the level's objects, stored as 4-byte records in objectData with per-type bytes in
 * objectParams reached through an offset in each record. Each frame, updateObjects calls
 * sortAndCull to keep the records in column order and to pick the window of objects near the
 * player. It then runs each object in that window by its type, followed by the 10-slot pool of
 * falling or dying enemies, the player's projectile and the effect list. Objects that are shot,
 * stomped or finished are removed by setting their column to 255, and many are handed to the enemy
 * pool by spawnEnemy. drawVisibleObjects and drawObjects split the window between them by type,
 * drawPass redraws types 33 and 36, and drawEffects draws the effects, all relying on initSprites
 * having loaded the sprite sheets and collision sizes first.
 */
package ui.reader;

import java.util.Random;

import javax.microedition.lcdui.Graphics;

public final class ObjectManager
{
    /**
     * Finds a standable platform (types 0, 10, 11, 21) whose top, the stored y plus 16, is near
     * the player's feet. On a hit it sets relativeX/Y and returns the parameter offset; otherwise
     * it returns -1. playerY must lie between top - playerOffsetY - 5 and top - playerOffsetY + 18 *
     * physicsScale / 1024. A platform of n tiles catches over n * 16 px, for example 48 px for 3
     * tiles, and type 21 counts as 2 tiles.
     */
    public static int findPlatformUnderPlayer()
    {
        // The scan covers only firstIndex..lastIndex, so it sees the window left by the last
        // sortAndCull; a platform outside that window is never found.
        for(int i = firstIndex; i <= lastIndex; i++)
        {
            int type = objectData[i * 4 + 2] & 0xff;
            if(type == 0 || type == 10 || type == 11 || type == 21)
            {
                int col = objectData[i * 4 + 0] & 0xff;
                int packed = objectData[i * 4 + 1] & 0xff;
                // packed << 27 >>> 27 keeps the low 5 bits, the same as packed & 31, and packed
                // >>> 5 leaves the 3-bit row. Example: packed 0x65 gives row 3 and high bits 5, so
                // a low byte 0x10 makes param 0x510, which is 1296.
                int highBits = packed << 27 >>> 27;
                int row = packed >>> 5;
                int param = objectData[i * 4 + 3] & 0xff | highBits << 8;
                // Parameter bytes 0..1 hold a big-endian 8.8 pixel offset and the column adds
                // whole 16 px tiles, so fixedX is an absolute 8.8 x. Example: column 2 with bytes
                // 0x0A, 0x80 gives 0x2A80, which is 42.5 px.
                int fixedX = ((objectParams[param + 0] & 0xff) << 8 | objectParams[param + 1] & 0xff) + (16 * col << 8);
                int fixedY = ((objectParams[param + 2] & 0xff) << 8 | objectParams[param + 3] & 0xff) + (16 * row << 8);
                int px = fixedX >> 8;
                int py = fixedY >> 8;
                int tiles;
                if(type == 21)
                {
                    // A type 21 at row 0 is a platform that has fallen and been parked at y 0 by
                    // updateObject until it respawns; drawObject hides it as well, so it can't be
                    // stood on.
                    if(row == 0)
                    {
                        continue;
                    }
                    tiles = 2;
                } else
                {
                    // Other standable types keep their length in tiles in parameter byte 9.
                    tiles = objectParams[param + 9] & 0xff;
                }
                // width is half of the catch range, so px + 2 * width is the right end. py is then
                // moved from the stored top-of-tile y down 16 px to the surface the player lands
                // on.
                int width = tiles * 8;
                py += 16;
                // The vertical window grows with physicsScale: at 1024 the player may be from 5 px
                // above to 18 px below the landing height, at 512 only 9 px below.
                if(PlayState.worldX <= px + 2 * width && PlayState.worldX >= px && PlayState.playerY >= py - playerOffsetY - 5
                        && PlayState.playerY <= py - playerOffsetY + (18 * PlayState.physicsScale >> 10))
                {
                    // relativeY is the y the player takes when standing on this platform, and
                    // relativeX the player's distance from its left edge, both in whole pixels.
                    relativeY = py - playerOffsetY;
                    relativeX = PlayState.worldX - px;
                    // Returns the parameter offset, not the object index. Sorting moves the 4-byte
                    // records but never the parameter bytes, so this offset keeps naming the same
                    // platform from frame to frame. updateObject compares it against
                    // PlayState.platformIndex.
                    return param;
                }
            }
        }

        // -1 can't match a real parameter offset, since offsets built from two unsigned parts are
        // never negative.
        return -1;
    }

    public static void initSprites(int levelNum)
    {
        // Each sheet is loaded once and kept across later calls; only the variant choices below
        // are redone on every call.
        if(enemySprites == null)
        {
            enemySprites = new SpriteSheet(ResourceManager.getInstance().loadBytes("en1.aej"), -1, false);
        }
        if(effectSprites == null)
        {
            effectSprites = new SpriteSheet(ResourceManager.getInstance().loadBytes("fx.aej"));
        }
        // Levels 0..9 use effect variant 0 and all later levels variant 1.
        effectSprites.setVariant(levelNum < 10 ? 0 : 1);
        if(powerupSprites == null)
        {
            powerupSprites = new SpriteSheet(ResourceManager.getInstance().loadBytes("powerups.aej"), 0, false);
        }
        if(arrowSprites == null)
        {
            arrowSprites = new SpriteSheet(ResourceManager.getInstance().loadBytes("arrowstuto.aej"), 0, false);
        }
        // Both branches share one platform sheet and differ only in the variant: stage type 0 uses
        // variant 1, every other stage type variant 0.
        switch(AppState.stageType(levelNum))
        {
        default:
            if(platformSprites == null)
            {
                platformSprites = new SpriteSheet(ResourceManager.getInstance().loadBytes("platform.aej"), 32, false);
            }
            platformSprites.setVariant(0);
            break;

        case 0:
            if(platformSprites == null)
            {
                platformSprites = new SpriteSheet(ResourceManager.getInstance().loadBytes("platform.aej"), 32, false);
            }
            platformSprites.setVariant(1);
            break;
        }
        // This must follow the powerupSprites load above, because the sizes are read from that
        // sheet's frames.
        loadCollisionSizes();
    }

    /**
     * Collision sizes taken from powerupSprites: frame 10 for the push block, frame 16 for shots
     * and the projectile, and frame 23 plus 5 px of height for the goal.
     */
    private static void loadCollisionSizes()
    {
        blockHeight = powerupSprites.frameHeight(10);
        blockWidth = powerupSprites.frameWidth(10);
        // playerOffsetY is a fixed 16 px rather than a frame size; findPlatformUnderPlayer
        // subtracts it from a platform's surface to get the standing y.
        playerOffsetY = 16;
        shotWidth = powerupSprites.frameWidth(16);
        shotHeight = powerupSprites.frameHeight(16);
        goalWidth = powerupSprites.frameWidth(23);
        // The 5 extra px widen the vertical band in which case 33 of updateObject detects the
        // player, and move the snapped y 5 px higher.
        goalHeight = powerupSprites.frameHeight(23) + 5;
    }

    /**
     * Keeps records sorted by unsigned column and moves the window firstIndex..lastIndex to the
     * objects within 12 columns of PlayState.tileX. Example: tileX 20 selects columns 8..32. Each
     * frame only the window is re-sorted. The forward pass sinks objects left, and the backward
     * pass floats them right up to objectCount - 1. Removed objects carry column 255, so they
     * drift to the end.
     */
    public static void sortAndCull()
    {
        // With no objects at all, lastIndex = -1 makes every window loop in this class run zero
        // times; firstIndex keeps its value.
        if(objectData.length == 0)
        {
            lastIndex = -1;
            return;
        }
        // A window object whose column dropped below its left neighbour's, for example a walker
        // that moved left, is swapped left until the order holds again, possibly past firstIndex.
        for(int i = firstIndex; i <= lastIndex; i++)
        {
            for(int j = i; j > 0 && unsigned(objectData[j * 4 + 0]) < unsigned(objectData[(j - 1) * 4 + 0]); j--)
            {
                swapObjects(j, j - 1);
            }

        }

        // Objects whose column grew, including those just marked 255, are swapped right, possibly
        // past lastIndex; the two boundary loops below then fit the window to the new order.
        for(int i = lastIndex; i >= firstIndex; i--)
        {
            for(int j = i; j < objectCount - 1 && unsigned(objectData[j * 4 + 0]) > unsigned(objectData[(j + 1) * 4 + 0]); j++)
            {
                swapObjects(j, j + 1);
            }

        }

        // Move the first visible index until it sits at the left edge of the active column range
        while(true)
        {
            // prevLeftOfWindow is true when the object before firstIndex is left of the window, and always
            // true at index 0. firstInWindow is true when the object at firstIndex is inside it. The index
            // steps left while the previous object is also inside, and right while the current one
            // is still left of the window.
            boolean prevLeftOfWindow = firstIndex > 0 ? unsigned(objectData[(firstIndex - 1) * 4 + 0]) < PlayState.tileX - 12 : true;
            boolean firstInWindow = unsigned(objectData[firstIndex * 4 + 0]) >= PlayState.tileX - 12;
            // Example with tileX 20, so the window starts at column 8: with columns [5, 9, 10] and
            // firstIndex 2, the index steps left to 1, since 9 is inside and 5 is not; with
            // firstIndex 0 on column 5 it steps right to 1.
            if(firstInWindow && !prevLeftOfWindow)
            {
                firstIndex--;
            } else
            if(!firstInWindow && prevLeftOfWindow && firstIndex < objectCount)
            {
                firstIndex++;
            } else
            {
                break;
            }
        }
        // Then the last visible index to the right edge
        while(true)
        {
            // The mirror of the loop above: nextRightOfWindow is true when the object after lastIndex is right
            // of the window, or when there is none.
            boolean nextRightOfWindow = lastIndex + 1 < objectCount ? unsigned(objectData[(lastIndex + 1) * 4 + 0]) > PlayState.tileX + 12 : true;
            boolean lastInWindow = unsigned(objectData[lastIndex * 4 + 0]) <= PlayState.tileX + 12;
            // Example with tileX 20, so the window ends at column 32: with columns [30, 31, 40],
            // lastIndex 0 grows to 1, where the next column 40 is outside, and a lastIndex on
            // column 40 shrinks to 1.
            if(lastInWindow && !nextRightOfWindow)
            {
                lastIndex++;
            } else
            if(!lastInWindow && nextRightOfWindow && lastIndex > 0)
            {
                // When no object lies in the range the two indices can cross, for example columns
                // [5, 40] with tileX 20 end with firstIndex 1 and lastIndex 0, and the update and
                // draw loops then run zero times.
                lastIndex--;
            } else
            {
                return;
            }
        }
    }

    /**
     * Column bytes run 0..255 and must compare unsigned, or the removal marker 255 would read as
     * -1 and sort first instead of last.
     */
    private static int unsigned(byte value)
    {
        return value & 0xff;
    }

    /**
     * Swaps the full 4-byte records of objects i and j. Each record carries its own parameter
     * offset, so its parameter bytes stay attached without being moved.
     */
    public static void swapObjects(int i, int j)
    {
        byte byte0 = objectData[i * 4 + 0];
        byte byte1 = objectData[i * 4 + 1];
        byte byte2 = objectData[i * 4 + 2];
        byte byte3 = objectData[i * 4 + 3];
        objectData[i * 4 + 0] = objectData[j * 4 + 0];
        objectData[i * 4 + 1] = objectData[j * 4 + 1];
        objectData[i * 4 + 2] = objectData[j * 4 + 2];
        objectData[i * 4 + 3] = objectData[j * 4 + 3];
        objectData[j * 4 + 0] = byte0;
        objectData[j * 4 + 1] = byte1;
        objectData[j * 4 + 2] = byte2;
        objectData[j * 4 + 3] = byte3;
    }

    /**
     * Draws only type 5, and type 4 outside characterType 1. drawObjects skips exactly these, so each
     * object is drawn by one of the two. Objects outside the camera's horizontal range, with a 16
     * px left margin, are skipped.
     */
    public static void drawVisibleObjects(Graphics g)
    {
        for(int i = firstIndex; i <= lastIndex; i++)
        {
            boolean tileLayer = false;
            switch(objectData[i * 4 + 2] & 0xff)
            {
            case 5:
                tileLayer = true;
                break;

            case 4:
                tileLayer = PlayState.characterType != 1;
                break;

            default:
                tileLayer = false;
                break;
            }
            if(!tileLayer)
            {
                continue;
            }
            int col = objectData[i * 4 + 0] & 0xff;
            // col * 16 is the object's left edge in world pixels, compared here with scrollX +
            // viewWidth, the right edge of the camera.
            if(col * 16 > AppState.scrollX + AppState.viewWidth + 1)
            {
                continue;
            }
            if(col * 16 < AppState.scrollX - 16)
            {
                continue;
            }
            drawObject(g, i);
        }

    }

    public static void updateObjects()
    {
        // Sorting first makes firstIndex..lastIndex match this frame's tileX before any object is
        // updated.
        sortAndCull();
        // In PlayState.gameState 6 nothing updates, effects included.
        if(PlayState.gameState == 6)
        {
            return;
        }
        // Objects removed earlier in this loop keep their place until the next sortAndCull;
        // updateObject passes over them because of their column 255.
        for(int i = firstIndex; i <= lastIndex; i++)
        {
            updateObject(i);
        }

        // The pool is scanned in full rather than compacted; a slot is in use only while its
        // enemyX is not negative.
        for(int j = 0; j < enemyX.length; j++)
        {
            if(enemyX[j] >= 0)
            {
                updateEnemy(j);
            }
        }

        // tickCounter counts the projectile's flight in steps of 50 and restarts at 0 whenever no
        // projectile is out.
        if(projectileX >= 0)
        {
            updateProjectile();
        } else
        {
            tickCounter = 0;
        }
        updateEffects();
    }

    public static void drawObjects(Graphics g)
    {
        // Draws every window object that drawVisibleObjects leaves out, then the enemy pool over
        // them, then the projectile last, so each later draw covers the earlier ones.
        for(int i = firstIndex; i <= lastIndex; i++)
        {
            boolean tileLayer = false;
            switch(objectData[i * 4 + 2] & 0xff)
            {
            case 5:
                tileLayer = true;
                break;

            case 4:
                tileLayer = PlayState.characterType != 1;
                break;

            default:
                tileLayer = false;
                break;
            }
            if(!tileLayer)
            {
                drawObject(g, i);
            }
        }

        for(int j = 0; j < enemyX.length; j++)
        {
            if(enemyX[j] >= 0)
            {
                drawEnemy(g, j);
            }
        }

        if(projectileX >= 0)
        {
            drawProjectile(g);
        }
    }

    /**
     * Redraws goals (type 33) and type 36 objects with drawBackPass set. drawObjects draws them as
     * well, and of the two only type 33 reads the flag, leaving out its frame 13. The flag is
     * cleared after each object, so every other drawObject call sees false.
     */
    public static void drawPass(Graphics g)
    {
        for(int i = firstIndex; i <= lastIndex; i++)
        {
            boolean overPlayer = false;
            switch(objectData[i * 4 + 2] & 0xff)
            {
            case 36:
                overPlayer = true;
                break;

            case 33:
                overPlayer = true;
                break;

            default:
                overPlayer = false;
                break;
            }
            if(overPlayer)
            {
                drawBackPass = overPlayer;
                drawObject(g, i);
                drawBackPass = false;
            }
        }

    }

    private static void drawEnemy(Graphics g, int i)
    {
        // Types other than 1, 2 and 17 blink for as long as they live: nothing is drawn while
        // gameTime % 150 is at most 50. Types 1, 2 and 17 blink only late in their animation, type
        // 17 after enemyTimer 1000 and all three after 1420.
        if(enemyType[i] != 17 && enemyType[i] != 2 && enemyType[i] != 1)
        {
            if(AppState.gameTime % 150L <= 50L)
            {
                return;
            }
        } else
        if((enemyType[i] == 17 && enemyTimer[i] > 1000 || enemyTimer[i] > 1420) && AppState.gameTime % 150L <= 50L)
        {
            return;
        }

        // Types 14 and 29 share enemySprites frame 15, while types 15 and 16 come from
        // hazardSprites; unlisted types are not drawn.
        switch(enemyType[i])
        {
        default:
            break;

        case 19:
            enemySprites.draw(g, 0, AppState.gameTime, (enemyX[i] >> 8) - AppState.scrollX + AppState.viewX, (enemyY[i] >> 8) + AppState.viewY, 0);
            break;

        case 16:
            hazardSprites.draw(g, 2, AppState.gameTime, (enemyX[i] >> 8) - AppState.scrollX + AppState.viewX, (enemyY[i] >> 8) + AppState.viewY, 0);
            break;

        case 15:
            hazardSprites.draw(g, 0, AppState.gameTime, (enemyX[i] >> 8) - AppState.scrollX + AppState.viewX, (enemyY[i] >> 8) + AppState.viewY, 0);
            break;

        case 14:
        case 29:
            enemySprites.draw(g, 15, AppState.gameTime, (enemyX[i] >> 8) - AppState.scrollX + AppState.viewX, (enemyY[i] >> 8) + AppState.viewY, 0);
            break;

        case 13:
            enemySprites.draw(g, 9, AppState.gameTime, (enemyX[i] >> 8) - AppState.scrollX + AppState.viewX, (enemyY[i] >> 8) + AppState.viewY, 0);
            break;

        case 1:
        case 2:
            // drawAnimation returns -1 once the non-looping animation has run past its end, and
            // enemyDead then lets updateEnemy free the slot. A frame skipped by blinking leaves
            // enemyDead as it was.
            enemyDead[i] = enemySprites.drawAnimation(g, 18, enemyTimer[i], (enemyX[i] >> 8) - AppState.scrollX + AppState.viewX, (enemyY[i] >> 8) + AppState.viewY, 0, false) == -1;
            break;

        case 17:
            enemyDead[i] = enemySprites.drawAnimation(g, 19, enemyTimer[i], (enemyX[i] >> 8) - AppState.scrollX + AppState.viewX, (enemyY[i] >> 8) + AppState.viewY, 0, false) == -1;
            break;
        }
    }

    private static void updateEnemy(int i)
    {
        switch(enemyType[i])
        {
        case 17:
        case 2:
        case 1:
            // These three types stay where they died: speed is forced to 0, so the y addition does
            // nothing, and enemyTimer advances 50 per update to drive the animation that drawEnemy
            // plays.
            enemySpeed[i] = 0;
            enemyY[i] += enemySpeed[i];
            if(enemyDead[i])
            {
                enemyX[i] = -1;
            } else
            {
                enemyTimer[i] += 50;
            }
            break;

        default:
            // Other types fall under PlayState.gravity after the upward kick given in spawnEnemy,
            // and the slot is freed once the whole-pixel y passes AppState.floorY.
            enemySpeed[i] += PlayState.gravity;
            enemyY[i] += enemySpeed[i];
            if(enemyY[i] >> 8 > AppState.floorY)
            {
                enemyX[i] = -1;
            }
            break;
        }
    }

    /**
     * Removes object index by setting its column byte to 255 and hands it to the first free slot
     * (enemyX < 0) of the 10-slot pool. With the pool full the object still vanishes but nothing
     * is spawned.
     */
    private static void spawnEnemy(int x, int y, int type, int index)
    {
        // -1 stored in the column byte reads back as 255, the removal marker that updateObject and
        // sortAndCull act on.
        objectData[index * 4 + 0] = -1;
        switch(type)
        {
        case 17:
        case 2:
        case 1:
            // Dying types start their animation at time 0 with enemyDead cleared, so drawEnemy
            // plays it from its first frame.
            for(int slot = 0; slot < enemyX.length; slot++)
            {
                if(enemyX[slot] < 0)
                {
                    enemyX[slot] = x;
                    enemyY[slot] = y;
                    enemySpeed[slot] = 0;
                    enemyType[slot] = type;
                    enemyTimer[slot] = 0;
                    enemyDead[slot] = false;
                    break;
                }
            }

            break;

        default:
            // Other types get an upward kick of half jumpVelY and then fall. Only types 1, 2 and
            // 17 read enemyTimer and enemyDead, so those are left as they were.
            for(int slot = 0; slot < enemyX.length; slot++)
            {
                if(enemyX[slot] < 0)
                {
                    enemyX[slot] = x;
                    enemyY[slot] = y;
                    enemySpeed[slot] = -(PlayState.jumpVelY >> 1);
                    enemyType[slot] = type;
                    break;
                }
            }

            break;
        }
    }

    private static int[] readPointAt(int param, int col, int row)
    {
        int point[] = new int[2];
        // Returns a new 8.8 pixel point: parameter bytes 0..1 and 2..3 as big-endian offsets plus
        // the column and row in 16 px tiles. Example: row 2 with y bytes 0x01, 0x00 gives (32 <<
        // 8) + 256, y 33 px.
        point[0] = (objectParams[param + 0] & 0xff) << 8 | objectParams[param + 1] & 0xff;
        point[0] += (16 * col << 8);
        point[1] = (objectParams[param + 2] & 0xff) << 8 | objectParams[param + 3] & 0xff;
        point[1] += (16 * row << 8);
        return point;
    }

    /**
     * Splits an 8.8 pixel position back into the record. The whole column goes to byte 0, the row
     * to the top 3 bits of byte 1, and the remainder within the tile to parameter bytes 0..3.
     * highBits must be the high offset bits read from this same record, or the record ends up pointing at
     * other parameters.
     */
    private static void writePosition(int index, int param, int pos[], int highBits)
    {
        // Example: pos[0] 0x2A80 (42.5 px) gives column 2 and leaves 0x0A80 for parameter bytes 0
        // and 1. Only rows 0..7 fit in the three row bits of byte 1.
        objectData[index * 4 + 0] = (byte)((pos[0] >> 8) / 16);
        objectData[index * 4 + 1] = (byte)(pos[1] / 16 >>> 8 << 5 | highBits);
        pos[0] -= (objectData[index * 4 + 0] & 0xff) * 16 << 8;
        pos[1] -= (pos[1] / 16 >>> 8) * 16 << 8;
        // Each remainder is under 16 px, so in 8.8 it fits the two bytes written for each axis.
        objectParams[param + 0] = (byte)((pos[0] & 0xff00) >> 8);
        objectParams[param + 1] = (byte)(pos[0] & 0xff);
        objectParams[param + 2] = (byte)((pos[1] & 0xff00) >> 8);
        objectParams[param + 3] = (byte)(pos[1] & 0xff);
    }

    /**
     * Runs one update of object i by its type byte. Cases that can lose the object call
     * collideMove before storing their new position and break when it returns true, because
     * spawnEnemy has just written column 255 and storing a fresh column would bring the removed
     * object back.
     */
    private static void updateObject(int i)
    {
        // Each object takes 4 bytes: column, row packed with the parameter offset's high bits, type, parameter offset low byte
        int col = objectData[i * 4 + 0] & 0xff;
        int packed = objectData[i * 4 + 1] & 0xff;
        int highBits = packed << 27 >>> 27;
        int row = packed >>> 5;
        int type = objectData[i * 4 + 2] & 0xff;
        int param = objectData[i * 4 + 3] & 0xff | highBits << 8;
        // Removed objects stay in the window until sorting pushes them out, so they are passed
        // over here.
        if(col == 255)
        {
            return;
        }
        switch(type)
        {
        case 0:
        {
            int tx;
            int ty;
            // Byte 8 picks the target: 0 heads for the tile in bytes 6 and 7, 1 for the tile in
            // bytes 4 and 5. Targets are tile corners in 8.8.
            if(objectParams[param + 8] == 0)
            {
                tx = (objectParams[param + 6] & 0xff) * 16 << 8;
                ty = (objectParams[param + 7] & 0xff) * 16 << 8;
            } else
            {
                tx = (objectParams[param + 4] & 0xff) * 16 << 8;
                ty = (objectParams[param + 5] & 0xff) * 16 << 8;
            }
            int pos[] = readPointAt(param, col, row);
            // Positions are shifted to 16.16 for computeStep and the step is brought back to 8.8
            // below. Example: byte 10 = 3 gives speed 300 << 8, a step of 76800 along a straight
            // axis, 300 in 8.8, about 1.17 px per update at physicsScale 1024.
            int step[] = computeStep(pos[0] << 8, pos[1] << 8, tx << 8, ty << 8, (objectParams[param + 10] & 0xff) * 100 << 8);
            step[0] = step[0] >> 8;
            step[1] = step[1] >> 8;
            // Every movement is scaled by PlayState.physicsScale / 1024: at 1024 the step is used as is,
            // at 512 it is halved.
            pos[0] += step[0] * PlayState.physicsScale >> 10;
            pos[1] += step[1] * PlayState.physicsScale >> 10;
            // The platform turns round once both axes are within byte 10 * 100 (in 1/256 px) of
            // the target, flipping byte 8 between 0 and 1.
            if(Math.abs(tx - pos[0]) <= (objectParams[param + 10] & 0xff) * 100
                    && Math.abs(ty - pos[1]) <= (objectParams[param + 10] & 0xff) * 100)
            {
                objectParams[param + 8] = (byte)((objectParams[param + 8] + 1) % 2);
            }
            // While the player stands on this platform (physicsState 2 and platformIndex equal to
            // this parameter offset), the player moves with it.
            if(PlayState.physicsState == 2 && param == PlayState.platformIndex)
            {
                // The two playerOffsetY terms cancel, so playerYFixed becomes the platform's y.
                // platformOffsetFixed keeps the player's place along it.
                PlayState.playerYFixed = pos[1] - (playerOffsetY << 8) + (playerOffsetY << 8);
                PlayState.worldXFixed = pos[0] + PlayState.platformOffsetFixed;
                PlayState.worldX = PlayState.worldXFixed >> 8;
            }
            // writePosition may give the platform a new column; the next sortAndCull moves its
            // record into place.
            writePosition(i, param, pos, highBits);
            break;
        }

        case 1:
            // Type 1 stands still with an 18 x 32 px box whose bottom is the top of the next row,
            // and collideMove alone decides its fate; the break inside the if and the one after it
            // both end the case.
            tempPoint[0] = col * 16 << 8;
            tempPoint[1] = (row + 1) * 16 << 8;
            if(collideMove(tempPoint, type, i, 18, 32))
            {
                break;
            }
            break;

        case 2:
            // A nonzero byte 9 holds the walker still until a type 35 object sets enemyChasing.
            if(objectParams[param + 9] == 0 || enemyChasing)
            {
                int target;
                if(objectParams[param + 4] == 0)
                {
                    target = (objectParams[param + 2] & 0xff) * 16 << 8;
                } else
                {
                    target = (objectParams[param + 3] & 0xff) * 16 << 8;
                }
                int x = (objectParams[param + 0] & 0xff) << 8 | objectParams[param + 1] & 0xff;
                x += (16 * col << 8);
                // The sign follows the side the target is on, and byte 8 * 100 is the speed in
                // 1/256 px. Example: byte 8 = 2 moves 200, about 0.78 px per update at
                // physicsScale 1024.
                int speed = target - x >= 0 ? (objectParams[param + 8] & 0xff) * 100 : -((objectParams[param + 8] & 0xff) * 100);
                int newX = x + (speed * PlayState.physicsScale >> 10);
                // Reaching or passing the target flips byte 4, so the next update heads for the
                // other end column; x itself is not clamped to the target.
                if(speed > 0 && target - newX <= 0 || speed < 0 && target - newX >= 0)
                {
                    objectParams[param + 4] = (byte)((objectParams[param + 4] + 1) % 2);
                }
                tempPoint[0] = newX;
                tempPoint[1] = (row + 1) * 16 << 8;
                if(collideMove(tempPoint, type, i, 18, 32))
                {
                    break;
                }
                // Only x changes, so only the column byte and parameter bytes 0..1 are rewritten;
                // the row and bytes 2..3, the two end columns, stay as they were.
                objectData[i * 4 + 0] = (byte)((newX >> 8) / 16);
                int rest = newX - ((objectData[i * 4 + 0] & 0xff) * 16 << 8);
                objectParams[param + 0] = (byte)((rest & 0xff00) >> 8);
                objectParams[param + 1] = (byte)(rest & 0xff);
            }
            break;

        case 3:
            // The pickup box is the 16 x 16 tile whose bottom is the top of the next row, tested
            // against the player box starting at worldX - halfWidth.
            if(overlaps(PlayState.worldX - PlayState.halfWidth, PlayState.playerY, PlayState.hitWidth, PlayState.standHeight, col * 16, (row + 1) * 16, 16, 16))
            {
                objectData[i * 4 + 0] = -1;
                AppState.coinsCollected++;
                Player.coins++;
                AppState.dirty = true;
                // The collect effect is placed 8 px (2048 in 8.8) right of the tile's left edge,
                // and the rows around the pickup are refreshed so the map redraw drops it.
                addEffect(1, (col * 16 << 8) + 2048, (row + 1) * 16 << 8);
                AppState.refreshTiles(col, row - 1, row + 1);
                // The cap is applied after the increment, so Player.coins is back at 99 before
                // this update ends.
                if(Player.coins > 99)
                {
                    Player.coins = 99;
                }
            }
            break;

        case 4:
            if(overlaps(PlayState.worldX - PlayState.halfWidth, PlayState.playerY, PlayState.hitWidth, PlayState.standHeight, col * 16, (row + 1) * 16, 16, 16))
            {
                objectData[i * 4 + 0] = -1;
                // characterType 0 gains 5 shots, capped at 15 below, and characterType 1 unlocks
                // the weapon instead; other character types get only the pickup effect.
                if(PlayState.characterType == 0)
                {
                    PlayState.ammo += 5;
                } else
                if(PlayState.characterType == 1)
                {
                    PlayState.weaponUnlocked = true;
                }
                if(PlayState.ammo > 15)
                {
                    PlayState.ammo = 15;
                }
                AppState.dirty = true;
                addEffect(1, (col * 16 << 8) + 2048, (row + 1) * 16 << 8);
                AppState.refreshTiles(col, row - 1, row + 1);
            }
            break;

        case 5:
            // The key's box uses the size of powerupSprites frame 9 rather than a whole tile.
            if(overlaps(PlayState.worldX - PlayState.halfWidth, PlayState.playerY, PlayState.hitWidth, PlayState.standHeight, col * 16, (row + 1) * 16, powerupSprites.frameWidth(9), powerupSprites.frameHeight(9)))
            {
                AppState.keyCount++;
                objectData[i * 4 + 0] = -1;
                // Each key gives 5 points with its score pop-up, and AppState.keyCount is what
                // updateTimer compares with the level's required count in characterType 2.
                addScore(5, (col * 16 << 8) + 2048, (row + 1) * 16 << 8);
                addEffect(1, (col * 16 << 8) + 2048, (row + 1) * 16 << 8);
                AppState.refreshTiles(col, row - 1, row + 1);
            }
            break;

        case 6:
            // The extra life's box is only the lower 8 px of its tile.
            if(overlaps(PlayState.worldX - PlayState.halfWidth, PlayState.playerY, PlayState.hitWidth, PlayState.standHeight, col * 16, (row + 1) * 16 - 8, 16, 8))
            {
                PlayState.livesLeft++;
                objectData[i * 4 + 0] = -1;
                addScore(100, (col * 16 << 8) + 2048, (row + 1) * 16 << 8);
                addEffect(1, (col * 16 << 8) + 2048, (row + 1) * 16 << 8);
                AppState.refreshTiles(col, row - 1, row + 1);
            } else
            if(objectParams[param + 0] == 1)
            {
                // When byte 0 is 1, an untaken life counts byte 1 up to 50 over as many updates;
                // on the next update it is removed and byte 0 set to 2, so the countdown can't
                // start again.
                int timer = objectParams[param + 1] & 0xff;
                if(timer < 50)
                {
                    timer++;
                    objectParams[param + 1] = (byte)timer;
                } else
                {
                    objectData[i * 4 + 0] = -1;
                    objectParams[param + 0] = 2;
                }
            }
            break;

        // A pushable block sliding along its row between the columns in bytes 2 and 3.
        case 7:
        {
            // top is the floor line under the block's row, and x is the block's absolute 8.8
            // position built like every other mover's.
            int top = row * 16 + 16;
            int x = (objectParams[param + 0] & 0xff) << 8 | objectParams[param + 1] & 0xff;
            x += (16 * col << 8);
            int px = x >> 8;
            // The player is near when within half the block plus halfWidth of its centre and
            // within blockHeight of its floor line. Example: blockWidth 32, px 100 and halfWidth 8
            // accept worldX from 92 to 140.
            if(Math.abs(PlayState.worldX - (px + (blockWidth >> 1))) <= (blockWidth >> 1) + PlayState.halfWidth
                    && Math.abs(PlayState.playerY - top) <= blockHeight)
            {
                // A player in the upper half of that height range is on top. In PlayState.gameState 1 the
                // player is snapped onto the block.
                if(Math.abs(PlayState.playerY - top) >= blockHeight >> 1)
                {
                    if(Math.abs(PlayState.worldX - (px + blockWidth)) <= (blockWidth >> 1) + PlayState.halfWidth && PlayState.gameState == 1)
                    {
                        PlayState.playerYFixed = top - blockHeight + 1 << 8;
                        PlayState.physicsState = 3;
                        PlayState.gameState = 2;
                        PlayState.velY = 0;
                    }
                    // blockIndex names this block's parameter offset while the player is on top;
                    // every other branch sets it back to -1.
                    PlayState.blockIndex = param;
                } else
                {
                    int pushed = x;
                    // The player is on the block's left when worldX is at most its centre plus
                    // halfWidth, 124 in the example above. Facing away from the block on either
                    // side gives physicsState 1 and gameState 4 instead of a push.
                    if(PlayState.worldX - (px + (blockWidth >> 1) + PlayState.halfWidth) <= 0)
                    {
                        if(PlayState.facingLeft)
                        {
                            PlayState.physicsState = 1;
                            PlayState.gameState = 4;
                        } else
                        {
                            if(AppState.keyRight && AppState.gameTime % 1000L < 50L)
                            {
                                addEffect(2, PlayState.worldX << 8, PlayState.playerY << 8);
                            }
                            if(PlayState.gameState != 7)
                            {
                                PlayState.gameState = 7;
                                PlayState.worldXFixed = (PlayState.prevWorldX << 8);
                            }
                            // Pushing right puts the block's left edge on the player's right edge;
                            // entering gameState 7 first restarts the player's x from prevWorldX.
                            pushed = PlayState.worldXFixed + (PlayState.halfWidth << 8);
                            if(PlayState.physicsState != 4)
                            {
                                PlayState.pushTimer = 0;
                                PlayState.velX = 0;
                            }
                        }
                    } else
                    if(!PlayState.facingLeft)
                    {
                        PlayState.physicsState = 1;
                        PlayState.gameState = 4;
                    } else
                    {
                        if(PlayState.gameState != 7)
                        {
                            PlayState.gameState = 7;
                            PlayState.worldXFixed = PlayState.worldX << 8;
                        }
                        // Pushing left puts the block's right edge, blockWidth - 1 px past x, on
                        // the player's left edge.
                        pushed = (PlayState.worldXFixed - (blockWidth - 1 << 8)) - (PlayState.halfWidth << 8);
                        if(AppState.keyLeft && AppState.gameTime % 1000L < 50L)
                        {
                            addEffect(2, PlayState.worldX << 8, PlayState.playerY << 8);
                        }
                        if(PlayState.physicsState != 4)
                        {
                            PlayState.pushTimer = 0;
                            PlayState.velX = 0;
                        }
                    }
                    // The block moves only while it stays between its end columns; otherwise the
                    // player is put back against whichever face was pushed, right of the block
                    // when facing left and left of it otherwise.
                    if(!isOutsideTile(param, pushed))
                    {
                        x = pushed;
                    } else
                    {
                        PlayState.worldXFixed = PlayState.facingLeft ? (x + (blockWidth << 8)) + (PlayState.halfWidth << 8) : x - (PlayState.halfWidth << 8);
                    }
                    PlayState.blockIndex = -1;
                    PlayState.physicsState = 4;
                }
            } else
            {
                PlayState.blockIndex = -1;
                if(PlayState.physicsState == 4)
                {
                    PlayState.physicsState = 4;
                }
                PlayState.pushTimer = 0;
            }
            // The block's x is written back on every update, moved or not, split into column and
            // 8.8 offset as writePosition does for x.
            objectData[i * 4 + 0] = (byte)((x >> 8) / 16);
            int rest = x - ((objectData[i * 4 + 0] & 0xff) * 16 << 8);
            objectParams[param + 0] = (byte)((rest & 0xff00) >> 8);
            objectParams[param + 1] = (byte)(rest & 0xff);
            break;
        }

        case 8:
            if(overlaps(PlayState.worldX - PlayState.halfWidth, PlayState.playerY, PlayState.hitWidth, PlayState.standHeight, col * 16, (row + 1) * 16, 16, 16))
            {
                // Touching it sets the boost values and checkpointReached on AppState, and gives a
                // shield with 1500 of invulnerable time unless the player is already invincible.
                AppState.boostX = 0;
                AppState.boostY = 0;
                AppState.boostVelX = -10;
                AppState.boostVelY = -20;
                AppState.checkpointReached = true;
                objectData[i * 4 + 0] = -1;
                if(!Player.invincible)
                {
                    Player.shielded = true;
                    Player.invulnerableTime = 1500;
                }
                addEffect(1, (col * 16 << 8) + 2048, (row + 1) * 16 << 8);
                AppState.refreshTiles(col, row, row + 1);
            }
            break;

        case 9:
            // Order matters: a grab attempt runs only while nothing is held, the swing is stepped
            // on every update even when nobody holds it, and updateMover then places a holding
            // player at the angle just stepped.
            if(grabbedIndex == -1)
            {
                tryActivateMover(param);
            }
            stepMover(param);
            if(grabbedIndex == param)
            {
                updateMover(param);
            }
            break;

        case 10:
        {
            // Byte 10 is the current speed and byte 11 the increase per update, so the platform
            // speeds up from rest on each leg.
            int prevSpeed = objectParams[param + 10] & 0xff;
            int targetX;
            int targetY;
            if(objectParams[param + 8] == 0)
            {
                targetX = (objectParams[param + 6] & 0xff) * 16 << 8;
                targetY = (objectParams[param + 7] & 0xff) * 16 << 8;
            } else
            {
                targetX = (objectParams[param + 4] & 0xff) * 16 << 8;
                targetY = (objectParams[param + 5] & 0xff) * 16 << 8;
            }
            int pos[] = readPointAt(param, col, row);
            int speed = prevSpeed + (objectParams[param + 11] & 0xff);
            if(speed > 254)
            {
                speed = 254;
            }
            objectParams[param + 10] = (byte)speed;
            // The step length is speed * 5120 + 10000 in 16.16. Example: speed 2 gives 20240,
            // which is 79 in 8.8 after the shift, about 0.31 px; speed 254 gives 1310480, about 20
            // px.
            int step[] = computeStep(pos[0] << 8, pos[1] << 8, targetX << 8, targetY << 8, speed * 5120 + 10000);
            step[0] = step[0] >> 8;
            step[1] = step[1] >> 8;
            pos[0] += step[0] * PlayState.physicsScale >> 10;
            pos[1] += step[1] * PlayState.physicsScale >> 10;
            // Arrival uses that same length in 8.8 as its threshold, and turning round also clears
            // byte 10, so the next leg starts slow again.
            if(Math.abs(targetX - pos[0]) <= speed * 5120 + 10000 >> 8 && Math.abs(targetY - pos[1]) <= speed * 5120 + 10000 >> 8)
            {
                objectParams[param + 8] = (byte)((objectParams[param + 8] + 1) % 2);
                objectParams[param + 10] = 0;
            }
            if(PlayState.physicsState == 2 && param == PlayState.platformIndex)
            {
                PlayState.playerYFixed = pos[1] - (playerOffsetY << 8) + (playerOffsetY << 8);
                PlayState.worldXFixed = pos[0] + PlayState.platformOffsetFixed;
                PlayState.worldX = PlayState.worldXFixed >> 8;
            }
            writePosition(i, param, pos, highBits);
            break;
        }

        case 11:
        {
            int pos[] = new int[2];
            // Circles the tile in bytes 4 and 5. Byte 7 is the phase, advanced by byte 8 scaled by
            // physicsScale. It wraps from 180 to 0, so the doubled angle stays in 0..358 for sin and
            // cos. A rate whose scaled value is below 1 never advances.
            int phase = (objectParams[param + 7] & 0xff) + ((objectParams[param + 8] & 0xff) * PlayState.physicsScale >> 10);
            if(phase >= 180)
            {
                phase = 0;
            }
            objectParams[param + 7] = (byte)phase;
            // sin >> 8 is at most 256, one pixel in 8.8, so * 30 puts the platform up to 30 px
            // from the point in bytes 4 and 5 on each axis; with cos on y, phase 0 starts it
            // straight below that point.
            pos[0] = ((objectParams[param + 4] & 0xff) * 16 << 8) + (sin(phase * 2) >> 8) * 30;
            pos[1] = ((objectParams[param + 5] & 0xff) * 16 << 8) + (cos(phase * 2) >> 8) * 30;
            if(PlayState.physicsState == 2 && param == PlayState.platformIndex)
            {
                readPointAt(param, col, row);
                PlayState.playerYFixed = pos[1] - (playerOffsetY << 8) + (playerOffsetY << 8);
                PlayState.worldXFixed = pos[0] + PlayState.platformOffsetFixed;
                PlayState.worldX = PlayState.worldXFixed >> 8;
            }
            writePosition(i, param, pos, highBits);
            break;
        }

        case 12:
        {
            byte windX = objectParams[param + 0];
            byte windY = objectParams[param + 1];
            // Bytes 0 and 1 are read signed. Byte 0 is added to velX only while |velX| < 1000.
            // Byte 1 is taken from velY only while airborne (physicsState 0) and |velY| > 300.
            if(Math.abs(PlayState.velX) < 1000)
            {
                // Example: byte 0 = -20 adds -20 to velX on every update until |velX| reaches
                // 1000.
                PlayState.velX += windX;
            }
            if(PlayState.physicsState == 0 && Math.abs(PlayState.velY) > 300)
            {
                PlayState.velY -= windY;
            }
            if(AppState.gameTime % 800L < 50L)
            {
                // About once per 800 of gameTime a wind streak appears half a view width plus 5 px
                // from the player: type 20 on the right when byte 0 is at most 0, type 8 on the
                // left otherwise, and updateEffects carries type 8 rightward.
                addEffect(windX <= 0 ? 20 : 8, (windX <= 0 ? PlayState.worldX + (AppState.viewWidth + 10 >> 1) : PlayState.worldX - (AppState.viewWidth + 10 >> 1)) << 8, row * 16 << 8);
            }
            break;
        }

        case 13:
        {
            int pos[] = new int[2];
            // The shooter is fixed to its tile; pos is its bottom-left in 8.8, and the shot's x
            // offset from the tile lives in byte 0.
            pos[0] = col * 16 << 8;
            pos[1] = (row + 1) * 16 << 8;
            int offset = objectParams[param + 0] & 0xff;
            int height = objectParams[param + 1] & 0xff;
            int wait = objectParams[param + 4] & 0xff;
            int delay = objectParams[param + 5] & 0xff;
            int speed = objectParams[param + 6] & 0xff;
            // Byte 1 is the shot's height above the base, 0 meaning none. It rises by byte 6 until
            // it passes (row + 1) * 16 - AppState.viewY. While idle, byte 4 counts up to the delay in
            // byte 5 before firing.
            if(height > 0)
            {
                height += speed * PlayState.physicsScale >> 10;
                if(height > (pos[1] >> 8) - AppState.viewY)
                {
                    height = 0;
                }
            } else
            if(wait > delay)
            {
                // Firing restarts the wait, starts the shot 1 px up and sets a 3 px x offset,
                // which is saved at once in byte 0.
                wait = 0;
                height = 1;
                offset = 3;
                objectParams[param + 0] = 3;
            } else
            {
                wait++;
            }
            // Contact with the 17 x 18 px base is tested before the new shot state is saved, so a
            // shooter removed here keeps its old bytes 1 and 4.
            if(collideMove(pos, type, i, 17, 18))
            {
                break;
            }
            objectParams[param + 1] = (byte)height;
            objectParams[param + 4] = (byte)wait;
            // The shot's box is 7 x 13 px, with its bottom height + 26 px above the base's bottom.
            if(height != 0 && overlaps(PlayState.worldX, PlayState.playerY, PlayState.hitWidth, PlayState.standHeight, offset + col * 16 + 7, (row + 1) * 16 - (height + 26), 7, 13))
            {
                // An unshielded player who is not invulnerable dies. A shield is used up for 1500
                // of invulnerability and a jump half again as strong; an invulnerable player
                // without a shield is unharmed.
                if(!Player.shielded && Player.invulnerableTime <= 0)
                {
                    PlayState.die(1);
                } else
                if(Player.shielded)
                {
                    Player.invulnerableTime = 1500;
                    Player.shielded = false;
                    PlayState.jump();
                    PlayState.velY += PlayState.velY >> 1;
                }
            }
            break;
        }

        case 14:
        {
            // Byte 9 * 100 << 8 is the speed in 16.16, the scale computeStep works in.
            int speed = (objectParams[param + 9] & 0xff) * 100 << 8;
            int targetX;
            int targetY;
            if(objectParams[param + 8] == 0)
            {
                targetX = (objectParams[param + 6] & 0xff) * 16 << 8;
                targetY = (objectParams[param + 7] & 0xff) * 16 << 8;
            } else
            {
                targetX = (objectParams[param + 4] & 0xff) * 16 << 8;
                targetY = (objectParams[param + 5] & 0xff) * 16 << 8;
            }
            int pos[] = readPointAt(param, col, row);
            int step[] = computeStep(pos[0] << 8, pos[1] << 8, targetX << 8, targetY << 8, speed);
            step[0] = step[0] >> 8;
            step[1] = step[1] >> 8;
            pos[0] += step[0] * PlayState.physicsScale >> 10;
            pos[1] += step[1] * PlayState.physicsScale >> 10;
            // cos >> 7 is at most 512, 2 px in 8.8, so the flyer bobs by up to 2 px per update on
            // top of its path.
            pos[1] += (cos((int)(AppState.gameTime % 360L)) >> 7) * PlayState.physicsScale >> 10;
            if(pos[1] < 0)
            {
                pos[1] = 0;
            }
            if(pos[0] < 0)
            {
                pos[0] = 0;
            }
            // 32512 is y 127 px in 8.8, the lowest the flyer may go; at that depth collideMove
            // ignores contact with the player, and the target becomes the player's tile.
            if(pos[1] > 32512)
            {
                pos[1] = 32512;
                objectParams[param + 6] = (byte)PlayState.tileX;
                objectParams[param + 7] = (byte)(PlayState.tileY - PlayState.standHeight / 16);
            }
            // It retargets onto the player's column, height / 16 rows above tileY, when more than
            // 120 px away or when both step parts are under speed >> 9. A full step is speed >> 8, so speed
            // >> 9 is half of it.
            if(Math.abs((pos[0] >> 8) - PlayState.worldX) > 120 || Math.abs((pos[1] >> 8) - PlayState.playerY) > 120
                    || Math.abs(step[0]) < speed >> 9 && Math.abs(step[1]) < speed >> 9)
            {
                objectParams[param + 8] = 0;
                objectParams[param + 6] = (byte)PlayState.tileX;
                objectParams[param + 7] = (byte)(PlayState.tileY - PlayState.standHeight / 16);
            }
            // The 30 x 35 px box matches the size spawnEffectOnEnemy uses to centre the burst for
            // types 14 and 29.
            if(collideMove(pos, type, i, 30, 35))
            {
                break;
            }
            writePosition(i, param, pos, highBits);
            break;
        }

        case 15:
        {
            int speed = (objectParams[param + 9] & 0xff) * 100 << 8;
            // A nonzero byte 10 makes the patrol wait until a type 35 object sets enemyChasing.
            if(objectParams[param + 10] != 0 && !enemyChasing)
            {
                break;
            }
            int targetX;
            int targetY;
            if(objectParams[param + 8] == 0)
            {
                targetX = (objectParams[param + 6] & 0xff) * 16 << 8;
                targetY = (objectParams[param + 7] & 0xff) * 16 << 8;
            } else
            {
                targetX = (objectParams[param + 4] & 0xff) * 16 << 8;
                targetY = (objectParams[param + 5] & 0xff) * 16 << 8;
            }
            int pos[] = readPointAt(param, col, row);
            int step[] = computeStep(pos[0] << 8, pos[1] << 8, targetX << 8, targetY << 8, speed);
            step[0] = step[0] >> 8;
            step[1] = step[1] >> 8;
            pos[0] += step[0] * PlayState.physicsScale >> 10;
            pos[1] += step[1] * PlayState.physicsScale >> 10;
            // Arriving within one full step (speed >> 8 in 8.8) on both axes swaps to the other
            // end.
            if(Math.abs(pos[0] - targetX) <= speed >> 8 && Math.abs(pos[1] - targetY) <= speed >> 8)
            {
                objectParams[param + 8] = (byte)((objectParams[param + 8] + 1) % 2);
            }
            if(collideMove(pos, type, i, 29, 28))
            {
                break;
            }
            writePosition(i, param, pos, highBits);
            break;
        }

        case 16:
        {
            // Byte 4 is the signed velocity divided by 32; byte 5 counts waiting updates, byte 7
            // is the wait, byte 6 the launch strength and byte 9 the ground row.
            int velY = objectParams[param + 4] << 5;
            int pos[] = readPointAt(param, col, row);
            int groundY = (objectParams[param + 9] & 0xff) * 16 << 8;
            // Only an object exactly on its ground y waits and launches. Example: byte 6 = 200
            // launches at -3200, while byte 6 = 255 would give -4080 and is held to -4000.
            if(pos[1] == groundY)
            {
                int wait;
                if((wait = objectParams[param + 5] & 0xff) >= (objectParams[param + 7] & 0xff))
                {
                    velY = -((objectParams[param + 6] & 0xff) << 4);
                    if(velY < -4000)
                    {
                        velY = -4000;
                    }
                    wait = 0;
                    // Moving off the ground at once keeps the next update out of this branch, so
                    // the object then rises and falls under gravity - 150.
                    pos[1] += velY * PlayState.physicsScale >> 10;
                } else
                {
                    wait++;
                }
                objectParams[param + 5] = (byte)wait;
            } else
            {
                velY += PlayState.gravity - 150;
                pos[1] += velY * PlayState.physicsScale >> 10;
                if(pos[1] >= groundY)
                {
                    pos[1] = groundY;
                }
            }
            // With the -4000 launch cap and this 4000 cap, velY >> 5 stays within -125..125 and
            // fits the signed byte 4.
            if(velY > 4000)
            {
                velY = 4000;
            }
            objectParams[param + 4] = (byte)(velY >> 5);
            // The 43 x 39 px box matches the size spawnEffectOnEnemy uses for type 16.
            if(collideMove(pos, type, i, 43, 39))
            {
                break;
            }
            writePosition(i, param, pos, highBits);
            break;
        }

        case 17:
        {
            int pos[] = new int[2];
            pos[0] = col * 16 << 8;
            pos[1] = (row + 1) * 16 << 8;
            // Bytes: 0 is the shot's reach, 1 its height above the base, 2 the maximum reach
            // (scaled by physicsScale), 3 the direction (below 3 fires left, above 3 right), 4 the
            // wait count, 5 the delay, 6 the shot speed.
            int reach = objectParams[param + 0] & 0xff;
            int height = objectParams[param + 1] & 0xff;
            int maxReach = (objectParams[param + 2] & 0xff) * PlayState.physicsScale >> 10;
            int dir = objectParams[param + 3] & 0xff;
            int wait = objectParams[param + 4] & 0xff;
            int delay = objectParams[param + 5] & 0xff;
            int speed = objectParams[param + 6] & 0xff;
            // A live shot advances byte 6 per update, scaled by physicsScale, and ends on reaching
            // the maximum reach; only while no shot is out does the wait count toward the next
            // one.
            if(reach > 0)
            {
                reach += speed * PlayState.physicsScale >> 10;
                if(reach >= maxReach)
                {
                    reach = 0;
                }
            } else
            if(wait > delay)
            {
                // lastShotTime lets drawObject time the firing animation from this moment; it is
                // shared by every shooter.
                lastShotTime = AppState.gameTime;
                wait = 0;
                reach = 10;
                // Shots fired to the right start 25 + shotWidth px out.
                if(dir > 3)
                {
                    reach = 25 + shotWidth;
                }
                // Directions 0 and 3 shoot high (22 px), 1 and 4 low (14 px), and 2 and 5 pick
                // either at random, since nextInt() <= 0 holds for about half of all values.
                switch(dir)
                {
                case 0:
                case 3:
                    height = 22;
                    break;

                case 1:
                case 4:
                    height = 14;
                    break;

                case 2:
                case 5:
                    height = random.nextInt() <= 0 ? 22 : 14;
                    break;
                }
                objectParams[param + 1] = (byte)height;
            } else
            {
                wait++;
            }
            // The base box is 25 x 32 px, matching spawnEffectOnEnemy for type 17.
            if(collideMove(pos, type, i, 25, 32))
            {
                break;
            }
            objectParams[param + 0] = (byte)reach;
            objectParams[param + 4] = (byte)wait;
            // hx is the shot's left edge, reach px left or right of the tile's left edge plus 12,
            // and hy is its bottom.
            int hx = (dir < 3 ? -reach : reach) + (col * 16) + 12;
            int hy = (pos[1] >> 8) - height;
            // Touching the 29 px wide box while PlayState.deflectShot holds cancels the shot
            // harmlessly. Otherwise an overlap with the normal player box hurts the player.
            if(hx > 0 && overlaps(PlayState.worldX, PlayState.playerY, 29, PlayState.standHeight, hx, hy, shotWidth, shotHeight)
                    && PlayState.deflectShot(pos[0]))
            {
                objectParams[param + 0] = 0;
                break;
            }
            if(hx > 0 && overlaps(PlayState.worldX, PlayState.playerY, PlayState.hitWidth, PlayState.standHeight, hx, hy, shotWidth, shotHeight))
            {
                if(!Player.shielded && Player.invulnerableTime <= 0)
                {
                    PlayState.die(1);
                } else
                if(Player.shielded)
                {
                    Player.invulnerableTime = 1500;
                    Player.shielded = false;
                    PlayState.jump();
                    PlayState.velY += PlayState.velY >> 1;
                }
            }
            break;
        }

        case 19:
        {
            int speed = (objectParams[param + 9] & 0xff) * 100 << 8;
            if(objectParams[param + 11] != 0 && !enemyChasing)
            {
                break;
            }
            if(objectParams[param + 10] != 0)
            {
                // A charge adds 128000 in 16.16, 500 in 8.8 or about 2 px per update, to the
                // normal speed.
                speed += 128000;
            }
            int pos[] = readPointAt(param, col, row);
            // While charging and level with the player within halfHeight + 15 px, byte 8 is set to
            // aim at whichever end column lies on the player's side: the left end when the
            // player's right edge is left of the charger's x + 15.
            if(objectParams[param + 10] != 0 && Math.abs(PlayState.playerY - PlayState.halfHeight - ((pos[1] >> 8) - 15 + 16)) < PlayState.halfHeight + 15)
            {
                if(PlayState.worldX + PlayState.halfWidth < (pos[0] >> 8) + 15)
                {
                    objectParams[param + 8] = (byte)((objectParams[param + 6] & 0xff) <= (objectParams[param + 4] & 0xff) ? 0 : 1);
                } else
                {
                    objectParams[param + 8] = (byte)((objectParams[param + 6] & 0xff) > (objectParams[param + 4] & 0xff) ? 0 : 1);
                }
            }
            int targetX;
            int targetY;
            if(objectParams[param + 8] == 0)
            {
                targetX = (objectParams[param + 6] & 0xff) * 16 << 8;
                targetY = (objectParams[param + 7] & 0xff) * 16 << 8;
                if(objectParams[param + 6] > objectParams[param + 4])
                {
                    // 7936 is 31 px in 8.8, the charger's width, so when heading for the right end
                    // its right edge, not its left, stops at that column.
                    targetX -= 7936;
                }
            } else
            {
                targetX = (objectParams[param + 4] & 0xff) * 16 << 8;
                targetY = (objectParams[param + 5] & 0xff) * 16 << 8;
                if(objectParams[param + 4] > objectParams[param + 6])
                {
                    targetX -= 7936;
                }
            }
            int step[] = computeStep(pos[0] << 8, pos[1] << 8, targetX << 8, targetY << 8, speed);
            step[0] = step[0] >> 8;
            step[1] = step[1] >> 8;
            pos[0] += step[0] * PlayState.physicsScale >> 10;
            pos[1] += step[1] * PlayState.physicsScale >> 10;
            if(Math.abs(pos[0] - targetX) <= speed >> 8 && Math.abs(pos[1] - targetY) <= speed >> 8)
            {
                objectParams[param + 8] = (byte)((objectParams[param + 8] + 1) % 2);
                if(objectParams[param + 10] != 0)
                {
                    objectParams[param + 10] = 0;
                }
            }
            // 4096 is 16 px in 8.8: the box is tested one tile lower than the stored position, and
            // the offset is removed again before storing.
            pos[1] += 4096;
            // collideMove's type 19 branch reads byte 10 through chargerParam.
            chargerParam = param;
            if(collideMove(pos, type, i, 31, 31))
            {
                jumpFlag = false;
                break;
            }
            // A stomp on a calm charger set jumpFlag in collideMove; storing -6, which reads as
            // 250, starts a charge that the decrement below counts down.
            if(jumpFlag)
            {
                objectParams[param + 10] = -6;
            }
            jumpFlag = false;
            // An idle charger at 0 decrements to 255, which the > 250 test puts back to 0, so only
            // 1..250 keep a charge going. After a stomp it charges for about 250 updates unless it
            // reaches a target first, which clears byte 10.
            objectParams[param + 10] = (byte)((objectParams[param + 10] & 0xff) - 1);
            if((objectParams[param + 10] & 0xff) > 250)
            {
                objectParams[param + 10] = 0;
            }
            pos[1] -= 4096;
            writePosition(i, param, pos, highBits);
            break;
        }

        case 21:
        {
            // Byte 7 * 2 is the number of updates the player may stand on it; byte 6 counts them,
            // and once started the count keeps going even after the player steps off.
            int limit = (objectParams[param + 7] & 0xff) * 2;
            int pos[] = readPointAt(param, col, row);
            if((PlayState.platformIndex == param && PlayState.physicsState == 2 || (objectParams[param + 6] & 0xff) > 0)
                    && (objectParams[param + 6] & 0xff) < limit)
            {
                objectParams[param + 6] = (byte)((objectParams[param + 6] & 0xff) + 1);
            }
            if((objectParams[param + 6] & 0xff) >= limit)
            {
                // At the limit it drops 1900 per update, about 7.4 px at physicsScale 1024, until
                // within 10 px of floorY, then parks at y 0, row 0, where it is neither drawn nor
                // standable. Byte 8 counts updates from the limit, and at 100 the platform returns
                // to the row in byte 5 with both counters cleared.
                if(pos[1] < AppState.floorY - 10 << 8 && pos[1] != 0)
                {
                    pos[1] += 1900 * PlayState.physicsScale >> 10;
                } else
                {
                    pos[1] = 0;
                }
                objectParams[param + 8] = (byte)((objectParams[param + 8] & 0xff) + 1);
            }
            if((objectParams[param + 8] & 0xff) >= 100)
            {
                objectParams[param + 6] = 0;
                objectParams[param + 8] = 0;
                pos[1] = (objectParams[param + 5] & 0xff) * 16 << 8;
            }
            if(pos[1] > AppState.floorY << 8)
            {
                pos[1] = AppState.floorY << 8;
            }
            writePosition(i, param, pos, highBits);
            break;
        }

        case 23:
        {
            int pos[] = readPointAt(param, col, row);
            // The trigger fires only while AppState.bonusStartTime is 0; its box is one frame 9
            // width wide and starts one frame 9 width right of the tile.
            if(AppState.bonusStartTime == 0L && overlaps(PlayState.worldX - PlayState.halfWidth, PlayState.playerY, PlayState.hitWidth, PlayState.standHeight, (col * 16) + powerupSprites.frameWidth(9), (row + 1) * 16, powerupSprites.frameWidth(9), 16))
            {
                // Nudging y by 1/256 px makes the stored y differ from the row's top, which starts
                // the slowTimer block below.
                pos[1]++;
                PlayState.startXFixed = col * 16 << 8;
                AppState.savedOffsetY = AppState.viewY;
                if(AppState.bonusStartTime == 0L)
                {
                    AppState.bonusStartTime = AppState.currentTime;
                }
            }
            // slowTimer advances 50 per update while the stored y is off the row's top, and
            // drawObject uses it as this object's animation time.
            if(pos[1] != row * 16 << 8 && slowTimer < 2000)
            {
                slowTimer += 50;
                if(slowTimer > 2000)
                {
                    pos[1] = row * 16 << 8;
                    slowTimer = 0;
                }
                writePosition(i, param, pos, highBits);
            }
            break;
        }

        case 24:
            break;

        case 25:
            if(overlaps(PlayState.worldX - PlayState.halfWidth, PlayState.playerY, PlayState.hitWidth, PlayState.standHeight, col * 16, (row + 1) * 16, 16, 16))
            {
                objectData[i * 4 + 0] = -1;
                // Invincibility turns every player contact in collideMove into a kill (outcome 6);
                // a held shield is parked in shieldStored instead of being used up, and
                // invulnerableTime becomes 10000.
                Player.invincible = true;
                if(Player.shielded)
                {
                    Player.shieldStored = true;
                    Player.shielded = false;
                }
                Player.invulnerableTime = 10000;
                addEffect(1, (col * 16 << 8) + 8, (row + 1) * 16 << 8);
                AppState.refreshTiles(col, row, row + 1);
            }
            break;

        case 29:
        {
            int speed = (objectParams[param + 9] & 0xff) * 100 << 8;
            int targetX;
            int targetY;
            if(objectParams[param + 8] == 0)
            {
                targetX = (objectParams[param + 6] & 0xff) * 16 << 8;
                targetY = (objectParams[param + 7] & 0xff) * 16 << 8;
            } else
            {
                targetX = (objectParams[param + 4] & 0xff) * 16 << 8;
                targetY = (objectParams[param + 5] & 0xff) * 16 << 8;
            }
            int pos[] = readPointAt(param, col, row);
            int step[] = computeStep(pos[0] << 8, pos[1] << 8, targetX << 8, targetY << 8, speed);
            step[0] = step[0] >> 8;
            step[1] = step[1] >> 8;
            pos[0] += step[0] * PlayState.physicsScale >> 10;
            pos[1] += step[1] * PlayState.physicsScale >> 10;
            pos[1] += (cos((int)(AppState.gameTime % 360L)) >> 7) * PlayState.physicsScale >> 10;
            if(pos[1] < 0)
            {
                pos[1] = 0;
            }
            if(pos[0] < 0)
            {
                pos[0] = 0;
            }
            if(pos[1] > 32512)
            {
                pos[1] = 32512;
                objectParams[param + 6] = (byte)PlayState.tileX;
                objectParams[param + 7] = (byte)(PlayState.tileY - PlayState.standHeight / 16);
            }
            // Byte 12 counts up once the player was touched at the target, and byte 10 widens the
            // box by that many px for the burst test. At byte 11 the flyer bursts: effect, falling
            // enemy and projectile cleared, whether or not collideMove reports contact.
            if(objectParams[param + 12] > 0)
            {
                int burst[] = new int[2];
                burst[0] = pos[0] - (objectParams[param + 10] << 8);
                burst[1] = pos[1];
                if(objectParams[param + 12] == objectParams[param + 11])
                {
                    if(collideMove(burst, type, i, 30 + objectParams[param + 10] * 2, 35 + objectParams[param + 10] * 2))
                    {
                        spawnEffectOnEnemy(type, 5, pos[0], pos[1]);
                        spawnEnemy(pos[0], pos[1], type, i);
                        projectileX = -1;
                        break;
                    }
                    spawnEffectOnEnemy(type, 5, pos[0], pos[1]);
                    spawnEnemy(pos[0], pos[1], type, i);
                    projectileX = -1;
                    break;
                }
                objectParams[param + 12] = (byte)((objectParams[param + 12] & 0xff) + 1);
            } else
            if(Math.abs(pos[0] - targetX) <= speed >> 8 && Math.abs(pos[1] - targetY) <= speed >> 8)
            {
                // At the target, a player inside the enlarged box starts the count; otherwise the
                // count is cleared and the flyer retargets onto the player's current tile.
                if(overlaps((pos[0] >> 8) - objectParams[param + 10], (pos[1] >> 8) + objectParams[param + 10], 30 + objectParams[param + 10] * 2, 35 + objectParams[param + 10] * 2, PlayState.worldX - PlayState.halfWidth, PlayState.playerY, PlayState.hitWidth, PlayState.standHeight))
                {
                    objectParams[param + 12] = (byte)((objectParams[param + 12] & 0xff) + 1);
                } else
                {
                    objectParams[param + 12] = 0;
                    objectParams[param + 8] = (byte)((objectParams[param + 8] + 1) % 2);
                    objectParams[param + 6] = (byte)PlayState.tileX;
                    objectParams[param + 7] = (byte)(PlayState.tileY - PlayState.standHeight / 16);
                }
            }
            if(collideMove(pos, type, i, 30, 35))
            {
                break;
            }
            writePosition(i, param, pos, highBits);
            break;
        }

        case 30:
            break;

        case 31:
            break;

        case 32:
            if(overlaps(PlayState.worldX - PlayState.halfWidth, PlayState.playerY, PlayState.hitWidth, PlayState.standHeight, col * 16, (row + 1) * 16, 16, 16))
            {
                objectData[i * 4 + 0] = -1;
                // 15000 adds about 14.6 displayed seconds, because updateTimer shifts timeLeft
                // right by 10.
                timeBonus += 15000;
                addScore(10, (col * 16 << 8) + 2048, (row + 1) * 16 << 8);
                addEffect(1, (col * 16 << 8) + 2048, (row + 1) * 16 << 8);
                AppState.refreshTiles(col, row - 1, row + 1);
            }
            break;

        case 33:
        {
            int top = row * 16 + 16;
            int x = (objectParams[param + 0] & 0xff) << 8 | objectParams[param + 1] & 0xff;
            x += (16 * col << 8);
            int px = x >> 8;
            // The goal is reached from above only: within half goalWidth of its x and within
            // goalHeight of its floor line, with the upper half of that band counting as on top.
            if(Math.abs(PlayState.worldX - px) <= goalWidth >> 1
                    && Math.abs(PlayState.playerY - top) <= goalHeight)
            {
                if(Math.abs(PlayState.playerY - top) >= goalHeight >> 1)
                {
                    // Landing on top in state 1, or in state 16 in characterType 1, finishes the level.
                    if(PlayState.worldX - (px + goalWidth) <= goalWidth + PlayState.halfWidth && (PlayState.gameState == 1
                            || PlayState.characterType == 1 && PlayState.gameState == 16))
                    {
                        PlayState.playerYFixed = top - goalHeight + 1 << 8;
                        PlayState.physicsState = 6;
                        PlayState.gameState = 2;
                        PlayState.velY = 0;
                        // physicsState 6 and gameState 2 fix the player on the goal's top before
                        // finishLevel runs.
                        PlayState.finishLevel();
                    }
                    PlayState.blockIndex = param;
                }
            } else
            {
                PlayState.blockIndex = -1;
                if(PlayState.physicsState == 4)
                {
                    PlayState.physicsState = 4;
                }
                PlayState.pushTimer = 0;
            }
            // As with the push block, the goal's x is split back into column and offset on every
            // update.
            objectData[i * 4 + 0] = (byte)((x >> 8) / 16);
            x -= (objectData[i * 4 + 0] & 0xff) * 16 << 8;
            objectParams[param + 0] = (byte)((x & 0xff00) >> 8);
            objectParams[param + 1] = (byte)(x & 0xff);
            break;
        }

        case 34:
            break;

        case 35:
        {
            int pos[] = readPointAt(param, col, row);
            // pos is rebuilt from the tile alone, so each chase step below starts from the tile's
            // left edge and overwrites the offset in bytes 0..1.
            pos[0] = col * 16 << 8;
            pos[1] = (row + 1) * 16 << 8;
            int triggered = objectParams[param + 4] & 0xff;
            int chaseCount = objectParams[param + 7] & 0xff;
            // Past 90 chase updates the chaser turns into a falling enemy and its record is
            // removed.
            if(chaseCount > 90)
            {
                spawnEnemy(pos[0], pos[1], type, i);
                break;
            }
            // enemyChasing is shared by all objects: any untriggered type 35 in the window clears
            // it, and types 2, 15 and 19 wait on it.
            if(triggered == 0)
            {
                enemyChasing = false;
            }
            if(enemyChasing)
            {
                // chaseTime drives the chase animation in drawObject. The first 50 updates only
                // count; from 51 the chaser moves 1000 (about 3.9 px) right of its tile, and from
                // 71 on 3000 (about 11.7 px).
                chaseTime += 50L;
                if(chaseCount < 50)
                {
                    chaseCount++;
                } else
                {
                    chaseCount++;
                    int step = 1000;
                    if(chaseCount > 70)
                    {
                        step = 3000;
                    }
                    pos[0] += step;
                }
                objectData[i * 4 + 0] = (byte)((pos[0] >> 8) / 16);
                pos[0] -= (objectData[i * 4 + 0] & 0xff) * 16 << 8;
                objectParams[param + 0] = (byte)((pos[0] & 0xff00) >> 8);
                objectParams[param + 1] = (byte)(pos[0] & 0xff);
                objectParams[param + 7] = (byte)chaseCount;
            } else
            if(overlapsX(PlayState.worldX - PlayState.halfWidth, PlayState.hitWidth, (pos[0] >> 8) - 64, 64))
            {
                // A player overlapping the 64 px just left of the chaser starts the chase, and
                // byte 4 = 1 stops this object from clearing the flag.
                enemyChasing = true;
                objectParams[param + 4] = 1;
                chaseTime = 0L;
            }
            break;
        }

        case 36:
        {
            int target;
            if(objectParams[param + 4] == 0)
            {
                target = (objectParams[param + 2] & 0xff) * 16 << 8;
            } else
            {
                target = (objectParams[param + 3] & 0xff) * 16 << 8;
            }
            int x = (objectParams[param + 0] & 0xff) << 8 | objectParams[param + 1] & 0xff;
            x += (16 * col << 8);
            // The speed is byte 6 * 100 in 8.8, signed toward the current target; tempPoint keeps
            // the position from before this update's move, so the grab test uses the old x.
            int speed = target - x >= 0 ? (objectParams[param + 6] & 0xff) * 100 : -((objectParams[param + 6] & 0xff) * 100);
            tempPoint[0] = x;
            tempPoint[1] = (row + 1) * 16 << 8;
            // State in byte 5. 0 waits at an end until the player is within 48 px either side. 1
            // walks and grabs the player on contact. 2 and 4 play animations, and drawObject ends
            // them by moving to 3 and 5. 3 holds until PlayState.cooldown runs out. 5 walks on and
            // becomes an enemy once its x is at or left of the target. Because 2 and 4 only
            // advance in drawObject, an undrawn object stays in them.
            switch(objectParams[param + 5])
            {
            case 0:
                // Waiting ends only at an end of the path with the player within 48 px on either
                // side; byte 4 then flips so the walk heads for the other end.
                if(objectParams[param + 5] == 0 && (speed > 0 && target - x <= 0 || speed < 0 && target - x >= 0)
                        && overlapsX(PlayState.worldX - PlayState.halfWidth, PlayState.hitWidth, (x >> 8) - 48, 96))
                {
                    objectParams[param + 5] = 1;
                    objectParams[param + 4] = (byte)((objectParams[param + 4] + 1) % 2);
                }
                break;

            case 1:
                x += speed * PlayState.physicsScale >> 10;
                if(speed > 0 && target - x <= 0 || speed < 0 && target - x >= 0)
                {
                    objectParams[param + 4] = (byte)((objectParams[param + 4] + 1) % 2);
                }
                if(objectParams[param + 5] == 1 && overlaps(PlayState.worldX - PlayState.halfWidth, PlayState.playerY, PlayState.hitWidth, PlayState.standHeight,
                        tempPoint[0] >> 8, tempPoint[1] >> 8, 18, 26))
                {
                    PlayState.gameState = 2;
                    PlayState.velY = 0;
                    PlayState.playerYFixed = tempPoint[1];
                    PlayState.playerY = tempPoint[1] >> 8;
                    objectParams[param + 5] = 2;
                    PlayState.cooldown = 20;
                    // While holding the player the object takes the player's x, and
                    // PlayState.cooldown 20 is the hold that state 3 waits out.
                    x = PlayState.worldX << 8;
                    animTime = 0L;
                }
                break;

            case 2:
                animTime += 50L;
                break;

            case 3:
                if(PlayState.cooldown <= 0)
                {
                    objectParams[param + 5] = 4;
                    x += speed * PlayState.physicsScale >> 10;
                    animTime = 0L;
                }
                break;

            case 4:
                animTime += 50L;
                break;

            case 5:
                if(target - x >= 0)
                {
                    // Reaching the target, with x at or left of it, removes the object and spawns
                    // an enemy at y 0; return skips the x write below, which would revive the
                    // removed record.
                    spawnEnemy(x, 0, type, i);
                    return;
                }
                x += speed * PlayState.physicsScale >> 10;
                break;
            }
            // All other states store x back, split into column and 8.8 offset.
            objectData[i * 4 + 0] = (byte)((x >> 8) / 16);
            x -= (objectData[i * 4 + 0] & 0xff) * 16 << 8;
            objectParams[param + 0] = (byte)((x & 0xff00) >> 8);
            objectParams[param + 1] = (byte)(x & 0xff);
            break;
        }

        default:
            break;
        }
    }

    /**
     * Resolves contact between an object box (box is its 8.8 bottom-left, width by height px) and both the
     * player and the projectile. Outcome codes: 0 none, 1 player hurt, 2 shot, 3 stomped, 4
     * bounced off type 19, 5 hit absorbed, 6 killed by invincibility. true tells the caller to
     * stop updating the object this frame. Codes 0, 4 and 5 return false.
     */
    private static boolean collideMove(int box[], int type, int index, int width, int height)
    {
        int outcome = 0;
        // Player contact is ignored in gameStates 6 and 17 and for a box at y 127 px (32512), the
        // lowest point of the flyers.
        if(overlaps(PlayState.worldX - PlayState.halfWidth, PlayState.playerY, PlayState.hitWidth, PlayState.standHeight, box[0] >> 8, box[1] >> 8, width, height)
                && PlayState.gameState != 6 && box[1] != 32512 && PlayState.gameState != 17)
        {
            // Stomp test: in PlayState.gameState 1, the player's bottom 15 px must meet the object's top
            // 15 px. A touch that fails this test hurts the player.
            if(PlayState.gameState == 1 && overlaps(PlayState.worldX - PlayState.halfWidth, PlayState.playerY, PlayState.hitWidth, 15, box[0] >> 8, (box[1] >> 8) - (height - 15), width, 15))
            {
                switch(type)
                {
                default:
                    // Outside type 19 a stomp kills only in characterType 0. Other characters treat it as a
                    // hit.
                    outcome = PlayState.characterType != 0 ? 1
                            : 3;
                    break;

                case 19:
                    // chargerParam must already name this charger's parameters; case 19 of
                    // updateObject sets it just before calling.
                    if(objectParams[chargerParam + 10] != 0)
                    {
                        if(!Player.shielded && Player.invulnerableTime <= 0)
                        {
                            outcome = 1;
                        } else
                        if(Player.shielded)
                        {
                            Player.invulnerableTime = 1500;
                            Player.shielded = false;
                            outcome = 4;
                        }
                    } else
                    {
                        jumpFlag = true;
                        outcome = 4;
                    }
                    break;
                }
            } else
            {
                outcome = 1;
            }
            // Invincibility overrides any player outcome, stomp or hit, with a kill.
            if(Player.invincible)
            {
                outcome = 6;
            }
        }
        // A projectile is stopped with an effect by types 19 and 20; against any other type it
        // shoots the object, replacing the player outcome.
        if(projectileX >= 0 && overlaps(projectileX >> 8, projectileY >> 8, shotWidth, shotHeight, box[0] >> 8, box[1] >> 8, width, height))
        {
            if(type == 19 || type == 20)
            {
                addEffect(1, projectileX, projectileY);
                projectileX = -1;
            } else
            {
                outcome = 2;
            }
        }
        // A hit on a shielded or invulnerable player is absorbed: a shield, if held, gives way to
        // 1500 of invulnerability, and outcome 5 leaves the object alive.
        if(outcome == 1 && (Player.shielded || Player.invulnerableTime > 0))
        {
            if(Player.shielded)
            {
                Player.invulnerableTime = 1500;
                Player.shielded = false;
            }
            outcome = 5;
        }
        if(outcome == 2 || outcome == 3 || outcome == 6)
        {
            PlayState.immune = true;
            // A kill within 3000 of the previous one raises bounceCount, and a longer gap resets
            // it. Example: three quick kills score 5, 10 and 25, and every further one 50.
            bounceCount = AppState.gameTime - lastBounceTime >= 3000L ? 0 : bounceCount + 1;
            lastBounceTime = AppState.gameTime;
            int points = bounceCount <= 2 ? bounceCount <= 1 ? bounceCount <= 0 ? 5 : 10 : 25 : 50;
            AppState.totalScoreBonuses++;
            // The score pop-up appears 16 px (4096) above the box bottom.
            addScore(points, box[0], box[1] - 4096);
        }
        switch(outcome)
        {
        case 2:
            spawnEffectOnEnemy(type, 5, box[0], box[1]);
            spawnEnemy(box[0], box[1], type, index);
            projectileX = -1;
            return true;

        case 1:
            PlayState.die(0);
            return true;

        case 3:
            spawnEnemy(box[0], box[1], type, index);
            // A stomp puts the player 1 px above the previous y before the jump.
            PlayState.playerY = PlayState.prevPlayerY - 1;
            PlayState.playerYFixed = PlayState.playerY << 8;
            PlayState.jump();
            return true;

        case 4:
            PlayState.jump();
            PlayState.velY += PlayState.velY >> 4;
            // Bouncing off a charger sets the player's y height + 1 px above the box bottom and
            // adds 1/16 to the jump; the charger stays, so false is returned.
            PlayState.playerYFixed = (box[1] >> 8) - height - 1 << 8;
            break;

        case 6:
            spawnEnemy(box[0], box[1], type, index);
            return true;

        case 5:
        default:
            return false;
        }
        return false;
    }

    /**
     * Centres the effect on the object's box. These sizes must match the width and height each type passes to
     * collideMove (for example 30 x 35 for 14 and 29). Unlisted types get 0 x 0, which puts the
     * effect on the box corner.
     */
    private static void spawnEffectOnEnemy(int type, int effect, int x, int y)
    {
        int width = 0;
        int height = 0;
        switch(type)
        {
        case 1:
        case 2:
            width = 18;
            height = 32;
            break;

        case 13:
            width = 17;
            height = 18;
            break;

        case 14:
        case 29:
            width = 30;
            height = 35;
            break;

        case 15:
            width = 29;
            height = 28;
            break;

        case 16:
            width = 43;
            height = 39;
            break;

        case 17:
            width = 25;
            height = 32;
            break;

        case 19:
            width = 31;
            height = 31;
            break;

        default:
            break;
        }
        // Example: type 16 at (x, y) puts the effect at x + 21 px and y - 19 px, since 43 / 2 and
        // 39 / 2 round down.
        addEffect(effect, x + (width / 2 << 8), y - (height / 2 << 8));
    }

    private static boolean overlaps(int x1, int y1, int w1, int h1, int x2, int y2, int w2, int h2)
    {
        // Boxes are given by left x and bottom y and reach up by their height, and touching edges
        // count as overlap. Example: with matching y, a box at x 0 width 10 overlaps one at x 10
        // but not one at x 11.
        if(x1 + w1 >= x2 && x2 + w2 >= x1 && y1 >= y2 - h2 && y2 >= y1 - h1)
        {
            return true;
        }
        return false;
    }

    private static boolean overlapsX(int x1, int w1, int x2, int w2)
    {
        // The same inclusive test on x alone, for callers that don't care about height.
        if(x1 + w1 >= x2 && x2 + w2 >= x1)
        {
            return true;
        }
        return false;
    }

    /**
     * Bytes 2 and 3 hold the two end columns in either order. Returns true when the block's right
     * edge would pass the right end column or its column would fall left of the left end. Example:
     * right end 10 with blockWidth 32 allows x up to 144 px.
     */
    private static boolean isOutsideTile(int param, int x)
    {
        // Comparing the two bytes makes the larger one the right end, so the order stored in the
        // level doesn't matter.
        if((objectParams[param + 2] & 0xff) > (objectParams[param + 3] & 0xff))
        {
            if(x >> 8 > (objectParams[param + 2] & 0xff) * 16 - blockWidth + 16)
            {
                return true;
            }
            // x / 16 >> 8 is the block's column, which may not lie left of the left end column.
            if(x / 16 >> 8 < (objectParams[param + 3] & 0xff))
            {
                return true;
            }
        } else
        {
            if(x >> 8 > (objectParams[param + 3] & 0xff) * 16 - blockWidth + 16)
            {
                return true;
            }
            if(x / 16 >> 8 < (objectParams[param + 2] & 0xff))
            {
                return true;
            }
        }
        return false;
    }

    private static void drawObject(Graphics g, int i)
    {
        int col = objectData[i * 4 + 0] & 0xff;
        int packed = objectData[i * 4 + 1] & 0xff;
        int highBits = packed << 27 >>> 27;
        int row = packed >>> 5;
        int type = objectData[i * 4 + 2] & 0xff;
        int param = objectData[i * 4 + 3] & 0xff | highBits << 8;
        // screenX and screenY place a tile-anchored object by its left edge and the bottom of its
        // tile, moved by the camera and view offsets.
        int screenX = col * 16 - AppState.scrollX + AppState.viewX;
        int screenY = (row + 1) * 16 + AppState.viewY;
        switch(type)
        {
        case 0:
        case 10:
        case 11:
        {
            int ox = (objectParams[param + 0] & 0xff) << 8 | objectParams[param + 1] & 0xff;
            int oy = (objectParams[param + 2] & 0xff) << 8 | objectParams[param + 3] & 0xff;
            // Platforms use their own offset position rather than screenX and screenY, because
            // they move within and between tiles.
            platformSprites.drawFrame(g, 0, (ox + (col * 16 << 8) >> 8) - AppState.scrollX + AppState.viewX, (oy + (row * 16 << 8) >> 8) + AppState.viewY, 0);
            return;
        }

        case 1:
            enemySprites.draw(g, 7, AppState.gameTime, screenX, screenY, 0);
            return;

        case 2:
        {
            // Facing right flips the sprite and shifts it 18 px, the walker's width, so the
            // drawing stays over its box.
            int shift = 0;
            int x = ((objectParams[param + 0] & 0xff) << 8 | objectParams[param + 1] & 0xff) + (col * 16 << 8);
            int y = (row + 1) * 16;
            int target;
            if(objectParams[param + 4] == 0)
            {
                target = (objectParams[param + 2] & 0xff) * 16 << 8;
            } else
            {
                target = (objectParams[param + 3] & 0xff) * 16 << 8;
            }
            int flip;
            if(target > x)
            {
                flip = 1;
                shift = -18;
            } else
            {
                flip = 0;
            }
            enemySprites.draw(g, 8, AppState.gameTime, (x >> 8) - AppState.scrollX - shift + AppState.viewX, y + AppState.viewY, flip);
            return;
        }

        case 3:
            // Coins look different in characterType 0 and 1; other character types draw none.
            if(PlayState.characterType == 0)
            {
                powerupSprites.draw(g, 4, AppState.gameTime, screenX, screenY, 0);
                return;
            }
            if(PlayState.characterType == 1)
            {
                powerupSprites.draw(g, 5, AppState.gameTime, screenX, screenY, 0);
            }
            return;

        case 4:
            if(PlayState.characterType == 1)
            {
                powerupSprites.draw(g, 16, AppState.gameTime, screenX, screenY, 0);
                return;
            }
            // Types 4 and 5 are placed with scrollTileX and scrollOffset instead of the camera,
            // and without viewY. They are the types drawVisibleObjects handles.
            powerupSprites.drawFrame(g, 10, (col - AppState.scrollTileX) * 16 + scrollOffset, row * 16, 0);
            return;

        case 5:
            // characterType 2 draws keys with frame 89, every other character type with frame 2.
            if(PlayState.characterType == 2)
            {
                powerupSprites.drawFrame(g, 89, (col - AppState.scrollTileX) * 16 + scrollOffset, row * 16, 0);
                return;
            }
            powerupSprites.drawFrame(g, 2, (col - AppState.scrollTileX) * 16 + scrollOffset, row * 16, 0);
            return;

        case 6:
            powerupSprites.draw(g, 7, AppState.gameTime, screenX, screenY, 0);
            return;

        case 7:
        {
            int x = ((objectParams[param + 0] & 0xff) << 8 | objectParams[param + 1] & 0xff) + (col * 16 << 8);
            // The block is drawn with its bottom on the row's floor line, frame 10 being the size
            // loadCollisionSizes took.
            powerupSprites.drawFrame(g, 10, (x >> 8) - AppState.scrollX + AppState.viewX, (row + 1) * 16 - powerupSprites.frameHeight(10) + AppState.viewY, 0);
            return;
        }

        case 8:
            if(PlayState.characterType == 1)
            {
                powerupSprites.draw(g, 15, AppState.gameTime, screenX, screenY, 0);
                return;
            }
            powerupSprites.draw(g, 3, AppState.gameTime, screenX, screenY, 0);
            return;

        case 13:
        {
            int offset = objectParams[param + 0] & 0xff;
            int height = objectParams[param + 1] & 0xff;
            long frameTime = 0L;
            int wait = objectParams[param + 4] & 0xff;
            int delay = objectParams[param + 5] & 0xff;
            // In the last 5 counts before firing the wind-up animation runs at frameTime (5 -
            // (delay - wait)) * 100. Example: delay 20 and wait 17 give 200.
            if(delay - wait < 5)
            {
                frameTime = (5 - (delay - wait)) * 100;
            } else
            if(delay <= wait)
            {
                frameTime = 0L;
            }
            if(height != 0)
            {
                enemySprites.draw(g, 10, AppState.gameTime, col * 16 + offset - AppState.scrollX + AppState.viewX, (row + 1) * 16 - height, 0);
            }
            enemySprites.drawAnimation(g, 9, frameTime, screenX, screenY, 0, false);
            return;
        }

        case 14:
        {
            int pos[] = readPointAt(param, col, row);
            int shift = 0;
            int flip;
            // The flyer faces left when its target column, plus halfWidth and 30 px, is left of
            // it; otherwise it is flipped and shifted by its 30 px width.
            if((objectParams[param + 6] & 0xff) * 16 + PlayState.halfWidth + 30 < pos[0] >> 8)
            {
                flip = 0;
            } else
            {
                flip = 1;
                shift = 30;
            }
            enemySprites.draw(g, 15, AppState.gameTime, (pos[0] >> 8) - AppState.scrollX + shift + AppState.viewX, (pos[1] >> 8) + AppState.viewY, flip);
            return;
        }

        case 15:
        {
            int pos[] = readPointAt(param, col, row);
            int shift = 0;
            int target;
            if(objectParams[param + 8] == 0)
            {
                target = (objectParams[param + 6] & 0xff) * 16 << 8;
            } else
            {
                target = (objectParams[param + 4] & 0xff) * 16 << 8;
            }
            int flip;
            if(target < pos[0])
            {
                flip = 0;
            } else
            {
                shift = 29;
                flip = 1;
            }
            hazardSprites.draw(g, 0, AppState.gameTime, (pos[0] >> 8) - AppState.scrollX + shift + AppState.viewX, (pos[1] >> 8) + AppState.viewY, flip);
            return;
        }

        case 16:
        {
            int pos[] = readPointAt(param, col, row);
            byte vel = objectParams[param + 4];
            long frameTime = AppState.gameTime;
            Math.abs(pos[0] >> 8);
            int wait = objectParams[param + 5] & 0xff;
            boolean loop = false;
            int frame;
            // While waiting on the ground frame 2 loops; in the air frame 2 shows a positive
            // velocity and frame 3 a negative, rising one.
            if(wait > 0)
            {
                frame = 2;
                loop = true;
                frameTime = AppState.gameTime;
            } else
            {
                frame = vel > 0 ? 2 : 3;
            }
            g.setColor(-3355444);
            hazardSprites.drawAnimation(g, frame, frameTime, (pos[0] >> 8) - AppState.scrollX + AppState.viewX, (pos[1] >> 8) + AppState.viewY, 0, loop);
            return;
        }

        case 17:
        {
            int reach = objectParams[param + 0] & 0xff;
            int height = objectParams[param + 1] & 0xff;
            int dir = objectParams[param + 3] & 0xff;
            int wait = objectParams[param + 4] & 0xff;
            int delay = objectParams[param + 5] & 0xff;
            int frame = 5;
            long frameTime;
            // Frame 17 shows while a shot is out and has no reach yet or is 25 px or more out,
            // timed from lastShotTime minus 1000; a shorter shot plays frame 5, no shot frame 3,
            // and the last 5 counts before firing play the wind-up.
            if(height != 0)
            {
                if(reach <= 0 || reach >= 25)
                {
                    frame = 17;
                    frameTime = 0L;
                } else
                {
                    frameTime = AppState.gameTime;
                }
            } else
            {
                frame = 3;
                frameTime = AppState.gameTime;
            }
            if(delay - wait < 5)
            {
                frame = 5;
                frameTime = (5 - (delay - wait)) * 100;
            } else
            if(frame == 17)
            {
                frameTime = -1000L + (AppState.gameTime - lastShotTime);
            }
            if(dir < 3)
            {
                if(reach != 0)
                {
                    powerupSprites.draw(g, 11, AppState.gameTime, col * 16 - reach - AppState.scrollX + AppState.viewX,
                            (row + 1) * 16 - height + AppState.viewY + (shotHeight << 1), 0);
                }
                // The shot sprite sits shotHeight * 2 lower for left shots and shotHeight / 2 for
                // right ones; only the left-facing branch clears lastShotTime when the animation
                // ends.
                if(enemySprites.drawAnimation(g, frame, frameTime, screenX, screenY, 0, false) == -1)
                {
                    lastShotTime = 0L;
                }
            } else
            {
                if(reach != 0)
                {
                    powerupSprites.draw(g, 11, AppState.gameTime, col * 16 + reach - AppState.scrollX + AppState.viewX,
                            (row + 1) * 16 - height + AppState.viewY + shotHeight / 2, 0);
                }
                enemySprites.drawAnimation(g, frame, frameTime, screenX, screenY, 1, false);
            }
            return;
        }

        case 19:
        {
            int pos[] = readPointAt(param, col, row);
            int shift = 0;
            // Frame 2 shows a charging charger and frame 0 a calm one; the 16 px drop matches the
            // box collideMove tests.
            int frame = objectParams[param + 10] == 0 ? 0 : 2;
            int target;
            if(objectParams[param + 8] == 0)
            {
                target = (objectParams[param + 6] & 0xff) * 16 << 8;
            } else
            {
                target = (objectParams[param + 4] & 0xff) * 16 << 8;
            }
            int flip;
            if(target < pos[0])
            {
                flip = 0;
            } else
            {
                shift = 31;
                flip = 1;
            }
            pos[1] += 4096;
            enemySprites.draw(g, frame, AppState.gameTime, (pos[0] >> 8) - AppState.scrollX + shift + AppState.viewX, (pos[1] >> 8) + AppState.viewY, flip);
            return;
        }

        case 21:
        {
            int pos[] = readPointAt(param, col, row);
            int limit = (objectParams[param + 7] & 0xff) * 2;
            // remaining is the number of standing updates left before the fall; under 4, crumble
            // frame 3 plays, timed partly from byte 8.
            int remaining = (limit - objectParams[param + 6]) & 0xff;
            int frame = 1;
            long frameTime = AppState.gameTime;
            if((objectParams[param + 6] & 0xff) > 0)
            {
                frame = 2;
            }
            if(remaining < 4)
            {
                frame = 3;
                frameTime = (4 - remaining + objectParams[param + 8]) * 25;
            }
            if(row == 0)
            {
                return;
            }
            platformSprites.drawAnimation(g, frame, frameTime, (pos[0] >> 8) - AppState.scrollX + AppState.viewX, (pos[1] >> 8) + AppState.viewY, 0, true);
            return;
        }

        case 23:
        {
            int pos[] = readPointAt(param, col, row);
            long frameTime = slowTimer;
            pos[1] = row * 16 << 8;
            powerupSprites.drawAnimation(g, 1, frameTime, (pos[0] >> 8) - AppState.scrollX + AppState.viewX, (pos[1] >> 8) + 16 + AppState.viewY, 0, false);
            // The bonus flash runs for 550 of time after the trigger, with a second flash starting
            // 150 later.
            if(AppState.bonusStartTime != 0L && AppState.currentTime - AppState.bonusStartTime < 550L)
            {
                AppState.drawBonusFlash(g, 0, AppState.currentTime, 0, AppState.bonusStartTime, (pos[0] >> 8) - AppState.scrollX + AppState.viewX, (pos[1] >> 8) - 16 + AppState.viewY);
                if(AppState.currentTime - AppState.bonusStartTime > 150L)
                {
                    AppState.drawBonusFlash(g, 1, AppState.currentTime - 150L, -10, AppState.bonusStartTime, (pos[0] >> 8) - AppState.scrollX + AppState.viewX,
                            (pos[1] >> 8) - 16 + AppState.viewY);
                }
            }
            return;
        }

        case 24:
            return;

        case 29:
        {
            int pos[] = readPointAt(param, col, row);
            int shift = 0;
            int flip;
            if((objectParams[param + 6] & 0xff) * 16 + PlayState.halfWidth + 30 < pos[0] >> 8)
            {
                flip = 0;
            } else
            {
                flip = 1;
                shift = 30;
            }
            if(objectParams[param + 12] >= objectParams[param + 11] - 5)
            {
                enemySprites.draw(g, 16, AppState.gameTime, (pos[0] >> 8) - AppState.scrollX + shift + AppState.viewX, (pos[1] >> 8) + AppState.viewY, flip);
                return;
            }
            enemySprites.draw(g, 15, AppState.gameTime, (pos[0] >> 8) - AppState.scrollX + shift + AppState.viewX, (pos[1] >> 8) + AppState.viewY, flip);
            return;
        }

        case 30:
            return;

        case 31:
            return;

        case 32:
            powerupSprites.draw(g, 8, AppState.gameTime, screenX, screenY, 0);
            return;

        case 33:
        {
            // World 5 shows frame 14 while Player.stateTime is under 4000, and frame 12 otherwise.
            if(AppState.worldIndex == 5 && Player.stateTime < 4000)
            {
                powerupSprites.draw(g, 14, AppState.gameTime, screenX, screenY, 0);
            } else
            {
                powerupSprites.draw(g, 12, AppState.gameTime, screenX, screenY, 0);
            }
            // Frame 13 is left out on the drawPass redraw.
            if(!drawBackPass)
            {
                powerupSprites.draw(g, 13, AppState.gameTime, screenX, screenY, 0);
            }
            return;
        }

        case 34:
            // Byte 0 holds the arrow's direction code, turned into a frame by arrowFrame.
            arrowSprites.draw(g, arrowFrame(objectParams[param + 0]), AppState.gameTime, screenX, screenY, 0);
            return;

        case 35:
        {
            int pos[] = readPointAt(param, col, row);
            int frame = 6;
            boolean loop = true;
            long frameTime = AppState.gameTime;
            if(enemyChasing)
            {
                frame = 8;
                loop = false;
                frameTime = chaseTime;
            }
            hazardSprites.drawAnimation(g, frame, frameTime, (pos[0] >> 8) - AppState.scrollX + AppState.viewX, (pos[1] >> 8) + AppState.viewY, 0, loop);
            // The chaser stands on a platform frame drawn 16 px to its left.
            platformSprites.drawFrame(g, 0, (pos[0] >> 8) - AppState.scrollX + AppState.viewX - 16, (pos[1] >> 8) + AppState.viewY, 0);
            return;
        }

        case 36:
        {
            int shift = 0;
            int x = ((objectParams[param + 0] & 0xff) << 8 | objectParams[param + 1] & 0xff) + (col * 16 << 8);
            int y = (row + 1) * 16;
            int target;
            if(objectParams[param + 4] == 0)
            {
                target = (objectParams[param + 2] & 0xff) * 16 << 8;
            } else
            {
                target = (objectParams[param + 3] & 0xff) * 16 << 8;
            }
            int flip;
            if(target > x)
            {
                flip = 1;
                shift = -18;
            } else
            {
                flip = 0;
            }
            int drawX = (x >> 8) - AppState.scrollX - shift + AppState.viewX;
            // Byte 5 picks the sprite: frame 1 waiting, frame 2 walking in states 1 and 5,
            // animations 3 and 5 timed by animTime in states 2 and 4, and in state 3 a looping
            // frame 4 with an arrow on each side of the tile.
            if(objectParams[param + 5] != 1)
            {
                if(objectParams[param + 5] == 0)
                {
                    hazardSprites.draw(g, 1, AppState.gameTime, drawX, y + AppState.viewY, flip);
                    return;
                }
                if(objectParams[param + 5] == 2)
                {
                    if(hazardSprites.drawAnimation(g, 3, animTime, drawX, y + AppState.viewY, flip, false) == -1)
                    {
                        objectParams[param + 5] = 3;
                    }
                    return;
                }
                if(objectParams[param + 5] == 3)
                {
                    if(PlayState.facingLeft)
                    {
                        flip = 1;
                    }
                    hazardSprites.drawAnimation(g, 4, AppState.gameTime, drawX, y + AppState.viewY, flip, true);
                    int leftArrow = arrowFrame(4);
                    int rightArrow = arrowFrame(6);
                    arrowSprites.draw(g, leftArrow, AppState.gameTime, col * 16 - AppState.scrollX + AppState.viewX - 16, (row - 1) * 16 + AppState.viewY, 0);
                    arrowSprites.draw(g, rightArrow, AppState.gameTime, col * 16 - AppState.scrollX + AppState.viewX + 16, (row - 1) * 16 + AppState.viewY, 0);
                    return;
                }
                if(objectParams[param + 5] == 4)
                {
                    if(hazardSprites.drawAnimation(g, 5, animTime, drawX, y + AppState.viewY, flip, false) == -1)
                    {
                        objectParams[param + 5] = 5;
                    }
                    return;
                }
                if(objectParams[param + 5] != 5)
                {
                    return;
                }
            }
            hazardSprites.draw(g, 2, AppState.gameTime, drawX, y + AppState.viewY, flip);
            return;
        }

        default:
            return;
        }
    }

    /**
     * Maps a direction code to an arrowSprites frame; codes 0, 1, 7 and any other unlisted value
     * give frame 0.
     */
    private static int arrowFrame(int direction)
    {
        int frame;
        switch(direction)
        {
        case 2:
            frame = 7;
            break;

        case 3:
            frame = 11;
            break;

        case 4:
            frame = 14;
            break;

        case 5:
            frame = 6;
            break;

        case 6:
            frame = 8;
            break;

        case 8:
            frame = 9;
            break;

        case 9:
            frame = 10;
            break;

        default:
            frame = 0;
            break;
        }
        return frame;
    }

    private static void updateProjectile()
    {
        // projectileVelocity is a signed 8.8 distance per update, scaled by physicsScale like
        // other movement.
        tickCounter += 50;
        projectileX += projectileVelocity * PlayState.physicsScale >> 10;
        if(projectileY >> 8 > AppState.floorY || projectileX >> 8 > AppState.mapPixelWidth)
        {
            projectileX = -1;
        }
        // row is the tile row above the one holding the projectile's y, and only rows 1..7 are
        // checked against the map.
        int row = (projectileY >> 8) / 16 - 1;
        int col = (projectileX >> 8) / 16;
        if(row < 8 && row > 0)
        {
            byte tile = PlayState.tileAt(col, row);
            // The nested conditional gives 0 when the row changed while tileCounter > 0, 1 when
            // the column changed onto a tile of a different type, and -1 otherwise. Only 1 stops
            // the shot, so a solid tile (> 0) ends it on entering a new column whose tile differs
            // from the last one seen.
            if(tile > 0 && (row != lastTileRow && tileCounter > 0 ? 0 : col != lastTileCol && tile != lastTileType ? 1 : -1) == 1)
            {
                addEffect(1, projectileX, projectileY);
                projectileX = -1;
            }
            lastTileType = tile;
        }
        // The column and row are saved on every update, even outside the checked rows, so the next
        // update compares against this position.
        lastTileCol = col;
        lastTileRow = row;
    }

    private static void drawProjectile(Graphics g)
    {
        int flip = 0;
        if(PlayState.facingLeft)
        {
            flip = 1;
        }
        int frame;
        // characterType 0 uses frame 10 and characterType 1 frame 11, and the sprite flips while
        // the player faces left.
        if(PlayState.characterType == 0)
        {
            frame = 10;
        } else
        {
            // characterType 2 has no projectile sprite.
            if(PlayState.characterType != 1)
            {
                return;
            }
            frame = 11;
        }
        powerupSprites.draw(g, frame, AppState.gameTime, (projectileX >> 8) - AppState.scrollX + AppState.viewX, (projectileY >> 8) + AppState.viewY, flip);
    }

    // Mover record: [0] speed, [1] swing phase, [2] anchor column, [3] anchor row, [4] angle (16.16), [5] end row
    private static int[] readRecord(int param)
    {
        int rec[] = new int[6];
        // Bytes 0..3 and 7..10 are big-endian 32-bit values, so speed and angle can be negative or
        // exceed a byte.
        rec[0] = (objectParams[param + 0] & 0xff) << 24 | (objectParams[param + 1] & 0xff) << 16 | (objectParams[param + 2] & 0xff) << 8
                | objectParams[param + 3] & 0xff;
        rec[1] = objectParams[param + 4] & 0xff;
        rec[2] = objectParams[param + 5] & 0xff;
        rec[3] = objectParams[param + 6] & 0xff;
        rec[4] = (objectParams[param + 7] & 0xff) << 24 | (objectParams[param + 8] & 0xff) << 16 | (objectParams[param + 9] & 0xff) << 8
                | objectParams[param + 10] & 0xff;
        rec[5] = objectParams[param + 11] & 0xff;
        return rec;
    }

    private static void writeRecord(int rec[], int param)
    {
        objectParams[param + 0] = (byte)((rec[0] & 0xff000000) >> 24);
        objectParams[param + 1] = (byte)((rec[0] & 0xff0000) >> 16);
        objectParams[param + 2] = (byte)((rec[0] & 0xff00) >> 8);
        objectParams[param + 3] = (byte)(rec[0] & 0xff);
        objectParams[param + 4] = (byte)rec[1];
        objectParams[param + 5] = (byte)rec[2];
        objectParams[param + 6] = (byte)rec[3];
        objectParams[param + 7] = (byte)((rec[4] & 0xff000000) >> 24);
        objectParams[param + 8] = (byte)((rec[4] & 0xff0000) >> 16);
        objectParams[param + 9] = (byte)((rec[4] & 0xff00) >> 8);
        objectParams[param + 10] = (byte)(rec[4] & 0xff);
        objectParams[param + 11] = (byte)rec[5];
    }

    /**
     * Grabbing needs PlayState.gameState 0 or 1. Any other state clears releasedIndex for this mover,
     * which lifts its re-grab block.
     */
    private static void tryActivateMover(int param)
    {
        if(PlayState.gameState != 1 && PlayState.gameState != 0)
        {
            if(releasedIndex == param)
            {
                releasedIndex = -1;
            }
            return;
        }
        int rec[] = readRecord(param);
        // The rope's horizontal offset at the player's height is playerY * sin / cos. The cos entry
        // at exactly 90 degrees is 0, so that case uses worldX * sin >> 16 instead.
        int offset = rec[4] >> 16 == 90 ? PlayState.worldX * sin(rec[4] >> 16) >> 16
                : PlayState.playerY * sin(rec[4] >> 16) / cos(rec[4] >> 16);
        // Phases 1 and 2 swing left of the anchor, so the offset is mirrored for them.
        if(rec[1] == 1 || rec[1] == 2)
        {
            offset = -offset;
        }
        int ropeX = offset + rec[2] * 16;
        // The player's head must be above the end row, the feet below the anchor row, and worldX
        // within 16 px of the rope at that height.
        if(PlayState.playerY - PlayState.standHeight < rec[5] * 16 && PlayState.playerY > rec[3] * 16 && Math.abs(PlayState.worldX - ropeX) < 16
                && (releasedIndex != param || PlayState.gameState == 1))
        {
            ropeDistance = ((PlayState.playerYFixed << 8) - (rec[3] << 16)) / cos(rec[4] >> 16) << 16;
            // A player farther along the rope than its length, (end row - anchor row) * 16 px, is
            // not grabbed.
            if(ropeDistance >> 16 > (rec[5] - rec[3]) * 16)
            {
                return;
            }
            grabMover(param);
        }
    }

    private static void grabMover(int param)
    {
        int rec[] = readRecord(param);
        // The player's velX is taken off the swing speed, and a mover hanging still starts in
        // phase 1 when the player faces left, phase 3 otherwise.
        rec[0] -= PlayState.velX;
        if(rec[1] == 0)
        {
            rec[1] = PlayState.facingLeft ? 1 : 3;
        }
        grabbedIndex = param;
        ropeDistance = ((PlayState.playerYFixed << 8) - (rec[3] << 16)) / cos(rec[4] >> 16) << 16;
        // physicsState 5 and gameState 8 hand the player to updateMover, which releases the mover
        // as soon as gameState is no longer 8.
        PlayState.physicsState = 5;
        PlayState.gameState = 8;
        writeRecord(rec, param);
    }

    private static void updateMover(int param)
    {
        int rec[] = readRecord(param);
        // Leaving state 8 releases the mover, and releasedIndex stops an immediate re-grab.
        if(PlayState.gameState != 8)
        {
            releasedIndex = grabbedIndex;
            grabbedIndex = -1;
            return;
        }
        moverMode = rec[1];
        // ropeDistance >> 16 is the distance down the rope in px. sin and cos place the player
        // along it from the anchor in 16.16, and >> 8 converts that to the player's 8.8.
        int dx = sin(rec[4] >> 16) * (ropeDistance >> 16);
        int dy = cos(rec[4] >> 16) * (ropeDistance >> 16);
        if(rec[1] == 1 || rec[1] == 2)
        {
            dx = -dx;
        }
        // fx and fy are 16.16: the anchor tile's column and row times 16 px plus the rope vector.
        int fx = dx + (rec[2] << 16) * 16;
        int fy = dy + (rec[3] << 16) * 16;
        PlayState.worldXFixed = fx >> 8;
        PlayState.playerYFixed = fy >> 8;
        if(AppState.keyLeft)
        {
            // keyLeft pumps the swing in phases 1 and 4 and brakes it in 2 and 3; keyRight does
            // the reverse. Below speed 80000 and under 35 degrees (2293760 = 35 << 16) a pump adds
            // 24000 more. Speed is capped at 750000.
            if(rec[1] != 1 && rec[1] != 4)
            {
                if(rec[1] != 0)
                {
                    rec[0] -= 3000;
                    if(rec[0] < 0)
                    {
                        rec[0] = 0;
                    }
                }
            } else
            {
                rec[0] += 3000;
                if(rec[0] <= 80000 && rec[4] < 2293760)
                {
                    rec[0] += 24000;
                }
                if(rec[0] > 750000)
                {
                    rec[0] = 750000;
                }
            }
        } else
        if(AppState.keyRight)
        {
            if(rec[1] == 1 || rec[1] == 4)
            {
                rec[0] -= 3000;
                if(rec[0] < 0)
                {
                    rec[0] = 0;
                }
            } else
            if(rec[1] != 0)
            {
                rec[0] += 3000;
                if(rec[0] > 750000)
                {
                    rec[0] = 750000;
                }
            }
        }
        // Fire jumps off and releases, and releasedIndex keeps this mover from grabbing again
        // until tryActivateMover lifts the block.
        if(AppState.keyFire)
        {
            PlayState.jump();
            releasedIndex = grabbedIndex;
            grabbedIndex = -1;
        } else
        {
            boolean sliding;
            // keyDown slides 1 px (65536 in 16.16) down the rope per update at physicsScale 1024;
            // sliding past the end drops the player with velY 256.
            if(AppState.keyDown)
            {
                ropeDistance += 65536 * PlayState.physicsScale >> 10;
                if(ropeDistance >> 16 > (rec[5] - rec[3]) * 16)
                {
                    releasedIndex = grabbedIndex;
                    grabbedIndex = -1;
                    PlayState.gameState = 1;
                    PlayState.physicsState = 0;
                    PlayState.velY = 256;
                }
                sliding = true;
            } else
            {
                sliding = false;
            }
            PlayState.ropeSliding = sliding;
        }
        writeRecord(rec, param);
    }

    private static void stepMover(int param)
    {
        int rec[] = readRecord(param);
        // The phase in rec[1] drives a pendulum: 0 hangs still, 1 and 3 swing outward with speed
        // draining by 18000 plus 1/64 plus 100 per update, 2 and 4 swing back with speed growing
        // by 18000 less the same drag. Outward phases turn back when speed reaches 0, and return
        // phases cross into the opposite outward phase when the angle reaches 0.
        switch(rec[1])
        {
        case 0:
            // A held rope at rest is set swinging by a direction key: speed 60000 and angle
            // 327680, 5 degrees in 16.16.
            if(grabbedIndex == param)
            {
                if(AppState.keyRight)
                {
                    rec[1] = 3;
                    rec[0] = 60000;
                    rec[4] = 327680;
                    break;
                }
                if(AppState.keyLeft)
                {
                    rec[1] = 1;
                    rec[0] = 60000;
                    rec[4] = 327680;
                }
            }
            break;

        case 1:
            // Example: speed 60000 at 327680 moves the angle to 387680 and leaves 60000 - 18000 =
            // 42000, less 656 + 100, so 41244.
            rec[4] += rec[0];
            rec[0] -= 18000;
            rec[0] -= (rec[0] >> 6) + 100;
            if(rec[0] <= 0)
            {
                rec[0] = 0;
                rec[1] = 2;
                if(rec[4] < 0)
                {
                    rec[4] = -rec[4];
                }
            }
            break;

        case 2:
            rec[4] -= rec[0];
            rec[0] += 18000;
            rec[0] -= (rec[0] >> 6) + 100;
            if(rec[0] <= 0)
            {
                rec[0] = 0;
            }
            if(rec[4] <= 0)
            {
                rec[4] = -rec[4];
                rec[1] = 3;
            }
            break;

        case 3:
            rec[4] += rec[0];
            rec[0] -= 18000;
            rec[0] -= (rec[0] >> 6) + 100;
            if(rec[0] <= 0)
            {
                rec[0] = 0;
                rec[1] = 4;
                if(rec[4] < 0)
                {
                    rec[4] = -rec[4];
                }
            }
            break;

        case 4:
            rec[4] -= rec[0];
            rec[0] += 18000;
            rec[0] -= (rec[0] >> 6) + 100;
            if(rec[0] <= 0)
            {
                rec[0] = 0;
            }
            if(rec[4] <= 0)
            {
                rec[4] = -rec[4];
                rec[1] = 1;
            }
            break;

        default:
            break;
        }
        // A slow swing under 5 degrees settles back into phase 0 with speed and angle cleared.
        if(rec[1] != 0 && rec[0] < 5000 && Math.abs(rec[4]) < 327680)
        {
            rec[0] = 0;
            rec[4] = 0;
            rec[1] = 0;
        }
        // With no direction key held, extra drag of 1/64 plus 400 applies, and an outward swing
        // below speed 90000 stops at once so it starts its return.
        if(!AppState.keyLeft && !AppState.keyRight && rec[0] > 0)
        {
            rec[0] -= rec[0] >> 6;
            rec[0] -= 400;
            if(rec[0] < 90000 && (rec[1] == 3 || rec[1] == 1))
            {
                rec[0] = 0;
            }
        }
        // Beyond 70 degrees (4587520 in 16.16) speed loses an eighth per update, which limits how
        // high the swing goes.
        if(rec[4] > 4587520)
        {
            rec[0] -= rec[0] >> 3;
        }
        writeRecord(rec, param);
    }

    // Effects occupy 4 ints each: x, y, remaining time, type; the list ends at the first -1
    private static void updateEffects()
    {
        for(int i = 0; i < effectSlots.length; i += 4)
        {
            if(effectSlots[i + 0] == -1)
            {
                return;
            }
            // Lifetime counts down 50 per update, and an expired effect is replaced in its slot by
            // the last live one.
            effectSlots[i + 2] -= 50;
            if(effectSlots[i + 2] <= 0)
            {
                removeEffect(i);
            }
            // Type 8 wind streaks move 600, about 2.3 px, right per update with a sine wobble on
            // y; score pop-ups 10..14 rise 600 per update with a wobble on x.
            switch(effectSlots[i + 3])
            {
            case 8:
                effectSlots[i + 0] += 600;
                effectSlots[i + 1] += (sin(Math.abs((int)AppState.gameTime / 10 + i * 20) % 360) - 8192) >> 6;
                break;

            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
                effectSlots[i + 1] -= 600;
                effectSlots[i + 0] += (sin(Math.abs((int)Math.abs(AppState.gameTime) / 5) % 360) - 8192) >> 7;
                break;

            default:
                break;
            }
        }

    }

    public static void drawEffects(Graphics g)
    {
        for(int i = 0; i < effectSlots.length && effectSlots[i + 0] != -1; i += 4)
        {
            // A negative remaining time also ends drawing.
            if(effectSlots[i + 2] < 0)
            {
                return;
            }
            int x = (effectSlots[i + 0] >> 8) - AppState.scrollX + AppState.viewX;
            int y = (effectSlots[i + 1] >> 8) + AppState.viewY;
            // Types 0, 1 and 6 are drawn with last argument 1 and other sprite types with 0; score
            // types 10..14 show their point value as text.
            switch(effectSlots[i + 3])
            {
            case 0:
            case 1:
            case 6:
                effectSprites.draw(g, effectAnimation(), effectSlots[i + 2], x, y, 1);
                break;

            case 10:
                AppState.scoreFont.drawString(g, "5", x, y, 17);
                break;

            case 11:
                AppState.scoreFont.drawString(g, "10", x, y, 17);
                break;

            case 12:
                AppState.scoreFont.drawString(g, "25", x, y, 17);
                break;

            case 13:
                AppState.scoreFont.drawString(g, "50", x, y, 17);
                break;

            case 14:
                AppState.scoreFont.drawString(g, "200", x, y, 17);
                break;

            default:
                effectSprites.draw(g, effectAnimation(), effectSlots[i + 2], x, y, 0);
                break;
            }
        }

    }

    private static int effectAnimation()
    {
        return 1;
    }

    private static void removeEffect(int i)
    {
        // last defaults to the final slot and becomes the slot just before the first free one, the
        // last live effect. It is copied into slot i and then cleared, keeping live effects
        // contiguous from index 0.
        int last = effectSlots.length - 4;
        for(int j = 0; j < effectSlots.length; j += 4)
        {
            if(effectSlots[j] == -1)
            {
                last = j - 4;
                break;
            }
        }

        effectSlots[i + 0] = effectSlots[last + 0];
        effectSlots[i + 1] = effectSlots[last + 1];
        effectSlots[i + 2] = effectSlots[last + 2];
        effectSlots[i + 3] = effectSlots[last + 3];
        effectSlots[last + 3] = -1;
        effectSlots[last + 2] = -1;
        effectSlots[last + 1] = -1;
        effectSlots[last + 0] = -1;
    }

    public static void addEffect(int type, int x, int y)
    {
        int slot = 0;
        // With all 20 slots in use no -1 is found, so slot stays 0 and the first effect is
        // overwritten.
        for(int i = 0; i < effectSlots.length; i += 4)
        {
            if(effectSlots[i] == -1)
            {
                slot = i;
                break;
            }
        }

        int anim;
        switch(type)
        {
        case 0:
            anim = 0;
            break;

        case 1:
            anim = 1;
            break;

        case 2:
            anim = 2;
            break;

        case 3:
            anim = 4;
            break;

        case 4:
            anim = 3;
            break;

        default:
            anim = 1;
            break;
        }
        // Lifetime is the chosen animation's length times 10, counted down by 50 in updateEffects.
        effectSlots[slot + 2] = effectSprites.animLengths[anim] * 10;
        effectSlots[slot + 0] = x;
        effectSlots[slot + 1] = y;
        effectSlots[slot + 3] = type;
    }

    public static void updateTimer()
    {
        // timeLeft is levelDuration minus elapsed gameTime plus collected timeBonus.
        // The display divides by 1024, so 93000 shows as 90 s, or 1:30.
        timeLeft = levelDuration - (int)(AppState.gameTime - levelStartTime) + timeBonus;
        if(timeLeft >= 0)
        {
            // Example: levelDuration 93000, 30000 elapsed and a 15000 bonus leave 78000; >> 10
            // gives 76 s, shown as 1 minute and 16 seconds.
            secondsLeft = timeLeft >> 10;
            minutesLeft = 0;
            if(secondsLeft > 59)
            {
                minutesLeft = secondsLeft / 60;
                secondsLeft -= 60 * minutesLeft;
            }
            // In characterType 2, holding the level's required key count finishes the level.
            if(PlayState.characterType == 2 && AppState.keyCount == AppState.keysRequired[AppState.levelId])
            {
                PlayState.cooldown = 0;
                PlayState.finishLevel();
                return;
            }
        } else
        {
            // Below zero there is a grace period in which PlayState.cooldown is held at 40. It ends once
            // timeLeft >> 10 is under minTimeLeft (-3), i.e. timeLeft below -3072. Then characterType 2
            // finishes the level and other modes time out.
            if(timeLeft >> 10 < minTimeLeft)
            {
                if(PlayState.characterType == 2)
                {
                    PlayState.cooldown = 0;
                    PlayState.finishLevel();
                    return;
                }
                PlayState.die(3);
                return;
            }
            PlayState.cooldown = 40;
        }
    }

    // Scales the vector to length 1024 and returns its original length
    private static int normalize(int vector[])
    {
        long lengthSquared;
        // Halving both parts until the squared length is at most 6500000 keeps the length under
        // about 2550, so vector << 10 stays in int range; the length returned is of this halved
        // vector. Example: (3000, 4000) halves once to (1500, 2000), length 2500, giving (614,
        // 819).
        while((lengthSquared = (long)vector[0] * vector[0] + (long)vector[1] * vector[1]) > 6500000L)
        {
            vector[0] >>= 1;
            vector[1] >>= 1;
        }
        long length;
        // A zero vector, when the mover is already on its target, becomes (0, 0) instead of
        // dividing by zero.
        if((length = isqrt(lengthSquared)) == 0L)
        {
            vector[1] = 0;
            vector[0] = 0;
        } else
        {
            vector[0] = (vector[0] << 10) / (int)length;
            vector[1] = (vector[1] << 10) / (int)length;
        }
        return (int)length;
    }

    private static void addScore(int points, int x, int y)
    {
        // Only 5, 10, 25, 50 and 200 have pop-ups, but any points are added to both scores.
        switch(points)
        {
        case 5:
            addEffect(10, x, y);
            break;

        case 10:
            addEffect(11, x, y);
            break;

        case 25:
            addEffect(12, x, y);
            break;

        case 50:
            addEffect(13, x, y);
            break;

        case 200:
            addEffect(14, x, y);
            break;

        default:
            break;
        }
        Player.score += points;
        AppState.levelScore += points;
    }

    private static int[] computeStep(int x, int y, int targetX, int targetY, int speed)
    {
        int step[] = new int[2];
        // step is the direction normalized to length 1024, times speed, then >> 10, so its length
        // is about speed in the caller's units.
        step[0] = targetX - x;
        step[1] = targetY - y;
        normalize(step);
        step[0] *= speed;
        step[1] *= speed;
        if(step[0] != 0)
        {
            step[0] >>= 10;
        }
        if(step[1] != 0)
        {
            step[1] >>= 10;
        }
        // Never step past the target
        if(Math.abs(targetX - x) <= Math.abs(targetX - (x + step[0])))
        {
            step[0] = targetX - x;
        }
        if(Math.abs(targetY - y) <= Math.abs(targetY - (y + step[1])))
        {
            step[1] = targetY - y;
        }
        return step;
    }

    // Integer square root, bit by bit
    private static long isqrt(long value)
    {
        // Each round tries the next lower bit: trial is (2 * root + bit) * bit, the growth of root
        // squared when bit is added, and it is subtracted when it fits. The result is the floor of
        // the square root for values below 2^32. Example: 6250000 gives 2500.
        long root = 0L;
        long bit = 32768L;
        long shift = 15L;
        do
        {
            long s = shift--;
            long trial;
            if(value >= (trial = (root << 1) + bit << (int)s))
            {
                root += bit;
                value -= trial;
            }
        } while((bit >>= 1) > 0L);
        return root;
    }

    private static int sin(int angle)
    {
        int result = 0;
        try
        {
            int sign;
            int index;
            // Folds the angle into the table's 0..90 range by quadrant; sin is negative above 180,
            // where 360 - angle and angle - 180 mirror the two lower quadrants.
            if(angle > 270)
            {
                sign = -1;
                index = 360 - angle;
            } else
            if(angle > 180)
            {
                index = angle - 180;
                sign = -1;
            } else
            if(angle > 90)
            {
                index = 180 - angle;
                sign = 1;
            } else
            {
                sign = 1;
                index = angle;
            }
            result = sineTable[index];
            if(sign < 0)
            {
                result = -result;
            }
        }
        catch(Exception exception)
        {
            // Angles outside 0..360 give 0
        }
        return result;
    }

    private static int cos(int angle)
    {
        int sign;
        int index;
        // cos keeps its sign above 270 and flips it from 91 to 270; -(180 - angle) is angle - 180.
        // Callers must pass angles in 0..360, as the table covers indices 0..90 only.
        if(angle > 270)
        {
            sign = 1;
            index = 360 - angle;
        } else
        if(angle > 180)
        {
            index = -(180 - angle);
            sign = -1;
        } else
        if(angle > 90)
        {
            index = 180 - angle;
            sign = -1;
        } else
        {
            sign = 1;
            index = angle;
        }
        int result = cosineTable[index];
        if(sign < 0)
        {
            result = -result;
        }
        return result;
    }

    /**
     * Object records kept in column order by sortAndCull; column 255 marks a removed object.
     */
    public static byte[] objectData;
    /**
     * Per-object bytes reached through each record's 13-bit offset; their meaning depends on the
     * type, and sorting never moves them.
     */
    public static byte[] objectParams;
    /**
     * Inclusive bounds of the objects within 12 columns of PlayState.tileX, kept by sortAndCull;
     * firstIndex > lastIndex means none.
     */
    public static int firstIndex = 0;
    public static int lastIndex = 0;
    /**
     * Upper bound for the sort and the window moves in sortAndCull.
     */
    public static int objectCount;
    public static SpriteSheet enemySprites;
    public static SpriteSheet hazardSprites;
    public static SpriteSheet platformSprites;
    public static SpriteSheet effectSprites;
    public static SpriteSheet powerupSprites;
    public static SpriteSheet arrowSprites;
    /**
     * Set by findPlatformUnderPlayer on a hit and left unchanged otherwise.
     */
    public static int relativeY;
    public static int relativeX;
    /**
     * A pool of 10 falling or dying enemies with 8.8 positions; a slot is free while enemyX is
     * negative, so all start free.
     */
    public static int[] enemyX =
    {
        -1, -1, -1, -1, -1, -1, -1, -1, -1, -1
    };
    public static int[] enemyY = new int[10];
    public static int[] enemySpeed = new int[10];
    public static int[] enemyType = new int[10];
    /**
     * Animation time for type 23, advanced 50 per update of that object.
     */
    public static int slowTimer = 0;
    public static int[] enemyTimer = new int[10];
    public static boolean[] enemyDead = new boolean[10];
    /**
     * Time of the last type 17 shot, shared by every shooter.
     */
    public static long lastShotTime = 0L;
    /**
     * Shared animation time for the type 36 grab and release animations.
     */
    public static long animTime = 0L;
    public static long chaseTime = 0L;
    /**
     * Collision sizes filled in by loadCollisionSizes; they stay 0 until initSprites has run.
     */
    public static int blockHeight;
    public static int blockWidth;
    public static int playerOffsetY;
    public static int shotHeight;
    public static int shotWidth;
    public static int goalWidth;
    public static int goalHeight;
    public static long levelStartTime;
    public static int levelDuration = 93000;
    public static int minTimeLeft = -3;
    public static boolean flagSet = false;
    public static int timeLeft;
    public static int secondsLeft;
    public static int minutesLeft = 0;
    public static int timeBonus = 0;
    public static boolean keyFlag = false;
    public static int lives = 3;
    public static boolean pauseFlag = false;
    public static boolean dirtyFlag = false;
    /**
     * Set by collideMove when a calm charger is stomped, then read and cleared by case 19 of
     * updateObject.
     */
    public static boolean jumpFlag = false;
    /**
     * Parameter offset of the charger being collided, set by case 19 just before collideMove reads
     * it.
     */
    public static int chargerParam;
    /**
     * Projectile x in 8.8; -1 means no shot is out.
     */
    public static int projectileX = -1;
    public static int projectileY;
    public static int lastTileRow;
    public static int lastTileCol;
    public static int tileCounter;
    public static int projectileVelocity;
    public static int lastTileType;
    /**
     * Shared trigger set by type 35; waiting objects of types 2, 15 and 19 move only while it is
     * true.
     */
    public static boolean enemyChasing = false;
    public static Random random = new Random();
    public static int tickCounter = 0;
    /**
     * 20 effects of 4 ints each; the static block fills it with -1, leaving every slot free.
     */
    public static int[] effectSlots = new int[80];

    static
    {
        for(int i = 0; i < effectSlots.length; i++)
        {
            effectSlots[i] = -1;
        }
    }

    /**
     * Scratch point shared by cases 1, 2 and 36; its contents only hold within one case.
     */
    public static int[] tempPoint = new int[2];
    public static long lastBounceTime;
    public static int bounceCount;
    public static int scrollOffset;
    /**
     * True only during the drawObject calls made by drawPass.
     */
    public static boolean drawBackPass = false;
    /**
     * Parameter offset of the mover last let go, blocked from an immediate re-grab; -1 when none.
     */
    public static int releasedIndex = -1;
    /**
     * Distance down the held rope in 16.16 px.
     */
    public static int ropeDistance;
    /**
     * Parameter offset of the mover the player holds, or -1.
     */
    public static int grabbedIndex = -1;
    /**
     * Copy of the held mover's phase, set by updateMover.
     */
    public static int moverMode = 0;
    /**
     * 91 entries indexed by whole degrees 0..90; sin folds every other angle onto them.
     */
    public static final int[] sineTable = {0, 1144, 2287, 3430, 4572, 5712, 6850, 7987, 9121, 10252, 11380, 12505, 13626, 14742, 15855,
            16962, 18064, 19161, 20252, 21336, 22415, 23486, 24550, 25607, 26656, 27697, 28729, 29753, 30767, 31772,
            32768, 33754, 34729, 35693, 36647, 37590, 38521, 39441, 40348, 41243, 42126, 42995, 43852, 44695, 45525,
            46341, 47143, 47930, 48703, 49461, 50203, 50931, 51643, 52339, 53020, 53684, 54332, 54963, 55578, 56175,
            56756, 57319, 57865, 58393, 58903, 59396, 59870, 60326, 60764, 61183, 61584, 61966, 62328, 62672, 62997,
            63303, 63589, 63856, 64104, 64332, 64540, 64729, 64898, 65048, 65177, 65287, 65376, 65446, 65496, 65526,
            65536};
    /**
     * Indexed the same way for cos, which folds other angles onto 0..90.
     */
    public static final int[] cosineTable = {65536, 65526, 65496, 65446, 65376, 65287, 65177, 65048, 64898, 64729, 64540, 64332, 64104,
            63856, 63589, 63303, 62997, 62672, 62328, 61966, 61584, 61183, 60764, 60326, 59870, 59396, 58903, 58393,
            57865, 57319, 56756, 56175, 55578, 54963, 54332, 53684, 53020, 52339, 51643, 50931, 50203, 49461, 48703,
            47930, 47143, 46341, 45525, 44695, 43852, 42995, 42126, 41243, 40348, 39441, 38521, 37590, 36647, 35693,
            34729, 33754, 32768, 31772, 30767, 29753, 28729, 27697, 26656, 25607, 24550, 23486, 22415, 21336, 20252,
            19161, 18064, 16962, 15855, 14742, 13626, 12505, 11380, 10252, 9121, 7987, 6850, 5712, 4572, 3430, 2287,
            1144, 0};
}
