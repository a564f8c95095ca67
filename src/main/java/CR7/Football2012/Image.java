/*
 * Wraps an android.graphics.Bitmap behind J2ME-style factories: an asset decoded from a stream, a
 * byte range decoded in place, a blank mutable image, or an int ARGB array. getGraphics puts a new
 * Graphics over a new Canvas on the same bitmap, so drawing through it changes this image and what
 * later draws of it show. getRGB, getWidth and getHeight read straight from that bitmap.
 */
package CR7.Football2012;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import java.io.IOException;
import java.io.InputStream;

/**
 * J2ME-style image over an android.graphics.Bitmap.
 */
public class Image {

	/**
	 * Package-private so that Graphics can hand it to the canvas directly.
	 */
	final Bitmap bitmap;

	private Image(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	/**
	 * Decodes a PNG from the assets.
	 */
	public static Image createImage(String name) {
		try {
			// The stream comes through the static USoccer.midlet, which must be set before any
			// image is loaded.
			InputStream in = USoccer.midlet.getResourceAsStream(name);
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			return new Image(bitmap);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	public static Image createImage(byte[] data, int offset, int length) {
		return new Image(BitmapFactory.decodeByteArray(data, offset, length));
	}

	/**
	 * A mutable image, white as in J2ME, drawn on through getGraphics.
	 */
	public static Image createImage(int width, int height) {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		// A new ARGB bitmap starts transparent; erasing makes it opaque white.
		bitmap.eraseColor(0xffffffff);
		return new Image(bitmap);
	}

	/**
	 * Without processAlpha every pixel is opaque.
	 */
	public static Image createRGBImage(int[] rgb, int width, int height, boolean processAlpha) {
		if (!processAlpha) {
			// Cloned so that forcing the alpha byte leaves the caller's array as it was;
			// 0x00123456 becomes 0xff123456 in the copy only.
			rgb = rgb.clone();
			for (int i = 0; i < width * height; i++) {
				rgb[i] |= 0xff000000;
			}
		}
		return new Image(Bitmap.createBitmap(rgb, width, height, Bitmap.Config.ARGB_8888));
	}

	public Graphics getGraphics() {
		return new Graphics(new Canvas(bitmap));
	}

	public void getRGB(int[] rgbData, int offset, int scanlength, int x, int y, int width, int height) {
		// Pixels come back as ARGB ints, written row by row from offset with scanlength between
		// rows.
		bitmap.getPixels(rgbData, offset, scanlength, x, y, width, height);
	}

	public int getWidth() {
		return bitmap.getWidth();
	}

	public int getHeight() {
		return bitmap.getHeight();
	}
}
