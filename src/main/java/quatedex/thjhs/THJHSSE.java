/*
 * Draws one of eight visual effects for the boss fight, chosen by the type given to the
 * constructor. They are hit sparks beside Youmu, a looping sprite over the boss, a shrinking
 * charge ring, an explosion, two pictures that slide past each other, image pairs crossing the
 * screen, horizontal line gauges, and an image that shrinks from 2.2 times size and then rises.
 * Each tick, logic() advances the counters for that type. It reads static game state:
 * THJHSSurfaceView.boss_type and the x, y, stage, fire and dead fields of THJHSYoumu and the boss
 * logic classes. draw() renders from those counters and changes nothing except its reusable
 * matrices. Boss types 4 and 6 follow a second boss with a parallel set of fields ending in 2.
 */
package quatedex.thjhs;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;

public class THJHSSE {

	/**
	 * Static, so every instance shares it. Each type-1 logic() call rewrites it, and whichever
	 * call ran last decides what every type-1 draw() shows.
	 */
	public static boolean inzone;
	/**
	 * Type 8 sets it once the shrinking image reaches scale 1. Nothing here clears it, so from
	 * then on draw() switches from the scaling matrix to a plain draw at (x, y).
	 */
	private boolean end;
	public float youmux;
	public float youmuy;
	/**
	 * Column of the type-2 sprite sheet, 0 to 5. It advances on every logic() call.
	 */
	private int frame;
	/**
	 * Row of the type-1 spark sheet for the first boss, 0 to 5. It advances once every three
	 * in-zone ticks.
	 */
	private int frame_hit;
	private int frame_hit2;
	/**
	 * Second-boss twin of inzone. Only the boss_type 4 and 6 branches of logic() write it.
	 */
	public static boolean inzone2;
	/**
	 * Type-8 counterpart of end for img2, which is drawn at (x2, y2) once set.
	 */
	private boolean end2;
	// charge-up circle
	private int r_ready=250;
	/**
	 * Ring opacity for the first boss. It rises by 3 per tick to a cap of 137 and is pushed into
	 * paint_ready each tick.
	 */
	private int alpha_ready=0;
	/**
	 * Ticks since the ring was last reset. Both growth and drawing wait until it reaches 60.
	 */
	private int frame_ready;
	/**
	 * Ring state for the second boss, kept apart so both rings can run at once.
	 */
	private int r_ready2=250;
	private int alpha_ready2=0;
	private int frame_ready2;
	
	/**
	 * logic() sets the colour every tick for the current boss, and anime_ready() then overrides
	 * the alpha. The constructor starts it at alpha 0.
	 */
	private Paint paint_ready;
	private Paint paint_ready2;
	private Paint paint_blue;
	// explosion
	private Paint paint_explosion;
	// effect kind, selects the branch taken in logic() and draw()
	private int type;
	/**
	 * Counts in-zone ticks from 1 to 3 and is reset when frame_hit advances, so the spark animates
	 * at a third of the tick rate.
	 */
	private int animewait_hit;
	private int animewait_hit2;
	/**
	 * The bitmaps mean different things per type. Type 2 uses per-boss sheets, type 4 uses
	 * per-boss explosion images with img6 as the shared ring, type 5 uses img and img2, type 6
	 * uses img to img4, and type 8 uses img and img2.
	 */
	private Bitmap img;
	private Bitmap img2;
	private Bitmap img3;

	private Bitmap img4;
	private Bitmap img5;
	private Bitmap img6;
	/**
	 * In type 7, x is the right end of the left line and y must be 0 for the right line to move or
	 * show. In type 8, y is the height of img after it stops scaling, and x must be 0 for img2 to
	 * be handled.
	 */
	private float x, y;
	/**
	 * Mirror roles: in type 7, x2 is the left end of the line drawn from 504. In type 8, x2 gates
	 * img and (x2, y2) is where img2 sits after end2.
	 */
	private float x2, y2;
	private Paint paint_explosion2;
	/**
	 * Growth and fade of the second boss's explosion. These match scale_explosion and
	 * alpha_explosion but run on their own.
	 */
	private float scale_explosion2=1;
	private int alpha_explosion2=255;

	/**
	 * All six matrices are reset and rebuilt inside draw() before each use, so no transform
	 * carries over from the previous frame.
	 */
	private Matrix matrix_explosion;
	private Matrix matrix_explosion2;
	private Matrix matrix_ring;
	private Matrix matrix_ring2;
	private Matrix matrix_sc; 
	private Matrix matrix_sc2; 
	/**
	 * Grows from 1 by 0.03 per tick up to 3. 2 / 0.03 gives about 67 ticks to reach full size.
	 */
	private float scale_explosion=1;
	private int alpha_explosion=255;
	/**
	 * Type-5 speed in pixels per tick. picxspeedacc is subtracted from it each tick until it drops
	 * below 0.1, and then the acceleration's sign is flipped.
	 */
	private float picxspeed=15;
	private float picxspeedacc=0.23f;
	/**
	 * An int, so each float step is truncated. The first tick gives 550 - 14.77 = 535.23, stored
	 * as 535.
	 */
	private int picx=550;
	private float picxspeed2=15;
	private float picxspeedacc2=0.23f;
	/**
	 * Starts left of the screen and moves right, the mirror of picx.
	 */
	private int picx2=-330;
	/**
	 * Both type-6 positions start at 550 and fall by 10 per tick, so they always stay equal.
	 */
	private int scattackx=550;
	private int scattackx2=550;
	/**
	 * Starting size of the type-8 images. They shrink by 0.02 per tick, so going from 2.2 to 1
	 * takes about 60 ticks.
	 */
	private float scale=2.2f;
	private float scale2=2.2f;
	/**
	 * The ints x, y, x2 and y2 are stored as floats, and later code compares them to 0 as flags.
	 * The ready paints start fully transparent, and the explosion paints start fully opaque.
	 */
	public THJHSSE(Bitmap img,Bitmap img2,Bitmap img3,Bitmap img4,Bitmap img5,Bitmap img6, int x, int y,int x2, int y2, int type) {
		this.img = img;
		this.img2 = img2;
		this.img3 = img3;
		this.img4 = img4;
		this.img5 = img5;
		this.img6 = img6;
		this.x = x;
		this.y = y;
		this.x2 = x2;
		this.y2 = y2;
		this.type = type;
		paint_ready=new Paint();
		paint_ready.setAntiAlias(true);
		paint_ready.setAlpha(0);
		paint_ready2=new Paint();
		paint_ready2.setAntiAlias(true);
		paint_ready2.setAlpha(0);
		paint_blue=new Paint();
		paint_blue.setColor(Color.rgb(50, 120, 200));
		paint_blue.setTextSize(26);
		paint_blue.setAntiAlias(true);
		paint_blue.setStrokeWidth(4);
		paint_explosion=new Paint();
		paint_explosion.setAntiAlias(true);
		paint_explosion.setAlpha(255);
		paint_explosion2=new Paint();
		paint_explosion2.setAntiAlias(true);
		paint_explosion2.setAlpha(255);
		matrix_explosion = new Matrix();
		matrix_explosion2 = new Matrix();
		matrix_ring = new Matrix();
		matrix_ring2 = new Matrix();
		matrix_sc = new Matrix();
		matrix_sc2 = new Matrix();
	}

	/**
	 * Call once per game tick. Only the branch for this instance's type runs, and branches not
	 * listed (0 or above 8) do nothing.
	 */
	public void logic() {
		switch(type){
		case 1:
			// boss_type chooses which boss the hit box is measured against. Types 4 and 6 test two
			// bosses independently.
			if (THJHSSurfaceView.boss_type == 1) {
				// The hit box is 32.4 wide, centred on the boss, and spans 15 to 79 below it. For
				// a boss at (200, 100), Youmu must be inside x 183.8 to 216.2 and y 115 to 179,
				// and also firing. The stage bound matches the stage at which the type-4 explosion
				// begins.
				if (THJHSYoumu.x > THJHSCirnoLogic.x - 16.2
						&& THJHSYoumu.x < THJHSCirnoLogic.x + 16.2
						&& THJHSYoumu.y > THJHSCirnoLogic.y + 15
						&& THJHSYoumu.y < THJHSCirnoLogic.y + 79
						&& THJHSYoumu.fire && THJHSCirnoLogic.stage < 7) {
					inzone = true;
					// animewait_hit is incremented first and then tested. Ticks 1 and 2 pass, and
					// on tick 3 the check 3 % 3 == 0 advances the row and resets the counter.
					animewait_hit++;
					if (animewait_hit % 3 == 0) {
						frame_hit++;
						animewait_hit = 0;
					}
					// Wraps after the sixth row, so the sheet loops 0 to 5.
					if (frame_hit >= 6) {
						frame_hit = 0;
					}
				} else {
					// frame_hit is not reset here, so the next hit resumes from the row where the
					// last one stopped.
					inzone = false;
				}
			} else if (THJHSSurfaceView.boss_type == 2) {
				if (THJHSYoumu.x > THJHSShikiLogic.x - 16.2
						&& THJHSYoumu.x < THJHSShikiLogic.x + 16.2
						&& THJHSYoumu.y > THJHSShikiLogic.y + 15
						&& THJHSYoumu.y < THJHSShikiLogic.y + 79
						&& THJHSYoumu.fire && THJHSShikiLogic.stage < 13) {
					inzone = true;
					animewait_hit++;
					if (animewait_hit % 3 == 0) {
						frame_hit++;
						animewait_hit = 0;
					}
					if (frame_hit >= 6) {
						frame_hit = 0;
					}
				} else {
					inzone = false;
				}
			} else if (THJHSSurfaceView.boss_type == 3) {
				if (THJHSYoumu.x > THJHSMarisaLogic.x - 16.2
						&& THJHSYoumu.x < THJHSMarisaLogic.x + 16.2
						&& THJHSYoumu.y > THJHSMarisaLogic.y + 15
						&& THJHSYoumu.y < THJHSMarisaLogic.y + 79
						&& THJHSYoumu.fire && THJHSMarisaLogic.stage < 16) {
					inzone = true;
					animewait_hit++;
					if (animewait_hit % 3 == 0) {
						frame_hit++;
						animewait_hit = 0;
					}
					if (frame_hit >= 6) {
						frame_hit = 0;
					}
				} else {
					inzone = false;
				}
			}else if (THJHSSurfaceView.boss_type == 4) {
				if (THJHSYoumu.x > THJHSRemiliaLogic.x - 16.2
						&& THJHSYoumu.x < THJHSRemiliaLogic.x + 16.2
						&& THJHSYoumu.y > THJHSRemiliaLogic.y + 15
						&& THJHSYoumu.y < THJHSRemiliaLogic.y + 79
						&& THJHSYoumu.fire && THJHSRemiliaLogic.stage < 13) {
					inzone = true;
					animewait_hit++;
					if (animewait_hit % 3 == 0) {
						frame_hit++;
						animewait_hit = 0;
					}
					if (frame_hit >= 6) {
						frame_hit = 0;
					}
				} else {
					inzone = false;
				}
				// A separate test on the second boss with its own counters, so both sparks can be
				// active on the same tick.
				if (THJHSYoumu.x > THJHSFlandreLogic.x - 16.2
						&& THJHSYoumu.x < THJHSFlandreLogic.x + 16.2
						&& THJHSYoumu.y > THJHSFlandreLogic.y + 15
						&& THJHSYoumu.y < THJHSFlandreLogic.y + 79
						&& THJHSYoumu.fire && THJHSFlandreLogic.stage < 4) {
					inzone2 = true;
					animewait_hit2++;
					if (animewait_hit2 % 3 == 0) {
						frame_hit2++;
						animewait_hit2 = 0;
					}
					if (frame_hit2 >= 6) {
						frame_hit2 = 0;
					}
				} else {
					inzone2 = false;
				}
			}else if (THJHSSurfaceView.boss_type == 5) {
				if (THJHSYoumu.x > THJHSRanLogic.x - 16.2
						&& THJHSYoumu.x < THJHSRanLogic.x + 16.2
						&& THJHSYoumu.y > THJHSRanLogic.y + 15
						&& THJHSYoumu.y < THJHSRanLogic.y + 79
						&& THJHSYoumu.fire && THJHSRanLogic.stage < 19) {
					inzone = true;
					animewait_hit++;
					if (animewait_hit % 3 == 0) {
						frame_hit++;
						animewait_hit = 0;
					}
					if (frame_hit >= 6) {
						frame_hit = 0;
					}
				} else {
					inzone = false;
				}
			}else if (THJHSSurfaceView.boss_type == 6) {
				if (THJHSYoumu.x > THJHSReimuLogic.x - 16.2
						&& THJHSYoumu.x < THJHSReimuLogic.x + 16.2
						&& THJHSYoumu.y > THJHSReimuLogic.y + 15
						&& THJHSYoumu.y < THJHSReimuLogic.y + 79
						&& THJHSYoumu.fire && THJHSReimuLogic.stage < 13) {
					inzone = true;
					animewait_hit++;
					if (animewait_hit % 3 == 0) {
						frame_hit++;
						animewait_hit = 0;
					}
					if (frame_hit >= 6) {
						frame_hit = 0;
					}
				} else {
					inzone = false;
				}
				if (THJHSYoumu.x > THJHSSanaeLogic.x - 16.2
						&& THJHSYoumu.x < THJHSSanaeLogic.x + 16.2
						&& THJHSYoumu.y > THJHSSanaeLogic.y + 15
						&& THJHSYoumu.y < THJHSSanaeLogic.y + 79
						&& THJHSYoumu.fire && THJHSSanaeLogic.stage < 13) {
					inzone2 = true;
					animewait_hit2++;
					if (animewait_hit2 % 3 == 0) {
						frame_hit2++;
						animewait_hit2 = 0;
					}
					if (frame_hit2 >= 6) {
						frame_hit2 = 0;
					}
				} else {
					inzone2 = false;
				}
			}
			break;
		case 2:
			// No wait counter here: the sheet advances one column per tick and wraps after six.
			frame++;
			if(frame>=6){
				frame=0;
			}
			break;
		case 3:
			// Stages come in pairs. The first stage of each pair (0, 3, 6, …) resets the ring, and
			// the next (1, 4, 7, …) runs it. Other stages leave the ring untouched.
			if(THJHSSurfaceView.boss_type==1){
				switch(THJHSCirnoLogic.stage){
				case 0:
					anime_ready_set();
					break;
				case 1:
					// Paint.setColor also sets the alpha, and Color.rgb is opaque. It must
					// therefore run before anime_ready(), whose setAlpha restores the fading
					// value. Before tick 60 the paint stays opaque, but draw() skips the circle
					// then.
					paint_ready.setColor(Color.rgb(0, 102, 255));
					anime_ready();
					break;
				case 3:
					anime_ready_set();
					break;
				case 4:
					paint_ready.setColor(Color.rgb(0, 102, 255));
					anime_ready();
					break;
				default:
					break;
				}
			}else if(THJHSSurfaceView.boss_type==2){
				switch(THJHSShikiLogic.stage){
				case 0:
					anime_ready_set();
					break;
				case 1:
					paint_ready.setColor(Color.rgb(127, 127, 127));
					anime_ready();
					break;
				case 3:
					anime_ready_set();
					break;
				case 4:
					paint_ready.setColor(Color.rgb(127, 127, 127));
					anime_ready();
					break;
				case 6:
					anime_ready_set();
					break;
				case 7:
					paint_ready.setColor(Color.rgb(127, 127, 127));
					anime_ready();
					break;
				case 9:
					anime_ready_set();
					break;
				case 10:
					paint_ready.setColor(Color.rgb(127, 127, 127));
					anime_ready();
					break;
				default:
					break;
				}
			}else if(THJHSSurfaceView.boss_type==3){
				switch(THJHSMarisaLogic.stage){
				case 0:
					anime_ready_set();
					break;
				case 1:
					paint_ready.setColor(Color.rgb(255, 255, 0));
					anime_ready();
					break;
				case 3:
					anime_ready_set();
					break;
				case 4:
					paint_ready.setColor(Color.rgb(255, 255, 0));
					anime_ready();
					break;
				case 6:
					anime_ready_set();
					break;
				case 7:
					paint_ready.setColor(Color.rgb(255, 255, 0));
					anime_ready();
					break;
				case 9:
					anime_ready_set();
					break;
				case 10:
					paint_ready.setColor(Color.rgb(255, 255, 0));
					anime_ready();
					break;
				case 12:
					anime_ready_set();
					break;
				case 13:
					paint_ready.setColor(Color.rgb(255, 255, 0));
					anime_ready();
					break;
				default:
					break;
				}
			}else if(THJHSSurfaceView.boss_type==4){
				switch(THJHSRemiliaLogic.stage){
				case 0:
					anime_ready_set();
					break;
				case 1:
					paint_ready.setColor(Color.rgb(255, 51, 51));
					anime_ready();
					break;
				case 3:
					anime_ready_set();
					break;
				case 4:
					paint_ready.setColor(Color.rgb(255, 51, 51));
					anime_ready();
					break;
				case 6:
					anime_ready_set();
					break;
				case 7:
					paint_ready.setColor(Color.rgb(255, 51, 51));
					anime_ready();
					break;
				case 9:
					anime_ready_set();
					break;
				case 10:
					paint_ready.setColor(Color.rgb(255, 51, 51));
					anime_ready();
					break;
				case 12:
					anime_ready_set();
					break;
				case 13:
					paint_ready.setColor(Color.rgb(255, 51, 51));
					anime_ready();
					break;
				default:
					break;
				}
				// The second boss uses the ready2 fields, so its ring keeps its own radius, alpha
				// and timing.
				switch(THJHSFlandreLogic.stage){
				case 0:
					anime_ready_set2();
					break;
				case 1:
					paint_ready2.setColor(Color.rgb(255, 51, 51));
					anime_ready2();
					break;
				default:
					break;
				}
			}else if(THJHSSurfaceView.boss_type==5){
				switch(THJHSRanLogic.stage){
				case 0:
					anime_ready_set();
					break;
				case 1:
					paint_ready.setColor(Color.rgb(204, 153, 255));
					anime_ready();
					break;
				case 3:
					anime_ready_set();
					break;
				case 4:
					paint_ready.setColor(Color.rgb(204, 153, 255));
					anime_ready();
					break;
				case 6:
					anime_ready_set();
					break;
				case 7:
					paint_ready.setColor(Color.rgb(204, 153, 255));
					anime_ready();
					break;
				case 9:
					anime_ready_set();
					break;
				case 10:
					paint_ready.setColor(Color.rgb(204, 153, 255));
					anime_ready();
					break;
				case 12:
					anime_ready_set();
					break;
				case 13:
					paint_ready.setColor(Color.rgb(204, 153, 255));
					anime_ready();
					break;
				case 15:
					anime_ready_set();
					break;
				case 16:
					paint_ready.setColor(Color.rgb(204, 153, 255));
					anime_ready();
					break;
				default:
					break;
				}
			}else if(THJHSSurfaceView.boss_type==6){
				switch(THJHSReimuLogic.stage){
				case 0:
					anime_ready_set();
					break;
				case 1:
					paint_ready.setColor(Color.rgb(255, 51, 51));
					anime_ready();
					break;
				case 3:
					anime_ready_set();
					break;
				case 4:
					paint_ready.setColor(Color.rgb(255, 51, 51));
					anime_ready();
					break;
				case 6:
					anime_ready_set();
					break;
				case 7:
					paint_ready.setColor(Color.rgb(255, 51, 51));
					anime_ready();
					break;
				case 9:
					anime_ready_set();
					break;
				case 10:
					paint_ready.setColor(Color.rgb(255, 51, 51));
					anime_ready();
					break;
				case 12:
					anime_ready_set();
					break;
				case 13:
					paint_ready.setColor(Color.rgb(255, 51, 51));
					anime_ready();
					break;
				default:
					break;
				}
				switch(THJHSSanaeLogic.stage){
				case 0:
					anime_ready_set2();
					break;
				case 1:
					paint_ready2.setColor(Color.rgb(0, 102, 255));
					anime_ready2();
					break;
				case 3:
					anime_ready_set2();
					break;
				case 4:
					paint_ready2.setColor(Color.rgb(0, 102, 255));
					anime_ready2();
					break;
				case 6:
					anime_ready_set2();
					break;
				case 7:
					paint_ready2.setColor(Color.rgb(0, 102, 255));
					anime_ready2();
					break;
				case 9:
					anime_ready_set2();
					break;
				case 10:
					paint_ready2.setColor(Color.rgb(0, 102, 255));
					anime_ready2();
					break;
				case 12:
					anime_ready_set2();
					break;
				case 13:
					paint_ready2.setColor(Color.rgb(0, 102, 255));
					anime_ready2();
					break;
				default:
					break;
				}
			}	
			break;
		case 4:
			// Checks the final stage of each primary boss class without checking boss_type. Any
			// class sitting at that stage drives the shared scale and alpha.
			if(THJHSCirnoLogic.stage==7||THJHSShikiLogic.stage==13||THJHSMarisaLogic.stage==16||THJHSRemiliaLogic.stage==13||THJHSRanLogic.stage==19||THJHSReimuLogic.stage==13){
				scale_explosion+=0.03;
				if(scale_explosion>3){
					scale_explosion=3;
				}
				// Falls by 4 per tick from 255 and stops at 63 after 48 ticks (255 - 4 × 48 = 63).
				// It stops fading well before the scale reaches 3.
				alpha_explosion-=4;
				if(alpha_explosion<63){
					alpha_explosion=63;
				}
				paint_explosion.setAlpha(alpha_explosion);
			}
			// The second boss uses the explosion2 fields, so two explosions can grow at different
			// moments.
			if(THJHSFlandreLogic.stage==4||THJHSSanaeLogic.stage==13){
				scale_explosion2+=0.03;
				if(scale_explosion2>3){
					scale_explosion2=3;
				}
				alpha_explosion2-=4;
				if(alpha_explosion2<63){
					alpha_explosion2=63;
				}
				paint_explosion2.setAlpha(alpha_explosion2);
			}
			break;
		case 5:
			// While still on screen, the speed shrinks each tick. After about 65 ticks (15 - 65 ×
			// 0.23 = 0.05) it drops below 0.1.
			if(picx>-280){
				picxspeed-=picxspeedacc;
				if(picxspeed<0.1){
					// After the sign flips, the speed grows again and never falls below 0.1 a
					// second time. The picture slows nearly to a stop, then speeds away.
					picxspeedacc=-picxspeedacc;
				}
				// The compound assignment casts the float result back to int, dropping the
				// fraction on each step.
				picx-=picxspeed;
			}
			// Moves right until it reaches 800. The first step is -330 + 14.77, stored as -315.
			if(picx2<800){
				picxspeed2-=picxspeedacc2;
				if(picxspeed2<0.1){
					picxspeedacc2=-picxspeedacc2;
				}
				picx2+=picxspeed2;
			}
			break;
		case 6:
			// No stop condition here. draw() simply stops drawing once the value falls to -740 or
			// below.
			scattackx-=10;
			scattackx2-=10;
			break;
		case 7:
			// Boss types 4 and 6 grow two lines toward each other. All other boss types grow a
			// single line from the left.
			if(THJHSSurfaceView.boss_type==4){
				if(THJHSRemiliaLogic.stage==1||THJHSRemiliaLogic.stage==4||THJHSRemiliaLogic.stage==7||THJHSRemiliaLogic.stage==10){
					// y2 acts as a flag: the left line moves only when the instance was built with
					// y2 equal to 0.
					if(y2==0){
						x+=2;
						if(x>=240){
							x=240;
						}
					}
				}
				// For Flandre the right line grows only in stage 1, while Sanae's branch below
				// uses four stages.
				if(THJHSFlandreLogic.stage==1){
					if(y==0){
						// Moves left by 2 per tick and stops at 274. The left line stops at 240,
						// so the two ends never meet.
						x2-=2;
						if(x2<=274){
							x2=274;
						}
					}
				}
			}else if(THJHSSurfaceView.boss_type==6){
				if(THJHSReimuLogic.stage==1||THJHSReimuLogic.stage==4||THJHSReimuLogic.stage==7||THJHSReimuLogic.stage==10){
					if(y2==0){
						x+=2;
						if(x>=240){
							x=240;
						}
					}
				}
				if(THJHSSanaeLogic.stage==1||THJHSSanaeLogic.stage==4||THJHSSanaeLogic.stage==7||THJHSSanaeLogic.stage==10){
					if(y==0){
						x2-=2;
						if(x2<=274){
							x2=274;
						}
					}
				}
			}else{
				// A single gauge growing 5 per tick, capped at 504, the same x where the
				// right-hand lines start.
				x+=5;
				if(x>=504){
					x=504;
				}
			}
			break;
		case 8:
			// The crossed gates are deliberate: x == 0 gates the img2 fields and x2 == 0 gates the
			// img fields, matching the checks in draw().
			if(THJHSSurfaceView.boss_type==4){
				if(THJHSRemiliaLogic.stage==4||THJHSRemiliaLogic.stage==10){
					if(x==0){
						// Once scale2 reaches 1 it is reset to 1 every tick, because the next
						// subtraction makes it 0.98. end2 stays true and y2 keeps dropping.
						scale2-=0.02;
						if(scale2<=1){
							scale2=1;
							end2=true;
							// Rises 5 per tick and stops at 15. Starting from 300, that takes 57
							// ticks.
							y2-=5;
							if(y2<=15){
								y2=15;
							}
						}
					}
				}
				if(THJHSFlandreLogic.stage==1){
					if(x2==0){
						scale-=0.02;
						if(scale<=1){
							scale=1;
							end=true;
							y-=5;
							if(y<=15){
								y=15;
							}
						}
					}
				}
			}else if(THJHSSurfaceView.boss_type==6){
				if(THJHSReimuLogic.stage==4||THJHSReimuLogic.stage==7||THJHSReimuLogic.stage==10){
					if(x==0){
						scale2-=0.02;
						if(scale2<=1){
							scale2=1;
							end2=true;
							y2-=5;
							if(y2<=15){
								y2=15;
							}
						}
					}
				}
				if(THJHSSanaeLogic.stage==4||THJHSSanaeLogic.stage==7||THJHSSanaeLogic.stage==10){
					if(x2==0){
						scale-=0.02;
						if(scale<=1){
							scale=1;
							end=true;
							y-=5;
							if(y<=15){
								y=15;
							}
						}
					}
				}
			}else{
				// Without a boss-type gate, the img image always shrinks and then rises.
				scale-=0.02;
				if(scale<=1){
					scale=1;
					end=true;
					y-=5;
					if(y<=15){
						y=15;
					}
				}
			}
			break;
		}
	}
	/**
	 * Restores full radius, zero alpha and a zero tick count, so each charge stage starts the ring
	 * from scratch.
	 */
	private void anime_ready_set(){
		r_ready=250;
		alpha_ready=0;
		frame_ready=0;
	}
	/**
	 * Nothing changes until tick 60. Then the radius drops by 4 per tick, reaching 10 at tick 119
	 * (250 - 4 × 60), and alpha reaches its cap of 137 by tick 105.
	 */
	private void anime_ready(){
		frame_ready++;
		if(frame_ready>=60){
			r_ready-=4;
			if(r_ready<10){
				r_ready=10;
			}
			alpha_ready+=3;
			if(alpha_ready>137){
				alpha_ready=137;
			}
			paint_ready.setAlpha(alpha_ready);
		}
	}
	/**
	 * Same reset as anime_ready_set(), for the second boss's ring.
	 */
	private void anime_ready_set2(){
		r_ready2=250;
		alpha_ready2=0;
		frame_ready2=0;
	}
	/**
	 * Same timing as anime_ready(), applied to the ready2 fields and paint_ready2.
	 */
	private void anime_ready2(){
		frame_ready2++;
		if(frame_ready2>=60){
			r_ready2-=4;
			if(r_ready2<10){
				r_ready2=10;
			}
			alpha_ready2+=3;
			if(alpha_ready2>137){
				alpha_ready2=137;
			}
			paint_ready2.setAlpha(alpha_ready2);
		}
	}
	/**
	 * Reads the state that logic() advances and changes nothing but its own matrices, so calling
	 * it twice without logic() draws the same picture. The passed paint is used for the type 1, 2,
	 * 5, 6, 7 and 8 drawing.
	 */
	public void draw(Canvas canvas, Paint paint) {
		switch(type){
		case 1:
			if (inzone) {
				canvas.save();
				// The clip is a 100 wide by 60 tall window ending 5 above Youmu. The sheet's top
				// starts at the clip's top, so row frame_hit of the six is the one that shows.
				canvas.clipRect(THJHSYoumu.x - 50f, THJHSYoumu.y - 65f,
						THJHSYoumu.x + 50f, THJHSYoumu.y - 5f);
				// The multiply happens before the integer divide. For a 360-high sheet, row 2
				// shifts the image up by 2 × 360 / 6 = 120.
				canvas.drawBitmap(img, THJHSYoumu.x - 50f, THJHSYoumu.y
						- (frame_hit * img.getHeight() / 6) - 65f, paint);
				canvas.restore();	
			}
			// Uses the same window and bitmap as the first spark but its own row, so two sparks
			// overlap at Youmu's position.
			if(inzone2){
				canvas.save();
				canvas.clipRect(THJHSYoumu.x - 50f, THJHSYoumu.y - 65f,
						THJHSYoumu.x + 50f, THJHSYoumu.y - 5f);
				canvas.drawBitmap(img, THJHSYoumu.x - 50f, THJHSYoumu.y
						- (frame_hit2 * img.getHeight() / 6) - 65f, paint);
				canvas.restore();
			}
			break;
		case 2:
			if(THJHSSurfaceView.boss_type==1){
				// Skipped at the explosion stage and two stages after it.
				if(THJHSCirnoLogic.stage!=7&&THJHSCirnoLogic.stage!=9){
					canvas.save();
					// The clip is a 130-square box centred on the boss. The bitmap's left edge is
					// moved back by frame columns, so a 780-wide sheet at frame 2 shows sheet x
					// 260 to 390, its third column.
					canvas.clipRect(THJHSCirnoLogic.x - 65f, THJHSCirnoLogic.y - 65f,
							THJHSCirnoLogic.x + 65f, THJHSCirnoLogic.y + 65f);
					canvas.drawBitmap(img, THJHSCirnoLogic.x - (65 + (frame * img.getWidth() / 6)), THJHSCirnoLogic.y - 65f, paint);
					canvas.restore();	
				}
			}else if(THJHSSurfaceView.boss_type==2){
				if(THJHSShikiLogic.stage!=13&&THJHSShikiLogic.stage!=15){
					canvas.save();
					canvas.clipRect(THJHSShikiLogic.x - 65f, THJHSShikiLogic.y - 65f,
							THJHSShikiLogic.x + 65f, THJHSShikiLogic.y + 65f);
					canvas.drawBitmap(img2, THJHSShikiLogic.x - (65 + (frame * img2.getWidth() / 6)), THJHSShikiLogic.y - 65f, paint);
					canvas.restore();	
				}
			}else if(THJHSSurfaceView.boss_type==3){
				if(THJHSMarisaLogic.stage!=16&&THJHSMarisaLogic.stage!=18){
					canvas.save();
					canvas.clipRect(THJHSMarisaLogic.x - 65f, THJHSMarisaLogic.y - 65f,
							THJHSMarisaLogic.x + 65f, THJHSMarisaLogic.y + 65f);
					canvas.drawBitmap(img3, THJHSMarisaLogic.x - (65 + (frame * img3.getWidth() / 6)), THJHSMarisaLogic.y - 65f, paint);
					canvas.restore();	
				}
			}else if(THJHSSurfaceView.boss_type==4){
				// Boss types 4 and 6 also check dead, which the single-boss branches do not.
				if(THJHSRemiliaLogic.stage!=13&&THJHSRemiliaLogic.stage!=15&&!THJHSRemiliaLogic.dead){
					canvas.save();
					canvas.clipRect(THJHSRemiliaLogic.x - 65f, THJHSRemiliaLogic.y - 65f,
							THJHSRemiliaLogic.x + 65f, THJHSRemiliaLogic.y + 65f);
					canvas.drawBitmap(img4, THJHSRemiliaLogic.x - (65 + (frame * img4.getWidth() / 6)), THJHSRemiliaLogic.y - 65f, paint);
					canvas.restore();	
				}
				// Flandre draws from img4 like Remilia, and both share the same frame counter.
				if(THJHSFlandreLogic.stage!=4&&THJHSFlandreLogic.stage!=6&&!THJHSFlandreLogic.dead){
					canvas.save();
					canvas.clipRect(THJHSFlandreLogic.x - 65f, THJHSFlandreLogic.y - 65f,
							THJHSFlandreLogic.x + 65f, THJHSFlandreLogic.y + 65f);
					canvas.drawBitmap(img4, THJHSFlandreLogic.x - (65 + (frame * img4.getWidth() / 6)), THJHSFlandreLogic.y - 65f, paint);
					canvas.restore();		
				}
			}else if(THJHSSurfaceView.boss_type==5){
				if(THJHSRanLogic.stage!=19&&THJHSRanLogic.stage!=21){
					canvas.save();
					canvas.clipRect(THJHSRanLogic.x - 65f, THJHSRanLogic.y - 65f,
							THJHSRanLogic.x + 65f, THJHSRanLogic.y + 65f);
					canvas.drawBitmap(img5, THJHSRanLogic.x - (65 + (frame * img5.getWidth() / 6)), THJHSRanLogic.y - 65f, paint);
					canvas.restore();	
				}
			}else if(THJHSSurfaceView.boss_type==6){
				if(THJHSReimuLogic.stage!=13&&THJHSReimuLogic.stage!=15&&!THJHSReimuLogic.dead){
					canvas.save();
					canvas.clipRect(THJHSReimuLogic.x - 65f, THJHSReimuLogic.y - 65f,
							THJHSReimuLogic.x + 65f, THJHSReimuLogic.y + 65f);
					canvas.drawBitmap(img4, THJHSReimuLogic.x - (65 + (frame * img4.getWidth() / 6)), THJHSReimuLogic.y - 65f, paint);
					canvas.restore();	
				}
				if(THJHSSanaeLogic.stage!=13&&THJHSSanaeLogic.stage!=15&&!THJHSSanaeLogic.dead){
					canvas.save();
					canvas.clipRect(THJHSSanaeLogic.x - 65f, THJHSSanaeLogic.y - 65f,
							THJHSSanaeLogic.x + 65f, THJHSSanaeLogic.y + 65f);
					canvas.drawBitmap(img, THJHSSanaeLogic.x - (65 + (frame * img.getWidth() / 6)), THJHSSanaeLogic.y - 65f, paint);
					canvas.restore();	
				}
			}
			break;
		case 3:
			// Circles are drawn only in the stages where logic() runs anime_ready() and only from
			// tick 60, when paint_ready has its faded alpha.
			if(THJHSSurfaceView.boss_type==1){
				switch(THJHSCirnoLogic.stage){
				case 1:
					if(frame_ready>=60){
						canvas.drawCircle(THJHSCirnoLogic.x, THJHSCirnoLogic.y, r_ready, paint_ready);
					}
					break;
				case 4:
					if(frame_ready>=60){	
						canvas.drawCircle(THJHSCirnoLogic.x, THJHSCirnoLogic.y, r_ready, paint_ready);
					}
					break;
				default:
					break;
				}
			}else if(THJHSSurfaceView.boss_type==2){
				switch(THJHSShikiLogic.stage){
				case 1:
					if(frame_ready>=60){
						canvas.drawCircle(THJHSShikiLogic.x, THJHSShikiLogic.y, r_ready, paint_ready);
					}
					break;
				case 4:
					if(frame_ready>=60){
						canvas.drawCircle(THJHSShikiLogic.x, THJHSShikiLogic.y, r_ready, paint_ready);
					}
					break;
				case 7:
					if(frame_ready>=60){
						canvas.drawCircle(THJHSShikiLogic.x, THJHSShikiLogic.y, r_ready, paint_ready);
					}
					break;
				case 10:
					if(frame_ready>=60){
						canvas.drawCircle(THJHSShikiLogic.x, THJHSShikiLogic.y, r_ready, paint_ready);
					}
					break;
				default:
					break;
				}
			}else if(THJHSSurfaceView.boss_type==3){
				switch(THJHSMarisaLogic.stage){
				case 1:
					if(frame_ready>=60){
						canvas.drawCircle(THJHSMarisaLogic.x, THJHSMarisaLogic.y, r_ready, paint_ready);
					}
					break;
				case 4:
					if(frame_ready>=60){
						canvas.drawCircle(THJHSMarisaLogic.x, THJHSMarisaLogic.y, r_ready, paint_ready);
					}
					break;
				case 7:
					if(frame_ready>=60){
						canvas.drawCircle(THJHSMarisaLogic.x, THJHSMarisaLogic.y, r_ready, paint_ready);
					}
					break;
				case 10:
					if(frame_ready>=60){
						canvas.drawCircle(THJHSMarisaLogic.x, THJHSMarisaLogic.y, r_ready, paint_ready);
					}
					break;
				case 13:
					if(frame_ready>=60){
						canvas.drawCircle(THJHSMarisaLogic.x, THJHSMarisaLogic.y, r_ready, paint_ready);
					}
					break;
				default:
					break;
				}
			}else if(THJHSSurfaceView.boss_type==4){
				switch(THJHSRemiliaLogic.stage){
				case 1:
					if(frame_ready>=60){
						canvas.drawCircle(THJHSRemiliaLogic.x, THJHSRemiliaLogic.y, r_ready, paint_ready);
					}
					break;
				case 4:
					if(frame_ready>=60){
						canvas.drawCircle(THJHSRemiliaLogic.x, THJHSRemiliaLogic.y, r_ready, paint_ready);						
					}
					break;
				case 7:
					if(frame_ready>=60){
						canvas.drawCircle(THJHSRemiliaLogic.x, THJHSRemiliaLogic.y, r_ready, paint_ready);
					}
					break;
				case 10:
					if(frame_ready>=60){
						canvas.drawCircle(THJHSRemiliaLogic.x, THJHSRemiliaLogic.y, r_ready, paint_ready);						
					}
					break;
				case 13:
					if(frame_ready>=60){
						canvas.drawCircle(THJHSRemiliaLogic.x, THJHSRemiliaLogic.y, r_ready, paint_ready);
					}
					break;
				default:
					break;
				}
				switch(THJHSFlandreLogic.stage){
				case 1:
					// Uses the second ring's radius, paint and tick count.
					if(frame_ready2>=60){
						canvas.drawCircle(THJHSFlandreLogic.x, THJHSFlandreLogic.y, r_ready2, paint_ready2);
					}
					break;
				default:
					break;
				}
			}else if(THJHSSurfaceView.boss_type==5){
				switch(THJHSRanLogic.stage){
				case 1:
					if(frame_ready>=60){
						canvas.drawCircle(THJHSRanLogic.x, THJHSRanLogic.y, r_ready, paint_ready);
					}
					break;
				case 4:
					if(frame_ready>=60){
						canvas.drawCircle(THJHSRanLogic.x, THJHSRanLogic.y, r_ready, paint_ready);
					}
					break;
				case 7:
					if(frame_ready>=60){
						canvas.drawCircle(THJHSRanLogic.x, THJHSRanLogic.y, r_ready, paint_ready);
					}
					break;
				case 10:
					if(frame_ready>=60){
						canvas.drawCircle(THJHSRanLogic.x, THJHSRanLogic.y, r_ready, paint_ready);						
					}
					break;
				case 13:
					if(frame_ready>=60){
						canvas.drawCircle(THJHSRanLogic.x, THJHSRanLogic.y, r_ready, paint_ready);
					}
					break;
				case 16:
					if(frame_ready>=60){
						canvas.drawCircle(THJHSRanLogic.x, THJHSRanLogic.y, r_ready, paint_ready);
					}
					break;
				default:
					break;
				}
			}else if(THJHSSurfaceView.boss_type==6){
				switch(THJHSReimuLogic.stage){
				case 1:
					if(frame_ready>=60){
						canvas.drawCircle(THJHSReimuLogic.x, THJHSReimuLogic.y, r_ready, paint_ready);
					}
					break;
				case 4:
					if(frame_ready>=60){
						canvas.drawCircle(THJHSReimuLogic.x, THJHSReimuLogic.y, r_ready, paint_ready);
					}
					break;
				case 7:
					if(frame_ready>=60){
						canvas.drawCircle(THJHSReimuLogic.x, THJHSReimuLogic.y, r_ready, paint_ready);
					}
					break;
				case 10:
					if(frame_ready>=60){
						canvas.drawCircle(THJHSReimuLogic.x, THJHSReimuLogic.y, r_ready, paint_ready);						
					}
					break;
				case 13:
					if(frame_ready>=60){
						canvas.drawCircle(THJHSReimuLogic.x, THJHSReimuLogic.y, r_ready, paint_ready);
					}
					break;
				default:
					break;
				}
				switch(THJHSSanaeLogic.stage){
				case 1:
					if(frame_ready2>=60){
						canvas.drawCircle(THJHSSanaeLogic.x, THJHSSanaeLogic.y, r_ready2, paint_ready2);
					}
					break;
				case 4:
					if(frame_ready2>=60){
						canvas.drawCircle(THJHSSanaeLogic.x, THJHSSanaeLogic.y, r_ready2, paint_ready2);						
					}
					break;
				case 7:
					if(frame_ready2>=60){
						canvas.drawCircle(THJHSSanaeLogic.x, THJHSSanaeLogic.y, r_ready2, paint_ready2);
					}
					break;
				case 10:
					if(frame_ready2>=60){
						canvas.drawCircle(THJHSSanaeLogic.x, THJHSSanaeLogic.y, r_ready2, paint_ready2);						
					}
					break;
				case 13:
					if(frame_ready2>=60){
						canvas.drawCircle(THJHSSanaeLogic.x, THJHSSanaeLogic.y, r_ready2, paint_ready2);
					}
					break;
				default:
					break;
				}
			}	
			break;
		case 4:
			// Independent ifs, not else-ifs, so any boss class at its final stage draws, whatever
			// boss_type is. The primary bosses all share one scale and paint.
			if(THJHSCirnoLogic.stage==7){
				matrix_explosion.reset();
				// Scaling about the bitmap centre and then translating by half its size places the
				// centre on the boss. For a 100-wide image at scale 2 and boss x 200, it spans 100
				// to 300.
				matrix_explosion.postScale(scale_explosion, scale_explosion,img.getWidth() / 2, img.getHeight() / 2);
				matrix_explosion.postTranslate(THJHSCirnoLogic.x-img.getWidth()/2,THJHSCirnoLogic.y-img.getHeight()/2);
				canvas.drawBitmap(img, matrix_explosion, paint_explosion);
				// The ring img6 uses the same scale and paint, so it grows and fades in step with
				// the explosion.
				matrix_ring.reset();
				matrix_ring.postScale(scale_explosion, scale_explosion,img6.getWidth() / 2, img6.getHeight() / 2);
				matrix_ring.postTranslate(THJHSCirnoLogic.x-img6.getWidth()/2,THJHSCirnoLogic.y-img6.getHeight()/2);
				canvas.drawBitmap(img6, matrix_ring, paint_explosion);
			}
			if(THJHSShikiLogic.stage==13){
				matrix_explosion.reset();
				matrix_explosion.postScale(scale_explosion, scale_explosion,img2.getWidth() / 2, img2.getHeight() / 2);
				matrix_explosion.postTranslate(THJHSShikiLogic.x-img2.getWidth()/2,THJHSShikiLogic.y-img2.getHeight()/2);
				canvas.drawBitmap(img2, matrix_explosion, paint_explosion);
				matrix_ring.reset();
				matrix_ring.postScale(scale_explosion, scale_explosion,img6.getWidth() / 2, img6.getHeight() / 2);
				matrix_ring.postTranslate(THJHSShikiLogic.x-img6.getWidth()/2,THJHSShikiLogic.y-img6.getHeight()/2);
				canvas.drawBitmap(img6, matrix_ring, paint_explosion);
			}
			if(THJHSMarisaLogic.stage==16){
				matrix_explosion.reset();
				matrix_explosion.postScale(scale_explosion, scale_explosion,img3.getWidth() / 2, img3.getHeight() / 2);
				matrix_explosion.postTranslate(THJHSMarisaLogic.x-img3.getWidth()/2,THJHSMarisaLogic.y-img3.getHeight()/2);
				canvas.drawBitmap(img3, matrix_explosion, paint_explosion);
				matrix_ring.reset();
				matrix_ring.postScale(scale_explosion, scale_explosion,img6.getWidth() / 2, img6.getHeight() / 2);
				matrix_ring.postTranslate(THJHSMarisaLogic.x-img6.getWidth()/2,THJHSMarisaLogic.y-img6.getHeight()/2);
				canvas.drawBitmap(img6, matrix_ring, paint_explosion);
			}
			if(THJHSRemiliaLogic.stage==13){
				matrix_explosion.reset();
				matrix_explosion.postScale(scale_explosion, scale_explosion,img4.getWidth() / 2, img4.getHeight() / 2);
				matrix_explosion.postTranslate(THJHSRemiliaLogic.x-img4.getWidth()/2,THJHSRemiliaLogic.y-img4.getHeight()/2);
				canvas.drawBitmap(img4, matrix_explosion, paint_explosion);
				matrix_ring.reset();
				matrix_ring.postScale(scale_explosion, scale_explosion,img6.getWidth() / 2, img6.getHeight() / 2);
				matrix_ring.postTranslate(THJHSRemiliaLogic.x-img6.getWidth()/2,THJHSRemiliaLogic.y-img6.getHeight()/2);
				canvas.drawBitmap(img6, matrix_ring, paint_explosion);
			}
			// The second boss uses matrix_explosion2 and paint_explosion2, so its explosion keeps
			// its own growth and fade.
			if(THJHSFlandreLogic.stage==4){
				matrix_explosion2.reset();
				matrix_explosion2.postScale(scale_explosion2, scale_explosion2,img4.getWidth() / 2, img4.getHeight() / 2);
				matrix_explosion2.postTranslate(THJHSFlandreLogic.x-img4.getWidth()/2,THJHSFlandreLogic.y-img4.getHeight()/2);
				canvas.drawBitmap(img4, matrix_explosion2, paint_explosion2);
				matrix_ring2.reset();
				matrix_ring2.postScale(scale_explosion2, scale_explosion2,img6.getWidth() / 2, img6.getHeight() / 2);
				matrix_ring2.postTranslate(THJHSFlandreLogic.x-img6.getWidth()/2,THJHSFlandreLogic.y-img6.getHeight()/2);
				canvas.drawBitmap(img6, matrix_ring2, paint_explosion2);
			}
			if(THJHSRanLogic.stage==19){
				matrix_explosion.reset();
				matrix_explosion.postScale(scale_explosion, scale_explosion,img5.getWidth() / 2, img5.getHeight() / 2);
				matrix_explosion.postTranslate(THJHSRanLogic.x-img5.getWidth()/2,THJHSRanLogic.y-img5.getHeight()/2);
				canvas.drawBitmap(img5, matrix_explosion, paint_explosion);
				matrix_ring.reset();
				matrix_ring.postScale(scale_explosion, scale_explosion,img6.getWidth() / 2, img6.getHeight() / 2);
				matrix_ring.postTranslate(THJHSRanLogic.x-img6.getWidth()/2,THJHSRanLogic.y-img6.getHeight()/2);
				canvas.drawBitmap(img6, matrix_ring, paint_explosion);
			}
			if(THJHSReimuLogic.stage==13){
				matrix_explosion.reset();
				matrix_explosion.postScale(scale_explosion, scale_explosion,img4.getWidth() / 2, img4.getHeight() / 2);
				matrix_explosion.postTranslate(THJHSReimuLogic.x-img4.getWidth()/2,THJHSReimuLogic.y-img4.getHeight()/2);
				canvas.drawBitmap(img4, matrix_explosion, paint_explosion);
				matrix_ring.reset();
				matrix_ring.postScale(scale_explosion, scale_explosion,img6.getWidth() / 2, img6.getHeight() / 2);
				matrix_ring.postTranslate(THJHSReimuLogic.x-img6.getWidth()/2,THJHSReimuLogic.y-img6.getHeight()/2);
				canvas.drawBitmap(img6, matrix_ring, paint_explosion);
			}
			if(THJHSSanaeLogic.stage==13){
				matrix_explosion2.reset();
				matrix_explosion2.postScale(scale_explosion2, scale_explosion2,img.getWidth() / 2, img.getHeight() / 2);
				matrix_explosion2.postTranslate(THJHSSanaeLogic.x-img.getWidth()/2,THJHSSanaeLogic.y-img.getHeight()/2);
				canvas.drawBitmap(img, matrix_explosion2, paint_explosion2);
				matrix_ring2.reset();
				matrix_ring2.postScale(scale_explosion2, scale_explosion2,img6.getWidth() / 2, img6.getHeight() / 2);
				matrix_ring2.postTranslate(THJHSSanaeLogic.x-img6.getWidth()/2,THJHSSanaeLogic.y-img6.getHeight()/2);
				canvas.drawBitmap(img6, matrix_ring2, paint_explosion2);
			}
			break;
		case 5:
			// The drawing bounds match the movement bounds in logic(), so each picture vanishes
			// once it stops moving.
			if(picx>-280){
				canvas.drawBitmap(img, picx, 30f, paint);
			}
			if(picx2<800){
				canvas.drawBitmap(img2, picx2, 30f, paint);
			}
			break;
		case 6:
			// Each pair is drawn as mirror images at the top and 30 down. Both pairs stop together
			// because their positions are always equal.
			if(scattackx>-740){
				canvas.drawBitmap(img, scattackx, 0f, paint);
				// Mirrored x: at 550 the second image sits at -732, and at -730 it sits at 548.
				// That gives 129 drawn positions, from 550 down to -730.
				canvas.drawBitmap(img2, -scattackx-182, 0f, paint);
			}
			if(scattackx2>-740){
				canvas.drawBitmap(img3, scattackx2, 30f, paint);
				canvas.drawBitmap(img4, -scattackx2-182, 30f, paint);
			}
			break;
		// The drawing gates match the movement gates in logic(), so a line shows only while it can
		// grow.
		case 7:
			if(THJHSSurfaceView.boss_type==4){
				if(THJHSRemiliaLogic.stage==1||THJHSRemiliaLogic.stage==4||THJHSRemiliaLogic.stage==7||THJHSRemiliaLogic.stage==10){
					if(y2==0){
						canvas.drawLine(10, 10f, x, 10f, paint);
					}
				}
				if(THJHSFlandreLogic.stage==1){
					if(y==0){
						// Drawn from 504 back to x2, so it grows leftward toward 274.
						canvas.drawLine(504, 10f, x2, 10f, paint);
					}
				}
			}else if(THJHSSurfaceView.boss_type==6){
				if(THJHSReimuLogic.stage==1||THJHSReimuLogic.stage==4||THJHSReimuLogic.stage==7||THJHSReimuLogic.stage==10){
					if(y2==0){
						canvas.drawLine(10, 10f, x, 10f, paint);
					}
				}
				if(THJHSSanaeLogic.stage==1||THJHSSanaeLogic.stage==4||THJHSSanaeLogic.stage==7||THJHSSanaeLogic.stage==10){
					if(y==0){
						canvas.drawLine(504, 10f, x2, 10f, paint);
					}
				}
			}else{
				// Default gauge drawn from 10 to x.
				canvas.drawLine(10, 10f, x, 10f, paint);
			}
			break;
		case 8:
			// The same crossed x and x2 zero gates as logic() type 8.
			if(THJHSSurfaceView.boss_type==4){
				if(THJHSRemiliaLogic.stage==4||THJHSRemiliaLogic.stage==10){
					if(x==0){
						matrix_sc2.reset();
						// The pivot is the bottom-left corner, so img2 grows up and to the right.
						// Translating by (10, 300) puts that corner at (10, 300 + height).
						matrix_sc2.postScale(scale2, scale2, 0, img2.getHeight());
						matrix_sc2.postTranslate(10, 300f);
						if(!end2){
							canvas.drawBitmap(img2, matrix_sc2, paint);
						}else{
							// After end2, the image is drawn unscaled at (x2, y2), with y2 rising
							// toward 15.
							canvas.drawBitmap(img2, x2, y2, paint);
						}
					}
				}
				if(THJHSFlandreLogic.stage==1){
					if(x2==0){
						matrix_sc.reset();
						// The pivot is the bottom-right corner, so img grows up and to the left
						// from (210 + width, 300 + height).
						matrix_sc.postScale(scale, scale, img.getWidth(), img.getHeight());
						matrix_sc.postTranslate(210, 300f);
						if(!end){
							canvas.drawBitmap(img, matrix_sc, paint);
						}else{
							canvas.drawBitmap(img, x, y, paint);
						}
					}
				}
			}else if(THJHSSurfaceView.boss_type==6){
				if(THJHSReimuLogic.stage==4||THJHSReimuLogic.stage==7||THJHSReimuLogic.stage==10){
					if(x==0){
						matrix_sc2.reset();
						matrix_sc2.postScale(scale2, scale2, 0, img2.getHeight());
						matrix_sc2.postTranslate(10, 300f);
						if(!end2){
							canvas.drawBitmap(img2, matrix_sc2, paint);
						}else{
							canvas.drawBitmap(img2, x2, y2, paint);
						}
					}
				}
				if(THJHSSanaeLogic.stage==4||THJHSSanaeLogic.stage==7||THJHSSanaeLogic.stage==10){
					if(x2==0){
						matrix_sc.reset();
						matrix_sc.postScale(scale, scale, img.getWidth(), img.getHeight());
						matrix_sc.postTranslate(210, 300f);
						if(!end){
							canvas.drawBitmap(img, matrix_sc, paint);
						}else{
							canvas.drawBitmap(img, x, y, paint);
						}
					}
				}
			}else{
				// Without a boss-type gate, img always follows the shrink-then-rise sequence.
				matrix_sc.reset();
				matrix_sc.postScale(scale, scale, img.getWidth(), img.getHeight());
				matrix_sc.postTranslate(210, 300f);
				if(!end){
					canvas.drawBitmap(img, matrix_sc, paint);
				}else{
					canvas.drawBitmap(img, x, y, paint);
				}
			}
			break;
		}
	}
}
