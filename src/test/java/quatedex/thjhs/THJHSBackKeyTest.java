/*
 * Presses Back through THJHSHost.back and checks menu_state after each press, along with
 * host.exited, which the host sets when the game calls System.exit. One test walks back from a
 * running fight and checks that the stage track gives way to the menu track. The other sets
 * menu_state directly to each screen number and checks where Back lands.
 */
package quatedex.thjhs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The Back key, which steps back through the screens and ends the game from the first two. */
public class THJHSBackKeyTest extends THJHSPlaying {
    @Test
    public void backStepsFromAFightThroughTheMenusAndEndsTheGame() {
        unlock(1);
        fight(1);
        // Back is pressed only once the stage track is playing, so its stopping afterwards comes
        // from the press.
        assertTrue(host.waitUntil(() -> THJHSSurfaceView.bgm_s1.isPlaying(), 5000));
        host.back();
        assertEquals(4, THJHSSurfaceView.menu_state);
        assertFalse(THJHSSurfaceView.bgm_s1.isPlaying());
        assertTrue(THJHSSurfaceView.bgm_menu.isPlaying());
        host.back();
        assertEquals(3, THJHSSurfaceView.menu_state);
        host.back();
        assertEquals(2, THJHSSurfaceView.menu_state);
        assertFalse(host.exited);
        host.back();
        assertTrue(host.exited);
    }

    @Test
    public void backFromEveryScreen() {
        mainMenu();
        takeOver();
        // Each pair is a screen and the screen Back should lead to: 5 and 6 both go to 4, 90 and
        // 91 both go to 3, and 0 and 99 stay where they are.
        int[][] steps = {{3, 2}, {4, 3}, {5, 4}, {6, 4}, {7, 2}, {90, 3}, {91, 3}, {0, 0}, {99, 99}};
        for (int[] step : steps) {
            THJHSSurfaceView.menu_state = step[0];
            host.back();
            assertEquals("back from " + step[0], step[1], THJHSSurfaceView.menu_state);
        }
        assertFalse(host.exited);
        // Screen 1 comes last because Back there exits, and host.exited is never cleared once set.
        THJHSSurfaceView.menu_state = 1;
        host.back();
        assertTrue("back on the loading screen ends the game", host.exited);
    }
}
