/*
 * Moves and draws one enemy bullet whose position is kept in polar form around an origin (startx,
 * starty). Each logic() call advances the radius rho and angle theta by rules chosen by the
 * numeric type, converts them to x and y through THJHSTool, and decides whether the bullet is out.
 * draw() then renders the bitmap at x and y with a per-type offset, or one cell of a sprite sheet
 * for animated types, and draws nothing once out is set. Several types read the shared static
 * THJHSYoumu.x/y and THJHSSanaeLogic.stage, so their motion depends on that outside state at the
 * moment of the tick. Calling logic() before draw() each frame keeps the drawn position current.
 */
package quatedex.thjhs;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public class THJHSBullet
{
	/**
	 * Supplies the polar-to-screen conversions and the bounds test that sets out.
	 */
	private THJHSTool toolfunction=new THJHSTool();
	private Bitmap img_bullet;
	public int type;
	/**
	 * Screen position, recomputed by logic() each tick; both stay 0 until the first logic() call.
	 */
	public float x,y;
	/**
	 * Origin of the polar path; types 62 and 513 move it to the current point when they redirect
	 * the bullet.
	 */
	public float startx,starty;
	public double theta;
	public double thetaacc;
	/**
	 * Distance from the origin; the constructor's startrho argument seeds rho.
	 */
	public double rho,startrho;
	public double rhospeed;
	/**
	 * Set by logic(); once true, draw() skips the bullet.
	 */
	public boolean out;
	private static double pi=Math.PI;
	/**
	 * animewait counts ticks between animation steps; frame is the current sprite-sheet cell, or a
	 * plain tick counter for types 37, 501, 503 and 506.
	 */
	private int animewait;
	private int frame;
	
	public THJHSBullet(Bitmap img_bullet,float startx,float starty,double theta,int startrho,double rhospeed,int type)
	{
		this.img_bullet=img_bullet;
		this.startx=startx;
		this.starty=starty;
		this.theta=theta;
		this.rho=startrho;
		this.rhospeed=rhospeed;
		this.type=type;
	}
	public void logic()
	{
		// Each case updates rho and theta before recomputing x and y, so a change to the polar
		// state shows in the same tick.
		switch(type)
		{
		case 11:
			rho+=rhospeed;
			x=toolfunction.polar2x(rho,theta)+startx;
			y=toolfunction.polar2y(rho,theta)+starty;
			break;
		case 12:
			// Decelerates by 0.017 per tick down to a floor of 0.4; a bullet launched at speed 3
			// reaches the floor after about 153 ticks ((3-0.4)/0.017).
			rhospeed-=0.017;
			if(rhospeed<0.4)rhospeed=0.4;
			rho+=rhospeed;
			x=toolfunction.polar2x(rho,theta)+startx;
			y=toolfunction.polar2y(rho,theta)+starty;
			// Steps the sprite cell every 14 ticks and wraps after 6 cells, matching the 6-cell
			// slicing in draw().
			animewait++;
			if(animewait%14==0)
			{
				frame++;
				animewait=0;
			}
			if(frame>=6)frame=0;
			break;
		case 21:
			// Accelerates by 0.03 per tick up to 5; starting from 2 it reaches the cap after 100
			// ticks.
			rhospeed+=0.03;
			if(rhospeed>5)rhospeed=5;
			rho+=rhospeed;
			x=toolfunction.polar2x(rho, theta)+startx;
			y=toolfunction.polar2y(rho, theta)+starty;
			break;
		case 22:
			rho+=rhospeed;
			x=toolfunction.polar2x(rho, theta)+startx;
			y=toolfunction.polar2y(rho, theta)+starty;
			break;
		case 23:
			rho+=rhospeed;
			x=toolfunction.polar2x(rho, theta)+startx;
			y=toolfunction.polar2y(rho, theta)+starty;
			break;
		case 31:
			rho+=rhospeed;
			x=toolfunction.polar2x(rho, theta)+startx;
			y=toolfunction.polar2y(rho, theta)+starty;
			// Advances one cell every tick through the 12-cell sheet.
			frame++;
			if(frame>=12)frame=0;
			break;
		case 32:
			// Flies outward until rho reaches 60, then only orbits the origin, turning one degree
			// (π/180) per tick; theta is kept above -2π.
			if(rho<60)rho+=rhospeed;
			theta-=pi/180;
			if(theta<-pi*2)theta+=pi*2;
			x=toolfunction.polar2x(rho, theta)+startx;
			y=toolfunction.polar2y(rho, theta)+starty;
			break;
		case 33:
			rho+=rhospeed;
			x=toolfunction.polar2x(rho, theta)+startx;
			y=toolfunction.polar2y(rho, theta)+starty;
			break;
		case 34:
			// Stops extending at rho 70 and animates a 4-cell sheet, one cell every 8 ticks.
			if(rho<70)rho+=rhospeed;
			x=toolfunction.polar2x(rho, theta)+startx;
			y=toolfunction.polar2y(rho, theta)+starty;
			animewait++;
			if(animewait%8==0)
			{
				frame++;
				animewait=0;
			}
			if(frame>=4)frame=0;
			break;
		case 35:
			rho+=rhospeed;
			// Spirals: the angle drifts π/400 per tick while rho grows, so one extra full turn
			// takes 800 ticks; type 36 turns the other way.
			theta+=pi/400;
			if(theta>pi*2)theta-=pi*2;
			x=toolfunction.polar2x(rho, theta)+startx;
			y=toolfunction.polar2y(rho, theta)+starty;
			break;
		case 36:
			rho+=rhospeed;
			theta-=pi/400;
			if(theta<-pi*2)theta+=pi*2;
			x=toolfunction.polar2x(rho, theta)+startx;
			y=toolfunction.polar2y(rho, theta)+starty;
			break;
		case 37:
			// Outside the band 80..360, rho is held for 60 ticks, then clamped to the bound it
			// crossed while rhospeed flips sign; inside the band rho moves normally. The angle
			// turns π/130 per tick throughout, and this type never sets out.
			if(rho<80)
			{
				frame++;
				if(frame>=60)
				{
					rho=80;
					rhospeed=-rhospeed;
					frame=0;
				}
			}
			else if(rho>360)
			{
				frame++;
				if(frame>=60)
				{
					rho=360;
					rhospeed=-rhospeed;
					frame=0;
				}
			}
			else
			{
				rho+=rhospeed;
			}
			theta-=pi/130;
			if(theta<-pi*2)theta+=pi*2;
			x=toolfunction.polar2x(rho, theta)+startx;
			y=toolfunction.polar2y(rho, theta)+starty;
			break;
		case 41:
			rho+=rhospeed;
			x=toolfunction.polar2x(rho, theta)+startx;
			y=toolfunction.polar2y(rho, theta)+starty;
			break;
		case 42:
			rho+=rhospeed;
			x=toolfunction.polar2x(rho, theta)+startx;
			y=toolfunction.polar2y(rho, theta)+starty;
			break;
		case 43:
			rho+=rhospeed;
			x=toolfunction.polar2x(rho, theta)+startx;
			y=toolfunction.polar2y(rho, theta)+starty;
			break;
		case 44:
			rho+=rhospeed;
			x=toolfunction.polar2x(rho, theta)+startx;
			y=toolfunction.polar2y(rho, theta)+starty;
			break;
		case 45:
			// Orbits at fixed rho, turning one degree per tick.
			theta+=pi/180;
			if(theta>pi*2)theta-=pi*2;
			x=toolfunction.polar2x(rho, theta)+startx;
			y=toolfunction.polar2y(rho, theta)+starty;
			break;
		case 46:
			rho+=rhospeed;
			x=toolfunction.polar2x(rho, theta)+startx;
			y=toolfunction.polar2y(rho, theta)+starty;
			break;
		case 61:
			// Within 120 units of THJHSYoumu's position during stage 11 the bullet crawls at 0.4
			// per tick; elsewhere it decelerates by 0.05 per tick to a floor of 1.
			if(Math.sqrt(Math.pow((THJHSYoumu.x-x), 2)+Math.pow((THJHSYoumu.y-y), 2))<=120&&THJHSSanaeLogic.stage==11)
			{
				rho+=0.4;
				x=toolfunction.polar2x(rho, theta)+startx;
				y=toolfunction.polar2y(rho, theta)+starty;
			}
			else
			{
				rhospeed-=0.05f;
				if(rhospeed<1)rhospeed=1;
				rho+=rhospeed;
				x=toolfunction.polar2x(rho, theta)+startx;
				y=toolfunction.polar2y(rho, theta)+starty;
			}
			break;
		case 62:
			// Same proximity slowdown as type 61 but at constant speed, and it rebounds from three
			// screen edges.
			if(Math.sqrt(Math.pow((THJHSYoumu.x-x), 2)+Math.pow((THJHSYoumu.y-y), 2))<=120&&THJHSSanaeLogic.stage==11)
			{
				rho+=0.4;
				x=toolfunction.polar2x(rho, theta)+startx;
				y=toolfunction.polar2y(rho, theta)+starty;
			}
			else
			{
				rho+=rhospeed;
				x=toolfunction.polar2x(rho, theta)+startx;
				y=toolfunction.polar2y(rho, theta)+starty;
			}
			// Each rebound restarts the path at the current point with rho 0; changing only theta
			// would swing the bullet around the old origin. Off the left edge both branches yield
			// 3π-θ, while exactly 3π/2 becomes -3π/2.
			if(x<10)
			{
				startx=x;
				starty=y;
				rho=0;
				// Worked number: theta 2.9π becomes 3π/2-(1.4π)=0.1π, the mirror π-θ.
				if(theta>pi/2*3)
				{
					theta=pi/2*3-(theta-pi/2*3);
				}
				else if(theta<pi/2*3)
				{
					theta=pi/2*3+(pi/2*3-theta);
				}
				else
				{
					theta=-theta;
				}
			}
			// Both branches give 2π-θ, so θ=π/4 becomes 7π/4; exactly π/2 becomes -π/2.
			if(y>470)
			{
				startx=x;
				starty=y;
				rho=0;
				if(theta<pi/2)
				{
					theta=pi/2*3+(pi/2-theta);
				}
				else if(theta>pi/2)
				{
					theta=pi+(pi-theta);
				}
				else
				{
					theta=-theta;
				}
			}
			// Below π/2 this gives π-θ, so π/4 becomes 3π/4; above π/2 it gives 3π-θ.
			if(x>510)
			{
				startx=x;
				starty=y;
				rho=0;
				if(theta<pi/2)
				{
					theta=pi/2+(pi/2-theta);
				}
				else if(theta>pi/2)
				{
					theta=pi/2*3-(theta-pi/2*3);
				}
				else
				{
					theta=-theta;
				}
			}
			break;
		case 63:
			rho+=rhospeed;
			// rho is capped at 250, after which the bullet rests at that distance from its origin.
			if(rho>250)rho=250;
			x=toolfunction.polar2x(rho, theta)+startx;
			y=toolfunction.polar2y(rho, theta)+starty;
			break;
		case 64:
			rho+=rhospeed;
			x=toolfunction.polar2x(rho, theta)+startx;
			y=toolfunction.polar2y(rho, theta)+starty;
			break;
		case 65:
			if(Math.sqrt(Math.pow((THJHSYoumu.x-x), 2)+Math.pow((THJHSYoumu.y-y), 2))<=110&&THJHSSanaeLogic.stage==11)
			{
				rho+=0.4;
				x=toolfunction.polar2x(rho, theta)+startx;
				y=toolfunction.polar2y(rho, theta)+starty;
			}
			else
			{
				rho+=rhospeed;
				x=toolfunction.polar2x(rho, theta)+startx;
				y=toolfunction.polar2y(rho, theta)+starty;
			}
			break;
		case 66:
			if(Math.sqrt(Math.pow((THJHSYoumu.x-x), 2)+Math.pow((THJHSYoumu.y-y), 2))<=110&&THJHSSanaeLogic.stage==11)
			{
				rho+=0.4;
				x=toolfunction.polar2x(rho, theta)+startx;
				y=toolfunction.polar2y(rho, theta)+starty;
			}
			else
			{
				rho+=rhospeed;
				x=toolfunction.polar2x(rho, theta)+startx;
				y=toolfunction.polar2y(rho, theta)+starty;
			}
			break;
		case 67:
			rho+=rhospeed;
			x=toolfunction.polar2x(rho, theta)+startx;
			y=toolfunction.polar2y(rho, theta)+starty;
			break;
		case 68:
			// Ignores the polar state and follows THJHSYoumu's current position each tick.
			x=THJHSYoumu.x;
			y=THJHSYoumu.y;
			break;
		case 501:
			rho+=rhospeed;
			// Forces the angle to -π/2 every tick, whatever theta was given.
			theta=-pi/2;
			x=toolfunction.polar2x(rho, theta)+startx;
			y=toolfunction.polar2y(rho, theta)+starty;
			frame++;
			break;
		case 502:
			rho+=rhospeed;
			// Caps the distance at rho 70.
			if(rho>=70)rho=70;
			x=toolfunction.polar2x(rho, theta)+startx;
			y=toolfunction.polar2y(rho, theta)+starty;
			break;
		case 503:
			rho+=rhospeed;
			x=toolfunction.polar2x(rho, theta)+startx;
			y=toolfunction.polar2y(rho, theta)+starty;
			frame++;
			// Expires after 120 ticks instead of by the bounds test, which is skipped for this
			// type below.
			if(frame>=120)out=true;
			break;
		case 504:
			rho+=rhospeed;
			x=toolfunction.polar2x(rho, theta)+startx;
			y=toolfunction.polar2y(rho, theta)+starty;
			break;
		case 505:
			rho+=rhospeed;
			x=toolfunction.polar2x(rho, theta)+startx;
			y=toolfunction.polar2y(rho, theta)+starty;
			break;
		case 506:
			rho+=rhospeed;
			x=toolfunction.polar2x(rho, theta)+startx;
			y=toolfunction.polar2y(rho, theta)+starty;
			frame++;
			if(frame>=120)out=true;
			break;
		case 507:
			rho+=rhospeed;
			x=toolfunction.polar2x(rho, theta)+startx;
			y=toolfunction.polar2y(rho, theta)+starty;
			break;
		case 508:
			rho+=rhospeed;
			x=toolfunction.polar2x(rho, theta)+startx;
			y=toolfunction.polar2y(rho, theta)+starty;
			break;
		case 509:
			rho+=rhospeed;
			x=toolfunction.polar2x(rho, theta)+startx;
			y=toolfunction.polar2y(rho, theta)+starty;
			break;
		case 510:
			rho+=rhospeed;
			x=toolfunction.polar2x(rho, theta)+startx;
			y=toolfunction.polar2y(rho, theta)+starty;
			break;
		case 511:
			rho+=rhospeed;
			x=toolfunction.polar2x(rho, theta)+startx;
			y=toolfunction.polar2y(rho, theta)+starty;
			break;
		case 512:
			// Accelerates by 0.01 per tick with no cap; from speed 1 it moves 2 per tick after 100
			// ticks.
			rhospeed+=0.01;
			rho+=rhospeed;
			x=toolfunction.polar2x(rho, theta)+startx;
			y=toolfunction.polar2y(rho, theta)+starty;
			break;
		case 513:
			rho+=rhospeed;
			x=toolfunction.polar2x(rho, theta)+startx;
			y=toolfunction.polar2y(rho, theta)+starty;
			// Within 10 units of either fixed segment, the bullet restarts from a rebased origin
			// with rho 0; theta drops by π/2 at the first segment and rises by π/2 at the second.
			if(getLength(200, 230, 130, 160, x, y)<=10)
			{
				startx=x;
				starty=y+(-2*x+46)+450;
				rho=0;
				theta-=pi/2;
			}
			else if(getLength(320, 230, 390, 160, x, y)<=10)
			{
				startx=x;
				starty=y+(2*x-6)-540;
				rho=0;
				theta+=pi/2;
			}
			break;
		case 514:
			// rho never changes here, so the bullet stays at a fixed offset from its origin.
			x=toolfunction.polar2x(rho, theta)+startx;
			y=toolfunction.polar2y(rho, theta)+starty;
			break;
		}
		// Types 37, 46, 503 and 506 skip the bounds test, so only their own case can set out; for
		// 37 and 46 that never happens.
		if(type!=37&&type!=46&&type!=503&&type!=506)
		{
			if(type==31)
			{
				out=toolfunction.bulletout(x, y, img_bullet.getWidth(), img_bullet.getHeight(), true);
			}
			else
			{
				out=toolfunction.bulletout(x, y, img_bullet.getWidth(), img_bullet.getHeight(), false);
			}
		}
	}
	
	/**
	 * Draws at x,y shifted by a per-type offset, often about half the sprite so x,y is its center;
	 * types drawn at plain x,y put the bitmap's top-left corner there.
	 */
	public void draw(Canvas canvas,Paint paint)
	{
		if(out)return;
		switch(type)
		{
		case 11:
			canvas.drawBitmap(img_bullet, x-img_bullet.getWidth()/2, y-img_bullet.getHeight()/2, paint);
			break;
		case 12:
			// Sheet cells lie side by side: the clip keeps a 40x40 window around x,y and the
			// bitmap shifts left by frame*width/6, so with a 240-wide sheet frame 2 draws at x-100
			// and pixels 80..120 fill the window. restore() drops the clip so later draws are
			// unaffected.
			canvas.save();
			canvas.clipRect(x-20, y-20, x+20, y+20);
			canvas.drawBitmap(img_bullet, x-(20+frame*img_bullet.getWidth()/6), y-20, paint);
			canvas.restore();
			break;
		case 21:
			canvas.drawBitmap(img_bullet, x-25, y-25, paint);
			break;
		case 22:
			canvas.drawBitmap(img_bullet, x-25, y-25, paint);
			break;
		case 23:
			canvas.drawBitmap(img_bullet, x-10, y-10, paint);
			break;
		case 31:
			// Same slicing as type 12 with a 60x60 window and 12 cells.
			canvas.save();
			canvas.clipRect(x-30, y-30, x+30, y+30);
			canvas.drawBitmap(img_bullet, x-(30+frame*img_bullet.getWidth()/12), y-30, paint);
			canvas.restore();
			break;
		case 32:
			canvas.drawBitmap(img_bullet, x-15, y-20, paint);
			break;
		case 33:
			canvas.drawBitmap(img_bullet, x-15, y-15, paint);
			break;
		case 34:
			canvas.save();
			canvas.clipRect(x-15, y-20, x+15, y+20);
			canvas.drawBitmap(img_bullet, x-(20+frame*img_bullet.getWidth()/4), y-20, paint);
			canvas.restore();
			break;
		case 35:
			canvas.save();
			canvas.clipRect(x-15, y-15, x+15, y+15);
			canvas.drawBitmap(img_bullet, x-15, y-15, paint);
			canvas.restore();
			break;
		case 36:
			canvas.save();
			canvas.clipRect(x-15, y-15, x+15, y+15);
			canvas.drawBitmap(img_bullet, x-15, y-15, paint);
			canvas.restore();
			break;
		case 37:
			canvas.drawBitmap(img_bullet, x-35, y-35, paint);
			break;
		case 41:
			canvas.drawBitmap(img_bullet, x-50, y-50, paint);
			break;
		case 42:
			canvas.drawBitmap(img_bullet, x-30, y-30, paint);
			break;
		case 43:
			canvas.drawBitmap(img_bullet, x-15, y-15, paint);
			break;
		case 44:
			canvas.drawBitmap(img_bullet, x-8, y-8, paint);
			break;
		case 45:
			canvas.drawBitmap(img_bullet, x-50, y-50, paint);
			break;
		case 46:
			canvas.drawBitmap(img_bullet, x-15, y-15, paint);
			break;
		case 61:
			canvas.drawBitmap(img_bullet, x-15, y-15, paint);
			break;
		case 62:
			canvas.drawBitmap(img_bullet, x-15, y-15, paint);
			break;
		case 63:
			canvas.drawBitmap(img_bullet, x, y-35, paint);
			break;
		case 64:
			canvas.drawBitmap(img_bullet, x-120, y-119, paint);
			break;
		case 65:
			canvas.drawBitmap(img_bullet, x-50, y-50, paint);
			break;
		case 66:
			canvas.drawBitmap(img_bullet, x-50, y-50, paint);
			break;
		case 67:
			// Draws a radius-1 dot with the paint instead of the bitmap.
			canvas.drawCircle(x, y, 1, paint);
			break;
		case 68:
			canvas.drawBitmap(img_bullet, x-110, y-110, paint);
			break;
		case 501:
			canvas.drawBitmap(img_bullet, x-25, y-260, paint);
			break;
		case 502:
			canvas.drawBitmap(img_bullet, x-35, y-50, paint);
			break;
		case 503:
			canvas.drawBitmap(img_bullet, x-202, y-15, paint);
			break;
		case 504:
			canvas.drawBitmap(img_bullet, x, y, paint);
			break;
		case 505:
			canvas.drawBitmap(img_bullet, x, y, paint);
			break;
		case 506:
			canvas.drawBitmap(img_bullet, x-50, y-14, paint);
			break;
		case 507:
			canvas.drawBitmap(img_bullet, x, y, paint);
			break;
		case 508:
			canvas.drawBitmap(img_bullet, x, y, paint);
			break;
		case 509:
			canvas.drawBitmap(img_bullet, x, y, paint);
			break;
		case 510:
			canvas.drawBitmap(img_bullet, x, y, paint);
			break;
		case 511:
			canvas.drawBitmap(img_bullet, x-336, y, paint);
			break;
		case 512:
			canvas.drawBitmap(img_bullet, x-15, y-15, paint);
			break;
		case 513:
			canvas.drawBitmap(img_bullet, x-15, y-15, paint);
			break;
		case 514:
			canvas.drawBitmap(img_bullet, x, y, paint);
			break;
		}
	}
	
	/**
	 * Euclidean distance between two points.
	 */
	private double getLenWithPoints(double x1,double y1,double x2,double y2)
	{
		return Math.sqrt(Math.pow(x2-x1, 2)+Math.pow(y2-y1, 2));
	}

	// Distance from point (x,y) to the segment (x1,y1)-(x2,y2)
	private double getLength(double x1,double y1,double x2,double y2,double x,double y)
	{
		double len;

		// a is the segment length; b and c are the distances from the point to each end.
		double a=getLenWithPoints(x1,y1,x2,y2);

		double b=getLenWithPoints(x1,y1,x,y);

		double c=getLenWithPoints(x2,y2,x,y);

		// An exact comparison: points on the segment whose distances don't sum exactly fall
		// through to the branches below, where the result comes out near 0.
		if((b+c)==a)
		{
			len=0;
		}
		else
		{
			// If the angle at (x1,y1) is right or obtuse, the nearest point is that endpoint, so
			// the distance is b; a zero-length segment also lands here, since then b equals c.
			if(c*c>=a*a+b*b)
			{
				len=b;
			}
			else if(b*b>=a*a+c*c)
			{
				len=c;
			}
			else
			{
				// Heron's formula: height over the segment is 2*area/base
				double p=(a+b+c)/2;
				double s=Math.sqrt(p*(p-a)*(p-b)*(p-c));
				// For segment (0,0)-(4,0) and point (2,3): a=4, b=c≈3.606, p≈5.606, s=6, so
				// len=2*6/4=3.
				len=2*s/a; 
			}
		}

		return len;
	}
}
