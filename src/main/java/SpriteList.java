/*
 * A Vector of Bomb objects driven as one group. update moves each bomb unless the paused flag is
 * set, draw paints them all, and collideWith tests every bomb against every active projectile.
 * paused and hitCount are static, so every list shares them.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class SpriteList extends Vector
{
	public static int	hitCount = 0;
	public static boolean paused = false;
	public SpriteList(int size,GameCanvas game)
	{
	}
	public final void collideWith(Projectile[] projectiles, int count)
	{
		for(int i=0;i<size();i++)
		{
			for(int j=0;j<count;j++)
			{
				Bomb bomb = (Bomb)elementAt(i);
				if(projectiles[j].active == 1)
					if(bomb.checkHit(projectiles[j].x,projectiles[j].y,projectiles[j].frame,6,6))
					{
						projectiles[j].reset();
						hitCount++;
					}
			}
		}
		// Bombs left in state 0 are dropped afterwards; i-- rechecks the element that shifts into
		// the freed slot.
		for(int i=0;i<size();i++)
			if(((Bomb)elementAt(i)).state == 0)
				removeElementAt(i--);
	}
	public final void update()
    {
		if(!paused)
		{
			for(int i=0;i<size();i++)
			{
					((Bomb)elementAt(i)).update();
			}
		}
		else
		{
			for(int i=0;i<size();i++)
			{
					((Bomb)elementAt(i)).idle();
			}
		}
    }
	public final void draw(Graphics g)
	{
		for(int i=0;i<size();i++)
		{
				((Bomb)elementAt(i)).draw(g);
		}
	}
	public final void add(Bomb b)
    {
       addElement(b);
    }
	public final void setPaused(boolean paused)
	{
		SpriteList.paused=paused;
	}	
	public final void clear()
	{
		removeAllElements();
		hitCount=0;
    }
	public final void remove(Bomb b)
	{
		removeElement(b);
	}
}
