/*
 * MIDlet entry point that switches between screens. The first startApp reads the licence store: if
 * accepted, it builds the display and logo canvas and shows them; otherwise it shows the
 * EulaDialog, whose YES does the same. The logo's timer task later calls createGameCanvas, which
 * builds the game canvas and the high-score name form. The form's Save command and a cancelled
 * exit both return to the game canvas.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public class TankAttack extends MIDlet implements CommandListener 
{
	public Display display;
	public GameCanvas canvas;
	public LogoCanvas logoCanvas;

	public Form scoreForm;
	public TextField nameField;

	public Command saveCommand;
	public ConfirmDialog exitDialog;
	public Image titleNameImage,backgroundImage,bannerImage;

	public boolean started;
	
	public TankAttack() 
	{
		started = false;
	}
	public void startAppEULA() 
	{
		display.setCurrent(logoCanvas);
	}
	/**
	 * Called from LogoRepaintTask on its timer thread; the name field takes at most 10 characters.
	 */
	public void createGameCanvas()
	{
		canvas = new GameCanvas(this);
		scoreForm =  new Form("    High Score    ");
		scoreForm.append("Please Enter Name");
			nameField = new TextField("","",10,TextField.ANY);
		scoreForm.append(nameField);
		saveCommand = new Command("Save",Command.BACK,1);
		scoreForm.addCommand(saveCommand);
		scoreForm.setCommandListener(this);
	}
	public void pauseApp() {
	}

	public void destroyApp(boolean unconditional)
	{
		System.gc();
		Display.getDisplay(this).setCurrent(null);
	}
	public void exitMIDlet()
	{
		exitDialog = new ConfirmDialog(display,"Do you want to exit?");
		exitDialog.setListener(this);
		exitDialog.show();
	}
	public void dialogDismissed(ConfirmDialog dialog, int selection)
	{
		if(dialog==exitDialog)
		{
			// 0 means the exit was confirmed
			if(selection==0)
			{
				destroyApp(true);
				notifyDestroyed();
			}
			else
			{
				// Any other selection cancels the exit and returns to the game canvas.
				display.setCurrent(canvas);
			}
		}
	}//dialogdismissed
	public void showScoreForm()
	{
		display.setCurrent(scoreForm);
	}
	public void commandAction(Command c,Displayable d)
	{
		// Every BACK command lands here. In screen state 5 it returns to the main menu; otherwise
		// it saves the typed name, reloads the scores and moves to state 5.
		if(c.getCommandType()==Command.BACK)
		{
			if(GameCanvas.screenState==5)
			{
				GameCanvas.screenState = GameCanvas.SCREEN_MAIN_MENU;
				canvas.showForm = false;
			}
			else
			{
				GameCanvas.saveManager.enteredName = nameField.getString();
				GameCanvas.saveManager.save();
				GameCanvas.saveManager.load();
				GameCanvas.screenState=5;
				canvas.showForm = false;
			}
		}
		// Every command ends by showing the game canvas again.
		display.setCurrent(canvas);
		System.gc();
	}
	/**
	 * Must run before startAppEULA, which needs display and logoCanvas set here. The EULA dialog's YES
	 * handler also calls it.
	 */
	public void originalConstructorEULA()
	{
		logoCanvas= null;
		display = Display.getDisplay(this);
		logoCanvas = new LogoCanvas(this);
	}
	public void startApp()
		throws MIDletStateChangeException 
	{
		if (!started) 
		{
			started = true;
			// The same store instance goes to EulaDialog, so YES updates the flag that this call
			// read.
			LicenseStore licenseStore = new LicenseStore("License Agreement");
			EulaDialog eulaDialog = null;
			if (licenseStore.accepted)
			{
				System.out.println("Eula was accepted");
				originalConstructorEULA();
				startAppEULA();
			}
			else 
			{
				System.out.println("Eula not accepted yet");
				eulaDialog = new EulaDialog(this,this,licenseStore);
				eulaDialog.show("Prior to commencing this application, please confirm that you have read, and accepted, the terms of the end-user license agreement located at www.studio.example");
			}
		} 
		else 
		{
			// Later startApp calls, such as after a pause, skip the licence check and show
			// logoCanvas directly.
			startAppEULA();
		}
	}
}
