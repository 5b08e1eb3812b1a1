/*
 * Drives one boss through a per-frame state machine: each logic() call advances stage through four
 * attack phases, each preceded by a 120-frame wait and followed by a bullet fade-out, then a short
 * end sequence. Attack stages aim volleys at THJHSYoumu.x and THJHSYoumu.y, fire more often while
 * THJHSFlandreLogic.stage is 4 or 6, and advance and prune three bullet lists. draw() renders
 * those lists with the paint whose alpha the fades lower. hp, x, y, dead and stage are static and
 * are read and written by other classes, and hitwith() tests player shots against a box around x,
 * y.
 */
package quatedex.thjhs;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.Random;
import java.util.Vector;

public class THJHSRemiliaLogic {
	/**
	 * Set only when a phase starts (350, 400, 400, 450); stages 2, 5, 8 and 11 move on once it is
	 * 0 or below, and stages 13 and 15 pin it at -10 and -50.
	 */
	public static int hp;
	/**
	 * Static, so the constructor's writes through this.x and this.y set the one position that the
	 * aiming in logic() and the box in hitwith() use for every instance.
	 */
	public static float x,y;

	/**
	 * Set at the end of the stage 12 fade; from then on draw() renders nothing and hitwith()
	 * returns false.
	 */
	public static boolean dead;
	/**
	 * The default of 0 makes the first logic() call start the music; stages 1, 4, 7 and 10 are
	 * waits and 3, 6, 9 and 12 are fades.
	 */
	public static int stage;
	/**
	 * Counts frames in the wait stages; reset to 0 before each one, and reaching 120 (60 in stage
	 * 13) ends the wait.
	 */
	public int framecount;
	private double bulletaddtheta;//子弹朝向
	private int bulletaddtime;//子弹计时
	/**
	 * change picks which emitter list fires the next stage 5 volley and flips after each volley;
	 * anim_bulletout_end turns true when the fade alpha reaches 0, and the fade stage clears the
	 * lists on its next call.
	 */
	private boolean anim_bulletout_end,change;//痈出动画结束,换阵营
	/**
	 * Starts each phase at 255 and drops by 4 per fade frame: after 63 frames it is 3, and the
	 * 64th takes it below 0, where it is clamped to 0.
	 */
	private int anim_bullet_alpha;//清理弹幕效果控制
	private static double pi=Math.PI;
	/**
	 * Holds every attack bullet; the attack stages add to it, logic() advances and prunes it, and
	 * draw() renders it.
	 */
	public Vector<THJHSBullet> vcbullet=new Vector<THJHSBullet>();
	/**
	 * vcbulletdemon and vcbulletdemon2 each get two of the four emitters created in stage 4; in
	 * stage 5 each emitter fires from its own current x, y, and both lists are emptied when the
	 * stage 6 fade ends.
	 */
	public Vector<THJHSBullet> vcbulletdemon=new Vector<THJHSBullet>();
	public Vector<THJHSBullet> vcbulletdemon2=new Vector<THJHSBullet>();
	private Random rand=new Random();
	private Bitmap img_bullet1,img_bullet3,img_bullet5;
	private Paint paint_bullet_anim;//清理弹幕的画笔
	/**
	 * Keeps three images for the bullets it creates; img_remiliabullet1 is used only for the four
	 * emitters.
	 */
	public THJHSRemiliaLogic(Bitmap img_remiliabullet1,Bitmap img_remiliabullet3,Bitmap img_remiliabullet5,float x,float y)
	{
		this.x=x;
		this.y=y;
		this.img_bullet1=img_remiliabullet1;
		this.img_bullet3=img_remiliabullet3;
		this.img_bullet5=img_remiliabullet5;
		paint_bullet_anim=new Paint();
		paint_bullet_anim.setAntiAlias(true);
	}
	/**
	 * Call once per frame; each case handles one stage and sets the next stage itself, so a single
	 * call never runs two stages.
	 */
	public void logic()
	{
		switch(stage){
		case 0:
			framecount=0;
			// Stage 0 lasts one call: it rewinds and starts THJHSSurfaceView.bgm_s4, then moves to
			// the opening wait.
			THJHSSurfaceView.bgm_s4.seekTo(0);
			THJHSSurfaceView.bgm_s4.start();
			stage=1;
			break;
		case 1:
			framecount++;
			// Loads the first phase: with the timer at 50, the first volley comes when it reaches
			// 100, 50 frames in on either branch.
			if(framecount==120){
				hp=350;
				bulletaddtime=50;bulletaddtheta=0;
				anim_bulletout_end=false;anim_bullet_alpha=255;
				paint_bullet_anim.setAlpha(anim_bullet_alpha);
				stage=2;
			}
			break;
		case 2:
			// 60000 is a multiple of every period used with this timer (15, 30, 50, 100), so
			// jumping from 60001 back to 1 keeps the volleys evenly spaced across the reset.
			bulletaddtime++;if(bulletaddtime>60000)bulletaddtime=1;//子弹计时器
			// Volleys come twice as often, and differ in size, while THJHSFlandreLogic.stage is 4
			// or 6.
			if(THJHSFlandreLogic.stage==4||THJHSFlandreLogic.stage==6){
				if(bulletaddtime%50==0){bulletaddtheta=gettheta(x,y,THJHSYoumu.x,THJHSYoumu.y);//随机1~3环
					// Faster branch: 10 bullets from the boss every 50 frames, each offset from
					// the aim by rand.nextFloat() in [0,1) times pi/4 (the two img_bullet3) or
					// pi/2 (the eight img_bullet5); the img_bullet3 pair gets 1+r and 2+r, the
					// others 3+r.
					vcbullet.add(new THJHSBullet(img_bullet3,x,y,bulletaddtheta+rand.nextFloat()*pi/4,10,1+rand.nextFloat(),42));
					vcbullet.add(new THJHSBullet(img_bullet3,x,y,bulletaddtheta-rand.nextFloat()*pi/4,10,2+rand.nextFloat(),42));
					vcbullet.add(new THJHSBullet(img_bullet5,x,y,bulletaddtheta+rand.nextFloat()*(pi/2),10,3+rand.nextFloat(),43));
					vcbullet.add(new THJHSBullet(img_bullet5,x,y,bulletaddtheta+rand.nextFloat()*(pi/2),10,3+rand.nextFloat(),43));
					vcbullet.add(new THJHSBullet(img_bullet5,x,y,bulletaddtheta+rand.nextFloat()*(pi/2),10,3+rand.nextFloat(),43));
					vcbullet.add(new THJHSBullet(img_bullet5,x,y,bulletaddtheta+rand.nextFloat()*(pi/2),10,3+rand.nextFloat(),43));
					vcbullet.add(new THJHSBullet(img_bullet5,x,y,bulletaddtheta+rand.nextFloat()*(pi/2),10,3+rand.nextFloat(),43));
					vcbullet.add(new THJHSBullet(img_bullet5,x,y,bulletaddtheta+rand.nextFloat()*(pi/2),10,3+rand.nextFloat(),43));
					vcbullet.add(new THJHSBullet(img_bullet5,x,y,bulletaddtheta-rand.nextFloat()*(pi/2),10,3+rand.nextFloat(),43));
					vcbullet.add(new THJHSBullet(img_bullet5,x,y,bulletaddtheta-rand.nextFloat()*(pi/2),10,3+rand.nextFloat(),43));
				}
			}else{
				if(bulletaddtime%100==0){bulletaddtheta=gettheta(x,y,THJHSYoumu.x,THJHSYoumu.y);//随机1~3环
					// Slower branch: 12 bullets every 100 frames, four img_bullet3 within pi/4 and
					// eight img_bullet5 within pi/2 of the aim, split evenly between both sides,
					// all with 1+rand.nextFloat().
					vcbullet.add(new THJHSBullet(img_bullet3,x,y,bulletaddtheta+rand.nextFloat()*pi/4,10,1+rand.nextFloat(),42));
					vcbullet.add(new THJHSBullet(img_bullet3,x,y,bulletaddtheta+rand.nextFloat()*pi/4,10,1+rand.nextFloat(),42));
					vcbullet.add(new THJHSBullet(img_bullet3,x,y,bulletaddtheta-rand.nextFloat()*pi/4,10,1+rand.nextFloat(),42));
					vcbullet.add(new THJHSBullet(img_bullet3,x,y,bulletaddtheta-rand.nextFloat()*pi/4,10,1+rand.nextFloat(),42));
					vcbullet.add(new THJHSBullet(img_bullet5,x,y,bulletaddtheta+rand.nextFloat()*(pi/2),10,1+rand.nextFloat(),43));
					vcbullet.add(new THJHSBullet(img_bullet5,x,y,bulletaddtheta+rand.nextFloat()*(pi/2),10,1+rand.nextFloat(),43));
					vcbullet.add(new THJHSBullet(img_bullet5,x,y,bulletaddtheta+rand.nextFloat()*(pi/2),10,1+rand.nextFloat(),43));
					vcbullet.add(new THJHSBullet(img_bullet5,x,y,bulletaddtheta+rand.nextFloat()*(pi/2),10,1+rand.nextFloat(),43));
					vcbullet.add(new THJHSBullet(img_bullet5,x,y,bulletaddtheta-rand.nextFloat()*(pi/2),10,1+rand.nextFloat(),43));
					vcbullet.add(new THJHSBullet(img_bullet5,x,y,bulletaddtheta-rand.nextFloat()*(pi/2),10,1+rand.nextFloat(),43));
					vcbullet.add(new THJHSBullet(img_bullet5,x,y,bulletaddtheta-rand.nextFloat()*(pi/2),10,1+rand.nextFloat(),43));
					vcbullet.add(new THJHSBullet(img_bullet5,x,y,bulletaddtheta-rand.nextFloat()*(pi/2),10,1+rand.nextFloat(),43));
				}
			}
			// Removing at index i shifts the next bullet into slot i, and i-- keeps the loop on it,
			// so that bullet is still updated in this call.
			for(int i=0;i<vcbullet.size();i++){
				THJHSBullet bullet=vcbullet.elementAt(i);
				if(bullet.out){
					vcbullet.removeElementAt(i--);
				}else{bullet.logic();}
			}
			// Once hp is 0 or below, sets THJHSYoumu.god and starts the fade; bullets already
			// fired keep moving while it runs.
			if(hp<=0){THJHSYoumu.god=true;
				stage=3;}
			break;
		case 3:
			// One call after the alpha reaches 0 all lists are emptied and the next wait begins;
			// until then only vcbullet is advanced, because the emitter lists are only filled in
			// stage 4.
			if(anim_bulletout_end){
				vcbullet.removeAllElements();
				vcbulletdemon.removeAllElements();vcbulletdemon2.removeAllElements();
				framecount=0;
				stage=4;
			}else{
			for(int i=0;i<vcbullet.size();i++){
				THJHSBullet bullet=vcbullet.elementAt(i);
				if(bullet.out){
					vcbullet.removeElementAt(i--);
				}else{bullet.logic();}
			}anim_bullet_alpha-=4;
			paint_bullet_anim.setAlpha(anim_bullet_alpha);
			if(anim_bullet_alpha<=0){anim_bullet_alpha=0;anim_bulletout_end=true;}}
			break;
		case 4:
			framecount++;
			// Loads phase two: the timer counts up from -15 to 0, which % treats as a multiple of
			// 15, 30 and 50, so the first emitter volley, and on the faster branch the first aimed
			// shot, come 15 frames into stage 5.
			if(framecount==120){
				hp=400;
				bulletaddtime=-15;bulletaddtheta=0;
				anim_bulletout_end=false;anim_bullet_alpha=255;
				paint_bullet_anim.setAlpha(anim_bullet_alpha);
				// Four emitters start at (260, 240) with angles pi/4, 3pi/4, 5pi/4 and 7pi/4,
				// alternating between the two lists so each list holds an opposite pair.
				vcbulletdemon2.add(new THJHSBullet(img_bullet1,260,240,pi/4,250,0,45));
				vcbulletdemon.add(new THJHSBullet(img_bullet1,260,240,pi/4*3,250,0,45));
				vcbulletdemon2.add(new THJHSBullet(img_bullet1,260,240,pi/4*5,250,0,45));
				vcbulletdemon.add(new THJHSBullet(img_bullet1,260,240,pi/4*7,250,0,45));
				// Cleared here rather than when the stage 3 fade ends, so it stays set through the
				// whole wait.
				THJHSYoumu.god=false;
				stage=5;
				}
			break;
		case 5:
			bulletaddtime++;if(bulletaddtime>60000)bulletaddtime=1;//子弹计时器
			if(THJHSFlandreLogic.stage==4||THJHSFlandreLogic.stage==6){
				// Every 15 frames one emitter list fires: each emitter aims at THJHSYoumu from its
				// own x, y and adds four img_bullet5 at pi/8 on each side with 4.5, 3.5, 2.5 and
				// 1.5, so two emitters make 16 bullets; change then hands the next volley to the
				// other list.
				if(bulletaddtime%15==0){
					if(!change){
						for(int i=0;i<vcbulletdemon.size();i++){
							THJHSBullet demon=vcbulletdemon.elementAt(i);
							bulletaddtheta=gettheta(demon.x,demon.y,THJHSYoumu.x,THJHSYoumu.y);
							vcbullet.add(new THJHSBullet(img_bullet5,demon.x,demon.y,bulletaddtheta+pi/16*2,0,4.5,43));	
							vcbullet.add(new THJHSBullet(img_bullet5,demon.x,demon.y,bulletaddtheta+pi/16*2,0,3.5,43));
							vcbullet.add(new THJHSBullet(img_bullet5,demon.x,demon.y,bulletaddtheta+pi/16*2,0,2.5,43));
							vcbullet.add(new THJHSBullet(img_bullet5,demon.x,demon.y,bulletaddtheta+pi/16*2,0,1.5,43));						
							vcbullet.add(new THJHSBullet(img_bullet5,demon.x,demon.y,bulletaddtheta-pi/16*2,0,4.5,43));	
							vcbullet.add(new THJHSBullet(img_bullet5,demon.x,demon.y,bulletaddtheta-pi/16*2,0,3.5,43));
							vcbullet.add(new THJHSBullet(img_bullet5,demon.x,demon.y,bulletaddtheta-pi/16*2,0,2.5,43));
							vcbullet.add(new THJHSBullet(img_bullet5,demon.x,demon.y,bulletaddtheta-pi/16*2,0,1.5,43));
						}change=true;
					}else{
						for(int i=0;i<vcbulletdemon2.size();i++){
							THJHSBullet demon=vcbulletdemon2.elementAt(i);
							bulletaddtheta=gettheta(demon.x,demon.y,THJHSYoumu.x,THJHSYoumu.y);
							vcbullet.add(new THJHSBullet(img_bullet5,demon.x,demon.y,bulletaddtheta+pi/16*2,0,4.5,43));	
							vcbullet.add(new THJHSBullet(img_bullet5,demon.x,demon.y,bulletaddtheta+pi/16*2,0,3.5,43));
							vcbullet.add(new THJHSBullet(img_bullet5,demon.x,demon.y,bulletaddtheta+pi/16*2,0,2.5,43));
							vcbullet.add(new THJHSBullet(img_bullet5,demon.x,demon.y,bulletaddtheta+pi/16*2,0,1.5,43));						
							vcbullet.add(new THJHSBullet(img_bullet5,demon.x,demon.y,bulletaddtheta-pi/16*2,0,4.5,43));	
							vcbullet.add(new THJHSBullet(img_bullet5,demon.x,demon.y,bulletaddtheta-pi/16*2,0,3.5,43));
							vcbullet.add(new THJHSBullet(img_bullet5,demon.x,demon.y,bulletaddtheta-pi/16*2,0,2.5,43));
							vcbullet.add(new THJHSBullet(img_bullet5,demon.x,demon.y,bulletaddtheta-pi/16*2,0,1.5,43));
						}change=false;
					}
				}
				// The boss itself adds one img_bullet3 aimed straight at THJHSYoumu every 50
				// frames; 15 and 50 meet every 150 frames, when both fire in the same call.
				if(bulletaddtime%50==0){vcbullet.add(new THJHSBullet(img_bullet3,x,y,gettheta(x,y,THJHSYoumu.x,THJHSYoumu.y),0,3,42));}
			}else{
				// Slower branch: every 30 frames with the same alternation, the pairs opened to
				// 3pi/16 on each side, and no aimed shot from the boss.
				if(bulletaddtime%30==0){
					if(!change){
						for(int i=0;i<vcbulletdemon.size();i++){
							THJHSBullet demon=vcbulletdemon.elementAt(i);
							bulletaddtheta=gettheta(demon.x,demon.y,THJHSYoumu.x,THJHSYoumu.y);
							vcbullet.add(new THJHSBullet(img_bullet5,demon.x,demon.y,bulletaddtheta+pi/16*3,0,4.5,43));	
							vcbullet.add(new THJHSBullet(img_bullet5,demon.x,demon.y,bulletaddtheta+pi/16*3,0,3.5,43));
							vcbullet.add(new THJHSBullet(img_bullet5,demon.x,demon.y,bulletaddtheta+pi/16*3,0,2.5,43));
							vcbullet.add(new THJHSBullet(img_bullet5,demon.x,demon.y,bulletaddtheta+pi/16*3,0,1.5,43));						
							vcbullet.add(new THJHSBullet(img_bullet5,demon.x,demon.y,bulletaddtheta-pi/16*3,0,4.5,43));	
							vcbullet.add(new THJHSBullet(img_bullet5,demon.x,demon.y,bulletaddtheta-pi/16*3,0,3.5,43));
							vcbullet.add(new THJHSBullet(img_bullet5,demon.x,demon.y,bulletaddtheta-pi/16*3,0,2.5,43));
							vcbullet.add(new THJHSBullet(img_bullet5,demon.x,demon.y,bulletaddtheta-pi/16*3,0,1.5,43));
						}change=true;
					}else{
						for(int i=0;i<vcbulletdemon2.size();i++){
							THJHSBullet demon=vcbulletdemon2.elementAt(i);
							bulletaddtheta=gettheta(demon.x,demon.y,THJHSYoumu.x,THJHSYoumu.y);
							vcbullet.add(new THJHSBullet(img_bullet5,demon.x,demon.y,bulletaddtheta+pi/16*3,0,4.5,43));	
							vcbullet.add(new THJHSBullet(img_bullet5,demon.x,demon.y,bulletaddtheta+pi/16*3,0,3.5,43));
							vcbullet.add(new THJHSBullet(img_bullet5,demon.x,demon.y,bulletaddtheta+pi/16*3,0,2.5,43));
							vcbullet.add(new THJHSBullet(img_bullet5,demon.x,demon.y,bulletaddtheta+pi/16*3,0,1.5,43));						
							vcbullet.add(new THJHSBullet(img_bullet5,demon.x,demon.y,bulletaddtheta-pi/16*3,0,4.5,43));	
							vcbullet.add(new THJHSBullet(img_bullet5,demon.x,demon.y,bulletaddtheta-pi/16*3,0,3.5,43));
							vcbullet.add(new THJHSBullet(img_bullet5,demon.x,demon.y,bulletaddtheta-pi/16*3,0,2.5,43));
							vcbullet.add(new THJHSBullet(img_bullet5,demon.x,demon.y,bulletaddtheta-pi/16*3,0,1.5,43));
						}change=false;
					}
				}
			}
			for(int i=0;i<vcbullet.size();i++){
				THJHSBullet bullet=vcbullet.elementAt(i);
				if(bullet.out){
					vcbullet.removeElementAt(i--);
				}else{bullet.logic();}
			}
			// Emitters are THJHSBullet objects too and are pruned by their out flag the same way;
			// once both lists are empty, the emitter volleys add nothing and only the aimed shots
			// remain.
			for(int i=0;i<vcbulletdemon.size();i++){
				THJHSBullet demon=vcbulletdemon.elementAt(i);
				if(demon.out){
					vcbulletdemon.removeElementAt(i--);
				}else{demon.logic();}
			}
			for(int i=0;i<vcbulletdemon2.size();i++){
				THJHSBullet demon=vcbulletdemon2.elementAt(i);
				if(demon.out){
					vcbulletdemon2.removeElementAt(i--);
				}else{demon.logic();}
			}
			if(hp<=0){THJHSYoumu.god=true;
				stage=6;}
			break;
		case 6:
			// Unlike stage 3, this fade also advances both emitter lists and clears god itself
			// when it ends, so the next wait runs without it.
			if(anim_bulletout_end){
				vcbullet.removeAllElements();
				vcbulletdemon.removeAllElements();vcbulletdemon2.removeAllElements();
				framecount=0;
				THJHSYoumu.god=false;
				stage=7;
			}else{
				for(int i=0;i<vcbullet.size();i++){
					THJHSBullet bullet=vcbullet.elementAt(i);
					if(bullet.out){
						vcbullet.removeElementAt(i--);
					}else{bullet.logic();}
				}
				for(int i=0;i<vcbulletdemon.size();i++){
					THJHSBullet bullet=vcbulletdemon.elementAt(i);
					if(bullet.out){
						vcbulletdemon.removeElementAt(i--);
					}else{bullet.logic();}
				}
				for(int i=0;i<vcbulletdemon2.size();i++){
					THJHSBullet bullet=vcbulletdemon2.elementAt(i);
					if(bullet.out){
						vcbulletdemon2.removeElementAt(i--);
					}else{bullet.logic();}
				}
				anim_bullet_alpha-=4;
				paint_bullet_anim.setAlpha(anim_bullet_alpha);
				if(anim_bullet_alpha<=0){anim_bullet_alpha=0;anim_bulletout_end=true;}}
			break;
		case 7:
			framecount++;
			// Phase three: a timer of 50 puts the first volley 50 frames in on either branch.
			if(framecount==120){
				hp=400;
				bulletaddtime=50;bulletaddtheta=0;change=false;
				anim_bulletout_end=false;anim_bullet_alpha=255;
				paint_bullet_anim.setAlpha(anim_bullet_alpha);
				stage=8;
				}
			break;
		case 8:
			bulletaddtime++;if(bulletaddtime>60000)bulletaddtime=1;//子弹计时器
			if(THJHSFlandreLogic.stage==4||THJHSFlandreLogic.stage==6){
				if(bulletaddtime%50==0){bulletaddtheta=gettheta(x,y,THJHSYoumu.x,THJHSYoumu.y);//随机1~3环
					// Faster branch: 16 bullets every 50 frames, four img_bullet3 and twelve
					// img_bullet5 all within pi/2 of the aim, half on each side; the img_bullet5
					// get 3+r.
					vcbullet.add(new THJHSBullet(img_bullet3,x,y,bulletaddtheta+rand.nextFloat()*pi/2,10,1+rand.nextFloat(),42));
					vcbullet.add(new THJHSBullet(img_bullet3,x,y,bulletaddtheta+rand.nextFloat()*pi/2,10,1+rand.nextFloat(),42));
					vcbullet.add(new THJHSBullet(img_bullet3,x,y,bulletaddtheta-rand.nextFloat()*pi/2,10,1+rand.nextFloat(),42));
					vcbullet.add(new THJHSBullet(img_bullet3,x,y,bulletaddtheta-rand.nextFloat()*pi/2,10,1+rand.nextFloat(),42));
					vcbullet.add(new THJHSBullet(img_bullet5,x,y,bulletaddtheta+rand.nextFloat()*(pi/2),10,3+rand.nextFloat(),43));
					vcbullet.add(new THJHSBullet(img_bullet5,x,y,bulletaddtheta+rand.nextFloat()*(pi/2),10,3+rand.nextFloat(),43));
					vcbullet.add(new THJHSBullet(img_bullet5,x,y,bulletaddtheta+rand.nextFloat()*(pi/2),10,3+rand.nextFloat(),43));
					vcbullet.add(new THJHSBullet(img_bullet5,x,y,bulletaddtheta+rand.nextFloat()*(pi/2),10,3+rand.nextFloat(),43));
					vcbullet.add(new THJHSBullet(img_bullet5,x,y,bulletaddtheta+rand.nextFloat()*(pi/2),10,3+rand.nextFloat(),43));
					vcbullet.add(new THJHSBullet(img_bullet5,x,y,bulletaddtheta+rand.nextFloat()*(pi/2),10,3+rand.nextFloat(),43));
					vcbullet.add(new THJHSBullet(img_bullet5,x,y,bulletaddtheta-rand.nextFloat()*(pi/2),10,3+rand.nextFloat(),43));
					vcbullet.add(new THJHSBullet(img_bullet5,x,y,bulletaddtheta-rand.nextFloat()*(pi/2),10,3+rand.nextFloat(),43));
					vcbullet.add(new THJHSBullet(img_bullet5,x,y,bulletaddtheta-rand.nextFloat()*(pi/2),10,3+rand.nextFloat(),43));
					vcbullet.add(new THJHSBullet(img_bullet5,x,y,bulletaddtheta-rand.nextFloat()*(pi/2),10,3+rand.nextFloat(),43));
					vcbullet.add(new THJHSBullet(img_bullet5,x,y,bulletaddtheta-rand.nextFloat()*(pi/2),10,3+rand.nextFloat(),43));
					vcbullet.add(new THJHSBullet(img_bullet5,x,y,bulletaddtheta-rand.nextFloat()*(pi/2),10,3+rand.nextFloat(),43));
				}
			}else{
				if(bulletaddtime%100==0){bulletaddtheta=gettheta(x,y,THJHSYoumu.x,THJHSYoumu.y);//随机1~3环
					// Slower branch: 20 bullets every 100 frames, eight img_bullet3 and twelve
					// img_bullet5 split evenly across both sides of the aim, all with 1+r.
					vcbullet.add(new THJHSBullet(img_bullet3,x,y,bulletaddtheta+rand.nextFloat()*pi/2,10,1+rand.nextFloat(),42));
					vcbullet.add(new THJHSBullet(img_bullet3,x,y,bulletaddtheta+rand.nextFloat()*pi/2,10,1+rand.nextFloat(),42));
					vcbullet.add(new THJHSBullet(img_bullet3,x,y,bulletaddtheta+rand.nextFloat()*pi/2,10,1+rand.nextFloat(),42));
					vcbullet.add(new THJHSBullet(img_bullet3,x,y,bulletaddtheta+rand.nextFloat()*pi/2,10,1+rand.nextFloat(),42));
					vcbullet.add(new THJHSBullet(img_bullet3,x,y,bulletaddtheta-rand.nextFloat()*pi/2,10,1+rand.nextFloat(),42));
					vcbullet.add(new THJHSBullet(img_bullet3,x,y,bulletaddtheta-rand.nextFloat()*pi/2,10,1+rand.nextFloat(),42));
					vcbullet.add(new THJHSBullet(img_bullet3,x,y,bulletaddtheta-rand.nextFloat()*pi/2,10,1+rand.nextFloat(),42));
					vcbullet.add(new THJHSBullet(img_bullet3,x,y,bulletaddtheta-rand.nextFloat()*pi/2,10,1+rand.nextFloat(),42));
					vcbullet.add(new THJHSBullet(img_bullet5,x,y,bulletaddtheta+rand.nextFloat()*(pi/2),10,1+rand.nextFloat(),43));
					vcbullet.add(new THJHSBullet(img_bullet5,x,y,bulletaddtheta+rand.nextFloat()*(pi/2),10,1+rand.nextFloat(),43));
					vcbullet.add(new THJHSBullet(img_bullet5,x,y,bulletaddtheta+rand.nextFloat()*(pi/2),10,1+rand.nextFloat(),43));
					vcbullet.add(new THJHSBullet(img_bullet5,x,y,bulletaddtheta+rand.nextFloat()*(pi/2),10,1+rand.nextFloat(),43));
					vcbullet.add(new THJHSBullet(img_bullet5,x,y,bulletaddtheta+rand.nextFloat()*(pi/2),10,1+rand.nextFloat(),43));
					vcbullet.add(new THJHSBullet(img_bullet5,x,y,bulletaddtheta+rand.nextFloat()*(pi/2),10,1+rand.nextFloat(),43));
					vcbullet.add(new THJHSBullet(img_bullet5,x,y,bulletaddtheta-rand.nextFloat()*(pi/2),10,1+rand.nextFloat(),43));
					vcbullet.add(new THJHSBullet(img_bullet5,x,y,bulletaddtheta-rand.nextFloat()*(pi/2),10,1+rand.nextFloat(),43));
					vcbullet.add(new THJHSBullet(img_bullet5,x,y,bulletaddtheta-rand.nextFloat()*(pi/2),10,1+rand.nextFloat(),43));
					vcbullet.add(new THJHSBullet(img_bullet5,x,y,bulletaddtheta-rand.nextFloat()*(pi/2),10,1+rand.nextFloat(),43));
					vcbullet.add(new THJHSBullet(img_bullet5,x,y,bulletaddtheta-rand.nextFloat()*(pi/2),10,1+rand.nextFloat(),43));
					vcbullet.add(new THJHSBullet(img_bullet5,x,y,bulletaddtheta-rand.nextFloat()*(pi/2),10,1+rand.nextFloat(),43));
				}
			}
			for(int i=0;i<vcbullet.size();i++){
				THJHSBullet bullet=vcbullet.elementAt(i);
				if(bullet.out){
					vcbullet.removeElementAt(i--);
				}else{bullet.logic();}
			}
			if(hp<=0){THJHSYoumu.god=true;
				stage=9;}
			break;
		case 9:
			// Only vcbullet is used in this phase, so only it is cleared; god is released when the
			// fade ends.
			if(anim_bulletout_end){
				vcbullet.removeAllElements();
				framecount=0;
				THJHSYoumu.god=false;
				stage=10;
			}else{
				for(int i=0;i<vcbullet.size();i++){
					THJHSBullet bullet=vcbullet.elementAt(i);
					if(bullet.out){
						vcbullet.removeElementAt(i--);
					}else{bullet.logic();}
				}
				anim_bullet_alpha-=4;
				paint_bullet_anim.setAlpha(anim_bullet_alpha);
				if(anim_bullet_alpha<=0){anim_bullet_alpha=0;anim_bulletout_end=true;}}
			break;
		case 10:
			framecount++;
			// Phase four: hp 450 and a timer of 150, so the first volley comes 30 frames in on the
			// 180-frame branch and 90 frames in on the 240-frame branch.
			if(framecount==120){
				hp=450;
				bulletaddtime=150;bulletaddtheta=0;change=false;
				anim_bulletout_end=false;anim_bullet_alpha=255;
				paint_bullet_anim.setAlpha(anim_bullet_alpha);
				stage=11;
				}
			break;
		case 11:
			bulletaddtime++;if(bulletaddtime>48000)bulletaddtime=1;//子弹计时器
			if(THJHSFlandreLogic.stage==4||THJHSFlandreLogic.stage==6){
				if(bulletaddtime%180==0){
					// Sixteen bullets start at THJHSYoumu's own position at angles bulletaddtheta
					// + k*pi/8 for k = 0 to 15, a full ring; its base angle is the aim left from
					// the previous volley, and 0 on the first volley after the stage 10 reset.
					vcbullet.add(new THJHSBullet(img_bullet5,THJHSYoumu.x,THJHSYoumu.y,bulletaddtheta,250,-1.3,46));
					vcbullet.add(new THJHSBullet(img_bullet5,THJHSYoumu.x,THJHSYoumu.y,bulletaddtheta+pi/16*2,250,-1.3,46));
					vcbullet.add(new THJHSBullet(img_bullet5,THJHSYoumu.x,THJHSYoumu.y,bulletaddtheta+pi/16*4,250,-1.3,46));
					vcbullet.add(new THJHSBullet(img_bullet5,THJHSYoumu.x,THJHSYoumu.y,bulletaddtheta+pi/16*6,250,-1.3,46));
					vcbullet.add(new THJHSBullet(img_bullet5,THJHSYoumu.x,THJHSYoumu.y,bulletaddtheta+pi/16*8,250,-1.3,46));
					vcbullet.add(new THJHSBullet(img_bullet5,THJHSYoumu.x,THJHSYoumu.y,bulletaddtheta+pi/16*10,250,-1.3,46));
					vcbullet.add(new THJHSBullet(img_bullet5,THJHSYoumu.x,THJHSYoumu.y,bulletaddtheta+pi/16*12,250,-1.3,46));
					vcbullet.add(new THJHSBullet(img_bullet5,THJHSYoumu.x,THJHSYoumu.y,bulletaddtheta+pi/16*14,250,-1.3,46));
					vcbullet.add(new THJHSBullet(img_bullet5,THJHSYoumu.x,THJHSYoumu.y,bulletaddtheta+pi/16*16,250,-1.3,46));
					vcbullet.add(new THJHSBullet(img_bullet5,THJHSYoumu.x,THJHSYoumu.y,bulletaddtheta+pi/16*18,250,-1.3,46));
					vcbullet.add(new THJHSBullet(img_bullet5,THJHSYoumu.x,THJHSYoumu.y,bulletaddtheta+pi/16*20,250,-1.3,46));
					vcbullet.add(new THJHSBullet(img_bullet5,THJHSYoumu.x,THJHSYoumu.y,bulletaddtheta+pi/16*22,250,-1.3,46));
					vcbullet.add(new THJHSBullet(img_bullet5,THJHSYoumu.x,THJHSYoumu.y,bulletaddtheta+pi/16*24,250,-1.3,46));
					vcbullet.add(new THJHSBullet(img_bullet5,THJHSYoumu.x,THJHSYoumu.y,bulletaddtheta+pi/16*26,250,-1.3,46));
					vcbullet.add(new THJHSBullet(img_bullet5,THJHSYoumu.x,THJHSYoumu.y,bulletaddtheta+pi/16*28,250,-1.3,46));
					vcbullet.add(new THJHSBullet(img_bullet5,THJHSYoumu.x,THJHSYoumu.y,bulletaddtheta+pi/16*30,250,-1.3,46));
					// The aim is refreshed only after the ring, so the next ring is centred on
					// this angle.
					bulletaddtheta=gettheta(x,y,THJHSYoumu.x,THJHSYoumu.y);//随机1~3环
					// Six aimed bullets from the boss: one img_bullet3 within pi/4 and two
					// img_bullet5 within pi/2 on each side of the aim.
					vcbullet.add(new THJHSBullet(img_bullet3,x,y,bulletaddtheta+rand.nextFloat()*pi/4,10,1+rand.nextFloat(),42));
					vcbullet.add(new THJHSBullet(img_bullet3,x,y,bulletaddtheta-rand.nextFloat()*pi/4,10,1+rand.nextFloat(),42));
					vcbullet.add(new THJHSBullet(img_bullet5,x,y,bulletaddtheta+rand.nextFloat()*(pi/2),10,1+rand.nextFloat(),43));
					vcbullet.add(new THJHSBullet(img_bullet5,x,y,bulletaddtheta+rand.nextFloat()*(pi/2),10,1+rand.nextFloat(),43));
					vcbullet.add(new THJHSBullet(img_bullet5,x,y,bulletaddtheta-rand.nextFloat()*(pi/2),10,1+rand.nextFloat(),43));
					vcbullet.add(new THJHSBullet(img_bullet5,x,y,bulletaddtheta-rand.nextFloat()*(pi/2),10,1+rand.nextFloat(),43));
				}
			}else{
				if(bulletaddtime%240==0){
					// Slower branch: only the 16-bullet ring every 240 frames, with -0.8 in place
					// of -1.3; this branch never updates bulletaddtheta, so the ring keeps base
					// angle 0 unless the faster branch has set it.
					vcbullet.add(new THJHSBullet(img_bullet5,THJHSYoumu.x,THJHSYoumu.y,bulletaddtheta,250,-0.8,46));
					vcbullet.add(new THJHSBullet(img_bullet5,THJHSYoumu.x,THJHSYoumu.y,bulletaddtheta+pi/16*2,250,-0.8,46));
					vcbullet.add(new THJHSBullet(img_bullet5,THJHSYoumu.x,THJHSYoumu.y,bulletaddtheta+pi/16*4,250,-0.8,46));
					vcbullet.add(new THJHSBullet(img_bullet5,THJHSYoumu.x,THJHSYoumu.y,bulletaddtheta+pi/16*6,250,-0.8,46));
					vcbullet.add(new THJHSBullet(img_bullet5,THJHSYoumu.x,THJHSYoumu.y,bulletaddtheta+pi/16*8,250,-0.8,46));
					vcbullet.add(new THJHSBullet(img_bullet5,THJHSYoumu.x,THJHSYoumu.y,bulletaddtheta+pi/16*10,250,-0.8,46));
					vcbullet.add(new THJHSBullet(img_bullet5,THJHSYoumu.x,THJHSYoumu.y,bulletaddtheta+pi/16*12,250,-0.8,46));
					vcbullet.add(new THJHSBullet(img_bullet5,THJHSYoumu.x,THJHSYoumu.y,bulletaddtheta+pi/16*14,250,-0.8,46));
					vcbullet.add(new THJHSBullet(img_bullet5,THJHSYoumu.x,THJHSYoumu.y,bulletaddtheta+pi/16*16,250,-0.8,46));
					vcbullet.add(new THJHSBullet(img_bullet5,THJHSYoumu.x,THJHSYoumu.y,bulletaddtheta+pi/16*18,250,-0.8,46));
					vcbullet.add(new THJHSBullet(img_bullet5,THJHSYoumu.x,THJHSYoumu.y,bulletaddtheta+pi/16*20,250,-0.8,46));
					vcbullet.add(new THJHSBullet(img_bullet5,THJHSYoumu.x,THJHSYoumu.y,bulletaddtheta+pi/16*22,250,-0.8,46));
					vcbullet.add(new THJHSBullet(img_bullet5,THJHSYoumu.x,THJHSYoumu.y,bulletaddtheta+pi/16*24,250,-0.8,46));
					vcbullet.add(new THJHSBullet(img_bullet5,THJHSYoumu.x,THJHSYoumu.y,bulletaddtheta+pi/16*26,250,-0.8,46));
					vcbullet.add(new THJHSBullet(img_bullet5,THJHSYoumu.x,THJHSYoumu.y,bulletaddtheta+pi/16*28,250,-0.8,46));
					vcbullet.add(new THJHSBullet(img_bullet5,THJHSYoumu.x,THJHSYoumu.y,bulletaddtheta+pi/16*30,250,-0.8,46));
				}
			}
			for(int i=0;i<vcbullet.size();i++){
				THJHSBullet bullet=vcbullet.elementAt(i);
				if(bullet.out){
					vcbullet.removeElementAt(i--);
				}else{bullet.logic();}
			}
			if(hp<=0){THJHSYoumu.god=true;
				stage=12;}
			break;
		case 12:
			if(anim_bulletout_end){
				vcbullet.removeAllElements();
				// If THJHSFlandreLogic.hp is already 0 or below, copies THJHSSurfaceView's running
				// time_m, time_s and time_f into the final-time fields; then the counters are
				// reset and dead is set.
				if(THJHSFlandreLogic.hp<=0){
					THJHSSurfaceView.time_final_m=THJHSSurfaceView.time_m;
					THJHSSurfaceView.time_final_s=THJHSSurfaceView.time_s;
					THJHSSurfaceView.time_final_f=THJHSSurfaceView.time_f;
				}
				THJHSYoumu.god=false;
				framecount=0;bulletaddtime=0;bulletaddtheta=0;change=false;
				anim_bulletout_end=false;anim_bullet_alpha=255;
				paint_bullet_anim.setAlpha(anim_bullet_alpha);
				dead=true;
				stage=13;
			}else{
				for(int i=0;i<vcbullet.size();i++){
					THJHSBullet bullet=vcbullet.elementAt(i);
					if(bullet.out){
						vcbullet.removeElementAt(i--);
					}else{bullet.logic();}
				}
				anim_bullet_alpha-=4;
				paint_bullet_anim.setAlpha(anim_bullet_alpha);
				if(anim_bullet_alpha<=0){anim_bulletout_end=true;anim_bullet_alpha=0;}}
			break;
		case 13:
			// Pins hp at -10 for 60 frames, then moves to stage 15; THJHSSurfaceView.game_state
			// becomes 4 only if THJHSFlandreLogic.hp is -50 or below at that moment.
			framecount++;
			hp=-10;
			if(framecount==60){
				THJHSYoumu.god=false;
				stage=15;
				if(THJHSFlandreLogic.hp<=-50){THJHSSurfaceView.game_state=4;}}
			break;
		case 14:
			// No case in this class sets stage 14; it only holds framecount at 0.
			framecount=0;
			break;
		case 15:
			// Final stage: hp is held at -50 on every call, the same value stage 13 compares
			// THJHSFlandreLogic.hp against.
			framecount=0; hp=-50;
			break;
		}
	}
	/**
	 * Draws nothing once dead or once a fade has reached 0; otherwise all three lists are drawn
	 * with paint_bullet_anim instead of p, so the falling fade alpha applies to every bullet and
	 * emitter.
	 */
	public void draw(Canvas c,Paint p)
	{
		if(dead){}else{
			if(anim_bulletout_end){
				}else{
				for(int i=0;i<vcbullet.size();i++){
					THJHSBullet bullet=vcbullet.elementAt(i);
					bullet.draw(c,paint_bullet_anim);
				}
				for(int i=0;i<vcbulletdemon.size();i++){
					THJHSBullet demon=vcbulletdemon.elementAt(i);
					demon.draw(c,paint_bullet_anim);
				}
				for(int i=0;i<vcbulletdemon2.size();i++){
					THJHSBullet demon=vcbulletdemon2.elementAt(i);
					demon.draw(c,paint_bullet_anim);
				}
			}}
	}
	/**
	 * Box test with strict bounds: x-30 < ys.x < x+30 and y-30 < ys.y < y+35, so the box reaches 5
	 * further toward larger y; with the boss at (260, 240), a shot at (260, 274) hits and one at
	 * (260, 275) does not.
	 */
	public boolean hitwith(THJHSYoumuBullet ys)
	{
		if(dead){
			return false;
		}if(ys.x<x+30&&ys.x>x-30&&ys.y<y+35&&ys.y>y-30){
			return true;
		}return false;
	}
	/**
	 * Returns the angle from (x0, y0) to (x1, y1) in [-pi, pi]: acos of dx over the distance gives
	 * 0 to pi, negated when y1 < y0. From (0,0) to (0,10) gives acos(0) = pi/2, and to (0,-10)
	 * gives -pi/2; equal points make the distance 0 and the result NaN.
	 */
	private double gettheta(float x0,float y0,float x1,float y1)
	{
		// These locals hide the static x and y here; they hold the offsets, not the boss position.
		float x=x1-x0;
		float y=y1-y0;
		float z=(float)Math.sqrt(Math.pow(x, 2)+Math.pow(y, 2));
		float cosfs=x/z;
		float res=(float)Math.acos(cosfs);
		if(y1<y0){res=-res;}
		return res;
	}
}
