/*
 * Shows a yes/no form on a Display. When one of its two commands is chosen, it restores the screen
 * that was current before show() and reports 0 or 1 to the listener. Call show() first; without it
 * there is no earlier screen to return to, and a blank form replaces the dialog.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

public class ConfirmDialog
    implements CommandListener {

    public Display display;
    public Form form;
    public Displayable previous;
    public Command yesCommand, noCommand;
    public TankAttack listener;

    public ConfirmDialog(Display d, String message) {
        this(d, message, null, null, null);
    }

    public ConfirmDialog(Display d, String message, String title,
            String yes, String no) {
        // Null arguments fall back to Yes, No and an empty message, while the title goes to the
        // Form as given.
        this(d);
        if (yes == null) {
            yes = "Yes";
        }
        if (no == null) {
            no = "No";
        }
        if (message == null) {
            message = "";
        }
        yesCommand = new Command(yes, Command.OK, 1);
        noCommand = new Command(no, Command.BACK, 1);
        form = new Form(title);
        form.setCommandListener(this);
        form.addCommand(yesCommand);
        form.addCommand(noCommand);
        form.append(message);
    }

    public ConfirmDialog(Display d) {
        this.display = d;
    }

    // response 0 means yes, 1 means no
    public void commandAction(Command command, Displayable d) {
        if (command == yesCommand) {
            dismiss(0);
        } else
        if (command == noCommand) {
            dismiss(1);
        }
    }

    public final void dismiss(int response) {
        // Acting only while the form is on screen means a command that arrives after the dialog
        // has left is ignored.
        if (display.getCurrent() != getForm()) {
            return;
        }
        if (previous != null) {
            display.setCurrent(previous);
        } else {
            display.setCurrent(new Form(""));
        }
        if (listener != null) {
            listener.dialogDismissed(this, response);
        }
    }

    public final void show() {
        Displayable prev = display.getCurrent();
        Displayable current = getForm();

        // Returning here keeps previous from being set to the dialog itself, which dismiss would
        // then redisplay.
        if (prev == current) {
            return;
        }
        previous = prev;
        display.setCurrent(current);
    }

    public final void setListener(TankAttack listener) {
        this.listener = listener;
    }

    public final Displayable getForm() {
        return form;
    }
}
