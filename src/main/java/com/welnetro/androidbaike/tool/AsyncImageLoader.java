/*
 * Loads a bitmap for a URL. When a current file-cache copy exists it is returned at once;
 * otherwise the image is fetched on a worker thread and handed to a callback. The Handler made in
 * loadDrawable ties that delivery to the calling thread's looper. The soft-reference map is
 * touched only by modCacheKeyList.
 */
package com.welnetro.androidbaike.tool;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 图片的异步加载
 * 
 *
 */
public class AsyncImageLoader {

	private HashMap<String, SoftReference<Drawable>> imageCache;
	
	public AsyncImageLoader() {
		this.imageCache = new HashMap<String, SoftReference<Drawable>>();
	}
 
	public interface ImageCallback {
		public void imageLoaded(Bitmap imageDrawable, String imageUrl);
	}
 

	/**
	 * 根据HTTP地址加载图片
	 * 
	 * @param imageUrl：地址
	 * @param imageCallback：加载图片
	 * @param c：加载该图片的上下文Context
	 * @param cacheLocation: 内存卡或者手机内存默认0为手机内存
	 * @param cacheHours ：缓存的小时数
	 * @return
	 */
	public Bitmap loadDrawable(final String imageUrl,
			final ImageCallback imageCallback, final Context c,
			final int cacheLocation, final int cacheHours) {

		// 取得缓存的图片，只读未过期的缓存，不在调用线程上访问网络
		Bitmap bm = null;
		// Only a cache file still within cacheHours is read here, so this branch makes no network
		// access.
		if (FileTool.checkFileCache(imageUrl, cacheHours, cacheLocation, c, 1)) {
			bm = FileTool.readImageFile2Bitmap(FileTool.getCacheFilePathName(
					imageUrl, cacheLocation, c, 1, null));
		}
		//如果缓存的图片为null的话 查询网络
		//如果需要请求网络，需要异步加载
		if (bm == null) {
			

			// Created on the calling thread, so that thread must have a Looper, and imageLoaded
			// runs on it.
			final Handler handler = new Handler() {
				public void handleMessage(Message message) {
					imageCallback.imageLoaded((Bitmap) message.obj, imageUrl);
				}
			};

			// 开启一个新线程,取得图片
			new Thread() {
				
			public void run() {

				    Bitmap bm = (Bitmap) FileTool.getUpdatedFileCache(imageUrl,
							cacheHours, cacheLocation, c, 
							1);
					// A null result sends no message, so the callback is never called when the
					// fetch fails.
					if (bm != null) {
						
						Message message = handler.obtainMessage(0, bm);
						handler.sendMessage(message);
					}
				}
			}.start();
			
			bm = null;
		}
		// A null return means the image arrives, if at all, through imageLoaded.
		return bm;
	}

	/**
	 * 修改分发缓存(暂时无用)
	 * 
	 * @param urlImage
	 * @param count
	 * @param listKeys
	 * @return
	 */
	private List<String> modCacheKeyList(final String urlImage,
			final int count, List<String> listKeys) {
		// Example: with count 10 and keys a through j, key a is removed from imageCache and the
		// returned list holds b through j.
		if (count >= 10) {
			final List<String> imageCacheKeyTempList = new ArrayList<String>(10);
			for (int i = 1; i < listKeys.size(); i++) {

				// 进入缓存分发
				imageCacheKeyTempList.add(listKeys.get(i));
			}
			// 移除
			imageCache.remove(listKeys.get(0));
			listKeys = imageCacheKeyTempList;
		}
		return listKeys;
	}
	
}
