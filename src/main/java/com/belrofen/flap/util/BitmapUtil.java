/*
 * Reads the whole stream on the calling thread. decodeStream's null for data it can't decode
 * becomes an IOException, and the stream is closed on both paths.
 */
package com.belrofen.flap.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class BitmapUtil {
	/**
	 * Reads the URL and decodes it; throws IOException when it can't be read or decoded.
	 */
	public static Bitmap loadBitmapFromURL(String url) throws IOException {
		InputStream in = new URL(url).openStream();
		try {
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			if (bitmap == null) {
				throw new IOException("Not an image: " + url);
			}
			return bitmap;
		} finally {
			in.close();
		}
	}
}
