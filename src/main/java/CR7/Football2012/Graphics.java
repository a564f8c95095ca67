package CR7.Football2012;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * J2ME-style drawing over an android.graphics.Canvas: cumulative translation, a clip that
 * setClip replaces and clipRect narrows, J2ME rectangle sizes and arc angles.
 */
public class Graphics {

	private Canvas canvas;
	private int base;
	private final Paint paint = new Paint();
	private int translateX, translateY;
	/** The clip in canvas coordinates. */
	private int clipX, clipY, clipWidth, clipHeight;

	public Graphics(Canvas canvas) {
		setCanvas(canvas);
	}

	/**
	 * Starts over on a new canvas: no translation, the whole canvas as the clip.
	 */
	public void setCanvas(Canvas canvas) {
		this.canvas = canvas;
		// The saved layer lets applyClip restore the canvas and clip again. Canvas.clipRect only
		// narrows, so without it setClip could never widen the clip.
		base = canvas.save();
		translateX = translateY = 0;
		applyClip(0, 0, canvas.getWidth(), canvas.getHeight());
	}

	private void applyClip(int x, int y, int width, int height) {
		clipX = x;
		clipY = y;
		// Negative sizes become 0. Disjoint rectangles in clipRect give right - left < 0, which is
		// an empty clip.
		clipWidth = Math.max(width, 0);
		clipHeight = Math.max(height, 0);
		// Drops the previous clip before the new one is set. The canvas keeps no transform,
		// because translation is added by hand in every draw.
		canvas.restoreToCount(base);
		base = canvas.save();
		canvas.clipRect(clipX, clipY, clipX + clipWidth, clipY + clipHeight);
	}

	public void translate(int x, int y) {
		translateX += x;
		translateY += y;
	}

	public int getTranslateX() {
		return translateX;
	}

	public int getTranslateY() {
		return translateY;
	}

	public void setClip(int x, int y, int width, int height) {
		applyClip(x + translateX, y + translateY, width, height);
	}

	public void clipRect(int x, int y, int width, int height) {
		// Intersects in canvas coordinates. With the clip at 0,0,100,100, translation 10 and
		// clipRect(50, 50, 100, 100), the result is 60..100, so the width is 40.
		int left = Math.max(clipX, x + translateX);
		int top = Math.max(clipY, y + translateY);
		int right = Math.min(clipX + clipWidth, x + translateX + width);
		int bottom = Math.min(clipY + clipHeight, y + translateY + height);
		applyClip(left, top, right - left, bottom - top);
	}

	/**
	 * The clip is stored in canvas coordinates and given back relative to the current translation.
	 * Sizes need no change.
	 */
	public int getClipX() {
		return clipX - translateX;
	}

	public int getClipY() {
		return clipY - translateY;
	}

	public int getClipWidth() {
		return clipWidth;
	}

	public int getClipHeight() {
		return clipHeight;
	}

	public void setColor(int rgb) {
		// Alpha is always forced opaque, so the top byte of rgb is ignored.
		paint.setColor(0xff000000 | rgb);
	}

	public void setColor(int red, int green, int blue) {
		setColor((red & 0xff) << 16 | (green & 0xff) << 8 | (blue & 0xff));
	}

	public void fillRect(int x, int y, int width, int height) {
		paint.setStyle(Paint.Style.FILL);
		x += translateX;
		y += translateY;
		canvas.drawRect(x, y, x + width, y + height, paint);
	}

	/**
	 * As in J2ME the outline covers width + 1 by height + 1 pixels.
	 */
	public void drawRect(int x, int y, int width, int height) {
		// drawRect(0, 0, 10, 5) fills x 0..10 and y 0..5, which is 11 by 6 pixels.
		fillRect(x, y, width + 1, 1);
		fillRect(x, y + height, width + 1, 1);
		fillRect(x, y, 1, height + 1);
		fillRect(x + width, y, 1, height + 1);
	}

	/**
	 * J2ME angles run counter-clockwise from three o'clock; Android's run clockwise.
	 */
	private void arc(int x, int y, int width, int height, int startAngle, int arcAngle, boolean fill) {
		paint.setStyle(fill ? Paint.Style.FILL : Paint.Style.STROKE);
		RectF oval = new RectF(x + translateX, y + translateY, x + translateX + width, y + translateY + height);
		// Both angles are negated. J2ME start 90 (twelve o'clock) becomes Android -90, which is
		// also twelve o'clock. Passing fill as useCenter makes a filled arc a pie slice.
		canvas.drawArc(oval, -startAngle, -arcAngle, fill, paint);
	}

	public void drawArc(int x, int y, int width, int height, int startAngle, int arcAngle) {
		arc(x, y, width, height, startAngle, arcAngle, false);
	}

	public void fillArc(int x, int y, int width, int height, int startAngle, int arcAngle) {
		arc(x, y, width, height, startAngle, arcAngle, true);
	}

	/**
	 * Anchor 0 is the top left corner.
	 */
	public void drawImage(Image img, int x, int y, int anchor) {
		canvas.drawBitmap(img.bitmap, x + translateX, y + translateY, null);
	}

	/**
	 * Draws the region with J2ME transform 0 (none), 2 (mirror) or 3 (rotate 180) at x, y.
	 */
	public void drawRegion(Image src, int xSrc, int ySrc, int width, int height, int transform, int x, int y, int anchor) {
		// The save and restore keep this transform out of later draws. The clip from applyClip
		// sits below this save and still applies.
		canvas.save();
		canvas.translate(x + translateX, y + translateY);
		if (transform == 2) {
			// Mirroring sends the region to -width..0. Shifting by -width in the mirrored frame
			// puts it back at x..x+width.
			canvas.scale(-1, 1);
			canvas.translate(-width, 0);
		} else if (transform == 3) {
			// A half turn about the origin puts the region in -width..0, -height..0. The shift
			// below returns it to x, y. Any other transform draws the region unchanged.
			canvas.rotate(180);
			canvas.translate(-width, -height);
		}
		canvas.drawBitmap(src.bitmap, new Rect(xSrc, ySrc, xSrc + width, ySrc + height), new Rect(0, 0, width, height), null);
		canvas.restore();
	}
}
