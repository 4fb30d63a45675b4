/*
 * Shows the settings background picture as a dialog and pops the top stage on any touch.
 */
package com.zensalix.supermaxadventure.stage;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.zensalix.supermaxadventure.resource.NewAssetsManager;
import com.zensalix.supermaxadventure.resource.TexturePath;

/**
 * Settings panel; any tap closes it.
 */
public class SettingStage extends DialogStage {

    public SettingStage() {
        super(null);
        Image b = new Image(NewAssetsManager.getInstance().getTextureRegion(TexturePath.settingBg));
        b.setName("settingBg");
        b.setPosition(250, 90);
        addActor(b);
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        // Any touch anywhere pops the top stage, and returning true tells the screen the touch was
        // handled.
        back();
        return true;
    }
}
