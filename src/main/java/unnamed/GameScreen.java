/*
 * Holds the stack of stages and routes each frame, resize and input event to them. The constructor
 * pushes the map, and back never pops the last stage, so the stack is never empty. Render and the
 * input methods rely on this when they call the top stage without a null check.
 */
package unnamed;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.zensalix.supermaxadventure.stage.BuyCoinStage;
import com.zensalix.supermaxadventure.stage.DialogStage;
import com.zensalix.supermaxadventure.stage.GameStage;
import com.zensalix.supermaxadventure.stage.StackStage;

/**
 * The game's one screen: a stack of stages, the map at the bottom. The top stage acts and gets
 * the input; stages below it are drawn while the ones above them are see-through.
 */
public class GameScreen extends InputAdapter implements Screen {
    final Array<StackStage> stages = new Array<StackStage>();

    public GameScreen() {
        showStage(new MapStage());
    }

    public StackStage getCurrentStage() {
        // Null only for an empty stack, which the constructor and back never allow.
        return stages.size == 0 ? null : stages.peek();
    }

    public void showStage(StackStage stage) {
        if (stages.size > 0) {
            // The old top drops its focus before the new stage is pushed and shown.
            stages.peek().beHidden();
        }
        stage.setScreen(this);
        stages.add(stage);
        stage.showMe();
    }

    /** Takes the top stage off; the map at the bottom stays. */
    public void back() {
        // With only the map left, the call does nothing.
        if (stages.size > 1) {
            stages.pop().beHidden();
            stages.peek().showMe();
        }
    }

    /** A new dialog of the given type for this screen; its install() shows it. */
    public <T extends DialogStage> T showDialog(Class<T> type) {
        try {
            // The type needs a no-argument constructor; the dialog gets its screen but is not
            // pushed here.
            T dialog = type.getDeclaredConstructor().newInstance();
            dialog.setScreen(this);
            return dialog;
        } catch (ReflectiveOperationException e) {
            throw new GdxRuntimeException(e);
        }
    }

    public void openShop() {
        showDialog(BuyCoinStage.class).install();
    }

    public void startLevel(int level) {
        GameStage stage = new GameStage(level);
        GameWorld.getInstance().startLevel(level, stage);
        showStage(stage);
    }

    /** Replaces the level's stage on top with a new start of the same level. */
    public void restartLevel() {
        // Pops the top stage, which must be the level's own. startLevel then resets GameWorld's
        // coins and paused flag and pushes a fresh GameStage.
        back();
        startLevel(GameWorld.getInstance().getCurrentLevel());
    }

    public boolean isLevelActive() {
        for (StackStage s : stages) {
            if (s instanceof GameStage) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void render(float delta) {
        getCurrentStage().act(delta);
        int first = stages.size - 1;
        // Finds the lowest stage to draw. With [map, game, see-through dialog], first starts at 2,
        // steps to 1, and stops there because the game stage is not see-through. Index 0 always
        // ends the walk.
        while (first > 0 && stages.get(first).hasAttribute(StackStage.SEE_THROUGH)) {
            first--;
        }
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        // Stages are drawn bottom-up, each with its own viewport applied, so upper stages paint
        // over lower ones.
        for (int i = first; i < stages.size; i++) {
            stages.get(i).getViewport().apply();
            stages.get(i).draw();
        }
    }

    @Override
    public void resize(int width, int height) {
        // Every stage is resized, not just the top, so stages below are already fitted when they
        // come back.
        for (StackStage s : stages) {
            s.getViewport().update(width, height, true);
        }
    }

    @Override
    public void show() {
        // Only the top stage gets touches and keys; lower stages never see input.
        Gdx.input.setInputProcessor(this);
    }

    @Override
    public void hide() {
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void dispose() {
        for (StackStage s : stages) {
            s.dispose();
        }
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        return getCurrentStage().touchDown(screenX, screenY, pointer, button);
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        return getCurrentStage().touchUp(screenX, screenY, pointer, button);
    }

    @Override
    public boolean keyDown(int keycode) {
        return getCurrentStage().keyDown(keycode);
    }
}
