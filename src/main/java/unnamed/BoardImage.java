/*
 * Builds board pictures that carry a name and fixed bounds, and swaps their region in place for
 * changing content.
 */
package unnamed;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

/**
 * A named picture on the board, placed at a rectangle (whose values it copies).
 */
public class BoardImage extends Image {

    public BoardImage(TextureRegion region, String name, Rectangle rect) {
        this(region, name, rect.x, rect.y, rect.width, rect.height);
    }

    public BoardImage(TextureRegion region, String name, float x, float y, float width, float height) {
        super(region);
        setName(name);
        setBounds(x, y, width, height);
    }

    /** Shows another region, such as a digit of the coin count. */
    public void setDigit(TextureRegion region) {
        // Each call wraps the region in a new drawable; the bounds set in the constructor stay, so
        // the new region is drawn into them.
        setDrawable(new TextureRegionDrawable(region));
    }
}
