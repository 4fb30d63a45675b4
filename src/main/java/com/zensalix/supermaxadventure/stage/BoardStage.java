package com.zensalix.supermaxadventure.stage;

import com.zensalix.supermaxadventure.resource.NewAssetsManager;
import com.zensalix.supermaxadventure.resource.TexturePath;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import unnamed.Analytics;
import unnamed.BoardImage;
import unnamed.Delays;
import unnamed.GameScreen;
import unnamed.GameWorld;
import unnamed.LevelLocks;
import unnamed.LevelProgress;
import unnamed.MapStage;
import unnamed.MenuButton;
import unnamed.PlatformService;
import unnamed.PlayerData;
import unnamed.SoundManager;
import unnamed.cn;
import unnamed.dx;
import unnamed.ea;
import unnamed.es;
import unnamed.et;
import unnamed.hh;
import unnamed.ho;
import unnamed.hp;
import unnamed.iq;
import unnamed.is;
import unnamed.kh;
import unnamed.kk;
import unnamed.kp;
import unnamed.kq;
import unnamed.kt;
import unnamed.lb;
import unnamed.lc;
import unnamed.lx;
import unnamed.mz;
import unnamed.nk;
import unnamed.nw;

/**
 * Board shown for pause, try-again and level-complete. configBoard picks the layout and
 * toggleBoard shows or hides it. Positions below are in the 800x480 space set up in setupCamera.
 */
public class BoardStage extends StackStage {
	private static final int VIEWPORT_HEIGHT = 480;
	private static final int VIEWPORT_WIDTH = 800;
	private dx camera;
	private HashMap<String, BoardImage> elements;
	private HashMap<String, MenuButton> buttons;
	private HashMap<BOARD_TYPE, BoardImage> titles;
	private lx<BoardImage> coinsNum;
	private lx<es.a> figures;
	private kk board;
	private cn sfx;
	
	private BOARD_TYPE bt;
	
	public BoardStage() {
		setAttribute(1);
		setAttribute(2);
		setAttribute(4);
		// The maps and coinsNum must exist before the two loaders run, because both loaders fill
		// them.
		coinsNum = new lx<BoardImage>();
		elements = new HashMap<String, BoardImage>();
		buttons = new HashMap<String, MenuButton>();
		titles = new HashMap<BoardStage.BOARD_TYPE, BoardImage>();
		
		loadEndTiledMap();
		loadPauseTiledMap();

		board = new kk();
        
        setupCamera();
	}
	
	
	private void setupCamera() {
        camera = new dx(VIEWPORT_WIDTH, VIEWPORT_HEIGHT);
        camera.a.a(camera.j / 2.0f,
        		camera.k / 2.0f, 0.0f);
        camera.a();
        
        // Uses the stretch mode with the same 800x480 size as the camera, so the fixed positions
        // in the loaders hold at any window size.
        setViewport(new nw(mz.stretch,
                VIEWPORT_WIDTH, VIEWPORT_HEIGHT, camera));
    }
	
	private void loadPauseTiledMap() {		
        NewAssetsManager am = NewAssetsManager.getInstance();
		iq rect = null;
		et region = null;
		
		// Pause Title
        rect = new  iq(312.388f, 230.160f, 173.000f, 46.000f);
        region = am.getTextureRegion(TexturePath.pauseString);
        titles.put(BOARD_TYPE.BOARD_PAUSE, new BoardImage(region, "PauseTitle", rect.c, rect.d, rect.e, rect.f));
		
		// Resume Button
		rect = new iq(356, 3, 92, 92);
		region = am.getTextureRegion(TexturePath.resume);
		buttons.put("resume", new MenuButton(region, "resumeButton", (int)rect.c, (int)(rect.d + rect.d()), 1.0f));
			
		// Setting Button
		rect = new iq(485, 3, 92, 92);
		region = am.getTextureRegion(TexturePath.settingBtn);
		buttons.put("setting", new MenuButton(region, "settingButton", (int)rect.c, (int)(rect.d + rect.d()), 1.0f));
		
		// Map Button
		rect = new iq(230, 3, 92, 92);
		region = am.getTextureRegion(TexturePath.end_MapButton);
		// Stored under "mapguide_pause" but named "MapButton". HUDButtonTouchDown dispatches by
		// name, so both map buttons share one handler.
		buttons.put("mapguide_pause", new MenuButton(region, "MapButton", (int)rect.c, (int)(rect.d + rect.d()), 1.0f));
	}
	
	
	private void loadEndTiledMap() {
        NewAssetsManager am = NewAssetsManager.getInstance();
		iq rect = null;
		et region = null;
		
		// Later loaded into figures; updateScreenDigits indexes it by digit value 0-9.
		figures = am.getTextureRegionArray(TexturePath.digit_array);
		
		// Board
        rect = new  iq(130.000f, -433.000f, 531.000f, 433.000f);
		region = am.getTextureRegion(TexturePath.end_board);
		elements.put("Board", new BoardImage(region, "Board", rect));
		
		// Shadow
		region = am.getTextureRegion(TexturePath.end_Shadow);
		elements.put("Shadow", new BoardImage(region, "Shadow", -10.000f, -586.000f, 960.00006f, 576.000f));
		
		// Completed
        rect = new  iq(278.070f, 170.200f, 261.840f, 101.600f);
		region = am.getTextureRegion(TexturePath.end_Completed);
		titles.put(BOARD_TYPE.BOARD_COMPLETE, new BoardImage(region, "Completed", rect));

        // Try Again
        rect = new  iq(278.280f, 169.410f, 261.840f, 102.000f);
        region = am.getTextureRegion(TexturePath.end_TryAgain);
        titles.put(BOARD_TYPE.BOARD_TRYAGAIN, new BoardImage(region, "TryAgain", rect));
		
		// Coins Bar
        rect = new  iq(298.940f, 194.020f, 180.000f, 30.000f);
		region = am.getTextureRegion(TexturePath.end_CoinsBar);
		elements.put("CoinsBar", new BoardImage(region, "CoinsBar", rect));
		
		// Map Button
		rect = new iq(355, 3, 92, 92);
		region = am.getTextureRegion(TexturePath.end_MapButton);
		buttons.put("MapButton", new MenuButton(region, "MapButton", (int)rect.c, (int)(rect.d + rect.d()), 1.0f));
		
		// Replay Button
		rect = new iq(222, 2.8f, 92, 92);
		region = am.getTextureRegion(TexturePath.end_ReplayButton);
		buttons.put("ReplayButton", new MenuButton(region, "ReplayButton", (int)rect.c, (int)(rect.d + rect.d()), 1.0f));
			
		// Shop Button
		rect = new iq(485, 2.8f, 92, 92);
		if (!PlayerData.getInstance().usesCustomShop()){
			region = am.getTextureRegion(TexturePath.end_ShopButton);
			buttons.put("ShopButton", new MenuButton(region, "ShopButton", (int)rect.c, (int)(rect.d + rect.d()), 1.0f));	
		} else {
			ea t = new ea(PlatformService.getInstance().resolveFile("tileset/end/ShopButton.png"));
			region = new et(t);
			buttons.put("ShopButton", new MenuButton(region, "MapButton", (int)rect.c, (int)(rect.d + rect.d()), 1.0f));
		}

		// Numbers
        rect = new iq(378, 216, 11, 14);
        coinsNum.a(new BoardImage(figures.a(0), "digit3",  rect));
        rect.a(393);
        coinsNum.a(new BoardImage(figures.a(0), "digit2", rect));
        rect.a(408);
        coinsNum.a(new BoardImage(figures.a(0), "digit1", rect));
        rect.a(423);
        coinsNum.a(new BoardImage(figures.a(0), "digit0", rect));
	}
	
	/**
	 * Rebuilds the shop button at the current button's position. It relies on loadEndTiledMap
	 * having stored "ShopButton". The new button is only shown the next time configBoard runs,
	 * since configBoard reads buttons from the map.
	 */
	public void updateShopButton(){
		MenuButton sBtn;
		iq rect;
        NewAssetsManager am = NewAssetsManager.getInstance();
		
		sBtn = buttons.get("ShopButton");
		rect = sBtn.getBounds();
        
        if (!PlayerData.getInstance().usesCustomShop()){
			et region = am.getTextureRegion(TexturePath.end_ShopButton);
			buttons.put("ShopButton", new MenuButton(region, "ShopButton", (int)rect.c, (int)(rect.d), 1.0f));	
		} else {
			ea t = new ea(PlatformService.getInstance().resolveFile("tileset/end/ShopButton.png"));
			et region = new et(t);
			buttons.put("ShopButton", new MenuButton(region, "MapButton", (int)rect.c, (int)(rect.d), 1.0f));	
		}
	}
	
	/**
	 * Clears the board and rebuilds it for the given type. The title is not added here;
	 * toggleBoard adds it. bt is stored last and read by toggleBoard and the button handlers.
	 */
	public void configBoard(BOARD_TYPE type){
		board.clear();

		board.addActor(elements.get("Shadow"));
		board.addActor(elements.get("Board"));
		
		if(type == BOARD_TYPE.BOARD_PAUSE){
			board.addActor(buttons.get("mapguide_pause"));
			board.addActor(buttons.get("resume"));
			board.addActor(buttons.get("setting"));	
		} else {
			board.addActor(buttons.get("MapButton"));
			board.addActor(buttons.get("ReplayButton"));
			board.addActor(buttons.get("ShopButton"));
			board.addActor(elements.get("CoinsBar"));

			Iterator<BoardImage> iter = coinsNum.iterator();
			while (iter.hasNext()) {
				board.addActor(iter.next());
			}
		}
		
		bt = type;
	}
	
	private iq getRect(hh obj) {
		iq rc = null;
		
		if (obj instanceof ho) {
			rc = ((ho)obj).c();
		} else if (obj instanceof hp) {
			hp sp = (hp)obj;
			et reg = sp.e();
			rc = new iq(sp.c(), sp.d(), reg.r(), reg.s());
		} else {
			// Only the two types above are accepted; any other type throws.
			throw new RuntimeException("unknown Object type");
		}
		
		return rc;
	}
	
	
	
	@Override
	public void showMe() {
		super.showMe();
		
	}

	@Override
	public void beHidden() {
		super.beHidden();
	}
	
	
			
	

	/**
	 * grow and repose share the same duration (0.5s when stamping a title).
	 */
	private void stampIcon(kh root, float duration) {
		lc grow = new lc();
		kq repose = new kq();
		
		grow.a(2.0f, 2.0f);
		grow.d(duration);
		grow.a(true);
		repose.b(0.5f);
		repose.d(duration);
		repose.a(true);
		
		root.addAction(kp.a(kp.b(grow, repose),
				Delays.delay(3.0f, 2)));
	}
	
	private void updateScreenDigits(lx<BoardImage> image, int[] figs) {
		for (int i = 0; i < figs.length; i++)
			((BoardImage)image.a(i)).setDigit(figures.a(figs[i]));
	}
	
	public void toggleBoard(boolean enabled) {
		// configBoard must have filled the board first. An empty board falls through to the hide
		// branch even when enabled is true.
		if (enabled && board.hasChildren()) {
			
			// Shifted down 80 here, then moved up 80 over 0.6s, so the slide ends at the original
			// place.
			board.moveBy(0, -80);
			
			kt moveBy = new kt();
			moveBy.a(0, 80);
			moveBy.d(0.60f);
			
			if(bt == BOARD_TYPE.BOARD_PAUSE){
				// The pause title is added at once. End titles are added only after the slide, in
				// the second runnable below.
				board.addActor(titles.get(bt));
				
				board.addAction(kp.a(moveBy, new lb() {
					
					@Override
					public void run() {
						is position = new is(450,200,0);
						is position2 = new is(175,95,0);
						
						camera.b(position);
						camera.b(position2);
						
					}
				}));
				
			} else {
				board.addAction(kp.a(moveBy, new lb() {				
					
					@Override
					public void run() {
						if (bt == BOARD_TYPE.BOARD_COMPLETE) {
							sfx = SoundManager.getInstance().loadSound("audio/win2.wav");
							is position = new is(450,200,0);
							is position2 = new is(175,95,0);
							
							camera.b(position);
							camera.b(position2);
						}
                        else if(bt == BOARD_TYPE.BOARD_TRYAGAIN){
                            //用fail音效
                            sfx = SoundManager.getInstance().loadSound("audio/failed.wav");
                            is position = new is(450,200,0);
                            is position2 = new is(175,95,0);
                            
                            camera.b(position);
                            camera.b(position2);

                        }
						
						// With 2.0s per 100 coins and a 0.1s step, 250 coins count up over 5s.
						CoinUpdater ca = new CoinUpdater(2.0f, 0.1f);
						ca.fire();
					}
				}, new lb() {
					
					@Override
					public void run() {
						
						BoardImage bimg;

						bimg = titles.get(bt);
						board.addActor(bimg);
						stampIcon(bimg, 0.5f);
					}
				}));
			}
			addActor(board);
		} else {
			// The sound loaded for an end board is passed to c() once and cleared, so a second
			// hide skips it.
			if (sfx != null) {
				sfx.c();
				sfx = null;
			}
			board.remove();
			back();
		}
	}
	
	private boolean HUDButtonTouchDown(MenuButton b){
		boolean consumed = false;
		GameWorld world = GameWorld.getInstance();
		if (b == null) {
            System.out.println("b is null");
			return consumed;
		}
		
		String buttonName = b.getName();
		
		if ("ShopButton".equals(buttonName)) {
            System.out.println("Shop Button Pressed");
            GameScreen s = (GameScreen)getScreen();
            s.openShop();
		} else if ("ReplayButton".equals(buttonName)) {
			Map<String, Object> payload = new HashMap<String, Object>();
			payload.put("level", "" + world.getCurrentLevel());
			
			toggleBoard(false);
			GameScreen s = (GameScreen)getScreen();
			s.restartLevel();
		} else if ("MapButton".equals(buttonName)) {
            if (this.bt == BOARD_TYPE.BOARD_TRYAGAIN) {
                Analytics.getInstance().onRetry();
            }

			// bt still holds the board type after backToMap, because toggleBoard(false) does not
			// reset it.
			backToMap();
            if (this.bt == BOARD_TYPE.BOARD_COMPLETE) {

                // Read after backToMap, when the current stage is cast to MapStage.
                MapStage m = (MapStage) getScreen().getCurrentStage();
                LevelProgress lp = LevelProgress.getInstance();
                LevelLocks locks = LevelLocks.getInstance();

                int nextStage = world.getCurrentLevel() + 1;

                int nextLevel = lp.levelAt(nextStage);

                if (locks.isUnlocked(nextLevel)) {

                    // At the last level, only the current level is advanced; no level is opened.
                    if (nextLevel == lp.maxLevel()) {
                        LevelProgress.getInstance().setCurrentLevel(nextStage);

                    } else {
                        m.openLevel(nextLevel, true);
                        LevelProgress.getInstance().setCurrentLevel(nextStage);
                    }
                }
            }
		} else if ("resumeButton".equals(buttonName)) {
				// Gameplay is resumed before the board is hidden and the game stage is resumed.
				world.resumeGameplay();
				
				toggleBoard(false);
                GameWorld.getInstance().getGameStage().resumeStage();
		} else if ("settingButton".equals(buttonName)){
			SettingStage settingStage = getScreen().showDialog(SettingStage.class);
			settingStage.install();

		}
		
		return consumed;
	}
	
	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {

        System.out.println("TouchDown on BoardStage");
        is worldCoordinates = new is(screenX, screenY, 0);

        getViewport().a().a(worldCoordinates);

        kh actor = hit(worldCoordinates.a, worldCoordinates.b, true);

        if (actor != null && actor instanceof MenuButton) {
            HUDButtonTouchDown((MenuButton) actor);
        }


		return false;
	}
	
	@Override
	public boolean keyDown (int keycode) {

		// back key on Android, or key code 30
    	if (keycode == 4 || keycode == 30) {
    		// check if currently is in boare
    		StackStage stage = getScreen().getCurrentStage();
    		// Only handled while the current stage is a BoardStage; otherwise the key is not
    		// consumed.
    		if (stage != null && stage instanceof BoardStage) {
    			backToMap();
    			return true;
    		}
    	}
    	
		return false;
	}
	
	private void backToMap() {
		GameScreen screen = (GameScreen)getScreen();

		// toggleBoard(false) already calls back() once. With the calls below, that makes three
		// back() calls in total, or four while a level is active.
		toggleBoard(false);
		
		if (screen.isLevelActive())
			back();
		
		back();
		back();
	}
	
	class CoinUpdater extends nk.a {
		private float elapsed;
		private float seconds;
		private int target_coins;
		private float interval;
		private nk timer;
		private Runnable post_action;
		
		public CoinUpdater(float t, float delta) {
			this.timer = new nk();
			this.interval = delta;
			this.target_coins = GameWorld.getInstance().getCoins();
			// Duration is proportional to the coin count, with a floor of two intervals. Example:
			// 250 coins, t=2 gives 5s; 0 coins gives 0.2s.
			this.seconds = target_coins / 100.0f * t;
			this.seconds = Math.max(seconds, this.interval * 2);
		}
		
		public float getSeconds() {
			return seconds;
		}

		@Override
		public void run() {
			int val = target_coins;
			elapsed += interval;
			// Clamping makes the last tick show exactly target_coins and lets the equality test
			// below fire after().
			if (elapsed > seconds) {
				elapsed = seconds;
			}
			
			val = (int)Math.floor((double)(val * elapsed / seconds));
			
			int[] figs = new int[4];
			int j = 3;
			// Splits val into four decimal digits, most significant first. Values above 9999 keep
			// only the low four digits, e.g. 12345 shows 2345.
			for (int i = 0; i < 4; i++) {
				figs[j - i] = val % 10;
				val /= 10;
			}
			
			updateScreenDigits(coinsNum, figs);
			if (elapsed == seconds) {
				after();
			}
			
		}
		
		public void fire() {
			// Restarts the count from zero on each fire. The repeat count is seconds/interval,
			// e.g. 5s / 0.1s gives 50.
			elapsed = 0;
			timer.a(this, 0, interval, (int)(seconds/interval));
		}
		
		public void setPostAction(Runnable r) {
			post_action = r; 
		}
		
		protected void after() {
			timer.a();
			if (post_action != null) {
				post_action.run();
			}
		}
	}
	
	
	enum BOARD_TYPE {
		BOARD_TRYAGAIN, BOARD_COMPLETE, BOARD_PAUSE;
	}
}
