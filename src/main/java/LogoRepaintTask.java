/*
 * Every 100 ms, once the logo is ready and no game canvas exists, creates one, then repaints the
 * logo.
 */
import java.util.TimerTask;

public class LogoRepaintTask extends TimerTask
{
	public final LogoCanvas logo;
	public LogoRepaintTask(LogoCanvas l)
	{
		logo = l;
	}
	public final void run()
	{
		if(logo.ready&&logo.app.canvas==null)
			logo.app.createGameCanvas();
		logo.repaint();
	}
}
