/*
 * Runs a scripted boss as a stage-numbered state machine, one step per call to logic(): intro,
 * four attack phases, each followed by a bullet fade-out and a wait, then a defeat sequence.
 * Position, hp, stage and dead are static, so other classes read and change them, and each attack
 * phase waits until hp falls to 0 or below. Attack phases spawn THJHSBullet objects into vcbullet
 * (and vcup in the last one) and step them every call, while draw() renders both lists through a
 * shared Paint whose alpha the fade stages lower. The class also reads THJHSYoumu's position,
 * toggles THJHSYoumu.god between phases, and writes timing and game_state fields on
 * THJHSSurfaceView.
 */
package quatedex.thjhs;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.Random;
import java.util.Vector;

// 灵梦的逻辑

public class THJHSReimuLogic
{
	/**
	 * Static, so every instance shares one position; the constructor overwrites it and logic()
	 * only ever changes x, keeping it within 130..390.
	 */
	public static float x ;
	public static float y ;
	/**
	 * Each waiting stage sets this to the next phase's value (200, 350, 300, 500); after defeat,
	 * stages 13 and 15 hold it at -10 and -50.
	 */
	public static int hp;

	public static int stage = 0;
	
	/**
	 * Counts calls spent paused at an edge; once it passes 180 the pause ends and the direction
	 * flips.
	 */
	public static int movewait = 0;
	public static boolean stay = false;
    public static boolean left = false;
	/**
	 * Horizontal step per call; crossing the 130..390 range takes about 260 / 3, or roughly 87
	 * calls.
	 */
	private float speedx = 3;
	
	/**
	 * Set once the last fade-out finishes; afterwards hitwith() always returns false and draw()
	 * renders nothing.
	 */
	public static boolean dead = false;
	public int framecount = 0;
	
	// 子弹及其动画
	private Bitmap img_bullet1;
	private Bitmap img_bullet2;
	private Bitmap img_bullet3;
	private Bitmap img_bullet4;
	private Bitmap img_bullet5;
	private Bitmap img_bullet6;
	private Bitmap img_bullet7;
	private Bitmap img_bullet8;
	private Bitmap img_bullet9;
	/**
	 * Shared by every bullet in draw(), so lowering its alpha fades all live bullets together.
	 */
	private Paint paint_bullet_anim;
	private int anim_bullet_alpha;
	/**
	 * Becomes true on the call where alpha reaches 0; the next call of the same fade stage clears
	 * the lists and moves on.
	 */
	private boolean anim_bulletout_end;
	
	/**
	 * Per-phase spawn counter; each waiting stage resets it to 0 before the next attack starts.
	 */
	private int bulletaddtime;
	private double bulletaddtheta;
	public Vector<THJHSBullet> vcbullet = new Vector<THJHSBullet>();
	/**
	 * Used only in stage 11, where it receives one img_bullet4 bullet per angle to go with each
	 * bullet in vcbullet.
	 */
	public Vector<THJHSBullet> vcup = new Vector<THJHSBullet>();
	
	// 随机数
	private Random rand = new Random();
	
	// 圆周率
	private static double pi = Math.PI;
	
	// 构造函数
	public THJHSReimuLogic(Bitmap img_reimubullet_1,Bitmap img_reimubullet_2,Bitmap img_reimubullet_3,Bitmap img_reimubullet_4,Bitmap img_reimubullet_5,
			Bitmap img_reimubullet_6,Bitmap img_reimubullet_7,Bitmap img_reimubullet_8,Bitmap img_reimubullet_9,float x,float y)
	{
		THJHSReimuLogic.x = x;
		THJHSReimuLogic.y = y;
		img_bullet1 = img_reimubullet_1;
		img_bullet2 = img_reimubullet_2;
		img_bullet3 = img_reimubullet_3;
		img_bullet4 = img_reimubullet_4;
		img_bullet5 = img_reimubullet_5;
		img_bullet6 = img_reimubullet_6;
		img_bullet7 = img_reimubullet_7;
		img_bullet8 = img_reimubullet_8;
		img_bullet9 = img_reimubullet_9;
		paint_bullet_anim = new Paint();
		paint_bullet_anim.setAntiAlias(true);
	}

	/**
	 * Hold the eight random angles of the latest stage 11 volley, so each angle can be reused for
	 * the matching vcup bullet.
	 */
	double t1;
	double t2;
	double t3;
	double t4;
	double t5;
	double t6;
	double t7;
	double t8;
    /**
     * Must be called once per tick; stages advance only through this switch, and each stage's
     * counters expect to be reset by the stage before it.
     */
    public void logic(){
    	
    	// 例行左右移动
    	if(stage > 1 && stage < 13){
	    	// While paused, 181 calls pass before movewait exceeds 180; on that call stay clears,
	    	// so the movement block below runs in the same call.
	    	if(stay){
	    		movewait += 1;
	    		if(movewait > 180){
	    			movewait = 0;
	    			stay = false;
	    			left = !left;
	    		}
	    	}
	    	// Example: moving right from x = 388 gives 391, which is clamped to 390 and starts a
	    	// pause; the next move goes left.
	    	if(!stay){
	    		if(left){
	    			x = x - speedx;
	    			if(x < 110 + 20){
	    				x = 110 + 20;
	    				stay = true;
	    			}
	    		}
	    		else{
	    			x = x + speedx;
	    			if(x > 410 - 20){
	    				x = 410 - 20;
	    				stay = true;
	    			}
	    		}
	    	}
		}
    	
    	switch(stage){
    	case 0:
    		// 初始化
    		framecount = 0;
    		// Rewinds the music so it starts from the beginning, even if it had played before.
    		THJHSSurfaceView.bgm_s6.seekTo(0);
    	    THJHSSurfaceView.bgm_s6.start();
    	    stage = 1;
    		break;
    	case 1:
    		// 自机戏份
    		// 等待
    		framecount += 1;
			// After 120 calls the first phase's hp and counters are set; a fade stage leaves alpha
			// at 0, so it is raised back to 255 here.
			if(framecount == 120){
				hp = 200;
				framecount = 0;
				bulletaddtime = 0;
				bulletaddtheta = 0;
				anim_bulletout_end = false;
				anim_bullet_alpha = 255;
				paint_bullet_anim.setAlpha(anim_bullet_alpha);
				stage += 1;
			}
    		break;
    	case 2:
    		// 自机1st
    		// 出露珠弹幕
    		if(stay){
	    		// Bullets spawn only during edge pauses; the counter wraps to 0 after 10000, and 0
	    		// % 10 is 0, so one volley also fires on the wrap call.
	    		bulletaddtime += 1;
	    		if(bulletaddtime > 10000){
	    			bulletaddtime = 0;
	    		}
	    		// Four bullets at independent random angles in [0, 2π) every 10 paused calls.
	    		if(bulletaddtime % 10 == 0){
	    			vcbullet.add(new THJHSBullet(img_bullet1, x, y, 2*pi*rand.nextFloat(), 30, 5, 1+60));
	    			vcbullet.add(new THJHSBullet(img_bullet1, x, y, 2*pi*rand.nextFloat(), 30, 5, 1+60));
	    			vcbullet.add(new THJHSBullet(img_bullet1, x, y, 2*pi*rand.nextFloat(), 30, 5, 1+60));
	    			vcbullet.add(new THJHSBullet(img_bullet1, x, y, 2*pi*rand.nextFloat(), 30, 5, 1+60));
	    		}
    		}
    		// After a removal, i-- sets the index back so the element that moved into slot i is
    		// not skipped.
    		for(int i = 0; i < vcbullet.size(); i++){
    			THJHSBullet bullet = vcbullet.elementAt(i);
    			if(bullet.out){
    				vcbullet.removeElementAt(i--);
    			}
    			else{
    				bullet.logic();
    			}
    		}
    		// Sets THJHSYoumu.god for the whole fade so the clear happens without interruption;
    		// the fade stage unsets it.
    		if(hp <= 0){
    			THJHSYoumu.god = true;
    			stage += 1;
    		}
    		break;
    	case 3:
    		// 清量珠弹
    		if(anim_bulletout_end){
    			// Reached one call after alpha hit 0, so bullets keep moving, but draw() skips
    			// them, for that one call.
    			vcbullet.removeAllElements();
    			framecount = 0;
    			THJHSYoumu.god = false;
    			stage += 1;
    			break;
    		}
    		for(int i = 0; i < vcbullet.size(); i++){
    			THJHSBullet bullet = vcbullet.elementAt(i);
    			if(bullet.out){
    				vcbullet.removeElementAt(i--);
    			}
    			else{
    				bullet.logic();
    			}
    		}
    		// From 255 in steps of 4, alpha reaches -1 after 64 calls and is clamped to 0, ending
    		// the fade.
    		anim_bullet_alpha -= 4;
    		paint_bullet_anim.setAlpha(anim_bullet_alpha);
    		if(anim_bullet_alpha <= 0){
    			anim_bullet_alpha = 0;
    			anim_bulletout_end = true;
    		}
    		break;
    	case 4:
    		// 收尾 戏份结束
    		framecount += 1;
			if(framecount == 120){
				hp = 350;
				framecount = 0;
				bulletaddtime = 0;
				bulletaddtheta = 0;
				anim_bulletout_end = false;
				anim_bullet_alpha = 255;
				paint_bullet_anim.setAlpha(anim_bullet_alpha);
				stage += 1;
			}
    		break;
    	case 5:
    		// 大米2
    		bulletaddtime += 1;
    		// The counter keeps rising past 10, so these two bullets are created only once per
    		// phase, both with x 0 and one at each vertical edge.
    		if(bulletaddtime == 10){
    			vcbullet.add(new THJHSBullet(img_bullet2, 0, 515, -pi/2, 0, 0.2, 3+60));
    			vcbullet.add(new THJHSBullet(img_bullet3, 0, -35, pi/2, 0, 0.2, 3+60));
    		}
    		for(int i = 0; i < vcbullet.size(); i++){
    			THJHSBullet bullet = vcbullet.elementAt(i);
    			if(bullet.out){
    				vcbullet.removeElementAt(i--);
    			}
    			else{
    				bullet.logic();
    			}
    		}
    		if(hp <= 0){
    			THJHSYoumu.god = true;
    			stage += 1;
    		}
    		break;
    	case 6:
    		// 清弹
    		if(anim_bulletout_end){
    			vcbullet.removeAllElements();
    			framecount = 0;
    			THJHSYoumu.god = false;
    			stage += 1;
    			break;
    		}
    		for(int i = 0; i < vcbullet.size(); i++){
    			THJHSBullet bullet = vcbullet.elementAt(i);
    			if(bullet.out){
    				vcbullet.removeElementAt(i--);
    			}
    			else{
    				bullet.logic();
    			}
    		}
    		anim_bullet_alpha -= 4;
    		paint_bullet_anim.setAlpha(anim_bullet_alpha);
    		if(anim_bullet_alpha <= 0){
    			anim_bullet_alpha = 0;
    			anim_bulletout_end = true;
    		}
    		break;
    	case 7:
    		// 收尾 戏份结束
    		framecount += 1;
			if(framecount == 120){
				hp = 300;
				framecount = 0;
				bulletaddtime = 0;
				bulletaddtheta = 0;
				anim_bulletout_end = false;
				anim_bullet_alpha = 255;
				paint_bullet_anim.setAlpha(anim_bullet_alpha);
				stage += 1;
			}
    		break;
    	case 8:
    		// 环 针弹
    		if(stay){
    			bulletaddtime += 1;
    			// The counter runs 1..180 while paused, so a ring fires once per 180 paused calls,
    			// on the call where it equals 20.
    			if(bulletaddtime > 180){
    				bulletaddtime = 1;
    			}
    			if(bulletaddtime == 20){
    				// Aims the first bullet at THJHSYoumu's current position; the other fifteen
    				// follow at π/8 steps.
    				bulletaddtheta = gettheta(x, y, THJHSYoumu.x, THJHSYoumu.y);
    				// Offsets 0 to 15 × π/8 cover 0 to 15π/8, giving 16 evenly spaced directions
    				// around a full circle.
    				vcbullet.add(new THJHSBullet(img_bullet9, x, y, bulletaddtheta, 30, 2.5, 2+60));
        			vcbullet.add(new THJHSBullet(img_bullet9, x, y, bulletaddtheta + (pi/8)*1, 30, 2.5, 2+60));
        			vcbullet.add(new THJHSBullet(img_bullet9, x, y, bulletaddtheta + (pi/8)*2, 30, 2.5, 2+60));
        			vcbullet.add(new THJHSBullet(img_bullet9, x, y, bulletaddtheta + (pi/8)*3, 30, 2.5, 2+60));
        			vcbullet.add(new THJHSBullet(img_bullet9, x, y, bulletaddtheta + (pi/8)*4, 30, 2.5, 2+60));
        			vcbullet.add(new THJHSBullet(img_bullet9, x, y, bulletaddtheta + (pi/8)*5, 30, 2.5, 2+60));
        			vcbullet.add(new THJHSBullet(img_bullet9, x, y, bulletaddtheta + (pi/8)*6, 30, 2.5, 2+60));
        			vcbullet.add(new THJHSBullet(img_bullet9, x, y, bulletaddtheta + (pi/8)*7, 30, 2.5, 2+60));
        			vcbullet.add(new THJHSBullet(img_bullet9, x, y, bulletaddtheta + (pi/8)*8, 30, 2.5, 2+60));
    				vcbullet.add(new THJHSBullet(img_bullet9, x, y, bulletaddtheta + (pi/8)*9, 30, 2.5, 2+60));
        			vcbullet.add(new THJHSBullet(img_bullet9, x, y, bulletaddtheta + (pi/8)*10, 30, 2.5, 2+60));
        			vcbullet.add(new THJHSBullet(img_bullet9, x, y, bulletaddtheta + (pi/8)*11, 30, 2.5, 2+60));
        			vcbullet.add(new THJHSBullet(img_bullet9, x, y, bulletaddtheta + (pi/8)*12, 30, 2.5, 2+60));
        			vcbullet.add(new THJHSBullet(img_bullet9, x, y, bulletaddtheta + (pi/8)*13, 30, 2.5, 2+60));
        			vcbullet.add(new THJHSBullet(img_bullet9, x, y, bulletaddtheta + (pi/8)*14, 30, 2.5, 2+60));
        			vcbullet.add(new THJHSBullet(img_bullet9, x, y, bulletaddtheta + (pi/8)*15, 30, 2.5, 2+60));
    			}
    		}
    		for(int i = 0; i < vcbullet.size(); i++){
    			THJHSBullet bullet = vcbullet.elementAt(i);
    			if(bullet.out){
    				vcbullet.removeElementAt(i--);
    			}
    			else{
    				bullet.logic();
    			}
    		}
    		if(hp <= 0){
    			THJHSYoumu.god = true;
    			stage += 1;
    		}
    		break;
    	case 9:
    		// 清弹
    		if(anim_bulletout_end){
    			vcbullet.removeAllElements();
    			framecount = 0;
    			THJHSYoumu.god = false;
    			stage += 1;
    			break;
    		}
    		for(int i = 0; i < vcbullet.size(); i++){
    			THJHSBullet bullet = vcbullet.elementAt(i);
    			if(bullet.out){
    				vcbullet.removeElementAt(i--);
    			}
    			else{
    				bullet.logic();
    			}
    		}
    		anim_bullet_alpha -= 4;
    		paint_bullet_anim.setAlpha(anim_bullet_alpha);
    		if(anim_bullet_alpha <= 0){
    			anim_bullet_alpha = 0;
    			anim_bulletout_end = true;
    		}
    		break;
    	case 10:
    		// 终卡cpjs
    		// 收尾 戏份结束
    		framecount += 1;
			if(framecount == 120){
				hp = 500;
				framecount = 0;
				bulletaddtime = 0;
				bulletaddtheta = 0;
				anim_bulletout_end = false;
				anim_bullet_alpha = 255;
				paint_bullet_anim.setAlpha(anim_bullet_alpha);
				stage += 1;
			}
    		break;
    	case 11:
    		// 终卡cpjs
    		bulletaddtime += 1;
    		// Unlike the earlier phases this one fires whether or not the boss is paused, every 10
    		// calls.
    		if(bulletaddtime > 50000){
    			bulletaddtime = 1;
    		}
    		if(bulletaddtime % 10 == 0){
    			t1 = rand.nextFloat() * pi*2;
    			t2 = rand.nextFloat() * pi*2;
    			t3 = rand.nextFloat() * pi*2;
    			t4 = rand.nextFloat() * pi*2;
    			t5 = rand.nextFloat() * pi*2;
    			t6 = rand.nextFloat() * pi*2;
    			t7 = rand.nextFloat() * pi*2;
    			t8 = rand.nextFloat() * pi*2;
    			// Eight bullets cycling through images 5 to 8, each on its own random angle.
    			vcbullet.add(new THJHSBullet(img_bullet5, x, y, t1, 30, 7, 5+60));
    			vcbullet.add(new THJHSBullet(img_bullet6, x, y, t2, 30, 7, 5+60));
    			vcbullet.add(new THJHSBullet(img_bullet7, x, y, t3, 30, 7, 5+60));
    			vcbullet.add(new THJHSBullet(img_bullet8, x, y, t4, 30, 7, 5+60));
    			vcbullet.add(new THJHSBullet(img_bullet5, x, y, t5, 30, 7, 5+60));
    			vcbullet.add(new THJHSBullet(img_bullet6, x, y, t6, 30, 7, 5+60));
    			vcbullet.add(new THJHSBullet(img_bullet7, x, y, t7, 30, 7, 5+60));
    			vcbullet.add(new THJHSBullet(img_bullet8, x, y, t8, 30, 7, 5+60));
    			// Each vcup bullet reuses the angle of the vcbullet bullet created with the same
    			// index, so they leave along the same line.
    			vcup.add(new THJHSBullet(img_bullet4, x, y, t1, 30, 7, 4+60));
    			vcup.add(new THJHSBullet(img_bullet4, x, y, t2, 30, 7, 4+60));
    			vcup.add(new THJHSBullet(img_bullet4, x, y, t3, 30, 7, 4+60));
    			vcup.add(new THJHSBullet(img_bullet4, x, y, t4, 30, 7, 4+60));
    			vcup.add(new THJHSBullet(img_bullet4, x, y, t5, 30, 7, 4+60));
    			vcup.add(new THJHSBullet(img_bullet4, x, y, t6, 30, 7, 4+60));
    			vcup.add(new THJHSBullet(img_bullet4, x, y, t7, 30, 7, 4+60));
    			vcup.add(new THJHSBullet(img_bullet4, x, y, t8, 30, 7, 4+60));
    		}
    		for(int i = 0; i < vcbullet.size(); i++){
    			THJHSBullet bullet = vcbullet.elementAt(i);
    			if(bullet.out){
    				vcbullet.removeElementAt(i--);
    			}
    			else{
    				bullet.logic();
    			}
    		}
    		for(int i = 0; i < vcup.size(); i++){
    			THJHSBullet bullet = vcup.elementAt(i);
    			if(bullet.out){
    				vcup.removeElementAt(i--);
    			}
    			else{
    				bullet.logic();
    			}
    		}
    		if(hp <= 0){
    			THJHSYoumu.god = true;
    			stage += 1;
    		}
    		break;
    	case 12:
    		// 清弹
    		if(anim_bulletout_end){
    			vcbullet.removeAllElements();
    			vcup.removeAllElements();
    			// Copies the running time into the final-time fields only when THJHSSanaeLogic is
    			// also at 0 or below when this fade ends.
    			if(THJHSSanaeLogic.hp <= 0){
    				THJHSSurfaceView.time_final_m = THJHSSurfaceView.time_m;
    		    	THJHSSurfaceView.time_final_s = THJHSSurfaceView.time_s;
    		    	THJHSSurfaceView.time_final_f = THJHSSurfaceView.time_f;
    			}
    			THJHSYoumu.god = false;
    			framecount = 0;
    			bulletaddtime = 0;
    			bulletaddtheta = 0;
    			anim_bulletout_end = false;
    			anim_bullet_alpha = 255;
    			paint_bullet_anim.setAlpha(anim_bullet_alpha);
    			// Resets counters and alpha as well, since no later stage does it.
    			dead = true;
    			stage += 1;
    			break;
    		}
    		for(int i = 0; i < vcbullet.size(); i++){
    			THJHSBullet bullet = vcbullet.elementAt(i);
    			if(bullet.out){
    				vcbullet.removeElementAt(i--);
    			}
    			else{
    				bullet.logic();
    			}
    		}
    		for(int i = 0; i < vcup.size(); i++){
    			THJHSBullet bullet = vcup.elementAt(i);
    			if(bullet.out){
    				vcup.removeElementAt(i--);
    			}
    			else{
    				bullet.logic();
    			}
    		}
    		anim_bullet_alpha -= 4;
    		paint_bullet_anim.setAlpha(anim_bullet_alpha);
    		if(anim_bullet_alpha <= 0){
    			anim_bullet_alpha = 0;
    			anim_bulletout_end = true;
    		}
    		break;
    	case 13:
    		// Holds hp at -10 for 60 calls, then jumps to stage 15, skipping 14.
    		framecount += 1;
    		hp = -10;
    		if(framecount == 60){
    			THJHSYoumu.god = false;
    			stage = 15;
    			// The game state becomes 4 only if THJHSSanaeLogic.hp is -50 or lower at this
    			// moment.
    			if(THJHSSanaeLogic.hp <= -50){
    				THJHSSurfaceView.game_state = 4;
    			}
    		}
    	    break;
    	case 14:
    		framecount = 0;
    	    break;
    	// Terminal stage: pins hp at -50 and framecount at 0 on every call.
    	case 15:
    		framecount = 0;
    		hp = -50;
    	    break;
    	default:
    		break;
    	}
    }
    
    public void draw(Canvas canvas,Paint paint)
    {
    	// paint is unused; bullets use paint_bullet_anim so the fade alpha applies, and drawing
    	// stops once the fade ends.
    	if((!dead) && (!anim_bulletout_end)){
    		for(int i = 0; i < vcbullet.size(); i++){
    			vcbullet.elementAt(i).draw(canvas, paint_bullet_anim);
    		}
    		for(int i = 0; i < vcup.size(); i++){
    			vcup.elementAt(i).draw(canvas, paint_bullet_anim);
    		}
    	}
    }
    
    // 判定 - 本体被子弹击中
	public boolean hitwith(THJHSYoumuBullet frogbullet){
		if(dead){
			return false;
		}
		// Bounds are strict and uneven: x within 30 either side, y from 30 above to 35 below the
		// centre.
		if(frogbullet.x < x + 30 && frogbullet.x > x - 30 && frogbullet.y < y + 35 && frogbullet.y > y - 30){
			return true;
		}
		return false;
	}
	
	/**
	 * Returns the angle from (x, y) to the target in radians in [-π, π], from acos of the
	 * horizontal share of the distance. Example: target 3 right and 4 above gives acos(0.6) ≈
	 * 0.927, negated to -0.927 because target_y < y. If both points coincide, c is 0 and the
	 * result is NaN.
	 */
	private double gettheta(float x,float y,float target_x,float target_y){
		float a = target_x - x;
		float b = target_y - y;
		float c = (float) Math.sqrt(Math.pow(a, 2) + Math.pow(b, 2));
		float cos = a / c;
		float theta = (float) Math.acos(cos);
		if(target_y < y){
			theta = 0 - theta;
		}
		return theta;
	}
}
