/*
 * Feeds article rows to a ListView from string maps, taking the title, summary and image URL of
 * each row from keys of the same names and recycling row views with a holder stored as the view
 * tag. Rows with an image URL get a picture through AsyncImageLoader, shown at once when the
 * loader already has it and replaced by the callback later otherwise. Rows without a URL hide the
 * image view entirely. The URL also serves as the image view's tag, which is how the callback
 * finds the right row in the ListView.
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
 * ArticleListAdapter 文章列表<br>
 *
 */
public class ArticleListAdapter extends BaseAdapter {
	/**
	 * Read by position on every bind and sized by getCount, so it must be non-null and hold a map
	 * at every index below its size.
	 */
	private List<Map<String, String>> artListData = null;

	private Context mContext;

	private AsyncImageLoader asyncImageLoader;
	private ListView listView;

	public ArticleListAdapter(Context context, ListView listView,
			List<Map<String, String>> artListData) {
		mContext = context;
		this.listView = listView;
		this.artListData = artListData;
		asyncImageLoader = new AsyncImageLoader();
	}

	public List<Map<String, String>> getArtListData() {
		return artListData;
	}

	public void setArtListData(List<Map<String, String>> artListData) {
		this.artListData = artListData;
	}

	@Override
	public int getCount() {
		return artListData.size();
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
		// Inflates a new row and caches its child views only when the list has none to recycle; a
		// recycled row already carries its holder as its tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.artlist_item, null);
			viewCache = new ItemViewCache();
			viewCache.mTextViewArtTitle = (TextView) convertView
					.findViewById(R.id.art_list_title);
			viewCache.mTextViewArtSummary = (TextView) convertView
					.findViewById(R.id.art_list_summary);

			viewCache.mImageView = (ImageView) convertView
					.findViewById(R.id.art_list_img);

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
		String title = artListData.get(position).get("title");
		viewCache.mTextViewArtTitle.setText(title);

		// 显示摘要
		String summary = artListData.get(position).get("summary");
		viewCache.mTextViewArtSummary.setText(summary);

		// 显示图标
		String img_url = artListData.get(position).get("image_url");
		// With no image URL the image view is removed from the layout and drops the URL a reused
		// row was tagged with. It is made visible again below because a reused row may have been
		// hidden.
		if (TextUtils.isEmpty(img_url)) {
			viewCache.mImageView.setTag(null);
			viewCache.mImageView.setVisibility(View.GONE);
		} else {
			viewCache.mImageView.setVisibility(View.VISIBLE);
			// 显示图标 异步加载图片
			int cacheArtListImageHours = 30 * 24;
			try {
				cacheArtListImageHours = Integer.parseInt(mContext
						.getString(R.string.cache_time_artlist_image));
			} catch (NumberFormatException e) {
				// ignore,default 30 days
			}

			// Tagging before loadDrawable lets the callback look up this view by the URL; a
			// recycled row retagged with another URL no longer matches.
			viewCache.mImageView.setTag(img_url);

			Bitmap cachedImageBitmap = asyncImageLoader.loadDrawable(img_url,
					new AsyncImageLoader.ImageCallback() {
						public void imageLoaded(Bitmap imageBitmap,
								String imageUrl) {
							// The view is found again by URL rather than through viewCache,
							// because this row may have been rebound by the time the image
							// arrives.
							ImageView imageViewByTag = (ImageView) listView
									.findViewWithTag(imageUrl);
							if (imageViewByTag != null) {
								imageViewByTag.setImageBitmap(imageBitmap);
							}
						}
					}, mContext, 1,
					cacheArtListImageHours);
			// The loader returns a bitmap only when it can supply one right away; otherwise the
			// placeholder shows until the callback delivers the image.
			if (cachedImageBitmap == null) {
				viewCache.mImageView.setImageResource(R.drawable.no_image);
			} else {
				viewCache.mImageView.setImageBitmap(cachedImageBitmap);
			}
		}

	}

	/**
	 * Holder for the three child views of an artlist_item row.
	 */
	private static class ItemViewCache {
		public TextView mTextViewArtTitle;
		public TextView mTextViewArtSummary;
		public ImageView mImageView;
	}

	public static void main(String[] args) {

	}

}
