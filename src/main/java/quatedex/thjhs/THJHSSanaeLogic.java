/*
 * Runs one boss's attack sequence as a per-frame state machine: logic() moves a static stage
 * counter through four attack phases, each opened by a 120-frame pause that sets hp, kept up until
 * hp drops to 0, and closed by a fade that clears the bullet list. Position, hp, stage and dead
 * are static, so other classes read and write them directly, and a new instance carries on from
 * whatever stage is current. draw() and hitwith() both stop acting once dead is set at the end of
 * the last fade.
 */
package quatedex.thjhs;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Random;
import java.util.Vector;

public class THJHSSanaeLogic {
	/**
	 * Phase index read in logic(): 1, 4, 7 and 10 are 120-frame pauses, 2, 5, 8 and 11 attacks, 3,
	 * 6, 9 and 12 fades, 13 a 60-frame end wait, and 15 the final hold.
	 */
	public static int stage = 0;
	public static float x;
	public static float y;
	public static int hp;
	public static boolean dead = false;
	public int framecount;
	public Vector<THJHSBullet> vcbullet = new Vector<THJHSBullet>();
	private Random rand = new Random();
	private float speedx = 3;
	private Bitmap img_bullet1;
	private Bitmap img_bullet2;
	private Bitmap img_bullet3;
	private Bitmap img_bullet4;
	private Paint paint_bullet_anim;
	/**
	 * Alpha of paint_bullet_anim, lowered by 4 per frame during a fade; starting from 255 it first
	 * reaches -1 after 64 frames.
	 */
	private int anim_bullet_alpha;
	private boolean anim_bulletout_end;
	/**
	 * Frame counter for spawn timing; each phase resets it and wraps it differently.
	 */
	private int bulletaddtime;
	/**
	 * While stay is true the boss waits at an edge, left picks the next direction, and movewait
	 * counts the waiting frames.
	 */
	public static boolean stay;
	public static boolean left;
	public static int movewait;
	private static double pi = Math.PI;
	public THJHSSanaeLogic(Bitmap img_sanaebullet_1, Bitmap img_sanaebullet_2, Bitmap img_sanaebullet_3, Bitmap img_sanaebullet_4, float m_x, float m_y) {
		x = m_x;
		y = m_y;
		img_bullet1 = img_sanaebullet_1;
		img_bullet2 = img_sanaebullet_2;
		img_bullet3 = img_sanaebullet_3;
		img_bullet4 = img_sanaebullet_4;
		paint_bullet_anim = new Paint();
		paint_bullet_anim.setAntiAlias(true);
		paint_bullet_anim.setColor( Color.WHITE );
	}//THJHSSanaeLogic() end
	
	
	public void logic(){
		// 左右移动，到边缘后停留
		if(stage > 1 && stage < 13){
			if(stay){
				movewait++;
				if(movewait > 180)
				{
					movewait = 0;
					stay = false;
					left = !left;
				}
			}
			if(!stay){
				if(left){
					x -= speedx;
					if(x < 130){
						x = 130;
						stay = true;
					}
				}
				if(!left){
					x += speedx;
					if(x > 390){
						x = 390;
						stay = true;
					}
				}
			}
		}
		switch(stage){
		case 0:
			// Stage 0 zeroes the frame counter so that stage 1 counts its 120 frames from a known
			// start.
			framecount = 0;
			stage = 1;
			break;
		case 1://本关开始
			framecount++;
			if(framecount == 120){
				// hp is assigned here, at the end of the pause, overwriting any earlier value
				// before the attack phase starts.
				hp = 200;
				framecount = 0;
				bulletaddtime = 0;
				anim_bulletout_end = false;
				anim_bullet_alpha = 255;
				paint_bullet_anim.setAlpha(anim_bullet_alpha);
				stage = 2;
			}
			break;
		case 2://红色光 圆弹
			// Bullets spawn only during the edge pause: every 10th waiting frame adds four, each
			// with a random angle argument in [0, 2π). Wrapping at 10000 back to 0 keeps the
			// modulo test working, since 0 % 10 is 0.
			if(stay){
				bulletaddtime++;
				if(bulletaddtime > 10000){
					bulletaddtime = 0;
				}
				if(bulletaddtime%10 == 0){
					vcbullet.add(new THJHSBullet(img_bullet1, x, y, rand.nextFloat()*2*pi, 30, 5, 61));
					vcbullet.add(new THJHSBullet(img_bullet1, x, y, rand.nextFloat()*2*pi, 30, 5, 61));
					vcbullet.add(new THJHSBullet(img_bullet1, x, y, rand.nextFloat()*2*pi, 30, 5, 61));
					vcbullet.add(new THJHSBullet(img_bullet1, x, y, rand.nextFloat()*2*pi, 30, 5, 61));
				}
			}
			//子弹逻辑
			for(int i = 0; i < vcbullet.size(); i++){
				THJHSBullet bullet = vcbullet.elementAt(i);
				if(bullet.out){
					vcbullet.removeElementAt(i--);
				}
				else{
					bullet.logic();
				}
			}
			// THJHSYoumu.god stays true for the whole fade and is cleared when the fade ends.
			if(hp <= 0){
				THJHSYoumu.god = true;
				stage = 3;
			}
			break;
		case 3://结束的弹幕
			// Bullets keep moving while alpha drops to 0; on the frame after that, the list is
			// emptied and the next pause begins.
			if(anim_bulletout_end){
				vcbullet.removeAllElements();
				framecount = 0;
				THJHSYoumu.god = false;
				stage = 4;
			}
			else{
				//子弹逻辑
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
			}
			break;
		case 4:
			framecount++;
			if(framecount == 120){
				hp = 350;
				framecount = 0;
				bulletaddtime = 0;
				anim_bulletout_end = false;
				anim_bullet_alpha = 255;
				paint_bullet_anim.setAlpha(anim_bullet_alpha);
				stage = 5;
			}
			break;
		case 5://星弹
			// The counter cycles from 1 to 120. The first test excludes multiples of 60 and 90, so
			// 30 takes the first branch, 60 and 120 the second, and 90 the third, giving a burst
			// every 30 frames with different fifth arguments. Each burst adds two bullets at the
			// left edge with a random y in [0, 480) and two at the top with a random x in [0,
			// 520), all passed pi/4.
			bulletaddtime++;
			if(bulletaddtime > 120){
				bulletaddtime = 1;
			}
			if(bulletaddtime%30 == 0 && bulletaddtime%60 != 0 && bulletaddtime%90 != 0){
				vcbullet.add(new THJHSBullet(img_bullet2, -10, rand.nextFloat()*480, pi/4, 0, 4, 64));
				vcbullet.add(new THJHSBullet(img_bullet2, -10, rand.nextFloat()*480, pi/4, 0, 5, 64));

				vcbullet.add(new THJHSBullet(img_bullet2, rand.nextFloat()*520, -10, pi/4, 0, 4, 64));
				vcbullet.add(new THJHSBullet(img_bullet2, rand.nextFloat()*520, -10, pi/4, 0, 5, 64));
			}
			else if(bulletaddtime%60 == 0){
				vcbullet.add(new THJHSBullet(img_bullet2, -10, rand.nextFloat()*480, pi/4, 0, 4.5, 64));
				vcbullet.add(new THJHSBullet(img_bullet2, -10, rand.nextFloat()*480, pi/4, 0, 5.5, 64));

				vcbullet.add(new THJHSBullet(img_bullet2, rand.nextFloat()*520, -10, pi/4, 0, 4.5, 64));
				vcbullet.add(new THJHSBullet(img_bullet2, rand.nextFloat()*520, -10, pi/4, 0, 5.5, 64));
			}
			else if(bulletaddtime%90 == 0){
				vcbullet.add(new THJHSBullet(img_bullet2, -10, rand.nextFloat()*480, pi/4, 0, 4, 64));
				vcbullet.add(new THJHSBullet(img_bullet2, -10, rand.nextFloat()*480, pi/4, 0, 4.5, 64));

				vcbullet.add(new THJHSBullet(img_bullet2, rand.nextFloat()*520, -10, pi/4, 0, 5, 64));
				vcbullet.add(new THJHSBullet(img_bullet2, rand.nextFloat()*520, -10, pi/4, 0, 5.5, 64));
			}
			//子弹逻辑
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

				stage = 6;
			}
			break;
		case 6:
			if(anim_bulletout_end){
				vcbullet.removeAllElements();
				framecount = 0;
				THJHSYoumu.god = false;
				stage = 7;
			}
			else{
				//子弹逻辑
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
			}
			break;
		case 7:
			framecount++;
			if(framecount == 120){
				hp = 300;
				framecount = 0;
				bulletaddtime = 220;
				anim_bulletout_end = false;
				anim_bullet_alpha = 255;
				paint_bullet_anim.setAlpha(anim_bullet_alpha);
				stage = 8;
			}
			break;
		case 8://苦无
			bulletaddtime++;
			if(bulletaddtime > 9000){
				bulletaddtime = 1;
			}
			// Every 5th frame adds three bullets at random x along y = 480, passed -pi/2 and a
			// random fifth argument in [3, 6).
			if(bulletaddtime%5 == 0){
				vcbullet.add(new THJHSBullet(img_bullet3, rand.nextFloat()*520, 480, -pi/2, 0, rand.nextFloat()*3+3, 67));
				vcbullet.add(new THJHSBullet(img_bullet3, rand.nextFloat()*520, 480, -pi/2, 0, rand.nextFloat()*3+3, 67));
				vcbullet.add(new THJHSBullet(img_bullet3, rand.nextFloat()*520, 480, -pi/2, 0, rand.nextFloat()*3+3, 67));
			}
			//子弹逻辑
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
				stage = 9;
			}
			break;
		case 9:
			if(anim_bulletout_end){
				vcbullet.removeAllElements();
				framecount = 0;
				THJHSYoumu.god = false;
				stage = 10;
			}
			else{
				//子弹逻辑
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
			}
			break;
		case 10:
			framecount++;
			if(framecount == 120){
				hp = 700;
				framecount = 0;
				bulletaddtime = 0;
				anim_bulletout_end = false;
				anim_bullet_alpha = 255;
				paint_bullet_anim.setAlpha(anim_bullet_alpha);
				// A single bullet is created at THJHSYoumu's current position when the phase
				// begins; stage 11 adds no more.
				vcbullet.add(new THJHSBullet(img_bullet4, THJHSYoumu.x, THJHSYoumu.y, 0, 0, 0, 68));
				stage = 11;
			}
			break;
		case 11://大根
			bulletaddtime++;
			// hp also falls by 1 every 2 frames, so even with no other damage this phase ends
			// within 1400 frames of starting at 700.
			if(bulletaddtime%2 == 0){
				hp--;
			}
			//子弹逻辑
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
				stage = 12;
			}
			break;
		case 12:
			if(anim_bulletout_end){
				vcbullet.removeAllElements();
				// The final time is copied only when THJHSReimuLogic.hp is already 0 or below at
				// this moment.
				if(THJHSReimuLogic.hp <= 0){//赢了
					THJHSSurfaceView.time_final_m = THJHSSurfaceView.time_m;
					THJHSSurfaceView.time_final_s = THJHSSurfaceView.time_s;
					THJHSSurfaceView.time_final_f = THJHSSurfaceView.time_f;
				}
				THJHSYoumu.god = false;
				framecount = 0;
				bulletaddtime = 0;
				anim_bulletout_end = false;
				anim_bullet_alpha = 255;
				paint_bullet_anim.setAlpha(anim_bullet_alpha);
				// Setting dead hides the bullets in draw() and makes hitwith() return false from
				// now on.
				dead = true;
				stage = 13;
			}
			else{
				//子弹逻辑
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
					anim_bulletout_end = true;
					anim_bullet_alpha = 0;
				}
			}
			break;
		case 13:
			framecount++;
			// hp is pinned at -10 on each frame of this wait. After 60 frames the stage jumps to
			// 15, and game_state becomes 4 only if THJHSReimuLogic.hp is -50 or below.
			hp = -10;
			if(framecount == 60){
				THJHSYoumu.god = false;
				stage = 15;
				if(THJHSReimuLogic.hp <= -50){
					THJHSSurfaceView.game_state = 4;
				}
			}
			break;
		case 14:
			framecount = 0;
			break;
		case 15:
			framecount = 0;
			// Stage 15 is the last stage; it keeps hp at -50 and framecount at 0 on every call.
			hp = -50;
			break;
		}// switch(stage) end
	}//logic() end
	
	public void draw(Canvas canvas, Paint paint){
		if(!dead){
			// Bullets are drawn with paint_bullet_anim rather than the passed paint, so the fade
			// alpha applies to every one of them.
			if(!anim_bulletout_end){//anim_bulletout_end 子弹出场动画完毕
				for(int i = 0; i < vcbullet.size(); i++){
					THJHSBullet bullet = vcbullet.elementAt(i);
					bullet.draw(canvas, paint_bullet_anim);
				}
			}
		}
	}
	
	public boolean hitwith(THJHSYoumuBullet youmubullet){
		if(!dead){
			// The hit box is 60 wide, centred on x, and spans y-30 to y+35; the bounds are strict,
			// so a bullet exactly on an edge misses.
			if(youmubullet.x < x+30 && youmubullet.x > x-30 && youmubullet.y < y+35 && youmubullet.y > y-30){
				return true;
			}
			else return false;
		}
		else return false;
	}
}//class THJHSSanaeLogic end
