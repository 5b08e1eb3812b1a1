/*
 * Builds the game in Robolectric with everything it needs from a device: a drawable surface,
 * playable music, device-style touch errors and a catchable exit. launch first calls resetGame,
 * which puts every listed static back to its first-load value, and then builds the activity. The
 * constructor installs a security manager that turns System.exit into Exit and calls the surface
 * callbacks itself. The input methods catch Exit, record it in exited, and idle the main looper so
 * that posted work runs before the caller checks anything. BitmapHolder's lock is shared by the
 * game thread, which draws, and the test thread, which copies frames in screen().
 */
package quatedex.thjhs;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMotionEvent;
import org.robolectric.shadows.ShadowSurfaceView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.security.Permission;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;
import java.util.function.BooleanSupplier;

/**
 * The host's part: what a device gives the game and Robolectric does not. It launches
 * THJHSActivity, hands its surface view an 854 x 480 bitmap to draw on and starts the game thread
 * through surfaceCreated, lets Robolectric's MediaPlayer accept the raw tracks and its MotionEvent
 * fail as a device's does, and plays a player's touches and Back presses into the game. The start
 * and the tests both run the game through it.
 */
public class THJHSHost {
    /**
     * The bitmap, getSurfaceFrame and surfaceChanged all use this size, so the game always sees
     * one 854 x 480 screen.
     */
    public static final int WIDTH = 854, HEIGHT = 480;

    /** A surface whose canvas draws into a bitmap; lockCanvas holds it until the frame is posted. */
    public static class BitmapHolder implements SurfaceHolder {
        /**
         * One bitmap is reused for every frame, so each frame draws over the last one.
         */
        final Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        /**
         * lockCanvas takes this lock and unlockCanvasAndPost releases it, so screen() never copies
         * a half-drawn frame. A ReentrantLock must be released by the thread that took it, so the
         * game has to post from the thread that locked.
         */
        final ReentrantLock lock = new ReentrantLock();
        /**
         * Kept so the host can call surfaceCreated and surfaceChanged itself, because no real
         * surface is ever created.
         */
        final List<Callback> callbacks = new ArrayList<>();
        /**
         * The test thread reads this in screen(). Increments happen while the lock is held, so two
         * posts cannot race on it.
         */
        volatile int frames;

        @Override public void addCallback(Callback callback) { callbacks.add(callback); }
        @Override public void removeCallback(Callback callback) { callbacks.remove(callback); }
        @Override public boolean isCreating() { return false; }
        @Override public void setType(int type) {}
        @Override public void setFixedSize(int width, int height) {}
        @Override public void setSizeFromLayout() {}
        @Override public void setFormat(int format) {}
        @Override public void setKeepScreenOn(boolean screenOn) {}
        @Override public Canvas lockCanvas(Rect dirty) { return lockCanvas(); }
        @Override public Rect getSurfaceFrame() { return new Rect(0, 0, WIDTH, HEIGHT); }
        @Override public Surface getSurface() { return null; }

        @Override public Canvas lockCanvas() {
            lock.lock();
            return new Canvas(bitmap);
        }

        @Override public void unlockCanvasAndPost(Canvas canvas) {
            // The count rises before the unlock, so a reader that sees the new count and then
            // takes the lock gets at least that frame.
            frames++;
            lock.unlock();
        }

        /** A copy of the last frame posted. */
        public Bitmap screen() {
            lock.lock();
            try {
                return bitmap.copy(Bitmap.Config.ARGB_8888, false);
            } finally {
                lock.unlock();
            }
        }
    }

    /** The surface view's shadow hands the game a BitmapHolder instead of Robolectric's. */
    @Implements(SurfaceView.class)
    public static class ShadowGameSurfaceView extends ShadowSurfaceView {
        /**
         * Each view's shadow owns one holder, which the host constructor reads back through
         * Shadow.extract.
         */
        final BitmapHolder holder = new BitmapHolder();

        @Implementation
        @Override
        protected SurfaceHolder getHolder() {
            return holder;
        }
    }

    /**
     * A device's MotionEvent throws IllegalArgumentException for a pointer index the event does
     * not hold, which the game catches; Robolectric's throws IllegalStateException.
     */
    @Implements(MotionEvent.class)
    public static class ShadowDeviceMotionEvent extends ShadowMotionEvent {
        @Implementation
        protected static float nativeGetAxisValue(long nativePtr, int axis, int pointerIndex, int historyPos) {
            try {
                // Only the exception type changes; the message is carried over.
                return ShadowMotionEvent.nativeGetAxisValue(nativePtr, axis, pointerIndex, historyPos);
            } catch (IllegalStateException e) {
                throw new IllegalArgumentException(e.getMessage());
            }
        }
    }

    /** Thrown in place of System.exit, which on a device ends the game's process. */
    public static class Exit extends SecurityException {
        /**
         * SecurityManager.checkExit may throw a SecurityException, and System.exit lets it
         * propagate. The game's caller therefore unwinds with Exit instead of the JVM ending.
         */
        Exit(int status) {
            super("System.exit(" + status + ")");
        }
    }

    /**
     * The classes whose static, non-final fields resetGame records and restores; statics in any
     * other class survive from one test to the next.
     */
    private static final Class<?>[] GAME_STATE = {THJHSSurfaceView.class, THJHSMenu.class,
            THJHSYoumu.class, THJHSSE.class, THJHSCirnoLogic.class, THJHSShikiLogic.class,
            THJHSMarisaLogic.class, THJHSRemiliaLogic.class, THJHSFlandreLogic.class,
            THJHSRanLogic.class, THJHSReimuLogic.class, THJHSSanaeLogic.class};
    /**
     * Taken on the first resetGame call and kept for the whole run. Values are kept as references,
     * so a restored static points back at the same object it held at first load.
     */
    private static Map<Field, Object> firstState;

    public final ActivityController<THJHSActivity> controller;
    public final THJHSActivity activity;
    public final THJHSSurfaceView view;
    public final BitmapHolder holder;
    /** Set once the game has asked to end its process. */
    public boolean exited;
    /**
     * The last first-finger position and the time of the last ACTION_DOWN, which secondFinger
     * reuses so that the first finger stays where it was.
     */
    private float x0, y0;
    private long downTime;

    private THJHSHost() {
        // Every media source is reported as 500 ms long with no preparation delay, so the game's
        // MediaPlayer accepts the raw tracks.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        // Every permission check passes, so the only change in behaviour is that exit throws Exit.
        System.setSecurityManager(new SecurityManager() {
            @Override public void checkPermission(Permission perm) {}
            @Override public void checkPermission(Permission perm, Object context) {}
            @Override public void checkExit(int status) { throw new Exit(status); }
        });
        // setup() runs the activity through create, start and resume and makes it visible.
        controller = Robolectric.buildActivity(THJHSActivity.class).setup();
        activity = controller.get();
        // Casts the content root's first child, so the activity's content view must be the
        // THJHSSurfaceView.
        view = (THJHSSurfaceView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        holder = ((ShadowGameSurfaceView) Shadow.extract(view)).holder;
        // Loops over a copy because a callback may add or remove callbacks during the call, which
        // would otherwise throw ConcurrentModificationException.
        for (SurfaceHolder.Callback callback : new ArrayList<>(holder.callbacks)) {
            callback.surfaceCreated(holder);
            callback.surfaceChanged(holder, PixelFormat.RGBA_8888, WIDTH, HEIGHT);
        }
    }

    /** Launches the game as a device would start it, from the game's first state. */
    public static THJHSHost launch() {
        // Runs before the activity is built, so the new game starts from first-load statics. On
        // the very first launch this call takes the snapshot instead.
        resetGame();
        return new THJHSHost();
    }

    /**
     * Puts the game's static fields back as they were at first load, so that each launch or test
     * in one test run starts like a new process.
     */
    public static void resetGame() {
        try {
            // The first call records and later calls restore, so the snapshot is correct only if
            // the first call comes before any of these fields change.
            if (firstState == null) {
                firstState = new HashMap<>();
                for (Class<?> c : GAME_STATE)
                    for (Field f : c.getDeclaredFields())
                        if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers())) {
                            f.setAccessible(true);
                            firstState.put(f, f.get(null));
                        }
            } else {
                for (Map.Entry<Field, Object> e : firstState.entrySet())
                    e.getKey().set(null, e.getValue());
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A first-finger event: MotionEvent.ACTION_DOWN, ACTION_MOVE or ACTION_UP at x, y. */
    public void touch(int action, float x, float y) {
        // downTime changes only on ACTION_DOWN, so the later MOVE and UP events belong to the same
        // gesture, as on a device.
        if (action == MotionEvent.ACTION_DOWN)
            downTime = SystemClock.uptimeMillis();
        x0 = x;
        y0 = y;
        send(MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0));
    }

    public void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
    }

    /** A second finger going down (or, with down false, up) at x, y while the first one stays. */
    public void secondFinger(boolean down, float x, float y) {
        // Pointer ids 0 and 1: the first keeps id 0 at the last touch position, and the new finger
        // gets id 1 at x, y.
        MotionEvent.PointerProperties[] props = {new MotionEvent.PointerProperties(),
                new MotionEvent.PointerProperties()};
        props[1].id = 1;
        MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(),
                new MotionEvent.PointerCoords()};
        coords[0].x = x0;
        coords[0].y = y0;
        coords[1].x = x;
        coords[1].y = y;
        // The pointer index goes in the action's upper bits, so a down is ACTION_POINTER_DOWN 5 |
        // 1 << 8 = 261 and an up is 6 | 256 = 262.
        int action = (down ? MotionEvent.ACTION_POINTER_DOWN : MotionEvent.ACTION_POINTER_UP)
                | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        // Two pointers, with meta and button state 0, precision 1 on both axes, and device, edge
        // flags, source and flags all 0.
        send(MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, 2, props, coords,
                0, 0, 1, 1, 0, 0, 0, 0));
    }

    private void send(MotionEvent event) {
        try {
            // Dispatched on the test thread, as the main thread would on a device. An exit
            // requested while the event is handled arrives here as Exit.
            view.dispatchTouchEvent(event);
        } catch (Exit e) {
            exited = true;
        }
        event.recycle();
        // Runs anything the handling posted to the main looper before the caller checks the
        // result.
        ShadowLooper.idleMainLooper();
    }

    /** The Back key, through the activity's onKeyDown. */
    public void back() {
        try {
            // onKeyDown is called directly, so the key never passes through the window and no
            // key-up is sent.
            activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        } catch (Exit e) {
            exited = true;
        }
        ShadowLooper.idleMainLooper();
    }

    /** Lets the game thread run for ms milliseconds. */
    public void waitFor(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        ShadowLooper.idleMainLooper();
    }

    /** Lets the game run until done holds, at most timeoutMs; returns whether it held. */
    public boolean waitUntil(BooleanSupplier done, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        // The condition is checked before each 10 ms wait, so one that already holds returns at
        // once. The looper is idled between checks so that main-thread work can make it true.
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end)
                return false;
            waitFor(10);
        }
        return true;
    }

    /** Waits for the game thread to post a few more frames, so the screen shows the last change. */
    public Bitmap screen() {
        // Three more frames are awaited because the frame being drawn when the count was read may
        // predate the change. If the game thread has stopped, this waits the full 5 s and returns
        // the old frame.
        int seen = holder.frames;
        waitUntil(() -> holder.frames >= seen + 3, 5000);
        return holder.screen();
    }

    public void savePng(File file) throws IOException {
        // Creates any missing directories on the path before the file is opened.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            screen().compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Destroys the surface, which stops the game thread and waits for it to end. */
    public void stopThread() {
        view.surfaceDestroyed(holder);
    }

    /** Ends the play: stops the game thread and lets System.exit end the process again. */
    public void stop() {
        stopThread();
        // Without this, System.exit would keep throwing Exit for the rest of the JVM.
        System.setSecurityManager(null);
    }
}
