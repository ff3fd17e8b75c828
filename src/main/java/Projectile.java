/*
 * Moves a shot each paint by its velocity times scale and draws frames[frame - 1]. Once it leaves
 * the area, it is parked off-screen and inactive.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Projectile
{
  public int x,y,scale;
  public int vy, vx, active;
  public int frame;
public static Image frames[];
 

public Projectile(){
    frame = 3;
    scale = 3;
    reset();
  }

  public final void reset(){
    x = -999;y = -999;
    active = 0;
  }

  public final void paint(Graphics g){
    if (active == 0) return;
    move();
    
    g.drawImage(frames[frame -1],x,y,Graphics.TOP | Graphics.LEFT);
   
    g.setColor(255,0,0);
  }

  public final void launch(int ox,int oy,int vx,int vy,int frame){
    this.frame = frame;x = ox;y = oy;this.vy = vy;this.vx = vx;
    active = 1;
  }

  public final void move(){
    // Velocity is scaled by scale, so with scale 3 and vx 2 it moves 6 pixels per step.
    x += scale * vx;y += scale * vy;
    // Only the left edge, the right edge past 128 and the top edge end a shot.
    if (x < 0 || x > 128 || y < 0) reset();

  }
}
