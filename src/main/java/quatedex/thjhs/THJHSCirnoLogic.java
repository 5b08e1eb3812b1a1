/*
 * Runs a boss fight as a frame-driven state machine keyed on the static stage. The stages start
 * the music, wait, fire a spinning spiral, fade it out, wait, drop falling snow, fade that out,
 * record the clear time and finally hand control back to the game. logic() spawns bullets into
 * vcbullet, advances them and prunes them each frame, and draw() renders them with a shared fading
 * paint. Each firing phase ends when the public hp reaches zero or below. During fades
 * THJHSYoumu.god is set true, and it is cleared when the snow phase begins.
 */
package quatedex.thjhs;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.Random;
import java.util.Vector;

public class THJHSCirnoLogic {
	/**
	 * Static, so it is shared by every instance, and the constructor does not reset it.
	 */
	public static int stage;
	public static float x, y;

	public int framecount;
	public boolean dead;

	public Vector<THJHSBullet> vcbullet = new Vector<THJHSBullet>();

	public int hp;

	private int bulletaddtime;
	private double bulletaddtheta, bulletaddtheta2, theta_acc;
	private double rhospeed;
	private static double pi = Math.PI;

	private Bitmap img_bullet1, img_bullet2, img_bullet3;

	private int anim_bullet_alpha;
	private boolean anim_bulletout_end;

	private Paint paint_bullet_anim;

	private Random rand = new Random();
	private int bullet_snow_x;

	public THJHSCirnoLogic(Bitmap img_cirnobullet1, Bitmap img_cirnobullet2,
			Bitmap img_cirnobullet3, float xx, float yy) {
		// x and y are static, so constructing an instance moves the shared boss position.
		x = xx;
		y = yy;

		img_bullet1 = img_cirnobullet1;
		img_bullet2 = img_cirnobullet2;
		img_bullet3 = img_cirnobullet3;

		paint_bullet_anim = new Paint();
		paint_bullet_anim.setAntiAlias(true);
	}

	public void logic() {
		switch (stage) {
		case 0:
			framecount = 0;
			THJHSSurfaceView.bgm_s1.seekTo(0);
			THJHSSurfaceView.bgm_s1.start();

			stage = 1;
			break;

		case 1:
			framecount += 1;
			if (framecount == 120) {
				hp = 400;
				bulletaddtime = 0;
				rhospeed = 3.5;
				theta_acc = 0.38;
				// The spiral starts aimed at THJHSYoumu's current position.
				bulletaddtheta = gettheta(x, y, THJHSYoumu.x, THJHSYoumu.y);
				anim_bulletout_end = false;
				anim_bullet_alpha = 255;
				paint_bullet_anim.setAlpha(anim_bullet_alpha);
				stage = 2;
			}
			break;

		case 2:
			bulletaddtime += 1;
			// Wrapping from 60001 to 1 keeps the odd/even alternation that the spawn test below
			// relies on.
			if (bulletaddtime > 60000)
				bulletaddtime = 1;

			// From 3.5 at 0.006 per frame, speed reaches its 1.5 floor after about 334 frames.
			// theta_acc falls 0.2 at 0.0006 per frame and also settles after about 334 frames, so
			// the spiral slows and tightens together.
			rhospeed -= 0.006;
			if (rhospeed < 1.5)
				rhospeed = 1.5;
			theta_acc -= 0.0006;
			if (theta_acc < 0.18)
				theta_acc = 0.18;

			// Every second frame, fires two bullets pi apart, then turns the base angle by
			// theta_acc, giving a rotating two-arm spiral.
			if (bulletaddtime % 2 == 0) {
				vcbullet.add(new THJHSBullet(img_bullet1, x, y, bulletaddtheta,
						15, rhospeed, 11));
				bulletaddtheta2 = pi + bulletaddtheta;
				vcbullet.add(new THJHSBullet(img_bullet2, x, y,
						bulletaddtheta2, 15, rhospeed, 11));

				bulletaddtheta += theta_acc;
				if (bulletaddtheta > pi * 2) {
					bulletaddtheta -= pi * 2;
				}
			}

			// removeElementAt(i--) steps back so the element shifted into slot i is not skipped.
			for (int i = 0; i < vcbullet.size(); i++) {
				THJHSBullet bullet = vcbullet.elementAt(i);
				if (bullet.out) {
					vcbullet.removeElementAt(i--);
				} else {
					bullet.logic();
				}
			}

			if (hp <= 0) {
				THJHSYoumu.god = true;
				stage = 3;
			}
			break;

		case 3:
			if (anim_bulletout_end) {
				vcbullet.removeAllElements();
				framecount = 0;
				stage = 4;
			} else {
				for (int i = 0; i < vcbullet.size(); i++) {
					THJHSBullet bullet = vcbullet.elementAt(i);
					if (bullet.out) {
						vcbullet.removeElementAt(i--);
					} else {
						bullet.logic();
					}
				}
				// Bullets keep moving while fading. From 255 at 4 per frame, alpha goes below zero
				// after 64 frames (255 - 256 = -1) and is then clamped.
				anim_bullet_alpha -= 4;
				paint_bullet_anim.setAlpha(anim_bullet_alpha);
				if (anim_bullet_alpha <= 0) {
					anim_bullet_alpha = 0;
					anim_bulletout_end = true;
				}
			}
			break;

		case 4:
			framecount += 1;
			if (framecount == 120) {
				hp = 500;
				bulletaddtime = 0;
				bulletaddtheta = 0;
				bulletaddtheta2 = 0;
				anim_bulletout_end = false;
				anim_bullet_alpha = 255;
				paint_bullet_anim.setAlpha(anim_bullet_alpha);
				THJHSYoumu.god = false;
				stage = 5;
			}
			break;

		case 5:
			bulletaddtime += 1;
			if (bulletaddtime > 8000)
				bulletaddtime = 1;

			// Every tenth frame, drops four flakes at random x in [0, 520) from y = -30, heading
			// straight down (pi/2) at speed 4.
			if (bulletaddtime % 10 == 0) {
				bullet_snow_x = rand.nextInt(520);
				vcbullet.add(new THJHSBullet(img_bullet3, bullet_snow_x, -30,
						pi / 2, 0, 4, 12));
				bullet_snow_x = rand.nextInt(520);
				vcbullet.add(new THJHSBullet(img_bullet3, bullet_snow_x, -30,
						pi / 2, 0, 4, 12));
				bullet_snow_x = rand.nextInt(520);
				vcbullet.add(new THJHSBullet(img_bullet3, bullet_snow_x, -30,
						pi / 2, 0, 4, 12));
				bullet_snow_x = rand.nextInt(520);
				vcbullet.add(new THJHSBullet(img_bullet3, bullet_snow_x, -30,
						pi / 2, 0, 4, 12));
			}

			for (int i = 0; i < vcbullet.size(); i++) {
				THJHSBullet bullet = vcbullet.elementAt(i);
				if (bullet.out) {
					vcbullet.removeElementAt(i--);
				} else {
					bullet.logic();
				}
			}

			if (hp <= 0) {
				THJHSYoumu.god = true;
				stage = 6;
			}
			break;

		case 6:
			if (anim_bulletout_end) {
				vcbullet.removeAllElements();
				// Freezes the running timer as the final clear time.
				THJHSSurfaceView.time_final_m = THJHSSurfaceView.time_m;
				THJHSSurfaceView.time_final_s = THJHSSurfaceView.time_s;
				THJHSSurfaceView.time_final_f = THJHSSurfaceView.time_f;
				framecount = 0;
				bulletaddtime = 0;
				anim_bulletout_end = false;
				anim_bullet_alpha = 255;
				paint_bullet_anim.setAlpha(anim_bullet_alpha);
				dead = true;
				stage = 7;
			} else {
				for (int i = 0; i < vcbullet.size(); i++) {
					THJHSBullet bullet = vcbullet.elementAt(i);
					if (bullet.out) {
						vcbullet.removeElementAt(i--);
					} else {
						bullet.logic();
					}
				}
				anim_bullet_alpha -= 4;
				paint_bullet_anim.setAlpha(anim_bullet_alpha);
				if (anim_bullet_alpha <= 0) {
					anim_bulletout_end = true;
					anim_bullet_alpha = 0;
				}
			}
			break;

		case 7:
			framecount += 1;
			// After 60 frames, raises game_state 4 and parks in stage 9, which only holds
			// framecount at 0.
			if (framecount == 60) {
				stage = 9;
				THJHSSurfaceView.game_state = 4;
			}
			break;

		case 8:
			framecount = 0;
			break;

		case 9:
			framecount = 0;
			break;
		}
	}

	public boolean hitwith(THJHSYoumuBullet youmubullet) {
		// The box spans x ± 30 and y from 30 above to 35 below, with exclusive edges, and it never
		// hits once dead.
		if ((!dead) && youmubullet.x < (x + 30) && youmubullet.x > (x - 30)
				&& youmubullet.y < (y + 35) && youmubullet.y > (y - 30))
			return true;
		else
			return false;
	}

	public void draw(Canvas canvas, Paint paint) {
		// Draws with paint_bullet_anim rather than the passed paint so the fade applies, and draws
		// nothing once the fade ends.
		if ((!dead) && (!anim_bulletout_end)) {
			for (int i = 0; i < vcbullet.size(); i++)
				vcbullet.elementAt(i).draw(canvas, paint_bullet_anim);
		}
	}

	/**
	 * acos yields 0..pi, negated when the target is above (smaller y), so the result covers
	 * -pi..pi. For example, dx = 3 and dy = -4 give r = 5, cos = 0.6 and theta ≈ -0.927.
	 */
	private double gettheta(float x, float y, float yx, float yy) {
		float dx = yx - x;
		float dy = yy - y;
		float r = (float) (Math.sqrt(Math.pow(dx, 2f) + Math.pow(dy, 2f)));
		float cos = dx / r;
		float theta = (float) (Math.acos(cos));
		if (yy < y)
			theta = -theta;
		return theta;
	}
}
