/*
 * Shows the pause, level-complete and try-again boards above the game and routes their button
 * taps. The constructor loads every image and button once into string-keyed maps. configBoard
 * copies the set for one board type into a single Group. toggleBoard either slides that Group in,
 * stamps the title and counts coins up on a timer, or takes the Group down again. Touches are
 * unprojected into the 800x480 world and hit-tested, and a hit MenuButton's name picks the action
 * in HUDButtonTouchDown. configBoard has to run before toggleBoard(true), because the Group's
 * children and the stored boardType decide what toggleBoard does.
 */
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
import com.badlogic.gdx.Input;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.maps.objects.RectangleMapObject;
import com.badlogic.gdx.maps.objects.TextureMapObject;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.AlphaAction;
import com.badlogic.gdx.scenes.scene2d.actions.MoveByAction;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleToAction;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.Timer;
import com.badlogic.gdx.utils.viewport.ScalingViewport;

public class BoardStage extends StackStage {
	/**
	 * Virtual screen size. Every position in this class is in these units, with the origin at the
	 * bottom-left because setupCamera centres the camera on half of each.
	 */
	private static final int VIEWPORT_HEIGHT = 480;
	private static final int VIEWPORT_WIDTH = 800;
	private OrthographicCamera camera;
	/**
	 * Shared pieces keyed "Board", "Shadow" and "CoinsBar"; configBoard looks them up by these
	 * keys.
	 */
	private HashMap<String, BoardImage> elements;
	/**
	 * Keys differ per board: pause uses "mapguide_pause", "resume" and "setting", while end boards
	 * use "MapButton", "ReplayButton" and "ShopButton". Both map buttons carry the actor name
	 * "MapButton", so HUDButtonTouchDown treats them alike.
	 */
	private HashMap<String, MenuButton> buttons;
	/**
	 * One title per board type; toggleBoard adds it to the Group, configBoard does not.
	 */
	private HashMap<BOARD_TYPE, BoardImage> titles;
	/**
	 * Four digit images, most significant first (x 378, 393, 408, 423); CoinUpdater writes figs[0]
	 * to index 0.
	 */
	private Array<BoardImage> coinsNum;
	/**
	 * Digit regions indexed by digit value; updateScreenDigits shows figures.get(n) for digit n.
	 */
	private Array<TextureAtlas.AtlasRegion> figures;
	private Group board;
	/**
	 * Sound loaded when an end board finishes sliding in; toggleBoard(false) stops and clears it.
	 */
	private Sound sfx;
	/** The custom shop button's own texture; null while the button uses the atlas. */
	private Texture shopTexture;
	
	/**
	 * Type last passed to configBoard; null until configBoard first runs.
	 */
	private BOARD_TYPE boardType;
	
	public BoardStage() {
		setAttribute(SEE_THROUGH);
		setAttribute(2);
		setAttribute(4);
		coinsNum = new Array<BoardImage>();
		elements = new HashMap<String, BoardImage>();
		buttons = new HashMap<String, MenuButton>();
		titles = new HashMap<BoardStage.BOARD_TYPE, BoardImage>();
		
		// Both loaders only fill the maps and figures, which already exist at this point; the
		// Group is not touched until configBoard.
		loadEndBoard();
		loadPauseBoard();

		board = new Group();
        
        setupCamera();
	}
	
	
	private void setupCamera() {
        camera = new OrthographicCamera(VIEWPORT_WIDTH, VIEWPORT_HEIGHT);
        camera.position.set(camera.viewportWidth / 2.0f,
        		camera.viewportHeight / 2.0f, 0.0f);
        camera.update();
        
        // Scaling.stretch fills the whole screen with the 800x480 world, distorting it when the
        // screen's aspect ratio differs.
        setViewport(new ScalingViewport(Scaling.stretch,
                VIEWPORT_WIDTH, VIEWPORT_HEIGHT, camera));
    }
	
	/**
	 * Builds the pause title and its three 92-unit buttons on the bottom row: map at x 230, resume
	 * at 356 and setting at 485.
	 */
	private void loadPauseBoard() {		
        NewAssetsManager am = NewAssetsManager.getInstance();
		Rectangle rect = null;
		TextureRegion region = null;
		
		// Pause Title
        rect = new  Rectangle(312.388f, 230.160f, 173.000f, 46.000f);
        region = am.getTextureRegion(TexturePath.pauseString);
        titles.put(BOARD_TYPE.BOARD_PAUSE, new BoardImage(region, "PauseTitle", rect.x, rect.y, rect.width, rect.height));
		
		// Resume Button
		rect = new Rectangle(356, 3, 92, 92);
		region = am.getTextureRegion(TexturePath.resume);
		// The y handed to MenuButton is the rectangle's top edge, 3 + 92 = 95. updateShopButton
		// later passes a button's getBounds().y in this same argument.
		buttons.put("resume", new MenuButton(region, "resumeButton", (int)rect.x, (int)(rect.y + rect.getHeight()), 1.0f));
			
		// Setting Button
		rect = new Rectangle(485, 3, 92, 92);
		region = am.getTextureRegion(TexturePath.settingBtn);
		buttons.put("setting", new MenuButton(region, "settingButton", (int)rect.x, (int)(rect.y + rect.getHeight()), 1.0f));
		
		// Map Button
		rect = new Rectangle(230, 3, 92, 92);
		region = am.getTextureRegion(TexturePath.end_MapButton);
		buttons.put("mapguide_pause", new MenuButton(region, "MapButton", (int)rect.x, (int)(rect.y + rect.getHeight()), 1.0f));
	}
	
	
	/**
	 * Builds everything the complete and try-again boards use: digit regions, board and shadow
	 * backgrounds, both titles, the coins bar, the map, replay and shop buttons, and the four coin
	 * digits.
	 */
	private void loadEndBoard() {
        NewAssetsManager am = NewAssetsManager.getInstance();
		Rectangle rect = null;
		TextureRegion region = null;
		
		// Loaded first because the coin digits at the end take their starting region from it.
		figures = am.getTextureRegionArray(TexturePath.digit_array);
		
		// Board
        rect = new  Rectangle(130.000f, -433.000f, 531.000f, 433.000f);
		region = am.getTextureRegion(TexturePath.end_board);
		elements.put("Board", new BoardImage(region, "Board", rect));
		
		// Shadow
		region = am.getTextureRegion(TexturePath.end_Shadow);
		elements.put("Shadow", new BoardImage(region, "Shadow", -10.000f, -586.000f, 960.00006f, 576.000f));
		
		// Completed
        rect = new  Rectangle(278.070f, 170.200f, 261.840f, 101.600f);
		region = am.getTextureRegion(TexturePath.end_Completed);
		titles.put(BOARD_TYPE.BOARD_COMPLETE, new BoardImage(region, "Completed", rect));

        // Try Again
        rect = new  Rectangle(278.280f, 169.410f, 261.840f, 102.000f);
        region = am.getTextureRegion(TexturePath.end_TryAgain);
        titles.put(BOARD_TYPE.BOARD_TRYAGAIN, new BoardImage(region, "TryAgain", rect));
		
		// Coins Bar
        rect = new  Rectangle(298.940f, 194.020f, 180.000f, 30.000f);
		region = am.getTextureRegion(TexturePath.end_CoinsBar);
		elements.put("CoinsBar", new BoardImage(region, "CoinsBar", rect));
		
		// Map Button
		rect = new Rectangle(355, 3, 92, 92);
		region = am.getTextureRegion(TexturePath.end_MapButton);
		buttons.put("MapButton", new MenuButton(region, "MapButton", (int)rect.x, (int)(rect.y + rect.getHeight()), 1.0f));
		
		// Replay Button
		rect = new Rectangle(222, 2.8f, 92, 92);
		region = am.getTextureRegion(TexturePath.end_ReplayButton);
		buttons.put("ReplayButton", new MenuButton(region, "ReplayButton", (int)rect.x, (int)(rect.y + rect.getHeight()), 1.0f));
			
		// Shop Button
		rect = new Rectangle(485, 2.8f, 92, 92);
		// With a custom shop, the button texture is loaded from a file instead of the atlas. It is
		// kept in shopTexture so updateShopButton can dispose of it.
		if (!PlayerData.getInstance().usesCustomShop()){
			region = am.getTextureRegion(TexturePath.end_ShopButton);
			buttons.put("ShopButton", new MenuButton(region, "ShopButton", (int)rect.x, (int)(rect.y + rect.getHeight()), 1.0f));	
		} else {
			Texture t = new Texture(PlatformService.getInstance().resolveFile("tileset/end/ShopButton.png"));
			shopTexture = t;
			region = new TextureRegion(t);
			buttons.put("ShopButton", new MenuButton(region, "ShopButton", (int)rect.x, (int)(rect.y + rect.getHeight()), 1.0f));
		}

		// Numbers
        rect = new Rectangle(378, 216, 11, 14);
        coinsNum.add(new BoardImage(figures.get(0), "digit3",  rect));
        rect.setX(393);
        coinsNum.add(new BoardImage(figures.get(0), "digit2", rect));
        rect.setX(408);
        coinsNum.add(new BoardImage(figures.get(0), "digit1", rect));
        rect.setX(423);
        coinsNum.add(new BoardImage(figures.get(0), "digit0", rect));
	}
	
	/**
	 * Rebuilds the shop button at the current button's position. It relies on loadEndBoard
	 * having stored "ShopButton". The new button is only shown the next time configBoard runs,
	 * since configBoard reads buttons from the map.
	 */
	public void updateShopButton(){
		MenuButton sBtn;
		Rectangle rect;
        NewAssetsManager am = NewAssetsManager.getInstance();
		
		sBtn = buttons.get("ShopButton");
		// The old button's bounds supply the position, so the replacement lands in the same spot.
		rect = sBtn.getBounds();
		// The file texture from an earlier custom shop button is freed before a new one may be
		// loaded.
		if (shopTexture != null) {
			shopTexture.dispose();
			shopTexture = null;
		}
        
        if (!PlayerData.getInstance().usesCustomShop()){
			TextureRegion region = am.getTextureRegion(TexturePath.end_ShopButton);
			// rect.y is used as is here, whereas loadEndBoard adds the height.
			buttons.put("ShopButton", new MenuButton(region, "ShopButton", (int)rect.x, (int)(rect.y), 1.0f));	
		} else {
			Texture t = new Texture(PlatformService.getInstance().resolveFile("tileset/end/ShopButton.png"));
			shopTexture = t;
			TextureRegion region = new TextureRegion(t);
			buttons.put("ShopButton", new MenuButton(region, "ShopButton", (int)rect.x, (int)(rect.y), 1.0f));	
		}
	}
	
	/**
	 * Clears the board and rebuilds it for the given type. The title is not added here;
	 * toggleBoard adds it. boardType is stored last and read by toggleBoard and the button handlers.
	 */
	public void configBoard(BOARD_TYPE type){
		// clear drops everything from the last board, title included, so pieces of two boards
		// never mix.
		board.clear();

		// Group children draw in the order added. The shadow therefore sits under the board, and
		// the buttons, coins bar and digits sit above it.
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
		
		boardType = type;
	}
	
	/**
	 * Returns a RectangleMapObject's own rectangle, or a new rectangle at a TextureMapObject's
	 * position sized by its region in pixels. Any other object type throws a RuntimeException.
	 */
	private Rectangle getRect(MapObject obj) {
		Rectangle rc = null;
		
		if (obj instanceof RectangleMapObject) {
			rc = ((RectangleMapObject)obj).getRectangle();
		} else if (obj instanceof TextureMapObject) {
			TextureMapObject sp = (TextureMapObject)obj;
			TextureRegion reg = sp.getTextureRegion();
			rc = new Rectangle(sp.getX(), sp.getY(), reg.getRegionWidth(), reg.getRegionHeight());
		} else {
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
	 * grow and fade share the same duration (0.5s when stamping a title).
	 */
	private void stampIcon(Actor icon, float duration) {
		ScaleToAction grow = new ScaleToAction();
		AlphaAction fade = new AlphaAction();
		
		// With reverse set, each action runs from its target back to the actor's starting value.
		// The icon therefore appears at double size and half alpha, then shrinks and fades in to
		// how it was.
		grow.setScale(2.0f, 2.0f);
		grow.setDuration(duration);
		grow.setReverse(true);
		fade.setAlpha(0.5f);
		fade.setDuration(duration);
		fade.setReverse(true);
		
		icon.addAction(Actions.sequence(Actions.parallel(grow, fade),
				Delays.delay(3.0f, 2)));
	}
	
	/**
	 * Shows figures.get(figs[i]) on images[i]. figs may not be longer than images, and each entry
	 * must be a valid figures index.
	 */
	private void updateScreenDigits(Array<BoardImage> images, int[] figs) {
		for (int i = 0; i < figs.length; i++)
			images.get(i).setDigit(figures.get(figs[i]));
	}
	
	public void toggleBoard(boolean enabled) {
		// With no children (configBoard never run), an enable falls through to the hide branch,
		// which stops any sound, removes the Group and calls back().
		if (enabled && board.hasChildren()) {
			
			// The Group is dropped 80 units and moveBy brings it back over 0.6 s, so it slides up
			// into its resting place.
			board.moveBy(0, -80);
			
			MoveByAction moveBy = new MoveByAction();
			moveBy.setAmount(0, 80);
			moveBy.setDuration(0.60f);
			
			// Pause shows its title at once and has no coin count.
			if(boardType == BOARD_TYPE.BOARD_PAUSE){
				board.addActor(titles.get(boardType));
				
				board.addAction(Actions.sequence(moveBy, new RunnableAction() {
					
					@Override
					public void run() {
						Vector3 position = new Vector3(450,200,0);
						Vector3 position2 = new Vector3(175,95,0);
						
						camera.project(position);
						camera.project(position2);
						
					}
				}));
				
			} else {
				// End boards wait for the slide, then load the sound and start the coin count,
				// then add and stamp the title. The count runs on its own Timer, so the stamp does
				// not wait for it to finish.
				board.addAction(Actions.sequence(moveBy, new RunnableAction() {				
					
					@Override
					public void run() {
						if (boardType == BOARD_TYPE.BOARD_COMPLETE) {
							// Kept in sfx so hiding the board can stop it.
							sfx = SoundManager.getInstance().loadSound("audio/win2.wav");
							Vector3 position = new Vector3(450,200,0);
							Vector3 position2 = new Vector3(175,95,0);
							
							camera.project(position);
							camera.project(position2);
						}
                        else if(boardType == BOARD_TYPE.BOARD_TRYAGAIN){
                            //用fail音效
                            sfx = SoundManager.getInstance().loadSound("audio/failed.wav");
                            Vector3 position = new Vector3(450,200,0);
                            Vector3 position2 = new Vector3(175,95,0);
                            
                            camera.project(position);
                            camera.project(position2);

                        }
						
						// 2 s per 100 coins, ticking every 0.1 s: 250 coins count up over 5 s, and
						// 0 coins still take the 0.2 s minimum.
						CoinUpdater ca = new CoinUpdater(2.0f, 0.1f);
						ca.fire();
					}
				}, new RunnableAction() {
					
					@Override
					public void run() {
						
						BoardImage bimg;

						bimg = titles.get(boardType);
						board.addActor(bimg);
						stampIcon(bimg, 0.5f);
					}
				}));
			}
			// Adding the Group to the stage shows it; the hide branch removes it again.
			addActor(board);
		} else {
			// The sound loaded for an end board is passed to stop() once and cleared, so a second
			// hide skips it.
			if (sfx != null) {
				sfx.stop();
				sfx = null;
			}
			board.remove();
			back();
		}
	}
	
	/**
	 * Dispatches on the tapped button's actor name and returns false in every branch.
	 */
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
            getScreen().openShop();
		} else if ("ReplayButton".equals(buttonName)) {
			Map<String, Object> payload = new HashMap<String, Object>();
			payload.put("level", "" + world.getCurrentLevel());
			
			// The board is hidden before the level restarts.
			toggleBoard(false);
			getScreen().restartLevel();
		} else if ("MapButton".equals(buttonName)) {
            // Retry analytics fire only when leaving a try-again board for the map.
            if (this.boardType == BOARD_TYPE.BOARD_TRYAGAIN) {
                Analytics.getInstance().onRetry();
            }

			// boardType still holds the board type after backToMap, because toggleBoard(false) does not
			// reset it.
			backToMap();
            // After backToMap, the screen's current stage is cast to MapStage. The next level
            // comes from levelAt(current + 1). If it is unlocked, progress moves to that stage,
            // and unless it equals lp.maxLevel() the map also opens it.
            if (this.boardType == BOARD_TYPE.BOARD_COMPLETE) {

                MapStage m = (MapStage) getScreen().getCurrentStage();
                LevelProgress lp = LevelProgress.getInstance();
                LevelLocks locks = LevelLocks.getInstance();

                int nextStage = world.getCurrentLevel() + 1;

                int nextLevel = lp.levelAt(nextStage);

                if (locks.isUnlocked(nextLevel)) {

                    if (nextLevel == lp.maxLevel()) {
                        LevelProgress.getInstance().setCurrentLevel(nextStage);

                    } else {
                        m.openLevel(nextLevel, true);
                        LevelProgress.getInstance().setCurrentLevel(nextStage);
                    }
                }
            }
		} else if ("resumeButton".equals(buttonName)) {
				// Gameplay resumes, the board is hidden, and then the game stage is resumed, in
				// that order.
				world.resumeGameplay();
				
				toggleBoard(false);
                GameWorld.getInstance().getGameStage().resumeStage();
		} else if ("settingButton".equals(buttonName)){
			// showDialog returns the dialog typed by the class passed in, and install is called on
			// it right away.
			SettingStage settingStage = getScreen().showDialog(SettingStage.class);
			settingStage.install();

		}
		
		return consumed;
	}
	
	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {

        System.out.println("TouchDown on BoardStage");
        Vector3 worldCoordinates = new Vector3(screenX, screenY, 0);

        // Screen pixels (y down) become world units in the 800x480 space before hit-testing.
        getViewport().getCamera().unproject(worldCoordinates);

        Actor actor = hit(worldCoordinates.x, worldCoordinates.y, true);

        // Only MenuButtons react; taps on images or empty space do nothing. false is returned
        // either way, so the touch is not marked handled.
        if (actor != null && actor instanceof MenuButton) {
            HUDButtonTouchDown((MenuButton) actor);
        }


		return false;
	}
	
	@Override
	public boolean keyDown (int keycode) {

		// back key on Android, or key code 30
    	if (keycode == Input.Keys.BACK || keycode == 30) {
    		// check if currently is in boare
    		StackStage stage = getScreen().getCurrentStage();
    		// The back key only acts while a BoardStage is the screen's current stage.
    		if (stage != null && stage instanceof BoardStage) {
    			backToMap();
    			return true;
    		}
    	}
    	
		return false;
	}
	
	/**
	 * Hides the board, which itself calls back() once. It then calls back() two more times, or
	 * three when a level is active.
	 */
	private void backToMap() {
		GameScreen screen = getScreen();

		toggleBoard(false);
		
		if (screen.isLevelActive())
			back();
		
		back();
		back();
	}
	
	/**
	 * Timer task that counts the four on-screen digits up from 0 to the coin total GameWorld
	 * reports when the task is created.
	 */
	class CoinUpdater extends Timer.Task {
		private float elapsed;
		private float seconds;
		private int target_coins;
		private float interval;
		private Timer timer;
		private Runnable post_action;
		
		public CoinUpdater(float t, float delta) {
			// A Timer of its own, so after() can clear it without touching other tasks.
			this.timer = new Timer();
			this.interval = delta;
			this.target_coins = GameWorld.getInstance().getCoins();
			// Duration scales with the total at t seconds per 100 coins, but is never under two
			// intervals.
			this.seconds = target_coins / 100.0f * t;
			this.seconds = Math.max(seconds, this.interval * 2);
		}
		
		public float getSeconds() {
			return seconds;
		}

		@Override
		public void run() {
			int val = target_coins;
			// Each tick adds one interval. Once elapsed passes seconds it is clamped, so that tick
			// shows exactly target_coins and calls after().
			elapsed += interval;
			if (elapsed > seconds) {
				elapsed = seconds;
			}
			
			// Linear share of the total: with 250 coins, 1.0 s into 5.0 s shows floor(250 * 0.2) =
			// 50.
			val = (int)Math.floor((double) val * elapsed / seconds);
			
			int[] figs = new int[4];
			int j = 3;
			// Splits off the last four decimal digits, thousands into figs[0]: 1234 gives
			// {1,2,3,4}, 50 gives {0,0,5,0}, and 12345 shows only 2345.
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
			elapsed = 0;
			// The first tick runs at once, then one every interval, for (int)(seconds/interval)
			// repeats.
			timer.scheduleTask(this, 0, interval, (int)(seconds/interval));
		}
		
		public void setPostAction(Runnable r) {
			post_action = r; 
		}
		
		protected void after() {
			// Stops any ticks still scheduled, then runs post_action if one was set.
			timer.clear();
			if (post_action != null) {
				post_action.run();
			}
		}
	}
	
	
	enum BOARD_TYPE {
		BOARD_TRYAGAIN, BOARD_COMPLETE, BOARD_PAUSE;
	}
}
