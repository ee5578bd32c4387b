/*
 * Image helpers: a display callback for the image loader, Base64 encoding of files and bitmaps,
 * and decoding of local files, including a sampled thumbnail path that limits the decoded size.
 */
package com.ixrotra.sportguru.support.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * Image helpers. Images sent to the server are Base64 text without line breaks.
 */
public class ImageUtils {

	private ImageUtils() {
	}

	/**
	 * Fades an image in the first time its URI is shown.
	 */
	public static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		/**
		 * Static, so URIs recorded by one listener are shared with every instance; synchronized
		 * for callbacks on different threads.
		 */
		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if (loadedImage != null && view instanceof ImageView) {
				// Only non-null bitmaps in ImageViews count; others are neither animated nor
				// recorded.
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					// A 500 ms fade, then the URI is recorded so that later loads skip the fade.
					FadeInBitmapDisplayer.animate(view, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}

	/**
	 * Base64 of a file's bytes, or null when it cannot be read or memory runs out.
	 */
	public static String fileToString(String path) {
		FileInputStream fis = null;
		try {
			File file = new File(path);
			// Sized from file.length(); a missing file gives 0 here and then fails on open, which
			// returns null.
			byte[] data = new byte[(int) file.length()];
			fis = new FileInputStream(file);
			int offset = 0;
			int read;
			// read may return fewer bytes than asked, so it loops until the array is full or EOF
			// is reached.
			while (offset < data.length && (read = fis.read(data, offset, data.length - offset)) != -1) {
				offset += read;
			}
			return Base64.encodeToString(data, 0, offset, Base64.NO_WRAP);
		} catch (Exception e) {
			Log.e("ImageUtils", "fileToString: " + e.getMessage());
			return null;
		} catch (OutOfMemoryError e) {
			Log.e("ImageUtils", "fileToString: " + e.getMessage());
			return null;
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (Exception e) {
				}
			}
		}
	}

	public static String bitmaptoString(Bitmap bitmap) {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		// JPEG at quality 100; any alpha channel is lost.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
		return Base64.encodeToString(bos.toByteArray(), Base64.NO_WRAP);
	}

	public static void logMemoryStats(String tag) {
		Runtime rt = Runtime.getRuntime();
		Log.d("ImageUtils", tag + ": used " + (rt.totalMemory() - rt.freeMemory()) / 1024 + "K, max "
				+ rt.maxMemory() / 1024 + "K");
	}

	public static int getBitmapSize(Bitmap bitmap) {
		// For example, 100 rows of 400 bytes each give 40000.
		return bitmap.getRowBytes() * bitmap.getHeight();
	}

	public static Bitmap resize(Bitmap bitmap, int width, int height) {
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}

	public static Bitmap getLoacalBitmapByUrl(String path) {
		try {
			return BitmapFactory.decodeFile(path);
		} catch (OutOfMemoryError e) {
			Log.e("ImageUtils", "getLoacalBitmapByUrl: " + e.getMessage());
			return null;
		}
	}

	public static Bitmap getBitmapThumbnail(String path, int size) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// Bounds-only pass: fills outWidth and outHeight without allocating pixels.
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		// Doubles while both halved sides stay at least size: 1000x800 with size 200 stops at 4.
		while (options.outWidth / (sample * 2) >= size && options.outHeight / (sample * 2) >= size) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		if (bitmap == null) {
			return null;
		}
		// Center-crops to size by size and recycles the decoded bitmap.
		return ThumbnailUtils.extractThumbnail(bitmap, size, size, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
	}
}
