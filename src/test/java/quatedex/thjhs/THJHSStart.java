/*
 * Launches the game and reads the action file line by line, splitting each line on whitespace and
 * mapping its first word to a host call. The calls are one-finger touches, a second finger, back,
 * a wait in milliseconds, or saving the screen as a PNG named by the second word in the screens
 * folder. Blank lines and lines starting with # are skipped, and any other word throws. The
 * finally block stops the host even then.
 */
package quatedex.thjhs;

import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;

/**
 * The start, the host's part: launches the game in Robolectric and plays a file of player
 * actions, one a line (see example.txt), saving the screens it asks for as PNG files. Run it
 * with: mvn -q test -Dtest=THJHSStart -Dplay=FILE [-Dscreens=FOLDER]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class THJHSStart {
    @Test
    public void play() throws Exception {
        // Both paths come from system properties, with defaults relative to the working directory.
        File file = new File(System.getProperty("play", "src/test/java/quatedex/thjhs/example.txt"));
        File screens = new File(System.getProperty("screens", "target/screens"));
        THJHSHost host = THJHSHost.launch();
        try {
            for (String line : Files.readAllLines(file.toPath())) {
                // Trimming first keeps leading spaces from producing an empty first word; an empty
                // line still gives one empty word, which the default case ignores.
                String[] w = line.trim().split("\\s+");
                switch (w[0]) {
                    case "down": host.touch(MotionEvent.ACTION_DOWN, Float.parseFloat(w[1]), Float.parseFloat(w[2])); break;
                    case "move": host.touch(MotionEvent.ACTION_MOVE, Float.parseFloat(w[1]), Float.parseFloat(w[2])); break;
                    case "up": host.touch(MotionEvent.ACTION_UP, Float.parseFloat(w[1]), Float.parseFloat(w[2])); break;
                    case "down2": host.secondFinger(true, Float.parseFloat(w[1]), Float.parseFloat(w[2])); break;
                    case "up2": host.secondFinger(false, Float.parseFloat(w[1]), Float.parseFloat(w[2])); break;
                    case "back": host.back(); break;
                    // wait takes whole milliseconds, parsed as a long.
                    case "wait": host.waitFor(Long.parseLong(w[1])); break;
                    case "screen":
                        host.savePng(new File(screens, w[1] + ".png"));
                        System.out.println("screen " + new File(screens, w[1] + ".png"));
                        break;
                    default:
                        if (!w[0].isEmpty() && !w[0].startsWith("#"))
                            throw new IllegalArgumentException("unknown action: " + line);
                }
                // Once the game has exited, the remaining lines are not played.
                if (host.exited)
                    break;
            }
        } finally {
            host.stop();
        }
    }
}
