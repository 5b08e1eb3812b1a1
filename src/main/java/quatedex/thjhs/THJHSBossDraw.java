/*
 * Draws one or two animated boss sprites whose positions and visibility come from static fields of
 * the per-boss logic classes, chosen by the type fixed at construction. logic() is meant to run
 * once per tick before draw(): it copies the current boss coordinates and advances a frame
 * counter. draw() then clips the canvas to a box around that position and shifts a horizontal
 * sprite strip so that only the current frame shows. Types 4 and 6 track a second boss through x2,
 * y2, frame2 and animewait2; the other types use only the first set.
 */
package quatedex.thjhs;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public class THJHSBossDraw {
	
	/**
	 * Positions are copied in logic(); until its first call they are 0, so draw would place
	 * sprites at the origin.
	 */
	private float x,y,x2,y2;
	private int frame, animewait, frame2,animewait2;
	/**
	 * img1 serves every type; img2 is the second boss's strip for types 4 and 6, and img3 is used
	 * only in type 4 when THJHSFlandreLogic.left is false.
	 */
	private Bitmap img1, img2, img3;
	/**
	 * Selects the branch in both switches; a value outside 1 to 6 makes logic and draw do nothing.
	 */
	int type;
	
	public THJHSBossDraw(Bitmap img_1, Bitmap img_2, Bitmap img_3, int type_fix)
	{
		img1 = img_1;
		img2 = img_2;
		img3 = img_3;
		type = type_fix;
	}
	
	public void logic()
	{
		switch(type) {
		case 1:
			x = THJHSCirnoLogic.x;
			y = THJHSCirnoLogic.y;
			// animewait counts ticks and is reset when it reaches a multiple of 10, so the frame
			// advances on every 10th call; with frame wrapping at 3 the strip cycles 0, 1, 2, one
			// full loop per 30 calls.
			animewait++;
			if(animewait % 10 == 0) {
				frame++;
				animewait = 0;
			}
			if(frame >= 3)
				frame = 0;
		break;
		case 2:
			x = THJHSShikiLogic.x;
			y = THJHSShikiLogic.y;
			animewait++;
			if(animewait % 8 == 0) {
				frame++;
				animewait = 0;
			}
			if(frame >= 3)
				frame = 0;
			break;
		case 3:
			x = THJHSMarisaLogic.x;
			y = THJHSMarisaLogic.y;
			animewait++;
			if(animewait % 10 == 0) {
				frame++;
				animewait = 0;
			}
			if(frame >= 3)
				frame = 0;
			break;
		case 4:
			x = THJHSRemiliaLogic.x;
			y = THJHSRemiliaLogic.y;
			animewait++;
			if(animewait % 8 == 0) {
				frame++;
				animewait = 0;
			}
			if(frame >= 4)
				frame = 0;
			x2 = THJHSFlandreLogic.x;
			y2 = THJHSFlandreLogic.y;
			animewait2++;
			if(animewait2 % 10 == 0) {
				frame2++;
				animewait2 = 0;
			}
			if(frame2 >= 4)
				frame2 = 0;
			break;
		case 5:
			x = THJHSRanLogic.x;
			y = THJHSRanLogic.y;
			animewait++;
			if(animewait % 10 == 0) {
				frame++;
				animewait = 0;
			}
			if(frame >= 3)
				frame = 0;
			break;
		case 6:
			x = THJHSReimuLogic.x;
			y = THJHSReimuLogic.y;
			
			// Frames for this pair advance only while stay is set, so otherwise the counter holds
			// its last value.
			if(THJHSReimuLogic.stay) {
				animewait++;
				if(animewait % 10 == 0) {
					frame++;
					animewait = 0;
				}
				if(frame >= 3)
					frame = 0;
			}
			x2 = THJHSSanaeLogic.x;
			y2 = THJHSSanaeLogic.y;
			
			if(THJHSSanaeLogic.stay) {
				animewait2++;
				if(animewait2 % 10 == 0) {
					frame2++;
					animewait2 = 0;
				}
				if(frame2 >= 3)
					frame2 = 0;
			}
		}
	}
	
	public void draw(Canvas c, Paint p)
	{
		switch(type) {
		case 1:
			// The boss is not drawn in the two listed stage values; the empty statement after the
			// if is the skip branch.
			if(THJHSCirnoLogic.stage == 7 || THJHSCirnoLogic.stage == 9);
				else {
					c.save();
					// Clip is 40 by 70 around the centre; for a 120-pixel strip of 3 frames at
					// frame 2, the bitmap's left edge goes to x - (20 + 80) = x - 100, so strip
					// columns 80 to 120 land in the clip from x - 20 to x + 20.
					c.clipRect(x - 20, y - 35, x + 20, y + 35);
					c.drawBitmap(img1, x - (20 + (frame*img1.getWidth()/3)), y -35, p);
					// restore drops the clip so later draws on the same canvas are not cut off.
					c.restore();
			    }
		break;
		case 2:
			if(THJHSShikiLogic.stage == 13 || THJHSShikiLogic.stage == 15);
			else {
				c.save();
				c.clipRect(x - 20, y - 35, x + 20, y + 35);
				c.drawBitmap(img1, x - (20 + (frame*img1.getWidth()/3)), y -35, p);
				c.restore();
			}
			break;
		case 3:
			if(THJHSMarisaLogic.stage == 16 || THJHSMarisaLogic.stage == 18);
			else {
				c.save();
				c.clipRect(x - 35, y - 35, x + 35, y + 35);
				c.drawBitmap(img1, x - (35 + (frame*img1.getWidth()/3)), y -35, p);
				c.restore();
			}
			break;
		case 4:
			// Each boss of the pair is skipped in its own two stage values or once its dead flag
			// is set.
			if(!(THJHSRemiliaLogic.stage == 13 || THJHSRemiliaLogic.stage == 15) && !THJHSRemiliaLogic.dead) {
				c.save();
				c.clipRect(x - 30, y - 35, x + 30, y + 35);
				c.drawBitmap(img1, x - (30 + (frame*img1.getWidth()/4)), y -35, p);
				c.restore();
			}
			if(!(THJHSFlandreLogic.stage == 4 || THJHSFlandreLogic.stage == 6) && !THJHSFlandreLogic.dead) {
			c.save();
			c.clipRect(x2 - 30, y2 - 35, x2 + 30, y2 + 35);
			if(THJHSFlandreLogic.left)
				c.drawBitmap(img2, x2 - (30 + (frame2*img2.getWidth()/4)), y2 -35, p);
				else
					c.drawBitmap(img3, x2 - (30 + (frame2*img3.getWidth()/4)), y2 -35, p);
			c.restore();
			}
			break;
		case 5:
			if(THJHSRanLogic.stage == 19 || THJHSRanLogic.stage == 21);
			else {
				// In stages 4 to 6 a fixed offset of 175 replaces the current frame, showing strip
				// columns 150 to 200 in the 50-pixel clip.
				if(THJHSRanLogic.stage == 4 || THJHSRanLogic.stage == 5 || THJHSRanLogic.stage == 6)
				{
					c.save();
					c.clipRect(x - 25, y - 35, x + 25, y + 35);
					c.drawBitmap(img1, x - 175, y -35, p);
					c.restore();
				}
				else {
					c.save();
					c.clipRect(x - 25, y - 35, x + 25, y + 35);
					c.drawBitmap(img1, x - (25 + (frame*img1.getWidth()/4)), y -35, p);
					c.restore();
				}
			}
			break;
		case 6:
			if(!(THJHSReimuLogic.stage == 13 || THJHSReimuLogic.stage == 15) && !THJHSReimuLogic.dead) {
				c.save();
				c.clipRect(x - 25, y - 35, x + 25, y + 35);
				// When not staying, the left flag picks a fixed column: offset 175 shows strip
				// columns 150 to 200 and offset 225 shows 200 to 250; since logic wraps frame at
				// 3, the animated case shows only the first three of the five strip slots.
				if(THJHSReimuLogic.stay)
				c.drawBitmap(img1, x - (25 + (frame*img1.getWidth()/5)), y -35, p);
				else if(!THJHSReimuLogic.left)
					c.drawBitmap(img1, x - 175, y -35, p);
				else if(THJHSReimuLogic.left)
					c.drawBitmap(img1, x - 225, y -35, p);
				c.restore();
			}
			if(!(THJHSSanaeLogic.stage == 13 || THJHSSanaeLogic.stage == 15) && !THJHSSanaeLogic.dead) {
				c.save();
				c.clipRect(x2 - 25, y2 - 35, x2 + 25, y2 + 35);
				if(THJHSSanaeLogic.stay)
					c.drawBitmap(img2, x2 - (25 + (frame2*img2.getWidth()/5)), y2 -35, p);
					else if(!THJHSSanaeLogic.left)
						c.drawBitmap(img2, x2 - 175, y2 -35, p);
					else if(THJHSSanaeLogic.left)
						c.drawBitmap(img2, x2 - 225, y2 -35, p);
				c.restore();
			}
			break;
		}
	}
}
