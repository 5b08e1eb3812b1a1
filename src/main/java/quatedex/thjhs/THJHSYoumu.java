/*
 * Runs the player sprite: draws one of five animation frames, drifts it upward on stage 8, tests
 * bullet hits by bullet type and moves it by touch dragging. Position and the fire, god and black
 * flags are static, so every instance shares them. Touch events store the offset between finger
 * and sprite, and move events keep that offset so the sprite follows the finger without jumping
 * under it. Each touch event ends by clamping the position to 10..510 horizontally and 10..470
 * vertically.
 */
package quatedex.thjhs;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;

public class THJHSYoumu {
	private Bitmap img_youmu;
	public static float x, y;
	public boolean dead;
	private int animewait_youmu;
	private int frame_youmu;
	public static boolean black;
    private float touch1x, touch1y, touch2x, touch2y, touchdisx, touchdisy;
    private int touchcount;
    public int action;
    public static boolean fire, god;
	
	public THJHSYoumu(Bitmap img_youmu, float x, float y) {
		this.img_youmu = img_youmu;
		this.x = x;
		this.y = y;
	}
	
	public void draw(Canvas canvas, Paint paint) {
		canvas.save();
		// The 40 by 74 window centred on the position shows one frame; the strip shifts left by
		// frame times a fifth of its width, so with a 200-wide bitmap frame 2 sits 80 pixels
		// further left.
		canvas.clipRect(x-20, y-37, x+20, y+37);
		canvas.drawBitmap(img_youmu, (x-20)-frame_youmu*img_youmu.getWidth()/5, y-37, paint);
		canvas.restore();
	}
	
	public void logic() {
		animewait_youmu++;
		// Frames advance once every 9 ticks and wrap after 5, so one cycle takes 45 ticks.
		if (animewait_youmu%9==0) {
			animewait_youmu = 0;
			frame_youmu++;
			if (frame_youmu>=5)
				frame_youmu = 0;
		}
		if (THJHSSanaeLogic.stage==8) {
			y -= 1.3f;
			if (y<5)
				y = 5;
			// Recomputing the offset from the last finger position keeps the drift when the next
			// move event places the sprite.
			touchdisx = touch1x-x;
			touchdisy = touch1y-y;
		}
	}
	
	/**
	 * True only with god off, the sprite alive and its centre inside the area for the bullet's
	 * type; unlisted types never hit.
	 */
	public boolean hitwith(THJHSBullet bullet) {
		if (!god) {
			switch (bullet.type) {
			case 11:
				if (!dead&&Math.sqrt(Math.pow(x-bullet.x,2)+Math.pow(y-bullet.y,2))<=9)
					return true;
				break;
			case 12:
				if (!dead&&Math.sqrt(Math.pow(x-bullet.x,2)+Math.pow(y-bullet.y,2))<=10)
					return true;
				break;
			case 61:
			case 23:
			case 33:
			case 35:
			case 36:
			case 43:
			case 44:
			case 46:
			case 512:
			case 513:
				if (!dead&&Math.sqrt(Math.pow(x-bullet.x,2)+Math.pow(y-bullet.y,2))<=9)
					return true;
				break;
			// Boxes 506, 501 and 503 are centred on the bullet, 511 extends left of it, the other
			// boxes extend right and down from it.
			case 506:
				if (!dead&&x>bullet.x-50&&x<bullet.x+50&&y>bullet.y-14&&y<bullet.y+14)
					return true;
				break;
			case 507:
				if (!dead&&x>bullet.x&&x<bullet.x+122&&y>bullet.y&&y<bullet.y+28)
					return true;
				break;
			case 508:
				if (!dead&&x>bullet.x&&x<bullet.x+263&&y>bullet.y&&y<bullet.y+28)
					return true;
				break;
			case 509:
				if (!dead&&x>bullet.x&&x<bullet.x+76&&y>bullet.y&&y<bullet.y+28)
					return true;
				break;
			case 510:
				if (!dead&&x>bullet.x&&x<bullet.x+358&&y>bullet.y&&y<bullet.y+28)
					return true;
				break;
			case 511:
				if (!dead&&x>bullet.x-336&&x<bullet.x&&y>bullet.y&&y<bullet.y+32)
					return true;
				break;
			case 501:
				if (!dead&&x>bullet.x-15&&x<bullet.x+15&&y>bullet.y-240&&y<bullet.y+240)
					return true;
				break;
			case 503:
				if (!dead&&x>bullet.x-202&&x<bullet.x+202&&y>bullet.y-15&&y<bullet.y+15)
					return true;
				break;
			case 504:
				if (!dead&&x>bullet.x&&x<bullet.x+784&&y>bullet.y&&y<bullet.y+22)
					return true;
				break;
			case 505:
				if (!dead&&x>bullet.x&&x<bullet.x+342&&y>bullet.y&&y<bullet.y+28)
					return true;
				break;
			case 62:
			case 64:
				if (!dead&&Math.sqrt(Math.pow(x-bullet.x,2)+Math.pow(y-bullet.y,2))<=10)
					return true;
				break;
			case 63:
				// Only vertical distance counts: a band 64 pixels high at any x.
				if (!dead&&Math.abs(y-bullet.y)<32)
					return true;
				break;
			case 37:
			case 65:
			case 66:
				if (!dead&&Math.sqrt(Math.pow(x-bullet.x,2)+Math.pow(y-bullet.y,2))<=20)
					return true;
				break;
			case 22:
				if (!dead&&Math.sqrt(Math.pow(x-bullet.x,2)+Math.pow(y-bullet.y,2))<=16)
					return true;
				break;
			case 45:
			case 41:
				if (!dead&&Math.sqrt(Math.pow(x-bullet.x,2)+Math.pow(y-bullet.y,2))<=35)
					return true;
				break;
			case 42:
				if (!dead&&Math.sqrt(Math.pow(x-bullet.x,2)+Math.pow(y-bullet.y,2))<=18)
					return true;
				break;
			case 21:
				if (!dead&&Math.sqrt(Math.pow(x-bullet.x,2)+Math.pow(y-bullet.y,2))<=16)
					return true;
				break;
			case 31:
				if (!dead&&Math.sqrt(Math.pow(x-bullet.x,2)+Math.pow(y-bullet.y,2))<=14)
					return true;
				break;
			case 514:
				// The shape ignores the bullet: it is everything above a polyline through (42.5,
				// 478.75), (200, 310), (260, 340), (320, 310), (477.5, 478.75); at x 100 the limit
				// is about 417, so y 400 hits.
				if (x<42.5f) {
					if (!dead)
						return true;
				} else if (x>=42.5f&&x<200&&y<-1.0714285f*x+524.2857f) {
					if (!dead)
						return true;
				} else if (x>=200&&x<260&&y<0.5f*x+210) {
					if (!dead)
						return true;
				} else if (x>=260&&x<320&&y<-0.5f*x+470) {
					if (!dead)
						return true;
				} else if (x>=320&&x<477.5f&&y<1.0714285f*x-32.857143f) {
					if (!dead)
						return true;
				} else if (x>=477.5f) {
					if (!dead)
						return true;
				}
				// outside the shaped area, fall back to a small circle around the bullet
				if (!dead&&Math.sqrt(Math.pow(x-bullet.x,2)+Math.pow(y-bullet.y,2))<=9)
					return true;
				break;
			}
		}
		return false;
	}
	
    public boolean onTouchEvent(MotionEvent event) {
    	touchcount = event.getPointerCount();
    	action = event.getAction();
        // getAction is unmasked, so POINTER_DOWN and POINTER_UP match only the pointer at index 0,
        // and POINTER_2_DOWN only index 1.
        switch (action) {
        case MotionEvent.ACTION_DOWN:
        	fire = true;
			touch1x = event.getX(0);
			touch1y = event.getY(0);
			touchdisx = touch1x-x;
			touchdisy = touch1y-y;
        	break;
        case MotionEvent.ACTION_POINTER_DOWN:
        	fire = true;
			touch1x = event.getX(0);
			touch1y = event.getY(0);
			touchdisx = touch1x-x;
			touchdisy = touch1y-y;
        	break;
        case MotionEvent.ACTION_POINTER_UP:
    		// Index 0 is lifting, so index 1 stays and becomes the drag anchor.
    		touch2x = event.getX(1);
    		touch2y = event.getY(1);
    		touchdisx = touch2x-x;
    		touchdisy = touch2y-y;
    		touchcount = 1;
    		break;
        case MotionEvent.ACTION_UP:
    		fire = false;
    		touchcount = 0;
    		break;
        case MotionEvent.ACTION_MOVE:
        	if (touchcount==1) {
	    		// With one pointer getX(1) throws after the first finger is read, so the sprite
	    		// still follows it.
	    		try {
	    			touch1x = event.getX(0);
	    			touch1y = event.getY(0);
	    			touch2x = event.getX(1);
	    			touch2y = event.getY(1);
	    		} catch (IllegalArgumentException e) {}
				x = touch1x-touchdisx;
				y = touch1y-touchdisy;
        	} else if (touchcount==2) {
    			touch1x = event.getX(0);
    			touch1y = event.getY(0);
    			touch2x = event.getX(1);
    			touch2y = event.getY(1);
    			x = touch1x-touchdisx;
    			y = touch1y-touchdisy;
        	}
    		break;
		// a second extra pointer going down toggles black
		case MotionEvent.ACTION_POINTER_2_DOWN:
			black = !black;
			break;
        default:
        }
    	if (x<10) {
    		x = 10;
    	} else if (x>510) {
    		x = 510;
    	}
    	if (y<10) {
    		y = 10;
    	} else if (y>470) {
    		y = 470;
    	}
		return true;
    }
    
}
