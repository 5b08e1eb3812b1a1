/*
 * Launches the game from its first state and follows it from the loading screen (menu_state 1) to
 * the main menu (2). The test checks the window's orientation and fullscreen flag, that the
 * loading bar keeps changing and that a tap before the intro has played is ignored. It then taps
 * repeatedly until the main menu opens with its music.
 */
package quatedex.thjhs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.view.WindowManager;

import org.junit.Test;

public class THJHSLaunchTest extends THJHSPlaying {
    @Test
    public void launchAnimatesTheLoadingScreenAndATapOpensTheMainMenuWithItsMusic() {
        host = THJHSHost.launch();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, host.activity.getRequestedOrientation());
        assertTrue((host.activity.getWindow().getAttributes().flags
                & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);

        assertTrue(host.waitUntil(() -> THJHSSurfaceView.menu_state == 1, 5000));
        // The loading strip's window at (605, 360) shows a bar that grows frame by frame.
        int bar = host.screen().getPixel(655, 410);
        host.tap(427, 240);
        assertEquals("a tap before the intro has played is ignored", 1, THJHSSurfaceView.menu_state);
        assertTrue(host.waitUntil(() -> host.screen().getPixel(655, 410) != bar, 5000));
        // While loading, the menu track has either not been created yet or is not playing.
        assertFalse(THJHSSurfaceView.bgm_menu != null && THJHSSurfaceView.bgm_menu.isPlaying());

        // The tap is inside the poll, so it is retried until one is accepted, for up to 15 s.
        assertTrue(host.waitUntil(() -> {
            host.tap(427, 240);
            return THJHSSurfaceView.menu_state == 2;
        }, 15000));
        assertTrue(THJHSSurfaceView.bgm_menu.isPlaying());
        // The main menu's Start button, idle, where the loading screen had its background.
        assertEquals(Color.rgb(40, 60, 110), host.screen().getPixel(505, 35));
    }
}
