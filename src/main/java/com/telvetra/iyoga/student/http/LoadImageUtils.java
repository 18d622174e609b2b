package com.telvetra.iyoga.student.http;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads pictures from URLs into views in the background, with a memory cache and the file cache
 * of DownLoadImage. A recycled view shows only the picture last asked for it.
 */
public class LoadImageUtils {

	private static LoadImageUtils instance;
	private final LruCache<String, Bitmap> memoryCache;
	private final Map<ImageView, String> wanted = new WeakHashMap<ImageView, String>();
	private final ExecutorService executor = Executors.newFixedThreadPool(3);
	private final Handler handler = new Handler(Looper.getMainLooper());

	private LoadImageUtils() {
		int maxKb = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
		memoryCache = new LruCache<String, Bitmap>(maxKb) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				return value.getRowBytes() * value.getHeight() / 1024 + 1;
			}
		};
	}

	public static synchronized LoadImageUtils getInstance(Context context) {
		if (instance == null) {
			instance = new LoadImageUtils();
		}
		return instance;
	}

	public void show(final ImageView imageView, final String url) {
		if (imageView == null || url == null || url.equals("")) {
			return;
		}
		Bitmap cached = memoryCache.get(url);
		synchronized (wanted) {
			wanted.put(imageView, url);
		}
		if (cached != null) {
			imageView.setImageBitmap(cached);
			return;
		}
		executor.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = DownLoadImage.loadBitmap(url);
				if (bitmap == null) {
					return;
				}
				memoryCache.put(url, bitmap);
				handler.post(new Runnable() {
					@Override
					public void run() {
						synchronized (wanted) {
							if (!url.equals(wanted.get(imageView))) {
								return;
							}
						}
						imageView.setImageBitmap(bitmap);
					}
				});
			}
		});
	}

	/** Chat pictures. */
	public void display(ImageView imageView, String url) {
		show(imageView, url);
	}
}
