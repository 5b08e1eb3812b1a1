/*
 * Runs one enemy as a per-tick state machine keyed on the static stage field. logic() is called
 * once per frame to spawn and advance bullets, hitwith() tests one player shot against the enemy's
 * box, and draw() renders whatever the current stage keeps alive. Four attack phases alternate
 * with 120-tick pauses: each phase sets hp, fires until hp is 0 or below, then sets
 * THJHSYoumu.god, fades every bullet out through paint_bullet_anim and clears the lists. Bullets
 * live in vcbullet, and the objects that fire the volleys of phases two and three live in vcgear1
 * to vcgear4; each THJHSBullet is moved by its own logic() and removed once its out flag is set.
 * After the last phase the time values are copied from THJHSSurfaceView, dead is set and, 60 ticks
 * later, game_state becomes 4.
 */
package quatedex.thjhs;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.Vector;

/**
 * Holds no timer of its own: every tick count used for cadence or waiting comes from logic() being
 * called once per frame, so all the durations below are in calls to logic().
 */
public class THJHSMarisaLogic {
    /**
     * Enemy position. Static, so it is shared by every instance and read directly by the caller;
     * every ring and gear is spawned from the value it holds at the moment of the call.
     */
    public static float x, y;
    /**
     * Copy of Math.PI used for all the angle arithmetic; every angle below is in radians.
     */
    private static double pi = Math.PI;
    /**
     * The first four bullet images alternate through the 20-bullet rings of stages 2 and 8, and
     * supply the four aimed shots of stage 14.
     */
    private Bitmap img_bullet1;
    private Bitmap img_bullet2;
    private Bitmap img_bullet3;
    private Bitmap img_bullet4;
    /**
     * Gear images 1 to 4 give the four objects created at the start of stage 4, one per gear list.
     */
    private Bitmap img_gear1;
    private Bitmap img_gear2;
    private Bitmap img_gear3;
    private Bitmap img_gear4;
    /**
     * Bullet images 5 to 8 are fired from the gears in stages 5 and 11, one image per gear list,
     * and cycle through the 16-bullet rings of stage 14.
     */
    private Bitmap img_bullet5;
    private Bitmap img_bullet6;
    private Bitmap img_bullet7;
    private Bitmap img_bullet8;
    /**
     * Image 5 is used for all four gears of stage 10; images 6 to 9 are spawned in stage 13
     * straight into vcbullet rather than the gear lists.
     */
    private Bitmap img_gear5;
    private Bitmap img_gear6;
    private Bitmap img_gear7;
    private Bitmap img_gear8;
    private Bitmap img_gear9;
    /**
     * Current state of logic(). Static, so a freshly built instance continues from whatever value
     * the field already holds; the default 0 starts the fight.
     */
    public static int stage;
    /**
     * Tick counter for the waiting stages 1, 4, 7, 10, 13 and 16; each stage that hands over to
     * one of them resets it to 0 first.
     */
    public int framecount;
    /**
     * Set once the fade of the bullets has finished; draw() stops drawing vcbullet as soon as it
     * is true, and the next logic() call clears the lists.
     */
    private boolean anim_bulletout_end;
    /**
     * Current opacity of paint_bullet_anim, 255 while a phase runs and falling by 4 per tick
     * during a fade.
     */
    private int anim_bullet_alpha = 255;
    /**
     * Paint used only for vcbullet in draw(), so changing its alpha fades all bullets at once
     * while gears keep the caller's paint.
     */
    private Paint paint_bullet_anim;
    /**
     * Every live bullet of the current phase; objects are appended by logic() and dropped once
     * their out flag is seen at the start of an update loop.
     */
    public Vector<THJHSBullet> vcbullet = new Vector<THJHSBullet>();
    /**
     * One list per gear so each gear's volleys can use their own image and angle; stages 4 and 10
     * each put exactly one object into each list.
     */
    public Vector<THJHSBullet> vcgear1 = new Vector<THJHSBullet>();
    public Vector<THJHSBullet> vcgear2 = new Vector<THJHSBullet>();
    public Vector<THJHSBullet> vcgear3 = new Vector<THJHSBullet>();
    public Vector<THJHSBullet> vcgear4 = new Vector<THJHSBullet>();
    /**
     * Per-phase tick counter that drives the firing cadence through modulo checks; it is wrapped
     * back to 1 before it can grow without bound.
     */
    private int bulletaddtime;
    /**
     * Base angle of the next ring or volley; phases either aim it at THJHSYoumu once at the start
     * or step it after every volley.
     */
    private double bulletaddtheta;
    /**
     * Angles two to four are the base angles of vcgear2 to vcgear4 in stage 11 and of the
     * alternate ring in stage 14.
     */
    private double bulletaddtheta2;
    private double bulletaddtheta3;
    private double bulletaddtheta4;
    /**
     * Set to the starting value of each phase by logic() and otherwise only compared against 0
     * here; a phase ends on the first tick it reads 0 or below.
     */
    public int hp;
    /**
     * Toggle in stage 14 that makes consecutive volleys alternate between the rings based on
     * bulletaddtheta and bulletaddtheta2.
     */
    private boolean change;
    /**
     * Set only at the end of stage 15; once true, draw() renders nothing and hitwith() reports no
     * hit.
     */
    public boolean dead;

    /**
     * Stores the seventeen images and the start position; it does not touch stage, so it starts
     * the fight only when the static stage is 0.
     */
    public THJHSMarisaLogic(Bitmap img_marisabullet1, Bitmap img_marisabullet2, Bitmap img_marisabullet3,
                            Bitmap img_marisabullet4, Bitmap img_marisagear1, Bitmap img_marisagear2,
                            Bitmap img_marisagear3, Bitmap img_marisagear4, Bitmap img_marisabullet5,
                            Bitmap img_marisabullet6, Bitmap img_marisabullet7, Bitmap img_marisabullet8,
                            Bitmap img_marisagear5, Bitmap img_marisagear6, Bitmap img_marisagear7,
                            Bitmap img_marisagear8, Bitmap img_marisagear9, float marisa_x, float marisa_y)
    {
        x = marisa_x;
        y = marisa_y;
        img_bullet1 = img_marisabullet1;
        img_bullet2 = img_marisabullet2;
        img_bullet3 = img_marisabullet3;
        img_bullet4 = img_marisabullet4;
        img_gear1 = img_marisagear1;
        img_gear2 = img_marisagear2;
        img_gear3 = img_marisagear3;
        img_gear4 = img_marisagear4;
        img_bullet5 = img_marisabullet5;
        img_bullet6 = img_marisabullet6;
        img_bullet7 = img_marisabullet7;
        img_bullet8 = img_marisabullet8;
        img_gear5 = img_marisagear5;
        img_gear6 = img_marisagear6;
        img_gear7 = img_marisagear7;
        img_gear8 = img_marisagear8;
        img_gear9 = img_marisagear9;
        // Anti-aliased paint whose alpha is raised to 255 at each phase start and lowered during
        // each fade.
        paint_bullet_anim = new Paint();
        paint_bullet_anim.setAntiAlias(true);
    }
    /**
     * Advances the state machine by one tick. Attack stages share a pattern: count ticks, spawn a
     * volley when the counter hits a multiple of the cadence, update and prune every list, then
     * leave when hp is 0 or below. Fade stages keep updating bullets while alpha falls, and
     * waiting stages count framecount up to 120 before setting up the next phase.
     */
    public void logic()
    {
        THJHSBullet marisabullet;
        // Stages run in order 0 through 16 and end at 18; each case sets the next stage itself, so
        // a value outside 0 to 18 does nothing.
        switch (stage) {
            // Runs for a single tick: restarts the music from position 0 and moves straight to the
            // 120-tick wait.
            case 0:
                framecount = 0;
                THJHSSurfaceView.bgm_s3.seekTo(0);
                THJHSSurfaceView.bgm_s3.start();
                stage = 1;
                break;
            // Waiting before phase one; framecount counts from 0 set in stage 0, so the setup runs
            // on the 120th call.
            case 1:
                framecount++;
                if (framecount == 120) {
                    hp = 300;
                    bulletaddtime = 0;
                    // The first ring of phase one is aimed at the player's position at this
                    // moment; later rings rotate from here rather than re-aiming.
                    bulletaddtheta = gettheta(x, y, THJHSYoumu.x, THJHSYoumu.y);
                    anim_bulletout_end = false;
                    anim_bullet_alpha = 255;
                    paint_bullet_anim.setAlpha(anim_bullet_alpha);
                    stage = 2;
                }
                break;
            // Phase one: a rotating ring of 20 bullets every 25 ticks from the enemy's position.
            case 2:
                bulletaddtime++;
                // 50000 is a multiple of 25, so wrapping to 1 keeps the 25-tick spacing: a volley
                // fires at 50000, the counter becomes 1 on the next call and the next volley comes
                // at 25.
                if (bulletaddtime > 50000) {
                    bulletaddtime = 1;
                }
                if (bulletaddtime % 25 == 0) {
                    // The 20 angles are bulletaddtheta + k*pi/10 for k = 19 down to 0, a full
                    // circle with 18 degrees between bullets; images repeat in the order 1, 2, 3,
                    // 4 as k counts up from 0. With bulletaddtheta = pi/2 the bullets point at
                    // pi/2, 0.6*pi, 0.7*pi and so on up to 2.4*pi.
                    vcbullet.add(new THJHSBullet(img_bullet4, x, y, bulletaddtheta + (pi / 10) * 19, 10, 4, 31));
                    vcbullet.add(new THJHSBullet(img_bullet3, x, y, bulletaddtheta + (pi / 10) * 18, 10, 4, 31));
                    vcbullet.add(new THJHSBullet(img_bullet2, x, y, bulletaddtheta + (pi / 10) * 17, 10, 4, 31));
                    vcbullet.add(new THJHSBullet(img_bullet1, x, y, bulletaddtheta + (pi / 10) * 16, 10, 4, 31));
                    vcbullet.add(new THJHSBullet(img_bullet4, x, y, bulletaddtheta + (pi / 10) * 15, 10, 4, 31));
                    vcbullet.add(new THJHSBullet(img_bullet3, x, y, bulletaddtheta + (pi / 10) * 14, 10, 4, 31));
                    vcbullet.add(new THJHSBullet(img_bullet2, x, y, bulletaddtheta + (pi / 10) * 13, 10, 4, 31));
                    vcbullet.add(new THJHSBullet(img_bullet1, x, y, bulletaddtheta + (pi / 10) * 12, 10, 4, 31));
                    vcbullet.add(new THJHSBullet(img_bullet4, x, y, bulletaddtheta + (pi / 10) * 11, 10, 4, 31));
                    vcbullet.add(new THJHSBullet(img_bullet3, x, y, bulletaddtheta + (pi / 10) * 10, 10, 4, 31));
                    vcbullet.add(new THJHSBullet(img_bullet2, x, y, bulletaddtheta + (pi / 10) *  9, 10, 4, 31));
                    vcbullet.add(new THJHSBullet(img_bullet1, x, y, bulletaddtheta + (pi / 10) *  8, 10, 4, 31));
                    vcbullet.add(new THJHSBullet(img_bullet4, x, y, bulletaddtheta + (pi / 10) *  7, 10, 4, 31));
                    vcbullet.add(new THJHSBullet(img_bullet3, x, y, bulletaddtheta + (pi / 10) *  6, 10, 4, 31));
                    vcbullet.add(new THJHSBullet(img_bullet2, x, y, bulletaddtheta + (pi / 10) *  5, 10, 4, 31));
                    vcbullet.add(new THJHSBullet(img_bullet1, x, y, bulletaddtheta + (pi / 10) *  4, 10, 4, 31));
                    vcbullet.add(new THJHSBullet(img_bullet4, x, y, bulletaddtheta + (pi / 10) *  3, 10, 4, 31));
                    vcbullet.add(new THJHSBullet(img_bullet3, x, y, bulletaddtheta + (pi / 10) *  2, 10, 4, 31));
                    vcbullet.add(new THJHSBullet(img_bullet2, x, y, bulletaddtheta + (pi / 10)     , 10, 4, 31));
                    vcbullet.add(new THJHSBullet(img_bullet1, x, y, bulletaddtheta                 , 10, 4, 31));
                    // Each ring is turned 4.5 degrees further than the last, so 80 volleys make
                    // one full turn; starting from the gettheta value in [-pi, pi], the wrap keeps
                    // the angle within (-pi, 2*pi].
                    bulletaddtheta += pi / 40;
                    if (bulletaddtheta > 2 * pi) {
                        bulletaddtheta -= 2 * pi;
                    }
                }
                // The update walks the list by index while removing: removeElementAt shifts the
                // following element down into slot i, and i-- makes the loop look at that slot
                // again instead of skipping it.
                for (int i = 0; i < vcbullet.size(); i++) {
                    marisabullet = vcbullet.elementAt(i);
                    // A bullet whose out flag was set by its own logic() on an earlier tick is
                    // removed here, one tick later, and is not updated again.
                    if (marisabullet.out) {
                        vcbullet.removeElementAt(i--);
                    } else {
                        marisabullet.logic();
                    }
                }
                // Phase one ends on the first tick hp reads 0 or below; god on THJHSYoumu is set
                // for the whole fade and the wait that follows.
                if (hp <= 0) {
                    THJHSYoumu.god = true;
                    stage = 3;
                }
                break;
            // Fade after phase one: bullets keep moving while alpha drops by 4 per tick; after 64
            // ticks (255 - 64*4 = -1) alpha is clamped to 0, and on the next call the list is
            // cleared.
            case 3:
                if (anim_bulletout_end) {
                    // Clearing happens one call after the flag is set; draw() already hides
                    // vcbullet during that call because it checks the same flag.
                    vcbullet.removeAllElements();
                    framecount = 0;
                    stage = 4;
                } else {
                    for (int i = 0; i < vcbullet.size(); i++) {
                        marisabullet = vcbullet.elementAt(i);
                        if (marisabullet.out) {
                            vcbullet.removeElementAt(i--);
                        } else {
                            marisabullet.logic();
                        }
                    }
                    // Lowered after the bullets move and before draw() runs for this frame, so the
                    // first faded frame is drawn at 251.
                    anim_bullet_alpha -= 4;
                    paint_bullet_anim.setAlpha(anim_bullet_alpha);
                    if (anim_bullet_alpha <= 0) {
                        anim_bullet_alpha = 0;
                        anim_bulletout_end = true;
                    }
                }
                break;
            // Wait before phase two while the four gears appear. framecount is 0 on entry, so the
            // check for 1 is true on the second call, not the first.
            case 4:
                if (framecount == 1) {
                    // The four gears start at the enemy's position with angles pi/2, pi, 3*pi/2
                    // and 2*pi, one per list; they receive their first logic() call in this same
                    // tick.
                    vcgear1.add(new THJHSBullet(img_gear1, x, y, pi / 2, 0, 1, 32));
                    vcgear2.add(new THJHSBullet(img_gear2, x, y, pi, 0, 1, 32));
                    vcgear3.add(new THJHSBullet(img_gear3, x, y, pi/2*3, 0, 1, 32));
                    vcgear4.add(new THJHSBullet(img_gear4, x, y, pi*2, 0, 1, 32));
                }
                // These loops only advance the gears; they never remove one, whatever its out flag
                // says.
                THJHSBullet marisagear;
                for (int i = 0; i < vcgear1.size(); i++) {
                    marisagear = vcgear1.elementAt(i);
                    marisagear.logic();
                }
                for (int i = 0; i < vcgear2.size(); i++) {
                    marisagear = vcgear2.elementAt(i);
                    marisagear.logic();
                }
                for (int i = 0; i < vcgear3.size(); i++) {
                    marisagear = vcgear3.elementAt(i);
                    marisagear.logic();
                }
                for (int i = 0; i < vcgear4.size(); i++) {
                    marisagear = vcgear4.elementAt(i);
                    marisagear.logic();
                }
                // Incremented after the spawn check, which is why the gears are created on the
                // second call; on the 120th call the setup below runs.
                framecount++;
                // Phase two setup: hp 250, counter and all four angles zeroed, and THJHSYoumu.god
                // cleared so the player can be hit again.
                if (framecount == 120) {
                    hp = 250;
                    bulletaddtime = 0;
                    bulletaddtheta = 0;
                    bulletaddtheta2 = 0;
                    bulletaddtheta3 = 0;
                    bulletaddtheta4 = 0;
                    anim_bulletout_end = false;
                    anim_bullet_alpha = 255;
                    paint_bullet_anim.setAlpha(anim_bullet_alpha);
                    THJHSYoumu.god = false;
                    stage = 5;
                }
                break;
            // Phase two: every 15 ticks each gear fires eight bullets in its own image, one aimed
            // at the player and the rest 45 degrees apart.
            case 5:
                bulletaddtime++;
                // 15000 is a multiple of 15, so the wrap to 1 keeps volleys exactly 15 ticks
                // apart.
                if (bulletaddtime > 15000) {
                    bulletaddtime = 1;
                }
                // With one gear in each list a volley is 4 * 8 = 32 new bullets.
                if (bulletaddtime % 15 == 0) {
                    for (int i = 0; i < vcgear1.size(); i++) {
                        marisagear = vcgear1.elementAt(i);
                        // Each gear aims from its own current position, so bullets from different
                        // gears converge from different directions; when more than one gear is in
                        // a list, the angle field ends up holding the last gear's value.
                        bulletaddtheta = gettheta(marisagear.x, marisagear.y, THJHSYoumu.x, THJHSYoumu.y);
                        // Offsets are 0, -pi/2, -pi, -3*pi/2, -pi/4, -3*pi/4, -5*pi/4 and -7*pi/4,
                        // which together cover all eight 45-degree directions once, including the
                        // aimed one.
                        vcbullet.add(new THJHSBullet(img_bullet5, marisagear.x, marisagear.y, bulletaddtheta          ,    0, 5, 33));
                        vcbullet.add(new THJHSBullet(img_bullet5, marisagear.x, marisagear.y, bulletaddtheta - pi/2   ,    0, 5, 33));
                        vcbullet.add(new THJHSBullet(img_bullet5, marisagear.x, marisagear.y, bulletaddtheta - pi     ,    0, 5, 33));
                        vcbullet.add(new THJHSBullet(img_bullet5, marisagear.x, marisagear.y, bulletaddtheta - pi/2*3 ,    0, 5, 33));
                        vcbullet.add(new THJHSBullet(img_bullet5, marisagear.x, marisagear.y, bulletaddtheta - pi/4   ,    0, 5, 33));
                        vcbullet.add(new THJHSBullet(img_bullet5, marisagear.x, marisagear.y, bulletaddtheta - pi/4*3 ,    0, 5, 33));
                        vcbullet.add(new THJHSBullet(img_bullet5, marisagear.x, marisagear.y, bulletaddtheta - pi/4*5 ,    0, 5, 33));
                        vcbullet.add(new THJHSBullet(img_bullet5, marisagear.x, marisagear.y, bulletaddtheta - pi/4*7 ,    0, 5, 33));
                    }
                    // Same eight-way spread from the gears in vcgear2 with image 6 and its own
                    // angle field.
                    for (int i = 0; i < vcgear2.size(); i++) {
                        marisagear = vcgear2.elementAt(i);
                        bulletaddtheta2 = gettheta(marisagear.x, marisagear.y, THJHSYoumu.x, THJHSYoumu.y);
                        vcbullet.add(new THJHSBullet(img_bullet6, marisagear.x, marisagear.y, bulletaddtheta2          ,    0, 5, 33));
                        vcbullet.add(new THJHSBullet(img_bullet6, marisagear.x, marisagear.y, bulletaddtheta2 - pi/2   ,    0, 5, 33));
                        vcbullet.add(new THJHSBullet(img_bullet6, marisagear.x, marisagear.y, bulletaddtheta2 - pi     ,    0, 5, 33));
                        vcbullet.add(new THJHSBullet(img_bullet6, marisagear.x, marisagear.y, bulletaddtheta2 - pi/2*3 ,    0, 5, 33));
                        vcbullet.add(new THJHSBullet(img_bullet6, marisagear.x, marisagear.y, bulletaddtheta2 - pi/4   ,    0, 5, 33));
                        vcbullet.add(new THJHSBullet(img_bullet6, marisagear.x, marisagear.y, bulletaddtheta2 - pi/4*3 ,    0, 5, 33));
                        vcbullet.add(new THJHSBullet(img_bullet6, marisagear.x, marisagear.y, bulletaddtheta2 - pi/4*5 ,    0, 5, 33));
                        vcbullet.add(new THJHSBullet(img_bullet6, marisagear.x, marisagear.y, bulletaddtheta2 - pi/4*7 ,    0, 5, 33));
                    }
                    // Same spread from vcgear3 with image 7.
                    for (int i = 0; i < vcgear3.size(); i++) {
                        marisagear = vcgear3.elementAt(i);
                        bulletaddtheta3 = gettheta(marisagear.x, marisagear.y, THJHSYoumu.x, THJHSYoumu.y);
                        vcbullet.add(new THJHSBullet(img_bullet7, marisagear.x, marisagear.y, bulletaddtheta3          ,    0, 5, 33));
                        vcbullet.add(new THJHSBullet(img_bullet7, marisagear.x, marisagear.y, bulletaddtheta3 - pi/2   ,    0, 5, 33));
                        vcbullet.add(new THJHSBullet(img_bullet7, marisagear.x, marisagear.y, bulletaddtheta3 - pi     ,    0, 5, 33));
                        vcbullet.add(new THJHSBullet(img_bullet7, marisagear.x, marisagear.y, bulletaddtheta3 - pi/2*3 ,    0, 5, 33));
                        vcbullet.add(new THJHSBullet(img_bullet7, marisagear.x, marisagear.y, bulletaddtheta3 - pi/4   ,    0, 5, 33));
                        vcbullet.add(new THJHSBullet(img_bullet7, marisagear.x, marisagear.y, bulletaddtheta3 - pi/4*3 ,    0, 5, 33));
                        vcbullet.add(new THJHSBullet(img_bullet7, marisagear.x, marisagear.y, bulletaddtheta3 - pi/4*5 ,    0, 5, 33));
                        vcbullet.add(new THJHSBullet(img_bullet7, marisagear.x, marisagear.y, bulletaddtheta3 - pi/4*7 ,    0, 5, 33));
                    }
                    // Same spread from vcgear4 with image 8.
                    for (int i = 0; i < vcgear4.size(); i++) {
                        marisagear = vcgear4.elementAt(i);
                        bulletaddtheta4 = gettheta(marisagear.x, marisagear.y, THJHSYoumu.x, THJHSYoumu.y);
                        vcbullet.add(new THJHSBullet(img_bullet8, marisagear.x, marisagear.y, bulletaddtheta4          ,    0, 5, 33));
                        vcbullet.add(new THJHSBullet(img_bullet8, marisagear.x, marisagear.y, bulletaddtheta4 - pi/2   ,    0, 5, 33));
                        vcbullet.add(new THJHSBullet(img_bullet8, marisagear.x, marisagear.y, bulletaddtheta4 - pi     ,    0, 5, 33));
                        vcbullet.add(new THJHSBullet(img_bullet8, marisagear.x, marisagear.y, bulletaddtheta4 - pi/2*3 ,    0, 5, 33));
                        vcbullet.add(new THJHSBullet(img_bullet8, marisagear.x, marisagear.y, bulletaddtheta4 - pi/4   ,    0, 5, 33));
                        vcbullet.add(new THJHSBullet(img_bullet8, marisagear.x, marisagear.y, bulletaddtheta4 - pi/4*3 ,    0, 5, 33));
                        vcbullet.add(new THJHSBullet(img_bullet8, marisagear.x, marisagear.y, bulletaddtheta4 - pi/4*5 ,    0, 5, 33));
                        vcbullet.add(new THJHSBullet(img_bullet8, marisagear.x, marisagear.y, bulletaddtheta4 - pi/4*7 ,    0, 5, 33));
                    }
                }
                // Bullets are updated after the new volley is added, so bullets fired this tick
                // already move once before the frame is drawn.
                for (int i = 0; i < vcbullet.size(); i++) {
                    marisabullet = vcbullet.elementAt(i);
                    if (marisabullet.out) {
                        vcbullet.removeElementAt(i--);
                    } else {
                        marisabullet.logic();
                    }
                }
                // Unlike stage 4, gears are pruned here when their out flag is set, so a gear that
                // leaves stops firing on the next volley because its list is empty.
                for (int i = 0; i < vcgear1.size(); i++) {
                    marisagear = vcgear1.elementAt(i);
                    if (marisagear.out) {
                        vcgear1.removeElementAt(i--);
                    } else {
                        marisagear.logic();
                    }
                }
                for (int i = 0; i < vcgear2.size(); i++) {
                    marisagear = vcgear2.elementAt(i);
                    if (marisagear.out) {
                        vcgear2.removeElementAt(i--);
                    } else {
                        marisagear.logic();
                    }
                }
                for (int i = 0; i < vcgear3.size(); i++) {
                    marisagear = vcgear3.elementAt(i);
                    if (marisagear.out) {
                        vcgear3.removeElementAt(i--);
                    } else {
                        marisagear.logic();
                    }
                }
                for (int i = 0; i < vcgear4.size(); i++) {
                    marisagear = vcgear4.elementAt(i);
                    if (marisagear.out) {
                        vcgear4.removeElementAt(i--);
                    } else {
                        marisagear.logic();
                    }
                }
                // Phase two ends when hp is 0 or below; the fade that follows also removes the
                // gears.
                if (hp <= 0) {
                    THJHSYoumu.god = true;
                    stage = 6;
                }
                break;
            // Fade after phase two, with the same 64-tick timing as stage 3; draw() does not draw
            // gears in this stage, so they vanish at once while the bullets fade.
            case 6:
                if (anim_bulletout_end) {
                    // Gear lists are emptied here too, so stage 10 starts with no gears left over.
                    vcbullet.removeAllElements();
                    vcgear1.removeAllElements();
                    vcgear2.removeAllElements();
                    vcgear3.removeAllElements();
                    vcgear4.removeAllElements();
                    framecount = 0;
                    stage = 7;
                } else {
                    for (int i = 0; i < vcbullet.size(); i++) {
                        marisabullet = vcbullet.elementAt(i);
                        if (marisabullet.out) {
                            vcbullet.removeElementAt(i--);
                        } else {
                            marisabullet.logic();
                        }
                    }
                    // Alpha drops 4 per tick exactly as in stage 3.
                    anim_bullet_alpha -= 4;
                    paint_bullet_anim.setAlpha(anim_bullet_alpha);
                    if (anim_bullet_alpha <= 0) {
                        anim_bullet_alpha = 0;
                        anim_bulletout_end = true;
                    }
                }
                break;
            // Wait before phase three, counted from the framecount reset in stage 6; god is
            // cleared again at the setup.
            case 7:
                framecount++;
                if (framecount == 120) {
                    hp = 300;
                    bulletaddtime = 0;
                    // Phase three re-aims the first ring at the player's position at setup time,
                    // like phase one.
                    bulletaddtheta = gettheta(x, y, THJHSYoumu.x, THJHSYoumu.y);
                    anim_bulletout_end = false;
                    anim_bullet_alpha = 255;
                    paint_bullet_anim.setAlpha(anim_bullet_alpha);
                    THJHSYoumu.god = false;
                    stage = 8;
                }
                break;
            // Phase three: the 20-bullet ring of phase one every 25 ticks, but turning the
            // opposite way.
            case 8:
                bulletaddtime++;
                if (bulletaddtime > 50000) {
                    bulletaddtime = 1;
                }
                if (bulletaddtime % 25 == 0) {
                    vcbullet.add(new THJHSBullet(img_bullet4, x, y, bulletaddtheta + (pi / 10) * 19, 10, 4, 31));
                    vcbullet.add(new THJHSBullet(img_bullet3, x, y, bulletaddtheta + (pi / 10) * 18, 10, 4, 31));
                    vcbullet.add(new THJHSBullet(img_bullet2, x, y, bulletaddtheta + (pi / 10) * 17, 10, 4, 31));
                    vcbullet.add(new THJHSBullet(img_bullet1, x, y, bulletaddtheta + (pi / 10) * 16, 10, 4, 31));
                    vcbullet.add(new THJHSBullet(img_bullet4, x, y, bulletaddtheta + (pi / 10) * 15, 10, 4, 31));
                    vcbullet.add(new THJHSBullet(img_bullet3, x, y, bulletaddtheta + (pi / 10) * 14, 10, 4, 31));
                    vcbullet.add(new THJHSBullet(img_bullet2, x, y, bulletaddtheta + (pi / 10) * 13, 10, 4, 31));
                    vcbullet.add(new THJHSBullet(img_bullet1, x, y, bulletaddtheta + (pi / 10) * 12, 10, 4, 31));
                    vcbullet.add(new THJHSBullet(img_bullet4, x, y, bulletaddtheta + (pi / 10) * 11, 10, 4, 31));
                    vcbullet.add(new THJHSBullet(img_bullet3, x, y, bulletaddtheta + (pi / 10) * 10, 10, 4, 31));
                    vcbullet.add(new THJHSBullet(img_bullet2, x, y, bulletaddtheta + (pi / 10) *  9, 10, 4, 31));
                    vcbullet.add(new THJHSBullet(img_bullet1, x, y, bulletaddtheta + (pi / 10) *  8, 10, 4, 31));
                    vcbullet.add(new THJHSBullet(img_bullet4, x, y, bulletaddtheta + (pi / 10) *  7, 10, 4, 31));
                    vcbullet.add(new THJHSBullet(img_bullet3, x, y, bulletaddtheta + (pi / 10) *  6, 10, 4, 31));
                    vcbullet.add(new THJHSBullet(img_bullet2, x, y, bulletaddtheta + (pi / 10) *  5, 10, 4, 31));
                    vcbullet.add(new THJHSBullet(img_bullet1, x, y, bulletaddtheta + (pi / 10) *  4, 10, 4, 31));
                    vcbullet.add(new THJHSBullet(img_bullet4, x, y, bulletaddtheta + (pi / 10) *  3, 10, 4, 31));
                    vcbullet.add(new THJHSBullet(img_bullet3, x, y, bulletaddtheta + (pi / 10) *  2, 10, 4, 31));
                    vcbullet.add(new THJHSBullet(img_bullet2, x, y, bulletaddtheta + (pi / 10)     , 10, 4, 31));
                    vcbullet.add(new THJHSBullet(img_bullet1, x, y, bulletaddtheta                 , 10, 4, 31));
                    // The ring turns 4.5 degrees backwards per volley; wrapping at -2*pi keeps the
                    // angle within [-2*pi, pi].
                    bulletaddtheta -= pi / 40;
                    if (bulletaddtheta < -2 * pi) {
                        bulletaddtheta += 2 * pi;
                    }
                }
                for (int i = 0; i < vcbullet.size(); i++) {
                    marisabullet = vcbullet.elementAt(i);
                    if (marisabullet.out) {
                        vcbullet.removeElementAt(i--);
                    } else {
                        marisabullet.logic();
                    }
                }
                // Phase three ends when hp is 0 or below.
                if (hp <= 0) {
                    THJHSYoumu.god = true;
                    stage = 9;
                }
                break;
            // Fade after phase three, same timing as stage 3; only vcbullet is touched because
            // this phase uses no gears.
            case 9:
                if (anim_bulletout_end) {
                    vcbullet.removeAllElements();
                    framecount = 0;
                    stage = 10;
                } else {
                    for (int i = 0; i < vcbullet.size(); i++) {
                        marisabullet = vcbullet.elementAt(i);
                        if (marisabullet.out) {
                            vcbullet.removeElementAt(i--);
                        } else {
                            marisabullet.logic();
                        }
                    }
                    anim_bullet_alpha -= 4;
                    paint_bullet_anim.setAlpha(anim_bullet_alpha);
                    if (anim_bullet_alpha <= 0) {
                        anim_bullet_alpha = 0;
                        anim_bulletout_end = true;
                    }
                }
                break;
            // Wait before phase four; as in stage 4 the gears are created on the second call
            // because framecount is incremented after the check.
            case 10:
                if (framecount == 1) {
                    // All four gears use image 5 and start at the diagonals pi/4, 3*pi/4, 5*pi/4
                    // and 7*pi/4, with a different fifth and last argument than the gears of stage
                    // 4.
                    vcgear1.add(new THJHSBullet(img_gear5, x, y, pi / 4   , 10, 1, 34));
                    vcgear2.add(new THJHSBullet(img_gear5, x, y, pi / 4*3 , 10, 1, 34));
                    vcgear3.add(new THJHSBullet(img_gear5, x, y, pi / 4*5 , 10, 1, 34));
                    vcgear4.add(new THJHSBullet(img_gear5, x, y, pi / 4*7 , 10, 1, 34));
                }
                for (int i = 0; i < vcgear1.size(); i++) {
                    marisagear = vcgear1.elementAt(i);
                    marisagear.logic();
                }
                for (int i = 0; i < vcgear2.size(); i++) {
                    marisagear = vcgear2.elementAt(i);
                    marisagear.logic();
                }
                for (int i = 0; i < vcgear3.size(); i++) {
                    marisagear = vcgear3.elementAt(i);
                    marisagear.logic();
                }
                for (int i = 0; i < vcgear4.size(); i++) {
                    marisagear = vcgear4.elementAt(i);
                    marisagear.logic();
                }
                framecount++;
                // Phase four setup: hp 400 and the counter preset to 15, so the first volley at 55
                // comes 40 calls after the phase starts.
                if (framecount == 120) {
                    hp = 400;
                    bulletaddtime = 15;
                    bulletaddtheta = 0;
                    // Angles one and two start at pi/2 and three and four at -pi/2, so each pair
                    // begins from opposite directions.
                    bulletaddtheta += pi / 2;
                    bulletaddtheta2 = 0;
                    bulletaddtheta2 += pi / 2;
                    bulletaddtheta3 = 0;
                    bulletaddtheta3 -= pi / 2;
                    bulletaddtheta4 = 0;
                    bulletaddtheta4 -= pi / 2;
                    // change is reset but not read in stage 11; it matters again from stage 14.
                    change = false;
                    anim_bulletout_end = false;
                    anim_bullet_alpha = 255;
                    paint_bullet_anim.setAlpha(anim_bullet_alpha);
                    THJHSYoumu.god = false;
                    stage = 11;
                }
                break;
            // Phase four: every 55 ticks each gear fires a 12-bullet ring, and the rings of gears
            // 1 and 3 turn one way while those of gears 2 and 4 turn the other.
            case 11:
                bulletaddtime++;
                // Resets the counter to 1 after 45000, returning it to the same small range used
                // at the start of the phase.
                if (bulletaddtime > 45000) {
                    bulletaddtime = 1;
                }
                // With one gear per list a volley is 4 * 12 = 48 bullets.
                if (bulletaddtime % 55 == 0) {
                    // The angle is stepped before firing, so the first ring of gear 1 is at pi/2 +
                    // pi/8; each later ring turns 22.5 degrees further.
                    bulletaddtheta += pi / 8;
                    if (bulletaddtheta > 2 * pi) {
                        bulletaddtheta -= 2 * pi;
                    }
                    for (int i = 0; i < vcgear1.size(); i++) {
                        marisagear = vcgear1.elementAt(i);
                        // Angles are bulletaddtheta - k*pi/6 for k = 0 to 11, a full ring with 30
                        // degrees between bullets, all fired from the gear's current position.
                        vcbullet.add(new THJHSBullet(img_bullet5, marisagear.x, marisagear.y, bulletaddtheta          , 0, 2.5, 35));
                        vcbullet.add(new THJHSBullet(img_bullet5, marisagear.x, marisagear.y, bulletaddtheta - pi/6*1 , 0, 2.5, 35));
                        vcbullet.add(new THJHSBullet(img_bullet5, marisagear.x, marisagear.y, bulletaddtheta - pi/6*2 , 0, 2.5, 35));
                        vcbullet.add(new THJHSBullet(img_bullet5, marisagear.x, marisagear.y, bulletaddtheta - pi/6*3 , 0, 2.5, 35));
                        vcbullet.add(new THJHSBullet(img_bullet5, marisagear.x, marisagear.y, bulletaddtheta - pi/6*4 , 0, 2.5, 35));
                        vcbullet.add(new THJHSBullet(img_bullet5, marisagear.x, marisagear.y, bulletaddtheta - pi/6*5 , 0, 2.5, 35));
                        vcbullet.add(new THJHSBullet(img_bullet5, marisagear.x, marisagear.y, bulletaddtheta - pi/6*6 , 0, 2.5, 35));
                        vcbullet.add(new THJHSBullet(img_bullet5, marisagear.x, marisagear.y, bulletaddtheta - pi/6*7 , 0, 2.5, 35));
                        vcbullet.add(new THJHSBullet(img_bullet5, marisagear.x, marisagear.y, bulletaddtheta - pi/6*8 , 0, 2.5, 35));
                        vcbullet.add(new THJHSBullet(img_bullet5, marisagear.x, marisagear.y, bulletaddtheta - pi/6*9 , 0, 2.5, 35));
                        vcbullet.add(new THJHSBullet(img_bullet5, marisagear.x, marisagear.y, bulletaddtheta - pi/6*10, 0, 2.5, 35));
                        vcbullet.add(new THJHSBullet(img_bullet5, marisagear.x, marisagear.y, bulletaddtheta - pi/6*11, 0, 2.5, 35));
                    }
                    // Gear 2 turns backwards by pi/8 per volley; wrapping at -2*pi keeps its angle
                    // from growing without bound.
                    bulletaddtheta2 -= pi / 8;
                    if (bulletaddtheta2 < -2 * pi) {
                        bulletaddtheta2 += 2 * pi;
                    }
                    for (int i = 0; i < vcgear2.size(); i++) {
                        marisagear = vcgear2.elementAt(i);
                        // Gear 2's ring uses image 6 and a last argument of 36 instead of the 35
                        // used for gear 1.
                        vcbullet.add(new THJHSBullet(img_bullet6, marisagear.x, marisagear.y, bulletaddtheta2          , 0, 2.5, 36));
                        vcbullet.add(new THJHSBullet(img_bullet6, marisagear.x, marisagear.y, bulletaddtheta2 - pi/6*1 , 0, 2.5, 36));
                        vcbullet.add(new THJHSBullet(img_bullet6, marisagear.x, marisagear.y, bulletaddtheta2 - pi/6*2 , 0, 2.5, 36));
                        vcbullet.add(new THJHSBullet(img_bullet6, marisagear.x, marisagear.y, bulletaddtheta2 - pi/6*3 , 0, 2.5, 36));
                        vcbullet.add(new THJHSBullet(img_bullet6, marisagear.x, marisagear.y, bulletaddtheta2 - pi/6*4 , 0, 2.5, 36));
                        vcbullet.add(new THJHSBullet(img_bullet6, marisagear.x, marisagear.y, bulletaddtheta2 - pi/6*5 , 0, 2.5, 36));
                        vcbullet.add(new THJHSBullet(img_bullet6, marisagear.x, marisagear.y, bulletaddtheta2 - pi/6*6 , 0, 2.5, 36));
                        vcbullet.add(new THJHSBullet(img_bullet6, marisagear.x, marisagear.y, bulletaddtheta2 - pi/6*7 , 0, 2.5, 36));
                        vcbullet.add(new THJHSBullet(img_bullet6, marisagear.x, marisagear.y, bulletaddtheta2 - pi/6*8 , 0, 2.5, 36));
                        vcbullet.add(new THJHSBullet(img_bullet6, marisagear.x, marisagear.y, bulletaddtheta2 - pi/6*9 , 0, 2.5, 36));
                        vcbullet.add(new THJHSBullet(img_bullet6, marisagear.x, marisagear.y, bulletaddtheta2 - pi/6*10, 0, 2.5, 36));
                        vcbullet.add(new THJHSBullet(img_bullet6, marisagear.x, marisagear.y, bulletaddtheta2 - pi/6*11, 0, 2.5, 36));
                    }
                    // Gear 3 steps forward like gear 1 but from -pi/2, so the two forward rings
                    // stay a half turn apart.
                    bulletaddtheta3 += pi / 8;
                    if (bulletaddtheta3 > 2 * pi) {
                        bulletaddtheta3 -= 2 * pi;
                    }
                    for (int i = 0; i < vcgear3.size(); i++) {
                        marisagear = vcgear3.elementAt(i);
                        vcbullet.add(new THJHSBullet(img_bullet7, marisagear.x, marisagear.y, bulletaddtheta3          , 0, 2.5, 36));
                        vcbullet.add(new THJHSBullet(img_bullet7, marisagear.x, marisagear.y, bulletaddtheta3 - pi/6*1 , 0, 2.5, 36));
                        vcbullet.add(new THJHSBullet(img_bullet7, marisagear.x, marisagear.y, bulletaddtheta3 - pi/6*2 , 0, 2.5, 36));
                        vcbullet.add(new THJHSBullet(img_bullet7, marisagear.x, marisagear.y, bulletaddtheta3 - pi/6*3 , 0, 2.5, 36));
                        vcbullet.add(new THJHSBullet(img_bullet7, marisagear.x, marisagear.y, bulletaddtheta3 - pi/6*4 , 0, 2.5, 36));
                        vcbullet.add(new THJHSBullet(img_bullet7, marisagear.x, marisagear.y, bulletaddtheta3 - pi/6*5 , 0, 2.5, 36));
                        vcbullet.add(new THJHSBullet(img_bullet7, marisagear.x, marisagear.y, bulletaddtheta3 - pi/6*6 , 0, 2.5, 36));
                        vcbullet.add(new THJHSBullet(img_bullet7, marisagear.x, marisagear.y, bulletaddtheta3 - pi/6*7 , 0, 2.5, 36));
                        vcbullet.add(new THJHSBullet(img_bullet7, marisagear.x, marisagear.y, bulletaddtheta3 - pi/6*8 , 0, 2.5, 36));
                        vcbullet.add(new THJHSBullet(img_bullet7, marisagear.x, marisagear.y, bulletaddtheta3 - pi/6*9 , 0, 2.5, 36));
                        vcbullet.add(new THJHSBullet(img_bullet7, marisagear.x, marisagear.y, bulletaddtheta3 - pi/6*10, 0, 2.5, 36));
                        vcbullet.add(new THJHSBullet(img_bullet7, marisagear.x, marisagear.y, bulletaddtheta3 - pi/6*11, 0, 2.5, 36));
                    }
                    // Gear 4 steps backwards like gear 2 but from -pi/2.
                    bulletaddtheta4 -= pi / 8;
                    if (bulletaddtheta4 < -2 * pi) {
                        bulletaddtheta4 += 2 * pi;
                    }
                    for (int i = 0; i < vcgear4.size(); i++) {
                        marisagear = vcgear4.elementAt(i);
                        vcbullet.add(new THJHSBullet(img_bullet8, marisagear.x, marisagear.y, bulletaddtheta4          , 0, 2.5, 35));
                        vcbullet.add(new THJHSBullet(img_bullet8, marisagear.x, marisagear.y, bulletaddtheta4 - pi/6*1 , 0, 2.5, 35));
                        vcbullet.add(new THJHSBullet(img_bullet8, marisagear.x, marisagear.y, bulletaddtheta4 - pi/6*2 , 0, 2.5, 35));
                        vcbullet.add(new THJHSBullet(img_bullet8, marisagear.x, marisagear.y, bulletaddtheta4 - pi/6*3 , 0, 2.5, 35));
                        vcbullet.add(new THJHSBullet(img_bullet8, marisagear.x, marisagear.y, bulletaddtheta4 - pi/6*4 , 0, 2.5, 35));
                        vcbullet.add(new THJHSBullet(img_bullet8, marisagear.x, marisagear.y, bulletaddtheta4 - pi/6*5 , 0, 2.5, 35));
                        vcbullet.add(new THJHSBullet(img_bullet8, marisagear.x, marisagear.y, bulletaddtheta4 - pi/6*6 , 0, 2.5, 35));
                        vcbullet.add(new THJHSBullet(img_bullet8, marisagear.x, marisagear.y, bulletaddtheta4 - pi/6*7 , 0, 2.5, 35));
                        vcbullet.add(new THJHSBullet(img_bullet8, marisagear.x, marisagear.y, bulletaddtheta4 - pi/6*8 , 0, 2.5, 35));
                        vcbullet.add(new THJHSBullet(img_bullet8, marisagear.x, marisagear.y, bulletaddtheta4 - pi/6*9 , 0, 2.5, 35));
                        vcbullet.add(new THJHSBullet(img_bullet8, marisagear.x, marisagear.y, bulletaddtheta4 - pi/6*10, 0, 2.5, 35));
                        vcbullet.add(new THJHSBullet(img_bullet8, marisagear.x, marisagear.y, bulletaddtheta4 - pi/6*11, 0, 2.5, 35));
                    }
                }
                // Bullets are updated and pruned once per tick whether or not a volley fired.
                for (int i = 0; i < vcbullet.size(); i++) {
                    marisabullet = vcbullet.elementAt(i);
                    if (marisabullet.out) {
                        vcbullet.removeElementAt(i--);
                    } else {
                        marisabullet.logic();
                    }
                }
                // In this phase the gears are only advanced, never removed, so each keeps firing
                // wherever its own logic() moves it.
                for (int i = 0; i < vcgear1.size(); i++) {
                    marisagear = vcgear1.elementAt(i);
                    marisagear.logic();
                }
                for (int i = 0; i < vcgear2.size(); i++) {
                    marisagear = vcgear2.elementAt(i);
                    marisagear.logic();
                }
                for (int i = 0; i < vcgear3.size(); i++) {
                    marisagear = vcgear3.elementAt(i);
                    marisagear.logic();
                }
                for (int i = 0; i < vcgear4.size(); i++) {
                    marisagear = vcgear4.elementAt(i);
                    marisagear.logic();
                }
                // Phase four ends when hp is 0 or below.
                if (hp <= 0) {
                    THJHSYoumu.god = true;
                    stage = 12;
                }
                break;
            // Fade after phase four; gears are not drawn in stage 12 and are cleared together with
            // the bullets once alpha reaches 0.
            case 12:
                if (anim_bulletout_end) {
                    vcbullet.removeAllElements();
                    vcgear1.removeAllElements();
                    vcgear2.removeAllElements();
                    vcgear3.removeAllElements();
                    vcgear4.removeAllElements();
                    framecount = 0;
                    stage = 13;
                } else {
                    for (int i = 0; i < vcbullet.size(); i++) {
                        marisabullet = vcbullet.elementAt(i);
                        if (marisabullet.out) {
                            vcbullet.removeElementAt(i--);
                        } else {
                            marisabullet.logic();
                        }
                    }
                    anim_bullet_alpha -= 4;
                    paint_bullet_anim.setAlpha(anim_bullet_alpha);
                    if (anim_bullet_alpha <= 0) {
                        anim_bullet_alpha = 0;
                        anim_bulletout_end = true;
                    }
                }
                break;
            // Wait before the last phase, counted from the reset in stage 12.
            case 13:
                framecount++;
                if (framecount == 120) {
                    hp = 600;
                    // Counter preset to 30, so the first 20-tick aimed burst comes at 40 and the
                    // first ring at 60, both in the same tick at every multiple of 60.
                    bulletaddtime = 30;
                    // Both ring angles start aimed at the player's position at setup time.
                    bulletaddtheta = gettheta(x, y, THJHSYoumu.x, THJHSYoumu.y);
                    bulletaddtheta2 = gettheta(x, y, THJHSYoumu.x, THJHSYoumu.y);
                    bulletaddtheta3 = 0;
                    bulletaddtheta4 = 0;
                    change = false;
                    anim_bulletout_end = false;
                    anim_bullet_alpha = 255;
                    paint_bullet_anim.setAlpha(anim_bullet_alpha);
                    THJHSYoumu.god = false;
                    // The four objects made from gear images 6 to 9 go into vcbullet, not the gear
                    // lists, so they fade with paint_bullet_anim, are pruned like bullets and fire
                    // nothing themselves.
                    vcbullet.add(new THJHSBullet(img_gear6, x, y, pi / 2, 80, 1, 37));
                    vcbullet.add(new THJHSBullet(img_gear7, x, y, pi, 80, 1, 37));
                    vcbullet.add(new THJHSBullet(img_gear8, x, y, pi / 2*3, 80, 1, 37));
                    vcbullet.add(new THJHSBullet(img_gear9, x, y, pi*2, 80, 1, 37));
                    stage = 14;
                }
                break;
            // Last phase: every 30 ticks a 16-bullet ring from the enemy, and every 20 ticks four
            // shots spread around the player's direction.
            case 14:
                bulletaddtime++;
                // 30000 is a multiple of both 30 and 20, so wrapping to 1 keeps both cadences
                // intact.
                if (bulletaddtime > 30000) {
                    bulletaddtime = 1;
                }
                if (bulletaddtime % 30 == 0) {
                    // Consecutive rings alternate between the two angle fields and last arguments
                    // 35 and 36; the change toggle picks which one fires this time.
                    if (!change) {
                        // Angles are bulletaddtheta + k*pi/8 for k = 0 to 15, a full circle 22.5
                        // degrees apart, with images repeating 5, 6, 7, 8.
                        vcbullet.add(new THJHSBullet(img_bullet5, x, y, bulletaddtheta,          0, 2, 35));
                        vcbullet.add(new THJHSBullet(img_bullet6, x, y, bulletaddtheta + pi/8*1, 0, 2, 35));
                        vcbullet.add(new THJHSBullet(img_bullet7, x, y, bulletaddtheta + pi/8*2, 0, 2, 35));
                        vcbullet.add(new THJHSBullet(img_bullet8, x, y, bulletaddtheta + pi/8*3, 0, 2, 35));
                        vcbullet.add(new THJHSBullet(img_bullet5, x, y, bulletaddtheta + pi/8*4, 0, 2, 35));
                        vcbullet.add(new THJHSBullet(img_bullet6, x, y, bulletaddtheta + pi/8*5, 0, 2, 35));
                        vcbullet.add(new THJHSBullet(img_bullet7, x, y, bulletaddtheta + pi/8*6, 0, 2, 35));
                        vcbullet.add(new THJHSBullet(img_bullet8, x, y, bulletaddtheta + pi/8*7, 0, 2, 35));
                        vcbullet.add(new THJHSBullet(img_bullet5, x, y, bulletaddtheta + pi/8*8, 0, 2, 35));
                        vcbullet.add(new THJHSBullet(img_bullet6, x, y, bulletaddtheta + pi/8*9, 0, 2, 35));
                        vcbullet.add(new THJHSBullet(img_bullet7, x, y, bulletaddtheta + pi/8*10, 0, 2, 35));
                        vcbullet.add(new THJHSBullet(img_bullet8, x, y, bulletaddtheta + pi/8*11, 0, 2, 35));
                        vcbullet.add(new THJHSBullet(img_bullet5, x, y, bulletaddtheta + pi/8*12, 0, 2, 35));
                        vcbullet.add(new THJHSBullet(img_bullet6, x, y, bulletaddtheta + pi/8*13, 0, 2, 35));
                        vcbullet.add(new THJHSBullet(img_bullet7, x, y, bulletaddtheta + pi/8*14, 0, 2, 35));
                        vcbullet.add(new THJHSBullet(img_bullet8, x, y, bulletaddtheta + pi/8*15, 0, 2, 35));
                        change = true;
                    } else {
                        // The alternate ring uses the second angle and a last argument of 36;
                        // since both angles started equal and advance together, consecutive rings
                        // differ only by that argument and a 1-degree step.
                        vcbullet.add(new THJHSBullet(img_bullet5, x, y, bulletaddtheta2,          0, 2, 36));
                        vcbullet.add(new THJHSBullet(img_bullet6, x, y, bulletaddtheta2 + pi/8*1, 0, 2, 36));
                        vcbullet.add(new THJHSBullet(img_bullet7, x, y, bulletaddtheta2 + pi/8*2, 0, 2, 36));
                        vcbullet.add(new THJHSBullet(img_bullet8, x, y, bulletaddtheta2 + pi/8*3, 0, 2, 36));
                        vcbullet.add(new THJHSBullet(img_bullet5, x, y, bulletaddtheta2 + pi/8*4, 0, 2, 36));
                        vcbullet.add(new THJHSBullet(img_bullet6, x, y, bulletaddtheta2 + pi/8*5, 0, 2, 36));
                        vcbullet.add(new THJHSBullet(img_bullet7, x, y, bulletaddtheta2 + pi/8*6, 0, 2, 36));
                        vcbullet.add(new THJHSBullet(img_bullet8, x, y, bulletaddtheta2 + pi/8*7, 0, 2, 36));
                        vcbullet.add(new THJHSBullet(img_bullet5, x, y, bulletaddtheta2 + pi/8*8, 0, 2, 36));
                        vcbullet.add(new THJHSBullet(img_bullet6, x, y, bulletaddtheta2 + pi/8*9, 0, 2, 36));
                        vcbullet.add(new THJHSBullet(img_bullet7, x, y, bulletaddtheta2 + pi/8*10, 0, 2, 36));
                        vcbullet.add(new THJHSBullet(img_bullet8, x, y, bulletaddtheta2 + pi/8*11, 0, 2, 36));
                        vcbullet.add(new THJHSBullet(img_bullet5, x, y, bulletaddtheta2 + pi/8*12, 0, 2, 36));
                        vcbullet.add(new THJHSBullet(img_bullet6, x, y, bulletaddtheta2 + pi/8*13, 0, 2, 36));
                        vcbullet.add(new THJHSBullet(img_bullet7, x, y, bulletaddtheta2 + pi/8*14, 0, 2, 36));
                        vcbullet.add(new THJHSBullet(img_bullet8, x, y, bulletaddtheta2 + pi/8*15, 0, 2, 36));
                        change = false;
                    }
                    // Both angles advance by one degree per ring, so the pattern makes a full turn
                    // after 360 rings.
                    bulletaddtheta += pi / 180;
                    if (bulletaddtheta > 2 * pi) {
                        bulletaddtheta -= 2 * pi;
                    }
                    bulletaddtheta2 += pi / 180;
                    if (bulletaddtheta2 > 2 * pi) {
                        bulletaddtheta2 -= 2 * pi;
                    }
                }
                // Four fast shots around the current direction to the player, at offsets +3*pi/8,
                // +pi/8, -pi/8 and -3*pi/8, which leaves a 45-degree gap centred on the aimed
                // direction.
                if (bulletaddtime % 20 == 0) {
                    // gettheta is called once per shot, but nothing moves between the calls, so
                    // all four use the same aimed angle.
                    vcbullet.add(new THJHSBullet(img_bullet2, x, y, gettheta(x, y, THJHSYoumu.x, THJHSYoumu.y) + pi/8*3, 80, 6, 31));
                    vcbullet.add(new THJHSBullet(img_bullet4, x, y, gettheta(x, y, THJHSYoumu.x, THJHSYoumu.y) + pi/8,   80, 6, 31));
                    vcbullet.add(new THJHSBullet(img_bullet3, x, y, gettheta(x, y, THJHSYoumu.x, THJHSYoumu.y) - pi/8,   80, 6, 31));
                    vcbullet.add(new THJHSBullet(img_bullet1, x, y, gettheta(x, y, THJHSYoumu.x, THJHSYoumu.y) - pi/8*3, 80, 6, 31));
                }
                // Bullets are updated after both spawn checks, so shots created this tick move
                // once before drawing.
                for (int i = 0; i < vcbullet.size(); i++) {
                    marisabullet = vcbullet.elementAt(i);
                    if (marisabullet.out) {
                        vcbullet.removeElementAt(i--);
                    } else {
                        marisabullet.logic();
                    }
                }
                // The final phase ends when hp is 0 or below, starting the last fade.
                if (hp <= 0) {
                    THJHSYoumu.god = true;
                    stage = 15;
                }
                break;
            // Last fade, same 64-tick timing; on the call after it ends every list is cleared and
            // the fight is closed.
            case 15:
                if (anim_bulletout_end) {
                    vcbullet.removeAllElements();
                    vcgear1.removeAllElements();
                    vcgear2.removeAllElements();
                    vcgear3.removeAllElements();
                    vcgear4.removeAllElements();
                    // Copies the current time values of THJHSSurfaceView into its final fields at
                    // the moment the fight ends.
                    THJHSSurfaceView.time_final_m = THJHSSurfaceView.time_m;
                    THJHSSurfaceView.time_final_s = THJHSSurfaceView.time_s;
                    THJHSSurfaceView.time_final_f = THJHSSurfaceView.time_f;
                    framecount = 0;
                    bulletaddtime = 0;
                    change = false;
                    // The fade fields are reset so the state matches the start of a phase,
                    // although dead stops draw() from showing anything.
                    anim_bulletout_end = false;
                    anim_bullet_alpha = 255;
                    paint_bullet_anim.setAlpha(anim_bullet_alpha);
                    // From here draw() returns at once and hitwith() always reports no hit.
                    dead = true;
                    stage = 16;
                } else {
                    for (int i = 0; i < vcbullet.size(); i++) {
                        marisabullet = vcbullet.elementAt(i);
                        if (marisabullet.out) {
                            vcbullet.removeElementAt(i--);
                        } else {
                            marisabullet.logic();
                        }
                    }
                    // Alpha drops 4 per tick, as in the other fades; here the flag is set before
                    // the clamp, with the same result.
                    anim_bullet_alpha -= 4;
                    paint_bullet_anim.setAlpha(anim_bullet_alpha);
                    if (anim_bullet_alpha <= 0) {
                        anim_bulletout_end = true;
                        anim_bullet_alpha = 0;
                    }
                }
                break;
            // Counts 60 calls from the reset in stage 15 before changing game_state.
            case 16:
                framecount++;
                if (framecount == 60) {
                    stage = 18;
                    // Changes the global game_state to 4 and parks the machine in stage 18.
                    THJHSSurfaceView.game_state = 4;
                }
                break;
            // Stages 17 and 18 do nothing but hold framecount at 0.
            case 17:
                framecount = 0;
                break;
            case 18:
                framecount = 0;
                break;
            default:
                break;
        }
    }
    /**
     * Reports whether the shot's centre lies strictly inside the box from x - 30 to x + 30 and
     * from y - 30 to y + 35; with the enemy at (240, 100) a shot hits when 210 < bx < 270 and 70 <
     * by < 135. It only tests and leaves hp unchanged.
     */
    public boolean hitwith(THJHSYoumuBullet youmubullet)
    {
        if (!dead) {
            // Comparisons are strict, so a shot exactly on an edge, such as bx = x + 30, counts as
            // a miss.
            if ((youmubullet.x < x + 30) && (youmubullet.x > x - 30) &&
                    (youmubullet.y < y + 35) && (youmubullet.y > y - 30)) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }
    /**
     * Draws gears with the caller's paint in the stages that keep them, then all bullets with
     * paint_bullet_anim so a fade changes only the bullets.
     */
    public void draw(Canvas canvas, Paint paint)
    {
        // After stage 15 nothing is drawn at all.
        if (dead) {
            return;
        }
        // Gears are drawn only in these stages, so they disappear at once when a fade stage
        // starts; in stages 13 and 14 the gear lists are already empty.
        if (stage == 4 || stage == 5 || stage == 10 || stage == 11 || stage == 13 || stage == 14 || stage == 17) {
            for (int i = 0; i < vcgear1.size(); i++) {
                vcgear1.elementAt(i).draw(canvas, paint);
            }
            for (int i = 0; i < vcgear2.size(); i++) {
                vcgear2.elementAt(i).draw(canvas, paint);
            }
            for (int i = 0; i < vcgear3.size(); i++) {
                vcgear3.elementAt(i).draw(canvas, paint);
            }
            for (int i = 0; i < vcgear4.size(); i++) {
                vcgear4.elementAt(i).draw(canvas, paint);
            }
        }
        // Once the fade has finished the bullets are hidden at once, one frame before logic()
        // actually clears them.
        if (!anim_bulletout_end) {
            for (int i = 0; i < vcbullet.size(); i++) {
                // Every bullet, including the objects made from gear images 6 to 9 in stage 13, is
                // drawn with the shared fading paint.
                vcbullet.elementAt(i).draw(canvas, paint_bullet_anim);
            }
        }
    }
    /**
     * Returns the angle from the first point to the second in [-pi, pi] as acos(dx / distance),
     * negated when the target has the smaller y. Example: from (100, 100) to (103, 96) the
     * distance is 5, acos(3/5) is about 0.927, and y2 < y1 makes it about -0.927. When both points
     * coincide, 0/0 gives NaN.
     */
    private double gettheta(float x1, float y1, float x2, float y2) {
        float now_x, now_y, roux, theta;
        now_x = x2 - x1;
        now_y = y2 - y1;
        roux = (float) Math.sqrt(Math.pow(now_x, 2) + Math.pow(now_y, 2));
        // acos only yields 0 to pi, so it alone cannot tell a target with larger y from one with
        // smaller y; the sign test below supplies that.
        theta = (float) Math.acos(now_x / roux);
        // Points with the larger y get a positive angle; from (100, 100) to (100, 300) the result
        // is pi/2.
        if (y2 < y1) {
            theta = -theta;
        }
        // The float result is widened to double; its precision is that of the float arithmetic
        // above.
        return theta;
    }
}
