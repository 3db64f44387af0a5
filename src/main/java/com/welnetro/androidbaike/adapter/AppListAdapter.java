/*
 * Binds a list of string maps, read by the keys "title", "summary" and "image_url", to
 * applist_item rows, reusing row views through a holder kept in each row's tag. Row icons come
 * from AsyncImageLoader: a bitmap it already holds is shown at once, otherwise the placeholder
 * stays until the loader's callback. The ImageView is tagged with its URL so the callback can find
 * it in the ListView by that tag and skip rows that have moved on to another URL.
 */
package com.welnetro.androidbaike.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.vallavex.crm.R;
import com.welnetro.androidbaike.tool.AsyncImageLoader;

import java.util.List;
import java.util.Map;

/**
 * AppListAdapter 应用列表<br>
 *
 */
public class AppListAdapter extends BaseAdapter {
	/**
	 * getCount reads this list's size directly, so it must not be null while the list view asks
	 * for rows.
	 */
	private List<Map<String, String>> appListData = null;

	private Context mContext;

	private AsyncImageLoader asyncImageLoader;
	private ListView listView;

	public AppListAdapter(Context context, ListView listView,
			List<Map<String, String>> appListData) {
		mContext = context;
		this.listView = listView;
		this.appListData = appListData;
		asyncImageLoader = new AsyncImageLoader();
	}

	public List<Map<String, String>> getArtListData() {
		return appListData;
	}

	public void setArtListData(List<Map<String, String>> artListData) {
		this.appListData = artListData;
	}

	@Override
	public int getCount() {
		return appListData.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ItemViewCache viewCache = null;
		// A fresh row is inflated and its child views are looked up once into a holder; a recycled
		// row supplies that holder from its tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.applist_item, null);
			viewCache = new ItemViewCache();
			viewCache.mTextViewAppTitle = (TextView) convertView
					.findViewById(R.id.app_list_title);
			viewCache.mTextViewAppSummary = (TextView) convertView
					.findViewById(R.id.app_list_summary);

			viewCache.mImageView = (ImageView) convertView
					.findViewById(R.id.app_list_img);

			convertView.setTag(viewCache);
		} else {
			viewCache = (ItemViewCache) convertView.getTag();
		}

		dealListItemView(convertView, viewCache, position);

		return convertView;
	}

	/**
	 * 处理行部件
	 */
	private void dealListItemView(View convertView,
			final ItemViewCache viewCache, int position) {

		// 显示标题
		String title = appListData.get(position).get("title");
		viewCache.mTextViewAppTitle.setText(title);

		// 显示摘要
		String summary = appListData.get(position).get("summary");
		viewCache.mTextViewAppSummary.setText(summary);

		// 显示图标
		String img_url = appListData.get(position).get("image_url");
		// With no image URL the row shows the placeholder instead of loading an image, and drops
		// the URL a reused row was tagged with, so a late image for it does not land here.
		if (TextUtils.isEmpty(img_url)) {
			viewCache.mImageView.setTag(null);
			viewCache.mImageView.setImageResource(R.drawable.no_image);
		} else {
			// 显示图标 异步加载图片
			int cacheArtListImageHours = 30 * 24;
			try {
				cacheArtListImageHours = Integer.parseInt(mContext
						.getString(R.string.cache_time_artlist_image));
			} catch (NumberFormatException e) {
				// ignore,default 30 days
			}

			// The tag must be set before loadDrawable, so the callback's lookup by URL can reach
			// this view.
			viewCache.mImageView.setTag(img_url);

			Bitmap cachedImageBitmap = asyncImageLoader.loadDrawable(img_url,
					new AsyncImageLoader.ImageCallback() {
						public void imageLoaded(Bitmap imageBitmap,
								String imageUrl) {
							// A null result means no row in the list currently carries this URL,
							// for example after scrolling, and the loaded image is not shown
							// anywhere.
							ImageView imageViewByTag = (ImageView) listView
									.findViewWithTag(imageUrl);
							if (imageViewByTag != null) {
								imageViewByTag.setImageBitmap(imageBitmap);
							}
						}
					}, mContext, 1,
					cacheArtListImageHours);
			// A null return means no bitmap is ready yet, so the placeholder stands until the
			// callback sets the image.
			if (cachedImageBitmap == null) {
				viewCache.mImageView.setImageResource(R.drawable.no_image);
			} else {
				viewCache.mImageView.setImageBitmap(cachedImageBitmap);
			}
		}

	}

	/**
	 * Holds the row's child views so a recycled row skips repeated findViewById lookups.
	 */
	private static class ItemViewCache {
		public TextView mTextViewAppTitle;
		public TextView mTextViewAppSummary;
		public ImageView mImageView;
	}

	public static void main(String[] args) {

	}

}
