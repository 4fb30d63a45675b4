/*
 * A shop button image that swaps to the pending art during a purchase and back to its own region
 * afterwards.
 */
package unnamed;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.zensalix.supermaxadventure.resource.NewAssetsManager;
import com.zensalix.supermaxadventure.resource.TexturePath;

/**
 * A shop button that looks pending while its purchase is under way.
 */
public class BuyButton extends Image {
    private final Drawable normal;

    public BuyButton(TextureRegion region) {
        super(region);
        // Captures the drawable that the constructor made from the given region, so clearPending
        // restores it however often the art is swapped.
        normal = getDrawable();
    }

    public void markPending() {
        setDrawable(new TextureRegionDrawable(NewAssetsManager.getInstance().getTextureRegion(TexturePath.buyBtnPending)));
    }

    public void clearPending() {
        setDrawable(normal);
    }
}
