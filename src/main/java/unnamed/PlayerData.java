/*
 * Keeps the player's currencies and lives in the "player" preferences and reads them fresh on
 * every call.
 */
package unnamed;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

/**
 * The player's coins, gems and lives, kept in the game's Preferences.
 */
public class PlayerData {
    private static PlayerData instance;

    public static PlayerData getInstance() {
        if (instance == null) {
            instance = new PlayerData();
        }
        return instance;
    }

    private Preferences prefs() {
        return Gdx.app.getPreferences("player");
    }

    private void add(String key, int n) {
        // Reads, adds, writes, then flushes at once; a missing key reads as 0, so a first
        // addCoins(5) stores 5.
        prefs().putInteger(key, prefs().getInteger(key) + n).flush();
    }

    public int getCoins() {
        return prefs().getInteger("coins");
    }

    public void addCoins(int n) {
        add("coins", n);
    }

    public void addGems(int n) {
        add("gems", n);
    }

    public void addLives(int n) {
        add("lives", n);
    }

    /** Whether the shop button uses the custom art file instead of the atlas. */
    public boolean usesCustomShop() {
        // False until the key is stored.
        return prefs().getBoolean("customShop");
    }
}
