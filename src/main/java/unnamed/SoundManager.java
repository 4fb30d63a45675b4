package unnamed;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.utils.ObjectMap;

/**
 * Plays the game's sound effects from the assets, each loaded once.
 */
public class SoundManager {
    private static SoundManager instance;

    private final ObjectMap<String, Sound> effects = new ObjectMap<String, Sound>();

    public static SoundManager getInstance() {
        if(instance == null) instance = new SoundManager();
        return instance;
    }

    public void play(String path) {
        Sound sound = effects.get(path);
        if(sound == null) {
            sound = Gdx.audio.newSound(Gdx.files.internal(path));
            effects.put(path, sound);
        }
        sound.play();
    }
}
