/*
 * Plays each of the six fights to its win through playToWin, one test per fight. Each test then
 * reads the boss logic class's static stage counter to check that the fight reached its final
 * stage. A Boss lists a name and stage numbers, and card ties a drawable to one of those stages.
 * Fights 4 and 6 pass a second Boss for the partner fought in the same fight.
 */
package quatedex.thjhs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The six fights, each started from its detail screen and played to its win. */
public class THJHSFightsTest extends THJHSPlaying {
    @Test
    public void fight1Cirno() {
        unlock(1);
        fight(1);
        // Only this fight also checks its stage track, waiting up to two seconds for the game
        // thread to start it.
        assertTrue(host.waitUntil(() -> THJHSSurfaceView.bgm_s1.isPlaying(), 2000));
        playToWin(new Boss("cirno", 2, 5).card(5, R.drawable.cirno_sc1));
        // In every fight the counter ends 4 past the last listed stage: here 5 gives 9, and later
        // 11 gives 15, 14 gives 18 and 17 gives 21.
        assertEquals(9, THJHSCirnoLogic.stage);
    }

    @Test
    public void fight2Shiki() {
        unlock(2);
        fight(2);
        playToWin(new Boss("shiki", 2, 5, 8, 11).card(5, R.drawable.shiki_sc1).card(11, R.drawable.shiki_sc2));
        assertEquals(15, THJHSShikiLogic.stage);
    }

    @Test
    public void fight3Marisa() {
        unlock(3);
        fight(3);
        playToWin(new Boss("marisa", 2, 5, 8, 11, 14).card(5, R.drawable.marisa_sc1)
                .card(11, R.drawable.marisa_sc2).card(14, R.drawable.marisa_sc3));
        assertEquals(18, THJHSMarisaLogic.stage);
    }

    @Test
    public void fight4RemiliaWithFlandre() {
        unlock(4);
        fight(4);
        playToWin(new Boss("remilia", 2, 5, 8, 11).card(5, R.drawable.remilia_sc1).card(11, R.drawable.remilia_sc2),
                new Boss("flandre", 2).card(2, R.drawable.flandre_sc1));
        assertEquals(15, THJHSRemiliaLogic.stage);
        assertEquals(6, THJHSFlandreLogic.stage);
    }

    @Test
    public void fight5Ran() {
        unlock(5);
        fight(5);
        playToWin(new Boss("ran", 2, 5, 8, 11, 14, 17).card(5, R.drawable.ran_sc1)
                .card(11, R.drawable.ran_sc2).card(17, R.drawable.ran_sc3));
        assertEquals(21, THJHSRanLogic.stage);
    }

    @Test
    public void fight6ReimuWithSanae() {
        unlock(6);
        fight(6);
        playToWin(new Boss("reimu", 2, 5, 8, 11).card(5, R.drawable.reimu_sc1).card(8, R.drawable.reimu_sc2)
                        .card(11, R.drawable.reimu_sc3),
                new Boss("sanae", 2, 5, 8, 11).card(5, R.drawable.sanae_sc1).card(8, R.drawable.sanae_sc2)
                        .card(11, R.drawable.sanae_sc3));
        assertEquals(15, THJHSReimuLogic.stage);
        assertEquals(15, THJHSSanaeLogic.stage);
    }
}
