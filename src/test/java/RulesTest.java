/*
 * Checks single game rules on one MIDlet started past the licence and left at the main menu. The
 * tests cover trooper overlap and hits, landing damage, shooting down a plane's bomb, the numbers
 * nextLevel produces, saving without a store and a dialog dismissed twice. The tests share the
 * static GameCanvas state and canvas fields and run in no fixed order, so those that check such
 * values set them or capture them first.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreNotFoundException;

import org.junit.BeforeClass;
import org.junit.Test;

/** The rules that the jobs rest on, run on the canvas of a started MIDlet while its main menu is up. */
public class RulesTest {

	static TankAttack app;
	static GameCanvas canvas;

	@BeforeClass
	public static void startAtTheMainMenu() throws Exception {
		app = Phone.startBehindLicence();
		canvas = app.canvas;
		// Select on the title opens the main menu, so no game round is running while the rules are
		// called directly.
		Phone.key(canvas, -6);
	}

	@Test
	public void overlapsCountsACornerStrictlyInsideButNotTouchingEdges() {
		Bomb bomb = new Bomb(0, 0, 1);
		// With the first box at 10,10 and size 6, its corner 16,16 lies inside the box spanning
		// 15,15 to 25,25 and counts 1; size 5 puts the corner at 15,15, on the edge, which counts
		// 0.
		assertEquals(1, bomb.overlaps(10, 10, 6, 6, 15, 15, 10, 10));
		assertEquals(0, bomb.overlaps(10, 10, 5, 5, 15, 15, 10, 10));
	}

	@Test
	public void aBodyHitKillsTheTrooperAndAParachuteHitMakesHimFreeFall() {
		int score = GameCanvas.score, shells = GameCanvas.shotsLeft;
		Bomb body = new Bomb(40, 60, 2);
		// A point 2 pixels inside posX and posY lies on the body; state 0 marks the trooper
		// killed.
		assertTrue(body.checkHit(body.posX + 2, body.posY + 2, 3, 6, 6));
		assertEquals(0, body.state);

		Bomb parachute = new Bomb(40, 60, 2);
		// Offsetting by bodyWidth from shadowX lands on the parachute; state 2 marks free fall.
		assertTrue(parachute.checkHit(parachute.shadowX + Bomb.bodyWidth + 2, parachute.shadowY + 2, 1, 6, 6));
		assertEquals(2, parachute.state);
		// Each of the two hits adds one to the score and one to shotsLeft.
		assertEquals(score + 2, GameCanvas.score);
		assertEquals(shells + 2, GameCanvas.shotsLeft);
	}

	@Test
	public void aLandedTrooperCostsFiveHealthAndTheLastHealthEndsTheGame() {
		// Phase 2 is aiming; a trooper made at groundY counts as landed on its first update.
		canvas.phase = 2;
		GameCanvas.health = 10;
		new Bomb(100, Bomb.groundY, 1).update();
		assertEquals(5, GameCanvas.health);
		assertEquals(2, canvas.phase);
		// The second landing takes health from 5 to 0, which sets phase 1 and ends the game.
		new Bomb(100, Bomb.groundY, 1).update();
		assertEquals(0, GameCanvas.health);
		assertEquals(1, canvas.phase);
	}

	@Test
	public void fromLevelTwoAShellShootsDownAFallingBomb() {
		// Level 2 is set because shells hit falling bombs only from that level on.
		canvas.level = 2;
		Plane plane = new Plane(canvas, canvas.planeImages, 1, 1);
		plane.bombX = 60;
		plane.bombY = 80;
		plane.bombReady = false;
		// The point 61,81 lies on the bomb at 60,80, so the plane gets its bomb back and bombY is
		// moved to -999, above the screen.
		assertTrue(plane.hitBy(61, 81, 6, 6));
		assertTrue(plane.bombReady);
		assertEquals(-999, plane.bombY);
	}

	@Test
	public void nextLevelGivesTheWorkedNumbersOfLevelsOneAndTwo() {
		canvas.newGame();
		canvas.resetDifficulty();
		canvas.nextLevel();
		// The numbers follow the order used by difficulty(). From level 1 to level 2, bombDelay
		// rises 25, maxBombers 1, requiredKills 10 and travel 1, while spawnInterval falls 1.
		assertEquals("1 325 5 19 10 2", difficulty());
		canvas.nextLevel();
		assertEquals("2 350 6 18 20 3", difficulty());
	}

	@Test
	public void nextLevelKeepsEveryValueWithinItsCap() {
		canvas.level = 4;
		canvas.difficultyStep = 5;
		canvas.bombDelay = 690;
		canvas.maxBombers = 15;
		canvas.spawnInterval = 3;
		GameCanvas.travel = 10;
		canvas.nextLevel();
		// From step 5 the step becomes 6. bombDelay 690 stops at 700, while maxBombers 15,
		// spawnInterval 3 and travel 10 stay at their caps.
		assertEquals("6 700 15 3 50 10", difficulty());
	}

	/**
	 * Joins all six values into one string so a single assert checks them together.
	 */
	static String difficulty() {
		return canvas.difficultyStep + " " + canvas.bombDelay + " " + canvas.maxBombers + " "
				+ canvas.spawnInterval + " " + canvas.requiredKills + " " + GameCanvas.travel;
	}

	@Test
	public void saveWithoutAStoreSavesNothing() throws Exception {
		SaveManager saveManager = new SaveManager(canvas);
		// After reset and deletion no store exists; opening with create set to false then throws
		// RecordStoreNotFoundException unless save made one.
		saveManager.reset();
		RecordStore.deleteRecordStore(SaveManager.storeName);
		canvas.topScore = 9;
		saveManager.save();
		try {
			RecordStore.openRecordStore(SaveManager.storeName, false);
			throw new AssertionError("save created the store");
		} catch (RecordStoreNotFoundException expected) {
		}
	}

	@Test
	public void aSecondDismissDoesNotCallTheListenerAgain() throws Exception {
		ConfirmDialog dialog = new ConfirmDialog(app.display, "?");
		dialog.setListener(app);
		// Registered as exitDialog, the dialog's answers go to app; after dismiss(1) returns the
		// canvas, dismiss(0) must not reach the listener, so the MIDlet is still current.
		app.exitDialog = dialog;
		dialog.show();
		Phone.waitFor("the dialog", () -> Phone.current() == dialog.form);
		dialog.dismiss(1);
		Phone.waitFor("the game canvas", () -> Phone.current() == canvas);
		dialog.dismiss(0);
		Thread.sleep(300);
		assertSame(app, org.microemu.MIDletBridge.getCurrentMIDlet());
	}
}
