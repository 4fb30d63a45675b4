/*
 * Creates one instance on first use, and building it loads the whole atlas; reset drops the
 * instance so the next getInstance reads the atlas again.
 */
package com.zensalix.supermaxadventure.resource;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;

/**
 * The game's art: one texture atlas whose regions are named in TexturePath.
 */
public class NewAssetsManager {
    private static NewAssetsManager instance;

    /**
     * Loading the atlas creates textures, so the first getInstance needs a live GL context.
     */
    private final TextureAtlas atlas = new TextureAtlas(Gdx.files.internal(TexturePath.atlas));

    public static NewAssetsManager getInstance() {
        if (instance == null) {
            instance = new NewAssetsManager();
        }
        return instance;
    }

    /** Drops the loaded art: a new game has a new GL context, so getInstance loads it again. */
    public static void reset() {
        instance = null;
    }

    public TextureRegion getTextureRegion(String name) {
        // libGDX's findRegion gives null for a name the atlas lacks.
        return atlas.findRegion(name);
    }

    /** The regions sharing a name, in index order. */
    public Array<TextureAtlas.AtlasRegion> getTextureRegionArray(String name) {
        return atlas.findRegions(name);
    }
}
