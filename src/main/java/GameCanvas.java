/*
 * Runs a small tank shooting game on one Canvas. The constructor loads every image while stepping
 * a loading counter that the logo canvas repaints, then globalInit builds fixed pools of shells,
 * ammo crates and effects, plus a bomber list. Each paint call both draws and advances the game:
 * it switches on the static screenState and, during play, steps the phase machine from level start
 * through aiming to level clear, explosion and game over. keyPressed and keyReleased only set
 * flags, menu indices and screen state, guarded by the keyDown latch, and updateTank turns the
 * aim, move and fire flags into cannon angle, tank position and launched shells. A game must be
 * started with createSprites, newGame, resetDifficulty and nextLevel in that order. Score, shots,
 * health, tank position, gunAngle and screenState are static, so other classes read and change the
 * same values.
 */
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Overrides the Canvas callbacks paint, keyPressed, keyReleased and hideNotify. The menus, help,
 * about, high-score and play screens are all drawn by this one canvas, chosen by screenState.
 */
public class GameCanvas extends Canvas {

    // =========================================================================
    //  SCREEN IDENTIFIERS
    //  "screenState" tells which screen to draw and which input branch to run.
    // =========================================================================
    public static final int SCREEN_LOGO        = 0;    // title screen
    public static final int SCREEN_MAIN_MENU   = 1;    // main menu
    public static final int SCREEN_HELP        = 2;    // readable help pages
    public static final int SCREEN_CONTROLS    = 3;    // key-bind screen
    public static final int SCREEN_PLAYING     = 4;    // active gameplay
    /**
     * Drawn by drawAbout; aboutPage 0 shows the first eight lines and any other page shows the
     * rest.
     */
    public static final int SCREEN_ABOUT       = 88;
    public static final int SCREEN_RESET_MENU  = 1001; // three-item screen reached from the main menu
    public static final int SCREEN_RESET_PAUSE = 1011; // three-item screen reached from the pause menu

    // Gameplay phase, nested inside SCREEN_PLAYING.
    private static final int PHASE_INTRO         = 0;  // fire key starts a new game
    private static final int PHASE_EXPLODING     = 1;  // no shells or health left, tank explodes
    private static final int PHASE_AIMING        = 2;  // player can rotate/fire cannon
    private static final int PHASE_IDLE          = 3;  // initial phase before the first game
    private static final int PHASE_LEVEL_START   = 4;  // "GET READY" box before the wave
    private static final int PHASE_LEVEL_CLEAR   = 5;  // level complete, waiting for next level
    private static final int PHASE_GAME_OVER     = 6;  // game over summary

    /**
     * Besides these constants, paint and keyPressed use the bare value 25 for the pause menu and
     * 5, 41 and 51 for the high-score screen; those three differ only in where the right soft key
     * leads. Being static, the value outlives any one canvas instance.
     */
    public static int screenState = SCREEN_LOGO;

    // Screen size and offscreen buffer used for double buffering
    public int canvasWidth;
    public int canvasHeight;
    /**
     * Created only when isDoubleBuffered() returns true at construction. While it is null, paint
     * draws straight onto the Graphics it is given.
     */
    public Image backBuffer;

    /**
     * Created and started as the constructor's first step.
     */
    public GameLoopThread ticker;
    public TankAttack midlet;

    public Image[] planeImages;
    public Image tankBodyImage;
    public Image fieldImage;
    public Image titleImage;
    public Image[] troopImages;
    public Image flashImage;
    public Image[] tankExp;
    /**
     * Copied from tankBodyImage in globalInit. drawTank, centerTank and the move clamps in
     * updateTank use half of this width, because tankX is the tank's centre.
     */
    public int tankBodyWidth;
    public int tankBodyHeight;
    /**
     * Both arrays stay null until createSprites builds two entries each. paint and resetRound
     * index them, so the playing screen may run only after a game has been started.
     */
    public Plane[] planes;
    public Plane[] ships;

    // Cannon: active barrel image index (1-5) and tank position
    public static int gunAngle;
    public static int tankX;
    public static int tankY;

    /**
     * newGame zeroes it; paint shows it in the score bar and compares it with topScore at game
     * over.
     */
    public static int score;
    /**
     * Set to 50 by globalInit and newGame. Each fired shell takes one, and reaching 0 switches to
     * PHASE_EXPLODING.
     */
    public static int shotsLeft; // ammunition remaining
    /**
     * Shown next to the health icon; globalInit and newGame set it to 100.
     */
    public static int health;

    // Input flags set by keyPressed()/keyReleased() and consumed in updateTank()
    public boolean aimLeft;
    public boolean aimRight;
    public boolean fireRequested; // fire

    /**
     * Starts at 300 from resetDifficulty and rises by 25 per level. It reaches its cap of 700 on
     * the sixteenth step after a resetDifficulty.
     */
    public int bombDelay;
    /**
     * Size of the shells pool, set to 20 in globalInit; every loop over shells uses it as the
     * bound.
     */
    public int maxShells;
    /**
     * Always kept below maxShells when used; updateTank wraps it to 0 first.
     */
    public int nextShell; // ring-buffer index for the next shell slot
    /**
     * Size of the fades pool, set to 5 in globalInit; addEffect wraps nextFade against it.
     */
    public int maxFades;
    public int nextFade;  // ring-buffer index for effect slots
    /**
     * Size of the ammoCrates pool, set to 10 in globalInit.
     */
    public int maxCrates;
    /**
     * Set to 0 by newGame and raised by one in each nextLevel call. From level 2 on, ships are
     * drawn, moved, hit-tested and listed in the summaries.
     */
    public int level;
    /**
     * Counts levels since the last resetDifficulty and drives bombDelay, maxBombers, spawnInterval
     * and requiredKills. Levels 10 and 20 restart it, so it is 1 on those levels.
     */
    public int difficultyStep;
    public int maxBombers;      // max live bombers allowed at the current level
    public int requiredKills;   // kills required to advance to the next level
    public int bombersPerSpawn; // bombers released per spawn burst
    /**
     * Tick counter shared by the timed boxes. GET READY lasts until it passes 10; the level-clear
     * and game-over boxes last until it passes 25.
     */
    public int frame;
    /**
     * Passed to each new Bomb. resetDifficulty replaces the initializer 3 with 1 before the first
     * level, then nextLevel adds one per level up to 10.
     */
    public static int travel = 3;
    public int gencount;        // tick counter between spawn bursts
    /**
     * Ticks between spawn bursts: 20 after resetDifficulty, one less per level, never below 3.
     */
    public int spawnInterval;
    /**
     * Holds one of the PHASE_ constants. globalInit sets PHASE_IDLE, nextLevel sets
     * PHASE_LEVEL_START, and paint and updateTank move it on from there.
     */
    public int phase;

    // Object pools
    public FadingSprite[] fades;
    /**
     * Fixed pool filled by updateTank in ring order, starting at nextShell. resetShells resets
     * every slot between rounds.
     */
    public Projectile[] shells;
    /**
     * Pool of maxCrates projectiles. This class only paints and resets them.
     */
    public Projectile[] ammoCrates;
    /**
     * Live troopers. The static SpriteList.hitCount is compared with requiredKills to decide when
     * a level is complete.
     */
    public SpriteList bombers;

    // Persistence
    public static SaveManager saveManager;
    /**
     * Read by drawHighScore. saveManager is created only when select is pressed on the logo screen
     * and is null until then; the game-over branch asks for a name only when it exists.
     */
    public static String playerName = "";
    /**
     * Replaced at game over when the final score is higher. drawHighScore shows it next to
     * playerName.
     */
    public int topScore;

    /**
     * Seven entries, one per angle index 0 to 6. globalInit fills them with fixed values, except
     * the last, which is half the tank body width.
     */
    public int[] gunWidth;
    public int[] gunXoff;

    // Frames of a plane or ship explosion
    public static int planeExpFrames = 2;
    public Image[] planeExp;
    public Image[] shipImages;
    public Image missileImage;
    public Image[] cannonImages;
    public Image healthImage;
    public Random random;
    public static int lastStep = 40;
    /**
     * Progress value raised during construction, with logoCanvas repainted and serviced after most
     * raises. It ends at 40.
     */
    public static int loading = 0;
    public Image scoreBarImage;
    public Image[] bombImages;
    /**
     * While this holds SCREEN_PLAYING, help, about, controls and the pause-side high-score screen
     * return to the pause menu (25) instead of the main menu. Pausing sets it; the game-over paths
     * and screen 5 set it back to the main menu.
     */
    public int normalScreen = SCREEN_MAIN_MENU; // menu to return to
    public String[] about; // Text for about screen
    public String[] help;  // Text for help screen
    /**
     * Index i gives the step pair (xAxis[i], yAxis[i]) on a fan: 0 is (-3, 0), flat left; 3 is (0,
     * -3), straight up; 6 is (3, 0), flat right.
     */
    public int[] xAxis;    // shell x step per cannon angle
    public int[] yAxis;    // shell y step per cannon angle
    /**
     * Length of the per-angle arrays gunWidth, gunXoff, xAxis and yAxis. cannonImages holds only
     * five barrels, one each for angles 1 to 5.
     */
    public int angleCount = 7;
    /**
     * Set true as the constructor's last step, after images, pools and the tank position are
     * ready.
     */
    public static boolean imageLoad = false;
    public int troopersKilled;
    public int planesKilled;
    public int shipsKilled;
    /**
     * Index into tankExp. paint raises it once per frame and resets it to 0 after the third frame.
     */
    public int explosionFrame = 0;
    /**
     * Drives the logo screen's scripted intro in paint: values 0 to 3 turn the cannon, 4 to 9
     * fire, and 10 to 12 play explosions.
     */
    public int introState = 0;
    /**
     * Raised by select on the about screen; any value other than 0 shows the second page.
     */
    public int aboutPage = 0;
    /**
     * While true, paint calls midlet.showScoreForm on every play frame and skips the world update.
     * The right soft key on screen 5 clears it.
     */
    public boolean showForm = false;
    /**
     * Set together with showForm and cleared on the next play paint.
     */
    public boolean pushMsg = false;
    /**
     * Shared cursor: 0 to 6 on the main menu, 0 to 7 on the pause menu and 0 to 2 on the reset
     * screens. It is set to 0 whenever the pause menu is entered.
     */
    public static int currentMenuIndex = 0;
    /**
     * keyReleased clears it without checking which key went up.
     */
    public static int keyDown = 0; // debounce latch, one action per key press
    /**
     * Unlike the aim flags, updateTank does not clear the move flags. The tank keeps moving 5
     * pixels per update until a key release or clearAction clears them.
     */
    public boolean moveLeft = false;
    public boolean moveRight = false;
    /**
     * Pages 0 and 1 show nine lines each; any larger value shows the lines from index 18 on.
     */
    public int helpPage = 0;
    public int currentTextColumn = 0; // page of the controls screen

    /**
     * Loading runs synchronously inside the constructor, and serviceRepaints after each step lets
     * the logo canvas show progress before the next image loads. Everything after the try block
     * runs even when loading stopped early.
     */
    public GameCanvas(TankAttack midlet) {
        ticker = new GameLoopThread(this);
        ticker.start();
        this.midlet = midlet;
        bombImages = new Image[5];
        random = new Random();
        // Most layout uses these fixed sizes, while the summary boxes use getWidth() and
        // getHeight(); the two agree only on a 120 by 160 screen.
        canvasWidth = 120;
        canvasHeight = 160;
        getKeyCode(LEFT);
        getKeyCode(RIGHT);
        getKeyCode(UP);
        getKeyCode(DOWN);

        // Try to create backBuffer. If it fails, go ahead unbuffered.
        try {

            if (isDoubleBuffered()) {
                backBuffer = Image.createImage(canvasWidth, canvasHeight);
            }

            // Each step sets loading, then repaint plus serviceRepaints makes the logo canvas draw
            // that value before the next image is decoded.
            loading = 1;
            midlet.logoCanvas.repaint();
            midlet.logoCanvas.serviceRepaints();

            bombImages[0] = Image.createImage("/bom0.png");
            bombImages[1] = Image.createImage("/bom1.png");
            bombImages[2] = Image.createImage("/bom2.png");

            loading = 2;
            midlet.logoCanvas.repaint();
            midlet.logoCanvas.serviceRepaints();

            bombImages[3] = Image.createImage("/bom3.png");
            bombImages[4] = Image.createImage("/bom4.png");

            // Every Projectile shares these five frames through a static field, so the array must
            // be complete before any shell or crate paints.
            Projectile.frames = bombImages;

            fieldImage = Image.createImage("/Background.png");
            scoreBarImage = Image.createImage("/score.png");

            loading = 3;
            midlet.logoCanvas.repaint();
            midlet.logoCanvas.serviceRepaints();

            titleImage = Image.createImage("/title-name.png");

            loading = 4;
            midlet.logoCanvas.repaint();
            midlet.logoCanvas.serviceRepaints();

            loading = 5;
            midlet.logoCanvas.repaint();
            midlet.logoCanvas.serviceRepaints();

            planeImages = new Image[2];
            planeImages[0] = Image.createImage("/Plane.png");
            planeImages[1] = Image.createImage("/Plane1.png");

            loading = 6;
            midlet.logoCanvas.repaint();
            midlet.logoCanvas.serviceRepaints();

            healthImage = Image.createImage("/health.png");

            loading = 7;
            midlet.logoCanvas.repaint();
            midlet.logoCanvas.serviceRepaints();

            tankBodyImage = Image.createImage("/tank.png");

            loading = 8;
            midlet.logoCanvas.repaint();
            midlet.logoCanvas.serviceRepaints();

            missileImage = Image.createImage("/missile.png");

            loading = 9;
            midlet.logoCanvas.repaint();
            midlet.logoCanvas.serviceRepaints();

            shipImages = new Image[2];
            shipImages[0] = Image.createImage("/h1.png");
            shipImages[1] = Image.createImage("/h1.png");

            loading = 10;
            midlet.logoCanvas.repaint();
            midlet.logoCanvas.serviceRepaints();

            loading = 11;
            midlet.logoCanvas.repaint();
            midlet.logoCanvas.serviceRepaints();

            loading = 12;
            midlet.logoCanvas.repaint();
            midlet.logoCanvas.serviceRepaints();

            // Four trooper frames. The summary boxes draw index 3 with index 0 ten pixels below it
            // as the trooper icon, and Bomb.setup receives all four.
            troopImages = new Image[4];
            troopImages[0] = Image.createImage("/troop.png");

            loading = 13;
            midlet.logoCanvas.repaint();
            midlet.logoCanvas.serviceRepaints();

            troopImages[1] = Image.createImage("/troop2.png");

            loading = 14;
            midlet.logoCanvas.repaint();
            midlet.logoCanvas.serviceRepaints();

            troopImages[2] = Image.createImage("/troopd.png");

            loading = 15;
            midlet.logoCanvas.repaint();
            midlet.logoCanvas.serviceRepaints();

            troopImages[3] = Image.createImage("/parasuit.png");

            loading = 16;
            midlet.logoCanvas.repaint();
            midlet.logoCanvas.serviceRepaints();

            flashImage = Image.createImage("/fire.png");

            loading = 17;
            midlet.logoCanvas.repaint();
            midlet.logoCanvas.serviceRepaints();

            // Five barrel images, gun0 to gun4; drawTank uses them for gunAngle 1 to 5.
            cannonImages = new Image[5];

            gunWidth = new int[angleCount];
            gunXoff = new int[angleCount];

            for (int z = 0; z < 5; z++) {
                cannonImages[z] = Image.createImage("/gun" + z + ".png");

                // Progress runs from 24 to 28 over this loop.
                loading = 24 + z;
                midlet.logoCanvas.repaint();
                midlet.logoCanvas.serviceRepaints();
            }

            planeExp = new Image[planeExpFrames];

            for (int g = 0; g < planeExpFrames; g++) {
                planeExp[g] = Image.createImage("/top-exp" + (g + 1) + ".png");

                loading = 30 + g;
                midlet.logoCanvas.repaint();
                midlet.logoCanvas.serviceRepaints();
            }
            // The loop leaves loading at 31; these two increments bring it to 33 without a
            // repaint.
            loading++;
            loading++;

            // Three tank explosion frames, used by the play explosion and the logo intro;
            // explosionFrame indexes them 0 to 2.
            tankExp = new Image[3];
            for (int g = 0; g < 3; g++) {
                tankExp[g] = Image.createImage("/tank-exp" + (g + 1) + ".png");
            }
        } catch (Exception e) {
            // Any exception stops loading the remaining images. Construction still goes on to
            // globalInit, which reads tankBodyImage, troopImages, flashImage and planeExp.
            System.out.println("ERROR LOADING IMAGES");
        }

        // Initialize Global Variables
        globalInit();

        // Final progress value, shown once the pools exist.
        loading = 40;
        midlet.logoCanvas.repaint();
        midlet.logoCanvas.serviceRepaints();

        // Tankbody X and Y position
        tankX = canvasWidth - tankBodyWidth;
        // Together with tankX, this puts the tank at the right side, 5 pixels above the bottom.
        // With a 30-pixel body tankX is 90, and the logo intro then slides it left 10 per frame:
        // 80, 70, 60, 50.
        tankY = canvasHeight - tankBodyHeight - 5;

        // Initial cannon position
        gunAngle = 1;

        // Marks construction as finished.
        imageLoad = true;
    }

    /**
     * Centers the tank horizontally and places it above the score bar.
     */
    public final void centerTank() {
        // nextLevel recomputes the position at the start of each level. Example on a 160-high
        // canvas with a 20-pixel score bar and a 15-pixel body: tankY = 160 - 20 - 15 - 5 = 120.
        tankY = canvasHeight - scoreBarImage.getHeight() - tankBodyHeight - 5;
        tankX = canvasWidth / 2 - tankBodyWidth / 2;
    }

    // Initializes global variables of the game
    public final void globalInit() {
        // Reads the loaded images, so it must run after loading. It recreates every pool, so
        // calling it again drops any shells, crates, effects and bombers in flight.
        troopersKilled = 0;
        planesKilled = 0;
        shipsKilled = 0;
        tankBodyWidth = tankBodyImage.getWidth();
        tankBodyHeight = tankBodyImage.getHeight();
        tankY = canvasHeight - 50;
        phase = PHASE_IDLE;
        tankX = canvasWidth / 2;
        shotsLeft = 50;
        health = 100;

        // Fixed per-angle widths; only the last entry depends on the loaded body image.
        gunWidth[0] = 11;
        gunWidth[1] = 11;
        gunWidth[2] = 15;
        gunWidth[3] = 24;
        gunWidth[4] = 23;
        gunWidth[5] = 11;
        gunWidth[6] = tankBodyWidth / 2;

        gunXoff[0] = 0;
        gunXoff[1] = 1;
        gunXoff[2] = 10;
        gunXoff[3] = 10;
        gunXoff[4] = 5;
        gunXoff[5] = 4;
        gunXoff[6] = 0;

        // Shell steps per tick for each angle; every pair has |x| + |y| = 3, so each shell covers
        // the same grid distance per tick at any angle.
        xAxis = new int[angleCount];
        yAxis = new int[angleCount];
        xAxis[0] = -3;
        yAxis[0] = 0;
        xAxis[1] = -2;
        yAxis[1] = -1;
        xAxis[2] = -1;
        yAxis[2] = -2;
        xAxis[3] = 0;
        yAxis[3] = -3;
        xAxis[4] = 1;
        yAxis[4] = -2;
        xAxis[5] = 2;
        yAxis[5] = -1;
        xAxis[6] = 3;
        yAxis[6] = 0;

        // Twenty slots, so a twenty-first shot wraps back to slot 0.
        maxShells = 20;
        shells = new Projectile[maxShells];
        // Pools are filled once here, so fireRequested reuses slots and creates no new Projectile
        // objects.
        for (int i = 0; i < maxShells; i++) {
            shells[i] = new Projectile();
        }
        nextShell = 0;
        maxCrates = 10;
        ammoCrates = new Projectile[maxCrates];
        for (int i = 0; i < maxCrates; i++) {
            ammoCrates[i] = new Projectile();
        }
        // The bomber list receives the canvas height and this canvas.
        bombers = new SpriteList(canvasHeight, this);
        // Bomb gets its images, this canvas and the list through static setup, so this must run
        // before spawnBombers constructs any Bomb.
        Bomb.setup(troopImages, this, bombers);
        // The static images are set before the five FadingSprite slots are built.
        FadingSprite.setImages(flashImage, planeExp);

        maxFades = 5;
        fades = new FadingSprite[maxFades];
        for (int i = 0; i < maxFades; i++) {
            fades[i] = new FadingSprite();
        }
    }

    // Creates the planes and ships.
    // -------------------------------------------------------------------------
    public final void createSprites() {
        // Called on every new game, and each call replaces both arrays, so planes and ships start
        // fresh. Both pairs are Plane objects built from different images. The third argument has
        // opposite signs within each pair, and the fourth is 1 for planes and 0 for ships.
        planes = new Plane[2];
        planes[0] = new Plane(this, planeImages, -1, 1);
        planes[1] = new Plane(this, planeImages, 1, 1);

        ships = new Plane[2];
        ships[0] = new Plane(this, shipImages, 1, 0);
        ships[1] = new Plane(this, shipImages, -1, 0);
        // Asks for a collection once the previous sprites are no longer referenced.
        System.gc();
    }

    // GAME LOOP
    // =========================================================================
    public final void paint(Graphics g) {

        // Create buffer graphics.
        Graphics graphics = g;

        // With a back buffer, all drawing goes to it and is copied to the screen at the end;
        // graphics keeps the real target.
        if (backBuffer != null) {
            g = backBuffer.getGraphics();
        }

        // Clips to the fixed canvas size so that no screen draws outside 120 by 160.
        g.setClip(0, 0, canvasWidth, canvasHeight);

        switch (screenState) {
            case SCREEN_LOGO:

                // The logo screen fills with the outer colour, then draws the field, title, banner
                // and the scripted tank on top.
                g.setColor(0x81B7F4);
                g.fillRect(0, 0, canvasWidth, canvasHeight);

                g.drawImage(fieldImage, 0, 0, Graphics.LEFT | Graphics.TOP);

                g.drawImage(titleImage, (canvasWidth / 2) - titleImage.getWidth() / 2, 10, Graphics.LEFT | Graphics.TOP);

                // The banner's bottom edge sits at y 153.
                g.drawImage(midlet.bannerImage, 0, 153 - midlet.bannerImage.getHeight(), Graphics.LEFT | Graphics.TOP);

                // The tank slides in, turns its cannon, fires, then the explosions play.
                if (tankX > 50) {
                    // Intro sequence: the tank slides left 10 pixels per tick while tankX is above
                    // 50.
                    tankX = tankX - 10;
                } else if (introState <= 3) {
                    // gunAngle starts at 1 from the constructor, so four frames with introState 0
                    // to 3 turn it to 5.
                    gunAngle++;
                    introState++;
                } else if ((introState > 2) && (introState < 10)) {
                    // introState 4 to 9 request a shot on six frames. phase is set to PHASE_AIMING
                    // because updateTank fires only in that phase, and each shot uses one of
                    // shotsLeft.
                    fireRequested = true;
                    phase = PHASE_AIMING;
                    introState++;
                } else {
                    fireRequested = false;

                    // introState 10, 11 and 12 each show three explosion frames at a fixed spot.
                    // Each completed set clears the shells and moves introState on.
                    if (introState == 10) {
                        g.drawImage(tankExp[explosionFrame], 80, 10, Graphics.LEFT | Graphics.TOP);
                    } else if (introState == 11) {
                        g.drawImage(tankExp[explosionFrame], 10, 20, Graphics.LEFT | Graphics.TOP);
                    } else if (introState == 12) {
                        g.drawImage(tankExp[explosionFrame], 100, 40, Graphics.LEFT | Graphics.TOP);
                    }
                    explosionFrame++;

                    if (explosionFrame == 3) {
                        resetShells();
                        explosionFrame = 0;
                        introState++;
                    }
                }

                // The logo screen runs the same draw, update and shell paint as play, so the
                // intro's shots fly with the real shell code.
                drawTank(g);

                updateTank();

                for (int x = 0; x < maxShells; x++) {
                    shells[x].paint(g);
                }

                g.setColor(0x0);
                g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL));
                // Soft-key label. Select on this screen loads saves and opens the main menu.
                g.drawString("Start", 3, canvasHeight - 15, Graphics.LEFT | Graphics.TOP);

                break;

            case SCREEN_MAIN_MENU:
                drawMainMenu(g);
                break;

            case SCREEN_HELP:
                drawHelp(g);
                break;

            case SCREEN_CONTROLS:
                drawControls(g);
                break;

            case SCREEN_PLAYING: {
                // Draw background image.
                g.drawImage(fieldImage, 0, 0, Graphics.LEFT | Graphics.TOP);

                // After the last shot, each paint draws the tank plus one tankExp frame centred on
                // tankX, tankY. After frame 2 the round is cleared and the game-over summary
                // begins.
                if (phase == PHASE_EXPLODING) {
                    drawTank(g);

                    // Draw tank explosion.
                    g.drawImage(tankExp[explosionFrame], tankX - tankExp[explosionFrame].getWidth() / 2,
                            tankY - tankExp[explosionFrame].getHeight() / 2, Graphics.LEFT | Graphics.TOP);

                    explosionFrame++;

                    if (explosionFrame == 3) {
                        resetShells();
                        resetAmmo();
                        // resetRound indexes planes, and ships from level 2 on, so the sprites
                        // must exist here.
                        resetRound();
                        phase = PHASE_GAME_OVER;
                        explosionFrame = 0;
                    }

                } else if (phase == PHASE_GAME_OVER && !showForm) {

                    // Example on 120 by 160: a 115 by 120 box at (3, 20). The light box drawn over
                    // it sits one pixel up and left and is two pixels smaller, which leaves a
                    // three-pixel dark edge on the right and bottom.
                    int summaryRectW = getWidth() - 5;
                    int summaryRectH = getHeight() - 40;

                    int newPosX = (getWidth() / 2) - (summaryRectW / 2);
                    int newPosY = (getHeight() / 2) - (summaryRectH / 2);

                    g.fillRoundRect(newPosX, newPosY, summaryRectW, summaryRectH, 10, 10);

                    g.setColor(0xFFFFCC);
                    g.fillRoundRect(newPosX - 1, newPosY - 1, summaryRectW - 2, summaryRectH - 2, 10, 10);

                    g.setColor(0x000000);
                    g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL));

                    g.drawString("GAME OVER", newPosX + 10, newPosY + 5, Graphics.TOP | Graphics.LEFT);
                    g.drawString("Total Score: " + score, newPosX + 5, newPosY + 20, Graphics.TOP | Graphics.LEFT);

                    // Each row shows the count, an icon, and the count times the row's multiplier:
                    // 1 per trooper, 3 per plane, 2 per ship. The products are only drawn.
                    g.drawString("" + troopersKilled, newPosX + 5, newPosY + 40, Graphics.TOP | Graphics.LEFT);
                    g.drawImage(troopImages[3], newPosX + 20, newPosY + 40, Graphics.TOP | Graphics.LEFT);
                    g.drawImage(troopImages[0], newPosX + 20, newPosY + 40 + 10, Graphics.TOP | Graphics.LEFT);
                    g.drawString("X  1   = " + troopersKilled * 1, newPosX + 42, newPosY + 40,
                            Graphics.TOP | Graphics.LEFT);

                    g.drawString("" + planesKilled, newPosX + 5, newPosY + 55, Graphics.TOP | Graphics.LEFT);
                    g.drawImage(planeImages[0], newPosX + 20, newPosY + 55, Graphics.TOP | Graphics.LEFT);
                    g.drawString("X  3   = " + planesKilled * 3, newPosX + 42, newPosY + 55,
                            Graphics.TOP | Graphics.LEFT);

                    // The ship row appears only from level 2, when ships are in play.
                    if (level > 1) {
                        g.drawString("" + shipsKilled, newPosX + 5, newPosY + 70, Graphics.TOP | Graphics.LEFT);
                        g.drawImage(shipImages[0], newPosX + 20, newPosY + 70, Graphics.TOP | Graphics.LEFT);
                        g.drawString("X  2   = " + 2 * shipsKilled, newPosX + 42, newPosY + 70,
                                Graphics.TOP | Graphics.LEFT);
                    }

                    // The summary stays up for 26 frames before the decision below.
                    frame++;

                    if (frame > 25) {

                        frame = 0;

                        // Trace: topScore 120 with score 80 goes to the menu, and topScore 0 with
                        // score 0 takes the last branch to the menu. Score 150 against 120 sets
                        // topScore to 150 and opens the name form when saveManager exists. Without
                        // one, the next 26 frames find score equal to topScore and return to the
                        // menu.
                        if (topScore != 0 && score <= topScore) {
                            // No new high score, back to the main menu
                            normalScreen = SCREEN_MAIN_MENU;
                            screenState = SCREEN_MAIN_MENU;
                        } else if (score > 0) {
                            // New high score, ask for the name
                            topScore = score;

                            if (saveManager != null) {
                                showForm = true;
                                pushMsg = true;
                            }
                        } else {
                            normalScreen = SCREEN_MAIN_MENU;
                            screenState = SCREEN_MAIN_MENU;
                        }
                    }
                } else if (phase == PHASE_LEVEL_START) {
                    // Example: a 100 by 90 box centred on 120 by 160 lands at (10, 35).
                    g.setColor(0x000000);

                    int summaryRectW = 100;
                    int summaryRectH = 90;

                    int newPosX = (getWidth() / 2) - (summaryRectW / 2);
                    int newPosY = (getHeight() / 2) - (summaryRectH / 2);

                    g.fillRoundRect(newPosX, newPosY, summaryRectW, summaryRectH, 10, 10);

                    g.setColor(0xFFFFCC);
                    g.fillRoundRect(newPosX - 1, newPosY - 1, summaryRectW - 2, summaryRectH - 2, 10, 10);

                    g.setColor(0x000000);
                    g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));

                    g.drawString("Level " + level, newPosX + 15, newPosY + 5, Graphics.TOP | Graphics.LEFT);
                    g.drawString("GET READY", newPosX + 15, newPosY + 5 + 20, Graphics.TOP | Graphics.LEFT);
                    g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL));

                    g.drawString("" + requiredKills + " Troopers ", newPosX + 2, newPosY + 5 + 20 + 20,
                            Graphics.TOP | Graphics.LEFT);
                    g.drawString("to shoot", newPosX + 2, newPosY + 5 + 20 + 40, Graphics.TOP | Graphics.LEFT);

                    // The box stays up for 11 frames, then play resumes in PHASE_AIMING.
                    frame++;

                    if (frame > 10) {
                        // Go back to regular game scene
                        phase = PHASE_AIMING;
                        frame = 0;
                    }
                } else if (phase == PHASE_AIMING || phase == PHASE_LEVEL_START) {
                    // PHASE_LEVEL_START is handled by the branch above, so this branch draws the
                    // tank only in PHASE_AIMING. In PHASE_LEVEL_CLEAR, PHASE_INTRO and PHASE_IDLE
                    // none of these branches draws it.
                    drawTank(g);
                }

                // The world runs in PHASE_INTRO, PHASE_IDLE, PHASE_AIMING and PHASE_LEVEL_CLEAR,
                // and it stops while the name form is up.
                if (phase != PHASE_LEVEL_START && phase != PHASE_EXPLODING && !showForm && phase != PHASE_GAME_OVER) {

                    // Bombers are drawn first. Each plane is drawn before it moves, so the screen
                    // shows each plane's position from before this frame's move.
                    bombers.draw(g);
                    for (int i = 0; i < 2; i++) {
                        planes[i].draw(g);
                        planes[i].move();
                    }

                    if (level > 1) {
                        for (int i = 0; i < 2; i++) {
                            ships[i].draw(g);
                            ships[i].move();
                        }
                    }

                    // Once hitCount reaches requiredKills, spawning, bomber updates and hit tests
                    // stop, and shells, crates and effects are no longer painted; only the summary
                    // below runs.
                    if (phase != PHASE_GAME_OVER && SpriteList.hitCount < requiredKills) {

                        spawnBombers();

                        bombers.update();

                        // Bombers are tested against the shells before planes and ships are.
                        bombers.collideWith(shells, maxShells);

                        for (int i = 0; i < 2; i++) {
                            planes[i].checkHits(shells, maxShells);
                        }
                        if (level > 1) {
                            for (int i = 0; i < 2; i++) {
                                ships[i].checkHits(shells, maxShells);
                            }
                        }

                        for (int x = 0; x < maxShells; x++) {
                            shells[x].paint(g);
                        }
                        for (int x = 0; x < maxCrates; x++) {
                            ammoCrates[x].paint(g);
                        }
                        for (int x = 0; x < maxFades; x++) {
                            fades[x].paint(g);
                        }
                    }

                    // Level completed
                    if (SpriteList.hitCount >= requiredKills) {
                        // Example: a 110 by 120 box at (5, 20) on 120 by 160.
                        int sumWidth = getWidth() - 10;
                        int sumHeight = getHeight() - 40;
                        int sumX = (getWidth() / 2) - (sumWidth / 2);
                        int sumY = (getHeight() / 2) - (sumHeight / 2);

                        g.setColor(0x0);
                        g.fillRoundRect(sumX, sumY, sumWidth, sumHeight, 10, 10);
                        g.setColor(0xFFFFCC);
                        g.fillRoundRect(sumX - 1, sumY - 1, sumWidth - 2, sumHeight - 2, 10, 10);

                        g.setColor(0x000000);
                        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));

                        g.drawString("Level " + level, sumX + 2, sumY + 5, Graphics.TOP | Graphics.LEFT);
                        g.drawString(" Completed", sumX + 2, sumY + 5 + 12, Graphics.TOP | Graphics.LEFT);

                        g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL));

                        g.drawString("" + troopersKilled, sumX + 2, sumY + 17 + 17, Graphics.TOP | Graphics.LEFT);
                        g.drawImage(troopImages[3], sumX + 20, sumY + 17 + 17, Graphics.TOP | Graphics.LEFT);
                        g.drawImage(troopImages[0], sumX + 20, sumY + 17 + 17 + 10, Graphics.TOP | Graphics.LEFT);
                        g.drawString("X  1   = " + troopersKilled * 1, sumX + 42, sumY + 17 + 17,
                                Graphics.TOP | Graphics.LEFT);

                        g.drawString("" + planesKilled, sumX + 2, sumY + 17 + 17 + 22, Graphics.TOP | Graphics.LEFT);
                        g.drawImage(planeImages[0], sumX + 20, sumY + 17 + 17 + 22, Graphics.TOP | Graphics.LEFT);
                        g.drawString("X  3   = " + planesKilled * 3, sumX + 42, sumY + 17 + 17 + 22,
                                Graphics.TOP | Graphics.LEFT);

                        if (level > 1) {
                            g.drawString("" + shipsKilled, sumX + 2, sumY + 17 + 17 + 34, Graphics.TOP | Graphics.LEFT);
                            g.drawImage(shipImages[0], sumX + 20, sumY + 17 + 17 + 34, Graphics.TOP | Graphics.LEFT);
                            g.drawString("X  2   = " + 2 * shipsKilled, sumX + 42, sumY + 17 + 17 + 34,
                                    Graphics.TOP | Graphics.LEFT);
                        }

                        // The first frame that meets the kill target while aiming switches to
                        // PHASE_LEVEL_CLEAR and resets frame. Twenty-six later frames then clear
                        // the round and start the next level, and nextLevel sets PHASE_LEVEL_START
                        // itself as well.
                        if (phase == PHASE_AIMING) {
                            phase = PHASE_LEVEL_CLEAR;
                            frame = 0;
                        } else {
                            frame++;
                            if (frame > 25) {
                                // resetRound runs before nextLevel, so planes, ships, shells and
                                // bombers are cleared before the level counter moves.
                                resetRound();

                                // Start new level
                                phase = PHASE_LEVEL_START;

                                nextLevel();
                            }
                        }
                    }
                }

                // Score bar
                g.setColor(0xFFFF00);

                // Vertical inset of the score-bar text.
                int textAlign = 2;
                // The score bar sits at the very bottom; score is drawn on it at x 20 and
                // shotsLeft at x 88.
                int str_newPosY = canvasHeight - scoreBarImage.getHeight();

                g.drawImage(scoreBarImage, 0, str_newPosY, Graphics.LEFT | Graphics.TOP);
                g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL));
                g.drawString("" + score, 20, str_newPosY + textAlign, Graphics.TOP | Graphics.LEFT);

                // display ammo
                g.drawString("" + shotsLeft, 88, str_newPosY + textAlign, Graphics.TOP | Graphics.LEFT);

                // Health icon at the top-left, with its value at x 23.
                g.drawImage(healthImage, 0, 0, Graphics.LEFT | Graphics.TOP);
                g.drawString("" + health, 23, 2, Graphics.LEFT | Graphics.TOP);

                // showScoreForm is called on every paint while showForm stays true.
                if (showForm) {
                    if (pushMsg) {
                        pushMsg = false;
                    }
                    // Screen 5's right soft key clears showForm and returns to the main menu,
                    // which ends these calls.
                    midlet.showScoreForm();
                }

                break;
            }

            // Screen 5 comes from the main menu, 51 from the pause menu and 41 from Reset scores.
            // keyPressed decides where each one's right soft key leads.
            case 5:
            case 41:
            case 51:
                drawHighScore(g); // Show high score
                break;

            // Screen 25 is the pause menu. keyPressed lets its cursor range over 0 to 7, one index
            // per item drawn by drawPauseMenu.
            case 25:
                drawPauseMenu(g); // Show the pause menu.
                break;

            case SCREEN_ABOUT:
                drawAbout(g);
                break;

            default:
                break;
        }

        // Copies the finished back buffer to the screen in one draw.
        if (g != graphics) {
            graphics.drawImage(backBuffer, 0, 0, Graphics.LEFT | Graphics.TOP);
        }
    }

    /**
     * Page 0 draws about[0..7]; any other page draws from index 8 to the array end. Both loops
     * stop at the first null, and lines sit 13 pixels apart from y 23.
     */
    private final void drawAbout(Graphics g) {
        drawBG(g);

        g.setColor(0xAF27CA);

        int vSpace = 13;
        int textX = 3;
        int textStart = 7;

        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
        g.drawString("About", textX + 40, textStart + vSpace * 0, Graphics.LEFT | Graphics.TOP);

        g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL));

        int lineStart = 10;
        int textIndex = 1;

        if (aboutPage == 0) {
            for (int i = 0; i < 8 && about[i] != null; i++) {
                g.drawString(about[i], textX, lineStart + vSpace * textIndex, Graphics.LEFT | Graphics.TOP);
                textIndex++;
            }

            // Only page 0 offers Next; the right soft key drops about and leaves.
            g.setColor(0x0);
            g.drawString("Next", 3, canvasHeight - 15, Graphics.LEFT | Graphics.TOP);
            g.drawString("Menu", canvasWidth - 30, canvasHeight - 15, Graphics.LEFT | Graphics.TOP);
            return;
        }

        for (int i = 8; i < about.length && about[i] != null; i++) {
            g.drawString(about[i], textX, lineStart + vSpace * textIndex, Graphics.LEFT | Graphics.TOP);
            textIndex++;
        }

        g.setColor(0x0);
        g.drawString("Menu", canvasWidth - 30, canvasHeight - 15, Graphics.LEFT | Graphics.TOP);
    }

    /**
     * Only a null playerName shows the no-records text; any other value shows the name together
     * with topScore.
     */
    private final void drawHighScore(Graphics g) {
        drawBG(g);

        g.setColor(0xAF27CA);
        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
        g.drawString("High score", 40, 7, Graphics.LEFT | Graphics.TOP);

        g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL));

        if (playerName == null) {
            g.drawString("No records", 20, 40, Graphics.LEFT | Graphics.TOP);
        } else {
            g.drawString("Name :" + playerName, 20, 40, Graphics.LEFT | Graphics.TOP);
            g.drawString("Score:" + topScore, 20, 60, Graphics.LEFT | Graphics.TOP);
        }

        g.setColor(0x0);
        g.drawString("Menu", canvasWidth - 30, canvasHeight - 15, Graphics.LEFT | Graphics.TOP);
    }

    /**
     * gunAngle picks the barrel: updateTank keeps it between 1 and 5 while aiming, and nextLevel,
     * resetRound and the key-2 branch set it to 3. Each barrel's bottom edge lands at tankY + 7
     * (yOffset 4 plus 3) and the body's top at tankY + 5, so the two overlap by two pixels. The
     * barrel is drawn first, so the body covers that overlap.
     */
    private final void drawTank(Graphics g) {
        g.setColor(0x666666);
        int yOffset = 4;

        // Barrel images 0 to 4 correspond to gunAngle 1 to 5. Any other angle draws only the tank
        // body. tankX is the tank's centre, which is why every x subtracts part of the image
        // width.
        switch (gunAngle) {

            case 1:
                // Leftmost barrel: centred on tankX, then shifted 3 further left.
                g.drawImage(cannonImages[0], (tankX - cannonImages[0].getWidth() / 2) - 3,
                        (tankY - cannonImages[0].getHeight() + yOffset + 3), Graphics.LEFT | Graphics.TOP);
                break;

            case 2:
                // A quarter-width offset plus 5 more to the left keeps this tilted barrel's base
                // near the centre.
                g.drawImage(cannonImages[1], (tankX - cannonImages[1].getWidth() / 4) - 5,
                        (tankY - cannonImages[1].getHeight() + yOffset + 3), Graphics.LEFT | Graphics.TOP);
                break;

            case 3:
                // Upright barrel, centred on tankX.
                g.drawImage(cannonImages[2], (tankX - cannonImages[2].getWidth() / 2),
                        (tankY - cannonImages[2].getHeight() + yOffset + 3), Graphics.LEFT | Graphics.TOP);
                break;

            case 4:
                // The right-leaning barrels start right of a quarter width. For a 24-pixel-wide
                // image, x is tankX + 6 - 7 = tankX - 1.
                g.drawImage(cannonImages[3], (tankX + cannonImages[3].getWidth() / 4) - 7,
                        (tankY - cannonImages[3].getHeight() + yOffset + 3), Graphics.LEFT | Graphics.TOP);
                break;

            case 5:
                g.drawImage(cannonImages[4], (tankX + cannonImages[4].getWidth() / 4) - 7,
                        (tankY - cannonImages[4].getHeight() + yOffset + 3), Graphics.LEFT | Graphics.TOP);
                break;

            default:
                break;
        }

        // Draw tank body
        g.drawImage(tankBodyImage, (tankX - tankBodyWidth / 2), ((tankY + 2) + 3), Graphics.LEFT | Graphics.TOP);
    }

    // Handle all key events pressed
    public final void keyPressed(int keyCode) {

        // keyDown latches on the first press and keyReleased clears it, so repeats and a second
        // key pressed while one is held are ignored until release.
        if (keyDown == 0) {
            keyDown = 1;

            // While playing, the aim, move, fire and hold branches hang off the else of this phase
            // check, so they run only in PHASE_AIMING or PHASE_LEVEL_START. In any other phase,
            // only the fire keys in PHASE_INTRO act: they start a game with newGame,
            // resetDifficulty and nextLevel, without createSprites.
            if (screenState == SCREEN_PLAYING) {
                if (phase != PHASE_AIMING && phase != PHASE_LEVEL_START) {
                    if (phase == PHASE_INTRO && (keyCode == -20 || keyCode == KEY_NUM5 || keyCode == -6)) {
                        newGame();
                        resetDifficulty();
                        nextLevel();
                    }
                }

                // gun left
                else if (keyCode == -1 || keyCode == KEY_NUM1 || keyCode == -10) {
                    // Each direction branch clears the other flags, so only one action is pending
                    // at a time.
                    moveRight = false;
                    moveLeft = false;
                    aimRight = false;
                    aimLeft = true;
                }

                // gun right
                else if (keyCode == -2 || keyCode == KEY_NUM3 || keyCode == -11) {
                    moveRight = false;
                    moveLeft = false;
                    aimLeft = false;
                    aimRight = true;
                }

                // tank left
                else if (keyCode == -3 || keyCode == KEY_NUM4 || keyCode == -13) {
                    aimLeft = false;
                    aimRight = false;
                    moveRight = false;
                    moveLeft = true;
                }

                // tank right
                else if (keyCode == -4 || keyCode == KEY_NUM6 || keyCode == -12) {
                    aimLeft = false;
                    aimRight = false;
                    moveLeft = false;
                    moveRight = true;
                }

                // fire
                else if (keyCode == -7 || keyCode == KEY_NUM5 || keyCode == -20) {
                    moveRight = false;
                    moveLeft = false;
                    aimRight = false;
                    aimLeft = false;
                    // -7 appears here and also in the right soft-key test below. Returning here
                    // means that in PHASE_AIMING and PHASE_LEVEL_START it fires rather than
                    // pauses, so only -21 pauses in those phases.
                    fireRequested = true;
                    return;
                }

                // hold gun vertically
                else if (keyCode == KEY_NUM2 || keyCode == -10) {
                    moveRight = false;
                    moveLeft = false;
                    aimRight = false;
                    aimLeft = false;
                    fireRequested = false;
                    // Snaps straight to the upright barrel without stepping through the angles in
                    // between.
                    gunAngle = 3;
                }

            } else if (screenState == SCREEN_MAIN_MENU) {

                // Main-menu cursor wraps over 0 to 6, one index per item drawn by drawMainMenu.
                if (keyCode == -10 || keyCode == -1) {
                    if (currentMenuIndex > 0) {
                        currentMenuIndex--;
                    } else {
                        currentMenuIndex = 6;
                    }
                } else if (keyCode == -11 || keyCode == -2) {
                    if (currentMenuIndex < 6) {
                        currentMenuIndex++;
                    } else {
                        currentMenuIndex = 0;
                    }
                }
            } else if (screenState == 25) {

                // The pause cursor wraps over eight items: up from 0 lands on 7, Exit.
                if (keyCode == -10 || keyCode == -1) {
                    if (currentMenuIndex > 0) {
                        currentMenuIndex--;
                    } else {
                        currentMenuIndex = 7;
                    }
                } else if (keyCode == -11 || keyCode == -2) {
                    if (currentMenuIndex < 7) {
                        currentMenuIndex++;
                    } else {
                        currentMenuIndex = 0;
                    }
                }
            } else if (screenState == SCREEN_RESET_PAUSE || screenState == SCREEN_RESET_MENU) {

                // The reset screens have three items, 0 to 2.
                if (keyCode == -10 || keyCode == -1) {
                    if (currentMenuIndex > 0) {
                        currentMenuIndex--;
                    } else {
                        currentMenuIndex = 2;
                    }
                } else if (keyCode == -11 || keyCode == -2) {
                    if (currentMenuIndex < 2) {
                        currentMenuIndex++;
                    } else {
                        currentMenuIndex = 0;
                    }
                }
            }

            // Right soft key
            if (keyCode == -21 || keyCode == -7) {
                // Pausing records SCREEN_PLAYING in normalScreen, which sends help, about,
                // controls and high score back to the pause menu instead of the main menu.
                if (screenState == SCREEN_PLAYING) {
                    // Pause the game
                    currentMenuIndex = 0;
                    normalScreen = SCREEN_PLAYING;
                    screenState = 25;
                } else if (screenState == SCREEN_HELP) {
                    // helpPage is reset so that the next visit starts on page 0.
                    helpPage = 0;
                    if (normalScreen == SCREEN_PLAYING) {
                        screenState = 25;
                    } else {
                        screenState = SCREEN_MAIN_MENU;
                    }
                    // The help text is dropped on leaving. Opening Help again rebuilds it, since
                    // drawHelp reads help without a null check.
                    help = null;
                    return;
                } else if (screenState == SCREEN_ABOUT) {
                    aboutPage = 0;
                    // about is dropped here, and the next visit rebuilds it with loadAbout.
                    about = null;
                    if (normalScreen == SCREEN_PLAYING) {
                        screenState = 25;
                    } else {
                        screenState = SCREEN_MAIN_MENU;
                    }
                    return;
                } else if (screenState == SCREEN_CONTROLS) {
                    if (normalScreen == SCREEN_PLAYING) {
                        screenState = 25;
                    } else {
                        screenState = SCREEN_MAIN_MENU;
                    }
                } else if (screenState == 51) {
                    if (normalScreen == SCREEN_PLAYING) {
                        screenState = 25;
                    } else {
                        screenState = SCREEN_MAIN_MENU;
                    }
                } else if (screenState == 5) {
                    // Screen 5 is reached from the main menu, so it returns there and also ends
                    // any pending name form.
                    normalScreen = SCREEN_MAIN_MENU;
                    currentMenuIndex = 0;
                    showForm = false;
                    screenState = SCREEN_MAIN_MENU;
                } else if (screenState == 41) {
                    // Screen 41 follows Reset scores from either menu; normalScreen chooses which
                    // menu to return to.
                    currentMenuIndex = 0;
                    if (normalScreen == SCREEN_PLAYING) {
                        screenState = 25;
                    } else {
                        screenState = SCREEN_MAIN_MENU;
                    }
                }
            }

            // Select / fire key
            if (keyCode == -20 || keyCode == KEY_NUM5 || keyCode == -6) {

                if (screenState == SCREEN_LOGO) {

                    // The logo branch of paint draws titleImage, so after this nothing may set
                    // screenState back to SCREEN_LOGO.
                    titleImage = null;

                    System.gc();

                    // saveManager is created only here, and load runs before the main menu first
                    // appears; the Reset scores items call it.
                    saveManager = new SaveManager(this);
                    saveManager.load();

                    screenState = SCREEN_MAIN_MENU;
                } else if (screenState == SCREEN_CONTROLS) {
                    // Any value other than 0 shows the controls' second page.
                    currentTextColumn++;
                } else if (screenState == SCREEN_HELP) {
                    // Pages 0 and 1 show nine lines each; 2 and above show the rest.
                    helpPage++;
                } else if (screenState == SCREEN_ABOUT) {
                    aboutPage++;
                    return;
                } else if (screenState == SCREEN_MAIN_MENU) {

                    // Menu indices must match the item order drawn by drawMainMenu.
                    switch (currentMenuIndex) {

                        // Start game.
                        case 0:
                            // The order matters. createSprites must come first because paint and
                            // resetRound index planes and ships. newGame zeroes level and score,
                            // resetDifficulty sets the base difficulty, and nextLevel then raises
                            // level to 1 and applies the first step.
                            createSprites();
                            newGame();
                            resetDifficulty();
                            nextLevel();
                            // Asks for a collection after the old sprites and pools are replaced.
                            System.gc();
                            screenState = SCREEN_PLAYING;
                            break;

                        // Help.
                        case 1:
                            helpPage = 0;
                            // loadHelp fills from index 0 and does not check the bound, so
                            // help.txt may hold at most 30 tilde-terminated lines.
                            help = new String[30];
                            loadHelp();
                            screenState = SCREEN_HELP;
                            break;

                        // Controls
                        case 2:
                            currentTextColumn = 0;
                            screenState = SCREEN_CONTROLS;
                            break;

                        // High score.
                        case 3:
                            screenState = 5;
                            break;

                        // Reset scores
                        case 4:
                            // Screen 41 then shows the high score after the reset.
                            saveManager.reset();
                            screenState = 41;
                            break;

                        // About
                        case 5:
                            // about.txt may hold at most 15 lines for this array; drawAbout shows
                            // eight on page 0 and the rest on the next page.
                            about = new String[15];
                            loadAbout();
                            aboutPage = 0;
                            screenState = SCREEN_ABOUT;
                            break;

                        case 6:
                            midlet.exitMIDlet();
                            break;

                        default:
                            break;
                    }
                } else if (screenState == 25) {

                    // Indices must match the item order drawn by drawPauseMenu.
                    switch (currentMenuIndex) {

                        // Continue
                        case 0:
                            screenState = SCREEN_PLAYING;
                            break;

                        // New game
                        case 1:
                            // Same start sequence as the main menu's New game, so the paused game
                            // is discarded.
                            createSprites();
                            newGame();
                            resetDifficulty();
                            nextLevel();
                            System.gc();
                            screenState = SCREEN_PLAYING;
                            break;

                        case 2:
                            helpPage = 0;
                            help = new String[30];
                            loadHelp();
                            screenState = SCREEN_HELP;
                            break;

                        case 3:
                            currentTextColumn = 0;
                            screenState = SCREEN_CONTROLS;
                            break;

                        case 4:
                            // Screen 51 returns to the pause menu or the main menu according to
                            // normalScreen.
                            screenState = 51;
                            break;

                        case 5:
                            saveManager.reset();
                            screenState = 41;
                            break;

                        case 6:
                            about = new String[15];
                            loadAbout();
                            aboutPage = 0;
                            screenState = SCREEN_ABOUT;
                            break;

                        case 7:
                            midlet.exitMIDlet();
                            break;

                        default:
                            break;
                    }
                } else if (screenState == SCREEN_RESET_MENU || screenState == SCREEN_RESET_PAUSE) {
                    // Only index 2 acts: it returns to the parent menu with the cursor on its
                    // Reset scores item, 4 in the main menu and 5 in the pause menu. Indices 0 and
                    // 1 do nothing here.
                    if (currentMenuIndex == 2) {
                        if (screenState == SCREEN_RESET_MENU) {
                            currentMenuIndex = 4;
                            screenState = SCREEN_MAIN_MENU;
                        } else {
                            currentMenuIndex = 5;
                            screenState = 25;
                        }
                    }
                    // Returns before the playing-screen check below.
                    return;
                }
            }

            if (screenState == SCREEN_PLAYING) {
                // While aiming or at level start, the fire branch above returns, so only select
                // codes it does not list reach this test.
                if ((phase == PHASE_AIMING || phase == PHASE_LEVEL_START)
                        && (keyCode == -20 || keyCode == KEY_NUM5 || keyCode == -6)) {
                    fireRequested = false;
                }
                if (showForm) {
                    // Repainting here makes paint call showScoreForm again after the key press.
                    repaint();
                }
            }
        }
    }

    // Handle all key events when released
    // -------------------------------------------------------------------------
    public final void keyReleased(int keyCode) {
        // The latch clears on any release, whatever the key. Flags are cleared only while the tank
        // can act, so a pending shot or move never outlasts a release in those phases.
        if (keyDown == 1) {
            keyDown = 0;

            if (screenState == SCREEN_PLAYING && (phase == PHASE_AIMING || phase == PHASE_LEVEL_START)) {
                moveRight = false;
                moveLeft = false;
                aimRight = false;
                aimLeft = false;
                fireRequested = false;
            }
        }
    }

    /**
     * Reads the help data from help.txt into the help string[], one entry per "~"-terminated line.
     */
    public final void loadHelp() {
        // Reads one byte at a time and cuts a line at each tilde; bytes after the last tilde are
        // dropped. Each byte becomes its own String, so a character stored as several bytes is
        // split. help.txt must exist, because getResourceAsStream returns null for a missing
        // resource and only IOException is caught.
        int startNext = 0;

        try {

            InputStream readInput = this.getClass().getResourceAsStream("/help.txt");

            String readline = "";
            byte[] text = new byte[1];

            while (readInput.read(text) != -1) {

                // next line character.
                if (new String(text).equals("~")) {
                    // Example: the bytes A, b, ~, C, ~ store help[0] = "Ab" and help[1] = "C".
                    help[startNext] = readline;
                    readline = "";
                    startNext++;
                } else {
                    readline = readline + new String(text);
                }
            }

            readInput.close();
        } catch (IOException IOE) {
            IOE.printStackTrace();
        }
    }

    /**
     * Reads the about data from about.txt into the about string[], one entry per "~"-terminated line.
     */
    public final void loadAbout() {
        // Reads about.txt into about using the same tilde-split, byte-at-a-time method as
        // loadHelp. The file must exist and hold at most 15 lines.
        int startNext = 0;

        try {

            InputStream readInput = this.getClass().getResourceAsStream("/about.txt");

            String readline = "";
            byte[] text = new byte[1];

            while (readInput.read(text) != -1) {
                // next line character.
                if (new String(text).equals("~")) {
                    about[startNext] = readline;
                    readline = "";
                    startNext++;
                } else {
                    readline = readline + new String(text);
                }
            }

            readInput.close();

        } catch (IOException IOE) {
            IOE.printStackTrace();
        }
    }

    /**
     * Drops every pending input flag. resetRound and nextLevel call it, so no held key carries
     * over into the next round or level.
     */
    public final void clearAction() {
        fireRequested = false;
        aimRight = false;
        aimLeft = false;
        moveRight = false;
        moveLeft = false;
    }

    public final void updateTank() {
        // Aiming and moving work in PHASE_AIMING and PHASE_LEVEL_START; firing works only in
        // PHASE_AIMING. At most one aim or move runs per call. The aim flags clear after one step,
        // so each press turns the cannon one notch, while the move flags stay set and move the
        // tank 5 pixels per call until release.
        if (phase == PHASE_AIMING || phase == PHASE_LEVEL_START) {

            if (aimLeft) {
                if (gunAngle > 1) {
                    // Example: gunAngle 2 with aimLeft becomes 1. At 1 the angle stays put, but
                    // the flag is still cleared.
                    gunAngle--;
                }
                aimLeft = false;
            } else if (aimRight) {
                if (gunAngle < 5) {
                    gunAngle++;
                }
                aimRight = false;
            } else if (moveLeft) {
                // tankX is clamped so the body never crosses an edge. With a 30-pixel body on a
                // 120-wide screen it stays within 15 to 105.
                if (tankX > (tankBodyWidth / 2)) {
                    tankX = tankX - 5;
                } else {
                    tankX = tankBodyWidth / 2;
                }
            } else if (moveRight) {
                if (tankX < (getWidth() - (tankBodyWidth / 2))) {
                    tankX = tankX + 5;
                } else {
                    tankX = getWidth() - (tankBodyWidth / 2);
                }
            }

            // Fire a shell.
            if (fireRequested && phase == PHASE_AIMING) {

                // With no shells left this returns before fireRequested is cleared. The shot stays
                // pending until a key release or clearAction resets it.
                if (shotsLeft == 0) {
                    return;
                }

                // Wraps before launching, so a twenty-first shot uses slot 0.
                if (nextShell >= maxShells) {
                    nextShell = 0;
                }

                // Each angle launches from its own offset near the barrel tip, with that angle's
                // step pair. Angle 3 starts at (tankX - 2, tankY - 5) and moves (0, -3) per tick.
                switch (gunAngle) {

                    case 0:
                        shells[nextShell].launch((tankX - 5) + 2, (tankY - 2), xAxis[gunAngle], yAxis[gunAngle],
                                gunAngle);
                        break;
                    case 1:
                        shells[nextShell].launch((tankX - 10) + 2, (tankY - 13), xAxis[gunAngle], yAxis[gunAngle],
                                gunAngle);
                        break;
                    case 2:
                        shells[nextShell].launch((tankX - 10), (tankY - 15), xAxis[gunAngle], yAxis[gunAngle],
                                gunAngle);
                        break;
                    case 3:
                        shells[nextShell].launch((tankX - 2), (tankY - 5), xAxis[gunAngle], yAxis[gunAngle],
                                gunAngle);
                        break;
                    case 4:
                        shells[nextShell].launch((tankX + 10), (tankY - 15), xAxis[gunAngle], yAxis[gunAngle],
                                gunAngle);
                        break;
                    case 5:
                        shells[nextShell].launch((tankX + 8), (tankY - 14), xAxis[gunAngle], yAxis[gunAngle],
                                gunAngle);
                        break;
                    case 6:
                        shells[nextShell].launch((tankX + 5), (tankY + 2), xAxis[gunAngle], yAxis[gunAngle],
                                gunAngle);
                        break;
                    default:
                        break;
                }

                // Cleared after a launch, so one press fires one shell.
                fireRequested = false;

                nextShell++;

                shotsLeft--;

                // Firing the last shell switches to PHASE_EXPLODING. paint then plays the
                // three-frame tank explosion and moves on to game over.
                if (shotsLeft <= 0) {
                    phase = PHASE_EXPLODING;
                }
            }
        }
    }

    /**
     * Starts the next of the five effect slots at the given point. The sixth call wraps to slot 0
     * and restarts that slot's effect, and nextLevel sets nextFade back to 0.
     */
    public final void addEffect(int atX, int atY) {
        if (nextFade >= maxFades) {
            nextFade = 0;
        }
        fades[nextFade].moveTo(atX, atY);
        nextFade++;
    }

    // Clears shells, enemy objects and effects before a new round.
    // -------------------------------------------------------------------------
    public final void resetRound() {
        // Clears per-round state but keeps level, score and kill counts. Ships respawn only from
        // level 2, matching where paint uses them.
        clearAction();

        gunAngle = 3;

        resetShells();

        resetAmmo();

        for (int i = 0; i < maxFades; i++) {
            fades[i].active = 0;
        }

        for (int i = 0; i < 2; i++) {
            planes[i].respawn();
        }
        if (level > 1) {
            for (int i = 0; i < 2; i++) {
                ships[i].respawn();
            }
        }
        frame = 0;

        // Empties the bomber list; nextLevel also calls bombers.clear.
        bombers.removeAllElements();
    }

    // Initialize difficulty
    public final void resetDifficulty() {
        // Base values for a run of levels. nextLevel applies one step right afterwards, so level 1
        // plays with travel 2, spawnInterval 19 and bombDelay 325.
        travel = 1;
        maxBombers = 5;
        spawnInterval = 20;
        bombDelay = 300;
        bombersPerSpawn = 1;
        difficultyStep = 0;
    }

    /**
     * Canvas calls this when the canvas leaves the screen. A game in progress moves to the pause
     * menu with the cursor on Continue.
     */
    public final void hideNotify() {

        if (screenState == SCREEN_PLAYING) {
            normalScreen = SCREEN_PLAYING;
            screenState = 25;
            currentMenuIndex = 0;
            repaint();
        }

        repaint();
    }

    private final void resetShells() {
        for (int i = 0; i < maxShells; i++) {
            shells[i].reset();
        }
    }

    private final void resetAmmo() {
        for (int i = 0; i < maxCrates; i++) {
            ammoCrates[i].reset();
        }
    }

    // Initialize first level.
    // -------------------------------------------------------------------------
    public final void newGame() {
        // level starts at 0 so the following nextLevel call makes it 1. phase, topScore and the
        // difficulty fields are left alone; resetDifficulty and nextLevel set those.
        level = 0;
        difficultyStep = 0;
        score = 0;
        health = 100;
        shotsLeft = 50;
        troopersKilled = 0;
        planesKilled = 0;
        shipsKilled = 0;

        // Set default to trooper image
        Bomb.bodyImage = troopImages[0];

        // Clears leftover shells, such as those fired during the logo intro.
        resetShells();
    }

    // Start a level
    public final void nextLevel() {
        // Kill counters are per level, so each summary box shows only this level's kills.
        troopersKilled = 0;
        planesKilled = 0;
        shipsKilled = 0;

        resetShells();
        level++;

        if (level == 1) {
            // Only level 1 unpauses the list, and only levels 10 and 20 pause it, so from level 10
            // on it stays paused until a new game reaches level 1.
            bombers.setPaused(false);
        }

        // bombersPerSpawn persists between levels. It is 1 for levels 1–3, 2 for 4–6, 1 for 7–12
        // and 2 from 13 on. The level 10 and 20 resets below run after these checks and set it
        // back to 1 on those two levels.
        if (level == 4) {
            bombersPerSpawn = 2;
        }

        if (level > 6) {
            bombersPerSpawn = 1;
        }

        if (level >= 13) {
            bombersPerSpawn = 2;
        }

        if (level == 20) {
            bombersPerSpawn = 2;
        }

        if (level == 10) {
            // Level 10 trace: resetDifficulty sets travel to 1, this adds 3 to make 4, and the
            // shared steps below give difficultyStep 1, travel 5, bombDelay 325, spawnInterval 19
            // and requiredKills 10.
            resetDifficulty();
            travel += 3;
            bombers.setPaused(true);
            Bomb.bodyImage = troopImages[0];
        }

        if (level == 20) {
            resetDifficulty();
            // Level 20: travel 5 here becomes 6 below, with the same step-1 values as level 10.
            travel = 5;
            bombers.setPaused(true);
        }

        // Worked example for level 1 after resetDifficulty: difficultyStep 1, bombDelay 325,
        // maxBombers stays 5, spawnInterval 19, requiredKills 10, travel 2. Level 2 gives step
        // 2, bombDelay 350, maxBombers 6, spawnInterval 18, requiredKills 20, travel 3.
        difficultyStep++;

        // Every level starts with the tank placed by centerTank.
        centerTank();

        bombDelay += 25;
        if (bombDelay > 700) {
            bombDelay = 700;
        }

        // maxBombers grows by one on every even step (5, 6, 6, 7, 7, …) and stops at 15.
        if (difficultyStep % 2 == 0) {
            maxBombers++;

            if (maxBombers > 15) {
                maxBombers = 15;
            }
        }

        // From 20, the floor of 3 is reached at step 17.
        spawnInterval--;
        if (spawnInterval < 3) {
            spawnInterval = 3;
        }
        gencount = spawnInterval;

        // Example: step 3 needs 30 kills; step 5 and later need 50.
        requiredKills = difficultyStep * 10;

        if (requiredKills > 50) {
            requiredKills = 50;
        }

        // travel reaches its cap of 10 at step 9 of a run started by resetDifficulty.
        travel++;

        if (travel > 10) {
            travel = 10;
        }

        bombers.clear();

        // The GET READY box shows first; paint moves to PHASE_AIMING after 11 frames.
        phase = PHASE_LEVEL_START;
        frame = 0;
        gunAngle = 3;
        clearAction();
        // Effects restart from slot 0.
        nextFade = 0;
    }

    private final void spawnBombers() {
        gencount++;
        // nextLevel sets gencount to spawnInterval, so the ++ above makes the first burst spawn on
        // the first tick of a level. Later bursts wait spawnInterval + 1 ticks and only start
        // while fewer than maxBombers are alive.
        if (gencount > spawnInterval && bombers.size() < maxBombers) {
            gencount = 0;

            int totalBombs = SpriteList.hitCount + bombers.size();
            // totalBombs counts troopers already hit plus those still alive, so the number spawned
            // in a level never goes past requiredKills. Example: 8 hit, 1 alive, requiredKills 10
            // and bombersPerSpawn 2 gives totalBombs 9, so only one more is added.
            for (int i = 0; i < bombersPerSpawn && totalBombs < requiredKills; totalBombs++, i++) {
                // The unsigned shift clears the sign bit, so the modulo gives 0 to canvasWidth −
                // 1. The −10 shifts that to −10..109 on a 120-wide canvas. A result at or below 0
                // is moved to Bomb.bodyWidth + 25.
                int newLtx = (random.nextInt() >>> 1) % canvasWidth - 10;
                // Example: a draw of 5 gives 5 - 10 = -5, so the bomber starts at Bomb.bodyWidth +
                // 25.
                if (newLtx <= 0) {
                    newLtx = Bomb.bodyWidth + 25;
                }
                if (newLtx >= canvasWidth) {
                    newLtx = canvasWidth - 30;
                }
                // New bombers start at the top edge, y 0, and take the current travel.
                bombers.add(new Bomb(newLtx, 0, travel));
            }
        }
    }

    /**
     * Displays the help pages
     */
    private final void drawHelp(Graphics g) {
        // Lines sit 13 pixels apart from y 17. Page 0 shows help[0..8], page 1 shows help[9..17],
        // and any later page shows help[18] up to the array end; each loop stops at the first
        // null.
        drawBG(g);

        g.setColor(0xAF27CA);

        int vSpace = 13;
        int textX = 3;
        int textStart = 4;

        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));

        // Draw Title
        g.drawString("Help", textX + 40, textStart + vSpace * 0, Graphics.LEFT | Graphics.TOP);

        g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL));

        int textIndex = 1;

        if (helpPage == 0) {
            for (int i = 0; i < 9 && help[i] != null; i++) {
                g.drawString(help[i], textX, textStart + vSpace * textIndex, Graphics.LEFT | Graphics.TOP);
                textIndex++;
            }
            g.setColor(0x0);
            g.drawString("Next", 3, canvasHeight - 15, Graphics.LEFT | Graphics.TOP);
            g.drawString("Menu", canvasWidth - 30, canvasHeight - 15, Graphics.LEFT | Graphics.TOP);
            return;
        }

        if (helpPage == 1) {
            for (int i = 9; i < 18 && help[i] != null; i++) {
                g.drawString(help[i], textX, textStart + vSpace * textIndex, Graphics.LEFT | Graphics.TOP);
                textIndex++;
            }
            g.setColor(0x0);
            g.drawString("Next", 3, canvasHeight - 15, Graphics.LEFT | Graphics.TOP);
            g.drawString("Menu", canvasWidth - 30, canvasHeight - 15, Graphics.LEFT | Graphics.TOP);
            return;
        }

        for (int i = 18; i < help.length && help[i] != null; i++) {
            g.drawString(help[i], textX, textStart + vSpace * textIndex, Graphics.LEFT | Graphics.TOP);
            textIndex++;
        }
        g.setColor(0x0);
        g.drawString("Menu", canvasWidth - 30, canvasHeight - 15, Graphics.LEFT | Graphics.TOP);
    }

    /**
     * Two fixed pages of key help. Page 0 has a Next label because select raises
     * currentTextColumn, and any value past 0 shows page 1.
     */
    private final void drawControls(Graphics g) {
        drawBG(g);

        int str_newPosX = 5;
        int vSpacing = 13;
        int str_newPosY = 3;

        g.setColor(0xAF27CA);

        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
        g.drawString("Game controls", 22, 3, Graphics.TOP | Graphics.LEFT);

        if (currentTextColumn == 0) {
            g.drawString("Key         Action", str_newPosX, 5 + str_newPosY + vSpacing * 1, Graphics.TOP | Graphics.LEFT);
            g.drawString("1    Move gun left", str_newPosX, 8 + str_newPosY + vSpacing * 2, Graphics.TOP | Graphics.LEFT);
            g.drawString("3    Move gun right", str_newPosX, 8 + str_newPosY + vSpacing * 3, Graphics.TOP | Graphics.LEFT);
            g.drawString("2    Hold gun", str_newPosX, 8 + str_newPosY + vSpacing * 4, Graphics.TOP | Graphics.LEFT);
            g.drawString("vertically", str_newPosX + 20, 8 + str_newPosY + vSpacing * 5, Graphics.TOP | Graphics.LEFT);
            g.drawString("4    Move tank ", str_newPosX, 8 + str_newPosY + vSpacing * 6, Graphics.TOP | Graphics.LEFT);
            g.drawString("left", str_newPosX + 20, 8 + str_newPosY + vSpacing * 7, Graphics.TOP | Graphics.LEFT);
            g.setColor(0x0);
            g.drawString("Next", 3, canvasHeight - 15, Graphics.LEFT | Graphics.TOP);
            g.drawString("Menu", canvasWidth - 30, canvasHeight - 15, Graphics.LEFT | Graphics.TOP);
        } else {
            g.drawString("6    Move tank", str_newPosX, 8 + str_newPosY + vSpacing * 1, Graphics.TOP | Graphics.LEFT);
            g.drawString("right", str_newPosX + 25, 8 + str_newPosY + vSpacing * 2, Graphics.TOP | Graphics.LEFT);
            g.drawString("5    Shoot", str_newPosX, 8 + str_newPosY + vSpacing * 3, Graphics.TOP | Graphics.LEFT);
            g.drawString("Right soft key", str_newPosX, 8 + str_newPosY + vSpacing * 4, Graphics.TOP | Graphics.LEFT);
            g.drawString("pause game", str_newPosX, 8 + str_newPosY + vSpacing * 5, Graphics.TOP | Graphics.LEFT);
            g.setColor(0x0);
            g.drawString("Menu", canvasWidth - 30, canvasHeight - 15, Graphics.LEFT | Graphics.TOP);
        }
    }

    // Draws the common screen background and text panel
    public final void drawBG(Graphics g) {
        // Fills the screen with the outer colour, then draws a light panel inset 2 pixels at the
        // sides and 3 at the top, ending 12 pixels above the bottom.
        g.setColor(0x81B7F4);
        g.fillRect(0, 0, canvasWidth, canvasHeight);
        g.setColor(0xFFFFCC);
        g.fillRect(2, 3, canvasWidth - 4, canvasHeight - 15);
    }

    /**
     * Draws seven items 17 pixels apart from y 7. It then fills a rounded bar in the text colour
     * behind the selected item and redraws that item in the panel colour, so it appears inverted.
     * Example: index 2 puts the bar at y 39 and its text at y 41.
     */
    public final void drawMainMenu(Graphics g) {
        drawBG(g);

        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
        g.setColor(0xAF27CA);

        int str_newPosX = 10;
        int str_newPosY = 7;
        int vSpacing = 17;

        // draw menu
        g.drawString("  New game", str_newPosX, str_newPosY + vSpacing * 0, Graphics.LEFT | Graphics.TOP);
        g.drawString("  Help", str_newPosX, str_newPosY + vSpacing * 1, Graphics.LEFT | Graphics.TOP);
        g.drawString("  Game controls", str_newPosX, str_newPosY + vSpacing * 2, Graphics.LEFT | Graphics.TOP);
        g.drawString("  High score", str_newPosX, str_newPosY + vSpacing * 3, Graphics.LEFT | Graphics.TOP);
        g.drawString("  Reset scores", str_newPosX, str_newPosY + vSpacing * 4, Graphics.LEFT | Graphics.TOP);
        g.drawString("  About", str_newPosX, str_newPosY + vSpacing * 5, Graphics.LEFT | Graphics.TOP);
        g.drawString("  Exit", str_newPosX, str_newPosY + vSpacing * 6, Graphics.LEFT | Graphics.TOP);

        // highlight current menu item
        g.fillRoundRect(str_newPosX - 2, str_newPosY + vSpacing * currentMenuIndex - 2, 100, 16, 5, 5);

        g.setColor(0xFFFFCC);

        // Item order and text must match keyPressed's main-menu switch.
        switch (currentMenuIndex) {

            case 0:
                g.drawString("  New game", str_newPosX, str_newPosY + vSpacing * 0, Graphics.LEFT | Graphics.TOP);
                break;

            case 1:
                g.drawString("  Help", str_newPosX, str_newPosY + vSpacing * 1, Graphics.LEFT | Graphics.TOP);
                break;

            case 2:
                g.drawString("  Game controls", str_newPosX, str_newPosY + vSpacing * 2, Graphics.LEFT | Graphics.TOP);
                break;

            case 3:
                g.drawString("  High score", str_newPosX, str_newPosY + vSpacing * 3, Graphics.LEFT | Graphics.TOP);
                break;

            case 4:
                g.drawString("  Reset scores", str_newPosX, str_newPosY + vSpacing * 4, Graphics.LEFT | Graphics.TOP);
                break;

            case 5:
                g.drawString("  About", str_newPosX, str_newPosY + vSpacing * 5, Graphics.LEFT | Graphics.TOP);
                break;

            case 6:
                g.drawString("  Exit", str_newPosX, str_newPosY + vSpacing * 6, Graphics.LEFT | Graphics.TOP);
                break;

            default:
                break;
        }

        g.setColor(0x0); // Set text color as black.
        g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL));

        // left soft key
        g.drawString("Select", 3, canvasHeight - 15, Graphics.LEFT | Graphics.TOP);
    }

    // Pause menu
    public final void drawPauseMenu(Graphics g) {
        // Same layout as drawMainMenu but with eight items, the last at y 126. The order must
        // match the pause-menu switch in keyPressed.
        drawBG(g);

        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
        g.setColor(0xAF27CA);

        int str_newPosX = 10;
        int str_newPosY = 7;
        int vSpacing = 17;

        // draw menu
        g.drawString("  Continue", str_newPosX, str_newPosY + vSpacing * 0, Graphics.LEFT | Graphics.TOP);
        g.drawString("  New game", str_newPosX, str_newPosY + vSpacing * 1, Graphics.LEFT | Graphics.TOP);
        g.drawString("  Help", str_newPosX, str_newPosY + vSpacing * 2, Graphics.LEFT | Graphics.TOP);
        g.drawString("  Game controls", str_newPosX, str_newPosY + vSpacing * 3, Graphics.LEFT | Graphics.TOP);
        g.drawString("  High score", str_newPosX, str_newPosY + vSpacing * 4, Graphics.LEFT | Graphics.TOP);
        g.drawString("  Reset scores", str_newPosX, str_newPosY + vSpacing * 5, Graphics.LEFT | Graphics.TOP);
        g.drawString("  About", str_newPosX, str_newPosY + vSpacing * 6, Graphics.LEFT | Graphics.TOP);
        g.drawString("  Exit", str_newPosX, str_newPosY + vSpacing * 7, Graphics.LEFT | Graphics.TOP);

        // highlight current menu item
        g.fillRoundRect(str_newPosX - 2, str_newPosY + vSpacing * currentMenuIndex - 2, 100, 16, 5, 5);
        g.setColor(0xFFFFCC);

        switch (currentMenuIndex) {

            case 0:
                g.drawString("  Continue", str_newPosX, str_newPosY + vSpacing * 0, Graphics.LEFT | Graphics.TOP);
                break;

            case 1:
                g.drawString("  New game", str_newPosX, str_newPosY + vSpacing * 1, Graphics.LEFT | Graphics.TOP);
                break;

            case 2:
                g.drawString("  Help", str_newPosX, str_newPosY + vSpacing * 2, Graphics.LEFT | Graphics.TOP);
                break;

            case 3:
                g.drawString("  Game controls", str_newPosX, str_newPosY + vSpacing * 3, Graphics.LEFT | Graphics.TOP);
                break;

            case 4:
                g.drawString("  High score", str_newPosX, str_newPosY + vSpacing * 4, Graphics.LEFT | Graphics.TOP);
                break;

            case 5:
                g.drawString("  Reset scores", str_newPosX, str_newPosY + vSpacing * 5, Graphics.LEFT | Graphics.TOP);
                break;

            case 6:
                g.drawString("  About", str_newPosX, str_newPosY + vSpacing * 6, Graphics.LEFT | Graphics.TOP);
                break;

            case 7:
                g.drawString("  Exit", str_newPosX, str_newPosY + vSpacing * 7, Graphics.LEFT | Graphics.TOP);
                break;

            default:
                break;
        }

        g.setColor(0x0); // Set text color as black.
        g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL));
        g.drawString("Select", 3, canvasHeight - 15, Graphics.LEFT | Graphics.TOP);
    }
}
