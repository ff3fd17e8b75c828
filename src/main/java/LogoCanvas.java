/*
 * Splash screen shown while the game loads. The constructor starts a 100 ms repaint timer, loads
 * the background, title and banner into TankAttack fields, and sets ready. paint draws these
 * images plus a loading bar driven by GameCanvas.loading. When the canvas is double-buffered,
 * drawing goes to a 120x160 back buffer, which is then copied to the screen.
 */
import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class LogoCanvas extends Canvas
{
	public TankAttack app;
	public Timer logoRepaintTimer;
	public int logoWidth = 120;
	public int logoHeight = 160;
	public Image backBuffer = null;
	public boolean ready = false;

	public LogoCanvas(TankAttack bt)
	{
		app = bt;
		logoRepaintTimer = new Timer();
		// The timer starts before the images load, so both paint and LogoRepaintTask wait on
		// ready.
		logoRepaintTimer.schedule( new LogoRepaintTask(this),0,100); // repaint every 100 ms
		if(this.isDoubleBuffered())
			backBuffer = Image.createImage(logoWidth,logoHeight);
		try
		{
			app.bannerImage = Image.createImage("/tira.png");
			app.titleNameImage = Image.createImage("/title-name.png");
			app.backgroundImage = Image.createImage("/Background.png");
		}
		catch(Exception e)
		{
			System.out.println(""+e);
		} 
		ready = true;
	}
	public final void paint( Graphics g)
	{
		Graphics savedG = g;
		if(backBuffer != null)
				 g = backBuffer.getGraphics();
		if(ready)
		{
			g.drawImage(app.backgroundImage,0,0,Graphics.TOP|Graphics.LEFT);
			g.drawImage(app.titleNameImage,logoWidth/2-app.titleNameImage.getWidth()/2,10,Graphics.TOP|Graphics.LEFT);
			// Clips all later drawing, including the banner, to the 120x160 logo area.
			g.setClip(0,0,logoWidth,logoHeight);
			g.drawImage(app.bannerImage,0,153-app.bannerImage.getHeight(),Graphics.TOP|Graphics.LEFT);
			g.setColor(255,255,255);
			// White 6 px track under the banner that the red bar fills. With lastStep 40, each
			// step adds 3 px and 40 steps fill all 120 px.
			g.fillRect(0,153,logoWidth,6);
			g.setColor(255,0,0);
			// loading progress bar
			g.fillRect(0,153,(logoWidth/GameCanvas.lastStep) * GameCanvas.loading,6);
		}
		if(g!=savedG)
			savedG.drawImage(backBuffer,0,0,Graphics.TOP|Graphics.LEFT);
	}
}
