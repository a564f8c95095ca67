package CR7.Football2012;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * The device's surface, which is the host's part: every SurfaceView draws on a display-sized
 * bitmap, and the last frame posted is kept.
 */
@Implements(SurfaceView.class)
public class BitmapSurface extends ShadowSurfaceView {

	/**
	 * One holder serves every SurfaceView, so Host reaches the surface without the view.
	 */
	static final Holder HOLDER = new Holder();

	@Implementation
	protected SurfaceHolder getHolder() {
		return HOLDER;
	}

	static class Holder extends FakeSurfaceHolder {
		int width, height;
		private Bitmap drawing;
		volatile Bitmap frame;
		/** While set, the surface is not ready and gives no canvas. */
		volatile boolean gone;

		@Override
		public Canvas lockCanvas() {
			// Like a surface that is not ready, this gives null, and the game has to skip the
			// frame.
			if (gone) return null;
			// A fresh bitmap each frame, so a frame holds only what was drawn since lockCanvas.
			drawing = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			return new Canvas(drawing);
		}

		@Override
		public void unlockCanvasAndPost(Canvas canvas) {
			// frame is volatile, so the test thread sees the last frame the game thread posted.
			frame = drawing;
		}
	}
}
