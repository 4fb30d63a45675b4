/*
 * Builds the map's three buttons and selects the level of the saved stage. It turns touches into
 * actions by hit-testing them against the buttons itself rather than through scene2d listeners.
 */
package unnamed;

import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.zensalix.supermaxadventure.resource.NewAssetsManager;
import com.zensalix.supermaxadventure.resource.TexturePath;
import com.zensalix.supermaxadventure.stage.BuyGemsStage;
import com.zensalix.supermaxadventure.stage.BuyLifeStage;
import com.zensalix.supermaxadventure.stage.StackStage;

/**
 * The levels map, the game's first stage: its play button starts the selected level; its gems and
 * life buttons open the gem shop and the buy-a-life dialog.
 */
public class MapStage extends StackStage {
    private final MenuButton playButton;
    private final MenuButton gemsButton;
    private final MenuButton lifeButton;
    int selectedLevel;

    public MapStage() {
        // Play sits in the middle at x 354, with gems 100 to its left and life 100 to its right,
        // all at y 194 in the 800x480 space.
        playButton = new MenuButton(NewAssetsManager.getInstance().getTextureRegion(TexturePath.playBtn), "playButton", 354, 194, 1.0f);
        addActor(playButton);
        gemsButton = new MenuButton(NewAssetsManager.getInstance().getTextureRegion(TexturePath.gemsBtn), "gemsButton", 254, 194, 1.0f);
        addActor(gemsButton);
        lifeButton = new MenuButton(NewAssetsManager.getInstance().getTextureRegion(TexturePath.lifeBtn), "lifeButton", 454, 194, 1.0f);
        addActor(lifeButton);
        LevelProgress lp = LevelProgress.getInstance();
        // Clamped through levelAt, so a saved stage past the last level selects level 30.
        selectedLevel = lp.levelAt(lp.getCurrentLevel());
    }

    /** Selects the level the play button starts; animate makes the button pop. */
    public void openLevel(int level, boolean animate) {
        selectedLevel = level;
        if (animate) {
            // Grows to 1.2 and returns to 1 over 0.4 s in total, scaling about the actor's origin.
            playButton.addAction(Actions.sequence(Actions.scaleTo(1.2f, 1.2f, 0.2f), Actions.scaleTo(1, 1, 0.2f)));
        }
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        Vector3 worldCoordinates = new Vector3(screenX, screenY, 0);
        // Turns window pixels into stage coordinates, flipping y, so the hit test matches the
        // stretched 800x480 layout.
        getViewport().getCamera().unproject(worldCoordinates);
        Actor actor = hit(worldCoordinates.x, worldCoordinates.y, true);
        if (actor == playButton) {
            getScreen().startLevel(selectedLevel);
        } else if (actor == gemsButton) {
            getScreen().showDialog(BuyGemsStage.class).install();
        } else if (actor == lifeButton) {
            getScreen().showDialog(BuyLifeStage.class).install();
        }
        // Every touch is consumed, even one that hits no button.
        return true;
    }
}
