/*
 * Runs one boss as a per-frame state machine: logic() moves a static stage value through a
 * one-frame init, an intro wait, a firing phase, a bullet fade-out and a post-death countdown, and
 * draw() renders the live bullets through one shared alpha paint. Position, sway direction, stage,
 * hp and dead are static, so all instances share them, and the constructor resets only x and y.
 * The firing phase picks its volley from THJHSRemiliaLogic.stage and aims at THJHSYoumu's
 * position. The end of the fight toggles THJHSYoumu.god and may copy the timer or set
 * THJHSSurfaceView.game_state. All timings are frame counts, so logic() is meant to run once per
 * frame.
 */
package quatedex.thjhs;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.Random;
import java.util.Vector;

public class THJHSFlandreLogic {
	public static float x;
	public static float y;
	/**
	 * Sway direction: true lowers x each frame and false raises it, so with the initial false the
	 * first sweep heads toward larger x.
	 */
	public static boolean left=false;
	public static int stage=0;
	public static boolean dead;
	public int framecount;
	public static int hp;
	/**
	 * Bullets this boss owns; each logic() pass advances them and drops any whose out flag is set.
	 */
	public Vector<THJHSBullet> vcbullet=new Vector<THJHSBullet>();
	/**
	 * Frame counter for the firing phase; the modulo tests in stage 2 turn it into volley timing.
	 */
	private int bulletaddtime;
	/**
	 * Base angle in radians of the current fan; it keeps its value between volleys.
	 */
	private double bulletaddtheta;
	private Random rand=new Random();
	private Bitmap img_bullet6;
	private Bitmap img_bullet7;
	private Bitmap img_bullet8;
	private static double pi = Math.PI;
	/**
	 * Every bullet is drawn with this paint, so lowering its alpha in stage 3 fades the whole
	 * pattern at once.
	 */
	private Paint paint_bullet_anim;
	private boolean anim_bulletout_end;
	private int anim_bullet_alpha;
	/**
	 * Sway speed, changed by 0.03 per frame by the easing below.
	 */
	private float speedx=3;
	
	public THJHSFlandreLogic(Bitmap img_flandrebullet6, Bitmap img_flandrebullet7, Bitmap img_flandrebullet8, float x, float y){
		THJHSFlandreLogic.x=x;
		THJHSFlandreLogic.y=y;
		img_bullet6=img_flandrebullet6;
		img_bullet7=img_flandrebullet7;
		img_bullet8=img_flandrebullet8;
		paint_bullet_anim=new Paint();
		paint_bullet_anim.setAntiAlias(true);
	}
	
	public void logic(){
		// sway horizontally between 110 and 410, slowing toward the edges
		if(stage>0&&stage<4){
			// Speed grows over one half of the 110 to 410 span and shrinks over the other half, so
			// ten frames in the growing half take 3.0 to 3.3. Direction flips only when x crosses
			// an edge.
			if(left){
				x-=speedx;
				if(x<=110){
					left=false;
				}
				if(x>110&&x<260){
					speedx=(float) (speedx-0.03);
				}
				else if(x>=260&&x<410){
					speedx=(float) (speedx+0.03);
				}
			}
			else{
				x+=speedx;
				if(x>=410){
					left=true;
				}
				if(x>110&&x<=260){
					speedx=(float) (speedx+0.03);
				}
				else if(x>=260&&x<409){
					speedx=(float) (speedx-0.03);
				}
			}
		}
		switch(stage){
		// Runs for a single frame: it zeroes the counter and hands over to the intro wait.
		case 0:
			framecount=0;
			stage=1;
			break;
		case 1:
			framecount++;
			// After 120 intro frames, hp and the fade state are reset before firing starts, so a
			// new fight begins with full alpha and an empty timer.
			if(framecount==120){
				hp=600;
				bulletaddtime=0;
				bulletaddtheta=0;
				anim_bulletout_end=false;
				anim_bullet_alpha=255;
				paint_bullet_anim.setAlpha(anim_bullet_alpha);
				stage=2;
			}
			break;
		case 2:
			bulletaddtime++;
			// Keeps the counter bounded. Restarting at 1 rather than 0 means no modulo test fires
			// on the wrap frame.
			if(bulletaddtime>65000){
				bulletaddtime=1;
			}
			// bullet pattern follows Remilia's current stage
			if(THJHSRemiliaLogic.stage==2||THJHSRemiliaLogic.stage==3||THJHSRemiliaLogic.stage==4){
				// Every 70 frames, 16 bullets leave at the aim angle plus k times pi/8 for k from
				// 0 to 15. The last one is at 15pi/8, so the fan covers the full circle, and the
				// first bullet points at THJHSYoumu.
				if(bulletaddtime%70==0){
					bulletaddtheta=gettheta(x,y,THJHSYoumu.x,THJHSYoumu.y);
					vcbullet.add(new THJHSBullet(img_bullet6,x,y,bulletaddtheta,30,3,43));
					vcbullet.add(new THJHSBullet(img_bullet6,x,y,bulletaddtheta+pi/16*2,30,3,43));
					vcbullet.add(new THJHSBullet(img_bullet6,x,y,bulletaddtheta+pi/16*4,30,3,43));
					vcbullet.add(new THJHSBullet(img_bullet6,x,y,bulletaddtheta+pi/16*6,30,3,43));
					vcbullet.add(new THJHSBullet(img_bullet6,x,y,bulletaddtheta+pi/16*8,30,3,43));
					vcbullet.add(new THJHSBullet(img_bullet6,x,y,bulletaddtheta+pi/16*10,30,3,43));
					vcbullet.add(new THJHSBullet(img_bullet6,x,y,bulletaddtheta+pi/16*12,30,3,43));
					vcbullet.add(new THJHSBullet(img_bullet6,x,y,bulletaddtheta+pi/16*14,30,3,43));
					vcbullet.add(new THJHSBullet(img_bullet6,x,y,bulletaddtheta+pi/16*16,30,3,43));
					vcbullet.add(new THJHSBullet(img_bullet6,x,y,bulletaddtheta+pi/16*18,30,3,43));
					vcbullet.add(new THJHSBullet(img_bullet6,x,y,bulletaddtheta+pi/16*20,30,3,43));
					vcbullet.add(new THJHSBullet(img_bullet6,x,y,bulletaddtheta+pi/16*22,30,3,43));
					vcbullet.add(new THJHSBullet(img_bullet6,x,y,bulletaddtheta+pi/16*24,30,3,43));
					vcbullet.add(new THJHSBullet(img_bullet6,x,y,bulletaddtheta+pi/16*26,30,3,43));
					vcbullet.add(new THJHSBullet(img_bullet6,x,y,bulletaddtheta+pi/16*28,30,3,43));
					vcbullet.add(new THJHSBullet(img_bullet6,x,y,bulletaddtheta+pi/16*30,30,3,43));
				}
			}
			else if(THJHSRemiliaLogic.stage==5||THJHSRemiliaLogic.stage==6||THJHSRemiliaLogic.stage==7){
				// Same 16-way aimed ring, but with img_bullet8 and different trailing bullet
				// arguments, every 80 frames.
				if(bulletaddtime%80==0){
					bulletaddtheta=gettheta(x,y,THJHSYoumu.x,THJHSYoumu.y);
					vcbullet.add(new THJHSBullet(img_bullet8,x,y,bulletaddtheta,30,2,44));
					vcbullet.add(new THJHSBullet(img_bullet8,x,y,bulletaddtheta+pi/16*2,30,2,44));
					vcbullet.add(new THJHSBullet(img_bullet8,x,y,bulletaddtheta+pi/16*4,30,2,44));
					vcbullet.add(new THJHSBullet(img_bullet8,x,y,bulletaddtheta+pi/16*6,30,2,44));
					vcbullet.add(new THJHSBullet(img_bullet8,x,y,bulletaddtheta+pi/16*8,30,2,44));
					vcbullet.add(new THJHSBullet(img_bullet8,x,y,bulletaddtheta+pi/16*10,30,2,44));
					vcbullet.add(new THJHSBullet(img_bullet8,x,y,bulletaddtheta+pi/16*12,30,2,44));
					vcbullet.add(new THJHSBullet(img_bullet8,x,y,bulletaddtheta+pi/16*14,30,2,44));
					vcbullet.add(new THJHSBullet(img_bullet8,x,y,bulletaddtheta+pi/16*16,30,2,44));
					vcbullet.add(new THJHSBullet(img_bullet8,x,y,bulletaddtheta+pi/16*18,30,2,44));
					vcbullet.add(new THJHSBullet(img_bullet8,x,y,bulletaddtheta+pi/16*20,30,2,44));
					vcbullet.add(new THJHSBullet(img_bullet8,x,y,bulletaddtheta+pi/16*22,30,2,44));
					vcbullet.add(new THJHSBullet(img_bullet8,x,y,bulletaddtheta+pi/16*24,30,2,44));
					vcbullet.add(new THJHSBullet(img_bullet8,x,y,bulletaddtheta+pi/16*26,30,2,44));
					vcbullet.add(new THJHSBullet(img_bullet8,x,y,bulletaddtheta+pi/16*28,30,2,44));
					vcbullet.add(new THJHSBullet(img_bullet8,x,y,bulletaddtheta+pi/16*30,30,2,44));
				}
			}
			else if(THJHSRemiliaLogic.stage==8||THJHSRemiliaLogic.stage==9||THJHSRemiliaLogic.stage==10){
				if(bulletaddtime%70==0){
					bulletaddtheta=gettheta(x,y,THJHSYoumu.x,THJHSYoumu.y);
					vcbullet.add(new THJHSBullet(img_bullet6,x,y,bulletaddtheta,30,3,43));
					vcbullet.add(new THJHSBullet(img_bullet6,x,y,bulletaddtheta+pi/16*2,30,3,43));
					vcbullet.add(new THJHSBullet(img_bullet6,x,y,bulletaddtheta+pi/16*4,30,3,43));
					vcbullet.add(new THJHSBullet(img_bullet6,x,y,bulletaddtheta+pi/16*6,30,3,43));
					vcbullet.add(new THJHSBullet(img_bullet6,x,y,bulletaddtheta+pi/16*8,30,3,43));
					vcbullet.add(new THJHSBullet(img_bullet6,x,y,bulletaddtheta+pi/16*10,30,3,43));
					vcbullet.add(new THJHSBullet(img_bullet6,x,y,bulletaddtheta+pi/16*12,30,3,43));
					vcbullet.add(new THJHSBullet(img_bullet6,x,y,bulletaddtheta+pi/16*14,30,3,43));
					vcbullet.add(new THJHSBullet(img_bullet6,x,y,bulletaddtheta+pi/16*16,30,3,43));
					vcbullet.add(new THJHSBullet(img_bullet6,x,y,bulletaddtheta+pi/16*18,30,3,43));
					vcbullet.add(new THJHSBullet(img_bullet6,x,y,bulletaddtheta+pi/16*20,30,3,43));
					vcbullet.add(new THJHSBullet(img_bullet6,x,y,bulletaddtheta+pi/16*22,30,3,43));
					vcbullet.add(new THJHSBullet(img_bullet6,x,y,bulletaddtheta+pi/16*24,30,3,43));
					vcbullet.add(new THJHSBullet(img_bullet6,x,y,bulletaddtheta+pi/16*26,30,3,43));
					vcbullet.add(new THJHSBullet(img_bullet6,x,y,bulletaddtheta+pi/16*28,30,3,43));
					vcbullet.add(new THJHSBullet(img_bullet6,x,y,bulletaddtheta+pi/16*30,30,3,43));
				}
			}
			else if(THJHSRemiliaLogic.stage==11){
				if(bulletaddtime%120==0){
					// No new aim here: the ring reuses whatever bulletaddtheta the last aimed
					// volley left behind, or 0 after a reset.
					vcbullet.add(new THJHSBullet(img_bullet6,x,y,bulletaddtheta,30,2,43));
					vcbullet.add(new THJHSBullet(img_bullet6,x,y,bulletaddtheta+pi/16*2,30,2,43));
					vcbullet.add(new THJHSBullet(img_bullet6,x,y,bulletaddtheta+pi/16*4,30,2,43));
					vcbullet.add(new THJHSBullet(img_bullet6,x,y,bulletaddtheta+pi/16*6,30,2,43));
					vcbullet.add(new THJHSBullet(img_bullet6,x,y,bulletaddtheta+pi/16*8,30,2,43));
					vcbullet.add(new THJHSBullet(img_bullet6,x,y,bulletaddtheta+pi/16*10,30,2,43));
					vcbullet.add(new THJHSBullet(img_bullet6,x,y,bulletaddtheta+pi/16*12,30,2,43));
					vcbullet.add(new THJHSBullet(img_bullet6,x,y,bulletaddtheta+pi/16*14,30,2,43));
					vcbullet.add(new THJHSBullet(img_bullet6,x,y,bulletaddtheta+pi/16*16,30,2,43));
					vcbullet.add(new THJHSBullet(img_bullet6,x,y,bulletaddtheta+pi/16*18,30,2,43));
					vcbullet.add(new THJHSBullet(img_bullet6,x,y,bulletaddtheta+pi/16*20,30,2,43));
					vcbullet.add(new THJHSBullet(img_bullet6,x,y,bulletaddtheta+pi/16*22,30,2,43));
					vcbullet.add(new THJHSBullet(img_bullet6,x,y,bulletaddtheta+pi/16*24,30,2,43));
					vcbullet.add(new THJHSBullet(img_bullet6,x,y,bulletaddtheta+pi/16*26,30,2,43));
					vcbullet.add(new THJHSBullet(img_bullet6,x,y,bulletaddtheta+pi/16*28,30,2,43));
					vcbullet.add(new THJHSBullet(img_bullet6,x,y,bulletaddtheta+pi/16*30,30,2,43));
				}
			}
			else if(THJHSRemiliaLogic.stage==13||THJHSRemiliaLogic.stage==15){
				// Random directions in 0 to 2pi. The three timers overlap, so frame 10 adds 5
				// bullets, frame 20 adds 10, frame 30 adds 10 and frame 60 adds all 15.
				if(bulletaddtime%10==0){
					vcbullet.add(new THJHSBullet(img_bullet7,x,y,rand.nextFloat()*2*pi,5,3,44));
					vcbullet.add(new THJHSBullet(img_bullet7,x,y,rand.nextFloat()*2*pi,5,3,44));
					vcbullet.add(new THJHSBullet(img_bullet8,x,y,rand.nextFloat()*2*pi,5,3,44));
					vcbullet.add(new THJHSBullet(img_bullet8,x,y,rand.nextFloat()*2*pi,5,3,44));
					vcbullet.add(new THJHSBullet(img_bullet8,x,y,rand.nextFloat()*2*pi,5,3,44));
				}
				if(bulletaddtime%20==0){
					vcbullet.add(new THJHSBullet(img_bullet7,x,y,rand.nextFloat()*2*pi,5,3.5,44));
					vcbullet.add(new THJHSBullet(img_bullet7,x,y,rand.nextFloat()*2*pi,5,3.5,44));
					vcbullet.add(new THJHSBullet(img_bullet8,x,y,rand.nextFloat()*2*pi,5,3.5,44));
					vcbullet.add(new THJHSBullet(img_bullet8,x,y,rand.nextFloat()*2*pi,5,3.5,44));
					vcbullet.add(new THJHSBullet(img_bullet8,x,y,rand.nextFloat()*2*pi,5,3.5,44));
				}
				if(bulletaddtime%30==0){
					vcbullet.add(new THJHSBullet(img_bullet7,x,y,rand.nextFloat()*2*pi,5,4,44));
					vcbullet.add(new THJHSBullet(img_bullet7,x,y,rand.nextFloat()*2*pi,5,4,44));
					vcbullet.add(new THJHSBullet(img_bullet8,x,y,rand.nextFloat()*2*pi,5,4,44));
					vcbullet.add(new THJHSBullet(img_bullet8,x,y,rand.nextFloat()*2*pi,5,4,44));
					vcbullet.add(new THJHSBullet(img_bullet8,x,y,rand.nextFloat()*2*pi,5,4,44));
				}
				
			}
			// Removing at i and then decrementing i makes the bullet that shifts into slot i get
			// checked this same pass. Bullets that are out get no final logic() call.
			for(int i=0;i<vcbullet.size();i++){
				THJHSBullet bullet=vcbullet.elementAt(i);
				if(bullet.out){
					vcbullet.removeElementAt(i--);
				}
				else{
					bullet.logic();
				}
			}
			// Once hp reaches 0 the player is made invulnerable for the fade-out, and firing stops
			// because stage 2 no longer runs.
			if(hp<=0){
				THJHSYoumu.god=true;
				stage=3;
			}
			break;
		case 3:
			// The alpha ran out on the previous frame, so this frame clears the bullets and ends
			// the fight.
			if(anim_bulletout_end){
				vcbullet.removeAllElements();
				// The timer is copied only when THJHSRemiliaLogic.hp is also at or below 0 at this
				// moment.
				if(THJHSRemiliaLogic.hp<=0){
					THJHSSurfaceView.time_final_m=THJHSSurfaceView.time_m;
					THJHSSurfaceView.time_final_s=THJHSSurfaceView.time_s;
					THJHSSurfaceView.time_final_f=THJHSSurfaceView.time_f;
				}
				THJHSYoumu.god=false;
				framecount=0;
				bulletaddtime=0;
				bulletaddtheta=0;
				anim_bulletout_end=false;
				anim_bullet_alpha=255;
				paint_bullet_anim.setAlpha(anim_bullet_alpha);
				dead=true;
				stage=4;
			}
			else{
				// fade out the remaining bullets
				for(int i=0;i<vcbullet.size();i++){
					THJHSBullet bullet=vcbullet.elementAt(i);
					if(bullet.out){
						vcbullet.removeElementAt(i--);
					}
					else{
						bullet.logic();
					}
				}
				// Starting from 255 and dropping by 4 per frame, the value first reaches 0 or
				// below after 64 frames (255 - 256 = -1). It is then clamped to 0 and the end flag
				// is raised.
				anim_bullet_alpha-=4;
				paint_bullet_anim.setAlpha(anim_bullet_alpha);
				if(anim_bullet_alpha<=0){
					anim_bulletout_end=true;
					anim_bullet_alpha=0;
				}
			}
			break;
		case 4:
			// hp is forced to -10 on every frame of this 60-frame countdown.
			framecount++;
			hp=-10;
			if(framecount==60){
				THJHSYoumu.god=false;
				stage=6;
				// The game state changes only if THJHSRemiliaLogic.hp is at or below -50 when the
				// countdown ends.
				if(THJHSRemiliaLogic.hp<=-50){
					THJHSSurfaceView.game_state=4;
				}
			}
			break;
		case 5:
			framecount=0;
			break;
		case 6:
			// Final resting stage: each call pins hp at -50 and keeps the counter at 0.
			framecount=0;
			hp=-50;
			break;
		}
	}
	
	public void draw(Canvas canvas, Paint paint){
		// The fade paint is used instead of the caller's paint so that the stage 3 alpha applies.
		// Nothing is drawn once the fade has finished or after death.
		if(!anim_bulletout_end&&!dead){
			for(int i=0;i<vcbullet.size();i++){
				THJHSBullet bullet=vcbullet.elementAt(i);
				bullet.draw(canvas,paint_bullet_anim);
			}
		}
	}
	
	public boolean hitwith(THJHSYoumuBullet b){
		// Box around the centre, 30 on each side horizontally, 30 above and 35 below, with strict
		// bounds. It never reports a hit once dead.
		return (!dead&&b.x<x+30&&b.x>x-30&&b.y<y+35&&b.y>y-30);
	}
	
	/**
	 * acos of dx over the distance gives an angle from 0 to pi, and the sign is flipped when the
	 * target has a smaller y. For example, from (260,100) to (260,400), dx is 0 and the distance
	 * is 300, giving pi/2, while a target at (260,0) gives -pi/2.
	 */
	private  double gettheta(float x1,float y1,float x2,float y2){
		  float x=x2-x1;
		  float y=y2-y1;
		  float z=(float) Math.sqrt(Math.pow(x,2)+Math.pow(y,2));
		  float co=x/z;
		  float ang=(float) Math.acos(co);
		  if(y2<y1){
			   ang=-ang;
		  }
		  return ang;
	 }
}
