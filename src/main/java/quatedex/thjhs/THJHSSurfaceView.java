/*
 * Runs a boss-fight shooter on one SurfaceView: a loop thread started when the surface appears
 * calls game_logic and then game_draw on every pass, then sleeps to pad each pass toward 16 ms.
 * The public static menu_state picks the screen for both methods and for onTouchEvent, which
 * steers a menu object or the player. boss_type picks which fight objects exist, and game_state
 * walks a fight from play through a loss or a win. Loading decodes bitmaps and music in batches
 * across passes before game_data_init builds the shared objects, and every restart rebuilds them.
 * Attempts, wins, clear flags and best times live in static fields mirrored to SharedPreferences.
 */
package quatedex.thjhs;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.MediaPlayer;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.Vector;

/**
 * Acts as its own surface callback and as the Runnable of its loop thread, so the surface
 * lifecycle and the frame loop share the fields below without locks. Touches arrive on the UI
 * thread through onTouchEvent, while game_logic and game_draw run on the loop thread; both sides
 * read and write the static menu_state and game_state.
 */
public class THJHSSurfaceView extends SurfaceView implements
SurfaceHolder.Callback, Runnable {

    /**
     * Resolved once when the view is constructed; every BitmapFactory.decodeResource call in the
     * loading state reads through it.
     */
    private Resources res = this.getResources();
    /**
     * Obtained in the constructor, where this view registers itself as its callback; game_draw
     * locks and posts each frame's canvas through it.
     */
    private SurfaceHolder surfaceholder;
    /**
     * Loop condition of run(). It is set true just before a new thread starts in surfaceCreated
     * and false in surfaceDestroyed, which then joins, so the loop exits after finishing the pass
     * it is in.
     */
    private boolean threadflag;
    /**
     * Replaced by a fresh Thread each time the surface is created; surfaceDestroyed joins the most
     * recent one.
     */
    private Thread thread;
    /**
     * Used only between lockCanvas and unlockCanvasAndPost inside game_draw. It becomes null
     * whenever lockCanvas returns null, and the finally block there then skips the unlock.
     */
    private Canvas canvas;
    /**
     * The value is in nanoseconds: 1.6E07 is 16 000 000 ns, i.e. 16 ms. run() sleeps only for the
     * part of it that a pass did not use, so a pass taking 5 ms is followed by an 11 ms sleep, and
     * a pass taking 20 ms is followed by no sleep at all.
     */
    private float standardthreadsleep = 1.6E07F;// 帧间隔的标准值

    // 以下是帧数计时器的变量
    private long frame_starttime, frame_endtime, frame_intervaltime; // 帧开始时间，帧结束时间，帧间隔时间
    /**
     * Passes per second over the last block of 60 passes, rounded to two decimals in run() and
     * printed in the fight HUD with the 00.00 pattern, e.g. 59.87.
     */
    private double fps;
    /**
     * fps_starttime is also reset in surfaceCreated, so the first block after the surface comes
     * back is not stretched by the time the loop was stopped.
     */
    private long fps_starttime, fps_endtime, fps_intervaltime; // Fps开始时间，Fps结束时间，Fps间隔时间
    /**
     * A float counter that run() compares to 60 with ==; whole numbers up to 60 are exact in
     * float, so the test hits on the 60th pass and the counter restarts at 0.
     */
    private float fps_framecount; // 统计Fps

    // 以下是图片资源
    private Bitmap img_menu_load, img_menu_main, img_btn_start, img_btn_about,
            img_btn_exit, img_menu_anim, img_menu_op, img_menu_ed, img_menu_stage,
            img_btn_stage, img_btn_oped, img_ed;
    /**
     * Screens of the stage-select menu and the about screen, all decoded on loading pass 20 and
     * null before it; menu_stageselect receives the six numbered variants together with the
     * start-battle button.
     */
    private Bitmap img_menu_about, img_menu_stageselect, img_menu_stageselect1,
            img_menu_stageselect2, img_menu_stageselect3, img_menu_stageselect4,
            img_menu_stageselect5, img_menu_stageselect6, img_btn_startbattle;
    /**
     * Fight backdrop and the lose, win, title and record messages, decoded on pass 20; game_draw
     * puts the messages at x 190 over the half-darkened field once game_state reaches 3 or 5.
     */
    private Bitmap img_background, img_msg_win, img_msg_record, img_msg_title,
            img_msg_lose;
    /**
     * Player sprite, player shot and hit effect, decoded on pass 20 ahead of every boss batch;
     * img_youmubullet is handed to each new THJHSYoumuBullet made in youmubullet().
     */
    private Bitmap img_youmu, img_youmubullet, img_youmuhit;
    /**
     * img_null is decoded on pass 10 and passed as a filler image to many effect objects in slots
     * that hold no picture. The two spell-name bitmaps here are decoded with their own boss batch
     * (passes 30 and 40) and are also drawn directly by game_draw during their spell stage.
     */
    private Bitmap img_null, img_sc_cirno1, img_sc_marisa1;
    /**
     * Spell-name bitmaps for the sixth fight (pass 70) and the fifth fight (pass 60); the Sanae,
     * Ran and right-side names are drawn so that they end at x 510, the Reimu and Remilia names at
     * x 10.
     */
    private Bitmap img_sc_sanae1, img_sc_sanae2, img_sc_sanae3, img_sc_ran1,
            img_sc_ran2, img_sc_ran3;
    /**
     * Images of the first fight, decoded on pass 30 and passed to THJHSCirnoLogic and
     * THJHSBossDraw only when boss_type is 1.
     */
    private Bitmap img_cirno, img_cirnopic, img_cirnobullet1, img_cirnobullet2,
            img_cirnobullet3;
    /**
     * Images of the second fight, decoded on pass 30; the two name bitmaps are drawn by game_draw
     * in stages 5 and 11 of that fight.
     */
    private Bitmap img_shiki, img_sc_shiki1, img_sc_shiki2, img_shikipic,
            img_shikibullet1, img_shikibullet2, img_shikibullet3, img_shikibullet4;
    /**
     * Images of the third fight, decoded on pass 40; the bullet and gear images below all go to
     * THJHSMarisaLogic in the interleaved order its constructor call lists.
     */
    private Bitmap img_marisa, img_sc_marisa2, img_sc_marisa3, img_marisapic,
            img_marisabullet1, img_marisabullet2, img_marisabullet3,
            img_marisabullet4;
    /**
     * Gear images 1 to 9 all go to THJHSMarisaLogic; gears 1 to 4 sit between bullets 4 and 5 in
     * its argument list and gears 5 to 9 come at the end.
     */
    private Bitmap img_marisabullet5, img_marisabullet6, img_marisabullet7,
            img_marisabullet8, img_marisagear1;
    private Bitmap img_marisagear2, img_marisagear3, img_marisagear4,
            img_marisagear5, img_marisagear6;
    /**
     * Fourth fight: img_remilia and the two Flandre sprites (left and right) go into one
     * THJHSBossDraw; all are decoded on pass 50.
     */
    private Bitmap img_marisagear7, img_marisagear8, img_marisagear9, img_remilia,
            img_remiliapic;
    /**
     * Portraits and spell names of the paired fourth fight; the Remilia names are drawn at the
     * left edge (x 10) and the Flandre name ends at x 510.
     */
    private Bitmap img_flandrel, img_flandrer, img_flandrepic, img_sc_remilia1,
            img_sc_remilia2, img_sc_flandre1;
    /**
     * Scarlet bullets 1, 3 and 5 go to THJHSRemiliaLogic and 6, 7 and 8 to THJHSFlandreLogic; 5
     * and 6 are reused by the sixth fight's logic objects, so that fight also needs pass 50 to
     * have run.
     */
    private Bitmap img_scarletbullet1, img_scarletbullet3, img_scarletbullet5,
            img_scarletbullet6, img_scarletbullet7;
    /**
     * Numbers 9 and 10 are given to no logic object; game_draw paints them from the origin as
     * overlays during parts of the fourth fight.
     */
    private Bitmap img_scarletbullet8, img_scarletbullet9, img_scarletbullet10;
    /**
     * Fifth fight: sprite, portrait and the first bullets, decoded on pass 60 together with the
     * rest of its bullets and its six gear images.
     */
    private Bitmap img_ran, img_ranpic, img_ranbullet1, img_ranbullet2,
            img_ranbullet3, img_ranbullet4;
    private Bitmap img_ranbullet5, img_ranbullet6, img_ranbullet7, img_ranbullet8,
            img_ranbullet9;
    /**
     * All twelve Ran bullets and six gears go to THJHSRanLogic in a single constructor call in
     * game_data_init.
     */
    private Bitmap img_ranbullet10, img_ranbullet11, img_ranbullet12, img_rangear1,
            img_rangear2, img_rangear3;
    /**
     * Sixth fight sprites and names, decoded on pass 70; the Reimu names are drawn at x 10 and the
     * Sanae names end at x 510.
     */
    private Bitmap img_rangear4, img_rangear5, img_rangear6, img_reimu, img_reimupic,
            img_sc_reimu1, img_sc_reimu2;
    /**
     * Witch bullets are numbered 3 to 12 only: 3, 4 and 7 to 12 go to THJHSReimuLogic, while 5 and
     * 6 go to THJHSSanaeLogic, which also takes img_scarletbullet6 and img_null.
     */
    private Bitmap img_sc_reimu3, img_witchbullet_7, img_witchbullet_8,
            img_witchbullet_12, img_witchbullet_11, img_witchbullet_10;
    private Bitmap img_witchbullet_9, img_witchbullet_3, img_witchbullet_4,
            img_witchbullet_5, img_witchbullet_6, img_sanae, img_sanaepic;
    /**
     * Effect images decoded on pass 80, the last bitmap batch: five circle frames for se_sccircle,
     * and the explosion frames plus the ring for se_explosion.
     */
    private Bitmap img_sccircle, img_sccircle2, img_sccircle3, img_sccircle4,
            img_sccircle5, img_explosion;
    /**
     * img_scattackup and img_scattackdown go into slots 1-2 of se_scattack but slots 3-4 of
     * se_scattack2, with img_null filling the other two slots.
     */
    private Bitmap img_explosion_2, img_explosion_3, img_explosion_4, img_explosion_5,
            img_ring, img_scattackup, img_scattackdown;

    /**
     * All of these are built by game_data_init except menu_load, which the loading state builds on
     * its very first pass so the loading screen can be drawn before anything else exists;
     * menu_game supplies the backdrop drawn over each fight frame.
     */
    private THJHSMenu menu_load, menu_main, menu_op, menu_ed, menu_game, menu_stage,
            menu_stageselect, menu_about;
    /**
     * Player object. Its position and mode flags are static on THJHSYoumu (x, y, fire, black,
     * god), and game_draw and the collision code read them through the class rather than this
     * instance.
     */
    private THJHSYoumu youmu;
    /**
     * Only the logic object that matches boss_type is built by game_data_init; the others keep
     * what an earlier round left or stay null, and each branch of game_logic and game_draw touches
     * only its own.
     */
    private THJHSCirnoLogic cirno;
    private THJHSShikiLogic shiki;
    private THJHSMarisaLogic marisa;
    private THJHSRemiliaLogic remilia;
    private THJHSFlandreLogic flandre;
    private THJHSRanLogic ran;
    private THJHSSanaeLogic sanae;
    private THJHSReimuLogic reimu;
    /**
     * Sprite drawers, one per fight; the last constructor argument equals the boss_type whose
     * branch builds it.
     */
    private THJHSBossDraw cirno_draw, scarlet_draw, shiki_draw, marisa_draw,
            ran_draw, witch_draw;
    /**
     * Effect objects. se_hp and se_hp2 are recreated from the stage switches in game_logic so
     * their animation restarts for each spell; se_sccircle, se_ready, se_explosion and se_youmuhit
     * run on every fight pass.
     */
    private THJHSSE se_hp, se_hp2, se_explosion, se_youmuhit, se_sccircle,
            se_ready;
    /**
     * Portrait effects, one per character; several are recreated at the start of a later spell so
     * the portrait plays again.
     */
    private THJHSSE se_cirnopic, se_shikipic, se_marisapic, se_remiliapic,
            se_flandrepic;
    private THJHSSE se_ranpic, se_sanaepic, se_reimupic;
    /**
     * Spell-name effects; each runs only while its boss is in the announce stage that comes before
     * the matching spell stage.
     */
    private THJHSSE se_cirno_sc1name, se_shiki_sc1name, se_marisa_sc1name,
            se_remilia_sc1name, se_remilia_sc2name, se_flandre_sc1name;
    private THJHSSE se_shiki_sc2name, se_marisa_sc2name, se_marisa_sc3name,
            se_ran_sc1name, se_ran_sc2name;
    private THJHSSE se_ran_sc3name, se_sanae_sc1name, se_sanae_sc2name,
            se_sanae_sc3name;
    private THJHSSE se_reimu_sc1name, se_reimu_sc2name, se_reimu_sc3name;
    /**
     * Two spell banners that hold the same up and down images in swapped slots; the sixth fight
     * runs se_scattack for Reimu and se_scattack2 for Sanae, while every other fight uses only
     * se_scattack.
     */
    private THJHSSE se_scattack, se_scattack2;
    /**
     * Player shots. youmubullet() appends two per firing pass and drops those marked out; the hit
     * loops in game_logic only mark them, so a shot that hits is still drawn once more before the
     * next pass removes it.
     */
    private Vector<THJHSYoumuBullet> vcyoumubullet = new Vector<THJHSYoumuBullet>();
    /**
     * Pass counter for firing, advanced only while THJHSYoumu.fire is true and wrapped back to 1
     * after 60000; round setup does not reset it.
     */
    private int bullet_youmu_addtime;

    /**
     * paint_gray draws the state-99 text; paint (white) and paint_black draw lines, masks and
     * bitmaps; paint_blue draws the hitbox ring and spell bars; paint_50p is half-transparent
     * black; paint_gameg and paint_gameb draw the HUD text.
     */
    private Paint paint_gray, paint, paint_black, paint_blue, paint_50p, paint_gameg,
            paint_gameb;

    // 这是游戏记录变量
    public static int menu_state = 0; // 0-启动 1-加载完成 2-主界面 3-章节选择
    // 4-关卡选择 5-关卡设定 6-关卡代码 7-关于界面 90-OP 91-ED 99--
    // --错误界面
    public static int boss_type = 0; // 1-Cirno 2-Shiki 3-Marisa 4-Scarlet 5-Ran
    // 6-Witch
    public static int game_state = 1; // 1-游戏中 2-即将失败 3-失败 4-即将胜利 5-胜利

    /**
     * Per-fight clear flags, loaded from the keys clearop and clear1 to clear6; a win that beats
     * that fight's frame threshold sets one true, and nothing in this class sets one back to
     * false.
     */
    public static boolean data_clearop, data_clear1, data_clear2, data_clear3,
            data_clear4, data_clear5, data_clear6;

    /**
     * Per-round flags for the win overlay: round setup (state 5) resets them for all six fights,
     * and a win then sets record for a new best time and clear for a time under the threshold.
     * game_draw ORs all six pairs, which is why state 5 clears every pair and not just the current
     * fight's.
     */
    public boolean data_cirno_record, data_cirno_clear;
    /**
     * Attempts, wins and best time as minutes, seconds and frames. 99:59:59 acts as the no-record
     * value: in frames it is 99*3600 + 59*60 + 59 = 359999, so any first win below that becomes
     * the record. Attempts are counted on both losses and wins.
     */
    public static int data_cirno_try = 0, data_cirno_win = 0, data_cirno_m = 99,
            data_cirno_s = 59, data_cirno_f = 59;
    public boolean data_shiki_record, data_shiki_clear;
    /**
     * Same layout for the second fight, stored under the shiki_* keys.
     */
    public static int data_shiki_try = 0, data_shiki_win = 0, data_shiki_m = 99,
            data_shiki_s = 59, data_shiki_f = 59;
    public boolean data_marisa_record, data_marisa_clear;
    /**
     * Same layout for the third fight, under marisa_*.
     */
    public static int data_marisa_try = 0, data_marisa_win = 0, data_marisa_m = 99,
            data_marisa_s = 59, data_marisa_f = 59;
    public boolean data_scarlet_record, data_scarlet_clear;
    /**
     * The paired fourth fight keeps a single set of counts and one best time under scarlet_*.
     */
    public static int data_scarlet_try = 0, data_scarlet_win = 0, data_scarlet_m = 99,
            data_scarlet_s = 59, data_scarlet_f = 59;
    public boolean data_ran_record, data_ran_clear;
    /**
     * Fifth fight, stored under ran_*.
     */
    public static int data_ran_try = 0, data_ran_win = 0, data_ran_m = 99,
            data_ran_s = 59, data_ran_f = 59;
    public boolean data_witch_record, data_witch_clear;
    /**
     * The paired sixth fight, stored under witch_*.
     */
    public static int data_witch_try = 0, data_witch_win = 0, data_witch_m = 99,
            data_witch_s = 59, data_witch_f = 59;
    /**
     * Running fight clock, where time_f counts frames 0-59 and time_s seconds 0-59, plus the final
     * time compared against the record on a win. This class zeroes the time_final fields at each
     * round start and otherwise only reads them.
     */
    public static int time_m, time_s, time_f, time_final_m, time_final_s, time_final_f;

    /**
     * Opened in the constructor on the preferences file named data; each edit() in game_logic
     * writes one key and commits it at once.
     */
    public SharedPreferences sp;
    // 以下是音频资源
    public static MediaPlayer bgm_menu, bgm_s1, bgm_s2, bgm_s3;
    /**
     * The stage tracks are created on loading passes 90 and 100, set to loop and then stopped, so
     * state 5 has to call prepare() on the matching one before it can play; bgm_ed is created and
     * looped but not stopped.
     */
    public static MediaPlayer bgm_ed, bgm_s4, bgm_s5, bgm_s6;

    /**
     * Sets up the surface callback, keeps the screen on while the view is shown, loads saved
     * progress and builds the paints. No bitmaps or game objects exist until the loop thread runs
     * the loading states.
     */
    public THJHSSurfaceView(Context context) {
        super(context);
        surfaceholder = getHolder();
        // Registering this view is what makes surfaceCreated start the loop thread; without it
        // run() would never be called.
        surfaceholder.addCallback(this);
        // Focusable so the view can take input focus; touches reach onTouchEvent below.
        setFocusable(true);
        // Keeps the display from sleeping while this view is attached, since a fight gets no input
        // during long stretches of dodging only through touch moves.
        setKeepScreenOn(true);
        // The "data" file holds the clear flags, counts and best times, and game_loaddata reads
        // it, so it must run after sp is set.
        sp = context.getSharedPreferences("data", Context.MODE_PRIVATE);
        game_loaddata();
        paint_gray = new Paint();
        paint_gray.setColor(Color.LTGRAY);
        paint_gray.setTextSize(28);
        paint_gray.setAntiAlias(true);
        paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(4);
        paint_black = new Paint();
        paint_black.setColor(Color.BLACK);
        paint_black.setAntiAlias(true);
        paint_black.setStrokeWidth(4);
        paint_blue = new Paint();
        paint_blue.setColor(Color.rgb(50, 120, 200));
        paint_blue.setTextSize(26);
        paint_blue.setAntiAlias(true);
        paint_blue.setStrokeWidth(4);
        paint_50p = new Paint();
        paint_50p.setAntiAlias(true);
        // Paint starts out opaque black, so alpha 128 gives half-transparent black: drawRect with
        // it darkens the field by half, and drawBitmap with it shows a spell name at half opacity.
        paint_50p.setAlpha(128);
        paint_gameg = new Paint();
        paint_gameg.setColor(Color.LTGRAY);
        paint_gameg.setTextSize(20);
        paint_gameg.setAntiAlias(true);
        paint_gameb = new Paint();
        paint_gameb.setColor(Color.rgb(51, 153, 255));
        paint_gameb.setTextSize(20);
        paint_gameb.setAntiAlias(true);
    }

    /**
     * Size and format changes are ignored; every drawing position in game_draw is a fixed
     * coordinate, so nothing here depends on width or height.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Each new surface gets a fresh thread; resetting fps_starttime here keeps the first
        // 60-pass fps block from counting the time the surface was gone.
        fps_starttime = System.nanoTime();
        threadflag = true;
        thread = new Thread(this);
        thread.start();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // This asks the loop to stop, then waits for the pass in progress to end, so that a new
        // surface never starts a second loop beside it.
        threadflag = false;
        try {
            // join waits until run() notices threadflag is false after its current pass; an
            // interrupt skips the wait silently.
            thread.join();
        } catch (InterruptedException e) {
        }
    }

    /**
     * Reads saved progress into the static fields. Booleans default to false when their key is
     * absent; for integers -1 marks a missing key, and only a stored value replaces the field, so
     * an unsaved best time keeps 99/59/59 and an unsaved count keeps 0.
     */
    private void game_loaddata() {
        data_clearop = sp.getBoolean("clearop", false);
        data_clear1 = sp.getBoolean("clear1", false);
        data_clear2 = sp.getBoolean("clear2", false);
        data_clear3 = sp.getBoolean("clear3", false);
        data_clear4 = sp.getBoolean("clear4", false);
        data_clear5 = sp.getBoolean("clear5", false);
        data_clear6 = sp.getBoolean("clear6", false);

        // Example: a first run with no saved data returns -1 for all five cirno keys, so
        // data_cirno_m stays 99 and the HUD shows 99:59:59 as the best time.
        int temp_cirno_try = sp.getInt("cirno_try", -1);
        int temp_cirno_win = sp.getInt("cirno_win", -1);
        int temp_cirno_m = sp.getInt("cirno_m", -1);
        int temp_cirno_s = sp.getInt("cirno_s", -1);
        int temp_cirno_f = sp.getInt("cirno_f", -1);
        if (temp_cirno_try != -1)
            data_cirno_try = temp_cirno_try;
        if (temp_cirno_win != -1)
            data_cirno_win = temp_cirno_win;
        if (temp_cirno_m != -1)
            data_cirno_m = temp_cirno_m;
        if (temp_cirno_s != -1)
            data_cirno_s = temp_cirno_s;
        if (temp_cirno_f != -1)
            data_cirno_f = temp_cirno_f;

        // The same pattern repeats for each fight; the six blocks differ only in key prefix and
        // target fields.
        int temp_shiki_try = sp.getInt("shiki_try", -1);
        int temp_shiki_win = sp.getInt("shiki_win", -1);
        int temp_shiki_m = sp.getInt("shiki_m", -1);
        int temp_shiki_s = sp.getInt("shiki_s", -1);
        int temp_shiki_f = sp.getInt("shiki_f", -1);
        if (temp_shiki_try != -1)
            data_shiki_try = temp_shiki_try;
        if (temp_shiki_win != -1)
            data_shiki_win = temp_shiki_win;
        if (temp_shiki_m != -1)
            data_shiki_m = temp_shiki_m;
        if (temp_shiki_s != -1)
            data_shiki_s = temp_shiki_s;
        if (temp_shiki_f != -1)
            data_shiki_f = temp_shiki_f;

        int temp_marisa_try = sp.getInt("marisa_try", -1);
        int temp_marisa_win = sp.getInt("marisa_win", -1);
        int temp_marisa_m = sp.getInt("marisa_m", -1);
        int temp_marisa_s = sp.getInt("marisa_s", -1);
        int temp_marisa_f = sp.getInt("marisa_f", -1);
        if (temp_marisa_try != -1)
            data_marisa_try = temp_marisa_try;
        if (temp_marisa_win != -1)
            data_marisa_win = temp_marisa_win;
        if (temp_marisa_m != -1)
            data_marisa_m = temp_marisa_m;
        if (temp_marisa_s != -1)
            data_marisa_s = temp_marisa_s;
        if (temp_marisa_f != -1)
            data_marisa_f = temp_marisa_f;

        int temp_scarlet_try = sp.getInt("scarlet_try", -1);
        int temp_scarlet_win = sp.getInt("scarlet_win", -1);
        int temp_scarlet_m = sp.getInt("scarlet_m", -1);
        int temp_scarlet_s = sp.getInt("scarlet_s", -1);
        int temp_scarlet_f = sp.getInt("scarlet_f", -1);
        if (temp_scarlet_try != -1)
            data_scarlet_try = temp_scarlet_try;
        if (temp_scarlet_win != -1)
            data_scarlet_win = temp_scarlet_win;
        if (temp_scarlet_m != -1)
            data_scarlet_m = temp_scarlet_m;
        if (temp_scarlet_s != -1)
            data_scarlet_s = temp_scarlet_s;
        if (temp_scarlet_f != -1)
            data_scarlet_f = temp_scarlet_f;

        int temp_ran_try = sp.getInt("ran_try", -1);
        int temp_ran_win = sp.getInt("ran_win", -1);
        int temp_ran_m = sp.getInt("ran_m", -1);
        int temp_ran_s = sp.getInt("ran_s", -1);
        int temp_ran_f = sp.getInt("ran_f", -1);
        if (temp_ran_try != -1)
            data_ran_try = temp_ran_try;
        if (temp_ran_win != -1)
            data_ran_win = temp_ran_win;
        if (temp_ran_m != -1)
            data_ran_m = temp_ran_m;
        if (temp_ran_s != -1)
            data_ran_s = temp_ran_s;
        if (temp_ran_f != -1)
            data_ran_f = temp_ran_f;

        int temp_witch_try = sp.getInt("witch_try", -1);
        int temp_witch_win = sp.getInt("witch_win", -1);
        int temp_witch_m = sp.getInt("witch_m", -1);
        int temp_witch_s = sp.getInt("witch_s", -1);
        int temp_witch_f = sp.getInt("witch_f", -1);
        if (temp_witch_try != -1)
            data_witch_try = temp_witch_try;
        if (temp_witch_win != -1)
            data_witch_win = temp_witch_win;
        if (temp_witch_m != -1)
            data_witch_m = temp_witch_m;
        if (temp_witch_s != -1)
            data_witch_s = temp_witch_s;
        if (temp_witch_f != -1)
            data_witch_f = temp_witch_f;
    }

    /**
     * Builds the effect and menu objects plus the objects of the current boss_type from the bitmap
     * fields as they are when called. It runs once at the end of loading and again at every round
     * start (state 5), so each restart gets fresh objects. A boss_type outside 1-6 builds no boss
     * objects, and the fight branches of game_logic and game_draw then do nothing.
     */
    private void game_data_init() {
        // The two hp effects differ only in their coordinate pairs: se_hp uses the first pair (10,
        // 10) and se_hp2 the second (504, 10), the same start points as the hp lines that
        // game_draw draws from x 10 rightward and from x 504 leftward.
        se_hp = new THJHSSE(null, null, null, null, null, null, 10, 10, 0, 0, 7);
        se_hp2 = new THJHSSE(null, null, null, null, null, null, 0, 0, 504, 10, 7);
        // A fresh player object is built every time this method runs, i.e. once per round.
        youmu = new THJHSYoumu(img_youmu, 320, 390);
        se_youmuhit = new THJHSSE(img_youmuhit, null, null, null, null, null, 0, 0,
                0, 0, 1);
        se_sccircle = new THJHSSE(img_sccircle, img_sccircle2, img_sccircle3,
                img_sccircle4, img_sccircle5, null, 0, 0, 0, 0, 2);
        se_ready = new THJHSSE(null, null, null, null, null, null, 0, 0, 0, 0, 3);
        se_explosion = new THJHSSE(img_explosion, img_explosion_2, img_explosion_3,
                img_explosion_4, img_explosion_5, img_ring, 0, 0, 0, 0, 4);
        se_scattack = new THJHSSE(img_scattackup, img_scattackdown, img_null,
                img_null, null, null, 0, 0, 0, 0, 6);
        se_scattack2 = new THJHSSE(img_null, img_null, img_scattackup,
                img_scattackdown, null, null, 0, 0, 0, 0, 6);
        // Menus are rebuilt here as well, so any state they hold restarts with each round.
        menu_main = new THJHSMenu(img_menu_main, img_btn_start, img_btn_about,
                img_btn_exit, null, null, null, null);
        menu_stage = new THJHSMenu(img_menu_stage, img_btn_stage, img_btn_oped, null,
                null, null, null, null);
        menu_op = new THJHSMenu(img_menu_op, null, null, null, null, null, null, null);
        menu_ed = new THJHSMenu(img_menu_ed, img_ed, null, null, null, null, null,
                null);
        menu_stageselect = new THJHSMenu(img_menu_stageselect, img_btn_startbattle,
                img_menu_stageselect1, img_menu_stageselect2, img_menu_stageselect3,
                img_menu_stageselect4, img_menu_stageselect5, img_menu_stageselect6);
        menu_game = new THJHSMenu(img_background, null, null, null, null, null, null,
                null);
        menu_about = new THJHSMenu(img_menu_about, null, null, null, null, null, null,
                null);
        // Only one branch runs; objects of the other fights are neither built nor cleared.
        if (boss_type == 1) {
            se_cirnopic = new THJHSSE(img_cirnopic, img_null, null, null, null, null,
                    0, 0, 0, 0, 5);
            // Spell names of right-side characters put the bitmap in slot 1 with the pair 210,
            // 300; the left-side ones (Remilia, Reimu) use slot 2 with 10, 300, matching where
            // game_draw places each name during the spell.
            se_cirno_sc1name = new THJHSSE(img_sc_cirno1, null, null, null, null,
                    null, 210, 300, 0, 0, 8);
            cirno = new THJHSCirnoLogic(img_cirnobullet1, img_cirnobullet2,
                    img_cirnobullet3, 260, 100);
            cirno_draw = new THJHSBossDraw(img_cirno, null, null, 1);
        } else if (boss_type == 2) {
            se_shikipic = new THJHSSE(img_shikipic, img_null, null, null, null, null,
                    0, 0, 0, 0, 5);
            se_shiki_sc1name = new THJHSSE(img_sc_shiki1, null, null, null, null,
                    null, 210, 300, 0, 0, 8);
            se_shiki_sc2name = new THJHSSE(img_sc_shiki2, null, null, null, null,
                    null, 210, 300, 0, 0, 8);
            shiki = new THJHSShikiLogic(img_shikibullet1, img_shikibullet2,
                    img_shikibullet3, img_shikibullet4, 260, 100);
            shiki_draw = new THJHSBossDraw(img_shiki, null, null, 2);
        } else if (boss_type == 3) {
            se_marisapic = new THJHSSE(img_marisapic, img_null, null, null, null,
                    null, 0, 0, 0, 0, 5);
            se_marisa_sc1name = new THJHSSE(img_sc_marisa1, null, null, null, null,
                    null, 210, 300, 0, 0, 8);
            se_marisa_sc2name = new THJHSSE(img_sc_marisa2, null, null, null, null,
                    null, 210, 300, 0, 0, 8);
            se_marisa_sc3name = new THJHSSE(img_sc_marisa3, null, null, null, null,
                    null, 210, 300, 0, 0, 8);
            marisa = new THJHSMarisaLogic(img_marisabullet1, img_marisabullet2,
                    img_marisabullet3, img_marisabullet4, img_marisagear1,
                    img_marisagear2, img_marisagear3, img_marisagear4,
                    img_marisabullet5, img_marisabullet6, img_marisabullet7,
                    img_marisabullet8, img_marisagear5, img_marisagear6,
                    img_marisagear7, img_marisagear8, img_marisagear9, 260, 100);
            marisa_draw = new THJHSBossDraw(img_marisa, null, null, 3);
        } else if (boss_type == 4) {
            // For the left-side characters the portrait goes into slot 2 with img_null in slot 1,
            // the reverse of the other portraits.
            se_remiliapic = new THJHSSE(img_null, img_remiliapic, null, null, null,
                    null, 0, 0, 0, 0, 5);
            se_flandrepic = new THJHSSE(img_flandrepic, img_null, null, null, null,
                    null, 0, 0, 0, 0, 5);
            se_remilia_sc1name = new THJHSSE(null, img_sc_remilia1, null, null, null,
                    null, 0, 0, 10, 300, 8);
            se_remilia_sc2name = new THJHSSE(null, img_sc_remilia2, null, null, null,
                    null, 0, 0, 10, 300, 8);
            se_flandre_sc1name = new THJHSSE(img_sc_flandre1, null, null, null, null,
                    null, 210, 300, 0, 0, 8);
            remilia = new THJHSRemiliaLogic(img_scarletbullet1, img_scarletbullet3,
                    img_scarletbullet5, 260, 100);
            flandre = new THJHSFlandreLogic(img_scarletbullet6, img_scarletbullet7,
                    img_scarletbullet8, 260, 180);
            // One drawer holds both boss sprites of the paired fight: Remilia plus Flandre's left
            // and right images.
            scarlet_draw = new THJHSBossDraw(img_remilia, img_flandrel, img_flandrer, 4);
        } else if (boss_type == 5) {
            se_ranpic = new THJHSSE(img_ranpic, img_null, null, null, null, null, 0,
                    0, 0, 0, 5);
            se_ran_sc1name = new THJHSSE(img_sc_ran1, null, null, null, null, null,
                    210, 300, 0, 0, 8);
            se_ran_sc2name = new THJHSSE(img_sc_ran2, null, null, null, null, null,
                    210, 300, 0, 0, 8);
            se_ran_sc3name = new THJHSSE(img_sc_ran3, null, null, null, null, null,
                    210, 300, 0, 0, 8);
            ran = new THJHSRanLogic(img_ranbullet1, img_ranbullet2, img_ranbullet3,
                    img_ranbullet4, img_ranbullet5, img_ranbullet6, img_ranbullet7,
                    img_ranbullet8, img_ranbullet9, img_ranbullet10, img_ranbullet11,
                    img_ranbullet12, img_rangear1, img_rangear2, img_rangear3,
                    img_rangear4, img_rangear5, img_rangear6, 260, 100);
            ran_draw = new THJHSBossDraw(img_ran, null, null, 5);
        } else if (boss_type == 6) {
            se_reimupic = new THJHSSE(img_null, img_reimupic, null, null, null, null,
                    0, 0, 0, 0, 5);
            se_sanaepic = new THJHSSE(img_sanaepic, img_null, null, null, null, null,
                    0, 0, 0, 0, 5);
            se_reimu_sc1name = new THJHSSE(null, img_sc_reimu1, null, null, null,
                    null, 0, 0, 10, 300, 8);
            se_reimu_sc2name = new THJHSSE(null, img_sc_reimu2, null, null, null,
                    null, 0, 0, 10, 300, 8);
            se_reimu_sc3name = new THJHSSE(null, img_sc_reimu3, null, null, null,
                    null, 0, 0, 10, 300, 8);
            se_sanae_sc1name = new THJHSSE(img_sc_sanae1, null, null, null, null,
                    null, 210, 300, 0, 0, 8);
            se_sanae_sc2name = new THJHSSE(img_sc_sanae2, null, null, null, null,
                    null, 210, 300, 0, 0, 8);
            se_sanae_sc3name = new THJHSSE(img_sc_sanae3, null, null, null, null,
                    null, 210, 300, 0, 0, 8);
            // Reimu's logic reuses img_scarletbullet5 and Sanae's reuses img_scarletbullet6 from
            // the fourth fight's batch, so pass 50 must have run before this branch can hand them
            // over.
            reimu = new THJHSReimuLogic(img_scarletbullet5, img_witchbullet_3,
                    img_witchbullet_4, img_witchbullet_7, img_witchbullet_8,
                    img_witchbullet_9, img_witchbullet_10, img_witchbullet_11,
                    img_witchbullet_12, 130, 130);
            sanae = new THJHSSanaeLogic(img_scarletbullet6, img_witchbullet_5, img_null,
                    img_witchbullet_6, 390, 130);
            witch_draw = new THJHSBossDraw(img_reimu, img_sanae, null, 6);
        }
    }

    /**
     * Advances one pass of whatever menu_state selects. Only the loading states, round setup (5),
     * the fight (6) and the OP and ED screens do work here; states 2, 3, 4, 7 and 99 have no logic
     * and change only through touches or through assignments to the public static field.
     */
    private void game_logic() {
        switch (menu_state) {
            case 0:
                // State 0 lasts one pass: it decodes only what the loading screen needs and builds
                // menu_load before switching to 1, so the game_draw call of the same pass already
                // has a menu to show.
                img_menu_load = BitmapFactory.decodeResource(res,
                        R.drawable.menu_background_1);
                img_menu_anim = BitmapFactory.decodeResource(res, R.drawable.menu_load);
                menu_load = new THJHSMenu(img_menu_load, img_menu_anim, null, null, null,
                        null, null, null);
                menu_state = 1;
                break;
            case 1:
                // 资源分批在不同帧加载
                frame++;
                // frame counts loading passes from 0. Batches land on multiples of 10, so about
                // ten redraws of the loading screen separate two decodes; after 110 it keeps
                // counting with no further effect.
                if (frame == 10)
                {
                    // img_null and the front-end menus come first, so the main, stage, OP and ED
                    // screens have their images before any fight data is decoded.
                    img_null = BitmapFactory.decodeResource(res, R.drawable.menu_null);
                    img_menu_main = BitmapFactory.decodeResource(res,
                            R.drawable.menu_background_2);
                    img_btn_start = BitmapFactory
                            .decodeResource(res, R.drawable.btn_start);
                    img_btn_about = BitmapFactory
                            .decodeResource(res, R.drawable.btn_about);
                    img_btn_exit = BitmapFactory.decodeResource(res, R.drawable.btn_exit);
                    img_menu_stage = BitmapFactory.decodeResource(res,
                            R.drawable.menu_background_3);
                    img_btn_stage = BitmapFactory
                            .decodeResource(res, R.drawable.btn_stage);
                    img_btn_oped = BitmapFactory.decodeResource(res, R.drawable.btn_oped);
                    img_menu_op = BitmapFactory.decodeResource(res, R.drawable.menu_op);
                    img_menu_ed = BitmapFactory.decodeResource(res, R.drawable.menu_ed);
                    img_ed = BitmapFactory.decodeResource(res, R.drawable.ed);
                } else if (frame == 20)
                {
                    img_menu_stageselect = BitmapFactory.decodeResource(res,
                            R.drawable.menu_background_4);
                    img_menu_stageselect1 = BitmapFactory.decodeResource(res,
                            R.drawable.menu_background_4_1);
                    img_menu_stageselect2 = BitmapFactory.decodeResource(res,
                            R.drawable.menu_background_4_2);
                    img_menu_stageselect3 = BitmapFactory.decodeResource(res,
                            R.drawable.menu_background_4_3);
                    img_menu_stageselect4 = BitmapFactory.decodeResource(res,
                            R.drawable.menu_background_4_4);
                    img_menu_stageselect5 = BitmapFactory.decodeResource(res,
                            R.drawable.menu_background_4_5);
                    img_menu_stageselect6 = BitmapFactory.decodeResource(res,
                            R.drawable.menu_background_4_6);
                    img_btn_startbattle = BitmapFactory.decodeResource(res,
                            R.drawable.btn_startbattle);
                    img_menu_about = BitmapFactory.decodeResource(res,
                            R.drawable.menu_background_6);
                    img_background = BitmapFactory.decodeResource(res,
                            R.drawable.background);
                    img_msg_win = BitmapFactory.decodeResource(res,
                            R.drawable.menu_msg_win);
                    img_msg_record = BitmapFactory.decodeResource(res,
                            R.drawable.menu_msg_record);
                    img_msg_title = BitmapFactory.decodeResource(res,
                            R.drawable.menu_msg_title);
                    img_msg_lose = BitmapFactory.decodeResource(res,
                            R.drawable.menu_msg_lose);
                    img_youmu = BitmapFactory.decodeResource(res, R.drawable.youmu);
                    img_youmubullet = BitmapFactory.decodeResource(res,
                            R.drawable.youmubullet);
                    img_youmuhit = BitmapFactory.decodeResource(res, R.drawable.hit);
                } else if (frame == 30)
                {
                    img_cirnopic = BitmapFactory.decodeResource(res, R.drawable.cirnopic);
                    img_cirno = BitmapFactory.decodeResource(res, R.drawable.cirno);
                    img_sc_cirno1 = BitmapFactory.decodeResource(res, R.drawable.cirno_sc1);
                    img_cirnobullet1 = BitmapFactory.decodeResource(res,
                            R.drawable.cirnobullet_1);
                    img_cirnobullet2 = BitmapFactory.decodeResource(res,
                            R.drawable.cirnobullet_2);
                    img_cirnobullet3 = BitmapFactory.decodeResource(res,
                            R.drawable.cirnobullet_3);
                    img_shikipic = BitmapFactory.decodeResource(res, R.drawable.shikipic);
                    img_shiki = BitmapFactory.decodeResource(res, R.drawable.shiki);
                    img_sc_shiki1 = BitmapFactory.decodeResource(res, R.drawable.shiki_sc1);
                    img_sc_shiki2 = BitmapFactory.decodeResource(res, R.drawable.shiki_sc2);
                    img_shikibullet1 = BitmapFactory.decodeResource(res,
                            R.drawable.shikibullet_1);
                    img_shikibullet2 = BitmapFactory.decodeResource(res,
                            R.drawable.shikibullet_2);
                    img_shikibullet3 = BitmapFactory.decodeResource(res,
                            R.drawable.shikibullet_3);
                    img_shikibullet4 = BitmapFactory.decodeResource(res,
                            R.drawable.shikibullet_4);
                } else if (frame == 40)
                {
                    img_marisapic = BitmapFactory
                            .decodeResource(res, R.drawable.marisapic);
                    img_marisa = BitmapFactory.decodeResource(res, R.drawable.marisa);
                    img_sc_marisa1 = BitmapFactory.decodeResource(res,
                            R.drawable.marisa_sc1);
                    img_sc_marisa2 = BitmapFactory.decodeResource(res,
                            R.drawable.marisa_sc2);
                    img_sc_marisa3 = BitmapFactory.decodeResource(res,
                            R.drawable.marisa_sc3);
                    img_marisabullet1 = BitmapFactory.decodeResource(res,
                            R.drawable.marisabullet_1);
                    img_marisabullet2 = BitmapFactory.decodeResource(res,
                            R.drawable.marisabullet_2);
                    img_marisabullet3 = BitmapFactory.decodeResource(res,
                            R.drawable.marisabullet_3);
                    img_marisabullet4 = BitmapFactory.decodeResource(res,
                            R.drawable.marisabullet_4);
                    img_marisagear1 = BitmapFactory.decodeResource(res,
                            R.drawable.marisagear_1);
                    img_marisagear2 = BitmapFactory.decodeResource(res,
                            R.drawable.marisagear_2);
                    img_marisagear3 = BitmapFactory.decodeResource(res,
                            R.drawable.marisagear_3);
                    img_marisagear4 = BitmapFactory.decodeResource(res,
                            R.drawable.marisagear_4);
                    img_marisabullet5 = BitmapFactory.decodeResource(res,
                            R.drawable.marisabullet_5);
                    img_marisabullet6 = BitmapFactory.decodeResource(res,
                            R.drawable.marisabullet_6);
                    img_marisabullet7 = BitmapFactory.decodeResource(res,
                            R.drawable.marisabullet_7);
                    img_marisabullet8 = BitmapFactory.decodeResource(res,
                            R.drawable.marisabullet_8);
                    img_marisagear5 = BitmapFactory.decodeResource(res,
                            R.drawable.marisagear_5);
                    img_marisagear6 = BitmapFactory.decodeResource(res,
                            R.drawable.marisagear_6);
                    img_marisagear7 = BitmapFactory.decodeResource(res,
                            R.drawable.marisagear_7);
                    img_marisagear8 = BitmapFactory.decodeResource(res,
                            R.drawable.marisagear_8);
                    img_marisagear9 = BitmapFactory.decodeResource(res,
                            R.drawable.marisagear_9);
                } else if (frame == 50)
                {
                    img_remiliapic = BitmapFactory.decodeResource(res,
                            R.drawable.remiliapic);
                    img_flandrepic = BitmapFactory.decodeResource(res,
                            R.drawable.flandrepic);
                    img_remilia = BitmapFactory.decodeResource(res, R.drawable.remilia);
                    img_flandrel = BitmapFactory.decodeResource(res,
                            R.drawable.flandre_left);
                    img_flandrer = BitmapFactory.decodeResource(res,
                            R.drawable.flandre_right);
                    img_sc_remilia1 = BitmapFactory.decodeResource(res,
                            R.drawable.remilia_sc1);
                    img_sc_remilia2 = BitmapFactory.decodeResource(res,
                            R.drawable.remilia_sc2);
                    img_sc_flandre1 = BitmapFactory.decodeResource(res,
                            R.drawable.flandre_sc1);
                    img_scarletbullet1 = BitmapFactory.decodeResource(res,
                            R.drawable.scarletbullet_1);
                    img_scarletbullet3 = BitmapFactory.decodeResource(res,
                            R.drawable.scarletbullet_3);
                    img_scarletbullet5 = BitmapFactory.decodeResource(res,
                            R.drawable.scarletbullet_5);
                    img_scarletbullet6 = BitmapFactory.decodeResource(res,
                            R.drawable.scarletbullet_6);
                    img_scarletbullet7 = BitmapFactory.decodeResource(res,
                            R.drawable.scarletbullet_7);
                    img_scarletbullet8 = BitmapFactory.decodeResource(res,
                            R.drawable.scarletbullet_8);
                    img_scarletbullet9 = BitmapFactory.decodeResource(res,
                            R.drawable.scarletbullet_9);
                    img_scarletbullet10 = BitmapFactory.decodeResource(res,
                            R.drawable.scarletbullet_10);
                } else if (frame == 60)
                {
                    img_ranpic = BitmapFactory.decodeResource(res, R.drawable.ranpic);
                    img_ran = BitmapFactory.decodeResource(res, R.drawable.ran);
                    img_sc_ran1 = BitmapFactory.decodeResource(res, R.drawable.ran_sc1);
                    img_sc_ran2 = BitmapFactory.decodeResource(res, R.drawable.ran_sc2);
                    img_sc_ran3 = BitmapFactory.decodeResource(res, R.drawable.ran_sc3);
                    img_ranbullet1 = BitmapFactory.decodeResource(res,
                            R.drawable.ranbullet_1);
                    img_ranbullet2 = BitmapFactory.decodeResource(res,
                            R.drawable.ranbullet_2);
                    img_ranbullet3 = BitmapFactory.decodeResource(res,
                            R.drawable.ranbullet_3);
                    img_ranbullet4 = BitmapFactory.decodeResource(res,
                            R.drawable.ranbullet_4);
                    img_ranbullet5 = BitmapFactory.decodeResource(res,
                            R.drawable.ranbullet_5);
                    img_ranbullet6 = BitmapFactory.decodeResource(res,
                            R.drawable.ranbullet_6);
                    img_ranbullet7 = BitmapFactory.decodeResource(res,
                            R.drawable.ranbullet_7);
                    img_ranbullet8 = BitmapFactory.decodeResource(res,
                            R.drawable.ranbullet_8);
                    img_ranbullet9 = BitmapFactory.decodeResource(res,
                            R.drawable.ranbullet_9);
                    img_ranbullet10 = BitmapFactory.decodeResource(res,
                            R.drawable.ranbullet_10);
                    img_ranbullet11 = BitmapFactory.decodeResource(res,
                            R.drawable.ranbullet_11);
                    img_ranbullet12 = BitmapFactory.decodeResource(res,
                            R.drawable.ranbullet_12);
                    img_rangear1 = BitmapFactory.decodeResource(res,
                            R.drawable.rangear_1);
                    img_rangear2 = BitmapFactory.decodeResource(res,
                            R.drawable.rangear_2);
                    img_rangear3 = BitmapFactory.decodeResource(res,
                            R.drawable.rangear_3);
                    img_rangear4 = BitmapFactory.decodeResource(res,
                            R.drawable.rangear_4);
                    img_rangear5 = BitmapFactory.decodeResource(res,
                            R.drawable.rangear_5);
                    img_rangear6 = BitmapFactory.decodeResource(res,
                            R.drawable.rangear_6);
                } else if (frame == 70)
                {
                    img_reimupic = BitmapFactory
                            .decodeResource(res, R.drawable.reimupic);
                    img_sanaepic = BitmapFactory
                            .decodeResource(res, R.drawable.sanaepic);
                    img_reimu = BitmapFactory.decodeResource(res, R.drawable.reimu);
                    img_sanae = BitmapFactory.decodeResource(res, R.drawable.sanae);
                    img_sc_reimu1 = BitmapFactory.decodeResource(res,
                            R.drawable.reimu_sc1);
                    img_sc_reimu2 = BitmapFactory.decodeResource(res,
                            R.drawable.reimu_sc2);
                    img_sc_reimu3 = BitmapFactory.decodeResource(res,
                            R.drawable.reimu_sc3);
                    img_sc_sanae1 = BitmapFactory.decodeResource(res,
                            R.drawable.sanae_sc1);
                    img_sc_sanae2 = BitmapFactory.decodeResource(res,
                            R.drawable.sanae_sc2);
                    img_sc_sanae3 = BitmapFactory.decodeResource(res,
                            R.drawable.sanae_sc3);
                    img_witchbullet_3 = BitmapFactory.decodeResource(res,
                            R.drawable.witchbullet_3);
                    img_witchbullet_4 = BitmapFactory.decodeResource(res,
                            R.drawable.witchbullet_4);
                    img_witchbullet_5 = BitmapFactory.decodeResource(res,
                            R.drawable.witchbullet_5);
                    img_witchbullet_6 = BitmapFactory.decodeResource(res,
                            R.drawable.witchbullet_6);
                    img_witchbullet_7 = BitmapFactory.decodeResource(res,
                            R.drawable.witchbullet_7);
                    img_witchbullet_8 = BitmapFactory.decodeResource(res,
                            R.drawable.witchbullet_8);
                    img_witchbullet_9 = BitmapFactory.decodeResource(res,
                            R.drawable.witchbullet_9);
                    img_witchbullet_10 = BitmapFactory.decodeResource(res,
                            R.drawable.witchbullet_10);
                    img_witchbullet_11 = BitmapFactory.decodeResource(res,
                            R.drawable.witchbullet_11);
                    img_witchbullet_12 = BitmapFactory.decodeResource(res,
                            R.drawable.witchbullet_12);
                } else if (frame == 80)
                {
                    img_sccircle = BitmapFactory.decodeResource(res, R.drawable.circle);
                    img_sccircle2 = BitmapFactory.decodeResource(res, R.drawable.circle_2);
                    img_sccircle3 = BitmapFactory.decodeResource(res, R.drawable.circle_3);
                    img_sccircle4 = BitmapFactory.decodeResource(res, R.drawable.circle_4);
                    img_sccircle5 = BitmapFactory.decodeResource(res, R.drawable.circle_5);
                    img_explosion = BitmapFactory.decodeResource(res,
                            R.drawable.explosion);
                    img_explosion_2 = BitmapFactory.decodeResource(res,
                            R.drawable.explosion_2);
                    img_explosion_3 = BitmapFactory.decodeResource(res,
                            R.drawable.explosion_3);
                    img_explosion_4 = BitmapFactory.decodeResource(res,
                            R.drawable.explosion_4);
                    img_explosion_5 = BitmapFactory.decodeResource(res,
                            R.drawable.explosion_5);
                    img_ring = BitmapFactory.decodeResource(res, R.drawable.ring);
                    img_scattackup = BitmapFactory.decodeResource(res,
                            R.drawable.scattackup);
                    img_scattackdown = BitmapFactory.decodeResource(res,
                            R.drawable.scattackdown);
                } else if (frame == 90)
                {
                    // MediaPlayer.create returns an already prepared player; stop() moves the
                    // stage tracks to the stopped state, from which round setup must call
                    // prepare() before they can start. bgm_menu stays prepared, with its volume
                    // lowered to 0.3 on both channels.
                    bgm_menu = MediaPlayer.create(getContext(), R.raw.bgm_menu);
                    bgm_s1 = MediaPlayer.create(getContext(), R.raw.bgm_s1);
                    bgm_s2 = MediaPlayer.create(getContext(), R.raw.bgm_s2);
                    bgm_s3 = MediaPlayer.create(getContext(), R.raw.bgm_s3);
                    bgm_menu.setLooping(true);
                    bgm_s1.setLooping(true);
                    bgm_s2.setLooping(true);
                    bgm_s3.setLooping(true);
                    bgm_menu.setVolume(0.3f, 0.3f);
                    bgm_s1.stop();
                    bgm_s2.stop();
                    bgm_s3.stop();
                } else if (frame == 100)
                {
                    // Second audio batch; bgm_ed stays prepared like bgm_menu, while the three
                    // stage tracks are stopped.
                    bgm_s4 = MediaPlayer.create(getContext(), R.raw.bgm_s4);
                    bgm_s5 = MediaPlayer.create(getContext(), R.raw.bgm_s5);
                    bgm_s6 = MediaPlayer.create(getContext(), R.raw.bgm_s6);
                    bgm_ed = MediaPlayer.create(getContext(), R.raw.bgm_ed);
                    bgm_s4.setLooping(true);
                    bgm_s5.setLooping(true);
                    bgm_s6.setLooping(true);
                    bgm_ed.setLooping(true);
                    bgm_s4.stop();
                    bgm_s5.stop();
                    bgm_s6.stop();
                } else if (frame == 110)
                {
                    // game_data_init hands the current bitmap references to the new objects, so it
                    // must come after every batch above. A bitmap decoded later would not reach
                    // those objects. boss_type starts at 0, in which case only the shared objects
                    // are built here; the boss objects come from state 5.
                    game_data_init();
                }
                // Called on every loading pass, including the batch passes and those after 110, so
                // the loading animation keeps moving while decoding goes on.
                menu_load.logic();
                break;
            // States 2, 3, 4 and 7 have no per-pass logic here; their screens react only through
            // their menu's touch handling.
            case 2:
                break;
            case 3:
                break;
            case 4:
                break;
            case 5:
                // State 5 builds a round and moves to 6 within the same pass, so it is never drawn
                // (game_draw's case 5 is empty) and touches in it are ignored. game_data_init
                // rebuilds the effects and the logic object for the current boss_type.
                game_data_init();
                // Zeroing the running clock makes the HUD start the round at 00:00:00.
                time_m = time_s = time_f = time_final_m = time_final_s = time_final_f = 0;
                // game_state 1 lets the fight branch run and lets onTouchEvent forward touches to
                // the player.
                game_state = 1;
                // These player flags are static, so they outlive the old player object and are
                // reset here: god off, firing off, black mode on.
                THJHSYoumu.god = false;
                THJHSYoumu.fire = false;
                THJHSYoumu.black = true;
                // Sanae's stage is zeroed whatever the boss_type, and again in the sixth-fight
                // branch below.
                THJHSSanaeLogic.stage = 0;
                // Without this, shots from the previous round would keep flying and could hit the
                // new boss.
                vcyoumubullet.removeAllElements();
                data_cirno_clear = data_cirno_record = false;
                data_shiki_clear = data_shiki_record = false;
                data_marisa_clear = data_marisa_record = false;
                data_scarlet_clear = data_scarlet_record = false;
                data_ran_clear = data_ran_record = false;
                data_witch_clear = data_witch_record = false;
                if (boss_type == 1) {
                    // stage is static on each logic class, so the new object from game_data_init
                    // would still see the old round's value; 0 restarts the stage sequence.
                    THJHSCirnoLogic.stage = 0;
                    cirno.vcbullet.removeAllElements();
                    // prepare() is needed because the track was stopped at load time. If the
                    // player is in a state where prepare() is not allowed, the
                    // IllegalStateException is swallowed and the track is left as it is; an
                    // IOException is swallowed the same way.
                    try {
                        if (!bgm_s1.isPlaying())
                            bgm_s1.prepare();
                    } catch (IllegalStateException | IOException e) {
                    }
                } else if (boss_type == 2) {
                    THJHSShikiLogic.stage = 0;
                    shiki.vcbullet_black.removeAllElements();
                    shiki.vcbullet_white.removeAllElements();
                    try {
                        if (!bgm_s2.isPlaying())
                            bgm_s2.prepare();
                    } catch (IllegalStateException | IOException e) {
                    }
                } else if (boss_type == 3) {
                    THJHSMarisaLogic.stage = 0;
                    marisa.vcbullet.removeAllElements();
                    marisa.vcgear1.removeAllElements();
                    marisa.vcgear2.removeAllElements();
                    marisa.vcgear3.removeAllElements();
                    marisa.vcgear4.removeAllElements();
                    try {
                        if (!bgm_s3.isPlaying())
                            bgm_s3.prepare();
                    } catch (IllegalStateException | IOException e) {
                    }
                } else if (boss_type == 4) {
                    // Both bosses of this fight restart: stages back to 0, both marked alive, and
                    // Flandre's left flag cleared.
                    THJHSRemiliaLogic.stage = 0;
                    THJHSFlandreLogic.stage = 0;
                    THJHSRemiliaLogic.dead = false;
                    THJHSFlandreLogic.dead = false;
                    THJHSFlandreLogic.left = false;
                    remilia.vcbullet.removeAllElements();
                    flandre.vcbullet.removeAllElements();
                    try {
                        if (!bgm_s4.isPlaying())
                            bgm_s4.prepare();
                    } catch (IllegalStateException | IOException e) {
                    }
                } else if (boss_type == 5) {
                    THJHSRanLogic.stage = 0;
                    ran.vcbullet.removeAllElements();
                    ran.vcgear.removeAllElements();
                    ran.vcgear2.removeAllElements();
                    try {
                        if (!bgm_s5.isPlaying())
                            bgm_s5.prepare();
                    } catch (IllegalStateException | IOException e) {
                    }
                } else if (boss_type == 6) {
                    // Sixth-fight setup: Reimu starts with left true and Sanae with left false,
                    // both with stay set and movewait 0.
                    THJHSReimuLogic.stage = 0;
                    THJHSSanaeLogic.stage = 0;
                    THJHSReimuLogic.dead = false;
                    THJHSSanaeLogic.dead = false;
                    THJHSReimuLogic.left = true;
                    THJHSSanaeLogic.left = false;
                    THJHSReimuLogic.stay = true;
                    THJHSSanaeLogic.stay = true;
                    THJHSReimuLogic.movewait = 0;
                    THJHSSanaeLogic.movewait = 0;
                    reimu.vcbullet.removeAllElements();
                    reimu.vcup.removeAllElements();
                    sanae.vcbullet.removeAllElements();
                    try {
                        if (!bgm_s6.isPlaying())
                            bgm_s6.prepare();
                    } catch (IllegalStateException | IOException e) {
                    }
                }
                // Switching to 6 in the same pass means the next pass already runs the fight.
                menu_state = 6;
                break;
            // Fight state. Each boss branch has the same shape: while game_state is 1 it tests
            // enemy shots against the player, advances every object, tests the player's shots
            // against the boss, ticks the clock and drives the stage effects. States 2 and 4 each
            // run for one pass to settle a loss or a win, then park in 3 or 5 until a touch.
            case 6:
                if (boss_type == 1) {
                    switch (game_state) {
                        case 1:
                            int i;
                            // Collision is tested against bullet positions from the previous pass,
                            // before cirno.logic() moves them. A hit sets game_state 2, but the
                            // rest of this pass still runs and the loss is settled on the next
                            // pass.
                            for (i = 0; i < cirno.vcbullet.size(); i++) {
                                THJHSBullet bullet = cirno.vcbullet.elementAt(i);
                                if (youmu.hitwith(bullet)) {
                                    game_state = 2;
                                }
                            }
                            youmu.logic();
                            se_youmuhit.logic();
                            se_sccircle.logic();
                            cirno.logic();
                            cirno_draw.logic();
                            se_ready.logic();
                            se_explosion.logic();
                            // youmubullet() runs after the boss logic, so shots spawned in this
                            // pass are tested against the boss just below before they are ever
                            // drawn.
                            youmubullet();
                            for (i = 0; i < vcyoumubullet.size(); i++) {
                                THJHSYoumuBullet youmubullet = vcyoumubullet
                                        .elementAt(i);
                                // A shot that touches the boss is always spent, but hp drops only
                                // in stages 2 and 5; in any other stage the boss absorbs shots
                                // without damage.
                                if (cirno.hitwith(youmubullet)) {
                                    if (THJHSCirnoLogic.stage == 2
                                            || THJHSCirnoLogic.stage == 5)
                                        cirno.hp--;
                                    youmubullet.out = true;
                                }
                            }
                            // The clock runs only from stage 2 through 5. It counts frames 0-59
                            // and carries: at 00:59:59 one more pass makes f 60, which becomes 0
                            // and carries into s 60, which becomes 0 and carries into m, showing
                            // 01:00:00.
                            if (THJHSCirnoLogic.stage >= 2
                                    && THJHSCirnoLogic.stage <= 5) {
                                time_f++;
                                if (time_f >= 60) {
                                    time_f = 0;
                                    time_s++;
                                    if (time_s >= 60) {
                                        time_s = 0;
                                        time_m++;
                                    }
                                }
                            }
                            // Stage effects: stage 1 runs the hp effect, stage 3 swaps in a new
                            // se_hp so that stage 4 plays it from the start again together with
                            // the spell name, portrait and banner.
                            switch (THJHSCirnoLogic.stage) {
                                case 1:
                                    se_hp.logic();
                                    break;
                                case 3:
                                    // This runs on every pass that stage 3 lasts, each time
                                    // discarding the object made on the pass before; only the one
                                    // present when stage 4 begins is ever run.
                                    se_hp = new THJHSSE(null, null, null, null, null,
                                            null, 10, 10, 0, 0, 7);
                                    break;
                                case 4:
                                    se_hp.logic();
                                    se_cirno_sc1name.logic();
                                    se_cirnopic.logic();
                                    se_scattack.logic();
                                    break;
                                case 7:
                                    break;
                            }
                            break;
                        // Losing pass. The 600 ms sleep blocks the loop thread, so nothing is
                        // redrawn and the last frame stays on screen for that time.
                        case 2:
                            try {
                                Thread.sleep(600);
                            } catch (InterruptedException e) {
                            }
                            // Stage 8 lies past this fight's play stages, and framecount 0
                            // restarts the boss's own counter for it.
                            cirno.framecount = 0;
                            THJHSCirnoLogic.stage = 8;
                            // The attempt is counted and committed before game_state moves to 3,
                            // so the loss is saved even if the app stops on the lose screen.
                            data_cirno_try++;
                            sp.edit().putInt("cirno_try", data_cirno_try).commit();
                            game_state = 3;
                            break;
                        case 3:
                            break;
                        // Winning pass for game_state 4: the boss moves to stage 9, a new best
                        // time, the clear flag and the counts are saved, then the state parks in
                        // 5.
                        case 4:
                            cirno.framecount = 0;
                            THJHSCirnoLogic.stage = 9;
                            // Times are compared as total frames, m*3600 + s*60 + f, with 60
                            // frames per second and 3600 per minute. Example: 00:34:30 is 2070
                            // frames; against the 99:59:59 default of 359999 it is a record, and
                            // being under 2100 it also clears.
                            if (time_final_m * 3600 + time_final_s * 60 + time_final_f < data_cirno_m
                                    * 3600
                                    + data_cirno_s
                                    * 60
                                    + data_cirno_f) {
                                data_cirno_record = true;
                                data_cirno_m = time_final_m;
                                data_cirno_s = time_final_s;
                                data_cirno_f = time_final_f;
                                // Each value gets its own edit and commit, so a new record costs
                                // three synchronous writes on the loop thread.
                                sp.edit().putInt("cirno_m", data_cirno_m).commit();
                                sp.edit().putInt("cirno_s", data_cirno_s).commit();
                                sp.edit().putInt("cirno_f", data_cirno_f).commit();
                            }
                            // 2100 frames is 35 seconds, shown as 00:35:00. A win strictly under
                            // it sets the clear flag; a win at exactly 00:35:00 does not.
                            if (time_final_m * 3600 + time_final_s * 60 + time_final_f < 2100) {
                                data_cirno_clear = true;
                                data_clear1 = true;
                                sp.edit().putBoolean("clear1", true).commit();
                            }
                            // Attempts grow on wins as well as losses, so the win count stays
                            // within the attempt count.
                            data_cirno_try++;
                            sp.edit().putInt("cirno_try", data_cirno_try).commit();
                            data_cirno_win++;
                            sp.edit().putInt("cirno_win", data_cirno_win).commit();
                            game_state = 5;
                            break;
                        case 5:
                            break;
                    }
                } else if (boss_type == 2) {
                    switch (game_state) {
                        case 1:
                            int i;
                            for (i = 0; i < shiki.vcbullet_black.size(); i++) {
                                THJHSBullet bullet_black = shiki.vcbullet_black
                                        .elementAt(i);
                                // A black shot kills only a player out of black mode; in black
                                // mode it is absorbed and removed. removeElementAt(i--) steps back
                                // one so the element that slid into slot i is checked next: with
                                // [A, B, C] and B removed at i 1, C moves to slot 1 and i returns
                                // to 1 after the increment.
                                if (youmu.hitwith(bullet_black)) {
                                    if (!THJHSYoumu.black)
                                        game_state = 2;
                                    else
                                        shiki.vcbullet_black.removeElementAt(i--);
                                }
                            }
                            for (i = 0; i < shiki.vcbullet_white.size(); i++) {
                                THJHSBullet bullet_white = shiki.vcbullet_white
                                        .elementAt(i);
                                // White shots mirror the rule: fatal in black mode, absorbed
                                // otherwise.
                                if (youmu.hitwith(bullet_white)) {
                                    if (THJHSYoumu.black)
                                        game_state = 2;
                                    else
                                        shiki.vcbullet_white.removeElementAt(i--);
                                }
                            }
                            // The second black and white lists follow the same rule as the first
                            // pair.
                            for (i = 0; i < shiki.vcbullet_black2.size(); i++) {
                                THJHSBullet bullet_black = shiki.vcbullet_black2
                                        .elementAt(i);
                                if (youmu.hitwith(bullet_black)) {
                                    if (!THJHSYoumu.black)
                                        game_state = 2;
                                    else
                                        shiki.vcbullet_black2.removeElementAt(i--);
                                }
                            }
                            for (i = 0; i < shiki.vcbullet_white2.size(); i++) {
                                THJHSBullet bullet_white = shiki.vcbullet_white2
                                        .elementAt(i);
                                if (youmu.hitwith(bullet_white)) {
                                    if (THJHSYoumu.black)
                                        game_state = 2;
                                    else
                                        shiki.vcbullet_white2.removeElementAt(i--);
                                }
                            }
                            youmu.logic();
                            se_youmuhit.logic();
                            se_sccircle.logic();
                            shiki.logic();
                            shiki_draw.logic();
                            se_ready.logic();
                            se_explosion.logic();
                            youmubullet();
                            for (i = 0; i < vcyoumubullet.size(); i++) {
                                THJHSYoumuBullet youmubullet = vcyoumubullet
                                        .elementAt(i);
                                if (shiki.hitwith(youmubullet)) {
                                    // Shiki loses hp only in stages 2, 5, 8 and 11, while the
                                    // clock below runs over the whole span 2 to 11, including the
                                    // stages between them.
                                    if (THJHSShikiLogic.stage == 2
                                            || THJHSShikiLogic.stage == 5
                                            || THJHSShikiLogic.stage == 8
                                            || THJHSShikiLogic.stage == 11)
                                        shiki.hp--;
                                    youmubullet.out = true;
                                }
                            }
                            if (THJHSShikiLogic.stage >= 2
                                    && THJHSShikiLogic.stage <= 11) {
                                time_f++;
                                if (time_f >= 60) {
                                    time_f = 0;
                                    time_s++;
                                    if (time_s >= 60) {
                                        time_s = 0;
                                        time_m++;
                                    }
                                }
                            }
                            // Two reset cycles: 3 and 6 replace se_hp before stages 4 and 7; 9
                            // also rebuilds the banner and portrait, which already ran in stage 4,
                            // so stage 10 plays them afresh with the second spell name.
                            switch (THJHSShikiLogic.stage) {
                                case 1:
                                    se_hp.logic();
                                    break;
                                case 3:
                                    se_hp = new THJHSSE(null, null, null, null, null,
                                            null, 10, 10, 0, 0, 7);
                                    break;
                                case 4:
                                    se_hp.logic();
                                    se_shiki_sc1name.logic();
                                    se_shikipic.logic();
                                    se_scattack.logic();
                                    break;
                                case 6:
                                    se_hp = new THJHSSE(null, null, null, null, null,
                                            null, 10, 10, 0, 0, 7);
                                    break;
                                case 7:
                                    se_hp.logic();
                                    break;
                                case 9:
                                    se_hp = new THJHSSE(null, null, null, null, null,
                                            null, 10, 10, 0, 0, 7);
                                    se_scattack = new THJHSSE(img_scattackup,
                                            img_scattackdown, img_null, img_null, null,
                                            null, 0, 0, 0, 0, 6);
                                    se_shikipic = new THJHSSE(img_shikipic, img_null,
                                            null, null, null, null, 0, 0, 0, 0, 5);
                                    break;
                                case 10:
                                    se_hp.logic();
                                    se_shiki_sc2name.logic();
                                    se_shikipic.logic();
                                    se_scattack.logic();
                                    break;
                                case 12:
                                    break;
                            }
                            break;
                        // The losing pass of this fight parks the boss in stage 14.
                        case 2:
                            try {
                                Thread.sleep(600);
                            } catch (InterruptedException e) {
                            }
                            shiki.framecount = 0;
                            THJHSShikiLogic.stage = 14;
                            data_shiki_try++;
                            sp.edit().putInt("shiki_try", data_shiki_try).commit();
                            game_state = 3;
                            break;
                        case 3:
                            break;
                        // Win: stage 15. Here the clear threshold is 3300 frames, i.e. 55 seconds,
                        // shown as 00:55:00; 00:54:59 is 54*60 + 59 = 3299 and clears.
                        case 4:
                            shiki.framecount = 0;
                            THJHSShikiLogic.stage = 15;
                            if (time_final_m * 3600 + time_final_s * 60 + time_final_f < data_shiki_m * 3600
                                    + data_shiki_s * 60 + data_shiki_f) {
                                data_shiki_record = true;
                                data_shiki_m = time_final_m;
                                data_shiki_s = time_final_s;
                                data_shiki_f = time_final_f;
                                sp.edit().putInt("shiki_m", data_shiki_m).commit();
                                sp.edit().putInt("shiki_s", data_shiki_s).commit();
                                sp.edit().putInt("shiki_f", data_shiki_f).commit();
                            }
                            if (time_final_m * 3600 + time_final_s * 60 + time_final_f < 3300) {
                                data_shiki_clear = true;
                                data_clear2 = true;
                                sp.edit().putBoolean("clear2", true).commit();
                            }
                            data_shiki_try++;
                            sp.edit().putInt("shiki_try", data_shiki_try).commit();
                            data_shiki_win++;
                            sp.edit().putInt("shiki_win", data_shiki_win).commit();
                            game_state = 5;
                            break;
                        case 5:
                            break;
                    }
                } else if (boss_type == 3) {
                    switch (game_state) {
                        case 1:
                            int i;
                            for (i = 0; i < marisa.vcbullet.size(); i++) {
                                THJHSBullet bullet = marisa.vcbullet.elementAt(i);
                                if (youmu.hitwith(bullet)) {
                                    game_state = 2;
                                }
                            }
                            youmu.logic();
                            se_youmuhit.logic();
                            se_sccircle.logic();
                            marisa.logic();
                            marisa_draw.logic();
                            se_ready.logic();
                            se_explosion.logic();
                            youmubullet();
                            for (i = 0; i < vcyoumubullet.size(); i++) {
                                THJHSYoumuBullet youmubullet = vcyoumubullet
                                        .elementAt(i);
                                if (marisa.hitwith(youmubullet)) {
                                    if (THJHSMarisaLogic.stage == 2
                                            || THJHSMarisaLogic.stage == 5
                                            || THJHSMarisaLogic.stage == 8
                                            || THJHSMarisaLogic.stage == 11
                                            || THJHSMarisaLogic.stage == 14)
                                        marisa.hp--;
                                    youmubullet.out = true;
                                }
                            }
                            // The clock runs over stages 2 to 14, so a long gap between two spells
                            // still counts toward the time.
                            if (THJHSMarisaLogic.stage >= 2
                                    && THJHSMarisaLogic.stage <= 14) {
                                time_f++;
                                if (time_f >= 60) {
                                    time_f = 0;
                                    time_s++;
                                    if (time_s >= 60) {
                                        time_s = 0;
                                        time_m++;
                                    }
                                }
                            }
                            // Stage 12 rebuilds hp, banner and portrait just as stage 9 does, so
                            // stage 13 shows the third spell name with fresh effects.
                            switch (THJHSMarisaLogic.stage) {
                                case 1:
                                    se_hp.logic();
                                    break;
                                case 3:
                                    se_hp = new THJHSSE(null, null, null, null, null,
                                            null, 10, 10, 0, 0, 7);
                                    break;
                                case 4:
                                    se_hp.logic();
                                    se_marisa_sc1name.logic();
                                    se_marisapic.logic();
                                    se_scattack.logic();
                                    break;
                                case 6:
                                    se_hp = new THJHSSE(null, null, null, null, null,
                                            null, 10, 10, 0, 0, 7);
                                    break;
                                case 7:
                                    se_hp.logic();
                                    break;
                                case 9:
                                    se_hp = new THJHSSE(null, null, null, null, null,
                                            null, 10, 10, 0, 0, 7);
                                    se_scattack = new THJHSSE(img_scattackup,
                                            img_scattackdown, img_null, img_null, null,
                                            null, 0, 0, 0, 0, 6);
                                    se_marisapic = new THJHSSE(img_marisapic,
                                            img_null, null, null, null, null, 0, 0, 0,
                                            0, 5);
                                    break;
                                case 10:
                                    se_hp.logic();
                                    se_marisa_sc2name.logic();
                                    se_marisapic.logic();
                                    se_scattack.logic();
                                    break;
                                case 12:
                                    se_hp = new THJHSSE(null, null, null, null, null,
                                            null, 10, 10, 0, 0, 7);
                                    se_scattack = new THJHSSE(img_scattackup,
                                            img_scattackdown, img_null, img_null, null,
                                            null, 0, 0, 0, 0, 6);
                                    se_marisapic = new THJHSSE(img_marisapic,
                                            img_null, null, null, null, null, 0, 0, 0,
                                            0, 5);
                                    break;
                                case 13:
                                    se_hp.logic();
                                    se_marisa_sc3name.logic();
                                    se_marisapic.logic();
                                    se_scattack.logic();
                                    break;
                                case 15:
                                    break;
                            }
                            break;
                        case 2:
                            try {
                                Thread.sleep(600);
                            } catch (InterruptedException e) {
                            }
                            marisa.framecount = 0;
                            // Loss parks the boss in stage 17; a win below uses 18.
                            THJHSMarisaLogic.stage = 17;
                            data_marisa_try++;
                            sp.edit().putInt("marisa_try", data_marisa_try).commit();
                            game_state = 3;
                            break;
                        case 3:
                            break;
                        case 4:
                            marisa.framecount = 0;
                            THJHSMarisaLogic.stage = 18;
                            // Example: 01:05:12 is 3600 + 300 + 12 = 3912 frames, a record if the
                            // stored best is larger.
                            if (time_final_m * 3600 + time_final_s * 60 + time_final_f < data_marisa_m
                                    * 3600
                                    + data_marisa_s
                                    * 60
                                    + data_marisa_f) {
                                data_marisa_record = true;
                                data_marisa_m = time_final_m;
                                data_marisa_s = time_final_s;
                                data_marisa_f = time_final_f;
                                sp.edit().putInt("marisa_m", data_marisa_m).commit();
                                sp.edit().putInt("marisa_s", data_marisa_s).commit();
                                sp.edit().putInt("marisa_f", data_marisa_f).commit();
                            }
                            // 4800 frames is 80 seconds, shown as 01:20:00; for example 01:19:59
                            // is 3600 + 1140 + 59 = 4799 and clears.
                            if (time_final_m * 3600 + time_final_s * 60 + time_final_f < 4800) {
                                data_marisa_clear = true;
                                data_clear3 = true;
                                sp.edit().putBoolean("clear3", true).commit();
                            }
                            data_marisa_try++;
                            sp.edit().putInt("marisa_try", data_marisa_try).commit();
                            data_marisa_win++;
                            sp.edit().putInt("marisa_win", data_marisa_win).commit();
                            game_state = 5;
                            break;
                        case 5:
                            break;
                    }
                } else if (boss_type == 4) {
                    switch (game_state) {
                        case 1:
                            int i;
                            // Remilia's three lists and Flandre's list can each end the round; as
                            // in the other fights, game_state 2 only takes effect on the next
                            // pass.
                            for (i = 0; i < remilia.vcbullet.size(); i++) {
                                THJHSBullet bullet = remilia.vcbullet.elementAt(i);
                                if (youmu.hitwith(bullet)) {
                                    game_state = 2;
                                }
                            }
                            for (i = 0; i < remilia.vcbulletdemon.size(); i++) {
                                THJHSBullet bullet = remilia.vcbulletdemon.elementAt(i);
                                if (youmu.hitwith(bullet)) {
                                    game_state = 2;
                                }
                            }
                            for (i = 0; i < remilia.vcbulletdemon2.size(); i++) {
                                THJHSBullet bullet = remilia.vcbulletdemon2.elementAt(i);
                                if (youmu.hitwith(bullet)) {
                                    game_state = 2;
                                }
                            }
                            for (i = 0; i < flandre.vcbullet.size(); i++) {
                                THJHSBullet bullet = flandre.vcbullet.elementAt(i);
                                if (youmu.hitwith(bullet)) {
                                    game_state = 2;
                                }
                            }
                            youmu.logic();
                            se_youmuhit.logic();
                            se_sccircle.logic();
                            // Flandre's logic runs before Remilia's on each pass.
                            flandre.logic();
                            remilia.logic();
                            scarlet_draw.logic();
                            se_ready.logic();
                            se_explosion.logic();
                            youmubullet();
                            // Each shot is tested against Remilia and then Flandre; out only marks
                            // the shot, so the second loop still tests shots the first one marked.
                            for (i = 0; i < vcyoumubullet.size(); i++) {
                                THJHSYoumuBullet youmubullet = vcyoumubullet
                                        .elementAt(i);
                                if (remilia.hitwith(youmubullet)) {
                                    if (THJHSRemiliaLogic.stage == 2
                                            || THJHSRemiliaLogic.stage == 5
                                            || THJHSRemiliaLogic.stage == 8
                                            || THJHSRemiliaLogic.stage == 11)
                                        THJHSRemiliaLogic.hp--;
                                    youmubullet.out = true;
                                }
                            }
                            for (i = 0; i < vcyoumubullet.size(); i++) {
                                THJHSYoumuBullet youmubullet = vcyoumubullet
                                        .elementAt(i);
                                if (flandre.hitwith(youmubullet)) {
                                    // Flandre loses hp only in stages 2 and 5.
                                    if (THJHSFlandreLogic.stage == 2
                                            || THJHSFlandreLogic.stage == 5)
                                        THJHSFlandreLogic.hp--;
                                    youmubullet.out = true;
                                }
                            }
                            // && binds tighter than ||, so the clock runs while Remilia is in
                            // stages 2 to 11 or Flandre is in stage 2.
                            if (THJHSRemiliaLogic.stage >= 2
                                    && THJHSRemiliaLogic.stage <= 11
                                    || THJHSFlandreLogic.stage == 2) {
                                time_f++;
                                if (time_f >= 60) {
                                    time_f = 0;
                                    time_s++;
                                    if (time_s >= 60) {
                                        time_s = 0;
                                        time_m++;
                                    }
                                }
                            }
                            // Remilia's stage effects; her stage 3 also rebuilds se_scattack,
                            // which Flandre's stage 1 runs too.
                            switch (THJHSRemiliaLogic.stage) {
                                case 1:
                                    se_hp.logic();
                                    break;
                                case 3:
                                    se_hp = new THJHSSE(null, null, null, null, null,
                                            null, 10, 10, 0, 0, 7);
                                    se_scattack = new THJHSSE(img_scattackup,
                                            img_scattackdown, img_null, img_null, null,
                                            null, 0, 0, 0, 0, 6);
                                    break;
                                case 4:
                                    se_hp.logic();
                                    se_remilia_sc1name.logic();
                                    se_remiliapic.logic();
                                    se_scattack.logic();
                                    break;
                                case 6:
                                    se_hp = new THJHSSE(null, null, null, null, null,
                                            null, 10, 10, 0, 0, 7);
                                    break;
                                case 7:
                                    se_hp.logic();
                                    break;
                                case 9:
                                    se_hp = new THJHSSE(null, null, null, null, null,
                                            null, 10, 10, 0, 0, 7);
                                    se_scattack = new THJHSSE(img_scattackup,
                                            img_scattackdown, img_null, img_null, null,
                                            null, 0, 0, 0, 0, 6);
                                    se_remiliapic = new THJHSSE(img_null,
                                            img_remiliapic, null, null, null, null, 0, 0,
                                            0, 0, 5);
                                    break;
                                case 10:
                                    se_hp.logic();
                                    se_remilia_sc2name.logic();
                                    se_remiliapic.logic();
                                    se_scattack.logic();
                                    break;
                                case 12:
                                    break;
                            }
                            // Flandre's announce stage 1 runs the right-side hp effect se_hp2, her
                            // spell name, her portrait and the shared banner.
                            switch (THJHSFlandreLogic.stage) {
                                case 1:
                                    se_hp2.logic();
                                    se_flandre_sc1name.logic();
                                    se_flandrepic.logic();
                                    se_scattack.logic();
                                    break;
                                case 3:
                                    break;
                            }
                            break;
                        // Losing sets Remilia to stage 14 and Flandre to 5; a win sets 15 and 6.
                        case 2:
                            try {
                                Thread.sleep(600);
                            } catch (InterruptedException e) {
                            }
                            remilia.framecount = 0;
                            flandre.framecount = 0;
                            THJHSRemiliaLogic.stage = 14;
                            THJHSFlandreLogic.stage = 5;
                            data_scarlet_try++;
                            sp.edit().putInt("scarlet_try", data_scarlet_try).commit();
                            game_state = 3;
                            break;
                        case 3:
                            break;
                        case 4:
                            remilia.framecount = 0;
                            flandre.framecount = 0;
                            THJHSRemiliaLogic.stage = 15;
                            THJHSFlandreLogic.stage = 6;
                            // Example: 01:30:15 is 3600 + 1800 + 15 = 5415 frames.
                            if (time_final_m * 3600 + time_final_s * 60 + time_final_f < data_scarlet_m
                                    * 3600
                                    + data_scarlet_s
                                    * 60
                                    + data_scarlet_f) {
                                data_scarlet_record = true;
                                data_scarlet_m = time_final_m;
                                data_scarlet_s = time_final_s;
                                data_scarlet_f = time_final_f;
                                sp.edit().putInt("scarlet_m", data_scarlet_m).commit();
                                sp.edit().putInt("scarlet_s", data_scarlet_s).commit();
                                sp.edit().putInt("scarlet_f", data_scarlet_f).commit();
                            }
                            // 5700 frames is 95 seconds, shown as 01:35:00.
                            if (time_final_m * 3600 + time_final_s * 60 + time_final_f < 5700) {
                                data_scarlet_clear = true;
                                data_clear4 = true;
                                sp.edit().putBoolean("clear4", true).commit();
                            }
                            data_scarlet_try++;
                            sp.edit().putInt("scarlet_try", data_scarlet_try).commit();
                            data_scarlet_win++;
                            sp.edit().putInt("scarlet_win", data_scarlet_win).commit();
                            game_state = 5;
                            break;
                        case 5:
                            break;
                    }
                } else if (boss_type == 5) {
                    switch (game_state) {
                        case 1:
                            int i;
                            for (i = 0; i < ran.vcbullet.size(); i++) {
                                THJHSBullet bullet = ran.vcbullet.elementAt(i);
                                if (youmu.hitwith(bullet)) {
                                    game_state = 2;
                                }
                            }
                            for (i = 0; i < ran.vcgear.size(); i++) {
                                THJHSBullet bullet = ran.vcgear.elementAt(i);
                                if (youmu.hitwith(bullet)) {
                                    game_state = 2;
                                }
                            }
                            youmu.logic();
                            se_youmuhit.logic();
                            se_sccircle.logic();
                            ran.logic();
                            ran_draw.logic();
                            se_ready.logic();
                            se_explosion.logic();
                            youmubullet();
                            for (i = 0; i < vcyoumubullet.size(); i++) {
                                THJHSYoumuBullet youmubullet = vcyoumubullet
                                        .elementAt(i);
                                if (ran.hitwith(youmubullet)) {
                                    if (THJHSRanLogic.stage == 2
                                            || THJHSRanLogic.stage == 5
                                            || THJHSRanLogic.stage == 8
                                            || THJHSRanLogic.stage == 11
                                            || THJHSRanLogic.stage == 14
                                            || THJHSRanLogic.stage == 17)
                                        ran.hp--;
                                    youmubullet.out = true;
                                }
                            }
                            // The clock spans stages 2 to 17, the widest range of any single-boss
                            // fight here.
                            if (THJHSRanLogic.stage >= 2
                                    && THJHSRanLogic.stage <= 17) {
                                time_f++;
                                if (time_f >= 60) {
                                    time_f = 0;
                                    time_s++;
                                    if (time_s >= 60) {
                                        time_s = 0;
                                        time_m++;
                                    }
                                }
                            }
                            // Stages 12 and 15 both rebuild the hp effect, banner and portrait;
                            // stage 13 then runs only the hp effect, and the third name appears in
                            // stage 16.
                            switch (THJHSRanLogic.stage) {
                                case 1:
                                    se_hp.logic();
                                    break;
                                case 3:
                                    se_hp = new THJHSSE(null, null, null, null, null,
                                            null, 10, 10, 0, 0, 7);
                                    break;
                                case 4:
                                    se_hp.logic();
                                    se_ran_sc1name.logic();
                                    se_ranpic.logic();
                                    se_scattack.logic();
                                    break;
                                case 6:
                                    se_hp = new THJHSSE(null, null, null, null, null,
                                            null, 10, 10, 0, 0, 7);
                                    break;
                                case 7:
                                    se_hp.logic();
                                    break;
                                case 9:
                                    se_hp = new THJHSSE(null, null, null, null, null,
                                            null, 10, 10, 0, 0, 7);
                                    se_scattack = new THJHSSE(img_scattackup,
                                            img_scattackdown, img_null, img_null, null,
                                            null, 0, 0, 0, 0, 6);
                                    se_ranpic = new THJHSSE(img_ranpic, img_null,
                                            null, null, null, null, 0, 0, 0, 0, 5);
                                    break;
                                case 10:
                                    se_hp.logic();
                                    se_ran_sc2name.logic();
                                    se_ranpic.logic();
                                    se_scattack.logic();
                                    break;
                                case 12:
                                    se_hp = new THJHSSE(null, null, null, null, null,
                                            null, 10, 10, 0, 0, 7);
                                    se_scattack = new THJHSSE(img_scattackup,
                                            img_scattackdown, img_null, img_null, null,
                                            null, 0, 0, 0, 0, 6);
                                    se_ranpic = new THJHSSE(img_ranpic, img_null,
                                            null, null, null, null, 0, 0, 0, 0, 5);
                                    break;
                                case 13:
                                    se_hp.logic();
                                    break;
                                case 15:
                                    se_hp = new THJHSSE(null, null, null, null, null,
                                            null, 10, 10, 0, 0, 7);
                                    se_scattack = new THJHSSE(img_scattackup,
                                            img_scattackdown, img_null, img_null, null,
                                            null, 0, 0, 0, 0, 6);
                                    se_ranpic = new THJHSSE(img_ranpic, img_null,
                                            null, null, null, null, 0, 0, 0, 0, 5);
                                    break;
                                case 16:
                                    se_hp.logic();
                                    se_ran_sc3name.logic();
                                    se_ranpic.logic();
                                    se_scattack.logic();
                                    break;
                                case 18:
                                    break;
                            }
                            break;
                        case 2:
                            try {
                                Thread.sleep(600);
                            } catch (InterruptedException e) {
                            }
                            ran.framecount = 0;
                            THJHSRanLogic.stage = 20;
                            data_ran_try++;
                            sp.edit().putInt("ran_try", data_ran_try).commit();
                            game_state = 3;
                            break;
                        case 3:
                            break;
                        case 4:
                            ran.framecount = 0;
                            THJHSRanLogic.stage = 21;
                            // Example: 01:40:00 is 3600 + 2400 = 6000 frames.
                            if (time_final_m * 3600 + time_final_s * 60 + time_final_f < data_ran_m * 3600
                                    + data_ran_s * 60 + data_ran_f) {
                                data_ran_record = true;
                                data_ran_m = time_final_m;
                                data_ran_s = time_final_s;
                                data_ran_f = time_final_f;
                                sp.edit().putInt("ran_m", data_ran_m).commit();
                                sp.edit().putInt("ran_s", data_ran_s).commit();
                                sp.edit().putInt("ran_f", data_ran_f).commit();
                            }
                            // 6300 frames is 105 seconds, shown as 01:45:00; the sixth fight uses
                            // the same threshold.
                            if (time_final_m * 3600 + time_final_s * 60 + time_final_f < 6300) {
                                data_ran_clear = true;
                                data_clear5 = true;
                                sp.edit().putBoolean("clear5", true).commit();
                            }
                            data_ran_try++;
                            sp.edit().putInt("ran_try", data_ran_try).commit();
                            data_ran_win++;
                            sp.edit().putInt("ran_win", data_ran_win).commit();
                            game_state = 5;
                            break;
                        case 5:
                            break;
                    }
                } else if (boss_type == 6) {
                    switch (game_state) {
                        case 1:
                            int i;
                            for (i = 0; i < reimu.vcbullet.size(); i++) {
                                THJHSBullet bullet = reimu.vcbullet.elementAt(i);
                                if (youmu.hitwith(bullet)) {
                                    game_state = 2;
                                }
                            }
                            // Shots of both are lethal; Sanae's list is tested after Reimu's.
                            for (i = 0; i < sanae.vcbullet.size(); i++) {
                                THJHSBullet bullet = sanae.vcbullet.elementAt(i);
                                if (youmu.hitwith(bullet)) {
                                    game_state = 2;
                                }
                            }
                            youmu.logic();
                            se_youmuhit.logic();
                            se_sccircle.logic();
                            // Sanae's logic runs before Reimu's on each pass.
                            sanae.logic();
                            reimu.logic();
                            witch_draw.logic();
                            se_ready.logic();
                            se_explosion.logic();
                            youmubullet();
                            for (i = 0; i < vcyoumubullet.size(); i++) {
                                THJHSYoumuBullet youmubullet = vcyoumubullet
                                        .elementAt(i);
                                if (reimu.hitwith(youmubullet)) {
                                    if (THJHSReimuLogic.stage == 2
                                            || THJHSReimuLogic.stage == 5
                                            || THJHSReimuLogic.stage == 8
                                            || THJHSReimuLogic.stage == 11)
                                        THJHSReimuLogic.hp--;
                                    youmubullet.out = true;
                                }
                            }
                            for (i = 0; i < vcyoumubullet.size(); i++) {
                                THJHSYoumuBullet youmubullet = vcyoumubullet
                                        .elementAt(i);
                                if (sanae.hitwith(youmubullet)) {
                                    // Sanae loses hp in stages 2, 5 and 8, Reimu in 2, 5, 8 and
                                    // 11.
                                    if (THJHSSanaeLogic.stage == 2
                                            || THJHSSanaeLogic.stage == 5
                                            || THJHSSanaeLogic.stage == 8)
                                        THJHSSanaeLogic.hp--;
                                    youmubullet.out = true;
                                }
                            }
                            // By precedence, the clock runs while either boss is in stages 2 to
                            // 11.
                            if (THJHSReimuLogic.stage >= 2
                                    && THJHSReimuLogic.stage <= 11
                                    || THJHSSanaeLogic.stage >= 2
                                    && THJHSSanaeLogic.stage <= 11) {
                                time_f++;
                                if (time_f >= 60) {
                                    time_f = 0;
                                    time_s++;
                                    if (time_s >= 60) {
                                        time_s = 0;
                                        time_m++;
                                    }
                                }
                            }
                            // For Reimu every reset stage (3, 6, 9) is followed by a name stage
                            // (4, 7, 10), so all three of her cycles announce a spell.
                            switch (THJHSReimuLogic.stage) {
                                case 1:
                                    se_hp.logic();
                                    break;
                                case 3:
                                    se_hp = new THJHSSE(null, null, null, null, null,
                                            null, 10, 10, 0, 0, 7);
                                    break;
                                case 4:
                                    se_hp.logic();
                                    se_reimu_sc1name.logic();
                                    se_reimupic.logic();
                                    se_scattack.logic();
                                    break;
                                case 6:
                                    se_hp = new THJHSSE(null, null, null, null, null,
                                            null, 10, 10, 0, 0, 7);
                                    se_scattack = new THJHSSE(img_scattackup,
                                            img_scattackdown, img_null, img_null, null,
                                            null, 0, 0, 0, 0, 6);
                                    se_reimupic = new THJHSSE(img_null, img_reimupic,
                                            null, null, null, null, 0, 0, 0, 0, 5);
                                    break;
                                case 7:
                                    se_hp.logic();
                                    se_reimu_sc2name.logic();
                                    se_reimupic.logic();
                                    se_scattack.logic();
                                    break;
                                case 9:
                                    se_hp = new THJHSSE(null, null, null, null, null,
                                            null, 10, 10, 0, 0, 7);
                                    se_scattack = new THJHSSE(img_scattackup,
                                            img_scattackdown, img_null, img_null, null,
                                            null, 0, 0, 0, 0, 6);
                                    se_reimupic = new THJHSSE(img_null, img_reimupic,
                                            null, null, null, null, 0, 0, 0, 0, 5);
                                    break;
                                case 10:
                                    se_hp.logic();
                                    se_reimu_sc3name.logic();
                                    se_reimupic.logic();
                                    se_scattack.logic();
                                    break;
                                case 12:
                                    break;
                            }
                            // Sanae's cycle mirrors Reimu's with se_hp2 and se_scattack2, separate
                            // objects, so both banners can run on the same pass without resetting
                            // each other.
                            switch (THJHSSanaeLogic.stage) {
                                case 1:
                                    se_hp2.logic();
                                    break;
                                case 3:
                                    se_hp2 = new THJHSSE(null, null, null, null, null,
                                            null, 0, 0, 504, 10, 7);
                                    se_scattack2 = new THJHSSE(img_null, img_null,
                                            img_scattackup, img_scattackdown, null, null,
                                            0, 0, 0, 0, 6);
                                    break;
                                case 4:
                                    se_hp2.logic();
                                    se_sanae_sc1name.logic();
                                    se_sanaepic.logic();
                                    se_scattack2.logic();
                                    break;
                                case 6:
                                    se_hp2 = new THJHSSE(null, null, null, null, null,
                                            null, 0, 0, 504, 10, 7);
                                    se_scattack2 = new THJHSSE(img_null, img_null,
                                            img_scattackup, img_scattackdown, null, null,
                                            0, 0, 0, 0, 6);
                                    se_sanaepic = new THJHSSE(img_sanaepic, img_null,
                                            null, null, null, null, 0, 0, 0, 0, 5);
                                    break;
                                case 7:
                                    se_hp2.logic();
                                    se_sanae_sc2name.logic();
                                    se_sanaepic.logic();
                                    se_scattack2.logic();
                                    break;
                                case 9:
                                    se_hp2 = new THJHSSE(null, null, null, null, null,
                                            null, 0, 0, 504, 10, 7);
                                    se_scattack2 = new THJHSSE(img_null, img_null,
                                            img_scattackup, img_scattackdown, null, null,
                                            0, 0, 0, 0, 6);
                                    se_sanaepic = new THJHSSE(img_sanaepic, img_null,
                                            null, null, null, null, 0, 0, 0, 0, 5);
                                    break;
                                case 10:
                                    se_hp2.logic();
                                    se_sanae_sc3name.logic();
                                    se_sanaepic.logic();
                                    se_scattack2.logic();
                                    break;
                                case 12:
                                    break;
                            }
                            break;
                        case 2:
                            try {
                                Thread.sleep(600);
                            } catch (InterruptedException e) {
                            }
                            reimu.framecount = 0;
                            sanae.framecount = 0;
                            // Both bosses park in stage 14 on a loss and in 15 on a win.
                            THJHSReimuLogic.stage = 14;
                            THJHSSanaeLogic.stage = 14;
                            data_witch_try++;
                            sp.edit().putInt("witch_try", data_witch_try).commit();
                            game_state = 3;
                            break;
                        case 3:
                            break;
                        case 4:
                            reimu.framecount = 0;
                            sanae.framecount = 0;
                            THJHSReimuLogic.stage = 15;
                            THJHSSanaeLogic.stage = 15;
                            // Example: 01:44:59 is 3600 + 2640 + 59 = 6299 frames, just under the
                            // clear threshold below.
                            if (time_final_m * 3600 + time_final_s * 60 + time_final_f < data_witch_m
                                    * 3600
                                    + data_witch_s
                                    * 60
                                    + data_witch_f) {
                                data_witch_record = true;
                                data_witch_m = time_final_m;
                                data_witch_s = time_final_s;
                                data_witch_f = time_final_f;
                                sp.edit().putInt("witch_m", data_witch_m).commit();
                                sp.edit().putInt("witch_s", data_witch_s).commit();
                                sp.edit().putInt("witch_f", data_witch_f).commit();
                            }
                            if (time_final_m * 3600 + time_final_s * 60 + time_final_f < 6300) {
                                data_witch_clear = true;
                                data_clear6 = true;
                                sp.edit().putBoolean("clear6", true).commit();
                            }
                            data_witch_try++;
                            sp.edit().putInt("witch_try", data_witch_try).commit();
                            data_witch_win++;
                            sp.edit().putInt("witch_win", data_witch_win).commit();
                            game_state = 5;
                            break;
                        case 5:
                            break;
                    }
                }
                break;
            case 7:
                break;
            // The OP flag is written and committed on every pass while state 90 lasts, not only on
            // the first.
            case 90:
                sp.edit().putBoolean("clearop", true).commit();
                break;
            case 91:
                // menu_ed.logic() is the only thing advanced in state 91; onTouchEvent ignores
                // this state.
                menu_ed.logic();
                break;
            case 99:
                break;
        }
    }

    /**
     * Draws one frame for menu_state onto a locked canvas. Menu screens draw their menu and then
     * two black rectangles that cover everything right of x 854 and below y 480, so only an 854 by
     * 480 area shows. Any exception thrown while drawing is caught and dropped, and the canvas is
     * posted in finally whenever it was locked.
     */
    public void game_draw() {
        int i;
        try {
            // lockCanvas returns null while the surface is not available; then nothing is drawn or
            // posted.
            canvas = surfaceholder.lockCanvas();
            if (canvas != null) {
                // Two-digit pattern for clock fields (7 prints as 07) and a two-decimal pattern
                // for fps (59.9 prints as 59.90); both are rebuilt on every frame.
                DecimalFormat dftime = new DecimalFormat("00");
                DecimalFormat dffps = new DecimalFormat("00.00");
                switch (menu_state) {
                    // State 0 draws nothing; it lasts a single pass.
                    case 0:
                        break;
                    case 1:
                        menu_load.draw(canvas, paint);
                        // The two rectangles mask x 854-1320 and y 480-840, leaving the 854 by 480
                        // area visible.
                        canvas.drawRect(854, 0, 1320, 840, paint_black);
                        canvas.drawRect(0, 480, 854, 840, paint_black);
                        break;
                    case 2:
                        menu_main.draw(canvas, paint);
                        canvas.drawRect(854, 0, 1320, 840, paint_black);
                        canvas.drawRect(0, 480, 854, 840, paint_black);
                        break;
                    case 3:
                        menu_stage.draw(canvas, paint);
                        canvas.drawRect(854, 0, 1320, 840, paint_black);
                        canvas.drawRect(0, 480, 854, 840, paint_black);
                        break;
                    case 4:
                        menu_stageselect.draw(canvas, paint);
                        canvas.drawRect(854, 0, 1320, 840, paint_black);
                        canvas.drawRect(0, 480, 854, 840, paint_black);
                        break;
                    // State 5 is never drawn: game_logic leaves it within the same pass.
                    case 5:
                        break;
                    case 6:
                        // Layers are painted in order, each over the last: background colour,
                        // circle effect, ready effect, boss sprite, explosion, player shots,
                        // player, hit effect, the boss logic's own drawing, the hitbox marker,
                        // then the stage overlays.
                        if (boss_type == 1) {
                            canvas.drawColor(Color.rgb(12, 12, 12));
                            se_sccircle.draw(canvas, paint);
                            se_ready.draw(canvas, null);
                            cirno_draw.draw(canvas, paint);
                            se_explosion.draw(canvas, null);
                            for (i = 0; i < vcyoumubullet.size(); i++) {
                                THJHSYoumuBullet youmubullet = vcyoumubullet
                                        .elementAt(i);
                                youmubullet.draw(canvas, paint);
                            }
                            youmu.draw(canvas, paint);
                            se_youmuhit.draw(canvas, paint);
                            cirno.draw(canvas, paint);
                            // Hitbox marker: a blue ring of radius 5 with a white disc of radius 4
                            // at the player's static position, drawn after the boss logic's
                            // drawing so its shots do not cover it.
                            canvas.drawCircle(THJHSYoumu.x, THJHSYoumu.y, 5, paint_blue);
                            canvas.drawCircle(THJHSYoumu.x, THJHSYoumu.y, 4, paint);
                            switch (THJHSCirnoLogic.stage) {
                                case 1:
                                    se_hp.draw(canvas, paint);
                                    break;
                                case 2:
                                    // The bar is a line from x 10 whose length is hp times a
                                    // per-stage scale: hp 100 here reaches 10 + 123.5 = 133.5.
                                    canvas.drawLine(10, 10, 10 + cirno.hp
                                            * 1.235f, 10, paint);
                                    break;
                                case 3:
                                    break;
                                case 4:
                                    se_scattack.draw(canvas, paint);
                                    se_cirnopic.draw(canvas, paint);
                                    se_cirno_sc1name.draw(canvas, paint);
                                    se_hp.draw(canvas, paint_blue);
                                    break;
                                case 5:
                                    // During the spell the name sits in the top right, ending at x
                                    // 510 at y 15, and fades to half opacity with paint_50p while
                                    // the player is right of x 260 and above y 90.
                                    if (THJHSYoumu.x > 260 && THJHSYoumu.y < 90)
                                        canvas.drawBitmap(img_sc_cirno1,
                                                510 - img_sc_cirno1.getWidth(),
                                                15, paint_50p);
                                    else
                                        canvas.drawBitmap(img_sc_cirno1,
                                                510 - img_sc_cirno1.getWidth(),
                                                15, paint);
                                    // The spell stage uses a different scale: hp 100 gives 10 +
                                    // 98.8 = 108.8.
                                    canvas.drawLine(10, 10, 10 + cirno.hp * 0.988f,
                                            10, paint_blue);
                                    break;
                                case 6:
                                    break;
                                case 7:
                                    break;
                            }
                        } else if (boss_type == 2) {
                            // The background follows the player's mode: dark grey (35) in black
                            // mode and light grey (220) otherwise; text and bars switch between
                            // white and black paint to stay visible on it.
                            if (THJHSYoumu.black)
                                canvas.drawColor(Color.rgb(35, 35, 35));
                            else
                                canvas.drawColor(Color.rgb(220, 220, 220));
                            se_sccircle.draw(canvas, paint);
                            se_ready.draw(canvas, null);
                            shiki_draw.draw(canvas, paint);
                            se_explosion.draw(canvas, null);
                            for (i = 0; i < vcyoumubullet.size(); i++) {
                                THJHSYoumuBullet youmubullet = vcyoumubullet
                                        .elementAt(i);
                                youmubullet.draw(canvas, paint);
                            }
                            youmu.draw(canvas, paint);
                            se_youmuhit.draw(canvas, paint);
                            shiki.draw(canvas, paint);
                            // The hitbox marker switches too: a light grey ring with a black disc
                            // in black mode.
                            if (THJHSYoumu.black) {
                                canvas.drawCircle(THJHSYoumu.x, THJHSYoumu.y, 5,
                                        paint_gameg);
                                canvas.drawCircle(THJHSYoumu.x, THJHSYoumu.y, 4,
                                        paint_black);
                            } else {
                                canvas.drawCircle(THJHSYoumu.x, THJHSYoumu.y, 5,
                                        paint_blue);
                                canvas.drawCircle(THJHSYoumu.x, THJHSYoumu.y, 4, paint);
                            }
                            switch (THJHSShikiLogic.stage) {
                                case 1:
                                    if (THJHSYoumu.black)
                                        se_hp.draw(canvas, paint);
                                    else
                                        se_hp.draw(canvas, paint_black);
                                    break;
                                case 2:
                                    if (THJHSYoumu.black)
                                        canvas.drawLine(10, 10, 10 + shiki.hp
                                                        * 1.235f, 10, paint);
                                    else
                                        canvas.drawLine(10, 10, 10 + shiki.hp
                                                * 1.235f, 10, paint_black);
                                    break;
                                case 3:
                                    break;
                                case 4:
                                    se_scattack.draw(canvas, paint);
                                    se_shikipic.draw(canvas, paint);
                                    se_shiki_sc1name.draw(canvas, paint);
                                    se_hp.draw(canvas, paint_blue);
                                    break;
                                case 5:
                                    if (THJHSYoumu.x > 280 && THJHSYoumu.y < 90)
                                        canvas.drawBitmap(img_sc_shiki1,
                                                510 - img_sc_shiki1.getWidth(),
                                                15, paint_50p);
                                    else
                                        canvas.drawBitmap(img_sc_shiki1,
                                                510 - img_sc_shiki1.getWidth(),
                                                15, paint);
                                    canvas.drawLine(10, 10, 10 + shiki.hp * 1.235f,
                                            10, paint_blue);
                                    break;
                                case 6:
                                    break;
                                case 7:
                                    if (THJHSYoumu.black)
                                        se_hp.draw(canvas, paint);
                                    else
                                        se_hp.draw(canvas, paint_black);
                                    break;
                                case 8:
                                    if (THJHSYoumu.black)
                                        canvas.drawLine(
                                                10,
                                                10,
                                                10 + shiki.hp * 1.235f, 10, paint);
                                    else
                                        canvas.drawLine(10, 10, 10 + shiki.hp
                                                * 1.235f, 10, paint_black);
                                    break;
                                case 9:
                                    break;
                                case 10:
                                    se_scattack.draw(canvas, paint);
                                    se_shikipic.draw(canvas, paint);
                                    se_shiki_sc2name.draw(canvas, paint);
                                    se_hp.draw(canvas, paint_blue);
                                    break;
                                case 11:
                                    if (THJHSYoumu.x > 290 && THJHSYoumu.y < 85)
                                        canvas.drawBitmap(img_sc_shiki2,
                                                510 - img_sc_shiki2.getWidth(),
                                                15, paint_50p);
                                    else
                                        canvas.drawBitmap(img_sc_shiki2,
                                                510 - img_sc_shiki2.getWidth(),
                                                15, paint);
                                    // The second spell bar scales by 1.098, so hp 100 reaches x
                                    // 119.8.
                                    canvas.drawLine(10, 10, 10 + shiki.hp * 1.098f,
                                            10, paint_blue);
                                    break;
                                case 12:
                                    break;
                                case 13:
                                    break;
                            }
                        } else if (boss_type == 3) {
                            canvas.drawColor(Color.rgb(12, 12, 12));
                            se_sccircle.draw(canvas, paint);
                            se_ready.draw(canvas, null);
                            marisa_draw.draw(canvas, paint);
                            se_explosion.draw(canvas, null);
                            for (i = 0; i < vcyoumubullet.size(); i++) {
                                THJHSYoumuBullet youmubullet = vcyoumubullet
                                        .elementAt(i);
                                youmubullet.draw(canvas, paint);
                            }
                            youmu.draw(canvas, paint);
                            se_youmuhit.draw(canvas, paint);
                            marisa.draw(canvas, paint);
                            canvas.drawCircle(THJHSYoumu.x, THJHSYoumu.y, 5, paint_blue);
                            canvas.drawCircle(THJHSYoumu.x, THJHSYoumu.y, 4, paint);
                            switch (THJHSMarisaLogic.stage) {
                                case 1:
                                    se_hp.draw(canvas, paint);
                                    break;
                                case 2:
                                    // Marisa's bars use 1.646 outside spells and 1.976, 1.235 and
                                    // 0.823 in the three spells; hp 100 at 0.823 reaches x 92.3.
                                    canvas.drawLine(10, 10, 10 + marisa.hp
                                            * 1.646f, 10, paint);
                                    break;
                                case 3:
                                    break;
                                case 4:
                                    se_scattack.draw(canvas, paint);
                                    se_marisapic.draw(canvas, paint);
                                    se_marisa_sc1name.draw(canvas, paint);
                                    se_hp.draw(canvas, paint_blue);
                                    break;
                                case 5:
                                    if (THJHSYoumu.x > 250 && THJHSYoumu.y < 85)
                                        canvas.drawBitmap(img_sc_marisa1,
                                                510 - img_sc_marisa1.getWidth(),
                                                15, paint_50p);
                                    else
                                        canvas.drawBitmap(img_sc_marisa1,
                                                510 - img_sc_marisa1.getWidth(),
                                                15, paint);
                                    canvas.drawLine(10, 10, 10 + marisa.hp * 1.976f,
                                            10, paint_blue);
                                    break;
                                case 6:
                                    break;
                                case 7:
                                    se_hp.draw(canvas, paint);
                                    break;
                                case 8:
                                    canvas.drawLine(10, 10, 10 + marisa.hp
                                            * 1.646f, 10, paint);
                                    break;
                                case 9:
                                    break;
                                case 10:
                                    se_scattack.draw(canvas, paint);
                                    se_marisapic.draw(canvas, paint);
                                    se_marisa_sc2name.draw(canvas, paint);
                                    se_hp.draw(canvas, paint_blue);
                                    break;
                                case 11:
                                    if (THJHSYoumu.x > 250 && THJHSYoumu.y < 90)
                                        canvas.drawBitmap(img_sc_marisa2,
                                                510 - img_sc_marisa2.getWidth(),
                                                15, paint_50p);
                                    else
                                        canvas.drawBitmap(img_sc_marisa2,
                                                510 - img_sc_marisa2.getWidth(),
                                                15, paint);
                                    canvas.drawLine(10, 10, 10 + marisa.hp * 1.235f,
                                            10, paint_blue);
                                    break;
                                case 12:
                                    break;
                                case 13:
                                    se_scattack.draw(canvas, paint);
                                    se_marisapic.draw(canvas, paint);
                                    se_marisa_sc3name.draw(canvas, paint);
                                    se_hp.draw(canvas, paint_blue);
                                    break;
                                case 14:
                                    if (THJHSYoumu.x > 230 && THJHSYoumu.y < 90)
                                        canvas.drawBitmap(img_sc_marisa3,
                                                510 - img_sc_marisa3.getWidth(),
                                                15, paint_50p);
                                    else
                                        canvas.drawBitmap(img_sc_marisa3,
                                                510 - img_sc_marisa3.getWidth(),
                                                15, paint);
                                    canvas.drawLine(10, 10, 10 + marisa.hp * 0.823f,
                                            10, paint_blue);
                                    break;
                                case 15:
                                    break;
                            }
                        } else if (boss_type == 4) {
                            canvas.drawColor(Color.rgb(12, 12, 12));
                            se_sccircle.draw(canvas, paint);
                            se_ready.draw(canvas, null);
                            scarlet_draw.draw(canvas, paint);
                            se_explosion.draw(canvas, null);
                            for (i = 0; i < vcyoumubullet.size(); i++) {
                                THJHSYoumuBullet youmubullet = vcyoumubullet
                                        .elementAt(i);
                                youmubullet.draw(canvas, paint);
                            }
                            youmu.draw(canvas, paint);
                            se_youmuhit.draw(canvas, paint);
                            // Remilia's portrait is drawn only in her announce stages 4 and 10,
                            // before the boss drawings; Flandre's portrait is drawn in her own
                            // switch below.
                            if (THJHSRemiliaLogic.stage == 4
                                    || THJHSRemiliaLogic.stage == 10)
                                se_remiliapic.draw(canvas, paint);
                            remilia.draw(canvas, paint);
                            flandre.draw(canvas, paint);
                            canvas.drawCircle(THJHSYoumu.x, THJHSYoumu.y, 5, paint_blue);
                            canvas.drawCircle(THJHSYoumu.x, THJHSYoumu.y, 4, paint);
                            switch (THJHSFlandreLogic.stage) {
                                case 1:
                                    se_scattack.draw(canvas, paint);
                                    se_flandrepic.draw(canvas, paint);
                                    se_flandre_sc1name.draw(canvas, paint);
                                    se_hp2.draw(canvas, paint_blue);
                                    break;
                                case 2:
                                    // Flandre's bar grows leftward from x 504: hp 100 ends at 504
                                    // - 38.3 = 465.7.
                                    canvas.drawLine(504,
                                            10,
                                            504 - THJHSFlandreLogic.hp * 0.383f,
                                            10, paint_blue);
                                    if (THJHSYoumu.x > 300 && THJHSYoumu.y < 85)
                                        canvas.drawBitmap(img_sc_flandre1,
                                                510 - img_sc_flandre1.getWidth(),
                                                15, paint_50p);
                                    else
                                        canvas.drawBitmap(img_sc_flandre1,
                                                510 - img_sc_flandre1.getWidth(),
                                                15, paint);
                                    break;
                                case 3:
                                    break;
                            }
                            switch (THJHSRemiliaLogic.stage) {
                                case 1:
                                    se_hp.draw(canvas, paint);
                                    break;
                                case 2:
                                    canvas.drawLine(10, 10, 10 + THJHSRemiliaLogic.hp
                                            * 0.657f, 10, paint);
                                    break;
                                case 3:
                                    break;
                                case 4:
                                    se_scattack.draw(canvas, paint);
                                    se_remilia_sc1name.draw(canvas, paint);
                                    se_hp.draw(canvas, paint_blue);
                                    break;
                                case 5:
                                    // Remilia's names sit at the left edge (x 10, y 15) and fade
                                    // while the player is left of x 240 and above y 85.
                                    if (THJHSYoumu.x < 240 && THJHSYoumu.y < 85)
                                        canvas.drawBitmap(img_sc_remilia1, 10, 15,
                                                paint_50p);

                                    else
                                        canvas.drawBitmap(img_sc_remilia1, 10, 15,
                                                paint);
                                    canvas.drawLine(10, 10, 10 + THJHSRemiliaLogic.hp
                                                    * 0.575f, 10,
                                            paint_blue);
                                    break;
                                case 6:
                                    break;
                                case 7:
                                    se_hp.draw(canvas, paint);
                                    break;
                                case 8:
                                    canvas.drawLine(10, 10, 10 + THJHSRemiliaLogic.hp
                                            * 0.575f, 10, paint);
                                    break;
                                case 9:
                                    break;
                                case 10:
                                    se_scattack.draw(canvas, paint);
                                    se_remilia_sc2name.draw(canvas, paint);
                                    se_hp.draw(canvas, paint_blue);
                                    break;
                                case 11:
                                    if (THJHSYoumu.x < 240 && THJHSYoumu.y < 85)
                                        canvas.drawBitmap(img_sc_remilia2, 10, 15,
                                                paint_50p);
                                    else
                                        canvas.drawBitmap(img_sc_remilia2, 10, 15,
                                                paint);
                                    canvas.drawLine(10, 10, 10 + THJHSRemiliaLogic.hp
                                                    * 0.511f, 10,
                                            paint_blue);
                                    break;
                                case 12:
                                    break;
                                case 13:
                                    break;
                            }
                            // Two overlays drawn from the origin: bullet image 9 while Flandre is
                            // in stage 2 or 3 and Remilia is alive, and bullet image 10 once
                            // Remilia is dead, unless Flandre is in stage 4 or 6.
                            if (THJHSFlandreLogic.stage > 1
                                    && THJHSFlandreLogic.stage < 4
                                    && !THJHSRemiliaLogic.dead)
                                canvas.drawBitmap(img_scarletbullet9, 0, 0, paint);
                            if (THJHSFlandreLogic.stage != 4
                                    && THJHSFlandreLogic.stage != 6
                                    && THJHSRemiliaLogic.dead)
                                canvas.drawBitmap(img_scarletbullet10, 0, 0, paint);
                        } else if (boss_type == 5) {
                            canvas.drawColor(Color.rgb(12, 12, 12));
                            se_sccircle.draw(canvas, paint);
                            se_ready.draw(canvas, null);
                            ran_draw.draw(canvas, paint);
                            se_explosion.draw(canvas, null);
                            for (i = 0; i < vcyoumubullet.size(); i++) {
                                THJHSYoumuBullet youmubullet = vcyoumubullet
                                        .elementAt(i);
                                youmubullet.draw(canvas, paint);
                            }
                            youmu.draw(canvas, paint);
                            se_youmuhit.draw(canvas, paint);
                            ran.draw(canvas, paint);
                            canvas.drawCircle(THJHSYoumu.x, THJHSYoumu.y, 5, paint_blue);
                            canvas.drawCircle(THJHSYoumu.x, THJHSYoumu.y, 4, paint);
                            switch (THJHSRanLogic.stage) {
                                case 1:
                                    se_hp.draw(canvas, paint);
                                    break;
                                case 2:
                                    // Ran's bars use 1.646 outside spells and 0.658, 0.617 and
                                    // 0.823 in the three spells; hp 100 at 0.617 reaches x 71.7.
                                    canvas.drawLine(10, 10, 10 + ran.hp * 1.646f,
                                            10, paint);
                                    break;
                                case 3:
                                    break;
                                case 4:
                                    se_scattack.draw(canvas, paint);
                                    se_ranpic.draw(canvas, paint);
                                    se_ran_sc1name.draw(canvas, paint);
                                    se_hp.draw(canvas, paint_blue);
                                    break;
                                case 5:
                                    if (THJHSYoumu.x > 280 && THJHSYoumu.y < 90)
                                        canvas.drawBitmap(img_sc_ran1,
                                                510 - img_sc_ran1.getWidth(),
                                                15, paint_50p);
                                    else
                                        canvas.drawBitmap(img_sc_ran1,
                                                510 - img_sc_ran1.getWidth(),
                                                15, paint);
                                    canvas.drawLine(10, 10, 10 + ran.hp * 0.658f, 10,
                                            paint_blue);
                                    break;
                                case 6:
                                    break;
                                case 7:
                                    se_hp.draw(canvas, paint);
                                    break;
                                case 8:
                                    canvas.drawLine(10, 10, 10 + ran.hp * 1.646f,
                                            10, paint);
                                    break;
                                case 9:
                                    break;
                                case 10:
                                    se_scattack.draw(canvas, paint);
                                    se_ranpic.draw(canvas, paint);
                                    se_ran_sc2name.draw(canvas, paint);
                                    se_hp.draw(canvas, paint_blue);
                                    break;
                                case 11:
                                    if (THJHSYoumu.x > 270 && THJHSYoumu.y < 90)
                                        canvas.drawBitmap(img_sc_ran2,
                                                510 - img_sc_ran2.getWidth(),
                                                15, paint_50p);
                                    else
                                        canvas.drawBitmap(img_sc_ran2,
                                                510 - img_sc_ran2.getWidth(),
                                                15, paint);
                                    canvas.drawLine(10, 10, 10 + ran.hp * 0.617f, 10,
                                            paint_blue);
                                    break;
                                case 12:
                                    break;
                                case 13:
                                    se_hp.draw(canvas, paint);
                                    break;
                                case 14:
                                    canvas.drawLine(10, 10, 10 + ran.hp * 1.646f,
                                            10, paint);
                                    break;
                                case 15:
                                    break;
                                case 16:
                                    se_scattack.draw(canvas, paint);
                                    se_ranpic.draw(canvas, paint);
                                    se_ran_sc3name.draw(canvas, paint);
                                    se_hp.draw(canvas, paint_blue);
                                    break;
                                case 17:
                                    if (THJHSYoumu.x > 230 && THJHSYoumu.y < 90)
                                        canvas.drawBitmap(img_sc_ran3,
                                                510 - img_sc_ran3.getWidth(),
                                                15, paint_50p);
                                    else
                                        canvas.drawBitmap(img_sc_ran3,
                                                510 - img_sc_ran3.getWidth(),
                                                15, paint);
                                    canvas.drawLine(10, 10, 10 + ran.hp * 0.823f, 10,
                                            paint_blue);
                                    break;
                                case 18:
                                    break;
                            }
                        } else if (boss_type == 6) {
                            canvas.drawColor(Color.rgb(12, 12, 12));
                            se_sccircle.draw(canvas, paint);
                            se_ready.draw(canvas, null);
                            witch_draw.draw(canvas, paint);
                            se_explosion.draw(canvas, null);
                            for (i = 0; i < vcyoumubullet.size(); i++) {
                                THJHSYoumuBullet youmubullet = vcyoumubullet
                                        .elementAt(i);
                                youmubullet.draw(canvas, paint);
                            }
                            youmu.draw(canvas, paint);
                            se_youmuhit.draw(canvas, paint);
                            // Sanae's banner and portrait are drawn before Reimu's in her stages
                            // 4, 7 and 10, so Reimu's lie on top when both announce together.
                            if (THJHSSanaeLogic.stage == 4
                                    || THJHSSanaeLogic.stage == 7
                                    || THJHSSanaeLogic.stage == 10) {
                                se_scattack2.draw(canvas, paint);
                                se_sanaepic.draw(canvas, paint);
                            }
                            if (THJHSReimuLogic.stage == 4
                                    || THJHSReimuLogic.stage == 7
                                    || THJHSReimuLogic.stage == 10) {
                                se_scattack.draw(canvas, paint);
                                se_reimupic.draw(canvas, paint);
                            }
                            reimu.draw(canvas, paint);
                            sanae.draw(canvas, paint);
                            canvas.drawCircle(THJHSYoumu.x, THJHSYoumu.y, 5, paint_blue);
                            canvas.drawCircle(THJHSYoumu.x, THJHSYoumu.y, 4, paint);
                            switch (THJHSSanaeLogic.stage) {
                                case 1:
                                    se_hp2.draw(canvas, paint);
                                    break;
                                case 2:
                                    // Sanae's bars grow leftward from x 504 and Reimu's rightward
                                    // from x 10, both scaled by 1.15 outside spells: hp 100 ends
                                    // at x 389 and at x 125.
                                    canvas.drawLine(504,
                                            10,
                                            504 - THJHSSanaeLogic.hp * 1.15f,
                                            10, paint);
                                    break;
                                case 3:
                                    break;
                                case 4:
                                    se_sanae_sc1name.draw(canvas, paint);
                                    se_hp2.draw(canvas, paint_blue);
                                    break;
                                case 5:
                                    if (THJHSYoumu.x > 270 && THJHSYoumu.y < 85)
                                        canvas.drawBitmap(img_sc_sanae1,
                                                510 - img_sc_sanae1.getWidth(),
                                                15, paint_50p);
                                    else
                                        canvas.drawBitmap(img_sc_sanae1,
                                                510 - img_sc_sanae1.getWidth(),
                                                15, paint);
                                    canvas.drawLine(504, 10, 504
                                            - THJHSSanaeLogic.hp * 0.657f, 10,
                                            paint_blue);
                                    break;
                                case 6:
                                    break;
                                case 7:
                                    se_sanae_sc2name.draw(canvas, paint);
                                    se_hp2.draw(canvas, paint_blue);
                                    break;
                                case 8:
                                    if (THJHSYoumu.x > 290 && THJHSYoumu.y < 85)
                                        canvas.drawBitmap(img_sc_sanae2,
                                                510 - img_sc_sanae2.getWidth(),
                                                15, paint_50p);
                                    else
                                        canvas.drawBitmap(img_sc_sanae2,
                                                510 - img_sc_sanae2.getWidth(),
                                                15, paint);
                                    canvas.drawLine(504, 10, 504
                                            - THJHSSanaeLogic.hp * 0.766f, 10,
                                            paint_blue);
                                    break;
                                case 9:
                                    break;
                                case 10:
                                    se_sanae_sc3name.draw(canvas, paint);
                                    se_hp2.draw(canvas, paint_blue);
                                    break;
                                case 11:
                                    if (THJHSYoumu.x > 290 && THJHSYoumu.y < 85)
                                        canvas.drawBitmap(img_sc_sanae3,
                                                510 - img_sc_sanae3.getWidth(),
                                                15, paint_50p);
                                    else
                                        canvas.drawBitmap(img_sc_sanae3,
                                                510 - img_sc_sanae3.getWidth(),
                                                15, paint);
                                    canvas.drawLine(504, 10, 504
                                            - THJHSSanaeLogic.hp * 0.328f, 10,
                                            paint_blue);
                                    break;
                                case 12:
                                    break;
                            }
                            switch (THJHSReimuLogic.stage) {
                                case 1:
                                    se_hp.draw(canvas, paint);
                                    break;
                                case 2:
                                    canvas.drawLine(10, 10, 10 + THJHSReimuLogic.hp
                                            * 1.15f, 10, paint);
                                    break;
                                case 3:
                                    break;
                                case 4:
                                    se_reimu_sc1name.draw(canvas, paint);
                                    se_hp.draw(canvas, paint_blue);
                                    break;
                                case 5:
                                    // Reimu's names are drawn at x 10 and fade while the player is
                                    // left of x 230 and above y 85.
                                    if (THJHSYoumu.x < 230 && THJHSYoumu.y < 85)
                                        canvas.drawBitmap(img_sc_reimu1, 10, 15,
                                                paint_50p);
                                    else
                                        canvas.drawBitmap(img_sc_reimu1, 10, 15,
                                                paint);
                                    canvas.drawLine(10, 10, 10 + THJHSReimuLogic.hp
                                            * 0.657f, 10, paint_blue);
                                    break;
                                case 6:
                                    break;
                                case 7:
                                    se_reimu_sc2name.draw(canvas, paint);
                                    se_hp.draw(canvas, paint_blue);
                                    break;
                                case 8:
                                    if (THJHSYoumu.x < 230 && THJHSYoumu.y < 85)
                                        canvas.drawBitmap(img_sc_reimu2, 10, 15,
                                                paint_50p);
                                    else
                                        canvas.drawBitmap(img_sc_reimu2, 10, 15,
                                                paint);
                                    canvas.drawLine(10, 10, 10 + THJHSReimuLogic.hp
                                            * 0.766f, 10, paint_blue);
                                    break;
                                case 9:
                                    break;
                                case 10:
                                    se_reimu_sc3name.draw(canvas, paint);
                                    se_hp.draw(canvas, paint_blue);
                                    break;
                                case 11:
                                    if (THJHSYoumu.x < 230 && THJHSYoumu.y < 85)
                                        canvas.drawBitmap(img_sc_reimu3, 10, 15,
                                                paint_50p);
                                    else
                                        canvas.drawBitmap(img_sc_reimu3, 10, 15,
                                                paint);
                                    canvas.drawLine(10, 10, 10 + THJHSReimuLogic.hp
                                            * 0.46f, 10, paint_blue);
                                    break;
                                case 12:
                                    break;
                                case 13:
                                    break;
                            }
                        }
                        // menu_game is drawn after all fight layers, so its backdrop image lies
                        // over them; the masks then cut everything outside 854 by 480.
                        menu_game.draw(canvas, paint);
                        canvas.drawRect(854, 0, 1320, 840, paint_black);
                        canvas.drawRect(0, 480, 854, 840, paint_black);
                        // fps and its label are printed near the bottom right of the visible area,
                        // at y 470.
                        canvas.drawText(dffps.format(fps), 740, 470, paint);
                        canvas.drawText("fps", 775, 470, paint);
                        // Best time of the current fight at y 50, e.g. 99:59:59 before any win;
                        // the running clock follows at y 83.
                        if (boss_type == 1)
                            canvas.drawText(dftime.format(data_cirno_m) + ":"
                                    + dftime.format(data_cirno_s) + ":"
                                    + dftime.format(data_cirno_f), 640, 50,
                                    paint_gameg);
                        else if (boss_type == 2)
                            canvas.drawText(dftime.format(data_shiki_m) + ":"
                                    + dftime.format(data_shiki_s) + ":"
                                    + dftime.format(data_shiki_f), 640, 50,
                                    paint_gameg);
                        else if (boss_type == 3)
                            canvas.drawText(dftime.format(data_marisa_m) + ":"
                                    + dftime.format(data_marisa_s) + ":"
                                    + dftime.format(data_marisa_f), 640, 50,
                                    paint_gameg);
                        else if (boss_type == 4)
                            canvas.drawText(dftime.format(data_scarlet_m) + ":"
                                    + dftime.format(data_scarlet_s) + ":"
                                    + dftime.format(data_scarlet_f), 640, 50,
                                    paint_gameg);
                        else if (boss_type == 5)
                            canvas.drawText(dftime.format(data_ran_m) + ":"
                                    + dftime.format(data_ran_s) + ":"
                                    + dftime.format(data_ran_f), 640, 50, paint_gameg);
                        else if (boss_type == 6)
                            canvas.drawText(dftime.format(data_witch_m) + ":"
                                    + dftime.format(data_witch_s) + ":"
                                    + dftime.format(data_witch_f), 640, 50, paint_gameg);
                        canvas.drawText(dftime.format(time_m) + ":"
                                + dftime.format(time_s) + ":" + dftime.format(time_f),
                                640, 83, paint_gameg);
                        // Mode label at y 114: the blue Sword label when either THJHSSE.inzone
                        // flag is set, otherwise Free or Remote depending on THJHSYoumu.fire.
                        if (THJHSSE.inzone || THJHSSE.inzone2)
                            canvas.drawText("Sword", 640, 114, paint_gameb);
                        else {
                            if (!THJHSYoumu.fire)
                                canvas.drawText("Free", 640, 114, paint_gameg);
                            else
                                canvas.drawText("Remote", 640, 114, paint_gameg);
                        }
                        // States 2 and 4 draw nothing extra; each lasts a single logic pass.
                        switch (game_state) {
                            case 1:
                                break;
                            case 2:
                                break;
                            case 3:
                                // Lose overlay: paint_50p darkens the 520 by 480 field by half,
                                // and the lose message is placed at (190, 150).
                                canvas.drawRect(0, 0, 520, 480, paint_50p);
                                canvas.drawBitmap(img_msg_lose, 190, 150, paint);
                                break;
                            case 4:
                                break;
                            case 5:
                                canvas.drawRect(0, 0, 520, 480, paint_50p);
                                canvas.drawBitmap(img_msg_win, 190, 150, paint);
                                // The title and record lines appear under the win message only
                                // when this round's win set them, because round setup clears all
                                // six flag pairs.
                                if (data_cirno_clear || data_shiki_clear
                                        || data_marisa_clear || data_scarlet_clear
                                        || data_ran_clear || data_witch_clear)
                                    canvas.drawBitmap(img_msg_title, 190, 260, paint);
                                if (data_cirno_record || data_shiki_record
                                        || data_marisa_record || data_scarlet_record
                                        || data_ran_record || data_witch_record)
                                    canvas.drawBitmap(img_msg_record, 190, 320, paint);
                                break;
                        }
                        break;
                    case 7:
                        menu_about.draw(canvas, paint);
                        canvas.drawRect(854, 0, 1320, 840, paint_black);
                        canvas.drawRect(0, 480, 854, 840, paint_black);
                        break;
                    case 90:
                        menu_op.draw(canvas, paint);
                        canvas.drawRect(854, 0, 1320, 840, paint_black);
                        canvas.drawRect(0, 480, 854, 840, paint_black);
                        break;
                    case 91:
                        menu_ed.draw(canvas, paint);
                        canvas.drawRect(854, 0, 1320, 840, paint_black);
                        canvas.drawRect(0, 480, 854, 840, paint_black);
                        break;
                    case 99:
                        // State 99 fills the canvas black and shows a fixed line of text; a press
                        // on a lose or win screen enters it, and the release leaves it.
                        canvas.drawColor(Color.BLACK);
                        canvas.drawText("才、才不是BUG呢，快松手啦！", 200, 240, paint_gray);
                        break;
                }
            }
        } catch (Exception e) {
        } finally {
            // The canvas is posted whenever lockCanvas supplied one; if drawing threw part-way,
            // the partly drawn frame is still posted.
            if (canvas != null)
                surfaceholder.unlockCanvasAndPost(canvas);
        }

    }

    /**
     * Spawns and advances the player's shots. While firing, every third pass adds a pair of shots
     * 13 px left and right of the player and 15 px above; then every shot marked out is dropped
     * and the others move one step.
     */
    public void youmubullet() {
        if (THJHSYoumu.fire) {
            bullet_youmu_addtime++;
            if (bullet_youmu_addtime % 3 == 0) {
                // The wrap keeps the counter from overflowing and keeps the three-pass rhythm:
                // 60000 is a multiple of 3, so that pass fires and resets to 1, and the next pair
                // comes at 3, three passes later.
                if (bullet_youmu_addtime >= 60000)
                    bullet_youmu_addtime = 1;
                vcyoumubullet.add(new THJHSYoumuBullet(img_youmubullet, THJHSYoumu.x
                        + 13, THJHSYoumu.y - 15));
                vcyoumubullet.add(new THJHSYoumuBullet(img_youmubullet, THJHSYoumu.x
                        - 13, THJHSYoumu.y - 15));
            }
        }
        // Removal while iterating steps i back so the following shot is not skipped; shots
        // appended above get their first logic() call in this same loop.
        for (int i = 0; i < vcyoumubullet.size(); i++) {
            THJHSYoumuBullet youmubullet = vcyoumubullet.elementAt(i);
            if (youmubullet.out)
                vcyoumubullet.removeElementAt(i--);
            else
                youmubullet.logic();
        }
    }

    /**
     * Routes touches by menu_state on the UI thread while the loop thread reads the same static
     * fields. Returning true for every event keeps this view receiving the rest of each gesture
     * after the first press.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (menu_state) {
            case 0:
                break;
            case 1:
                // While loading, touches go to menu_load; in state 0 they are ignored, before
                // menu_load exists.
                menu_load.onTouchEvent(event);
                break;
            case 2:
                menu_main.onTouchEvent(event);
                break;
            case 3:
                menu_stage.onTouchEvent(event);
                break;
            case 4:
                menu_stageselect.onTouchEvent(event);
                break;
            case 5:
                break;
            case 6:
                // During play only game_state 1 forwards touches to the player; during the
                // one-pass states 2 and 4 touches are dropped.
                if (game_state == 1)
                    youmu.onTouchEvent(event);
                else if (game_state == 3 || game_state == 5) {
                    // On the lose or win screen a press switches to 99; the release then moves to
                    // 5, which rebuilds and restarts the same fight because boss_type is
                    // unchanged.
                    if (event.getAction() == MotionEvent.ACTION_DOWN)
                        menu_state = 99;
                }
                break;
            case 7:
                break;
            case 90:
                break;
            case 91:
                break;
            case 99:
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    menu_state = 5;
                }
                break;
        }
        return true;
    }

    /**
     * Loading pass counter used only by state 1 of game_logic; it starts at 0 with the view and is
     * never reset, so the load batches run once per view.
     */
    private int frame;

    /**
     * Frame loop on its own thread: each pass runs game_logic and game_draw, measures them,
     * updates fps every 60 passes and sleeps off the rest of the 16 ms target. A pass slower than
     * 16 ms is followed directly by the next one.
     */
    @Override
    public void run() {
        // threadflag is checked once per pass, so a stop request takes effect only after the
        // current pass's logic, drawing and sleep.
        while (threadflag) {
            // Start of this pass; the sleep below subtracts only the logic and drawing time
            // measured from here.
            frame_starttime = System.nanoTime();

            game_logic();
            game_draw();

            fps_framecount++;
            frame_endtime = System.nanoTime();
            frame_intervaltime = frame_endtime - frame_starttime;
            // fps is 60 passes divided by the block's duration: 1E11 / ns * 60 is 100 times the
            // rate, so rounding it and dividing by 100 keeps two decimals. A block of 1 000 000
            // 000 ns gives 6000 / 100 = 60.00.
            if (fps_framecount == 60) {
                fps_framecount = 0;

                fps_endtime = System.nanoTime();
                fps_intervaltime = fps_endtime - fps_starttime;
                // The end time becomes the next block's start, so blocks follow each other without
                // gaps and each block includes the sleeps.
                fps_starttime = fps_endtime;
                fps = Math.round(1E11 / fps_intervaltime * 60.0) / 100.0;
            }

            if (frame_intervaltime < standardthreadsleep) {
                try {
                    // Nanoseconds are converted to milliseconds and truncated: a 4.3 ms pass
                    // leaves 11.7 ms, which sleeps 11 ms.
                    Thread.sleep((long) ((standardthreadsleep - frame_intervaltime)
                            / 1E06));
                } catch (InterruptedException e) {
                }
            }
        }
    }
}
