/*
 * Drives one started MIDlet through a player's whole session: licence acceptance, the menus, play,
 * saving a high score, resetting scores, pausing and exiting. All steps share the static app and
 * canvas and the game's static state. NAME_ASCENDING runs step01 to step12 in turn, and each step
 * starts from the screen and menu index the one before it left, so reordering or editing a step
 * shifts the key presses the later ones need. Each key is held past a game tick by Phone.key, and
 * results that arrive later are polled with Phone.waitFor.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Form;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The jobs of JOBS.md, in one run of the MIDlet, in the order a player meets them. Key codes as the
 * game reads them: select -6, right soft key -7 (-21 while aiming), up -1, down -2.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GameTest {

	/**
	 * Literal phase and screen values checked against canvas.phase and GameCanvas.screenState;
	 * they must match the numbers the game uses.
	 */
	static final int AIMING = 2, LEVEL_START = 4, GAME_OVER = 6, PAUSE_MENU = 25;

	/**
	 * Kept static because the MIDlet is started only once, in the BeforeClass method, and every
	 * step works on that same instance.
	 */
	static TankAttack app;
	static GameCanvas canvas;

	@BeforeClass
	public static void startBehindLicence() throws Exception {
		// Returns only after YES is pressed and the canvas is shown, so step01 can check the
		// stored agreement and the loaded images.
		app = Phone.startBehindLicence();
		canvas = app.canvas;
	}

	@Test
	public void step01_yesStoresTheAgreementAndTheGameLoadsEveryImage() {
		// Opening the store named "License Agreement" again shows that the YES answer was written
		// to the record store.
		assertTrue(new LicenseStore("License Agreement").accepted);
		// The loading counter has reached lastStep, so the images indexed below are in place.
		assertEquals(GameCanvas.lastStep, GameCanvas.loading);
		assertNotNull(canvas.tankExp[2]);
	}

	@Test
	public void step02_selectOnTheTitleOpensTheMainMenu() throws Exception {
		Phone.key(canvas, -6);
		assertEquals(GameCanvas.SCREEN_MAIN_MENU, GameCanvas.screenState);
		assertNotNull(GameCanvas.saveManager);
	}

	@Test
	public void step03_theMenuBarWrapsBothWays() throws Exception {
		// Up from index 0 wraps to index 6, the last main-menu entry; down from 6 wraps back to 0.
		Phone.key(canvas, -1);
		assertEquals(6, GameCanvas.currentMenuIndex);
		Phone.key(canvas, -2);
		assertEquals(0, GameCanvas.currentMenuIndex);
	}

	@Test
	public void step04_helpPagesOnAndGoesBackToTheMainMenu() throws Exception {
		// One down from index 0 selects index 1, the help entry.
		Phone.key(canvas, -2);
		Phone.key(canvas, -6);
		assertEquals(GameCanvas.SCREEN_HELP, GameCanvas.screenState);
		assertEquals("Shoot the troopers", canvas.help[0]);
		// Select inside help turns the page instead of leaving; only the right soft key, -7, goes
		// back.
		Phone.key(canvas, -6);
		assertEquals(1, canvas.helpPage);
		Phone.key(canvas, -7);
		assertEquals(GameCanvas.SCREEN_MAIN_MENU, GameCanvas.screenState);
	}

	@Test
	public void step05_controlsHaveTwoPages() throws Exception {
		// The menu index is still 1 after help, so one more down reaches controls at index 2.
		Phone.key(canvas, -2);
		Phone.key(canvas, -6);
		assertEquals(GameCanvas.SCREEN_CONTROLS, GameCanvas.screenState);
		Phone.key(canvas, -6);
		assertEquals(1, canvas.currentTextColumn);
		Phone.key(canvas, -7);
		assertEquals(GameCanvas.SCREEN_MAIN_MENU, GameCanvas.screenState);
	}

	@Test
	public void step06_aboutShowsAboutTxt() throws Exception {
		// Three downs move from controls at index 2 to about at index 5.
		Phone.key(canvas, -2);
		Phone.key(canvas, -2);
		Phone.key(canvas, -2);
		Phone.key(canvas, -6);
		assertEquals(GameCanvas.SCREEN_ABOUT, GameCanvas.screenState);
		assertEquals("Tank Attack", canvas.about[0]);
		Phone.key(canvas, -7);
		assertEquals(GameCanvas.SCREEN_MAIN_MENU, GameCanvas.screenState);
	}

	/** Puts a trooper above the upright barrel and fires at it with key 5. */
	static void shootATrooper() throws Exception {
		Phone.key(canvas, Canvas.KEY_NUM2);
		int score = GameCanvas.score, shells = GameCanvas.shotsLeft;
		// The trooper starts 4 pixels left of tankX at height 60 and moves at the current travel
		// speed, where a shell from the upright barrel reaches it.
		canvas.bombers.add(new Bomb(GameCanvas.tankX - 4, 60, GameCanvas.travel));
		Phone.key(canvas, Canvas.KEY_NUM5);
		// The wait needs the score up by exactly one and shotsLeft back to its value before
		// firing.
		Phone.waitFor("a trooper hit", () -> GameCanvas.score == score + 1 && GameCanvas.shotsLeft == shells);
	}

	@Test
	public void step07_play() throws Exception {
		// Two downs from about at index 5 go to 6 and wrap to 0, the play entry.
		Phone.key(canvas, -2);
		Phone.key(canvas, -2);
		Phone.key(canvas, -6);
		assertEquals(GameCanvas.SCREEN_PLAYING, GameCanvas.screenState);
		assertEquals(1, canvas.level);
		assertEquals(LEVEL_START, canvas.phase);
		// A level opens in LEVEL_START and switches to AIMING once GET READY ends; keys sent
		// earlier would not aim.
		Phone.waitFor("the end of GET READY", () -> canvas.phase == AIMING);

		// Key 1 turns the barrel one notch left, so the shell flies up and to the left.
		Phone.key(canvas, Canvas.KEY_NUM1);
		// One press of key 1 leaves gunAngle at 2.
		assertEquals(2, GameCanvas.gunAngle);
		Phone.key(canvas, Canvas.KEY_NUM5);
		// nextShell points one past the shell just fired, so that shell sits at nextShell - 1.
		Projectile shell = canvas.shells[canvas.nextShell - 1];
		int x = shell.x, y = shell.y;
		// Screen y grows downward, so a smaller y means the shell rose; a smaller x as well means
		// it went up and to the left.
		Phone.waitFor("the shell to move", () -> shell.y < y);
		assertTrue(shell.x < x);
		// active drops to 0 once the shell has left, freeing the way for the next shot.
		Phone.waitFor("the shell to leave", () -> shell.active == 0);

		shootATrooper();

		// Setting the shared hit counter one short of requiredKills makes the next trooper hit
		// finish level 1.
		SpriteList.hitCount = canvas.requiredKills - 1;
		shootATrooper();
		Phone.waitFor("level 2", () -> canvas.level == 2);
		// Level 2 needs 20 kills, the same figure RulesTest works out for nextLevel.
		assertEquals(20, canvas.requiredKills);

		Phone.waitFor("the end of GET READY", () -> canvas.phase == AIMING);
		// With shotsLeft forced to 1, firing the last shell leads to the GAME_OVER phase.
		GameCanvas.shotsLeft = 1;
		Phone.key(canvas, Canvas.KEY_NUM5);
		Phone.waitFor("the game-over box", () -> canvas.phase == GAME_OVER);
	}

	@Test
	public void step08_aNewHighScoreIsSavedWithItsName() throws Exception {
		// The final score is kept to check that it became the saved top score.
		int score = GameCanvas.score;
		// The High Score form is shown after game over for a new high score.
		Phone.waitFor("the High Score form", () -> Phone.current() == app.scoreForm);
		app.nameField.setString("ACE");
		Phone.command("Save");
		// Save puts the canvas in screen state 5 and stores the name and score.
		assertEquals(5, GameCanvas.screenState);
		assertEquals("ACE", GameCanvas.playerName);
		assertEquals(score, canvas.topScore);

		// Clearing the fields and loading with a new SaveManager proves the name and score come
		// back from the record store, not from memory.
		canvas.topScore = 0;
		GameCanvas.playerName = null;
		new SaveManager(canvas).load();
		assertEquals("ACE", GameCanvas.playerName);
		assertEquals(score, canvas.topScore);
		Phone.key(canvas, -7);
	}

	@Test
	public void step09_resetScoresLeavesNoRecords() throws Exception {
		// Four downs from the current menu entry reach the reset-scores entry.
		for (int i = 0; i < 4; i++) {
			Phone.key(canvas, -2);
		}
		Phone.key(canvas, -6);
		// Screen state 41 follows the reset, and the name and top score are cleared in memory as
		// well.
		assertEquals(41, GameCanvas.screenState);
		assertNull(GameCanvas.playerName);
		assertEquals(0, canvas.topScore);
		Phone.key(canvas, -7);
	}

	@Test
	public void step10_hidingTheCanvasOrTheRightSoftKeyPausesAndSubScreensReturnToThePauseMenu() throws Exception {
		Phone.key(canvas, -6);
		Phone.waitFor("aiming", () -> canvas.phase == AIMING);
		// Showing another Form and then the canvas again hides and reshows it as an incoming call
		// would; the canvas must come back in the pause menu.
		app.display.setCurrent(new Form("Call"));
		app.display.setCurrent(canvas);
		Phone.waitFor("the pause menu", () -> GameCanvas.screenState == PAUSE_MENU && Phone.current() == canvas);
		// Two downs and select open help from the pause menu, and the right soft key then returns
		// to the pause menu rather than the main menu.
		Phone.key(canvas, -2);
		Phone.key(canvas, -2);
		Phone.key(canvas, -6);
		assertEquals(GameCanvas.SCREEN_HELP, GameCanvas.screenState);
		Phone.key(canvas, -7);
		assertEquals(PAUSE_MENU, GameCanvas.screenState);
		// Two ups return to the first pause entry, which resumes play.
		Phone.key(canvas, -1);
		Phone.key(canvas, -1);
		Phone.key(canvas, -6);
		assertEquals(GameCanvas.SCREEN_PLAYING, GameCanvas.screenState);

		// While aiming, the right soft key arrives as -21 and also opens the pause menu.
		Phone.key(canvas, -21);
		Phone.key(canvas, -2);
		Phone.key(canvas, -2);
		Phone.key(canvas, -2);
		Phone.key(canvas, -6);
		assertEquals(GameCanvas.SCREEN_CONTROLS, GameCanvas.screenState);
		Phone.key(canvas, -7);
		assertEquals(PAUSE_MENU, GameCanvas.screenState);
	}

	@Test
	public void step11_exitNoReturnsToTheGame() throws Exception {
		// The index is set to 0 directly so that one up wraps to the last pause entry, exit.
		GameCanvas.currentMenuIndex = 0;
		Phone.key(canvas, -1);
		Phone.key(canvas, -6);
		// Exit first shows the confirmation dialog's form; No hands the display back to the
		// canvas.
		assertSame(app.exitDialog.form, Phone.current());
		Phone.command("No");
		Phone.waitFor("the game canvas", () -> Phone.current() == canvas);
	}

	@Test
	public void step12_exitYesEndsTheMidlet() throws Exception {
		// The menu still points at exit, so select reopens the dialog; Yes ends the MIDlet, seen
		// when the bridge no longer holds a TankAttack.
		Phone.key(canvas, -6);
		Phone.command("Yes");
		Phone.waitFor("the MIDlet to end", Phone::ended);
	}
}
