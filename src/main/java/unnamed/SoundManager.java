package unnamed;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;

import java.util.HashMap;
import java.util.Map;

/**
 * The game's sounds, loaded once per asset path.
 */
public class SoundManager {
    static SoundManager instance;

    private final Map<String, Sound> sounds = new HashMap<String, Sound>();

    public static SoundManager getInstance() {
        if (instance == null) {
            instance = new SoundManager();
        }
        return instance;
    }

    Sound sound(String path) {
        Sound s = sounds.get(path);
        if (s == null) {
            s = Gdx.audio.newSound(Gdx.files.internal(path));
            sounds.put(path, s);
        }
        return s;
    }

    /** Plays the sound at the asset path and returns it, so the caller can stop it. */
    public Sound loadSound(String path) {
        Sound s = sound(path);
        s.play();
        return s;
    }
}
