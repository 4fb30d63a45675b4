/*
 * Gem-shop dialog laid out like the coin shop: a named background, a close image, four BuyButtons
 * named gem_10 to gem_100, and a "freeGem" video button. touchDown unprojects and hit-tests each
 * touch, then starts a gem purchase or a video ad by actor name. It calls back() for any other hit
 * or an empty tap. The name "background" matches no branch, so tapping the background closes the
 * dialog.
 */
package com.zensalix.supermaxadventure.stage;

import com.zensalix.supermaxadventure.resource.NewAssetsManager;
import com.zensalix.supermaxadventure.resource.TexturePath;

import unnamed.BuyButton;
import unnamed.PlatformService;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class BuyGemsStage extends DialogStage {
	
	public BuyGemsStage(){
		this(null);
	}
	
	public BuyGemsStage(Vector2 initialPosition) {
		super(initialPosition);
		
		Image b = null;
		
		b = new Image(NewAssetsManager.getInstance().getTextureRegion(TexturePath.buyGemsBg));
        b.setName("background");
		b.setPosition(201,11);
		addActor(b);
	
		// The close image has no name, so a tap on it reaches the back() branch.
		b = new Image(NewAssetsManager.getInstance().getTextureRegion(TexturePath.closeBtn));
		b.setPosition(532, 402);
		b.setSize(25, 28);
		addActor(b);
		
		TextureRegion buyBtnReg = NewAssetsManager.getInstance().getTextureRegion(TexturePath.buyBtn);
        BuyButton buy = new BuyButton(buyBtnReg);
        buy.setName("gem_10");
        buy.setSize(97, 61);
        buy.setPosition(458, 307);
		addActor(buy);
        buy = new BuyButton(buyBtnReg);
        buy.setName("gem_20");
        buy.setSize(97, 61);
        buy.setPosition(458, 242);
        addActor(buy);
        buy = new BuyButton(buyBtnReg);
        buy.setName("gem_50");
        buy.setSize(97, 61);
        buy.setPosition(458, 176);
        addActor(buy);
        buy = new BuyButton(buyBtnReg);
        buy.setName("gem_100");
        buy.setSize(97, 61);
        buy.setPosition(458, 107);
        addActor(buy);

        TextureRegion reg = NewAssetsManager.getInstance().getTextureRegion(TexturePath.freeGemsWall);
        // The video button is a BuyButton but is never marked pending; only the four purchase
        // buttons are.
        BuyButton videoBtn = new BuyButton(reg);
        videoBtn.setName("freeGem");
        videoBtn.setSize(145, 81);
        videoBtn.setPosition(335, 22);

        addActor(videoBtn);

 
		
	}

    @Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		Vector3 worldCoordinates = new Vector3(screenX, screenY, 0);

        getViewport().getCamera().unproject(worldCoordinates);

        Actor actor = hit(worldCoordinates.x, worldCoordinates.y, true);
        
        if (actor != null) {
			String name = actor.getName();
			
            if ("gem_10".equals(name)) {
                BuyButton bb = (BuyButton) actor;
                // Marked pending first; the same button is passed to buyGems.
                bb.markPending();
                PlatformService.getInstance().buyGems(10, bb);
                System.out.print("gem_10");
            } else if ("gem_20".equals(name)) {
                BuyButton bb = (BuyButton) actor;
                bb.markPending();
                PlatformService.getInstance().buyGems(20, bb);
                System.out.println("gem_20");
            } else if ("gem_50".equals(name)) {
                BuyButton bb = (BuyButton) actor;
                bb.markPending();
                PlatformService.getInstance().buyGems(50, bb);
                System.out.println("gem_50");
            } else if ("gem_100".equals(name)) {
                BuyButton bb = (BuyButton) actor;
                bb.markPending();
                PlatformService.getInstance().buyGems(100, bb);
                System.out.println("gem_100");
            } else if ("freeGem".equals(name)) {
                PlatformService s = PlatformService.getInstance();
                // Readiness is checked only when the video button is hit. Without an ad, the
                // player gets a message and the dialog stays open.
                if(!s.isVideoReady("video_group")){
                    s.showMessage("Video is not ready,pls try later");
                } else {
                    s.showVideoAd("video_group", true, "gem", 5, null);
                }

			} else {
                back();
			}
		} else {
			back();
		}
		// Returns true for every touch, so nothing under the dialog reacts.
		return true;
	}
}
