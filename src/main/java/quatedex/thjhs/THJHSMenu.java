/*
 * Draws and handles touch for a set of menu screens, switching on the shared static
 * THJHSSurfaceView.menu_state. logic() advances per-call state, draw() renders the current screen,
 * and onTouchEvent() sets the pressed flags that draw() reads and changes menu_state, boss_type
 * and the music players on THJHSSurfaceView. Buttons come from sprite sheets: a clip rectangle the
 * size of one cell is set, and the sheet is shifted left so the wanted cell falls inside it, with
 * the idle cell on the left and the pressed cell on the right. The transitions shown are 1 to 2; 2
 * to 3, to 7 or process exit; 3 to 90, 4 or 91; and 4 to 5, with the data_clear flags deciding
 * which record rows respond.
 */
package quatedex.thjhs;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;

import java.text.DecimalFormat;

public class THJHSMenu {
	/**
	 * Light gray marks an idle, unlocked record row, dark gray marks a pressed or locked one, and
	 * the 24-size paint is used for the larger detail text in state 4.
	 */
	private Paint paint_ltgray;
	private Paint paint_dkgray;
	private Paint paint_big;
	
	/**
	 * What each bitmap holds depends on the state it is drawn in: draw() treats img1 as a
	 * four-cell strip in state 1, but as a two-cell sheet in states 2 and 4.
	 */
	private Bitmap background;
	private Bitmap img1;
	private Bitmap img2;
	private Bitmap img3;
	private Bitmap img4;
	private Bitmap img5;
	private Bitmap img6;
	private Bitmap img7;
	 
    /**
     * Set by logic() when the state-1 intro finishes. It switches draw() to the last strip cell
     * and lets a release leave state 1.
     */
    private boolean ready;   
	/**
	 * Number of times frame has wrapped from 3 back to 0. The second wrap sets ready.
	 */
	private int count;  
    /**
     * Current intro cell, 0 to 2 as seen by draw(), because logic() clears it in the same call in
     * which it reaches 3.
     */
    private int frame;
    private int animewait;
    
    /**
     * Each pressed flag is true while a finger is down or moving inside its button's box. Release
     * over the button clears it, and draw() uses it to pick the right-hand cell.
     */
    private boolean pressed2_1;
    private boolean pressed2_5;
    private boolean pressed2_6;
    
    private boolean pressed3_op;
    private boolean pressed3_1;
    private boolean pressed3_2;
    private boolean pressed3_3;
    private boolean pressed3_4;
    private boolean pressed3_5;
    private boolean pressed3_6;
    private boolean pressed3_ed;
    
    private boolean pressed4_1;
    
	/**
	 * Last touch position, truncated to whole pixels. It is shared by every hit test in the
	 * current onTouchEvent() call.
	 */
	private int x, y;
	
	/**
	 * Vertical scroll offset for state 91. It is static, so all instances share it. Entering state
	 * 91 from the state-3 button resets it to 0, and logic() decreases it from there.
	 */
	private static float edy;
	
	/**
	 * Keeps the bitmaps as given and builds the three text paints once, so draw() allocates no
	 * paints per frame.
	 */
	public THJHSMenu(Bitmap b1, Bitmap i1, Bitmap i2, Bitmap i3,
			Bitmap i4, Bitmap i5, Bitmap i6, Bitmap i7){	
	    this.background = b1;
	    this.img1 = i1;
	    this.img2 = i2;
	    this.img3 = i3;
	    this.img4 = i4;
	    this.img5 = i5;
	    this.img6 = i6;
	    this.img7 = i7;
	    
	    paint_ltgray = new Paint();
	    paint_ltgray.setColor(Color.LTGRAY);
	    paint_ltgray.setTextSize(20);
	    paint_ltgray.setAntiAlias(true);
	    
	    paint_dkgray = new Paint();
	    paint_dkgray.setColor(Color.GRAY);
	    paint_dkgray.setTextSize(20);
	    paint_dkgray.setAntiAlias(true);
	    
	    paint_big = new Paint();
	    paint_big.setColor(Color.LTGRAY);
	    paint_big.setTextSize(24);
	    paint_big.setAntiAlias(true);
	}
	
	/**
	 * Renders the screen for the current menu_state. States without a case draw nothing, so the
	 * canvas keeps whatever was on it before.
	 */
	public void draw(Canvas canvas, Paint paint){
		// The pattern "00" pads each time part to at least two digits, so 5 prints as "05" and 123
		// stays "123".
		DecimalFormat dftime = new DecimalFormat("00");
		switch(THJHSSurfaceView.menu_state){
		case 1:
	        canvas.drawBitmap(background, 0, 0, paint);
	        
	        // img1 is a strip of 4 frames; animate until ready, then hold the last frame
	        canvas.save();   
	        // The clip is one quarter of the strip wide at x 605. Shifting the strip left by frame
	        // quarters brings that cell into view: with a 400-pixel strip and frame 1, the strip
	        // starts at x 505, so pixels 100 to 200 land in the 605 to 705 window. The ready
	        // branch shifts by three quarters to show the fourth cell.
	        if(!ready){
	        	canvas.clipRect(605, 360, img1.getWidth()/4 + 605, img1.getHeight() + 360);
	        	canvas.drawBitmap(img1, 605 - frame*img1.getWidth()/4 - 0, 360, paint);
	        }
	        else{
	        	canvas.clipRect(605, 360, img1.getWidth()/4 + 605, img1.getHeight() + 360);
	        	canvas.drawBitmap(img1, 605 - img1.getWidth()*3/4, 360, paint);
	        }
	        // Restoring drops the clip. Without it, every later draw on this canvas would be cut
	        // to the sprite window.
	        canvas.restore();
	        
			break;
		case 2:
	        canvas.drawBitmap(background, 0, 0, paint);
	        
	        // Each button is half the sheet wide. Drawing the sheet at x 500 shows its left half
	        // in the clip, and drawing it at 500 minus half the width shows the right (pressed)
	        // half in the same place.
	        if(pressed2_1)
	        {	        	
	        	canvas.save();
		        canvas.clipRect(500, 30, img1.getWidth() / 2 + 500, img1.getHeight() + 30);
		        canvas.drawBitmap(img1, 500 - img1.getWidth() / 2, 30, paint);   
		        canvas.restore();
	        }
	        else
	        {
	        	canvas.save();
		        canvas.clipRect(500, 30, img1.getWidth() / 2 + 500, img1.getHeight() + 30);
		        canvas.drawBitmap(img1, 500 , 30, paint);   
		        canvas.restore();
	        }
	        
	        if(pressed2_5)
	        {
	        	canvas.save();
	            canvas.clipRect(500, 310, img2.getWidth() / 2 + 500, img2.getHeight() + 310);
	            canvas.drawBitmap(img2, 500 - img2.getWidth() / 2, 310, paint);
	            canvas.restore();
	        }
	        else
	        {
	        	canvas.save();
	            canvas.clipRect(500, 310, img2.getWidth() / 2 + 500, img2.getHeight() + 310);
	            canvas.drawBitmap(img2, 500, 310, paint);
	            canvas.restore();
	        }
	        
	        if(pressed2_6)
	        {
	        	canvas.save();
	            canvas.clipRect(500, 380, img3.getWidth() / 2 + 500, img3.getHeight() + 380);
	            canvas.drawBitmap(img3, 500 - img3.getWidth() / 2, 380, paint);
	            canvas.restore();
	        }
	        else
	        {
	        	canvas.save();
	            canvas.clipRect(500, 380, img3.getWidth() / 2 + 500, img3.getHeight() + 380);
	        	canvas.drawBitmap(img3, 500, 380, paint);
	        	canvas.restore();
	        }
	        
			break;
		case 3:
	        canvas.drawBitmap(background, 0, 0, paint);
	        
	        // img2 is clipped to half its width and half its height, so it is a two-by-two sheet.
	        // The top row holds this button, and its column is chosen by pressed3_op the same way
	        // as in state 2.
	        if(pressed3_op)   {
		        canvas.save();
		        canvas.clipRect(30, 310, img2.getWidth() / 2 + 30, img2.getHeight() / 2 + 310);
		        canvas.drawBitmap(img2, 30  - img2.getWidth() / 2, 310, paint);
		        canvas.restore();
	        }   else    {
		        canvas.save();
		        canvas.clipRect(30, 310, img2.getWidth() / 2 + 30, img2.getHeight() / 2 + 310);
		        canvas.drawBitmap(img2, 30, 310, paint);
		        canvas.restore();
	        }	        

	        // Row 1 is unlocked by data_clearop. When locked, it always shows the right-hand cell
	        // and dark gray text, which looks the same as the pressed state, and the stored
	        // wins/tries and m:s:f record are still printed.
	        if(THJHSSurfaceView.data_clearop){
		        if(pressed3_1){		        	
		        	canvas.save();
			        canvas.clipRect(400, 30, img1.getWidth() / 2 + 400, img1.getHeight() / 6 + 30);
			        canvas.drawBitmap(img1, 400 - img1.getWidth() / 2, 30, paint);	
			        canvas.restore();
			        // The counts go through plain string concatenation, while the time fields are
			        // each padded by dftime.
			        canvas.drawText("梦境: " 
			        	+ THJHSSurfaceView.data_cirno_win
			        	+ " / " 
			        	+ THJHSSurfaceView.data_cirno_try, 480, 87, paint_dkgray);
			        canvas.drawText("记忆: " 
				        	+ dftime.format(THJHSSurfaceView.data_cirno_m)
				        	+ ":" 
				        	+ dftime.format(THJHSSurfaceView.data_cirno_s)
				        	+ ":" 
				        	+ dftime.format(THJHSSurfaceView.data_cirno_f), 633, 87, paint_dkgray);
		        }else{
		        	canvas.save();
			        canvas.clipRect(400, 30, img1.getWidth() / 2 + 400, img1.getHeight() / 6 + 30);
			        canvas.drawBitmap(img1, 400, 30, paint);
			        canvas.restore();
			        canvas.drawText("梦境: " 
			        	+ THJHSSurfaceView.data_cirno_win
			        	+ " / " 
			        	+ THJHSSurfaceView.data_cirno_try, 480, 87, paint_ltgray);
			        canvas.drawText("记忆: " 
				        	+ dftime.format(THJHSSurfaceView.data_cirno_m)
				        	+ ":" 
				        	+ dftime.format(THJHSSurfaceView.data_cirno_s)
				        	+ ":" 
				        	+ dftime.format(THJHSSurfaceView.data_cirno_f), 633, 87, paint_ltgray);
		        }	        	       	
	        }else{
	        	canvas.save();
		        canvas.clipRect(400, 30, img1.getWidth() / 2 + 400, img1.getHeight() / 6 + 30);
		        canvas.drawBitmap(img1, 400 - img1.getWidth() / 2, 30, paint);		 
			    canvas.restore();
		        canvas.drawText("梦境: " 
			        + THJHSSurfaceView.data_cirno_win
			        + " / " 
			        + THJHSSurfaceView.data_cirno_try, 480, 87, paint_dkgray);
		        canvas.drawText("记忆: " 
			        	+ dftime.format(THJHSSurfaceView.data_cirno_m)
			        	+ ":" 
			        	+ dftime.format(THJHSSurfaceView.data_cirno_s)
			        	+ ":" 
			        	+ dftime.format(THJHSSurfaceView.data_cirno_f), 633, 87, paint_dkgray);
     	
	        }
	        
	        // Rows 2 to 6 repeat row 1's layout, 70 pixels apart, and each is gated by the clear
	        // flag numbered one below the row: row 2 uses data_clear1, and so on up to data_clear5
	        // for row 6.
	        if(THJHSSurfaceView.data_clear1){
	        	
	        	if(pressed3_2){
	        		canvas.save();
		        	canvas.clipRect(400, 100, img1.getWidth() / 2 + 400, img1.getHeight() / 6 + 100);
			        // The sheet is always drawn at y 30 while the clip moves down, so the row at y
			        // 100 shows the band of img1 that starts 70 pixels down. Each row shows its
			        // own sixth of the sheet only when img1's height is six times the 70-pixel row
			        // spacing, for example 420.
			        canvas.drawBitmap(img1, 400 - img1.getWidth() / 2, 30, paint);	
			        canvas.restore();
	        		canvas.drawText("梦境: " 
			        	+ THJHSSurfaceView.data_shiki_win
			        	+ " / " 
			        	+ THJHSSurfaceView.data_shiki_try, 480, 157, paint_dkgray);
			        canvas.drawText("记忆: " 
				        	+ dftime.format(THJHSSurfaceView.data_shiki_m)
				        	+ ":" 
				        	+ dftime.format(THJHSSurfaceView.data_shiki_s)
				        	+ ":" 
				        	+ dftime.format(THJHSSurfaceView.data_shiki_f), 633, 157, paint_dkgray); 
	        	}else{
	        		canvas.save();
		        	canvas.clipRect(400, 100, img1.getWidth() / 2 + 400, img1.getHeight() / 6 + 100);
			        canvas.drawBitmap(img1, 400, 30, paint);
			        canvas.restore();
	        		canvas.drawText("梦境: " 
			        	+ THJHSSurfaceView.data_shiki_win
			        	+ " / " 
			        	+ THJHSSurfaceView.data_shiki_try, 480, 157, paint_ltgray);
			        canvas.drawText("记忆: " 
				        	+ dftime.format(THJHSSurfaceView.data_shiki_m)
				        	+ ":" 
				        	+ dftime.format(THJHSSurfaceView.data_shiki_s)
				        	+ ":" 
				        	+ dftime.format(THJHSSurfaceView.data_shiki_f), 633, 157, paint_ltgray);
        		
	        	} 
	        }
	        else{
	        	canvas.save();
	        	canvas.clipRect(400, 100, img1.getWidth() / 2 + 400, img1.getHeight() / 6 + 100);
		        canvas.drawBitmap(img1, 400 - img1.getWidth() / 2, 30, paint);
		        canvas.restore();
	        	canvas.drawText("梦境: " 
				        + THJHSSurfaceView.data_shiki_win
				        + " / "
				        + THJHSSurfaceView.data_shiki_try, 480, 157, paint_dkgray);
	        	canvas.drawText("记忆: " 
				        	+ dftime.format(THJHSSurfaceView.data_shiki_m)
				        	+ ":" 
				        	+ dftime.format(THJHSSurfaceView.data_shiki_s)
				        	+ ":" 
				        	+ dftime.format(THJHSSurfaceView.data_shiki_f), 633, 157, paint_dkgray);
	        	 	
	        }
	        
	        if(THJHSSurfaceView.data_clear2){
	        	
	        	if(pressed3_3){
	        		canvas.save();
		        	canvas.clipRect(400, 170, img1.getWidth() / 2 + 400, img1.getHeight() / 6 + 170);
			        canvas.drawBitmap(img1, 400 - img1.getWidth() / 2, 30, paint);	
			        canvas.restore();
	        		canvas.drawText("梦境: " 
			        	+ THJHSSurfaceView.data_marisa_win
			        	+ " / " 
			        	+ THJHSSurfaceView.data_marisa_try, 480, 227, paint_dkgray);
			        canvas.drawText("记忆: " 
				        	+ dftime.format(THJHSSurfaceView.data_marisa_m)
				        	+ ":" 
				        	+ dftime.format(THJHSSurfaceView.data_marisa_s)
				        	+ ":" 
				        	+ dftime.format(THJHSSurfaceView.data_marisa_f), 633, 227, paint_dkgray); 
	        	}else{
	        		canvas.save();
		        	canvas.clipRect(400, 170, img1.getWidth() / 2 + 400, img1.getHeight() / 6 + 170);
			        canvas.drawBitmap(img1, 400, 30, paint);
			        canvas.restore();
	        		canvas.drawText("梦境: " 
			        	+ THJHSSurfaceView.data_marisa_win
			        	+ " / " 
			        	+ THJHSSurfaceView.data_marisa_try, 480, 227, paint_ltgray);
			        canvas.drawText("记忆: " 
				        	+ dftime.format(THJHSSurfaceView.data_marisa_m)
				        	+ ":" 
				        	+ dftime.format(THJHSSurfaceView.data_marisa_s)
				        	+ ":" 
				        	+ dftime.format(THJHSSurfaceView.data_marisa_f), 633, 227, paint_ltgray); 
	        	} 
	        }
	        else{
	        	canvas.save();
	        	canvas.clipRect(400, 170, img1.getWidth() / 2 + 400, img1.getHeight() / 6 + 170);
		        canvas.drawBitmap(img1, 400 - img1.getWidth() / 2, 30, paint);
		        canvas.restore();
	        	canvas.drawText("梦境: " 
				        + THJHSSurfaceView.data_marisa_win
				        + " / "
				        + THJHSSurfaceView.data_marisa_try, 480, 227, paint_dkgray);
	        	canvas.drawText("记忆: " 
				        	+ dftime.format(THJHSSurfaceView.data_marisa_m)
				        	+ ":" 
				        	+ dftime.format(THJHSSurfaceView.data_marisa_s)
				        	+ ":" 
				        	+ dftime.format(THJHSSurfaceView.data_marisa_f), 633, 227, paint_dkgray);
	        	 	
	        }
	        
	        if(THJHSSurfaceView.data_clear3){
	        	
	        	if(pressed3_4){
	        		canvas.save();
		        	canvas.clipRect(400, 240, img1.getWidth() / 2 + 400, img1.getHeight() / 6 + 240);
			        canvas.drawBitmap(img1, 400 - img1.getWidth() / 2, 30, paint);	
			        canvas.restore();
	        		canvas.drawText("梦境: " 
				        	+ THJHSSurfaceView.data_scarlet_win
				        	+ " / " 
				        	+ THJHSSurfaceView.data_scarlet_try, 480, 297, paint_dkgray);
				    canvas.drawText("记忆: " 
					        + dftime.format(THJHSSurfaceView.data_scarlet_m)
					        + ":" 
					        + dftime.format(THJHSSurfaceView.data_scarlet_s)
					        + ":" 
					        + dftime.format(THJHSSurfaceView.data_scarlet_f), 633, 297, paint_dkgray);	
	        	}else{
	        		canvas.save();
		        	canvas.clipRect(400, 240, img1.getWidth() / 2 + 400, img1.getHeight() / 6 + 240);
			        canvas.drawBitmap(img1, 400, 30, paint);
			        canvas.restore();
	        		canvas.drawText("梦境: " 
				        	+ THJHSSurfaceView.data_scarlet_win
				        	+ " / " 
				        	+ THJHSSurfaceView.data_scarlet_try, 480, 297, paint_ltgray);
				    canvas.drawText("记忆: " 
					        + dftime.format(THJHSSurfaceView.data_scarlet_m)
					        + ":" 
					        + dftime.format(THJHSSurfaceView.data_scarlet_s)
					        + ":" 
					        + dftime.format(THJHSSurfaceView.data_scarlet_f), 633, 297, paint_ltgray);
	        	} 
	        }
	        else{
	        	canvas.save();
	        	canvas.clipRect(400, 240, img1.getWidth() / 2 + 400, img1.getHeight() / 6 + 240);
		        canvas.drawBitmap(img1, 400 - img1.getWidth() / 2, 30, paint);
		        canvas.restore();
	        	canvas.drawText("梦境: " 
				        + THJHSSurfaceView.data_scarlet_win
				        + " / "
				        + THJHSSurfaceView.data_scarlet_try, 480, 297, paint_dkgray);
	        	canvas.drawText("记忆: " 
				    	+ dftime.format(THJHSSurfaceView.data_scarlet_m)
				    	+ ":" 
				    	+ dftime.format(THJHSSurfaceView.data_scarlet_s)
				    	+ ":" 
				    	+ dftime.format(THJHSSurfaceView.data_scarlet_f), 633, 297, paint_dkgray);
	        	 	
	        }
	        
	        if(THJHSSurfaceView.data_clear4){
	        	
	        	if(pressed3_5){
	        		canvas.save();
		        	canvas.clipRect(400, 310, img1.getWidth() / 2 + 400, img1.getHeight() / 6 + 310);
			        canvas.drawBitmap(img1, 400 - img1.getWidth() / 2, 30, paint);
			        canvas.restore();
	        		canvas.drawText("梦境: " 
			        	+ THJHSSurfaceView.data_ran_win
			        	+ " / " 
			        	+ THJHSSurfaceView.data_ran_try, 480, 367, paint_dkgray);
			        canvas.drawText("记忆: " 
				        	+ dftime.format(THJHSSurfaceView.data_ran_m)
				        	+ ":" 
				        	+ dftime.format(THJHSSurfaceView.data_ran_s)
				        	+ ":" 
				        	+ dftime.format(THJHSSurfaceView.data_ran_f), 633, 367, paint_dkgray);	
	        	}else{
	        		canvas.save();
		        	canvas.clipRect(400, 310, img1.getWidth() / 2 + 400, img1.getHeight() / 6 + 310);
			        canvas.drawBitmap(img1, 400, 30, paint);
			        canvas.restore();
	        		canvas.drawText("梦境: " 
			        	+ THJHSSurfaceView.data_ran_win
			        	+ " / " 
			        	+ THJHSSurfaceView.data_ran_try, 480, 367, paint_ltgray);
			        canvas.drawText("记忆: " 
				        	+ dftime.format(THJHSSurfaceView.data_ran_m)
				        	+ ":" 
				        	+ dftime.format(THJHSSurfaceView.data_ran_s)
				        	+ ":" 
				        	+ dftime.format(THJHSSurfaceView.data_ran_f), 633, 367, paint_ltgray); 
	        	} 
	        }
	        else{
	        	canvas.save();
	        	canvas.clipRect(400, 310, img1.getWidth() / 2 + 400, img1.getHeight() / 6 + 310);
		        canvas.drawBitmap(img1, 400 - img1.getWidth() / 2, 30, paint);
		        canvas.restore();
	        	canvas.drawText("梦境: " 
				        + THJHSSurfaceView.data_ran_win
				        + " / "
				        + THJHSSurfaceView.data_ran_try, 480, 367, paint_dkgray);
	        	canvas.drawText("记忆: " 
				        	+ dftime.format(THJHSSurfaceView.data_ran_m)
				        	+ ":" 
				        	+ dftime.format(THJHSSurfaceView.data_ran_s)
				        	+ ":" 
				        	+ dftime.format(THJHSSurfaceView.data_ran_f), 633, 367, paint_dkgray);
	        	 	
	        }
	        
	        if(THJHSSurfaceView.data_clear5){
	        	
	        	if(pressed3_6){
	        		canvas.save();
		        	canvas.clipRect(400, 380, img1.getWidth() / 2 + 400, img1.getHeight() / 6 + 380);
		            canvas.drawBitmap(img1, 400 - img1.getWidth() / 2, 30, paint);
			        canvas.restore();
	        		canvas.drawText("梦境: " 
				        	+ THJHSSurfaceView.data_witch_win
				        	+ " / " 
				        	+ THJHSSurfaceView.data_witch_try, 480, 437, paint_dkgray);
				    canvas.drawText("记忆: " 
					        + dftime.format(THJHSSurfaceView.data_witch_m)
					        + ":" 
					        + dftime.format(THJHSSurfaceView.data_witch_s)
					        + ":" 
					        + dftime.format(THJHSSurfaceView.data_witch_f), 633, 437, paint_dkgray);
	        	}else{
	        		canvas.save();
		        	canvas.clipRect(400, 380, img1.getWidth() / 2 + 400, img1.getHeight() / 6 + 380);
			        canvas.drawBitmap(img1, 400, 30, paint);
			        canvas.restore();
	        		canvas.drawText("梦境: " 
				        	+ THJHSSurfaceView.data_witch_win
				        	+ " / " 
				        	+ THJHSSurfaceView.data_witch_try, 480, 437, paint_ltgray);
				    canvas.drawText("记忆: " 
					        + dftime.format(THJHSSurfaceView.data_witch_m)
					        + ":" 
					        + dftime.format(THJHSSurfaceView.data_witch_s)
					        + ":" 
					        + dftime.format(THJHSSurfaceView.data_witch_f), 633, 437, paint_ltgray); 
	        	} 
	        }
	        else{
	        	canvas.save();
	        	canvas.clipRect(400, 380, img1.getWidth() / 2 + 400, img1.getHeight() / 6 + 380);
		        canvas.drawBitmap(img1, 400 - img1.getWidth() / 2, 30, paint);
			    canvas.restore();
	        	canvas.drawText("梦境: " 
				        + THJHSSurfaceView.data_witch_win
				        + " / "
				        + THJHSSurfaceView.data_witch_try, 480, 437, paint_dkgray);
	        	canvas.drawText("记忆: " 
				        	+ dftime.format(THJHSSurfaceView.data_witch_m)
				        	+ ":" 
				        	+ dftime.format(THJHSSurfaceView.data_witch_s)
				        	+ ":" 
				        	+ dftime.format(THJHSSurfaceView.data_witch_f), 633, 437, paint_dkgray);
	        	 	
	        }
	        
	        // The lower-left button is unlocked by data_clear6. Its clip sits at y 380 but img2 is
	        // drawn at y 310, so the lower half of img2 shows there when img2 is 140 pixels high.
	        if(THJHSSurfaceView.data_clear6){
	        	
	        	if(pressed3_ed){
	        		canvas.save();
		        	canvas.clipRect(30, 380, img2.getWidth() / 2 + 30, img2.getHeight() / 2 + 380);             
		            canvas.drawBitmap(img2, 30 - img2.getWidth() / 2, 310, paint);
		            canvas.restore();
	        	}else{
	        		canvas.save();
		        	canvas.clipRect(30, 380, img2.getWidth() / 2 + 30, img2.getHeight() / 2 + 380);             
		            canvas.drawBitmap(img2, 30, 310, paint);
		            canvas.restore();
	        	}
	        }
	        else{
	        	// While locked, this button shows the right-hand cell, as the locked record rows
	        	// do.
	        	canvas.save();
	        	canvas.clipRect(30, 380, img2.getWidth() / 2 + 30, img2.getHeight() / 2 + 380);   
	            canvas.drawBitmap(img2, 30 - img2.getWidth() / 2, 310, paint);
	            canvas.restore();
	        }

			break;
		// Detail screen for the selected record. boss_type 1 to 6 picks img2 to img7 as a
		// full-screen layer over the background. Any other value draws neither that layer nor the
		// text, though the button below is still drawn.
		case 4:
			canvas.drawBitmap(background, 0, 0, paint);
			if(THJHSSurfaceView.boss_type == 1)
				canvas.drawBitmap(img2, 0, 0, paint);
			else if(THJHSSurfaceView.boss_type == 2)
				canvas.drawBitmap(img3, 0, 0, paint);
			else if(THJHSSurfaceView.boss_type == 3)
				canvas.drawBitmap(img4, 0, 0, paint);
			else if(THJHSSurfaceView.boss_type == 4)
				canvas.drawBitmap(img5, 0, 0, paint);
			else if(THJHSSurfaceView.boss_type == 5)
				canvas.drawBitmap(img6, 0, 0, paint);
			else if(THJHSSurfaceView.boss_type == 6)
				canvas.drawBitmap(img7, 0, 0, paint);
			// Each branch prints a fixed label, the padded best time and the wins/tries count at y
			// 285, 355 and 425. The word at x 670 is chosen by the clear flag numbered like
			// boss_type, so boss_type 1 checks data_clear1.
			if(THJHSSurfaceView.boss_type == 1 ){
				canvas.drawText("1+1", 470, 285, paint_big);		
				canvas.drawText(dftime.format(THJHSSurfaceView.data_cirno_m)+ ":" 
						+ dftime.format(THJHSSurfaceView.data_cirno_s)+ ":" 
						+ dftime.format(THJHSSurfaceView.data_cirno_f), 470, 355, paint_big);
				canvas.drawText(THJHSSurfaceView.data_cirno_win + " / " 
							+ THJHSSurfaceView.data_cirno_try, 470, 425, paint_big);
				if(THJHSSurfaceView.data_clear1)
					canvas.drawText("最强", 670, 285, paint_big);
				else
					canvas.drawText("⑨", 670, 285, paint_big);			
			}			
			else if(THJHSSurfaceView.boss_type == 2 ){
				canvas.drawText("2+2", 470, 285, paint_big);		
				canvas.drawText(dftime.format(THJHSSurfaceView.data_shiki_m)+ ":" 
						+ dftime.format(THJHSSurfaceView.data_shiki_s)+ ":" 
						+ dftime.format(THJHSSurfaceView.data_shiki_f), 470, 355, paint_big);
				canvas.drawText(THJHSSurfaceView.data_shiki_win + " / " 
							+ THJHSSurfaceView.data_shiki_try, 470, 425, paint_big);
				if(THJHSSurfaceView.data_clear2)
					canvas.drawText("白", 670, 285, paint_big);
				else
					canvas.drawText("黑", 670, 285, paint_big);			
			}
			else if(THJHSSurfaceView.boss_type == 3 ){
				canvas.drawText("2+3", 470, 285, paint_big);		
				canvas.drawText(dftime.format(THJHSSurfaceView.data_marisa_m)+ ":" 
						+ dftime.format(THJHSSurfaceView.data_marisa_s)+ ":" 
						+ dftime.format(THJHSSurfaceView.data_marisa_f), 470, 355, paint_big);
				canvas.drawText(THJHSSurfaceView.data_marisa_win + " / " 
							+ THJHSSurfaceView.data_marisa_try, 470, 425, paint_big);
				if(THJHSSurfaceView.data_clear3)
					canvas.drawText("T.End", 670, 285, paint_big);
				else
					canvas.drawText("B.End", 670, 285, paint_big);			
			}
			else if(THJHSSurfaceView.boss_type == 4 ){
				canvas.drawText("2+2 / 0+1", 470, 285, paint_big);		
				canvas.drawText(dftime.format(THJHSSurfaceView.data_scarlet_m)+ ":" 
						+ dftime.format(THJHSSurfaceView.data_scarlet_s)+ ":" 
						+ dftime.format(THJHSSurfaceView.data_scarlet_f), 470, 355, paint_big);
				canvas.drawText(THJHSSurfaceView.data_scarlet_win + " / " 
							+ THJHSSurfaceView.data_scarlet_try, 470, 425, paint_big);
				if(THJHSSurfaceView.data_clear4)
					canvas.drawText("S;G.", 670, 285, paint_big);
				else
					canvas.drawText("β收束", 670, 285, paint_big);			
			}			
			else if(THJHSSurfaceView.boss_type == 5 ){
				canvas.drawText("3+3", 470, 285, paint_big);		
				canvas.drawText(dftime.format(THJHSSurfaceView.data_ran_m)+ ":" 
						+ dftime.format(THJHSSurfaceView.data_ran_s)+ ":" 
						+ dftime.format(THJHSSurfaceView.data_ran_f), 470, 355, paint_big);
				canvas.drawText(THJHSSurfaceView.data_ran_win + " / " 
							+ THJHSSurfaceView.data_ran_try, 470, 425, paint_big);
				if(THJHSSurfaceView.data_clear5)
					canvas.drawText("油豆腐", 670, 285, paint_big);
				else
					canvas.drawText("式神", 670, 285, paint_big);			
			}
			else if(THJHSSurfaceView.boss_type == 6 ){
				canvas.drawText("1+3 / 1+3", 470, 285, paint_big);		
				canvas.drawText(dftime.format(THJHSSurfaceView.data_witch_m)+ ":" 
						+ dftime.format(THJHSSurfaceView.data_witch_s)+ ":" 
						+ dftime.format(THJHSSurfaceView.data_witch_f), 470, 355, paint_big);
				canvas.drawText(THJHSSurfaceView.data_witch_win + " / " 
							+ THJHSSurfaceView.data_witch_try, 470, 425, paint_big);
				if(THJHSSurfaceView.data_clear6)
					canvas.drawText("自机", 670, 285, paint_big);
				else
					canvas.drawText("异变", 670, 285, paint_big);			
			}
						
			// img1 is a two-cell button here. It uses the full image height, unlike the
			// sixth-height rows of state 3.
			if(pressed4_1){
				canvas.save();
				canvas.clipRect(600, 310, img1.getWidth()/2 + 600, img1.getHeight() + 310);
				canvas.drawBitmap(img1, 600 - img1.getWidth() / 2, 310, paint);
				canvas.restore();
			}
			else{
				canvas.save();
				canvas.clipRect(600, 310, img1.getWidth()/2 + 600, img1.getHeight() + 310);
				canvas.drawBitmap(img1, 600, 310, paint);
				canvas.restore();
			}
		    break;	
		// States 6, 7 and 90 draw only their background.
		case 6:
		    canvas.drawBitmap(background, 0, 0, paint);
			break;
		case 7:
			canvas.drawBitmap(background, 0, 0, paint);
			break;
		case 90:
		    canvas.drawBitmap(background, 0, 0, paint);
			break;
		// The black fill clears the previous frame, then img1 scrolls up as edy falls. The
		// background is drawn after it, on top, so img1 can be seen only where the background
		// bitmap is transparent.
		case 91:
			canvas.drawColor(Color.BLACK);
			canvas.drawBitmap(img1, 420, 430 + edy, paint);
			canvas.drawBitmap(background, 0, 0, paint);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Handles a touch for the current menu_state. It always returns true, so every event is
	 * reported as consumed, including those in states without a case.
	 */
	public boolean onTouchEvent(MotionEvent event){
	    x = (int) event.getX();
	    y = (int) event.getY();

		switch(THJHSSurfaceView.menu_state){
		case 1:
			// The press only counts once the intro has finished, and only on release. Leaving
			// state 1 also starts the menu music.
			if (ready){
				if(event.getAction() == MotionEvent.ACTION_UP){
					THJHSSurfaceView.menu_state = 2;
					THJHSSurfaceView.bgm_menu.start();
				}
				
			}
			break;
		case 2:
			// Down and move both re-test every box, so sliding a finger off a button clears its
			// flag before the finger is lifted. All bounds are exclusive.
			if(event.getAction() == MotionEvent.ACTION_DOWN  || event.getAction() == MotionEvent.ACTION_MOVE){
				// These hit boxes reach 40 pixels further right than the half-width cell that
				// draw() clips to at x 500.
				if(x > 500 && x < img1.getWidth()/2 + 540){	
					if(y > 30 && y < img1.getHeight() + 30)
						pressed2_1 = true;
                    else	
                    	pressed2_1 = false;
				}else
					pressed2_1 = false;
				if(x > 500 && x < img2.getWidth()/2 + 540){
					if(y > 310 && y < img2.getHeight() + 310)
						pressed2_5 = true;
					else
						pressed2_5 = false;
				}else
					pressed2_5 = false;
				if(x > 500 && x < img3.getWidth()/2 + 540){
					if(y > 380 && y < img3.getHeight() + 380)
						pressed2_6 = true;
					else
						pressed2_6 = false;
				}else
					pressed2_6 = false;
			}else if (event.getAction() == MotionEvent.ACTION_UP){
				// On release, only img1's horizontal range is tested for all three buttons. The
				// vertical ranges are then tried in order, and the first match wins.
				if(x > 500 && x < img1.getWidth()/2 + 540){	
					if(y > 30 && y < img1.getHeight() + 30){
					    pressed2_1 = false;
					    THJHSSurfaceView.menu_state = 3;
					}
					else if(y > 310 && y < img2.getHeight() + 310){
					    pressed2_5 = false;
					    THJHSSurfaceView.menu_state = 7;
					}
					else if(y > 380 && y < img3.getHeight() + 380){
					    pressed2_6 = false;
					    // Ends the whole process immediately, without going through any screen
					    // change.
					    System.exit(0);
					}
				}
			}
			break;
		case 3:
			// Seven boxes match the clip rectangles drawn in state 3: two half-size img2 cells at
			// x 30 and six sixth-height img1 rows at x 400.
			if(event.getAction() == MotionEvent.ACTION_DOWN  || event.getAction() == MotionEvent.ACTION_MOVE){
				if(x > 30 && x < img2.getWidth()/2 + 30){
					if(y > 310 && y < img2.getHeight()/2 + 310)
						pressed3_op = true;
					else
						pressed3_op = false;
				}else
					pressed3_op = false;
				if(x > 400 && x < img1.getWidth()/2 + 400){
					if(y > 30 && y < img1.getHeight()/6 + 30)
						pressed3_1 = true;
					else
						pressed3_1 = false;
				}else
					pressed3_1 = false;
				if(x > 400 && x < img1.getWidth()/2 + 400){
					if(y > 100 && y < img1.getHeight()/6 + 100)
						pressed3_2 = true;
					else
						pressed3_2 = false;
				}else
					pressed3_2 = false;
				if(x > 400 && x < img1.getWidth()/2 + 400){
					if(y > 170 && y < img1.getHeight()/6 + 170)
						pressed3_3 = true;
					else
						pressed3_3 = false;
				}else
					pressed3_3 = false;
				if(x > 400 && x < img1.getWidth()/2 + 400){
					if(y > 240 && y < img1.getHeight()/6 + 240)
						pressed3_4 = true;
					else
						pressed3_4 = false;
				}else
					pressed3_4 = false;
				if(x > 400 && x < img1.getWidth()/2 + 400){
					if(y > 310 && y < img1.getHeight()/6 + 310)
						pressed3_5 = true;
					else
						pressed3_5 = false;
				}else
					pressed3_5 = false;
				if(x > 400 && x < img1.getWidth()/2 + 400){
					if(y > 380 && y < img1.getHeight()/6 + 380)
						pressed3_6 = true;
					else
						pressed3_6 = false;
				}else
					pressed3_6 = false;
				if(x > 30 && x < img2.getWidth()/2 + 30){
					if(y > 380 && y < img2.getHeight()/2 + 380)
						pressed3_ed = true;
					else
						pressed3_ed = false;
				}else
					pressed3_ed = false;

			}else if (event.getAction() == MotionEvent.ACTION_UP){
				// This button has no unlock check. Releasing on it moves to state 90 and sets
				// data_clearop, which unlocks row 1 on later visits.
				if(x > 30 && x < img2.getWidth()/2 + 30){
					if(y > 310 && y < img2.getHeight()/2 + 310){
						pressed3_op = false;
						THJHSSurfaceView.menu_state = 90;
						THJHSSurfaceView.data_clearop = true;
					}		
				}
                // A release on a locked row does nothing because its clear flag is tested first.
                // An unlocked row records which entry was chosen in boss_type, which draw() reads
                // in state 4.
                if(THJHSSurfaceView.data_clearop					
                	&&x > 400 && x < img1.getWidth()/2 + 400){
					if(y > 30 && y < img1.getHeight()/6 + 30){
						pressed3_1 = false;
						THJHSSurfaceView.boss_type = 1;
						THJHSSurfaceView.menu_state = 4;
					}				
				}
                if(THJHSSurfaceView.data_clear1
                	&& x > 400 && x < img1.getWidth()/2 + 400){
					if(y > 100 && y < img1.getHeight()/6 + 100){
						pressed3_2 = false;
						THJHSSurfaceView.boss_type = 2;
						THJHSSurfaceView.menu_state = 4;
					}				
				}
                if(THJHSSurfaceView.data_clear2
                	&& x > 400 && x < img1.getWidth()/2 + 400){
					if(y > 170 && y < img1.getHeight()/6 + 170){
						pressed3_3 = false;
						THJHSSurfaceView.boss_type = 3;
						THJHSSurfaceView.menu_state = 4;
					}				
				}
                if(THJHSSurfaceView.data_clear3
                	&& x > 400 && x < img1.getWidth()/2 + 400){
					if(y > 240 && y < img1.getHeight()/6 + 240){
						pressed3_4 = false;
						THJHSSurfaceView.boss_type = 4;
						THJHSSurfaceView.menu_state = 4;
					}				
				}
                if(THJHSSurfaceView.data_clear4
                	&& x > 400 && x < img1.getWidth()/2 + 400){
					if(y > 310 && y < img1.getHeight()/6 + 310){
						pressed3_5 = false;
						THJHSSurfaceView.boss_type = 5;
						THJHSSurfaceView.menu_state = 4;
					}				
				}
                if(THJHSSurfaceView.data_clear5
                	&& x > 400 && x < img1.getWidth()/2 + 400){
					if(y > 380 && y < img1.getHeight()/6 + 380){
						pressed3_6 = false;
						THJHSSurfaceView.boss_type = 6;
						THJHSSurfaceView.menu_state = 4;
					}				
				}
                // Entering state 91 resets the scroll to its start, pauses the menu music, and
                // rewinds the ending music to 0 so it starts from the beginning every time.
                if(THJHSSurfaceView.data_clear6
                	&& x > 30 && x < img2.getWidth()/2 + 30){
					if(y > 380 && y < img2.getHeight()/2 + 380){
						pressed3_ed = false;
						edy = 0;
						THJHSSurfaceView.menu_state = 91;
						THJHSSurfaceView.bgm_menu.pause();
						THJHSSurfaceView.bgm_ed.seekTo(0);
						THJHSSurfaceView.bgm_ed.start();			
					}				
				}
			}
			break;
		case 4:
			// Here the hit box matches the drawn clip exactly: x 600 up to half of img1's width
			// past it, over the full image height.
			if(event.getAction() == MotionEvent.ACTION_DOWN  || event.getAction() == MotionEvent.ACTION_MOVE){				
				if(x > 600 && x < img1.getWidth()/2 + 600){
					if(y > 310 && y < img1.getHeight() + 310)
						pressed4_1 = true;
					else
						pressed4_1 = false;
				}else
					pressed4_1 = false;
			}else if (event.getAction() == MotionEvent.ACTION_UP){
				// Release must be inside the box for the state to change, and leaving for state 5
				// pauses the menu music.
				if(x > 600 && x < img1.getWidth()/2 + 600 && y > 310 && y < img1.getHeight() + 310){
					pressed4_1 = false;
					THJHSSurfaceView.menu_state = 5;
					THJHSSurfaceView.bgm_menu.pause();
				}
			}
			
			break;		
		}
		return true;
	}
	
	/**
	 * Advances time-based state for the current menu_state. States other than 1 and 91 are left
	 * unchanged.
	 */
	public void logic()	
	{
		switch(THJHSSurfaceView.menu_state){
		case 1:
			// The modulo test is true only when animewait reaches 20, because it is reset right
			// after, so frame advances every 20 ticks. frame wraps at 3 after 60 ticks, and ready
			// is set at the second wrap, 120 ticks in. Nothing here resets ready, so the intro
			// plays once per instance.
			animewait ++;
			if (animewait % 20 == 0) {
				frame++;
				animewait = 0;
			}			
			// Because frame is reset in the same call in which it reaches 3, draw() only ever sees
			// frames 0 to 2 during the intro. The fourth cell is shown only through the ready
			// branch.
			if (frame >= 3) {
				frame = 0;
				count++;
				if (count >= 2) {
					ready = true;
				}
			}
						
			break;			
		case 91:
			// Each call moves img1 up 0.6 pixels. After about 4109 calls, edy first drops below
			// -2465, for example -2465.4, and the scroll jumps back to its starting position at y
			// 430.
			edy -= 0.6f;
			if(edy < -2465)
				edy = 0;
			break;		
		}
	}
}
