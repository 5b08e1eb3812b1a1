package quatedex.thjhs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The hit shapes of THJHSYoumu.hitwith and the bullets that fight 6 sends at them. */
@RunWith(RobolectricTestRunner.class)
public class THJHSHitTest {
    private static final double PI = Math.PI;

    private static Bitmap img(int w, int h) {
        return Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
    }

    private static THJHSReimuLogic reimu() {
        Bitmap small = img(30, 30), wall = img(520, 70), big = img(100, 100);
        return new THJHSReimuLogic(small, wall, wall, img(240, 238), big, big, big, big, small, 130, 130);
    }

    @Before
    public void reset() {
        THJHSHost.resetGame();
    }

    @Test
    public void stageFiveWallHitsThePlayerWhenItReachesThePlayersRow() {
        THJHSReimuLogic reimu = reimu();
        THJHSReimuLogic.stage = 5;
        THJHSReimuLogic.hp = 350;
        THJHSYoumu youmu = new THJHSYoumu(img(200, 74), 260, 390);
        int frame = 0;
        boolean hit = false;
        while (!hit && frame < 800) {
            reimu.logic();
            frame++;
            for (THJHSBullet bullet : reimu.vcbullet)
                hit |= youmu.hitwith(bullet);
        }
        assertTrue(hit);
        // The wall rises 0.2 a frame from y 515, so it comes within 32 of row 390 after 465.
        assertTrue("hit at frame " + frame, frame > 465);
    }

    @Test
    public void stageElevenBulletHitsWithinTwentyOfThePlayer() {
        THJHSReimuLogic reimu = reimu();
        THJHSReimuLogic.stage = 11;
        THJHSReimuLogic.hp = 1074;
        for (int i = 0; i < 10; i++)
            reimu.logic();
        THJHSBullet bullet = reimu.vcbullet.firstElement();
        assertEquals(65, bullet.type);
        THJHSYoumu youmu = new THJHSYoumu(img(200, 74), bullet.x + 19, bullet.y);
        assertTrue(youmu.hitwith(bullet));
        THJHSYoumu.x = bullet.x + 21;
        assertFalse(youmu.hitwith(bullet));
    }

    @Test
    public void needleMeetingTheLeftWallLeavesAtTheMirroredAngle() {
        double theta = 2.9 * PI;
        THJHSBullet needle = new THJHSBullet(img(30, 30), 40, 240, theta, 0, 5, 62);
        while (needle.startx == 40)
            needle.logic();
        assertEquals(-Math.cos(theta), Math.cos(needle.theta), 1e-9);
        assertEquals(Math.sin(theta), Math.sin(needle.theta), 1e-9);
        float x = needle.x;
        needle.logic();
        assertTrue(needle.x > x);
    }
}
