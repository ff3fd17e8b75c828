import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

import org.microemu.DisplayAccess;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.ui.CommandUI;

/**
 * Test helper: starts the MIDlet in MicroEmulator's headless host and drives it as a phone does,
 * with commands on the current screen and key presses on the canvas.
 */
public class Phone {

	public static TankAttack start() throws InterruptedException {
		Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "TankAttack"});
		waitFor("the User Agreement form", () -> current() instanceof Form);
		return (TankAttack) MIDletBridge.getCurrentMIDlet();
	}

	/** Starts the MIDlet, presses YES and waits until the game canvas has loaded and is shown. */
	public static TankAttack startBehindLicence() throws InterruptedException {
		TankAttack app = start();
		command("YES");
		waitFor("the game canvas", () -> app.canvas != null && current() == app.canvas);
		return app;
	}

	public static Displayable current() {
		MIDletAccess access = MIDletBridge.getMIDletAccess();
		DisplayAccess display = access == null ? null : access.getDisplayAccess();
		return display == null ? null : display.getCurrent();
	}

	public static void command(String label) {
		DisplayAccess display = MIDletBridge.getMIDletAccess().getDisplayAccess();
		Displayable shown = display.getCurrent();
		for (Object ui : display.getCurrentUI().getCommandsUI()) {
			Command command = ((CommandUI) ui).getCommand();
			if (command.getLabel().equals(label)) {
				display.commandAction(command, shown);
				return;
			}
		}
		throw new AssertionError("no command " + label + " on " + shown);
	}

	/** Holds the key past one tick of the game loop, then lets it go. */
	public static void key(GameCanvas canvas, int keyCode) throws InterruptedException {
		canvas.keyPressed(keyCode);
		Thread.sleep(200);
		canvas.keyReleased(keyCode);
	}

	public static boolean ended() {
		return !(MIDletBridge.getCurrentMIDlet() instanceof TankAttack);
	}

	public static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for " + what);
			}
			Thread.sleep(20);
		}
	}
}
