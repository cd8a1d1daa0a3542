/*
 * Holds the player's whole state in static fields and advances it one tick at a time: update reads
 * the tile under the feet, settles contact with ground, platforms and walls, applies key input,
 * then turns velocity into position and adds 50 to modeTimer. render maps gameState to an
 * animation mode of currentSheet, draws it at the scrolled position and stores the returned frame
 * in animFrame, which updatePhysics checks to end one-shot actions such as shots and jump
 * wind-ups. Positions are fixed point with 8 fraction bits, tiles are 16 px, the map is read as 8
 * rows and y grows downward. gameState picks the current action and physicsState the kind of
 * support. loadSheets has to run before render, because render dereferences currentSheet.
 */
package ui.reader;

import javax.microedition.lcdui.Graphics;

public final class PlayState {
/**
 * Skips the rejected-landing and wall-bounce rules in updateMotionState, and is cleared on every
 * tick spent in physicsState 1 or 4.
 */
public static boolean immune = false;
public static SpriteSheet currentSheet;
public static SpriteSheet lemSheet;
public static SpriteSheet chuckSheet;
public static byte characterType = 0;
/**
 * Both positions keep 8 fraction bits, so worldX and playerY are these values shifted right by 8
 * (5120 is 20 px).
 */
public static int worldXFixed;
public static int playerYFixed;
/**
 * Each tick a velocity moves the position by velocity * 744 >> 10 fixed units, so velX 1300 moves
 * 944 units, about 3.7 px.
 */
public static int physicsScale = 744;
public static boolean restartPending = false;
public static int worldX;
public static int playerY;
public static int tileX;
public static int tileY;
public static int currentTile;
public static int subTileY;
public static int prevWorldX;
public static int prevPlayerY;
public static int prevTileX;
/**
 * A value of 0 or less means no ground and 3 is a wall. Types above 3 other than 5 halve steering
 * and replace proportional friction with a fixed slowdown.
 */
public static byte groundType = 0;
public static byte prevGroundType = 0;
public static byte headTileType = 0;
/**
 * 0 is airborne, 1 and 4 standing, 2 on the platform in platformIndex, 3 on the block in
 * blockIndex; 6 falls back to 0 on the next tick.
 */
public static int physicsState = 1;
public static int prevPhysicsState = physicsState;
public static int gameState = 0;
public static boolean facingLeft = false;
public static boolean prevFacingLeft = false;
public static int velX = 0;
public static int velY = 0;
public static int gravity = 400;
public static int slowGravity = gravity / 8;
public static int airDragShift = 3;
public static int groundFrictionShift = 3;
public static int steerAccel = 200;
public static int maxSpeedX = 200;
public static int turnSpeedLimit = 1300;
public static int jumpVelY = 3700;
public static int jumpVelYHigh = 7400;
public static int runSteer = 600;
public static int maxSteer = 1500;
public static int steerStep = 200;
public static int brakeStep = 200;
public static int normalJumpVel = 3200;
public static int normalJumpVelHigh = normalJumpVel * 2;
public static int normalSteer = 500;
public static int normalMaxSteer = 1300;
public static int stepUnit = 65;
public static int scalePercent = 100;
/**
 * These are computed once at class load, so a later scalePercent change does not reach them; at
 * 100 they equal the normal values.
 */
public static int scaledJumpVel = normalJumpVel * scalePercent / 100;
public static int scaledJumpVelHigh = (normalJumpVelHigh * scalePercent) / 100;
public static int scaledSteer = normalSteer * scalePercent / 100;
public static int scaledMaxSteer = normalMaxSteer * scalePercent / 100;
public static int pushThreshold = 500;
public static int pushTimer = 0;
public static int renderMode;
public static int prevRenderMode;
public static int modeTimer;
public static int steerInput = 0;
public static boolean ropeSliding = false;
/**
 * Bounds steerInput in gameState 8, where render maps it to one of four frame times.
 */
public static int maxSteerInput = 400;
public static int platformIndex = -1;
public static int platformOffsetFixed;
public static int blockIndex = -1;
public static int trackOffset;
public static int scoreBonus = 0;
public static int livesLeft = 3;
public static int scoreA;
public static int ammo;
public static int startXFixed = 5120;
public static int bonusTimer;
public static int bonusCount;
public static long elapsedMs;
/**
 * countFilledCells reads it as groups of three cells per column.
 */
public static byte[] cellFlags = new byte[8 * 8];
public static long sinceShotMs = 0;
public static int hitWidth = 25;
/**
 * This is computed once from the initial 25, giving 12. Later hitWidth changes leave it
 * unchanged.
 */
public static int halfWidth = hitWidth >> 1;
public static int standHeight = 30;
public static int halfHeight = 15;
public static boolean landedFlag;
public static boolean slideFlag;
public static boolean landEvent;
public static boolean duckFlag = false;
public static int offsetY = 0;
public static int pauseTimer = 0;
public static boolean weaponUnlocked = false;
public static int cooldown = 0;
public static int sparkY;
public static byte[] bonusLevels = {1, 3, 5, 8, 11, 12, 14, 17};
public static boolean loopAnimation = true;
public static int animFrame = 0;
/**
 * Counts the ticks spent in the same physicsState and restarts at 0 on a change.
 */
public static int stateFrames;
public static boolean resumeFlag = false;
/**
 * Builds each sheet from its loaded data and then calls selectCharacter, which sets currentSheet.
 */
public static void loadSheets() {
String[] sheets = {"chuck.aej", "lem.aej", "rover.aej"};
ResourceManager.getInstance().loadAll(sheets);
// Sheets are built once and reused, and their raw data is released right after construction.
if (chuckSheet == null) {
chuckSheet = new SpriteSheet(ResourceManager.getInstance().getData("chuck.aej"), -1, false);
ResourceManager.getInstance().release("chuck.aej");
}
if (lemSheet == null) {
lemSheet = new SpriteSheet(ResourceManager.getInstance().getData("lem.aej"), -1, false);
ResourceManager.getInstance().release("lem.aej");
}
selectCharacter();
}
/**
 * Only the sheet of the current characterType is kept. Any other characterType drops both.
 */
public static void resetSheets() {
if (characterType != 1) {
lemSheet = null;
}
if (characterType != 0) {
chuckSheet = null;
}
AppState.releaseResources();
}
/**
* Whether AppState.levelId is one of bonusLevels (played with lem).
*/
private static boolean isBonusLevel() {
for (int i = 0; i < bonusLevels.length; i++) {
if (AppState.levelId == bonusLevels[i]) return true;
}
return false;
}
/**
* Picks the SpriteSheet and the character's values by isBonusLevel():
 * yes: characterType=1 (lem), with the scaled jump and steer values
 * no: characterType=0 (chuck), with the default values
 */
private static void selectCharacter() {
if (isBonusLevel()) {
characterType = 1;
currentSheet = lemSheet;
standHeight = 28;
hitWidth = 14;
jumpVelY = scaledJumpVel;
jumpVelYHigh = scaledJumpVelHigh;
runSteer = scaledSteer;
maxSteer = scaledMaxSteer;
} else {
characterType = 0;
currentSheet = chuckSheet;
standHeight = 30;
hitWidth = 19;
jumpVelY = normalJumpVel;
jumpVelYHigh = normalJumpVelHigh;
runSteer = normalSteer;
maxSteer = normalMaxSteer;
}
}
/**
 * A change of renderMode at the end resets modeTimer, which the sheet takes as the time into the
 * animation; facing left passes 1 to mirror the drawing.
 */
public static void render(Graphics g) {
switch(gameState) {
case 0:
renderMode = 1;
break;
case 1:
renderMode = 10;
modeTimer = 0;
break;
case 2:
// The 400 only lasts when mode 5 was already showing, because a switch into mode 5 is followed by
// the reset of modeTimer to 0.
if (Player.landingTimer != 0 && Player.landingTimer <= 350) {
renderMode = 5;
modeTimer = 400;
} else if (renderMode == 4)
renderMode = 4;
else if (renderMode == 3 && modeTimer >= (currentSheet.animLengths[3] * 20) - 50) {
renderMode = 4;
modeTimer = 0;
} else
renderMode = 3;
break;
case 4:
case 11:
// Both branches give the same result: the turn image (mode 2) is kept for 150 after a change of
// facing, then mode 5 loops.
if (Math.abs(velX) > 1000) {
if (renderMode == 2 && modeTimer < 150) {

// keep duck image
} else {
loopAnimation = true;
renderMode = 5;
}
} else if (renderMode == 2 && modeTimer < 150) {

} else {
loopAnimation = true;
renderMode = 5;
}
if (prevFacingLeft != facingLeft) {
renderMode = 2;
}
break;
case 6:
renderMode = 6;
loopAnimation = false;
break;
case 7:
renderMode = 9;
break;
case 8:
if (ropeSliding) {
renderMode = 8;
} else {
// Here modeTimer picks a fixed frame from the steerInput band and is mirrored when facing left. At
// steerInput 250 it is 360, or 240 facing left.
if (Math.abs(steerInput) < maxSteerInput / 4)
modeTimer = Player.speedLevel != 1 ? 60 * 4 : 60 * 2;
else if (Math.abs(steerInput) < maxSteerInput / 2)
modeTimer = 60 * 4;
else if (Math.abs(steerInput) < maxSteerInput - maxSteerInput / 4)
modeTimer = 60 * 6;
else
modeTimer = 60 * 8;
if (facingLeft) {
modeTimer = 60 * 10 - modeTimer;
}
renderMode = 7;
// Keeps the check below from resetting the chosen modeTimer to 0.
prevRenderMode = renderMode;
}
break;
case 9:
renderMode = 15;
loopAnimation = false;
break;
case 10:
loopAnimation = false;
renderMode = 12;
break;
case 12:
loopAnimation = false;
renderMode = 14;
break;
case 14:
renderMode = 17;
break;
case 15:
renderMode = 18;
loopAnimation = false;
break;
case 16:
renderMode = 20;
break;
case 18:
renderMode = 13;
loopAnimation = false;
break;
default:
break;
}
if (renderMode != prevRenderMode) {
prevRenderMode = renderMode;
modeTimer = 0;
}
prevFacingLeft = facingLeft;
if(facingLeft)
animFrame = currentSheet.drawAnimation(g, renderMode, modeTimer, worldX - AppState.scrollX + AppState.viewX, playerY + AppState.viewY + offsetY, 1,loopAnimation);
else
animFrame = currentSheet.drawAnimation(g, renderMode, modeTimer, worldX - AppState.scrollX + AppState.viewX, playerY + AppState.viewY + offsetY, 0,loopAnimation);
if (AppState.debugBox) {
AppState.drawDebugBox(g);
}
}
/**
 * A positive cooldown skips the tile refresh and the physics but still runs motion state, input
 * and the timer.
 */
public static void update() {
if (cooldown <= 0) updateTileInfo();
updateMotionState();
// During a pending restart on character type 0, input is ignored until x reaches 16384 (64 px). Then
// right is released and the player stands.
if (characterType == 0 && restartPending) {
if (worldXFixed >= 16384) {
AppState.keyRight = false;
gameState = 2;
restartPending = false;
}
} else
updateInput();
if (cooldown <= 0) updatePhysics();
advanceTimer();
// While pauseTimer drains by 50 per tick, slideFlag stays set and landEvent is held back;
// afterwards a pending landEvent becomes landedFlag.
if (pauseTimer > 0) {
pauseTimer -= 50;
} else {
slideFlag = false;
if (landEvent) {
landedFlag = true;
landEvent = false;
}
}
if (AppState.debugBox) {
AppState.setDebugBox(-halfWidth - 5, halfWidth + 1, 6, -standHeight + 18);
}
}
public static void advanceTimer() {
modeTimer += 50;
}
/**
 * Swimming or diving forces the airborne state and skips all contact and wall rules.
 */
private static void updateMotionState() {
if (Player.swimming || Player.diving) {
physicsState = 0;
return;
}
if (physicsState != prevPhysicsState) {
stateFrames = 0;
prevPhysicsState = physicsState;
} else {
stateFrames++;
}
switch(physicsState) {
case 0:
if (gameState == 1 || gameState == 16 || (gameState == 17 && !resumeFlag)) {
// Landing is only checked in the falling states, and only on the tick groundType becomes positive
// after being 0 or less.
if (groundType > 0 && prevGroundType <= 0) {
byte lowerType = 0;
// The row above the feet is read with a map-length bound.
if (tileY - 1 >= 0 && tileX + (tileY - 1) * AppState.mapWidth < AppState.tileMap.length) {
lowerType = AppState.tileTypes[AppState.tileMap[tileX + (tileY - 1) * AppState.mapWidth] & 0x7f];
if (prevGroundType == 1 && lowerType > 0) lowerType = 0;
else if (prevGroundType == 1) lowerType = 3;
}
// A type of 3 or more there rejects the landing unless immune, so the player keeps falling.
if (lowerType >= 3 && ! immune) {
} else {
// Falling below row 8 ends the run, except for character type 2. That type is lifted one tile (4096 =
// 16 px), put back on row 7 and scored instead.
if (tileY >= 8 && subTileY > 0 && velY > 0) {
if (characterType != 2) {
die(2);
break;
} else {
tileY = 7;
velY = 0;
playerYFixed -= 4096;
Player.score += 115000;
}
}
Player.airTime = 0;
physicsState = 1;
if (gameState == 17) {
velY = 0;
gameState = 6;
modeTimer = 0;
} else {
gameState = 2;
}
velY = 0;
// Snaps the feet to the top of the tile: at playerY 100, tileY is 6 and subTileY 4, giving playerY
// 96.
playerYFixed -= subTileY << 8;
playerY = playerYFixed >> 8;
tileY = playerY / 16;
subTileY = 0;
}
} else {
int platform;
// With no ground under the feet, a platform can catch the player. relativeY is taken as the new
// foot y in pixels.
if ((platform = ObjectManager.findPlatformUnderPlayer()) >= 0) {
platformIndex = platform;
platformOffsetFixed = ObjectManager.relativeX << 8;
physicsState = 2;
if (gameState == 17) {
velY = 0;
gameState = 6;
modeTimer = 0;
} else {
gameState = 2;
}
playerYFixed = ( ObjectManager.relativeY << 8);
playerY = playerYFixed >> 8;
velY = 0;
Player.airTime = 0;
}
}
}
break;
case 1:
case 4:
if((!Player.swimming || Player.diving) && playerY >= AppState.viewY + AppState.floorY){
die(2);
}
immune = false;
if(groundType <= 0) {
physicsState = 0;
gameState = 1;
}
// Only downward speed is cleared on the ground; a negative (upward) velY is kept.
if(velY > 0) velY = 0;
break;
case 2:
int platform;
if((platform = ObjectManager.findPlatformUnderPlayer()) < 0) {
physicsState = 1;
gameState = 2;
} else {
platformIndex = platform;
}
break;
case 3:
if(blockIndex < 0) {
physicsState = 0;
gameState = 1;
}
break;
case 6:
physicsState = 0;
gameState = 1;
break;
default:
break;
}
// Entering a wall tile from another column while not standing pushes the player back and reverses
// velX.
if(tileX != prevTileX && groundType == 3 && prevGroundType != 3) {
if( gameState != 2 ) {
if ( !immune ) {
// The player is put 1 px short of the crossed edge: moving right from column 4 into 5 gives x 79,
// and moving left from 5 into 4 gives x 81.
worldXFixed = (tileX > prevTileX ? prevTileX + 1 : prevTileX) * 16 << 8;
worldXFixed += (tileX > prevTileX ? -1 : 1) << 8;
worldX = worldXFixed >> 8;
tileX = worldX / 16;
velX = -velX;
groundType = 0;
}
}
}
}
/**
 * Rows outside 0..7 count as empty; tx is used as given, so it has to be a valid column.
 */
public static byte tileAt(int tx, int ty) {
if (ty < 0 || ty >= 8) return 0;
return AppState.tileTypes[AppState.tileMap[tx + ty * AppState.mapWidth] & 0x7f];
}
private static void updateTileInfo() {
prevWorldX = worldX;
prevPlayerY = playerY;
worldX = worldXFixed >> 8;
playerY = playerYFixed >> 8;
prevTileX = tileX;
tileX = worldX / 16;
tileY = playerY / 16;
subTileY = playerY % 16;
// Above the map the tile index is 0, and below row 7 row 7 is read.
currentTile = tileY < 0 ? 0 : AppState.tileMap[tileY < 8 ? (tileX + tileY * AppState.mapWidth) : (tileX + 7 * AppState.mapWidth)] & 0x7f;
prevGroundType = groundType;
groundType = AppState.tileTypes[currentTile];
// Only while rising is the head tile read; a foot tile of type 3 or more other than 5 counts as a
// head hit, and updatePhysics stops the rise on a value above 2.
if (PlayState.physicsState == 0 && gameState == 0) {
headTileType = tileAt(tileX, (playerY - standHeight) / 16);
if (groundType >= 3 && groundType != 5) {
headTileType = 3;
}
} else {
headTileType = 0;
}
}
public static void die(int type) {
if (gameState == 6) return;
weaponUnlocked = false;
duckFlag = false;
cooldown = 0;
// Effects appear at mid-body: standHeight << 7 is half the height in fixed units, 3840 (15 px) for
// a height of 30.
if (type == 1) {
ObjectManager.addEffect(3, worldXFixed, playerYFixed - (standHeight << 7));
} else if (type == 2) {
ObjectManager.addEffect(5, worldXFixed, playerYFixed - (standHeight << 7));
} else if (type == 3) {
ObjectManager.addEffect(0, worldXFixed, playerYFixed - (standHeight << 7));
}
switch(type) {
case 0:
case 1:
// Types 0 and 1 throw an airborne player upward with velX at least 800 in state 17. On the ground
// they enter state 6 with modeTimer 0.
if(physicsState == 0) {
velY = -jumpVelY;
if(velX < 800) velX = 800;
gameState = 17;
return;
}
modeTimer = 0;
gameState = 6;
break;
// resumeFlag stops landing in state 17, so the body keeps falling until updatePhysics restarts the
// run.
case 2:
case 3:
gameState = 17;
resumeFlag = true;
break;
}
}
public static void restartRun() {
resetFlags();
resumeFlag = false;
livesLeft--;
AppState.dirty = true;
velY = 0;
velX = 0;
tileX = 0;
tileY = 0;
physicsState = 1;
gameState = 2;
// startXFixed 5120 and playerYFixed 5120 both put the player at 20 px.
worldX = (worldXFixed = startXFixed) >> 8;
playerYFixed = 5120;
AppState.resetView();
AppState.resetMap();
velY = 0;
velX = 0;
tileY = 0;
physicsState = 1;
gameState = 2;
worldX = (worldXFixed = startXFixed) >> 8;
playerYFixed = 5120;
AppState.resetView();
AppState.resetObjects();
AppState.startTime = System.currentTimeMillis();
}
private static void updatePhysics() {
switch (gameState){
case 0:
if (velY >= 0) {
gameState = 1;
} else if (headTileType > 2) {
gameState = 1;
velY = 0;
}
// Falls through to case 1's falling.
case 1:
if (Player.swimming || Player.diving) {
} else if (tileY >= 8 && subTileY > 13 && velY > 0) {
die(2);
}
// Gravity is added after the fall check, so a death test sees last tick's velY.
velY += gravity;
break;
case 10:
if (animFrame == -1) {
gameState = 14;
animFrame = 0;
fireShot();
modeTimer = 0;
}
break;
case 12:
if (animFrame == -1) {
loopAnimation = true;
launchJump();
}
break;
case 13:
if (animFrame == -1) {
loopAnimation = true;
launchJump();
}
break;
case 14:
if (animFrame == -1) {
gameState = 2;
modeTimer = 0;
animFrame = 0;
}
break;
case 16:
if (tileY >= 7 && subTileY > 13 && velY > 0) {
die(2);
}
velY += slowGravity;
break;
// An airborne body restarts the run below row 11. Otherwise the restart waits for modeTimer to
// pass 3000, 60 ticks after it was last set to 0.
case 6:
case 17:
if (physicsState == 0) {
velY += gravity;
if (tileY > 11) {
restartRun();
}
} else {
if (modeTimer > 3000) {
restartRun();
}
}
break;
case 2:
if (groundType > 3 && groundType != 5) {

} else {
// On normal ground standing halves velX each tick; slippery types keep it.
velX -= velX >> 1;
}
if (physicsState == 2) {
// The shifts drop the fraction, so the offset on the platform only ever advances by whole pixels. At velX 300 the
// step is 217 units, which becomes 0.
platformOffsetFixed += ((((velX * physicsScale) >> 10) >> 8)) << 8;
}
break;
case 4:
// Walking adds steerAccel per tick until turnSpeedLimit (1300), with half the step on slippery
// types.
if (facingLeft) {
if (velX > -turnSpeedLimit) {
velX += (groundType <= 3 || groundType == 5) ? -steerAccel : -(steerAccel >> 1);
}
} else {
if (velX < turnSpeedLimit) {
velX += (groundType <= 3 || groundType == 5) ? steerAccel : steerAccel >> 1;
}
}
if (physicsState == 2) {
platformOffsetFixed += ((((velX * physicsScale) >> 10) >> 8)) << 8;
}
break;
case 7:
pushTimer += 16;
// pushTimer grows by 16, so movement starts after 32 updates.
if (pushTimer < pushThreshold) {
velX = 0;
} else {
if (facingLeft)
velX = -maxSpeedX;
else
velX = maxSpeedX;
}
break;
default:
break;
}
// Motion stops at the left edge, measured from halfWidth left of worldX.
if (facingLeft && worldX - halfWidth <= 0) velX = 0;
worldXFixed += ((velX * physicsScale) >> 10);
// The move is undone if the new column has a tile above 1 in the row above the feet and a solid
// tile in the foot row.
if((tileAt((worldXFixed >> 8) / 16, tileY - 1) > 1)
&& (tileAt((worldXFixed >> 8) / 16, tileY) > 0))
worldXFixed -= ((velX * physicsScale) >> 10);
// Slippery ground subtracts a fixed 14 and stops below 8; other ground sheds an eighth. Then 2
// more are taken toward zero: 1000 becomes 875, then 873.
velX = (groundType > 3 && groundType != 5) ? (Math.abs(velX) < 8 ? 0 : (velX > 0 ? velX - ((20 * physicsScale) >> 10) : velX + ((20 * physicsScale) >> 10))) : (velX - (velX >> groundFrictionShift));
velX = velX > 0 ? velX - 2 : velX < 0 ? velX + 2 : 0;
playerYFixed += (velY * physicsScale) >> 10;
// With gravity 400 and this drag of one eighth, falling speed settles where v = (v + 400) * 7 / 8,
// at 2800.
velY -= velY >> airDragShift;
// Keeps x between 0 and 10 px short of the map's right edge.
if(worldXFixed < 0) worldXFixed = 0;
if((worldXFixed >> 8) > (AppState.mapPixelWidth - 10)) worldXFixed = (AppState.mapPixelWidth - 10) << 8;
}
/**
 * Except for type 2, the jump waits for the state 12 animation to end; updatePhysics then calls
 * launchJump.
 */
public static void beginJump() {
if (characterType != 2) {
gameState = 12;
} else launchJump();
}
/**
 * duckFlag picks the high jump, and horizontal speed is raised to at least runSteer in the facing
 * direction: for character type 0, velY -3200 and velX 500.
 */
public static void jump() {
gameState = 0;
physicsState = 0;
velY = -(duckFlag ? jumpVelYHigh : jumpVelY);
if (Math.abs(velX) < runSteer) {
velX = facingLeft ? -runSteer : runSteer;
}
}
private static void launchJump() {
gameState = 0;
physicsState = 0;
velY = -(duckFlag ? jumpVelYHigh : jumpVelY);
if (Math.abs(velX) < runSteer) {
velX = facingLeft ? -runSteer : runSteer;
}
}
private static void updateInput() {
switch (gameState) {
case 0:
case 16:
case 1:
// A change of direction in the air halves velX. Steering adds steerStep while under maxSteer, so
// it can overshoot by one step: 1200 becomes 1400 against 1300.
if (AppState.keyRight||AppState.keyRightAlt) {
if (facingLeft) {
facingLeft = false;
velX /= 2;
}
if(velX < maxSteer) velX += steerStep;
if((Player.swimming || Player.diving) && (worldX + halfWidth >= AppState.scrollX + AppState.viewWidth)) {
velX = 0;
}
} else if (AppState.keyLeft) {
if(!facingLeft) {
facingLeft = true;
velX /= 2;
}
if(velX > -maxSteer) velX -= steerStep;
}
// With gravity 0, up and down steer vertically the same way walking steers sideways.
if(gravity == 0) {
if (AppState.keyUp) {
if(velY > -turnSpeedLimit) {

velY += (groundType <= 3 || groundType == 5) ? -steerAccel : -(steerAccel >> 1);
}
if (!Player.swimming && Player.diving) {
}
} else if (AppState.keyDown) {
if(velY < turnSpeedLimit) {
velY += (groundType <= 3 || groundType == 5) ? steerAccel : steerAccel >> 1;
}
if ((Player.swimming || Player.diving)) {
if (playerY + halfHeight >= AppState.viewY + AppState.floorY) {
velY = 0;
}
}
}
} else {
// Up with no direction key zeroes velX unless moveHeld, which instead keeps adding steerStep in
// the facing direction.
if (AppState.keyUp) {
if (!AppState.keyRight && !AppState.keyLeft) {
velX = AppState.moveHeld ? (facingLeft ? velX + -steerStep : velX + steerStep) : 0;
}
// While rising, up makes velY 200 more negative, so the rise is faster.
if (gameState == 0) {
velY -= brakeStep;
}
}
}
break;
case 2:
case 15:
// Direction keys start walking, fire starts a jump, and down, only without fire, crouches.
if (AppState.keyRight||AppState.keyRightAlt) {
if(facingLeft) facingLeft = false;
gameState = 4;
} else if (AppState.keyLeft) {
if(!facingLeft) facingLeft = true;
gameState = 4;
}
if (AppState.keyFire) {
beginJump();
} else if (AppState.keyDown) {
gameState = 9;
}
break;
case 4:
case 7:
if (AppState.keyRight||AppState.keyRightAlt) {
if(facingLeft) facingLeft = false;
} else if (AppState.keyLeft) {
if(!facingLeft) facingLeft = true;
} else {
gameState = 2;
}
// For types other than 2, beginJump then changes gameState to 12, so the player is marked airborne
// during the wind-up.
if (AppState.keyFire) {
gameState = 0;
physicsState = 0;
beginJump();
}
break;
case 8:
// Keys move steerInput by 50 within 0..400. Without keys it drifts toward the middle, offset by 50
// to the facing side: down 12 while above 150 (left) or 250 (right), otherwise up 6.
if (AppState.keyRight) {
if (steerInput < maxSteerInput) steerInput += 50;
} else if (AppState.keyLeft) {
if (steerInput > 0) steerInput -= 50;
} else if (facingLeft) {
if (steerInput > (maxSteerInput >> 1) - 50) steerInput -= 12;
else steerInput += 6;
} else {
if (steerInput > (maxSteerInput >> 1) + 50) steerInput -= 12;
else steerInput += 6;
}
break;
case 9:
// Crouching lowers the height to 20 while down is held; releasing stands at 30 in state 2.
standHeight = 20;
if (!AppState.keyDown) {
gameState = 2;
standHeight = 30;
}
// halfHeight is always half of standHeight.
halfHeight = standHeight >> 1;
break;
default:
break;
}
// Character type 1 needs weaponUnlocked. Character type 0 needs ammo and more than 1000 of sinceShotMs, which
// grows 50 per update and is reset by fireShot.
if (AppState.keyAction && (characterType == 1 && weaponUnlocked || characterType == 0 && ammo > 0 && sinceShotMs > 1000)) {
// On a rope the shot leaves at once, moved standHeight px down. On the ground the shot animation
// (10 or 12... see updatePhysics) fires only when it ends, and type 1 in the air enters the slow
// fall of state 16.
if (gameState == 8) {
fireShot();
ObjectManager.projectileY += standHeight<<8;
} else if (gameState == 2 || gameState == 4) {
if (characterType == 0) {
gameState = 10;
modeTimer = 0;
animFrame = 0;
}else if(characterType == 1) {
gameState = 15;
modeTimer = 0;
animFrame = 0;
}
} else if (characterType == 1 && (gameState == 0 || gameState == 1)) {
gameState = 16;
modeTimer = 0;
animFrame = 0;
}
} else {
// The delay only grows on ticks without a shot.
sinceShotMs += 50;
}
}
private static void fireShot() {
if (characterType == 0 ) --ammo;
sinceShotMs = 0;
AppState.dirty = true;
// The shot starts hitWidth px ahead of the player in the facing direction.
ObjectManager.projectileX = facingLeft ? worldXFixed - (hitWidth << 8) : worldXFixed + (hitWidth << 8);

// The shot starts 14 px above the feet for character type 1 and 7 px above otherwise. Its x speed of
// 2048 is 8 px per unit.
ObjectManager.projectileY = characterType == 1 ? playerYFixed - 3584  : playerYFixed - 1792;
ObjectManager.lastTileType = groundType;
ObjectManager.projectileVelocity = facingLeft ? -2048 : 2048;
}
public static int countFilledCells(int col) {
int cnt = 0;
// Column col covers cells col * 3 to col * 3 + 2, so col 2 reads cells 6, 7 and 8.
for (int row = 0; row < 3; row++) {
if (cellFlags[col * 3 + row] != 0) {
cnt++;
}
}
return cnt;
}
public static void finishLevel() {
// One tile below the feet plus 5 px: tileY 5 gives 101.
sparkY = (tileY + 1) * 16 + 5;
AppState.mode = 5;
AppState.debugBox = false;
gameState = 18;
modeTimer = 0;
}
public static void resetFlags() {
duckFlag = false;
weaponUnlocked = false;
slideFlag = false;
AppState.debugBox = false;
ObjectManager.projectileX = -1;
Player.shotActive = false;
cooldown = 0;
resumeFlag = false;
restartPending = false;
}
/**
 * Returns true only when a shot was fired back.
 */
public static boolean deflectShot(int sourceX) {
if (characterType != 1) {
return false;
}
// This only fires in state 15 while sourceX is still ahead in the facing direction.
if ((worldX < sourceX && !facingLeft || worldX > sourceX && facingLeft) && gameState == 15) {
fireShot();
return true;
}
return false;
}
}
