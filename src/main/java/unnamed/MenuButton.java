/*
 * Places a named button image at a position and scale, and reports its on-screen rectangle.
 */
package unnamed;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

/**
 * A named button image; stages dispatch taps on it by its name.
 */
public class MenuButton extends Image {

    public MenuButton(TextureRegion region, String name, int x, int y, float scale) {
        super(region);
        setName(name);
        setPosition(x, y);
        setScale(scale);
    }

    public Rectangle getBounds() {
        // Width and height include the scale, and a new rectangle is made on each call.
        return new Rectangle(getX(), getY(), getWidth() * getScaleX(), getHeight() * getScaleY());
    }
}
