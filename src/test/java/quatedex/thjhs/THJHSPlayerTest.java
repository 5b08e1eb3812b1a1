/*
 * Exercises the fight screen with simulated touches. One finger drags the player and holds fire,
 * and a second finger flips THJHSYoumu.black. The display is checked by counting pixels close to
 * given colours inside screen blocks. The second test places bullets in fight 2's colour vectors
 * directly and steps the game with pass() to see which are absorbed and which switch game_state
 * from 1 to 2.
 */
package quatedex.thjhs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.MotionEvent;

import org.junit.Test;

import java.util.Vector;

/** The player's controls in a fight, and fight 2's black / white rule. */
public class THJHSPlayerTest extends THJHSPlaying {
    /**
     * Counts the pixels of a w x h block that near accepts as within 40 of color.
     */
    private static int count(Bitmap screen, int color, int x, int y, int w, int h) {
        int n = 0;
        for (int i = x; i < x + w; i++)
            for (int j = y; j < y + h; j++)
                if (near(color, screen.getPixel(i, j), 40))
                    n++;
        return n;
    }

    @Test
    public void dragMovesThePlayerWithinTheFieldHoldFiresAndTheSecondFingerFlipsBlackAndWhite() {
        unlock(1);
        fight(1);
        // god stops bullets from hitting the player while the test runs, as
        // nothingHitsWhileGodOrDead shows.
        THJHSYoumu.god = true;
        assertEquals(320, THJHSYoumu.x, 0);
        assertEquals(390, THJHSYoumu.y, 0);
        // Movement is relative: the finger moves by -50, -100 from where it went down, and the
        // player moves the same amount, from 320, 390 to 270, 290.
        host.touch(MotionEvent.ACTION_DOWN, 300, 400);
        host.touch(MotionEvent.ACTION_MOVE, 250, 300);
        assertEquals(270, THJHSYoumu.x, 0);
        assertEquals(290, THJHSYoumu.y, 0);
        assertTrue(THJHSYoumu.fire);
        Bitmap screen = host.screen();
        assertTrue("shots above the player", host.waitUntil(
                () -> count(host.screen(), Color.rgb(200, 255, 200), 240, 0, 60, 270) > 0, 2000));
        assertTrue("fps", count(screen, Color.WHITE, 740, 455, 60, 18) > 0);
        assertTrue("best time", count(screen, Color.LTGRAY, 640, 30, 110, 25) > 0);
        // The mode label's pixel count is taken from the frame captured while firing.
        int remote = count(screen, Color.LTGRAY, 640, 95, 110, 25);
        // A further move of +750, -1300 would put the player at 1020, -1010, so it is held at the
        // field's edge, 510, 10.
        host.touch(MotionEvent.ACTION_MOVE, 1000, -1000);
        assertEquals(510, THJHSYoumu.x, 0);
        assertEquals(10, THJHSYoumu.y, 0);
        boolean black = THJHSYoumu.black;
        host.secondFinger(true, 100, 100);
        assertEquals(!black, THJHSYoumu.black);
        host.secondFinger(false, 100, 100);
        host.touch(MotionEvent.ACTION_UP, 1000, -1000);
        assertFalse(THJHSYoumu.fire);
        int free = count(host.screen(), Color.LTGRAY, 640, 95, 110, 25);
        assertTrue("Free is shorter than Remote", free > 0 && free < remote);
        // Firing just under the boss is the sword's reach.
        host.touch(MotionEvent.ACTION_DOWN, 0, 0);
        host.touch(MotionEvent.ACTION_MOVE, THJHSCirnoLogic.x - 510, THJHSCirnoLogic.y + 40 - 10);
        assertTrue("Sword", host.waitUntil(() -> count(host.screen(), Color.rgb(51, 153, 255), 640, 95, 110, 25) > 0, 3000));
        assertTrue("the clock runs", host.waitUntil(() -> THJHSSurfaceView.time_s > 0, 6000));
    }

    @Test
    public void fightTwoAbsorbsBulletsOfThePlayersColourAndIsHitByTheOther() {
        unlock(2);
        fight(2);
        takeOver();
        THJHSShikiLogic shiki = (THJHSShikiLogic) view("shiki");
        Bitmap img = Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888);
        // Each case gives the vector to add to, the player's colour and the game_state expected
        // after one frame. A bullet whose colour matches the player's is absorbed and leaves state
        // 1. A mismatched one stays in the vector, and the state becomes 2.
        Object[][] cases = {{shiki.vcbullet_black, true, 1}, {shiki.vcbullet_white, false, 1},
                {shiki.vcbullet_black2, true, 1}, {shiki.vcbullet_white2, false, 1},
                {shiki.vcbullet_black, false, 2}, {shiki.vcbullet_white, true, 2}};
        for (Object[] c : cases) {
            @SuppressWarnings("unchecked")
            Vector<THJHSBullet> bullets = (Vector<THJHSBullet>) c[0];
            THJHSYoumu.black = (Boolean) c[1];
            // Reset on every round because a hit leaves the state at 2.
            THJHSSurfaceView.game_state = 1;
            // Type 21 has radius 16 in the hit test, and it is placed right on the player, so it
            // touches whatever the colour.
            THJHSBullet bullet = new THJHSBullet(img, THJHSYoumu.x, THJHSYoumu.y, 0, 0, 0, 21);
            bullet.logic();
            bullets.add(bullet);
            pass();
            assertEquals(c[2], THJHSSurfaceView.game_state);
            assertEquals((Integer) c[2] == 2, bullets.contains(bullet));
            // Cleared so that this bullet cannot affect the next case.
            bullets.clear();
        }
    }
}
