/*
 * Drives the menu screens with taps at fixed points and checks the results through menu_state,
 * boss_type, the saved preferences from data() and pixels of the drawn frame. Button states are
 * read as fill colours at known points. Text is found by comparing blocks of pixels or by looking
 * for any pixel unlike a block's first. Several tests write the data_clear statics directly to
 * change what is unlocked without playing.
 */
package quatedex.thjhs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.MotionEvent;

import org.junit.Test;

import java.util.Arrays;

/** The main menu, the opening, chapter select, the detail screens, the ending and saved progress. */
public class THJHSMenusTest extends THJHSPlaying {
    private static final int IDLE = Color.rgb(40, 60, 110), PRESSED = Color.rgb(150, 190, 255),
            LOCKED = Color.rgb(18, 18, 26);

    /**
     * Reads a w x h block row by row into one array; a stride of w packs the rows with no gaps.
     */
    private static int[] area(Bitmap screen, int x, int y, int w, int h) {
        int[] pixels = new int[w * h];
        screen.getPixels(pixels, 0, w, x, y, w, h);
        return pixels;
    }

    /**
     * True when the block is not one flat colour; an empty array skips the loop and gives false.
     */
    private static boolean hasText(int[] area) {
        for (int pixel : area)
            if (pixel != area[0])
                return true;
        return false;
    }

    @Test
    public void mainMenuStartOpensChapterSelectAboutTheAboutScreenExitEndsTheGame() {
        mainMenu();
        // The pixel is sampled between down and up to catch the pressed fill; the move to chapter
        // select (3) happens on up.
        host.touch(MotionEvent.ACTION_DOWN, 650, 60);
        assertEquals(PRESSED, host.screen().getPixel(505, 35));
        host.touch(MotionEvent.ACTION_UP, 650, 60);
        assertEquals(3, THJHSSurfaceView.menu_state);
        // Back returns to the main menu, where About sits at 650, 340 and Exit at 650, 410.
        host.back();
        host.tap(650, 340);
        assertEquals(7, THJHSSurfaceView.menu_state);
        assertEquals(Color.rgb(30, 50, 36), host.screen().getPixel(100, 100));
        host.back();
        assertFalse(host.exited);
        host.tap(650, 410);
        assertTrue(host.exited);
    }

    @Test
    public void openingUnlocksTheFirstFightAndIsSaved() {
        chapterSelect();
        // On a fresh game, row 1 is still locked and the tap leaves chapter select open.
        tapRow(1);
        assertEquals(3, THJHSSurfaceView.menu_state);
        // The opening at 180, 345 is open from the start, and viewing it unlocks row 1.
        host.tap(180, 345);
        assertEquals(90, THJHSSurfaceView.menu_state);
        assertEquals(Color.rgb(60, 30, 70), host.screen().getPixel(100, 100));
        // The flag is already in the preferences right after the tap, with no wait.
        assertTrue(data().getBoolean("clearop", false));
        host.back();
        tapRow(1);
        assertEquals(4, THJHSSurfaceView.menu_state);
        assertEquals(1, THJHSSurfaceView.boss_type);
    }

    @Test
    public void chapterSelectShowsEachRowsRecordAndOpensOnlyUnlockedRows() {
        unlock(2);
        // These record values give row 1's texts different contents from row 2's, which the block
        // comparisons below rely on.
        data().edit().putInt("cirno_try", 3).putInt("cirno_win", 2).putInt("cirno_m", 0)
                .putInt("cirno_s", 40).putInt("cirno_f", 10).commit();
        chapterSelect();
        Bitmap screen = host.screen();
        // The row fills are sampled at x 405, 70 pixels apart: y 35, 105 and 175 for rows 1 to 3.
        assertEquals(IDLE, screen.getPixel(405, 35));
        assertEquals(IDLE, screen.getPixel(405, 105));
        assertEquals(LOCKED, screen.getPixel(405, 175));
        // Rows 1 and 2 print different wins / tries and best times on the same lines.
        assertFalse(Arrays.equals(area(screen, 480, 70, 140, 22), area(screen, 480, 140, 140, 22)));
        assertFalse(Arrays.equals(area(screen, 633, 70, 140, 22), area(screen, 633, 140, 140, 22)));
        tapRow(3);
        assertEquals(3, THJHSSurfaceView.menu_state);
        tapRow(2);
        assertEquals(4, THJHSSurfaceView.menu_state);
        assertEquals(2, THJHSSurfaceView.boss_type);
    }

    @Test
    public void chapterSelectRowUnlocksWithThePreviousClear() {
        chapterSelect();
        takeOver();
        // Row n opens once clears[n - 1] is set: row 1 needs data_clearop, row 2 data_clear1, and
        // so on up to row 6 with data_clear5. Each row is tapped locked first and then open.
        boolean[] clears = new boolean[7];
        for (int row = 1; row <= 6; row++) {
            tapRow(row);
            assertEquals("row " + row + " locked", 3, THJHSSurfaceView.menu_state);
            clears[row - 1] = true;
            THJHSSurfaceView.data_clearop = clears[0];
            THJHSSurfaceView.data_clear1 = clears[1];
            THJHSSurfaceView.data_clear2 = clears[2];
            THJHSSurfaceView.data_clear3 = clears[3];
            THJHSSurfaceView.data_clear4 = clears[4];
            THJHSSurfaceView.data_clear5 = clears[5];
            tapRow(row);
            assertEquals("row " + row + " open", 4, THJHSSurfaceView.menu_state);
            assertEquals(row, THJHSSurfaceView.boss_type);
            host.back();
        }
        // The ending stays locked even with all six flags set.
        host.tap(180, 415);
        assertEquals("ending locked", 3, THJHSSurfaceView.menu_state);
    }

    @Test
    public void detailShowsTheBossAndItsRecordAndStartBattleBeginsTheFightWithItsMusic() {
        unlock(1);
        data().edit().putInt("cirno_try", 4).putInt("cirno_win", 1).commit();
        detail(1);
        Bitmap screen = host.screen();
        // The drawable is decoded at its own size, and the same point is compared in both images.
        int picture = BitmapFactory.decodeResource(host.view.getResources(), R.drawable.menu_background_4_1)
                .getPixel(200, 240);
        assertEquals(picture, screen.getPixel(200, 240));
        // The clear word is captured before data_clear1 changes, then compared with a later frame;
        // no tap is needed to redraw it.
        int[] word = area(screen, 665, 260, 60, 32);
        assertTrue("best time", hasText(area(screen, 470, 335, 90, 25)));
        assertTrue("wins / tries", hasText(area(screen, 470, 405, 90, 25)));
        THJHSSurfaceView.data_clear1 = true;
        assertFalse("the clear word changes", Arrays.equals(word, area(host.screen(), 665, 260, 60, 32)));
        host.tap(700, 340);
        assertTrue(host.waitUntil(() -> THJHSSurfaceView.bgm_s1.isPlaying(), 5000));
        assertEquals(6, THJHSSurfaceView.menu_state);
        assertFalse(THJHSSurfaceView.bgm_menu.isPlaying());
    }

    @Test
    public void endingPlaysItsMusicAndScrollsAndBackReturnsToChapterSelect() {
        unlock(7);
        chapterSelect();
        host.tap(180, 415);
        assertEquals(91, THJHSSurfaceView.menu_state);
        assertTrue(THJHSSurfaceView.bgm_ed.isPlaying());
        assertFalse(THJHSSurfaceView.bgm_menu.isPlaying());
        int ed = Color.rgb(200, 190, 240);
        // Right after the ending opens, its colour shows at the bottom row, y 470, but not yet at
        // y 400; it reaches y 400 only as the text scrolls up.
        assertEquals(ed, host.screen().getPixel(600, 470));
        assertNotEquals(ed, host.screen().getPixel(600, 400));
        assertTrue("the ending scrolls up", host.waitUntil(() -> host.screen().getPixel(600, 400) == ed, 5000));
        host.back();
        assertEquals(3, THJHSSurfaceView.menu_state);
        assertFalse(THJHSSurfaceView.bgm_ed.isPlaying());
        assertTrue(THJHSSurfaceView.bgm_menu.isPlaying());
    }

    @Test
    public void progressSurvivesARestart() {
        chapterSelect();
        host.tap(180, 345);
        assertTrue(host.waitUntil(() -> data().getBoolean("clearop", false), 2000));
        // Values written straight to the preferences, as if from earlier play, must come back on
        // the next launch.
        data().edit().putBoolean("clear3", true).putInt("ran_try", 7).putInt("ran_win", 5)
                .putInt("ran_m", 1).putInt("ran_s", 2).putInt("ran_f", 3).commit();
        // Stopping and launching again resets the statics to first-load values, so everything
        // checked afterwards was read from the saved preferences.
        host.stop();
        host = THJHSHost.launch();
        assertTrue(THJHSSurfaceView.data_clearop);
        assertTrue(THJHSSurfaceView.data_clear3);
        assertFalse(THJHSSurfaceView.data_clear1);
        assertEquals(7, THJHSSurfaceView.data_ran_try);
        assertEquals(5, THJHSSurfaceView.data_ran_win);
        assertEquals(1, THJHSSurfaceView.data_ran_m);
        assertEquals(2, THJHSSurfaceView.data_ran_s);
        assertEquals(3, THJHSSurfaceView.data_ran_f);
        // Row 1's record minutes were never saved, so they read back as 99.
        assertEquals(99, THJHSSurfaceView.data_cirno_m);
    }
}
