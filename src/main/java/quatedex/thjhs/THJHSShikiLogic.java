/*
 * Runs a staged bullet-pattern fight in which each call to logic() advances one frame of a numeric
 * stage machine that waits, spawns and moves bullets, fades them out once hp is at or below zero,
 * and then moves to the next pattern. Four patterns run in stages 2, 5, 8 and 11. Before each one,
 * a 120-frame wait refills hp and resets the spawn counter, and after each one a fade stage
 * follows. Bullets live in four Vectors: logic() advances or prunes them, and draw() paints them
 * all through one shared Paint whose alpha the fade stages lower. Because stage, x and y are
 * static, all instances and outside code share one state machine and one position, which hitwith()
 * and the aimed spawns read. After the last fade, the fight records the final time, sets dead and
 * sets THJHSSurfaceView.game_state to 4.
 */
package quatedex.thjhs;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.Random;
import java.util.Vector;

public class THJHSShikiLogic {
	/**
	 * Alternation flag: stage 5 flips it to switch the four-way aimed burst between the black and
	 * white lists, and stage 11 flips it to switch the full bullet row between rising and falling.
	 */
	private boolean change;
	/**
	 * Set once a fade stage's alpha reaches zero; the next logic() call then clears the lists and
	 * advances the stage, and while it is true draw() paints nothing.
	 */
	private boolean anim_bulletout_end;
	/**
	 * Per-stage tick counter. Spawns fire when it is a multiple of a period, and each stage wraps
	 * it back to 1 at a bound that is a multiple of every period that stage uses, so the spawn
	 * rhythm continues unbroken across the wrap.
	 */
	private int bulletaddtime;
	/**
	 * Random x position for edge spawns, from 0 to 519 via nextInt(520).
	 */
	private int bulletadd_axis;
	/**
	 * Base angle of the rotating black ring in stage 5; it gains pi/180 per volley.
	 */
	private double bulletaddtheta;
	/**
	 * Base angle of the white ring in stage 5, aimed at the player position when stage 4 ends; it
	 * loses pi/180 per volley, so the two rings turn in opposite directions.
	 */
	private double bulletaddtheta2;
	
	/**
	 * Static, so every instance shares one stage; a new instance resumes from the current value
	 * rather than from 0, and setting it from outside restarts or skips the sequence.
	 */
	public static int stage;
	/**
	 * Static position used as the spawn origin for aimed, ring and random bullets and as the
	 * centre of the hitwith() box; the constructor overwrites it.
	 */
	public static float x;
	public static float y;
	/**
	 * Set only at the end of stage 12; once it is true, hitwith() always returns false and draw()
	 * paints nothing.
	 */
	public boolean dead;
	/**
	 * Only compared here (a value of zero or below ends a pattern) and reset to 400 or 450 at each
	 * pattern start; it is public so it can be lowered from outside.
	 */
	public int hp;
	/**
	 * Frame counter for the waits: 120 frames before each pattern and 60 after the final fade.
	 */
	public int framecount;

	/**
	 * black and white hold edge-spawned and aimed bullets, while black2 and white2 hold the rings
	 * and random shots fired from the current position in stages 5 and 11; the fade stages empty
	 * every list in use.
	 */
	public Vector<THJHSBullet> vcbullet_black=new Vector<THJHSBullet>();
	public Vector<THJHSBullet> vcbullet_white=new Vector<THJHSBullet>();
	public Vector<THJHSBullet> vcbullet_black2=new Vector<THJHSBullet>();
	public Vector<THJHSBullet> vcbullet_white2=new Vector<THJHSBullet>();
    /**
     * Shared by the random edge x positions and the random angles of stage 11; it is created
     * without a seed, so patterns differ between runs.
     */
    private Random rand=new Random();
	private Bitmap img_bullet1;
	private Bitmap img_bullet2;
	private Bitmap img_bullet3;
	private Bitmap img_bullet4;
	
	private static double pi=Math.PI;
	
	/**
	 * Fade alpha: 255 at each pattern start and lowered by 4 per tick during a fade, so 64 ticks
	 * take it from 255 to -1, where it is clamped to 0 and the fade ends.
	 */
	private int anim_bullet_alpha;
	/**
	 * Passed to every bullet draw, so changing its alpha fades all bullets at once.
	 */
	private Paint paint_bullet_anim;
	/**
	 * Keeps the four bitmaps: 1 and 2 go to the edge, aimed and random bullets, and 3 and 4 only
	 * to the stage 5 rings. Because x and y are static, constructing a second instance moves the
	 * shared position, while stage is left as it is.
	 */
	public THJHSShikiLogic(Bitmap img_shikibullet1,Bitmap img_shikibullet2,Bitmap img_shikibullet3,Bitmap img_shikibullet4,float x1,float y1)
	{
		x=x1;
		y=y1;
		img_bullet1=img_shikibullet1;
		img_bullet2=img_shikibullet2;
		img_bullet3=img_shikibullet3;
		img_bullet4=img_shikibullet4;
		paint_bullet_anim=new Paint();
		paint_bullet_anim.setAntiAlias(true);
	}
	/**
	 * Advances one frame by running the current stage's case, which may change stage for the next
	 * call. Counters, alpha and bullet movement change only here, so draw() shows whatever the
	 * last call left.
	 */
	public void logic()
	{
		switch(stage)
		{
			// Rewinds and restarts the music track from the beginning, then moves on at once, so
			// this stage lasts a single frame.
			case 0:
				framecount=0;
				THJHSSurfaceView.bgm_s2.seekTo(0);
				THJHSSurfaceView.bgm_s2.start();
				stage=1;
				break;
			case 1:
				framecount++;
				// After 120 frames, sets up pattern one with full hp, a zeroed counter and angles,
				// and an opaque paint; change is set to false here, which stage 5 later relies on
				// to fire the black burst first.
				if(framecount==120)
				{
					hp=400;
					
					bulletaddtime=0;
					bulletaddtheta=0;
					bulletaddtheta2=0;
					change=false;
					anim_bulletout_end=false;
					anim_bullet_alpha=255;
					paint_bullet_anim.setAlpha(anim_bullet_alpha);
					stage=2;
				}
				break;
			case 2:
				bulletaddtime++;
				// The bound 12000 is a multiple of both 30 and 40 (400 and 300 times), so the tick
				// after 12000 behaves like 12001.
				if(bulletaddtime>12000)bulletaddtime=1;
				// Every 30 ticks, two bullets enter from above at y=-25 with angle pi/2 (downward
				// in screen coordinates) and two from below at y=505 with angle -pi/2. Each pair
				// differs only in the sixth argument (0.5 and 1), and every bullet gets its own
				// random x.
				if(bulletaddtime%30==0)
				{
					bulletadd_axis=rand.nextInt(520);
					vcbullet_black.add(new THJHSBullet(img_bullet1,bulletadd_axis,-25.0f,pi/2,0,0.5,21));
					bulletadd_axis=rand.nextInt(520);
					vcbullet_black.add(new THJHSBullet(img_bullet1,bulletadd_axis,-25.0f,pi/2,0,1,21));
					
					bulletadd_axis=rand.nextInt(520);
					vcbullet_white.add(new THJHSBullet(img_bullet2,bulletadd_axis,505.0f,-pi/2,0,0.5,21));
					bulletadd_axis=rand.nextInt(520);
	                vcbullet_white.add(new THJHSBullet(img_bullet2,bulletadd_axis,505.0f,-pi/2,0,1,21));
				}
				// Every 40 ticks, one more bullet of each colour is added, with 2 in the sixth
				// argument. At multiples of 120 (for example 120 and 240), both this block and the
				// 30-tick block run, giving six bullets on that tick.
				if(bulletaddtime%40==0)
				{
					bulletadd_axis=rand.nextInt(520);
					vcbullet_white.add(new THJHSBullet(img_bullet2,bulletadd_axis,505.0f,-pi/2,0,2,21));
					bulletadd_axis=rand.nextInt(520);
					vcbullet_black.add(new THJHSBullet(img_bullet1,bulletadd_axis,-25.0f,pi/2,0,2,21));
				}
				// Bullets flagged out are removed, and the others are advanced with logic(). The
				// i-- makes the loop revisit index i, because removeElementAt shifts the next
				// element into that slot and it would otherwise skip an update this frame.
				for(int i=0;i<vcbullet_black.size();i++)
				{
					THJHSBullet bullet=vcbullet_black.elementAt(i);
					if(bullet.out)vcbullet_black.removeElementAt(i--);
					else bullet.logic();
				}
				for(int i=0;i<vcbullet_white.size();i++)
                {
                    THJHSBullet bullet=vcbullet_white.elementAt(i);
                    if(bullet.out)vcbullet_white.removeElementAt(i--);
                    else bullet.logic();
                }
				// Once hp is at or below zero, THJHSYoumu.god is set and the fade stage starts;
				// bullets keep moving during the fade.
				if(hp<=0)
				{
					THJHSYoumu.god=true;
					stage=3;
				}
				break;
			// During the fade, bullets keep moving each tick and alpha drops by 4. Once the fade
			// has ended, the next tick empties the lists and starts the 120-frame wait, so from
			// 255 the fade takes 64 fading ticks plus one clearing tick.
			case 3:
				if(anim_bulletout_end)
				{
					vcbullet_black.removeAllElements();
                    vcbullet_white.removeAllElements();
					framecount=0;
					stage=4;
				}
				else
				{
					for(int i=0;i<vcbullet_black.size();i++)
	                {
	                    THJHSBullet bullet=vcbullet_black.elementAt(i);
	                    if(bullet.out)vcbullet_black.removeElementAt(i--);
	                    else bullet.logic();
	                }
					for(int i=0;i<vcbullet_white.size();i++)
	                {
	                    THJHSBullet bullet=vcbullet_white.elementAt(i);
	                    if(bullet.out)vcbullet_white.removeElementAt(i--);
	                    else bullet.logic();
	                }
					anim_bullet_alpha-=4;
                    paint_bullet_anim.setAlpha(anim_bullet_alpha);
                    if(anim_bullet_alpha<=0)
                    {
                        anim_bullet_alpha=0;
                        anim_bulletout_end=true;
                    }
				}
				break;
			case 4:
				framecount++;
				// Sets up pattern two. The white ring's base angle points at the player's current
				// position, and the black ring starts pi/8 (22.5 degrees) further round, which is
				// half the 45-degree ring spacing, so the two rings start interleaved; god is
				// cleared again.
				if(framecount==120)
				{
					hp=400;
					
					bulletaddtime=0;
					
					bulletaddtheta2=gettheta(x,y,THJHSYoumu.x,THJHSYoumu.y);
					bulletaddtheta=bulletaddtheta2+pi/8;
					
					anim_bulletout_end=false;
					anim_bullet_alpha=255;
					paint_bullet_anim.setAlpha(anim_bullet_alpha);
					THJHSYoumu.god=false;
					stage=5;
				}
				break;
			case 5:
				bulletaddtime++;
				// The bound 18000 is a multiple of 5 and 50 (3600 and 360 times), so wrapping
				// keeps both rhythms.
				if(bulletaddtime>18000)bulletaddtime=1;
				// Every 5 ticks, a ring of eight black2 bullets at 45-degree steps leaves the
				// current position, together with a ring of eight white2 bullets, for 16 bullets
				// per volley.
				if(bulletaddtime%5==0)
				{
				    vcbullet_black2.add(new THJHSBullet(img_bullet3,x,y,bulletaddtheta,20,5,23));
				    vcbullet_black2.add(new THJHSBullet(img_bullet3,x,y,bulletaddtheta+pi/4,20,5,23));
				    vcbullet_black2.add(new THJHSBullet(img_bullet3,x,y,bulletaddtheta+pi/4*2,20,5,23));
				    vcbullet_black2.add(new THJHSBullet(img_bullet3,x,y,bulletaddtheta+pi/4*3,20,5,23));
				    vcbullet_black2.add(new THJHSBullet(img_bullet3,x,y,bulletaddtheta+pi/4*4,20,5,23));
				    vcbullet_black2.add(new THJHSBullet(img_bullet3,x,y,bulletaddtheta+pi/4*5,20,5,23));
					vcbullet_black2.add(new THJHSBullet(img_bullet3,x,y,bulletaddtheta+pi/4*6,20,5,23));
					vcbullet_black2.add(new THJHSBullet(img_bullet3,x,y,bulletaddtheta+pi/4*7,20,5,23));
                    
				    vcbullet_white2.add(new THJHSBullet(img_bullet4,x,y,bulletaddtheta2,20,5,23));
                    vcbullet_white2.add(new THJHSBullet(img_bullet4,x,y,bulletaddtheta2+pi/4,20,5,23));
                    vcbullet_white2.add(new THJHSBullet(img_bullet4,x,y,bulletaddtheta2+pi/4*2,20,5,23));
                    vcbullet_white2.add(new THJHSBullet(img_bullet4,x,y,bulletaddtheta2+pi/4*3,20,5,23));
                    vcbullet_white2.add(new THJHSBullet(img_bullet4,x,y,bulletaddtheta2+pi/4*4,20,5,23));
                    vcbullet_white2.add(new THJHSBullet(img_bullet4,x,y,bulletaddtheta2+pi/4*5,20,5,23));
                    vcbullet_white2.add(new THJHSBullet(img_bullet4,x,y,bulletaddtheta2+pi/4*6,20,5,23));
                    vcbullet_white2.add(new THJHSBullet(img_bullet4,x,y,bulletaddtheta2+pi/4*7,20,5,23));
                    
                    // After each volley, the black ring turns one degree one way and the white
                    // ring one degree the other, so their offset changes by two degrees per
                    // volley. The wraps keep each angle within one turn of zero, and adding or
                    // subtracting 2*pi changes no direction.
                    bulletaddtheta+=pi/180;
                    bulletaddtheta2-=pi/180;
                    if(bulletaddtheta>2*pi)bulletaddtheta-=2*pi;
                    if(bulletaddtheta2<-2*pi)bulletaddtheta2+=2*pi;
				}
				// Every 50 ticks, a cross of four bullets is fired: one aimed at the player and
				// the others at 90, 180 and 270 degrees from that aim. It alternates between the
				// black list (first, since change is still false from stage 1) and the white list;
				// with the player straight below, the angles are pi/2, pi, 3pi/2 and 2pi.
				if(bulletaddtime%50==0)
				{
					if(!change)
					{
					    vcbullet_black.add(new THJHSBullet(img_bullet1,x,y,gettheta(x,y,THJHSYoumu.x,THJHSYoumu.y),10,2.5,21));
						vcbullet_black.add(new THJHSBullet(img_bullet1,x,y,gettheta(x,y,THJHSYoumu.x,THJHSYoumu.y)+pi/2,10,2.5,21));
						vcbullet_black.add(new THJHSBullet(img_bullet1,x,y,gettheta(x,y,THJHSYoumu.x,THJHSYoumu.y)+pi,10,2.5,21));
						vcbullet_black.add(new THJHSBullet(img_bullet1,x,y,gettheta(x,y,THJHSYoumu.x,THJHSYoumu.y)+pi/2*3,10,2.5,21));
						change=true;
					}
					else
					{
						vcbullet_white.add(new THJHSBullet(img_bullet2,x,y,gettheta(x,y,THJHSYoumu.x,THJHSYoumu.y),10,2.5,21));
						vcbullet_white.add(new THJHSBullet(img_bullet2,x,y,gettheta(x,y,THJHSYoumu.x,THJHSYoumu.y)+pi/2,10,2.5,21));
						vcbullet_white.add(new THJHSBullet(img_bullet2,x,y,gettheta(x,y,THJHSYoumu.x,THJHSYoumu.y)+pi,10,2.5,21));
						vcbullet_white.add(new THJHSBullet(img_bullet2,x,y,gettheta(x,y,THJHSYoumu.x,THJHSYoumu.y)+pi/2*3,10,2.5,21));
						change=false;
					}
				}
				// All four lists are updated here because this stage fills both pairs.
				for(int i=0;i<vcbullet_black.size();i++)
	            {
	                THJHSBullet bullet=vcbullet_black.elementAt(i);
	                if(bullet.out)vcbullet_black.removeElementAt(i--);
	                else bullet.logic();
	            }
	            for(int i=0;i<vcbullet_white.size();i++)
	            {
	                THJHSBullet bullet=vcbullet_white.elementAt(i);
	                if(bullet.out)vcbullet_white.removeElementAt(i--);
	                else bullet.logic();
	            }
	            for(int i=0;i<vcbullet_black2.size();i++)
                {
                    THJHSBullet bullet=vcbullet_black2.elementAt(i);
                    if(bullet.out)vcbullet_black2.removeElementAt(i--);
                    else bullet.logic();
                }
                for(int i=0;i<vcbullet_white2.size();i++)
                {
                    THJHSBullet bullet=vcbullet_white2.elementAt(i);
                    if(bullet.out)vcbullet_white2.removeElementAt(i--);
                    else bullet.logic();
                }
				if(hp<=0)
				{
					THJHSYoumu.god=true;
					stage=6;
				}
				break;
			// The same fade as stage 3, but over all four lists, since stage 5 filled black2 and
			// white2.
			case 6:
				if(anim_bulletout_end)
				{
					vcbullet_black.removeAllElements();
                    vcbullet_white.removeAllElements();
                    vcbullet_black2.removeAllElements();
                    vcbullet_white2.removeAllElements();
					framecount=0;
					stage=7;
				}
				else
                {
					for(int i=0;i<vcbullet_black.size();i++)
	                {
	                    THJHSBullet bullet=vcbullet_black.elementAt(i);
	                    if(bullet.out)vcbullet_black.removeElementAt(i--);
	                    else bullet.logic();
	                }
					for(int i=0;i<vcbullet_white.size();i++)
	                {
	                    THJHSBullet bullet=vcbullet_white.elementAt(i);
	                    if(bullet.out)vcbullet_white.removeElementAt(i--);
	                    else bullet.logic();
	                }
					for(int i=0;i<vcbullet_black2.size();i++)
                    {
                        THJHSBullet bullet=vcbullet_black2.elementAt(i);
                        if(bullet.out)vcbullet_black2.removeElementAt(i--);
                        else bullet.logic();
                    }
                    for(int i=0;i<vcbullet_white2.size();i++)
                    {
                        THJHSBullet bullet=vcbullet_white2.elementAt(i);
                        if(bullet.out)vcbullet_white2.removeElementAt(i--);
                        else bullet.logic();
                    }
					anim_bullet_alpha-=4;
                    paint_bullet_anim.setAlpha(anim_bullet_alpha);
                    if(anim_bullet_alpha<=0)
                    {
                        anim_bullet_alpha=0;
                        anim_bulletout_end=true;
                    }
                }
				break;
			case 7:
				framecount++;
				// Sets up pattern three; unlike stage 4, it leaves the ring angles alone and
				// zeroes bulletadd_axis.
				if(framecount==120)
				{
					hp=400;
					
					bulletaddtime=0;
					bulletadd_axis=0;
                    change=false;
	                anim_bulletout_end=false;
	                anim_bullet_alpha=255;
	                paint_bullet_anim.setAlpha(anim_bullet_alpha);
	                THJHSYoumu.god=false;
	                stage=8;
				}
				break;
			// A mirror of stage 2: on 30-tick beats, black now rises from y=505 and white falls
			// from y=-25.
			case 8:
				bulletaddtime++;
                if(bulletaddtime>12000)bulletaddtime=1;
                if(bulletaddtime%30==0)
                {
                    bulletadd_axis=rand.nextInt(520);
                    vcbullet_black.add(new THJHSBullet(img_bullet1,bulletadd_axis,505.0f,-pi/2,0,0.5,21));
                    bulletadd_axis=rand.nextInt(520);
                    vcbullet_black.add(new THJHSBullet(img_bullet1,bulletadd_axis,505.0f,-pi/2,0,1,21));
                    
                    bulletadd_axis=rand.nextInt(520);
                    vcbullet_white.add(new THJHSBullet(img_bullet2,bulletadd_axis,-25.0f,pi/2,0,0.5,21));
                    bulletadd_axis=rand.nextInt(520);
                    vcbullet_white.add(new THJHSBullet(img_bullet2,bulletadd_axis,-25.0f,pi/2,0,1,21));
                }
                else if(bulletaddtime%40==0)
                {
                    // This branch runs only on 40-tick beats that are not also 30-tick beats, so
                    // multiples of 120 spawn only the 30-tick set. Black falls from above and
                    // white rises from below, with 1.5 and 2.5 in the sixth argument.
                    bulletadd_axis=rand.nextInt(520);
                    vcbullet_black.add(new THJHSBullet(img_bullet1,bulletadd_axis,-25.0f,pi/2,0,1.5,21));
                    bulletadd_axis=rand.nextInt(520);
                    vcbullet_black.add(new THJHSBullet(img_bullet1,bulletadd_axis,-25.0f,pi/2,0,2.5,21));
                    
                    bulletadd_axis=rand.nextInt(520);
                    vcbullet_white.add(new THJHSBullet(img_bullet2,bulletadd_axis,505.0f,-pi/2,0,1.5,21));
                    bulletadd_axis=rand.nextInt(520);
                    vcbullet_white.add(new THJHSBullet(img_bullet2,bulletadd_axis,505.0f,-pi/2,0,2.5,21));
                }
                for(int i=0;i<vcbullet_black.size();i++)
                {
                    THJHSBullet bullet=vcbullet_black.elementAt(i);
                    if(bullet.out)vcbullet_black.removeElementAt(i--);
                    else bullet.logic();
                }
                for(int i=0;i<vcbullet_white.size();i++)
                {
                    THJHSBullet bullet=vcbullet_white.elementAt(i);
                    if(bullet.out)vcbullet_white.removeElementAt(i--);
                    else bullet.logic();
                }
                if(hp<=0)
                {
                    THJHSYoumu.god=true;
                    stage=9;
                }
				break;
			// The fade for pattern three, which covers only the black and white lists, the only
			// ones this pattern fills.
			case 9:
				if(anim_bulletout_end)
				{
					vcbullet_black.removeAllElements();
                    vcbullet_white.removeAllElements();
					framecount=0;
					stage=10;
				}
				else
                {
					for(int i=0;i<vcbullet_black.size();i++)
	                {
	                    THJHSBullet bullet=vcbullet_black.elementAt(i);
	                    if(bullet.out)vcbullet_black.removeElementAt(i--);
	                    else bullet.logic();
	                }
					for(int i=0;i<vcbullet_white.size();i++)
	                {
	                    THJHSBullet bullet=vcbullet_white.elementAt(i);
	                    if(bullet.out)vcbullet_white.removeElementAt(i--);
	                    else bullet.logic();
	                }
					anim_bullet_alpha-=4;
                    paint_bullet_anim.setAlpha(anim_bullet_alpha);
                    if(anim_bullet_alpha<=0)
                    {
                        anim_bullet_alpha=0;
                        anim_bulletout_end=true;
                    }
                }
				break;
			case 10:
				framecount++;
				// Sets up the final pattern with hp 450. The counter starts at 185, so the first
				// 100-, 200- and 40-tick spawns all coincide at 200, which is 15 ticks after the
				// pattern begins.
				if(framecount==120)
				{
					hp=450;
					
					bulletaddtime=185;
					change=false;
	                anim_bulletout_end=false;
	                anim_bullet_alpha=255;
	                paint_bullet_anim.setAlpha(anim_bullet_alpha);
	                THJHSYoumu.god=false;
	                stage=11;
				}
				break;
			case 11:
				bulletaddtime++;
                // The bound 20000 is a multiple of 100, 200 and 40, so wrapping keeps all three
                // rhythms.
                if(bulletaddtime>20000)bulletaddtime=1;
                // Every 100 ticks, a full row of 24 black bullets is spawned with x from 550 down
                // to -25 in steps of 25. The first row (change false) starts at y=505 aimed up and
                // the next at y=-30 aimed down, alternating, so at 200 the row rises, at 300 it
                // falls and at 400 it rises again.
                if(bulletaddtime%100==0)
                {
                	if(!change)
                	{
                		change=true;
                		vcbullet_black.add(new THJHSBullet(img_bullet1,550,505.0f,-pi/2,0,1.5,22));
                		vcbullet_black.add(new THJHSBullet(img_bullet1,525,505.0f,-pi/2,0,1.5,22));
                		vcbullet_black.add(new THJHSBullet(img_bullet1,500,505.0f,-pi/2,0,1.5,22));
                		vcbullet_black.add(new THJHSBullet(img_bullet1,475,505.0f,-pi/2,0,1.5,22));
                		vcbullet_black.add(new THJHSBullet(img_bullet1,450,505.0f,-pi/2,0,1.5,22));
                		vcbullet_black.add(new THJHSBullet(img_bullet1,425,505.0f,-pi/2,0,1.5,22));
                		vcbullet_black.add(new THJHSBullet(img_bullet1,400,505.0f,-pi/2,0,1.5,22));
                		vcbullet_black.add(new THJHSBullet(img_bullet1,375,505.0f,-pi/2,0,1.5,22));
                		vcbullet_black.add(new THJHSBullet(img_bullet1,350,505.0f,-pi/2,0,1.5,22));
                		vcbullet_black.add(new THJHSBullet(img_bullet1,325,505.0f,-pi/2,0,1.5,22));
                		vcbullet_black.add(new THJHSBullet(img_bullet1,300,505.0f,-pi/2,0,1.5,22));
                		vcbullet_black.add(new THJHSBullet(img_bullet1,275,505.0f,-pi/2,0,1.5,22));
                		vcbullet_black.add(new THJHSBullet(img_bullet1,250,505.0f,-pi/2,0,1.5,22));
                		vcbullet_black.add(new THJHSBullet(img_bullet1,225,505.0f,-pi/2,0,1.5,22));
                		vcbullet_black.add(new THJHSBullet(img_bullet1,200,505.0f,-pi/2,0,1.5,22));
                		vcbullet_black.add(new THJHSBullet(img_bullet1,175,505.0f,-pi/2,0,1.5,22));
                		vcbullet_black.add(new THJHSBullet(img_bullet1,150,505.0f,-pi/2,0,1.5,22));
                		vcbullet_black.add(new THJHSBullet(img_bullet1,125,505.0f,-pi/2,0,1.5,22));
                		vcbullet_black.add(new THJHSBullet(img_bullet1,100,505.0f,-pi/2,0,1.5,22));
                		vcbullet_black.add(new THJHSBullet(img_bullet1,75,505.0f,-pi/2,0,1.5,22));
                		vcbullet_black.add(new THJHSBullet(img_bullet1,50,505.0f,-pi/2,0,1.5,22));
                		vcbullet_black.add(new THJHSBullet(img_bullet1,25,505.0f,-pi/2,0,1.5,22));
                		vcbullet_black.add(new THJHSBullet(img_bullet1,0,505.0f,-pi/2,0,1.5,22));
                		vcbullet_black.add(new THJHSBullet(img_bullet1,-25,505.0f,-pi/2,0,1.5,22));
                	}
                	else
                	{
                		vcbullet_black.add(new THJHSBullet(img_bullet1,-25,-30.0f,pi/2,0,1.5,22));
                		vcbullet_black.add(new THJHSBullet(img_bullet1,0,-30.0f,pi/2,0,1.5,22));
                		vcbullet_black.add(new THJHSBullet(img_bullet1,25,-30.0f,pi/2,0,1.5,22));
                		vcbullet_black.add(new THJHSBullet(img_bullet1,50,-30.0f,pi/2,0,1.5,22));
                		vcbullet_black.add(new THJHSBullet(img_bullet1,75,-30.0f,pi/2,0,1.5,22));
                		vcbullet_black.add(new THJHSBullet(img_bullet1,100,-30.0f,pi/2,0,1.5,22));
                		vcbullet_black.add(new THJHSBullet(img_bullet1,125,-30.0f,pi/2,0,1.5,22));
                		vcbullet_black.add(new THJHSBullet(img_bullet1,150,-30.0f,pi/2,0,1.5,22));
                		vcbullet_black.add(new THJHSBullet(img_bullet1,175,-30.0f,pi/2,0,1.5,22));
                		vcbullet_black.add(new THJHSBullet(img_bullet1,200,-30.0f,pi/2,0,1.5,22));
                		vcbullet_black.add(new THJHSBullet(img_bullet1,225,-30.0f,pi/2,0,1.5,22));
                		vcbullet_black.add(new THJHSBullet(img_bullet1,250,-30.0f,pi/2,0,1.5,22));
                		vcbullet_black.add(new THJHSBullet(img_bullet1,275,-30.0f,pi/2,0,1.5,22));
                		vcbullet_black.add(new THJHSBullet(img_bullet1,300,-30.0f,pi/2,0,1.5,22));
                		vcbullet_black.add(new THJHSBullet(img_bullet1,325,-30.0f,pi/2,0,1.5,22));
                		vcbullet_black.add(new THJHSBullet(img_bullet1,350,-30.0f,pi/2,0,1.5,22));
                		vcbullet_black.add(new THJHSBullet(img_bullet1,375,-30.0f,pi/2,0,1.5,22));
                		vcbullet_black.add(new THJHSBullet(img_bullet1,400,-30.0f,pi/2,0,1.5,22));
                		vcbullet_black.add(new THJHSBullet(img_bullet1,425,-30.0f,pi/2,0,1.5,22));
                		vcbullet_black.add(new THJHSBullet(img_bullet1,450,-30.0f,pi/2,0,1.5,22));
                		vcbullet_black.add(new THJHSBullet(img_bullet1,475,-30.0f,pi/2,0,1.5,22));
                		vcbullet_black.add(new THJHSBullet(img_bullet1,500,-30.0f,pi/2,0,1.5,22));
                		vcbullet_black.add(new THJHSBullet(img_bullet1,525,-30.0f,pi/2,0,1.5,22));
                		vcbullet_black.add(new THJHSBullet(img_bullet1,550,-30.0f,pi/2,0,1.5,22));
                		change=false;
                	}
                }
                // Every 200 ticks, two walls of 23 white bullets are spawned in steps of 25. One
                // sits at x=590 with angle pi (leftward) and y from 505 to -45; the other sits at
                // x=-75 with angle 0 (rightward) and y from -25 to 525. These beats always
                // coincide with a rising row.
                if(bulletaddtime%200==0)
                {
                	vcbullet_white.add(new THJHSBullet(img_bullet2,590,505.0f,pi,0,1.5,22));
                	vcbullet_white.add(new THJHSBullet(img_bullet2,590,480.0f,pi,0,1.5,22));
					vcbullet_white.add(new THJHSBullet(img_bullet2,590,455.0f,pi,0,1.5,22));
					vcbullet_white.add(new THJHSBullet(img_bullet2,590,430.0f,pi,0,1.5,22));
					vcbullet_white.add(new THJHSBullet(img_bullet2,590,405.0f,pi,0,1.5,22));
					vcbullet_white.add(new THJHSBullet(img_bullet2,590,380.0f,pi,0,1.5,22));
					vcbullet_white.add(new THJHSBullet(img_bullet2,590,355.0f,pi,0,1.5,22));
					vcbullet_white.add(new THJHSBullet(img_bullet2,590,330.0f,pi,0,1.5,22));
					vcbullet_white.add(new THJHSBullet(img_bullet2,590,305.0f,pi,0,1.5,22));
					vcbullet_white.add(new THJHSBullet(img_bullet2,590,280.0f,pi,0,1.5,22));
					vcbullet_white.add(new THJHSBullet(img_bullet2,590,255.0f,pi,0,1.5,22));
					vcbullet_white.add(new THJHSBullet(img_bullet2,590,230.0f,pi,0,1.5,22));
					vcbullet_white.add(new THJHSBullet(img_bullet2,590,205.0f,pi,0,1.5,22));
					vcbullet_white.add(new THJHSBullet(img_bullet2,590,180.0f,pi,0,1.5,22));
					vcbullet_white.add(new THJHSBullet(img_bullet2,590,155.0f,pi,0,1.5,22));
					vcbullet_white.add(new THJHSBullet(img_bullet2,590,130.0f,pi,0,1.5,22));
					vcbullet_white.add(new THJHSBullet(img_bullet2,590,105.0f,pi,0,1.5,22));
					vcbullet_white.add(new THJHSBullet(img_bullet2,590,80.0f,pi,0,1.5,22));
					vcbullet_white.add(new THJHSBullet(img_bullet2,590,55.0f,pi,0,1.5,22));
					vcbullet_white.add(new THJHSBullet(img_bullet2,590,30.0f,pi,0,1.5,22));
					vcbullet_white.add(new THJHSBullet(img_bullet2,590,5.0f,pi,0,1.5,22));
					vcbullet_white.add(new THJHSBullet(img_bullet2,590,-20.0f,pi,0,1.5,22));
					vcbullet_white.add(new THJHSBullet(img_bullet2,590,-45.0f,pi,0,1.5,22));
					
					vcbullet_white.add(new THJHSBullet(img_bullet2,-75,-25.0f,0,0,1.5,22));
					vcbullet_white.add(new THJHSBullet(img_bullet2,-75,0.0f,0,0,1.5,22));
					vcbullet_white.add(new THJHSBullet(img_bullet2,-75,25.0f,0,0,1.5,22));
					vcbullet_white.add(new THJHSBullet(img_bullet2,-75,50.0f,0,0,1.5,22));
					vcbullet_white.add(new THJHSBullet(img_bullet2,-75,75.0f,0,0,1.5,22));
					vcbullet_white.add(new THJHSBullet(img_bullet2,-75,100.0f,0,0,1.5,22));
					vcbullet_white.add(new THJHSBullet(img_bullet2,-75,125.0f,0,0,1.5,22));
					vcbullet_white.add(new THJHSBullet(img_bullet2,-75,150.0f,0,0,1.5,22));
					vcbullet_white.add(new THJHSBullet(img_bullet2,-75,175.0f,0,0,1.5,22));
					vcbullet_white.add(new THJHSBullet(img_bullet2,-75,200.0f,0,0,1.5,22));
					vcbullet_white.add(new THJHSBullet(img_bullet2,-75,225.0f,0,0,1.5,22));
					vcbullet_white.add(new THJHSBullet(img_bullet2,-75,250.0f,0,0,1.5,22));
					vcbullet_white.add(new THJHSBullet(img_bullet2,-75,275.0f,0,0,1.5,22));
					vcbullet_white.add(new THJHSBullet(img_bullet2,-75,300.0f,0,0,1.5,22));
					vcbullet_white.add(new THJHSBullet(img_bullet2,-75,325.0f,0,0,1.5,22));
					vcbullet_white.add(new THJHSBullet(img_bullet2,-75,350.0f,0,0,1.5,22));
					vcbullet_white.add(new THJHSBullet(img_bullet2,-75,375.0f,0,0,1.5,22));
					vcbullet_white.add(new THJHSBullet(img_bullet2,-75,400.0f,0,0,1.5,22));
					vcbullet_white.add(new THJHSBullet(img_bullet2,-75,425.0f,0,0,1.5,22));
					vcbullet_white.add(new THJHSBullet(img_bullet2,-75,450.0f,0,0,1.5,22));
					vcbullet_white.add(new THJHSBullet(img_bullet2,-75,475.0f,0,0,1.5,22));
					vcbullet_white.add(new THJHSBullet(img_bullet2,-75,500.0f,0,0,1.5,22));
					vcbullet_white.add(new THJHSBullet(img_bullet2,-75,525.0f,0,0,1.5,22));
                }
                // Every 40 ticks, four black2 and four white2 bullets leave the current position
                // at random angles; nextFloat() is in [0,1), so the angles span [0, 2pi). They use
                // bitmaps 1 and 2, not the ring bitmaps.
                if(bulletaddtime%40==0)
                {
                	vcbullet_black2.add(new THJHSBullet(img_bullet1,x,y,2*pi*rand.nextFloat(),20,2.5,22));
                	vcbullet_black2.add(new THJHSBullet(img_bullet1,x,y,2*pi*rand.nextFloat(),20,2.5,22));
                	vcbullet_black2.add(new THJHSBullet(img_bullet1,x,y,2*pi*rand.nextFloat(),20,2.5,22));
                	vcbullet_black2.add(new THJHSBullet(img_bullet1,x,y,2*pi*rand.nextFloat(),20,2.5,22));

					vcbullet_white2.add(new THJHSBullet(img_bullet2,x,y,2*pi*rand.nextFloat(),20,2.5,22));
					vcbullet_white2.add(new THJHSBullet(img_bullet2,x,y,2*pi*rand.nextFloat(),20,2.5,22));
					vcbullet_white2.add(new THJHSBullet(img_bullet2,x,y,2*pi*rand.nextFloat(),20,2.5,22));
					vcbullet_white2.add(new THJHSBullet(img_bullet2,x,y,2*pi*rand.nextFloat(),20,2.5,22));
                }
	            for(int i=0;i<vcbullet_black.size();i++)
	            {
	                THJHSBullet bullet=vcbullet_black.elementAt(i);
	                if(bullet.out)vcbullet_black.removeElementAt(i--);
	                else bullet.logic();
	            }
	            for(int i=0;i<vcbullet_white.size();i++)
	            {
	                THJHSBullet bullet=vcbullet_white.elementAt(i);
	                if(bullet.out)vcbullet_white.removeElementAt(i--);
	                else bullet.logic();
	            }
	            for(int i=0;i<vcbullet_black2.size();i++)
                {
                    THJHSBullet bullet=vcbullet_black2.elementAt(i);
                    if(bullet.out)vcbullet_black2.removeElementAt(i--);
                    else bullet.logic();
                }
                for(int i=0;i<vcbullet_white2.size();i++)
                {
                    THJHSBullet bullet=vcbullet_white2.elementAt(i);
                    if(bullet.out)vcbullet_white2.removeElementAt(i--);
                    else bullet.logic();
                }

				if(hp<=0)
				{
					THJHSYoumu.god=true;
					stage=12;
				}
				break;
			// The final fade. When it ends, besides clearing the lists, it resets the counters,
			// alpha and flags and sets dead, after which hitwith() and draw() do nothing.
			case 12:
				if(anim_bulletout_end)
				{
					vcbullet_black.removeAllElements();
                    vcbullet_white.removeAllElements();
                    vcbullet_black2.removeAllElements();
                    vcbullet_white2.removeAllElements();

					// The final time is copied when the fade ends, one tick after alpha reaches
					// zero, rather than when hp first reached zero.
					THJHSSurfaceView.time_final_m=THJHSSurfaceView.time_m;
                    THJHSSurfaceView.time_final_s=THJHSSurfaceView.time_s;
                    THJHSSurfaceView.time_final_f=THJHSSurfaceView.time_f;
					
					framecount=0;
					bulletaddtime=0;
				    change=false;
				    anim_bulletout_end=false;
				    anim_bullet_alpha=255;
				    paint_bullet_anim.setAlpha(anim_bullet_alpha);

				    dead=true;
					stage=13;
				}
				else
                {
				    for(int i=0;i<vcbullet_black.size();i++)
	                {
	                    THJHSBullet bullet=vcbullet_black.elementAt(i);
	                    if(bullet.out)vcbullet_black.removeElementAt(i--);
	                    else bullet.logic();
	                }
				    for(int i=0;i<vcbullet_white.size();i++)
	                {
	                    THJHSBullet bullet=vcbullet_white.elementAt(i);
	                    if(bullet.out)vcbullet_white.removeElementAt(i--);
	                    else bullet.logic();
	                }
				    for(int i=0;i<vcbullet_black2.size();i++)
                    {
                        THJHSBullet bullet=vcbullet_black2.elementAt(i);
                        if(bullet.out)vcbullet_black2.removeElementAt(i--);
                        else bullet.logic();
                    }
                    for(int i=0;i<vcbullet_white2.size();i++)
                    {
                        THJHSBullet bullet=vcbullet_white2.elementAt(i);
                        if(bullet.out)vcbullet_white2.removeElementAt(i--);
                        else bullet.logic();
                    }
	                anim_bullet_alpha-=4;
                    paint_bullet_anim.setAlpha(anim_bullet_alpha);
                    if(anim_bullet_alpha<=0)
                    {
                        anim_bulletout_end=true;
                        anim_bullet_alpha=0;
                    }
                }
                break;
			// Waits 60 frames after the last fade (framecount was zeroed in stage 12), then sets
			// THJHSSurfaceView.game_state to 4 and parks in stage 15.
			case 13:
				framecount++;
                if(framecount==60)
                {
                    stage=15;
                    THJHSSurfaceView.game_state=4;
                }
                break;
			// Stages 14 and 15 only hold framecount at 0; logic() changes nothing else while in
			// them.
			case 14:
				framecount=0;
                break;
			case 15:
				framecount=0;
                break;
		}
	}
	/**
	 * An axis-aligned box test with strict bounds: it returns true when the bullet is less than 30
	 * from x on either side, less than 30 above y and less than 35 below it. For example, with the
	 * position at (260,100), a bullet at (280,134) hits and one at (280,135) does not. It is never
	 * true once dead is set.
	 */
	public boolean hitwith(THJHSYoumuBullet youmubullet)
	{
		if(dead)return false;
		if(youmubullet.x<x+30&&
				youmubullet.x>x-30&&
				youmubullet.y<y+35&&
				youmubullet.y>y-30)
			return true;
		else return false;
	}
	/**
	 * Draws nothing once dead is set or a fade has ended. Every bullet is drawn with
	 * paint_bullet_anim, so the fade alpha applies, and the lists are drawn in the order black,
	 * white, black2, white2, so later lists paint over earlier ones.
	 */
	public void draw(Canvas canvas,Paint paint)
	{
		if(dead)return;
		if(anim_bulletout_end)return;
		for(int i=0;i<vcbullet_black.size();i++)
		{
			vcbullet_black.elementAt(i).draw(canvas, paint_bullet_anim);
		}
		for(int i=0;i<vcbullet_white.size();i++)
        {
			vcbullet_white.elementAt(i).draw(canvas,paint_bullet_anim);
        }
		for(int i=0;i<vcbullet_black2.size();i++)
		{
			vcbullet_black2.elementAt(i).draw(canvas, paint_bullet_anim);
		}
		for(int i=0;i<vcbullet_white2.size();i++)
        {
			vcbullet_white2.elementAt(i).draw(canvas,paint_bullet_anim);
        }
	}
	/**
	 * Returns the angle in radians from (x1,y1) towards (x2,y2), in the range -pi..pi, in screen
	 * coordinates where y grows downward. For example, (0,0) to (0,10) gives pi/2, to (0,-10)
	 * gives -pi/2, and to (-10,0) gives pi. When the two points coincide, length is 0 and the float
	 * division yields NaN, which acos passes through.
	 */
	private double gettheta(float x1,float y1,float x2,float y2)
	{
		float ox=x2-x1;
		float oy=y2-y1;
		float length=(float) Math.sqrt(Math.pow(ox, 2)+Math.pow(oy, 2));
		float cosbeta=ox/length;
		float beta=(float) Math.acos(cosbeta);
		// Math.acos returns only 0..pi, so the sign is flipped when the target lies above the
		// origin, which yields the -pi..0 half of the range.
		if(y2<y1)beta=-beta;
		return beta;
	}
	

}
