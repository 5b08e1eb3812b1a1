/*
 * Base for the game's Robolectric tests. Each test launches the game through the host into the
 * inherited host field, and the stopGame hook stops it after every test. The navigation helpers
 * chain, each calling the one before it and asserting the menu_state it reaches, so fight(row)
 * runs mainMenu, chapterSelect, tapRow and detail in turn. Tests commit progress with unlock
 * before navigating. After takeOver, pass and draw step the game's logic and drawing from the
 * test, and playToWin drives a whole fight that way, reading each Boss's fields by reflection.
 */
package quatedex.thjhs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.Vector;

/**
 * What the game's tests share: the game launched through the host, the way a player reaches each
 * screen, and a fight played from the test.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class THJHSPlaying {
    /**
     * Set by mainMenu; it stays null in a test that never launches the game, which stopGame
     * checks.
     */
    protected THJHSHost host;

    /**
     * Runs after every test, passed or failed, so each test ends the game it launched.
     */
    @After
    public void stopGame() {
        if (host != null)
            host.stop();
    }

    /** The preferences file "data", where the game keeps its progress. */
    protected static SharedPreferences data() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("data", Context.MODE_PRIVATE);
    }

    /** Saved progress that unlocks chapter select's rows 1 to row. */
    protected static void unlock(int row) {
        // clearop is saved for every row, and rows below row are marked cleared: unlock(3) writes
        // clearop, clear1 and clear2, while unlock(1) skips the loop and saves only clearop.
        SharedPreferences.Editor edit = data().edit().putBoolean("clearop", true);
        for (int k = 1; k < row; k++)
            edit.putBoolean("clear" + k, true);
        // commit, unlike apply, writes before it returns, so the progress is in place before the
        // game is launched.
        edit.commit();
    }

    /**
     * Taps the middle of the screen each time waitUntil checks, for up to 20000 ms, so a tap still
     * lands once the screen is ready to take it.
     */
    protected void mainMenu() {
        host = THJHSHost.launch();
        assertTrue(host.waitUntil(() -> {
            host.tap(427, 240);
            return THJHSSurfaceView.menu_state == 2;
        }, 20000));
    }

    protected void chapterSelect() {
        mainMenu();
        // A single tap must already have changed menu_state when tap returns, since nothing is
        // waited for here.
        host.tap(650, 60);
        assertEquals(3, THJHSSurfaceView.menu_state);
    }

    /** Chapter select's row 1 to 6, as a tap at its middle. */
    protected void tapRow(int row) {
        // Rows are 70 apart, starting at y 65: row 1 is at 65, row 3 at 205 and row 6 at 415.
        host.tap(600, 65 + 70 * (row - 1));
    }

    /** The detail screen of an unlocked row. */
    protected void detail(int row) {
        chapterSelect();
        tapRow(row);
        assertEquals(4, THJHSSurfaceView.menu_state);
    }

    /** Start battle on the detail screen of an unlocked row, until the fight runs. */
    protected void fight(int row) {
        detail(row);
        // The start of the fight is not immediate, so it is waited on for up to 5000 ms.
        host.tap(700, 340);
        assertTrue(host.waitUntil(() -> THJHSSurfaceView.menu_state == 6, 5000));
    }

    /** Stops the game thread, so that the test runs the game's passes itself, as fast as they go. */
    protected void takeOver() {
        host.stopThread();
    }

    /**
     * Looked up once and reused by every later test; setAccessible lets it be called whatever its
     * access.
     */
    private static Method gameLogic;

    /** One pass of the game's logic, as its thread runs it. */
    protected void pass() {
        try {
            if (gameLogic == null) {
                gameLogic = THJHSSurfaceView.class.getDeclaredMethod("game_logic");
                gameLogic.setAccessible(true);
            }
            gameLogic.invoke(host.view);
        } catch (ReflectiveOperationException e) {
            // Reflection's checked exceptions become unchecked, so a renamed or missing method
            // fails the test at once.
            throw new IllegalStateException(e);
        }
    }

    /** One frame drawn by the game, as its thread draws it. */
    protected Bitmap draw() {
        host.view.game_draw();
        return host.holder.screen();
    }

    /**
     * getDeclaredField does not search superclasses, so type must be the class that declares the
     * field; pass a null owner to read a static field.
     */
    protected static Object get(Object owner, Class<?> type, String name) {
        try {
            Field f = type.getDeclaredField(name);
            f.setAccessible(true);
            return f.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A field of the running game's view. */
    protected Object view(String name) {
        return get(host.view, THJHSSurfaceView.class, name);
    }

    /**
     * Alpha is ignored, and each channel may differ by up to tolerance: rgb(50,120,200) and
     * rgb(90,100,230) match at 48, since the gaps are 40, 20 and 30.
     */
    protected static boolean near(int expected, int actual, int tolerance) {
        return Math.abs(Color.red(expected) - Color.red(actual)) <= tolerance
                && Math.abs(Color.green(expected) - Color.green(actual)) <= tolerance
                && Math.abs(Color.blue(expected) - Color.blue(actual)) <= tolerance;
    }

    /** One boss of the running fight, read through the view's field that holds its logic. */
    protected final class Boss {
        final Object logic;
        /**
         * Attack stages in the order given; the last one is taken as the boss's final stage in the
         * checks after the fight.
         */
        final List<Integer> attack = new ArrayList<>();
        final Map<Integer, Integer> cards = new HashMap<>();
        /**
         * stages holds every stage seen after a pass, fired the attack stages with bullets out,
         * and hurt the stages that were charged with an hp loss.
         */
        final TreeSet<Integer> stages = new TreeSet<>(), fired = new TreeSet<>(), hurt = new TreeSet<>();

        Boss(String field, int... attackStages) {
            logic = view(field);
            for (int stage : attackStages)
                attack.add(stage);
        }

        /** In card stage, the card's name (drawable nameId) shows at the top of the field. */
        Boss card(int stage, int nameId) {
            cards.put(stage, nameId);
            return this;
        }

        /**
         * stage, x and y are read with a null owner, so they are static fields of the logic class;
         * only hp is read from this instance.
         */
        int stage() { return (Integer) get(null, logic.getClass(), "stage"); }
        int hp() { return (Integer) get(logic, logic.getClass(), "hp"); }
        float x() { return (Float) get(null, logic.getClass(), "x"); }
        float y() { return (Float) get(null, logic.getClass(), "y"); }

        int bullets() {
            int n = 0;
            // Counts the elements of every public Vector field, all of them taken as bullet lists.
            for (Field f : logic.getClass().getFields())
                if (f.getType() == Vector.class)
                    n += ((Vector<?>) get(logic, logic.getClass(), f.getName())).size();
            return n;
        }
    }

    /**
     * Plays the running fight from the test until it is won: the player, held safe by the game's
     * own god flag, fires from just under a boss that is in an attack stage. On the way each boss
     * must go through all its stages up to its last attack, fire and lose hp in each attack stage
     * and in those alone, and show each card's name and the hp bar while the card runs.
     */
    protected void playToWin(Boss... bosses) {
        takeOver();
        // The hp bar colour, checked on the first pass of each card.
        int expectedBar = Color.rgb(50, 120, 200);
        // The pass cap makes a fight that never reaches game_state 5 fail instead of hanging.
        for (int n = 0; THJHSSurfaceView.game_state != 5; n++) {
            assertTrue("won within 40000 passes", n < 40000);
            Boss target = bosses[0];
            // Picks the last boss, in argument order, that is in an attack stage; if none is, the
            // first boss.
            for (Boss boss : bosses)
                if (boss.attack.contains(boss.stage()))
                    target = boss;
            THJHSYoumu.god = true;
            THJHSYoumu.fire = true;
            THJHSYoumu.x = target.x();
            // Larger y is lower on the screen, so adding 60 puts the player just under the target.
            THJHSYoumu.y = target.y() + 60;
            // hp and stage are sampled before the pass, so that a loss can be charged to the stage
            // it happened in.
            int[] hp = new int[bosses.length], before = new int[bosses.length];
            for (int i = 0; i < bosses.length; i++) {
                hp[i] = bosses[i].hp();
                before[i] = bosses[i].stage();
            }
            pass();
            for (int i = 0; i < bosses.length; i++) {
                Boss boss = bosses[i];
                int stage = boss.stage();
                // add returns true only the first time a stage is seen, which limits the card
                // checks to that one pass.
                boolean firstPass = boss.stages.add(stage);
                // A card that drains its own hp ends in the pass that takes the last of it.
                if (hp[i] > 0 && boss.hp() < hp[i]) {
                    // If the pass has left an attack stage, the loss is charged to the stage
                    // before it. With attack stages 2 and 5, going from 2 to 3 charges stage 2. A
                    // loss counts only while hp was above 0 before the pass.
                    int hurtIn = boss.attack.contains(stage) ? stage : before[i];
                    assertTrue("hurt in stage " + stage, boss.attack.contains(hurtIn));
                    boss.hurt.add(hurtIn);
                }
                if (boss.attack.contains(stage) && boss.bullets() > 0) {
                    boss.fired.add(stage);
                    // Bullets are drawn with the paint that the fades turn down; each attack shows them whole.
                    Paint bullets = (Paint) get(boss.logic, boss.logic.getClass(), "paint_bullet_anim");
                    assertEquals("bullet alpha in stage " + stage, 255, bullets.getAlpha());
                }
                if (firstPass && boss.cards.containsKey(stage)) {
                    // Drawn only on the stage's first pass, just as the card begins.
                    Bitmap screen = draw();
                    // A name fills the left end of its picture when drawn at the left, else the right end.
                    Bitmap picture = BitmapFactory.decodeResource(host.view.getResources(), boss.cards.get(stage));
                    // An opaque pixel at (5, 20) means the name is aligned left. Picture (5, 20)
                    // must then appear at screen (15, 20); otherwise picture (295, 20) must appear
                    // at screen (505, 20), an offset of 210.
                    boolean left = Color.alpha(picture.getPixel(5, 20)) != 0;
                    assertTrue("card name of stage " + stage, near(picture.getPixel(left ? 5 : 295, 20),
                            screen.getPixel(left ? 15 : 505, 20), 48));
                    // The bar may sit at either end of the top edge, so either pixel is accepted.
                    assertTrue("hp bar of stage " + stage, near(expectedBar, screen.getPixel(12, 10), 48)
                            || near(expectedBar, screen.getPixel(500, 10), 48));
                }
            }
        }
        for (Boss boss : bosses) {
            // Every stage from 1 up to the last attack stage must have been seen; stages after it
            // are not required.
            int last = boss.attack.get(boss.attack.size() - 1);
            for (int stage = 1; stage <= last; stage++)
                assertTrue("went through stage " + stage + " of " + boss.stages, boss.stages.contains(stage));
            // Only attack stages can enter fired, and a loss outside them fails in the loop, so
            // these equalities ask that every attack stage both fired and was hurt.
            assertEquals(new TreeSet<>(boss.attack), boss.fired);
            assertEquals(new TreeSet<>(boss.attack), boss.hurt);
        }
    }
}
