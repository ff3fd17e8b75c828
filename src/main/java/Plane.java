/*
 * An aircraft that crosses the screen, wraps to the far side and, from level 2, keeps one bomb at
 * a time aimed at the tank. In mode 1 it flies and can be hit; mode 2 plays the planeExp frames,
 * after which reset returns it off-screen in mode 1. draw also launches the bomb, moves it and
 * applies its damage, so bomb timing follows the repaint rate, while move only advances the plane.
 * checkHits passes each active projectile to hitBy, which scores plane hits by kind and clears
 * bombs that are shot.
 */
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Plane
{
	public int mode = 1; // 1 = movement 2 = explosion
    public GameCanvas game;
	public boolean bombReady = true;
	public Random random;
	public Image[] images;
	public int planeX,planeY;
	/**
	 * bombX and bombY at -999 mean no bomb is on screen; speed is pixels per move call.
	 */
	public int speed = 10, frame = 0,screenWidth,screenHeight,direction,kind,bombX,bombY, planeWidth, planeHeight;
	public Plane(GameCanvas gameCanvas,Image[] images,int direction,int kind)
	{
		game = gameCanvas;
		random = new Random();
		screenWidth = game.canvasWidth;
		screenHeight = game.canvasHeight; 
		this.direction = direction;
		this.kind = kind;
		this.images = images;
		planeWidth = this.images[0].getWidth();
		planeHeight = this.images[0].getHeight();
		reset();
		bombX = -999;
		bombY = -999;
	}
	public final void reset()
	{
		// A direction below 0 starts off the left edge at -130 and flies right; otherwise the
		// plane starts at screenWidth+130 and flies left. kind only picks the starting height.
		if(kind == 1)
		{
			if(direction<0)
			{
				int n = (random.nextInt()>>>1)%5;
            		if(n<0)
                		n *= - 1;
            		int speed = n+1;
				planeX = -130;
				planeY = screenHeight/8;
			}
			else
			{
				int n = (random.nextInt()>>>1)%5;
            		if(n<0)
                		n *= - 1;
            		int speed = n+1;
				planeX = screenWidth+130;
				planeY = screenHeight/10;
			}
		}
		else
		{
			if(direction<0)
			{
				int n = (random.nextInt()>>>1)%5;
            		if(n<0)
                		n *= - 1;
            		int speed = n+1;
				planeX = -130;
				planeY = screenHeight/5;
			}
			else
			{
				int n = (random.nextInt()>>>1)%2;
            		if(n<0)
                		n *= - 1;
            		int speed = n+1;
				planeX = screenWidth+130;
				planeY = screenHeight/7;
			}
		}
		if(game.level>1)
			bombReady=true;
		else
			bombReady = false;
		mode = 1;
		// Shifting with >>1 keeps the sign, hence the flip, which leaves n between 0 and 4.
		int n = (random.nextInt()>>1)%5;
            if(n<0)
                n *= - 1;
            // Flight speed is travel plus 0..4 px per move.
            speed = game.travel+n;
	}
	public final void draw(Graphics g)
	{
		if(mode==1)
		{
			if(direction<0)
				g.drawImage(images[0],planeX,planeY,Graphics.TOP|Graphics.LEFT);
			else
				if(direction>=0&&kind==1)
     				g.drawImage(images[1],planeX,planeY,Graphics.TOP|Graphics.LEFT);
				else
					if(direction>=0&&kind==0)
     					g.drawImage(images[1],planeX,planeY,Graphics.TOP|Graphics.LEFT);
			
			if(game.level>1)
			{
				// from level 2 on, planes drop bombs
				int n = (random.nextInt()>>1)%10;
            	if(n<0)
                	n *= - 1;
				if(bombReady)
				{
					if(direction<0)
					{
						if(planeX>=40)
							if(n>5)
							{
                        			// launch bomb
                        			bombX = planeX - planeWidth/2;
									bombY = planeY + planeHeight;
									bombReady = false;
							}
					}
					else
						if(planeX<game.canvasWidth-40)
							if(n>5)
							{
                        			// launch bomb
                        			bombX = planeX + planeWidth/2;
									bombY = planeY + planeHeight;
									bombReady = false;
							}
					
				}
				else
				{
					// falling bomb
					bombY += GameCanvas.travel;
                    g.setColor(255,0,0);
                    g.drawImage(game.missileImage,bombX,bombY,Graphics.TOP|Graphics.LEFT);
					if(bombY>game.canvasHeight)
					{
						bombY = -9999;
						bombX = -999;
						bombReady=true;
					}
					// Tests the bomb's top-left point against the tank box: within 23 px of tankX,
					// and between tankY and tankY+20.
					if(bombX>GameCanvas.tankX -23)
                        if(bombX<GameCanvas.tankX + 23)
                            if(bombY>GameCanvas.tankY)
                                if(bombY<GameCanvas.tankY + 20)
                                {
									// Damage applies only when phase is neither 0 nor 1. It takes
									// 5 health, clamped at 0, and sets phase 1 when health runs
									// out.
									if(game.phase!=1)
										if(game.phase!=0)
										{
											for(int f=0;f<game.maxFades;f++)
    											game.fades[f].activate(GameCanvas.tankX,GameCanvas.tankY,-f * 10);
                                        	bombY = -9999;
						                	bombX = -999;
											GameCanvas.health-=5;
											if(GameCanvas.health<=0)
                                			{
                                    			GameCanvas.health = 0;
                                    			game.phase = 1;
                                			}
                        				}
                                    return;
                                }
				}
			}
		}
		else if(mode==2)
		{
			// play the explosion frames, then reset the plane
			if(direction<0)
				g.drawImage(images[0],planeX,planeY,Graphics.TOP|Graphics.LEFT);
			else
				if(direction>=0)
     				g.drawImage(images[1],planeX,planeY,Graphics.TOP|Graphics.LEFT);

           // planeExp needs at least planeExpFrames entries. After the last frame,
           // reset sends the plane off-screen in mode 1.
           g.drawImage(game.planeExp[frame],planeX,planeY-3,Graphics.TOP|Graphics.LEFT);

      		frame++;
            if(frame>GameCanvas.planeExpFrames-1)
            {
                frame = 0;
               reset();
			}
	
		}
	}

	public final void move()
	{
		if(mode==1)
		{
		// >>>1 keeps the value non-negative, so n runs from 0 to canvasWidth-1 and the flip never
		// fires; n spreads out the re-entry points.
		int n = (random.nextInt()>>>1)%game.canvasWidth;
            if(n<0)
                n *= - 1;
		if(direction<0)
        {
            planeX += speed;            
            // Flying right, the plane re-enters at -(110+n) once 30 px past the right edge, so n
            // 50 gives -160. Flying left, it re-enters at screenWidth+100+2n. Both cases roll a
            // new speed.
            if(planeX>=screenWidth+30)
            {
                
                planeX = - (110+ n);
				n = (random.nextInt()>>1)%5;
            	if(n<0)
                	n *= - 1;
            	speed = game.travel+n;
			}
		}
        else
        {
            planeX -= speed;
            
            if(planeX<= -planeWidth + 10)
            {
                
                planeX = screenWidth+100+2*n;
				n = (random.nextInt()>>1)%5;
            	if(n<0)
                	n *= - 1;
            	speed = game.travel+n;
			}
        }
		}
	}
	public final void respawn()
	{
		// A direction above 0 starts left of the screen; 0 or below starts right of it.
		if(direction>0)
		{
			planeX = -180;
			planeY = screenHeight/10;
		}
		else
		{
			planeX = screenWidth+180;
           planeY = screenHeight/12;
		}
		// With bombReady false and the bomb at -999, draw treats the bomb as falling far above the
		// screen. A new launch waits until that bomb passes the bottom.
		bombReady = false;
		bombX = -999;
		bombY = -999;
	}
	public final void checkHits(Projectile[] projectiles,int count)
	{
		for(int i=0;i<count;i++)
        {
            // Each active projectile is tested as a 6x6 box; a hit moves it off-screen and resets
            // it.
            if(projectiles[i].active == 1)
                if(hitBy(projectiles[i].x,projectiles[i].y,6,6))
                {
					projectiles[i].x = -999;
					projectiles[i].y = -999;
					projectiles[i].reset();
                }
        }
	}
	public final boolean hitBy(int x,int y,int w,int h)
	{
            
            
		// Only mode 1 can be hit. kind 0 gives 2 score and 2 shots and counts a ship; kind 1 gives
		// 3 of each and counts a plane.
		if(mode==1)
			if((overlaps(x,y,w,h,planeX,planeY,planeWidth,planeHeight)==1))  
			{
				//explode
				mode = 2;
				if(kind==0)
				{
					GameCanvas.score+=2;
					GameCanvas.shotsLeft+=2;
					game.shipsKilled++;
				}
				else if(kind==1)
				{
					GameCanvas.score+=3;
					GameCanvas.shotsLeft+=3;
					game.planesKilled++;
				}
				return true;
			}
			else if(game.level>1&&mode==1)
			{
      			// If the plane is missed, the bomb is tested with a fixed 6x6 box. Shooting it
      			// rearms the plane and adds two effects offset by half the plane's size.
      			if(overlaps(x,y,6,6,bombX,bombY,game.missileImage.getWidth(),game.missileImage.getHeight())==1)
      			{
					game.addEffect(bombX + planeWidth/2, bombY + planeHeight/2);
                	game.addEffect(bombX + planeWidth/2, bombY + planeHeight/2 - 5);
					bombX = -999;
					bombY = -999;
					bombReady = true;
					return true;

				}
			}
			return false;
	}
	/**
	 * The same strict corner-inside test as Bomb.overlaps, returning 1 or 0.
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
		if(((x>x1)&&(x<x1 + w1)&&(y>y1)&&(y<y1+h1)))
      		result = true;
	if(result == false)
		if(((x + w)>x1)&&((x + w)<x1 + w1)&&(y>y1)&&(y<y1+h1))
			result = true;
	if(result == false)
		if(((x)>x1)&&(x<x1 + w1)&&((y + h)>y1)&&((y + h)<y1+h1))
			result = true;
	if(result == false)
		if(((x + w)>x1)&&((x + w)<x1 + w1)&&((y + h)>y1)&&((y + h)<y1+h1))
			result = true;
    return (result == true?1:0);	
    }

}
