/*
 * Tests how a round ends: a loss from meeting one of Cirno's bullets, a win played with playToWin,
 * a tap that restarts the same fight, and the saving rules for all six fights. The last test sets
 * the final time itself and steps passes directly. The overlay colours are compared exactly, not
 * with near.
 */
package quatedex.thjhs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.MotionEvent;

import org.junit.Test;

/** How a round ends, in a loss or a win, what it saves, and a retry. */
public class THJHSRoundTest extends THJHSPlaying {
    /**
     * Exact colours at the overlay sample points: LOSE and WIN at (260, 195), TITLE at (260, 285)
     * and RECORD at (260, 345).
     */
    private static final int LOSE = Color.rgb(210, 40, 40), WIN = Color.rgb(40, 200, 80),
            RECORD = Color.rgb(240, 190, 30), TITLE = Color.rgb(60, 120, 255);

    /** Puts the player on one of Cirno's bullets. */
    private void meetABullet() {
        THJHSCirnoLogic cirno = (THJHSCirnoLogic) view("cirno");
        // Vector's own methods lock on the vector, so holding that lock keeps it from changing
        // between isEmpty and lastElement while a game thread may still run.
        synchronized (cirno.vcbullet) {
            // With no bullet out yet, the player stays put and the caller tries again.
            if (!cirno.vcbullet.isEmpty()) {
                THJHSBullet bullet = cirno.vcbullet.lastElement();
                THJHSYoumu.x = bullet.x;
                THJHSYoumu.y = bullet.y;
            }
        }
    }

    @Test
    public void aHitHoldsTheFrameShowsTheLoseOverlayAndCountsATry() {
        unlock(1);
        fight(1);
        // Retries until game_state leaves 1, the fight in progress.
        assertTrue(host.waitUntil(() -> {
            meetABullet();
            return THJHSSurfaceView.game_state != 1;
        }, 15000));
        // The frame count is sampled 60 ms after the hit, and 300 ms later it must not have moved.
        host.waitFor(60);
        int frames = host.holder.frames;
        host.waitFor(300);
        assertEquals("the frame of the hit holds", frames, host.holder.frames);
        assertTrue(host.waitUntil(() -> THJHSSurfaceView.game_state == 3, 2000));
        assertEquals(LOSE, host.screen().getPixel(260, 195));
        // A loss counts one try, both in the static field and in the saved cirno_try, and no win.
        assertEquals(1, THJHSSurfaceView.data_cirno_try);
        assertEquals(1, data().getInt("cirno_try", 0));
        assertEquals(0, THJHSSurfaceView.data_cirno_win);
    }

    @Test
    public void aWinShowsItsOverlaysAndSavesTheRecordTheClearTheTryAndTheWin() {
        unlock(1);
        fight(1);
        // Cirno attacks only in stages 2 and 5, and has no cards listed, so no card drawing is
        // checked.
        playToWin(new Boss("cirno", 2, 5));
        Bitmap screen = draw();
        assertEquals(WIN, screen.getPixel(260, 195));
        assertEquals(TITLE, screen.getPixel(260, 285));
        assertEquals(RECORD, screen.getPixel(260, 345));
        // Frames at 60 a second: 0 m 28 s 30 f gives 28*60+30 = 1710, which must stay below 2100,
        // the 35-second limit for row 1.
        int time = THJHSSurfaceView.time_final_m * 3600 + THJHSSurfaceView.time_final_s * 60
                + THJHSSurfaceView.time_final_f;
        assertTrue(time > 0 && time < 2100);
        assertEquals(THJHSSurfaceView.time_final_s, data().getInt("cirno_s", -1));
        assertEquals(THJHSSurfaceView.time_final_f, data().getInt("cirno_f", -1));
        assertTrue(data().getBoolean("clear1", false));
        assertEquals(1, data().getInt("cirno_try", 0));
        assertEquals(1, data().getInt("cirno_win", 0));
        assertTrue("row 2 unlocked", THJHSSurfaceView.data_clear1);
    }

    @Test
    public void aTapAfterTheRoundEndsRestartsTheSameFight() {
        unlock(1);
        fight(1);
        // With the thread stopped, only this loop runs passes until the loss.
        takeOver();
        // Kept to show that the restart builds a new Cirno.
        Object round = view("cirno");
        while (THJHSSurfaceView.game_state != 3) {
            meetABullet();
            pass();
        }
        // DOWN alone gives menu_state 99 and a black frame; the fight restarts only on the pass
        // after UP.
        host.touch(MotionEvent.ACTION_DOWN, 260, 240);
        assertEquals(99, THJHSSurfaceView.menu_state);
        assertEquals(Color.BLACK, draw().getPixel(100, 100));
        host.touch(MotionEvent.ACTION_UP, 260, 240);
        pass();
        assertEquals(6, THJHSSurfaceView.menu_state);
        assertEquals(1, THJHSSurfaceView.game_state);
        assertEquals(1, THJHSSurfaceView.boss_type);
        assertEquals(0, THJHSSurfaceView.time_s + THJHSSurfaceView.time_f);
        assertNotSame(round, view("cirno"));
        pass();
        // The first pass of the new fight puts Cirno in stage 1.
        assertEquals(1, THJHSCirnoLogic.stage);
    }

    @Test
    public void eachFightClearsUnderItsLimitAndRecordsOnlyAFasterTime() {
        mainMenu();
        takeOver();
        String[] names = {"cirno", "shiki", "marisa", "scarlet", "ran", "witch"};
        // Time limits in seconds, one per fight, in row order.
        int[] limits = {35, 55, 80, 95, 105, 105};
        for (int k = 1; k <= 6; k++) {
            String name = names[k - 1];
            int limit = limits[k - 1] * 60;
            // Round 0 takes exactly the limit and does not clear. Rounds 1 and 2 take one frame
            // less and clear, but only round 1 beats the saved time. For cirno that is 2100, 2099
            // and 2099 frames.
            int[] times = {limit, limit - 1, limit - 1};
            boolean[] cleared = {false, true, true}, recorded = {true, true, false};
            THJHSSurfaceView.boss_type = k;
            for (int round = 0; round < 3; round++) {
                // menu_state 5 followed by a pass starts boss_type k. The final time is set
                // afterwards, and game_state 4 makes the next pass settle the round at 5.
                THJHSSurfaceView.menu_state = 5;
                pass();
                THJHSSurfaceView.time_final_m = times[round] / 3600;
                THJHSSurfaceView.time_final_s = times[round] / 60 % 60;
                THJHSSurfaceView.time_final_f = times[round] % 60;
                THJHSSurfaceView.game_state = 4;
                pass();
                String at = name + " round " + round;
                assertEquals(at, 5, THJHSSurfaceView.game_state);
                assertEquals(at, cleared[round], (boolean) get(host.view, THJHSSurfaceView.class, "data_" + name + "_clear"));
                assertEquals(at, recorded[round], (boolean) get(host.view, THJHSSurfaceView.class, "data_" + name + "_record"));
                // clear k is saved from round 1 on, while tries and wins count every round.
                assertEquals(at, round > 0, data().getBoolean("clear" + k, false));
                assertEquals(at, round + 1, data().getInt(name + "_try", 0));
                assertEquals(at, round + 1, data().getInt(name + "_win", 0));
                // The saved best is round 0's time even though that round did not clear, then
                // limit - 1; 2099 frames saves 0 m, 34 s and 59 f.
                int best = round == 0 ? limit : limit - 1;
                assertEquals(at, best % 60, data().getInt(name + "_f", -1));
                assertEquals(at, best / 60 % 60, data().getInt(name + "_s", -1));
                assertEquals(at, best / 3600, data().getInt(name + "_m", -1));
            }
        }
        // None of the eighteen rounds may make the game exit.
        assertFalse(host.exited);
    }
}
