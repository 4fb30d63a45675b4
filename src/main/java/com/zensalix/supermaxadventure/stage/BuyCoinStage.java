package com.zensalix.supermaxadventure.stage;

import com.zensalix.supermaxadventure.resource.NewAssetsManager;
import com.zensalix.supermaxadventure.resource.TexturePath;

import unnamed.BuyButton;
import unnamed.PlatformService;
import unnamed.et;
import unnamed.ir;
import unnamed.is;
import unnamed.kh;
import unnamed.lh;

/**
 * Coin shop dialog with a free-video button and four coin packs. Taps are routed by actor name.
 */
public class BuyCoinStage extends DialogStage {
	
    private lh videoBtn;

	public BuyCoinStage(){
		this(null);
	}
	
	public BuyCoinStage(ir initialPosition) {
		super(initialPosition);
		
		lh b = null;
		
		b = new lh(NewAssetsManager.getInstance().getTextureRegion(TexturePath.buyCoinBg));
		b.setPosition(201,11);
		addActor(b);
	
		b = new lh(NewAssetsManager.getInstance().getTextureRegion(TexturePath.house_close));
		// The close button has no name, so a tap on it reaches the final else and calls back().
		b.setPosition(540, 397);
		b.setSize(40, 40);
		addActor(b);

		et reg = NewAssetsManager.getInstance().getTextureRegion(TexturePath.freeCoinVideo);
		videoBtn = new lh(reg);
		videoBtn.setName("videoBtn");
        videoBtn.setSize(145, 81);
		videoBtn.setPosition(335, 22);

		addActor(videoBtn);
		
		et buyBtnReg = NewAssetsManager.getInstance().getTextureRegion(TexturePath.buyBtn);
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
		is worldCoordinates = new is(screenX, screenY, 0);

        getViewport().a().a(worldCoordinates);

        kh actor = hit(worldCoordinates.a, worldCoordinates.b, true);
        
        if (actor != null) {
			String name = actor.getName();
			
			PlatformService s = PlatformService.getInstance();
			
			// Checked on every hit, whichever actor was touched.
			boolean isVideoReady = s.isVideoReady("video_group");
			if ("videoBtn".equals(name)) {
				if(!isVideoReady){
					s.showMessage("Video is not ready,pls try later");
				} else {
					s.showVideoAd("video_group", true, "coin", 20, null);
				}
			} else if ("buy500".equals(name)) {
                BuyButton bb = (BuyButton) actor;
                // The button is marked pending before the purchase call and is passed along with
                // it.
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
                // Any unnamed or unlisted actor, including the background, closes the dialog.
                back();
			}
		} else {
			back();
		}
		// Every touch is reported as handled.
		return true;
	}
}
