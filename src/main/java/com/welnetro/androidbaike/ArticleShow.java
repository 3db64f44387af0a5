/*
 * Shows one encyclopedia article in a WebView and enlarges tapped article images in a popup.
 * onCreate builds the article query from the "artID" extra, then a background thread fetches the
 * article JSON through the file cache and, on success, posts setArtShowWV to the main thread. That
 * method loads a local HTML page whose script reaches ArtShowPlugin as "artShowAction" to pull the
 * title, creator, summary and editors out of the shared jsonArt object. Dialogs, the popup and
 * every WebView call are routed through handler so they run on the main thread.
 */
package com.welnetro.androidbaike;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.vallavex.crm.R;
import com.welnetro.androidbaike.model.Article;
import com.welnetro.androidbaike.support.AbstractArticleMenu;
import com.welnetro.androidbaike.tool.CommonTool;
import com.welnetro.androidbaike.tool.FileTool;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 词条展示
 *
 */
public class ArticleShow extends AbstractArticleMenu {
	private static final String TAG = "ArticleShowActivity";

	private View layout;
	/**
	 * Rebuilt by initPopWindow each time an enlarged image is shown, so it always wraps the latest
	 * inflated layout.
	 */
	private PopupWindow mPop;
	/**
	 * Last bitmap fetched for an enlarged image; setPopWindow only shows the popup when it is
	 * non-null.
	 */
	private Bitmap bm;

	/**
	 * Created while the activity is constructed on the main thread, so every Runnable posted here
	 * runs on the UI thread.
	 */
	private Handler handler = new Handler();

	private ProgressDialog progressDialog = null;

	/**
	 * Holds the raw article id at first, then the finished query string built in onCreate.
	 */
	String artPara = null;
	String app_baike_id = null;
	/**
	 * Unmodified article id, kept for the article-<id>.html link in the share text.
	 */
	String articleId = null;
	WebView wvArtShow = null;
	WebSettings ws = null;

	Article artShow = null;

	/**
	 * Raw article JSON from the cache; written by the loader thread before setArtShowWV is posted.
	 */
	String artJsonData = null;
	/**
	 * Parsed "value" object of the article, filled lazily by whichever ArtShowPlugin method runs
	 * first and then reused by all of them and by the share menu.
	 */
	JSONObject jsonArt = null;

	/**
	 * A full-screen popup over layout; outside touches are not passed through, so the popup is
	 * closed by tapping the image layout or pressing back.
	 */
	private void initPopWindow() {
		mPop = new PopupWindow(layout, ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);
		mPop.setOutsideTouchable(false);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去掉标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.art_show);

		Bundle bundle = this.getIntent().getExtras();
		// Without extras there is no article id, so only the error dialog is shown and nothing is
		// fetched.
		if (bundle == null) {
			CommonTool.showAlertDlg(this, "错误", "系统忙，请稍后访问!", "确定");
		} else {
			// 拼装获取词条接口URL
			artPara = bundle.getString("artID");
			app_baike_id = getString(R.string.app_baike_id);
			articleId = artPara;
			// For example, artID "42" with a configured baike id of "7" gives
			// "baike_id=7&article_id=42".
			artPara = "baike_id=" + app_baike_id + "&article_id=" + artPara;

			// 显示进度环
			progressDialog = ProgressDialog.show(this, "提示", "加载中，请稍候...",
					true);
			progressDialog.setCancelable(true);

			// 如果本地缓存有数据，利用本地缓存，刷新本地缓存信息
			new Thread(new Runnable() {
				public void run() {
					String urlArtShow = CommonTool.getIntefaceURL(3, artPara);

					// One hour is kept as the cache lifetime when the configured string is not a
					// number.
					int cacheArtHours = 1;
					try {
						cacheArtHours = Integer.parseInt(getString(R.string.cache_time_art));
					} catch (NumberFormatException e) {
					}
					// Returns the cached or refreshed article JSON as a String; null means neither
					// was available and is handled as a load failure.
					artJsonData = (String) FileTool.getUpdatedFileCache(urlArtShow, cacheArtHours, 1, ArticleShow.this, 0);
					// 判断缓存数据是否存在
					if (artJsonData == null) {
						// 对话框只能在主线程中创建
						handler.post(new Runnable() {
							public void run() {
								CommonTool.showAlertDlg(ArticleShow.this, "错误", "获取文章内容失败!", "确定");
							}
						});
					} else {
						// The WebView is configured and loaded on the main thread through
						// setArtShowWV, since this code runs on the loader thread.
						setArtShowWV();
						progressDialog.dismiss();
					}
				}
			}).start();

			// 设置WebView组件
			wvArtShow = (WebView) findViewById(R.id.wv_art_show);

			// ----------------------- 处理URL跳转，点击图片，显示大图 -----------------------
			wvArtShow.setWebViewClient(new WebViewClient() {
				@Override
				// WEB被监听到跳转之前调用
				public boolean shouldOverrideUrlLoading(WebView view,
						String urlLink) {
					// Image links on the encyclopedia image host are rewritten to their "_950"
					// variant and shown in the popup instead of being opened in the WebView.
					String urlLinkNewTmp = null;
					// 百科图片文件，换成大图地址
					if (TextUtils.indexOf(urlLink, "img.encyclo.example") > 0) {
						// No underscore: the suffix is inserted before the extension, e.g.
						// ".../pic.jpg" becomes ".../pic_950.jpg".
						if (urlLink.indexOf("_") < 0) {
							urlLinkNewTmp = urlLink.substring(0, urlLink
									.lastIndexOf("."));
							urlLinkNewTmp += "_950"
									+ urlLink.substring(urlLink
											.lastIndexOf("."));
						} else if (urlLink.indexOf("_") > 0) {
							// With an underscore, everything from the first underscore in the URL
							// up to the extension is replaced, e.g. ".../pic_140.jpg" becomes
							// ".../pic_950.jpg".
							urlLinkNewTmp = urlLink.substring(0, urlLink
									.indexOf("_"));
							urlLinkNewTmp += "_950"
									+ urlLink.substring(urlLink
											.lastIndexOf("."));
						}
						final String URL_LINK_NEW = urlLinkNewTmp;

						// 显示进度环
						progressDialog = ProgressDialog.show(ArticleShow.this,
								"提示", "图片加载中，请稍候...", true);
						progressDialog.setCancelable(true);

						// A fresh layout is inflated for each tap, and setPopWindow later wraps
						// this same layout in a new popup.
						layout = getImgShowView(ArticleShow.this);
						final ImageView iv = (ImageView) layout
								.findViewById(R.id.art_show_iv);

						// Tapping anywhere on the enlarged image closes the popup.
						layout.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								mPop.dismiss();
							}
						});

						// 检查网络状况
						if (CommonTool.checkNetWorkStatus(ArticleShow.this)) {
							// This callback runs on the main thread, so the replacement Handler is
							// still bound to the UI looper that setPopWindow relies on.
							handler = new Handler();
							new Thread(new Runnable() {
								public void run() {
									bm = CommonTool.setImageViewRemotePicAndGetBitmap(URL_LINK_NEW, iv);
									setPopWindow(bm);
									progressDialog.dismiss();
								}
							}).start();
						} else {
							// Without a network only the progress dialog is closed and no popup
							// appears.
							progressDialog.dismiss();
						}
					} else if (TextUtils.indexOf(urlLink, "encyclo.example") < 0) {
						// 不是百科词条跳转
					}

					// Returning true keeps the WebView from navigating, so every link click is
					// handled here and never loaded as a page.
					return true;
				}

				@Override
				// 通知主机应用程序发生错误
				public void onReceivedError(WebView view, int errorCode,
						String description, String failingUrl) {
					// Any load error of the WebView is shown as a generic busy message, with the
					// code and URL only in the log.
					CommonTool.showAlertDlg(ArticleShow.this, "错误", "系统忙，请稍后访问...", "确定");
					Log.e(TAG, "错误[" + errorCode + " - " + failingUrl + "]： "
							+ description);
				}
			});
		}
	}

	/**
	 * Called from the image thread; the popup work is posted to the main thread, and a null bitmap
	 * shows an error instead, e.g. when the link did not point to an image.
	 */
	protected void setPopWindow(final Bitmap bm) {
		handler.post(new Runnable() {
			public void run() {
				if (bm != null) {
					initPopWindow();
					mPop.showAtLocation(layout, Gravity.CENTER, 0, 0);
				} else {
					CommonTool.showAlertDlg(ArticleShow.this, "错误", "读取错误，网址可能不是图片!", "确定");
				}
			}
		});
	}

	/**
	 * Enables JavaScript and file access for the local article page and registers the plugin
	 * before loadUrl, so the page's script can call it as soon as it runs.
	 */
	protected void setArtShowWV() {
		handler.post(new Runnable() {
			public void run() {
				ws = wvArtShow.getSettings(); // 获得设置对象
				ws.setAllowFileAccess(true); // 允许访问文件
				ws.setJavaScriptEnabled(true); // 告诉WebView启用JavaScript执行。默认的是false。
				ws.setBuiltInZoomControls(true);
				ws.setTextSize(WebSettings.TextSize.NORMAL); // 设置使用的字号大小
				ws.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

				// Exposed to the page's script under the name "artShowAction".
				wvArtShow.addJavascriptInterface(new ArtShowPlugin(),
						"artShowAction");
				wvArtShow.loadUrl("file:///android_asset/article.html");
			}
		});
	}

	/**
	 * Inflates the enlarged-image layout without a parent; the caller looks up art_show_iv inside
	 * it.
	 */
	private static View getImgShowView(Context currentContext) {
		LayoutInflater layoutInflater = (LayoutInflater) currentContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View imgDialogView = layoutInflater.inflate(R.layout.art_show_img,
				null);
		return imgDialogView;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first walks the WebView history, then closes an open image popup, and only then
		// finishes the activity; any other key goes to the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && wvArtShow.canGoBack()) {
			wvArtShow.goBack();
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (mPop != null && mPop.isShowing()) {
				mPop.dismiss();
			} else {
				finish();
			}
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/*
	 * 分享功能，分享内容为"【分享】"+词条标题+域名/article-ID.html + "【来自"+应用名+" Android App】"，并传入词条标题图片
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The share item is identified later only by this title text.
		menu.add("分享");
		super.onCreateOptionsMenu(menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);
		// Only the "分享" title triggers sharing; other items just pass to the superclass.
		boolean bFlag = TextUtils.equals(item.getTitle(), "分享");
		try {
			if (bFlag) {
				String action = Intent.ACTION_SEND;
				String subject = "【分享】";
				// jsonArt is null until the page has queried the plugin; the resulting exception
				// is caught below and logged, so nothing is shared.
				String articleTitle = jsonArt.getString("title");
				subject += articleTitle;
				// 获取图片链接
				String img_url = jsonArt.getString("image_url");
				StringBuffer sbImgUrlNew = null;
				if (img_url != null) {
					// Host images are shared as their "_s" variant with the same rule as the
					// "_950" rewrite, e.g. ".../pic_140.jpg" becomes ".../pic_s.jpg"; other images
					// pass null to the share call.
					if (TextUtils.indexOf(img_url, "img.encyclo.example") > 0) {
						sbImgUrlNew = new StringBuffer("");
						if (img_url.indexOf("_") < 0) {
							sbImgUrlNew.append(img_url.substring(0, img_url
									.lastIndexOf(".")));
							sbImgUrlNew.append("_s");
							sbImgUrlNew.append(img_url.substring(img_url
									.lastIndexOf(".")));
						} else if (img_url.indexOf("_") > 0) {
							sbImgUrlNew.append(img_url.substring(0, img_url
									.indexOf("_")));
							sbImgUrlNew.append("_s");
							sbImgUrlNew.append(img_url.substring(img_url
									.lastIndexOf(".")));
						}
					}
				}
				// domain_name
				String articleUrl = (String) getResources().getText(
						R.string.domain_name);
				String appName = (String) getResources().getText(
						R.string.app_name);
				StringBuilder content = new StringBuilder("【分享】");
				content.append(articleTitle).append("  ");
				content.append("http://").append(articleUrl);
				content.append("/article-").append(articleId);
				content.append(".html");
				content.append("【来自").append(appName).append(" Android App】");
				CommonTool.startActivityAction(action, subject, ArticleShow.this, subject, content.toString(), "image/*", sbImgUrlNew==null?null:sbImgUrlNew.toString());
			}
		} catch (Exception e) {
			Log.e(getClass().getName(), e.getMessage(), e);
		}

		return true;
	}

	/**
	 * Methods called by the page's script; each one parses artJsonData into jsonArt on first use,
	 * so whichever is called first does the parsing.
	 */
	private class ArtShowPlugin {
		public String getArticleTitle() {
			String title = null;
			try {
				// The article fields sit under the top-level "value" key of the response.
				if (jsonArt == null) {
					jsonArt = new JSONObject(artJsonData);
					jsonArt = jsonArt.getJSONObject("value");
				}
				title = jsonArt.getString("title"); // 词条名称
			} catch (JSONException e) {
				Log.e(TAG, e.getMessage(), e.fillInStackTrace());
			}
			return title;
		}

		public String getArticleCreator() {
			String create_user = null;
			try {
				if (jsonArt == null) {
					jsonArt = new JSONObject(artJsonData);
					jsonArt = jsonArt.getJSONObject("value");
				}
				create_user = jsonArt.getString("create_user"); // 词条创建者
			} catch (JSONException e) {
				Log.e(TAG, e.getMessage(), e.fillInStackTrace());
			}
			return create_user;
		}

		public String getArticleSummary() {
			String summary = null;
			try {
				if (jsonArt == null) {
					jsonArt = new JSONObject(artJsonData);
					jsonArt = jsonArt.getJSONObject("value");
				}
				summary = jsonArt.getString("summary"); // 词条摘要
			} catch (JSONException e) {
				Log.e(TAG, e.getMessage(), e.fillInStackTrace());
			}
			return summary;
		}

		public String getArticleContent() {
			String content = null;
			try {
				if (jsonArt == null) {
					jsonArt = new JSONObject(artJsonData);
					jsonArt = jsonArt.getJSONObject("value");
				}
				content = jsonArt.getString("content"); // 词条内容
			} catch (JSONException e) {
				Log.e(TAG, e.getMessage(), e.fillInStackTrace());
			}
			return content;
		}

		public String getArticleCreatorImg() {
			String img = null;
			try {
				if (jsonArt == null) {
					jsonArt = new JSONObject(artJsonData);
					jsonArt = jsonArt.getJSONObject("value");
				}
				// An empty string means no creator image, while null is returned only when the
				// JSON cannot be read.
				img = "";
				// The key is spelled "creat_user_image" in the data this reads.
				if (!jsonArt.isNull("creat_user_image")) {
					JSONObject jsonCreatorImg = jsonArt
							.getJSONObject("creat_user_image");
					if (!TextUtils.isEmpty(jsonCreatorImg.getString("image"))) {
						img = jsonCreatorImg.getString("image");// 创建者头像
					}
				}
			} catch (JSONException e) {
				Log.e(TAG, e.getMessage(), e.fillInStackTrace());
				img = null;
			}
			return img;
		}

		public List<String> getArticleEditors() {
			try {
				if (jsonArt == null) {
					jsonArt = new JSONObject(artJsonData);
					jsonArt = jsonArt.getJSONObject("value");
				}
				// Editors are skipped when the key is missing, JSON null or the literal text
				// "null"; an empty array also yields null instead of an empty list.
				if (!jsonArt.isNull("editors")
						&& !TextUtils.equals(jsonArt.getString("editors"),
								"null")) {
					JSONArray jsonArray = jsonArt.getJSONArray("editors");
					if (jsonArray != null) {
						int editorCount = jsonArray.length();
						if (editorCount > 0) {
							List<String> editorList = new ArrayList<String>();
							for (int i = 0; i < editorCount; i++) {
								editorList.add(jsonArray.getJSONObject(i)
										.getString("username"));
							}
							return editorList;
						}
					}
				}
			} catch (JSONException e) {
				Log.e(TAG, e.getMessage(), e.fillInStackTrace());
			}
			return null;
		}
		
		/**
		 * Called by the page's script to fill in the article; on a parse failure it shows an error
		 * dialog on the main thread and stops.
		 */
		public void loadPage() {
			try {
				if (jsonArt == null) {
					jsonArt = new JSONObject(artJsonData);
					jsonArt = jsonArt.getJSONObject("value");
				}
			} catch (JSONException e) {
				Log.e(TAG, e.getMessage(), e.fillInStackTrace());
				// 页面脚本在桥接线程中调用，对话框和WebView只能在主线程中使用
				handler.post(new Runnable() {
					public void run() {
						CommonTool.showAlertDlg(ArticleShow.this, "错误", "数据获取错误，请稍后再试", "确定");
					}
				});
				return;
			}
			
			// Editor names are joined with "、", e.g. [a, b, c] gives "a、b、c"; with no editors the
			// string stays empty.
			StringBuffer art_editor_info = new StringBuffer("");
			List<String> lst = getArticleEditors();
			if (lst != null && !lst.isEmpty()) {
				int lstCount = lst.size();
				for (int i=0;i<lstCount;i++) {
					if (i<lstCount-1) {
						art_editor_info.append(lst.get(i) + "、");
					} else {
						art_editor_info.append(lst.get(i));
					}
				}
			}
			
			// Each value is escaped before it is placed in a single-quoted argument; a null value
			// from a getter is concatenated as the text null.
			final String showArt = "javascript:showArt('" + escapeJs(getArticleTitle())
					+ "','" + escapeJs(getArticleCreator()) + "','"
					+ escapeJs(getArticleSummary()) + "','" + escapeJs(art_editor_info.toString()) + "')";
			// The javascript: URL is loaded on the main thread because the plugin is called on a
			// different thread.
			handler.post(new Runnable() {
				public void run() {
					wvArtShow.loadUrl(showArt);
				}
			});
		}

		// 转义后放入JavaScript单引号字符串
		private String escapeJs(String value) {
			// Null passes straight through so the caller's concatenation decides how it appears.
			if (value == null) {
				return null;
			}
			// Backslashes are doubled first so the backslashes added for quotes and line breaks
			// are not doubled again, e.g. it's becomes it\'s.
			return value.replace("\\", "\\\\").replace("'", "\\'")
					.replace("\n", "\\n").replace("\r", "\\r");
		}

		/**
		 * Lets the page act as the back key; onKeyDown with a null event is safe here because
		 * every back branch returns before the superclass would read it.
		 */
		public void backLast() {
			handler.post(new Runnable() {
				public void run() {
					onKeyDown(KeyEvent.KEYCODE_BACK, null);
				}
			});
		}
	}
}
