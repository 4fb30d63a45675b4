/*
 * Dialog that sells one life for 50 of the player's coins and opens the coin shop when the player
 * cannot pay. Any other tap closes it.
 */
package com.zensalix.supermaxadventure.stage;

import com.zensalix.supermaxadventure.resource.NewAssetsManager;
import com.zensalix.supermaxadventure.resource.TexturePath;

import unnamed.PlayerData;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class BuyLifeStage extends DialogStage {
    
    public BuyLifeStage() {
        this(null);
    }

    public BuyLifeStage(Vector2 initialPosition) {
        super(initialPosition);
        
        Image b = null;
        
        b = new Image(NewAssetsManager.getInstance().getTextureRegion(TexturePath.buyLifeBg));
        b.setPosition(223,149);
        addActor(b);
        
        b = new Image(NewAssetsManager.getInstance().getTextureRegion(TexturePath.buycoin50));
        b.setPosition(337, 163);
        b.setSize(138, 74);
        // touchDown recognises this image by the name "buyLife"; the background and close image
        // are unnamed.
        b.setName("buyLife");
        addActor(b);
        
        b = new Image(NewAssetsManager.getInstance().getTextureRegion(TexturePath.closeBtn));
        b.setPosition(547, 316);
        b.setSize(25, 28);
        addActor(b);

    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        Vector3 worldCoordinates = new Vector3(screenX, screenY, 0);

        getViewport().getCamera().unproject(worldCoordinates);

        Actor actor = hit(worldCoordinates.x, worldCoordinates.y, true);
        
        if (actor != null) {
            String name = actor.getName();
            
            if ("buyLife".equals(name)) {
                PlayerData playerData = PlayerData.getInstance();
                // a life costs 50 coins
                if (playerData.getCoins()>=50) {
                    // With 50 coins, the player gains a life and is left with 0 coins, and the
                    // dialog closes.
                    playerData.addLives(1);
                    playerData.addCoins(-50);
                    back();
                } else {
                    // With 49 coins, the coin shop opens on top and this dialog is not closed.
                    getScreen().showDialog(BuyCoinStage.class).install();
                }
            } else {
                back();
            }
        } else {
            back();
        }
        // Every touch is consumed, so nothing beneath the dialog receives it.
        return true;
    }
}
