/*
 * Parses and saves the last close time that is stored in the app's private file.
 */
package unnamed;

import android.content.Context;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The play status kept in ".playdbnew": one line holding the time (ms) the game was last closed.
 */
public class PlayStatus {
    /**
     * Zero until parse reads a line.
     */
    private long lastCloseTime;

    public static PlayStatus create() {
        return new PlayStatus();
    }

    // A null line (no file) leaves the status as created.
    public void parse(String line) {
        if (line != null) {
            // Throws NumberFormatException if the trimmed line is not a whole number.
            lastCloseTime = Long.parseLong(line.trim());
        }
    }

    public long getLastCloseTime() {
        return lastCloseTime;
    }

    // Called when the app goes to the background: records now as the last close time.
    public static void save(Context context) {
        try {
            // MODE_PRIVATE replaces the file, so it holds only the newest close time.
            FileOutputStream outputStream = context.openFileOutput(".playdbnew", Context.MODE_PRIVATE);
            // Wall-clock milliseconds, unlike GameClock's game time.
            outputStream.write((System.currentTimeMillis() + "\n").getBytes("UTF-8"));
            outputStream.close();
        } catch (IOException e) {
        }
    }
}
