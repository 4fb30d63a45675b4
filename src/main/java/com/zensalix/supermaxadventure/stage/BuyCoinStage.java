/*
 * Coin-shop dialog. The constructor lays out a background, a close image, a video button and four
 * BuyButtons whose actor names carry the coin amount. touchDown unprojects each touch, hit-tests
 * it, and dispatches by name to PlatformService for a purchase or a video ad. Any other hit,
 * including the unnamed background and close image, calls back() to leave the dialog, and so does
 * a tap on empty space.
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

public class BuyCoinStage extends DialogStage {
	
    private Image videoBtn;

	/**
	 * Passes a null initial position to DialogStage.
	 */
	public BuyCoinStage(){
		this(null);
	}
	
	public BuyCoinStage(Vector2 initialPosition) {
		super(initialPosition);
		
		Image b = null;
		
		b = new Image(NewAssetsManager.getInstance().getTextureRegion(TexturePath.buyCoinBg));
		b.setPosition(201,11);
		addActor(b);
	
		b = new Image(NewAssetsManager.getInstance().getTextureRegion(TexturePath.house_close));
		b.setPosition(540, 397);
		b.setSize(40, 40);
		addActor(b);

		TextureRegion reg = NewAssetsManager.getInstance().getTextureRegion(TexturePath.freeCoinVideo);
		videoBtn = new Image(reg);
		videoBtn.setName("videoBtn");
        videoBtn.setSize(145, 81);
		videoBtn.setPosition(335, 22);

		addActor(videoBtn);
		
		// The four purchase buttons share one region and stack downward from y 307 to 107;
		// touchDown recognises them only by these names.
		TextureRegion buyBtnReg = NewAssetsManager.getInstance().getTextureRegion(TexturePath.buyBtn);
        BuyButton buy = new BuyButton(buyBtnReg);
        buy.setName("buy500");
        buy.setSize(97, 61);
        buy.setPosition(458, 307);
		addActor(buy);
        buy = new BuyButton(buyBtnReg);
        buy.setName("buy1000");
        buy.setSize(97, 61);
        buy.setPosition(458, 242);
        addActor(buy);
        buy = new BuyButton(buyBtnReg);
        buy.setName("buy2000");
        buy.setSize(97, 61);
        buy.setPosition(458, 176);
        addActor(buy);
        buy = new BuyButton(buyBtnReg);
        buy.setName("buy5000");
        buy.setSize(97, 61);
        buy.setPosition(458, 107);
        addActor(buy);
 
		
	}
	
    

	@Override
	public void act(float delta) {
		super.act(delta);
	}

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		Vector3 worldCoordinates = new Vector3(screenX, screenY, 0);

        getViewport().getCamera().unproject(worldCoordinates);

        Actor actor = hit(worldCoordinates.x, worldCoordinates.y, true);
        
        if (actor != null) {
			String name = actor.getName();
			
			PlatformService s = PlatformService.getInstance();
			
			// Video readiness is queried on every hit, though only the video button uses it.
			boolean isVideoReady = s.isVideoReady("video_group");
			if ("videoBtn".equals(name)) {
				// When no ad is ready, the player gets a message and the dialog stays open.
				if(!isVideoReady){
					s.showMessage("Video is not ready,pls try later");
				} else {
					s.showVideoAd("video_group", true, "coin", 20, null);
				}
			} else if ("buy500".equals(name)) {
                BuyButton bb = (BuyButton) actor;
                // The button is marked pending before the purchase starts and is itself handed to
                // buyCoins.
                bb.markPending();
                PlatformService.getInstance().buyCoins(500, bb);
                System.out.print("buy 500");
			} else if ("buy1000".equals(name)) {
                BuyButton bb = (BuyButton) actor;
                bb.markPending();
                PlatformService.getInstance().buyCoins(1000, bb);
                System.out.println("buy1000");
			} else if ("buy2000".equals(name)) {
                BuyButton bb = (BuyButton) actor;
                bb.markPending();
                PlatformService.getInstance().buyCoins(2000, bb);
                System.out.println("buy2000");
			} else if ("buy5000".equals(name)) {
                BuyButton bb = (BuyButton) actor;
                bb.markPending();
                PlatformService.getInstance().buyCoins(5000, bb);
                System.out.println("buy5000");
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
