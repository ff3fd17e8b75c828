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
        		// One tick per 150 ms. An interrupt ends the thread.
        		Thread.sleep(150);
      		} 
			catch (Exception e) 
			{
        		return;
      		}
			// While the logo is up, wait for loading to finish, then show the game canvas and drop
			// the logo.
			if(gameCanvas.midlet.lg!=null)
			{
				if(GameCanvas.loaded)
				{
					GameCanvas.screenState=0;
					gameCanvas.midlet.display.setCurrent(gameCanvas);
					gameCanvas.midlet.lg = null;
					GameCanvas.screenState = 0;
					System.gc();
				}
			}
			else
			if(GameCanvas.screenState==4)
      		{
				if(!gameCanvas.fireRequested)
				{
				}
        		gameCanvas.updateTank();
			}
      		gameCanvas.repaint();
    	}
  	}
}
