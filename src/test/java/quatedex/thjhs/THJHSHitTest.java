/*
 * Checks THJHSYoumu.hitwith against bullets from THJHSReimuLogic and against single THJHSBullet
 * objects built with a chosen type. logic() is called at least once before each check so that the
 * bullet's x and y are set. The player is then placed relative to that position, either through
 * the constructor or by writing the static THJHSYoumu.x and y. Round types are checked against a
 * radius, beams against boxes, and the fight 5 wall against its outline.
 */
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
        // Runs frames until a bullet hits or 800 frames pass; |= keeps hit true once any bullet in
        // the vector has touched the player.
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
        // Ten frames let the stage send its first bullet, which is expected to be type 65.
        for (int i = 0; i < 10; i++)
            reimu.logic();
        THJHSBullet bullet = reimu.vcbullet.firstElement();
        assertEquals(65, bullet.type);
        // Type 65 has radius 20 in the table below, so an x offset of 19 hits and 21 misses.
        THJHSYoumu youmu = new THJHSYoumu(img(200, 74), bullet.x + 19, bullet.y);
        assertTrue(youmu.hitwith(bullet));
        // x is static, so writing it moves the same youmu without building a new one.
        THJHSYoumu.x = bullet.x + 21;
        assertFalse(youmu.hitwith(bullet));
    }

    @Test
    public void needleMeetingTheLeftWallLeavesAtTheMirroredAngle() {
        // At 2.9π the cosine is negative, so the needle starts moving left from x 40 towards the
        // wall.
        double theta = 2.9 * PI;
        THJHSBullet needle = new THJHSBullet(img(30, 30), 40, 240, theta, 0, 5, 62);
        // Runs frames until startx leaves its starting 40, which the test treats as the bounce.
        while (needle.startx == 40)
            needle.logic();
        // A mirror off a vertical wall flips the direction's x part and keeps its y part.
        // Comparing cosines and sines avoids depending on how the new angle is wrapped, since 2.9π
        // and 0.9π point the same way.
        assertEquals(-Math.cos(theta), Math.cos(needle.theta), 1e-9);
        assertEquals(Math.sin(theta), Math.sin(needle.theta), 1e-9);
        float x = needle.x;
        needle.logic();
        assertTrue(needle.x > x);
    }

    /** A bullet of the type, moved once so that its position is set, and the player at its centre plus dx, dy. */
    private static boolean hits(int type, float dx, float dy) {
        THJHSBullet bullet = new THJHSBullet(img(30, 30), 200, 200, 0, 0, 0, type);
        bullet.logic();
        return new THJHSYoumu(img(200, 74), bullet.x + dx, bullet.y + dy).hitwith(bullet);
    }

    @Test
    public void roundBulletsHitWithinTheirRadius() {
        // Each pair is a type and its radius r. Because 0.6² + 0.8² = 1, (0.6r, 0.8r) lies exactly
        // r from the centre, so the hit point sits just inside and the miss point adds half a
        // pixel on each axis. For r = 9, the hit point (5.31, 7.11) is about 8.87 away and the
        // miss point (5.9, 7.7) about 9.70.
        int[][] radii = {{11, 9}, {12, 10}, {21, 16}, {22, 16}, {23, 9}, {31, 14}, {33, 9}, {35, 9}, {36, 9},
                {37, 20}, {41, 35}, {42, 18}, {43, 9}, {44, 9}, {45, 35}, {46, 9}, {61, 9}, {62, 10}, {64, 10},
                {65, 20}, {66, 20}, {512, 9}, {513, 9}};
        for (int[] r : radii) {
            assertTrue("type " + r[0], hits(r[0], r[1] * 0.59f, r[1] * 0.79f));
            assertFalse("type " + r[0], hits(r[0], r[1] * 0.6f + 0.5f, r[1] * 0.8f + 0.5f));
        }
    }

    @Test
    public void beamsHitInsideTheirBoxes() {
        // type, then a point just inside and one just outside, relative to the bullet's position
        float[][] boxes = {{501, 14, 239, 16, 0}, {503, -201, 14, 0, 16}, {504, 783, 21, -1, 10},
                {505, 341, 27, 343, 10}, {506, -49, 13, 51, 0}, {507, 121, 27, 10, 29}, {508, 262, 1, 262, -1},
                {509, 75, 27, 77, 10}, {510, 357, 27, 10, -1}, {511, -335, 31, 1, 10}};
        // Type 508 hits at (262, 1) but not at (262, -1), so its box starts at the bullet's y.
        // Type 504 hits 783 to the right but misses at x -1, so it reaches right from the bullet's
        // x.
        for (float[] b : boxes) {
            assertTrue("type " + (int) b[0], hits((int) b[0], b[1], b[2]));
            assertFalse("type " + (int) b[0], hits((int) b[0], b[3], b[4]));
        }
        // Type 63 still hits 500 to the right at 31 below the bullet, but misses at 32 below even
        // straight under it.
        assertTrue(hits(63, 500, 31));
        assertFalse(hits(63, 0, 32));
    }

    @Test
    public void fightFiveWallHitsAboveItsOutlineAndAtTheSides() {
        THJHSBullet wall = new THJHSBullet(img(520, 480), 0, 0, 0, 0, 0, 514);
        wall.logic();
        // The player starts inside the wall, then moves to points below its outline and low on the
        // left, none of which hit.
        THJHSYoumu youmu = new THJHSYoumu(img(200, 74), 260, 330);
        assertTrue(youmu.hitwith(wall));
        float[][] safe = {{260, 345}, {200, 315}, {320, 400}, {60, 470}};
        for (float[] p : safe) {
            THJHSYoumu.x = p[0];
            THJHSYoumu.y = p[1];
            assertFalse(p[0] + "," + p[1], youmu.hitwith(wall));
        }
        // y is still 470 from the last safe point, so x 40 and x 480 hit at a height where x 60
        // does not.
        THJHSYoumu.x = 40;
        assertTrue(youmu.hitwith(wall));
        THJHSYoumu.x = 480;
        assertTrue(youmu.hitwith(wall));
    }

    @Test
    public void nothingHitsWhileGodOrDead() {
        THJHSBullet bullet = new THJHSBullet(img(30, 30), 200, 200, 0, 0, 0, 11);
        bullet.logic();
        THJHSYoumu youmu = new THJHSYoumu(img(200, 74), bullet.x, bullet.y);
        // god is static and dead belongs to the instance. The last check shows that the same
        // bullet hits once both are off.
        THJHSYoumu.god = true;
        assertFalse(youmu.hitwith(bullet));
        THJHSYoumu.god = false;
        youmu.dead = true;
        assertFalse(youmu.hitwith(bullet));
        youmu.dead = false;
        assertTrue(youmu.hitwith(bullet));
    }
}
