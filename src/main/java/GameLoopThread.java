/**
 * Ticks every 150 ms. Until GameCanvas.imageLoad is set it leaves the logo showing, then switches
 * to the game canvas and drops the logo. After that it advances the tank only while playing, and
 * repaints on every tick.
 */
public class GameLoopThread extends Thread
{
  	public GameCanvas gameCanvas;
  	public GameLoopThread(GameCanvas gCanvas)
  	{
    	gameCanvas = gCanvas;
  	}
  	public final void run()
  	{
    	while(true)
    	{
      		try 
			{
        		Thread.sleep(150);
      		} 
			catch (Exception e) 
			{
        		// An interrupt during sleep ends the loop for good.
        		return;
      		}
			if(gameCanvas.midlet.logoCanvas!=null)
			{
				if(GameCanvas.imageLoad)
				{
					GameCanvas.screenState = GameCanvas.SCREEN_LOGO;
					gameCanvas.midlet.display.setCurrent(gameCanvas);
					gameCanvas.midlet.logoCanvas = null;
					System.gc();
				}
			}
			else
			if(GameCanvas.screenState==GameCanvas.SCREEN_PLAYING)
      		{
        		gameCanvas.updateTank();
			}
      		gameCanvas.repaint();
    	}
  	}
}
