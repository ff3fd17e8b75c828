/*
 * A falling sprite run as a state machine: 1 falls at a fixed speed under its shadow, 2 falls with
 * growing speed, 3 steers to the tank's x, 4 drifts sideways until it leaves the screen, 5 shows
 * the hit image briefly, and 0 waits to be removed. setup must run before any Bomb is built,
 * because reset reads the sizes that setup stores. SpriteList calls update, draw and checkHit, and
 * their outcomes change the GameCanvas score, health and phase.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Bomb
{
  public static GameCanvas game;
  public static Image bodyImage;
  public static Image shadowImage;
  public static Image hitImage;
  public static SpriteList list;
  public static int 
	bodyWidth,	
	bodyHeight,	
	rightLimit,
	groundY,
	targetX,
	shadowHeight,
	shadowWidth,
	tolerance,
	centerOffset;
  public int 	shadowX,
		shadowY,
		posX,
		posY,
		speed=5,
		dx,
		state,
		frames;

  public static void setup(Image image[],GameCanvas gc,SpriteList list)
  {
	game = gc;
	bodyImage = image[0];
	hitImage = image[2];
	shadowImage = image[3];
	Bomb.list = list;
	shadowHeight = image[3].getHeight();
	shadowWidth = image[3].getWidth();
    bodyHeight = bodyImage.getHeight();
    bodyWidth = bodyImage.getWidth();
	rightLimit = gc.canvasWidth;
	groundY = gc.canvasHeight-10;
	tolerance = 5;
	targetX = GameCanvas.tankX;
  }
  /**
   * Returns 1 when any corner of the first box lies strictly inside the second box, else 0. For
   * example, a 6x6 box at (10,10) against (8,8,20,20) has its corner (10,10) inside, since
   * 8<10<28.
   */
  public final int overlaps(int x, 
	int y, 
	int w, 
	int h,
	int x1, 
	int y1, 
	int w1, 
	int h1)
	{
		boolean result = false;
		if(result==false)
			if((
				(x>x1)&&
				(x<x1 + w1)&&
				(y>y1)&&
				(y<y1+h1)
		      ))
			result = true;
			if(result == false)
				if(
					(
						(x + w)>x1)&&
						((x + w)<x1 + w1)&&
						(y>y1)&&
						(y<y1+h1)
					)
					result = true;
			if(result == false)
				if(
					(
						(x)>x1)&&
						(x<x1 + w1)&&
						((y + h)>y1)&&
						((y + h)<y1+h1)
					)
					result = true;
			if(result == false)
				if(
					(
						(x + w)>x1)&&
						((x + w)<x1 + w1)&&
						((y + h)>y1)&&
						((y + h)<y1+h1)
					)
					result = true;

    	return (result == true?1:0);	
    }
	public final void reset(int xx,int yy,int sped)
    {
		// Puts the body's bottom edge at yy, with the shadow directly above the body.
		shadowX = xx - centerOffset;
		posX = xx;
		posY = yy - bodyHeight;
    	shadowY = posY - shadowHeight;
		speed = sped;
		state = 1;
    }
  public Bomb(int x,int y,int speed)
  {
	reset(x,y,speed);
  }
  public final void update()
  {
	if(state == 1)
	{
    shadowY += speed;
    posY += speed;
    	// A tank hit needs the body to overlap tankY..tankY+20 and posX to be within 23 px of
    	// tankX, which is 78 to 122 when tankX is 100. The bomb is then removed and health is
    	// unchanged.
    	if((posY + bodyHeight)>GameCanvas.tankY)
     		if((posY)<GameCanvas.tankY + 20)
        	{
				if(posX>GameCanvas.tankX -23)
					if(posX<GameCanvas.tankX + 23)
					{
						list.remove(this);
						//a hit event
						return;
					}
			}
    	// Reaching the ground costs 5 health. At 0 or below, health is clamped to 0 and phase
    	// becomes 1.
    	if((posY + bodyHeight)>=groundY)
		{
			//a miss event
			if(GameCanvas.score<0)
				GameCanvas.score = 0;
			GameCanvas.health-=5;
			if(GameCanvas.health <= 0)
			{
				game.frame = 0;
          		game.phase = 1;
				game.clearAction();
				GameCanvas.health = 0;
			}
			list.remove(this);
      		return;
		}
	}
	else if(state==2)//freefall
	{
        posY += speed;
      // Speed grows after each move, so starting from 5 the steps are 5, 6, 7 and so on.
      speed++;
		if((posY + bodyHeight)>=groundY)//if it hits bottom after falling
		{
			posY = groundY - bodyHeight;
			state = 5;
			frames = 0;
		}
	}
	else
	{
		targetX = GameCanvas.tankX;
		if(state==3)//follow tank
		{
			// Within 5 px the bomb snaps to the tank, as with posX 103 against tankX 100. Unless
			// phase is 0 or 1, this also starts the fades with delays 0, -10, -20 and so on, and
			// sets phase 1.
			if(Math.abs(posX - targetX)<tolerance)
			{
				posX = targetX;
				if(game.phase!=1)
					if(game.phase!=0)
					{
						for(int f=0;f<game.maxFades;f++)
    						game.fades[f].activate(GameCanvas.tankX,GameCanvas.tankY,-f * 10);
						game.frame = 0;
          				game.phase = 1;
						game.clearAction();
					}
				state = 4;
				dx = -dx;
        	}
			else
			{
        		posX += dx;
        	}
		}
		else if(state==4)//free after tracking
		{
			posX += dx;
			// Removed once its right edge leaves the range 0..rightLimit.
			if((posX +bodyWidth)>rightLimit ||
				(posX + bodyWidth)<0)
			{
				list.remove(this);
				return;
			}
		}
		else if(state == 5)//hit explosion;
		{
			// Removed on the fifth tick spent in state 5.
			frames++;
			if(frames>=5)
			{
				list.remove(this);
			}
		}
    }
  }
  public final void idle()
  {
  }
  public final void draw(Graphics g)
  {
	if(state == 1)
       g.drawImage(shadowImage,shadowX,shadowY,Graphics.TOP|Graphics.LEFT);
	if(state!=5)
	g.drawImage(bodyImage,posX,posY,Graphics.TOP|Graphics.LEFT);          
	if(state==5)
	g.drawImage(hitImage,posX,posY,Graphics.TOP|Graphics.LEFT);          
  }
  public final boolean checkHit(int x,int y,int frame,int w,int h)
  {
     	// All three frame branches run the same tests, so frame does not change the result.
     	if(frame!=3)
		{
			if(frame<3)
			{
				// The body is tested first, in any state but 0; a hit sets state 0 so that
				// SpriteList removes the bomb.
				if(state!=0)
					if(overlaps(x,y,w,h,posX,posY,bodyWidth,bodyHeight)==1)
					{
						state = 0;
						GameCanvas.score++;
						GameCanvas.shotsLeft++;
						game.troopersKilled++;
						game.addEffect(posX, posY);
						return true;
					}
					// Only a state-1 bomb can be hit on its shadow, which drops it into free fall.
					if(state!=1)
						return false;
					if(overlaps(x,y,w,h,shadowX,shadowY,shadowWidth,shadowHeight)==1)
					{
						state = 2;
						GameCanvas.score++;
						GameCanvas.shotsLeft++;
						game.troopersKilled++;
						game.addEffect(shadowX , shadowY);
						return true;
                    }
			} 
			else
			{
				if(frame>3)
				{
					if(state!=0)
					if(overlaps(x,y,w,h,posX,posY,bodyWidth,bodyHeight)==1)
					{
						state = 0;
						GameCanvas.score++;
						GameCanvas.shotsLeft++;
						game.troopersKilled++;
						game.addEffect(posX, posY);
						return true;
					}
					if(state!=1)
						return false;
					if(overlaps(x,y,w,h,shadowX,shadowY,shadowWidth,shadowHeight)==1)
					{
						state = 2;
						GameCanvas.score++;
						GameCanvas.shotsLeft++;
						game.troopersKilled++;
						game.addEffect(shadowX , shadowY);
						return true;
					}
				}
			}
		}
		else 
		{
			if(state!=0)
					if(overlaps(x,y,w,h,posX,posY,bodyWidth,bodyHeight)==1)
					{
						state = 0;
						GameCanvas.score++;
						GameCanvas.shotsLeft++;
						game.troopersKilled++;
						game.addEffect(posX, posY);
						return true;
					}
					if(state!=1)
						return false;
					if(overlaps(x,y,w,h,shadowX,shadowY,shadowWidth,shadowHeight)==1)
					{
						state = 2;
						GameCanvas.score++;
						GameCanvas.shotsLeft++;
						game.troopersKilled++;
						game.addEffect(shadowX , shadowY);
						return true;
					}
		}
		return false;
  }
}
