/*
 * Shows the licence text in a Form with YES and NO commands. YES records and saves acceptance,
 * then has TankAttack build and show the logo screen; NO ends the MIDlet.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.midlet.MIDlet;

public class EulaDialog implements CommandListener
{
	public final TankAttack app;
	public MIDlet midlet;
    public Command yesCommand;
	public Command noCommand;
	public LicenseStore license;
	public EulaDialog(TankAttack app,MIDlet midlet,LicenseStore license){
		this.app=app;
		this.midlet=midlet;
		this.license=license;
		// Both commands share priority 1, and commandAction tells them apart by identity.
		yesCommand = new Command("YES", Command.OK, 1);
        noCommand = new Command("NO", Command.EXIT, 1);
	}
	 public final void show(String eula) {
        Form form = new Form("User Agreement");
        form.append(eula);
        form.addCommand(yesCommand);
        form.addCommand(noCommand);
        form.setCommandListener(this);
        Display.getDisplay(midlet).setCurrent(form);
    }

    public final void commandAction(Command command, Displayable displayable) {
        if (command == yesCommand) {
            license.accepted = true;
            // Saving before continuing means the next startApp finds accepted set and skips this
            // dialog.
            license.save();
			app.originalConstructorEULA();
            app.startAppEULA();
        } else if (command == noCommand) {
                midlet.notifyDestroyed();
        }
    }
	
}
