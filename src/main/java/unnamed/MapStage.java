package unnamed;

import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.zensalix.supermaxadventure.resource.NewAssetsManager;
import com.zensalix.supermaxadventure.resource.TexturePath;
import com.zensalix.supermaxadventure.stage.StackStage;

/**
 * The levels map, the game's first stage: its play button starts the selected level.
 */
public class MapStage extends StackStage {
    private final MenuButton playButton;
    int selectedLevel;

    public MapStage() {
        playButton = new MenuButton(NewAssetsManager.getInstance().getTextureRegion(TexturePath.playBtn), "playButton", 354, 194, 1.0f);
        addActor(playButton);
        LevelProgress lp = LevelProgress.getInstance();
        selectedLevel = lp.levelAt(lp.getCurrentLevel());
    }

    /** Selects the level the play button starts; animate makes the button pop. */
    public void openLevel(int level, boolean animate) {
        selectedLevel = level;
        if (animate) {
            playButton.addAction(Actions.sequence(Actions.scaleTo(1.2f, 1.2f, 0.2f), Actions.scaleTo(1, 1, 0.2f)));
        }
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        Vector3 worldCoordinates = new Vector3(screenX, screenY, 0);
        getViewport().getCamera().unproject(worldCoordinates);
        Actor actor = hit(worldCoordinates.x, worldCoordinates.y, true);
        if (actor == playButton) {
            getScreen().startLevel(selectedLevel);
        }
        return true;
    }
}
