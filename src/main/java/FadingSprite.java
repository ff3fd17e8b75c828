/*
 * Draws one shared image at a spot for a limited number of paints. Each paint lowers life by 5
 * until the sprite switches itself off.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class FadingSprite {
    public int x, y;

    public static int imageSize;
    public int life;
    public int active;

    public static Image image;

    public FadingSprite() {
        // activate sets active to 1, so it is cleared again and a new sprite stays hidden until
        // activate or moveTo is called.
        activate(0, 0, 0);
        active = 0;
    }

    public static void setImages(Image image, Image frames[]) {

        FadingSprite.image = image;
        int width = image.getWidth();
        int height = image.getHeight();
        if (width > height) {
            imageSize = width;
        } else {
            imageSize = height;
        }
    }

    public final void activate(int x, int y, int ignored) {
        this.x = x;
        this.y = y;
        active = 1;
        life = FadingSprite.imageSize;
    }

    public final void moveTo(int x, int y) {

        this.x = x;
        this.y = y;
        active = 1;
        life = FadingSprite.imageSize;
    }

    public final void paint(Graphics g) {

        if (active == 0) {

            return;
        }

        g.drawImage(image, x, y, Graphics.TOP | Graphics.LEFT);

        life -= 5;

        // With imageSize 16, life falls to 11, 6 and then 1 over three paints, and the third paint
        // turns the sprite off after drawing.
        if (life <= 1) {
            active = 0;
        }
    }
}
