/*
 * Runs a boss encounter as a frame-driven state machine: each logic() call advances the shared
 * stage value through alternating 120-frame waits, attack phases that spawn THJHSBullet objects
 * until hp falls to zero or below, and fade-outs that dim and then clear those bullets. Live
 * bullets sit in vcbullet, while vcgear and vcgear2 hold extra objects that only some stages
 * update and draw. draw() layers those lists according to the stage, hitwith() tests a
 * THJHSYoumuBullet against a box around the boss position, and nonscbulletadd() builds the
 * 36-bullet rings that several phases fire. After the last phase the boss is marked dead, the
 * running time is copied into THJHSSurfaceView's final-time fields and game_state is set to 4.
 */
package quatedex.thjhs;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.Random;
import java.util.Vector;

public class THJHSRanLogic {
	/**
	 * Set only when the last fade-out ends; after that hitwith returns false and draw renders
	 * nothing.
	 */
	public boolean dead;
	/**
	 * Static, so all instances share one phase index; logic() only moves it forward, from 0
	 * through 19 and then to 21.
	 */
	public static int stage;
	/**
	 * Boss position, also static; the constructor writes its arguments here, and the rings and the
	 * hit box are centred on it.
	 */
	public static float x,y;
	/**
	 * hp is set at the start of each attack phase (300, 750, 300, 800, 300, 600) and tested for
	 * zero or below to end it; logic never lowers it. framecount times the waits between phases.
	 */
	public int hp,framecount;
	/**
	 * Used for vcbullet only; its alpha is reset to 255 when each phase starts and lowered during
	 * each fade, so all live bullets dim together.
	 */
	private Paint paint_bullet_anim;
	/**
	 * anim_bullet_alpha mirrors the paint's alpha; bulletaddtime is the per-phase spawn clock that
	 * wraps at a limit set by each phase, and bulletaddtime2 is a second clock used only by the
	 * column volleys.
	 */
	private int anim_bullet_alpha=255,bulletaddtime,bulletaddtime2;
	/**
	 * Base angle, in radians, of the next ring built by nonscbulletadd.
	 */
	private double bulletaddtheta;
	/**
	 * anim_bulletout_end marks a finished fade and hides vcbullet in draw; change alternates the
	 * side to which gear shots lean.
	 */
	private boolean anim_bulletout_end,change;
	private Random rand=new Random();
	/**
	 * vcbullet entries are advanced, pruned when out and drawn with the fading paint; vcgear and
	 * vcgear2 entries are never pruned on out and are only emptied in bulk at the end of a fade.
	 */
	public Vector<THJHSBullet> vcbullet=new Vector<THJHSBullet>(),vcgear=new Vector<THJHSBullet>(),vcgear2=new Vector<THJHSBullet>();
	private static double pi=Math.PI;
	
	/**
	 * img_bullet11 is the image every ring and gear shot uses.
	 */
	private Bitmap img_bullet1,img_bullet2,img_bullet3,img_bullet4,img_bullet5,img_bullet6,img_bullet7,img_bullet8,img_bullet9,img_bullet10,img_bullet11,img_bullet12;
	private Bitmap img_gear1,img_gear2,img_gear3,img_gear4,img_gear5,img_gear6;
	/**
	 * Only stores the images and start position; no bullets are made and stage is untouched, so
	 * the first logic() call begins from the current shared stage.
	 */
	public THJHSRanLogic(Bitmap img_ranbullet1,Bitmap img_ranbullet2,Bitmap img_ranbullet3,Bitmap img_ranbullet4,Bitmap img_ranbullet5,Bitmap img_ranbullet6,Bitmap img_ranbullet7,Bitmap img_ranbullet8,Bitmap img_ranbullet9,Bitmap img_ranbullet10,Bitmap img_ranbullet11,Bitmap img_ranbullet12,
			Bitmap img_rangear1,Bitmap img_rangear2,Bitmap img_rangear3,Bitmap img_rangear4,Bitmap img_rangear5,Bitmap img_rangear6,
			float x,float y){
		this.x=x;
		this.y=y;
		img_bullet1=img_ranbullet1;
		img_bullet2=img_ranbullet2;
		img_bullet3=img_ranbullet3;
		img_bullet4=img_ranbullet4;
		img_bullet5=img_ranbullet5;
		img_bullet6=img_ranbullet6;
		img_bullet7=img_ranbullet7;
		img_bullet8=img_ranbullet8;
		img_bullet9=img_ranbullet9;
		img_bullet10=img_ranbullet10;
		img_bullet11=img_ranbullet11;
		img_bullet12=img_ranbullet12;
		img_gear1=img_rangear1;
		img_gear2=img_rangear2;
		img_gear3=img_rangear3;
		img_gear4=img_rangear4;
		img_gear5=img_rangear5;
		img_gear6=img_rangear6;
		
		paint_bullet_anim=new Paint();
		paint_bullet_anim.setAntiAlias(true);
	}
	/**
	 * Advances the encounter by one frame. Each attack case keeps the same order: tick the spawn
	 * clock, spawn on matching ticks, prune or advance vcbullet, then test hp.
	 */
	public void logic(){
		switch(stage){
		case 0:
			framecount=0;
			// Rewinds and starts the stage music once, because stage 1 follows on the next call.
			THJHSSurfaceView.bgm_s5.seekTo(0);
			THJHSSurfaceView.bgm_s5.start();
			stage=1;
			break;
		case 1:
			framecount++;
			// After 120 calls the first attack phase is armed with fresh hp and a fully opaque
			// paint.
			if(framecount==120){
				hp=300;
				bulletaddtime=0;
				anim_bulletout_end=false;
				anim_bullet_alpha=255;
				paint_bullet_anim.setAlpha(anim_bullet_alpha);
				stage=2;
			}
			break;
		case 2:
			bulletaddtime++;
			// The clock runs 1 to 50, so two rings fire every 50 frames.
			if(bulletaddtime>50){
				bulletaddtime=1;
			}
			if(bulletaddtime==20){
				// A new random base angle for each cycle; the ring at tick 30 reuses it shifted by
				// 2π/72 (5 degrees), placing its bullets midway between the first ring's 10-degree
				// spokes.
				bulletaddtheta=rand.nextFloat()*2*pi;
				nonscbulletadd(0, 0.4f, 512);
			}else if(bulletaddtime==30){
				nonscbulletadd(2*pi/72, 0.1f, 512);
			}
			// Removing an out bullet shifts the next one into slot i, so i is stepped back to
			// avoid skipping it; the rest are advanced.
			for(int i=0;i<vcbullet.size();i++){
				THJHSBullet bullet=vcbullet.elementAt(i);
				if(bullet.out)vcbullet.removeElementAt(i--);
				else bullet.logic();
			}
			// THJHSYoumu.god is set to true here and stays true until the next phase's setup
			// clears it.
			if(hp<=0){ 
				THJHSYoumu.god=true;
				stage=3;
			}
			break;
		case 3:
			// The fade takes 64 frames: alpha drops 4 per call from 255 and is clamped to 0 once
			// it reaches -1. Bullets keep moving while they fade, and only on the call after the
			// clamp are they removed and the next stage entered.
			if(anim_bulletout_end){
				vcbullet.removeAllElements();
				framecount=0;
				stage=4;
				break;
			}
			for(int i=0;i<vcbullet.size();i++){
				THJHSBullet bullet=vcbullet.elementAt(i);
				if(bullet.out)vcbullet.removeElementAt(i--);
				else bullet.logic();
			}
			anim_bullet_alpha-=4;
			paint_bullet_anim.setAlpha(anim_bullet_alpha);
			if(anim_bullet_alpha<=0){
				anim_bullet_alpha=0;
				anim_bulletout_end=true;
			}
			break;
		case 4:
			// framecount is 0 on entry and rises only after this check, so the nine gears appear
			// on the second call; they sit 55 px apart from x 40 to 480 at y 530 with angle -π/2
			// and speed 0.8.
			if(framecount==1){
				vcgear.add(new THJHSBullet(img_gear1,40,530,-pi/2, 0,0.8,502));
				vcgear.add(new THJHSBullet(img_gear1,95,530,-pi/2, 0,0.8,502));
				vcgear.add(new THJHSBullet(img_gear1,150,530,-pi/2, 0,0.8,502));
				vcgear.add(new THJHSBullet(img_gear1,205,530,-pi/2, 0,0.8,502));
				vcgear.add(new THJHSBullet(img_gear1,260,530,-pi/2, 0,0.8,502));
				vcgear.add(new THJHSBullet(img_gear1,315,530,-pi/2, 0,0.8,502));
				vcgear.add(new THJHSBullet(img_gear1,370,530,-pi/2, 0,0.8,502));
				vcgear.add(new THJHSBullet(img_gear1,425,530,-pi/2, 0,0.8,502));
				vcgear.add(new THJHSBullet(img_gear1,480,530,-pi/2, 0,0.8,502));
				
			}
			for(int i=0;i<vcgear.size();i++){
				THJHSBullet gear=vcgear.elementAt(i);
				gear.logic();
			}
			framecount++;
			// bulletaddtime starts at 180, so the first gear volley (a multiple of 90) fires at
			// 270, 90 frames into the phase.
			if(framecount==120){
				hp=750;
				bulletaddtime=180;
				bulletaddtheta=0;
				anim_bulletout_end=false;
				anim_bullet_alpha=255;
				paint_bullet_anim.setAlpha(anim_bullet_alpha);
				THJHSYoumu.god=false;
				stage=5;
			}
			break;
		case 5:
			bulletaddtime++;
			// bulletaddtime2 is untouched before this phase, so it starts at 0 and then cycles 1
			// to 420.
			bulletaddtime2++;
			if(bulletaddtime>60000){
				bulletaddtime=1;
			}
			if(bulletaddtime2>420){
				bulletaddtime2=1;
			}
			// Ticks 1 to 239 are a pause; from 240 to 400 one bullet per 20 ticks is launched at y
			// 740, left to right over the same nine x positions as the gears.
			if(bulletaddtime2==240){
				vcbullet.add(new THJHSBullet(img_bullet1,40,740,-pi/2, 0,6.5,501));
			}else if(bulletaddtime2==260){
				vcbullet.add(new THJHSBullet(img_bullet1,95,740,-pi/2, 0,6.5,501));
			}else if(bulletaddtime2==280){
				vcbullet.add(new THJHSBullet(img_bullet1,150,740,-pi/2, 0,6.5,501));
			}else if(bulletaddtime2==300){
				vcbullet.add(new THJHSBullet(img_bullet1,205,740,-pi/2, 0,6.5,501));
			}else if(bulletaddtime2==320){
				vcbullet.add(new THJHSBullet(img_bullet1,260,740,-pi/2, 0,6.5,501));
			}else if(bulletaddtime2==340){
				vcbullet.add(new THJHSBullet(img_bullet1,315,740,-pi/2, 0,6.5,501));
			}else if(bulletaddtime2==360){
				vcbullet.add(new THJHSBullet(img_bullet1,370,740,-pi/2, 0,6.5,501));
			}else if(bulletaddtime2==380){
				vcbullet.add(new THJHSBullet(img_bullet1,425,740,-pi/2, 0,6.5,501));
			}else if(bulletaddtime2==400){
				vcbullet.add(new THJHSBullet(img_bullet1,480,740,-pi/2, 0,6.5,501));
			}
			
			
			
			// Every 90 ticks each gear fires one bullet from its current position. change flips
			// once per gear and carries over between volleys, so with nine gears the first gear's
			// side swaps each volley; angles lie within π/4 either side of -π/2 and speeds from
			// 0.1 to 0.9.
			if(bulletaddtime%90==0){
				for(int i=0;i<vcgear.size();i++){
					THJHSBullet gear=vcgear.elementAt(i);
					if(!change){
						change=true;
						vcbullet.add(new THJHSBullet(img_bullet11,gear.x,gear.y, -pi/2+rand.nextFloat()*pi/4, 0,0.1f+rand.nextFloat()*0.8f,512));
					}else{
						change=false;
						vcbullet.add(new THJHSBullet(img_bullet11,gear.x,gear.y, -pi/2-rand.nextFloat()*pi/4, 0,0.1f+rand.nextFloat()*0.8f,512));
					}
					
				}
			}
			for(int i=0;i<vcbullet.size();i++){
				THJHSBullet bullet=vcbullet.elementAt(i);
				if(bullet.out)vcbullet.removeElementAt(i--);
				else bullet.logic();
			}
			if(hp<=0){ 
				THJHSYoumu.god=true;
				stage=6;
			}
			break;
		case 6:
			// Unlike the first fade, this one also empties both gear lists once it ends.
			if(anim_bulletout_end){
				vcbullet.removeAllElements();
				vcgear.removeAllElements();
				vcgear2.removeAllElements();
				framecount=0;
				stage=7;
				break;
			}
			for(int i=0;i<vcbullet.size();i++){
				THJHSBullet bullet=vcbullet.elementAt(i);
				if(bullet.out)vcbullet.removeElementAt(i--);
				else bullet.logic();
			}
			anim_bullet_alpha-=4;
			paint_bullet_anim.setAlpha(anim_bullet_alpha);
			if(anim_bullet_alpha<=0){
				anim_bullet_alpha=0;
				anim_bulletout_end=true;
			}
			break;
		case 7:
			framecount++;
			// Both clocks, change and the base angle are reset so the next phase starts from a
			// known state.
			if(framecount==120){
				hp=300;
				bulletaddtime=0;
				bulletaddtime2=0;
				change=false;
				bulletaddtheta=0;
				anim_bulletout_end=false;
				anim_bullet_alpha=255;
				paint_bullet_anim.setAlpha(anim_bullet_alpha);
				THJHSYoumu.god=false;
				stage=8;
			}
			break;
		case 8:
			bulletaddtime++;
			// The clock runs 1 to 75 with rings at 20, 35 and 50; the middle ring is shifted 5
			// degrees, and the random speed spread shrinks from 0.7 to 0.1 across the three.
			if(bulletaddtime>75){
				bulletaddtime=1;
			}
			if(bulletaddtime==20){
				bulletaddtheta=rand.nextFloat()*2*pi;
				nonscbulletadd(0, 0.7f, 512);
			}else if(bulletaddtime==35){
				nonscbulletadd(2*pi/72, 0.4f, 512);
			}else if(bulletaddtime==50){
				nonscbulletadd(0, 0.1f, 512);
			}
			for(int i=0;i<vcbullet.size();i++){
				THJHSBullet bullet=vcbullet.elementAt(i);
				if(bullet.out)vcbullet.removeElementAt(i--);
				else bullet.logic();
			}
			if(hp<=0){ 
				THJHSYoumu.god=true;
				stage=9;
			}
			break;
		case 9:
			if(anim_bulletout_end){
				vcbullet.removeAllElements();
				vcgear.removeAllElements();
				vcgear2.removeAllElements();
				framecount=0;
				stage=10;
				break;
			}
			for(int i=0;i<vcbullet.size();i++){
				THJHSBullet bullet=vcbullet.elementAt(i);
				if(bullet.out)vcbullet.removeElementAt(i--);
				else bullet.logic();
			}
			anim_bullet_alpha-=4;
			paint_bullet_anim.setAlpha(anim_bullet_alpha);
			if(anim_bullet_alpha<=0){
				anim_bullet_alpha=0;
				anim_bulletout_end=true;
			}
			break;
			
			
			
			
			
		case 10:
			// As in stage 4, framecount is 0 on entry, so the two vcgear2 objects appear on the
			// second call: one from x 560 with angle π and speed 0.5, one from x -40 with angle 0
			// and speed 0.3.
			if(framecount==1){
				vcgear2.add(new THJHSBullet(img_gear2,560,60,pi, 0,0.5,502));
				vcgear2.add(new THJHSBullet(img_gear2,-40,60,0, 0,0.3,502));
			}
				
			for(int i=0;i<vcgear2.size();i++){
				THJHSBullet gear=vcgear2.elementAt(i);
				gear.logic();
			}
			framecount++;
			if(framecount==120){
				hp=800;
				// bulletaddtime starts at 40, so the first spawn, at tick 100, comes 60 frames in.
				bulletaddtime=40;
				bulletaddtime2=0;
				change=false;
				bulletaddtheta=0;
				anim_bulletout_end=false;
				anim_bullet_alpha=255;
				paint_bullet_anim.setAlpha(anim_bullet_alpha);
				THJHSYoumu.god=false;
				stage=11;
			}
				
			break;
		case 11:
			bulletaddtime++;
			// The clock runs 1 to 900. The checks below are separate ifs, so at ticks such as 200,
			// 400 and 600 several groups spawn in the same frame.
			if(bulletaddtime>900){
				bulletaddtime=1;
			}
			if(bulletaddtime==200||bulletaddtime==600){
				// Six bullets with angle and speed 0, stacked 35 px apart at x 260 from y 455 to
				// 280.
				vcbullet.add(new THJHSBullet(img_bullet2,260,455, 0,0,0,503));
				vcbullet.add(new THJHSBullet(img_bullet2,260,420, 0,0,0,503));
				vcbullet.add(new THJHSBullet(img_bullet2,260,385, 0,0,0,503));
				vcbullet.add(new THJHSBullet(img_bullet2,260,350, 0,0,0,503));
				vcbullet.add(new THJHSBullet(img_bullet2,260,315, 0,0,0,503));
				vcbullet.add(new THJHSBullet(img_bullet2,260,280, 0,0,0,503));
			}
			if(bulletaddtime==400||bulletaddtime==800){
				// Six bullets with angle and speed 0, 31 px apart at x 260 from y 29 to 184.
				vcbullet.add(new THJHSBullet(img_bullet5,260, 29, 0,0,0,506));
				vcbullet.add(new THJHSBullet(img_bullet5,260, 60, 0,0,0,506));
				vcbullet.add(new THJHSBullet(img_bullet5,260, 91, 0,0,0,506));
				vcbullet.add(new THJHSBullet(img_bullet5,260,122, 0,0,0,506));
				vcbullet.add(new THJHSBullet(img_bullet5,260,153, 0,0,0,506));
				vcbullet.add(new THJHSBullet(img_bullet5,260,184, 0,0,0,506));
			}
			if(bulletaddtime==100||bulletaddtime==300||bulletaddtime==500||bulletaddtime==700||bulletaddtime==900){
				// Each enters at x 525 with a random y in [0, 452) and angle -π; each kind has its
				// own image, speed and type code.
				vcbullet.add(new THJHSBullet(img_bullet4,525,rand.nextFloat()*452, -pi,0,3,505));
				vcbullet.add(new THJHSBullet(img_bullet9,525,rand.nextFloat()*452, -pi,0,3.5,510));
				vcbullet.add(new THJHSBullet(img_bullet8,525,rand.nextFloat()*452, -pi,0,5,509));
			}
			if(bulletaddtime==200||bulletaddtime==400||bulletaddtime==600||bulletaddtime==800){
				vcbullet.add(new THJHSBullet(img_bullet6,525,rand.nextFloat()*452, -pi,0,4,507));
				vcbullet.add(new THJHSBullet(img_bullet7,525,rand.nextFloat()*452,-pi, 0,4.5,508));
			}
			if(bulletaddtime==360||bulletaddtime==600){
				vcbullet.add(new THJHSBullet(img_bullet3,525,rand.nextFloat()*452, -pi,0,6.5,504));
				vcbullet.add(new THJHSBullet(img_bullet8,525,rand.nextFloat()*452, -pi,0,5,509));
			}
			if(bulletaddtime==280||bulletaddtime==670){
				// Starts at x 0 with angle 0 on THJHSYoumu.y minus 16, read at the moment of
				// spawning.
				vcbullet.add(new THJHSBullet(img_bullet10,0,THJHSYoumu.y-16, 0,0,5.5,511));
				vcbullet.add(new THJHSBullet(img_bullet8,525,rand.nextFloat()*452,-pi, 0,5,509));
			}
			
			
			for(int i=0;i<vcbullet.size();i++){
				THJHSBullet bullet=vcbullet.elementAt(i);
				if(bullet.out)vcbullet.removeElementAt(i--);
				else bullet.logic();
			}
			if(hp<=0){ 
				THJHSYoumu.god=true;
				stage=12;
			}
			break;
		case 12:
			if(anim_bulletout_end){
				vcbullet.removeAllElements();
				vcgear.removeAllElements();
				vcgear2.removeAllElements();
				framecount=0;
				stage=13;
				break;
			}
			for(int i=0;i<vcbullet.size();i++){
				THJHSBullet bullet=vcbullet.elementAt(i);
				if(bullet.out)vcbullet.removeElementAt(i--);
				else bullet.logic();
			}
			anim_bullet_alpha-=4;
			paint_bullet_anim.setAlpha(anim_bullet_alpha);
			if(anim_bullet_alpha<=0){
				anim_bullet_alpha=0;
				anim_bulletout_end=true;
			}
			break;
		case 13:
			framecount++;
			if(framecount==120){
				hp=300;
				bulletaddtime=0;
				bulletaddtime2=0;
				change=false;
				bulletaddtheta=0;
				anim_bulletout_end=false;
				anim_bullet_alpha=255;
				paint_bullet_anim.setAlpha(anim_bullet_alpha);
				THJHSYoumu.god=false;
				stage=14;
			}
			break;
		case 14:
			bulletaddtime++;
			// The clock runs 1 to 100 with four rings 15 ticks apart; shifts alternate between 0
			// and 5 degrees, and the random speed spread falls from 1 to 0.1.
			if(bulletaddtime>100){
				bulletaddtime=1;
			}
			if(bulletaddtime==20){
				bulletaddtheta=rand.nextFloat()*2*pi;
				nonscbulletadd(0,1f, 512);
			}else if(bulletaddtime==35){
				nonscbulletadd(2*pi/72, 0.7f, 512);
			}else if(bulletaddtime==50){
				nonscbulletadd(0, 0.4f, 512);
			}else if(bulletaddtime==65){
				nonscbulletadd(2*pi/72,0.1f, 512);
			}
			for(int i=0;i<vcbullet.size();i++){
				THJHSBullet bullet=vcbullet.elementAt(i);
				if(bullet.out)vcbullet.removeElementAt(i--);
				else bullet.logic();
			}
			if(hp<=0){ 
				THJHSYoumu.god=true;
				stage=15;
			}
			break;
		case 15:
			if(anim_bulletout_end){
				vcbullet.removeAllElements();
				vcgear.removeAllElements();
				vcgear2.removeAllElements();
				framecount=0;
				stage=16;
				break;
			}
			for(int i=0;i<vcbullet.size();i++){
				THJHSBullet bullet=vcbullet.elementAt(i);
				if(bullet.out)vcbullet.removeElementAt(i--);
				else bullet.logic();
			}
			anim_bullet_alpha-=4;
			paint_bullet_anim.setAlpha(anim_bullet_alpha);
			if(anim_bullet_alpha<=0){
				anim_bullet_alpha=0;
				anim_bulletout_end=true;
			}
			break;
		case 16:
			// framecount is incremented before the checks here, so these spawns happen on exactly
			// the 60th and 90th calls.
			framecount++;
			if(framecount==60){
				// Four objects with speed 0 and type 514; each is advanced once when created and
				// not again in this stage.
				vcgear2.add(new THJHSBullet(img_gear3,100,116, 0,0,0,514));
				vcgear2.add(new THJHSBullet(img_gear4,272,116, 0,0,0,514));
				vcgear2.add(new THJHSBullet(img_gear5,90,275, 0,0,0,514));
				vcgear2.add(new THJHSBullet(img_gear6,282,275, 0,0,0,514));
				
				for(int i=0;i<vcgear2.size();i++){
					THJHSBullet gear=vcgear2.elementAt(i);
					gear.logic();
				}
			}	
			if(framecount==90){
				// One more type 514 object at the origin in vcgear, which draw shows above the
				// bullets in stages 16, 17 and 20.
				vcgear.add(new THJHSBullet(img_bullet12,0,0,0,0,0,514));
				
				for(int i=0;i<vcgear.size();i++){
					THJHSBullet gear=vcgear.elementAt(i);
					gear.logic();
				}
			}
			if(framecount==120){
				hp=600;
				bulletaddtime=100;
				bulletaddtime2=0;
				change=false;
				// bulletaddtheta stays π/2 for the whole last phase; only a random shift under 1
				// degree varies between rings.
				bulletaddtheta=pi/2;
				anim_bulletout_end=false;
				anim_bullet_alpha=255;
				paint_bullet_anim.setAlpha(anim_bullet_alpha);
				THJHSYoumu.god=false;
				stage=17;
			}
			break;
		case 17:
			bulletaddtime++;
			
			if(bulletaddtime>8000){
				bulletaddtime=1;
			}
			// Starting from 100, the first ring fires at tick 140, 40 frames in, then every 140
			// ticks. A speed offset of -1.9 makes each speed its base minus up to 1.9: a base of
			// 2.1 gives just over 0.2 up to 2.1.
			if(bulletaddtime%140==0){
				nonscbulletadd(rand.nextFloat()*pi/180,-1.9f, 513);
			}
			for(int i=0;i<vcbullet.size();i++){
				THJHSBullet bullet=vcbullet.elementAt(i);
				if(bullet.out)vcbullet.removeElementAt(i--);
				else bullet.logic();
			}
			if(hp<=0){ 
				THJHSYoumu.god=true;
				stage=18;
			}
			break;
		case 18:
			if(anim_bulletout_end){
				vcbullet.removeAllElements();
				vcgear.removeAllElements();
				vcgear2.removeAllElements();
				// When the last fade ends, THJHSSurfaceView's running time is copied into its
				// final-time fields, counters are reset and dead is set, which stops hitwith and
				// draw.
				THJHSSurfaceView.time_final_m=THJHSSurfaceView.time_m;
				THJHSSurfaceView.time_final_s=THJHSSurfaceView.time_s;
				THJHSSurfaceView.time_final_f=THJHSSurfaceView.time_f;
				framecount=0;
				bulletaddtime=0;
				bulletaddtime2=0;
				change=false;
				bulletaddtheta=pi/2;
				anim_bulletout_end=false;
				anim_bullet_alpha=255;
				paint_bullet_anim.setAlpha(anim_bullet_alpha);
				dead=true;
				stage=19;
				break;
			}
			for(int i=0;i<vcbullet.size();i++){
				THJHSBullet bullet=vcbullet.elementAt(i);
				if(bullet.out)vcbullet.removeElementAt(i--);
				else bullet.logic();
			}
			anim_bullet_alpha-=4;
			paint_bullet_anim.setAlpha(anim_bullet_alpha);
			if(anim_bullet_alpha<=0){
				anim_bullet_alpha=0;
				anim_bulletout_end=true;
			}
			break;
		case 19:
			framecount++;
			// After 60 more calls the stage jumps to 21 and THJHSSurfaceView.game_state becomes 4.
			if(framecount==60){
				stage=21;
				THJHSSurfaceView.game_state=4;
			}
			break;
		case 20:
			// Stages 20 and 21 only hold framecount at 0; nothing is spawned or advanced in them.
			framecount=0;
			
			break;
		case 21://胜利
			framecount=0;
			break;
		}
	}
	/**
	 * A strict box test that can only succeed while dead is false: x must lie within 30 either
	 * side of the boss and y between y-30 and y+35, both ends excluded. With the boss at (260,
	 * 100), a shot at (289, 134) hits, while (290, 134) or (260, 135) misses.
	 */
	public boolean hitwith(THJHSYoumuBullet youmubullet){
		if(!dead)if(youmubullet.x<x+30&&youmubullet.x>x-30)if(youmubullet.y<y+35&&youmubullet.y>y-30)return true;
		return false;
	}
	/**
	 * Draws only while alive, in layers: vcgear2 under the bullets, then vcbullet with the fading
	 * paint unless the fade has ended, then vcgear on top. The gear lists use the caller's paint
	 * and are shown only in the listed stages.
	 */
	public void draw(Canvas canvas,Paint paint){
		if(!dead){
			if(stage==10||stage==11||stage==12||stage==16||stage==17||stage==20)
				for(int i=0;i<vcgear2.size();i++){
					vcgear2.elementAt(i).draw(canvas, paint);
				}
			if(!anim_bulletout_end)
				for(int i=0;i<vcbullet.size();i++){
					vcbullet.elementAt(i).draw(canvas, paint_bullet_anim);
				}
			if(stage==4||stage==5||stage==6||stage==16||stage==17||stage==20)
				for(int i=0;i<vcgear.size();i++){
					vcgear.elementAt(i).draw(canvas, paint);
				}
			
		}
	}
	
	

	// Fires a ring of 36 bullets from the boss position, 10 degrees apart.
	private void nonscbulletadd(double thetaoffset,float speedoffset,int type){
		// Adds 36 entries per call. Bullet i gets angle bulletaddtheta + i·2π/36 + thetaoffset,
		// and its speed is a base between 2.1 and 2.4 that rises and falls around the ring plus a
		// random fraction of speedoffset, so the ring spreads unevenly rather than as a circle.
		// Each uses img_bullet11, starts at the shared x, y and passes 20 as the fourth argument;
		// bulletaddtheta is read but not changed.
		vcbullet.add(new THJHSBullet(img_bullet11,x,y, bulletaddtheta+2*pi/36*(0)+thetaoffset, 20,2.1+rand.nextFloat()*speedoffset,type));
		vcbullet.add(new THJHSBullet(img_bullet11,x,y, bulletaddtheta+2*pi/36*(1)+thetaoffset, 20,2.2+rand.nextFloat()*speedoffset,type));
		vcbullet.add(new THJHSBullet(img_bullet11,x,y, bulletaddtheta+2*pi/36*(2)+thetaoffset, 20,2.3+rand.nextFloat()*speedoffset,type));
		vcbullet.add(new THJHSBullet(img_bullet11,x,y, bulletaddtheta+2*pi/36*(3)+thetaoffset, 20,2.4+rand.nextFloat()*speedoffset,type));
		vcbullet.add(new THJHSBullet(img_bullet11,x,y, bulletaddtheta+2*pi/36*(4)+thetaoffset, 20,2.3+rand.nextFloat()*speedoffset,type));
		vcbullet.add(new THJHSBullet(img_bullet11,x,y, bulletaddtheta+2*pi/36*(5)+thetaoffset, 20,2.2+rand.nextFloat()*speedoffset,type));
		vcbullet.add(new THJHSBullet(img_bullet11,x,y, bulletaddtheta+2*pi/36*(6)+thetaoffset, 20,2.1+rand.nextFloat()*speedoffset,type));
		vcbullet.add(new THJHSBullet(img_bullet11,x,y, bulletaddtheta+2*pi/36*(7)+thetaoffset, 20,2.2+rand.nextFloat()*speedoffset,type));
		vcbullet.add(new THJHSBullet(img_bullet11,x,y, bulletaddtheta+2*pi/36*(8)+thetaoffset, 20,2.3+rand.nextFloat()*speedoffset,type));
		vcbullet.add(new THJHSBullet(img_bullet11,x,y, bulletaddtheta+2*pi/36*(9)+thetaoffset, 20,2.4+rand.nextFloat()*speedoffset,type));
		vcbullet.add(new THJHSBullet(img_bullet11,x,y, bulletaddtheta+2*pi/36*(10)+thetaoffset, 20,2.3+rand.nextFloat()*speedoffset,type));
		vcbullet.add(new THJHSBullet(img_bullet11,x,y, bulletaddtheta+2*pi/36*(11)+thetaoffset, 20,2.2+rand.nextFloat()*speedoffset,type));
		vcbullet.add(new THJHSBullet(img_bullet11,x,y, bulletaddtheta+2*pi/36*(12)+thetaoffset, 20,2.1+rand.nextFloat()*speedoffset,type));
		vcbullet.add(new THJHSBullet(img_bullet11,x,y, bulletaddtheta+2*pi/36*(13)+thetaoffset, 20,2.2+rand.nextFloat()*speedoffset,type));
		vcbullet.add(new THJHSBullet(img_bullet11,x,y, bulletaddtheta+2*pi/36*(14)+thetaoffset, 20,2.3+rand.nextFloat()*speedoffset,type));
		vcbullet.add(new THJHSBullet(img_bullet11,x,y, bulletaddtheta+2*pi/36*(15)+thetaoffset, 20,2.4+rand.nextFloat()*speedoffset,type));
		vcbullet.add(new THJHSBullet(img_bullet11,x,y, bulletaddtheta+2*pi/36*(16)+thetaoffset, 20,2.3+rand.nextFloat()*speedoffset,type));
		vcbullet.add(new THJHSBullet(img_bullet11,x,y, bulletaddtheta+2*pi/36*(17)+thetaoffset, 20,2.2+rand.nextFloat()*speedoffset,type));
		vcbullet.add(new THJHSBullet(img_bullet11,x,y, bulletaddtheta+2*pi/36*(18)+thetaoffset, 20,2.1+rand.nextFloat()*speedoffset,type));
		vcbullet.add(new THJHSBullet(img_bullet11,x,y, bulletaddtheta+2*pi/36*(19)+thetaoffset, 20,2.2+rand.nextFloat()*speedoffset,type));
		vcbullet.add(new THJHSBullet(img_bullet11,x,y, bulletaddtheta+2*pi/36*(20)+thetaoffset, 20,2.3+rand.nextFloat()*speedoffset,type));
		vcbullet.add(new THJHSBullet(img_bullet11,x,y, bulletaddtheta+2*pi/36*(21)+thetaoffset, 20,2.4+rand.nextFloat()*speedoffset,type));
		vcbullet.add(new THJHSBullet(img_bullet11,x,y, bulletaddtheta+2*pi/36*(22)+thetaoffset, 20,2.3+rand.nextFloat()*speedoffset,type));
		vcbullet.add(new THJHSBullet(img_bullet11,x,y, bulletaddtheta+2*pi/36*(23)+thetaoffset, 20,2.2+rand.nextFloat()*speedoffset,type));
		vcbullet.add(new THJHSBullet(img_bullet11,x,y, bulletaddtheta+2*pi/36*(24)+thetaoffset, 20,2.4+rand.nextFloat()*speedoffset,type));
		vcbullet.add(new THJHSBullet(img_bullet11,x,y, bulletaddtheta+2*pi/36*(25)+thetaoffset, 20,2.2+rand.nextFloat()*speedoffset,type));
		vcbullet.add(new THJHSBullet(img_bullet11,x,y, bulletaddtheta+2*pi/36*(26)+thetaoffset, 20,2.3+rand.nextFloat()*speedoffset,type));
		vcbullet.add(new THJHSBullet(img_bullet11,x,y, bulletaddtheta+2*pi/36*(27)+thetaoffset, 20,2.4+rand.nextFloat()*speedoffset,type));
		vcbullet.add(new THJHSBullet(img_bullet11,x,y, bulletaddtheta+2*pi/36*(28)+thetaoffset, 20,2.3+rand.nextFloat()*speedoffset,type));
		vcbullet.add(new THJHSBullet(img_bullet11,x,y, bulletaddtheta+2*pi/36*(29)+thetaoffset, 20,2.2+rand.nextFloat()*speedoffset,type));
		vcbullet.add(new THJHSBullet(img_bullet11,x,y, bulletaddtheta+2*pi/36*(30)+thetaoffset, 20,2.1+rand.nextFloat()*speedoffset,type));
		vcbullet.add(new THJHSBullet(img_bullet11,x,y, bulletaddtheta+2*pi/36*(31)+thetaoffset, 20,2.2+rand.nextFloat()*speedoffset,type));
		vcbullet.add(new THJHSBullet(img_bullet11,x,y, bulletaddtheta+2*pi/36*(32)+thetaoffset, 20,2.3+rand.nextFloat()*speedoffset,type));
		vcbullet.add(new THJHSBullet(img_bullet11,x,y, bulletaddtheta+2*pi/36*(33)+thetaoffset, 20,2.4+rand.nextFloat()*speedoffset,type));
		vcbullet.add(new THJHSBullet(img_bullet11,x,y, bulletaddtheta+2*pi/36*(34)+thetaoffset, 20,2.3+rand.nextFloat()*speedoffset,type));
		vcbullet.add(new THJHSBullet(img_bullet11,x,y, bulletaddtheta+2*pi/36*(35)+thetaoffset, 20,2.2+rand.nextFloat()*speedoffset,type));
	}
}
