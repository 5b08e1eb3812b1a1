/*
 * A player shot that climbs 30 pixels per tick and marks itself out once above -20.
 */
package quatedex.thjhs;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public class THJHSYoumuBullet {
	private Bitmap img_youmubullet;
	public float x, y;
	public boolean out;

	public THJHSYoumuBullet(Bitmap img_youmubullet, float x, float y) {
		this.img_youmubullet = img_youmubullet;
		this.x = x;
		this.y = y;
	}
	
	public void draw(Canvas canvas, Paint paint) {
		// Drawn centred as a 20 by 20 image, hidden while either THJHSSE flag is set.
		if (!THJHSSE.inzone&&!THJHSSE.inzone2)
			canvas.drawBitmap(img_youmubullet, x-10, y-10, paint);
	}
	
	public void logic() {
		y -= 30;
		if (y<-20)
			out = true;
	}

}
