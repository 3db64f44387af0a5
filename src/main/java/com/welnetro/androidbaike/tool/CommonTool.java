package com.welnetro.androidbaike.tool;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.widget.ImageView;

import com.vallavex.crm.R;
import com.welnetro.androidbaike.model.Ad;
import com.welnetro.androidbaike.model.App;
import com.welnetro.androidbaike.model.Article;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommonTool {

	final static String urlBaikeBaseInfoInteface = "http://www.vallavex.com/api.php?datatype=json&m=baike&a=get_baike_expert";

	final static String urlCatListInfoInteface = "http://www.vallavex.com/api.php?m=category&datatype=json&a=list";

	final static String urlCatArtListInteface = "http://www.vallavex.com/api.php?datatype=json&m=article&a=list";

	final static String urlNewArtListInteface = "http://www.vallavex.com/api.php?datatype=json&m=article&a=new";

	final static String urlArtShowInteface = "http://www.vallavex.com/api.php?datatype=json&m=article&a=view";
	
	final static String urlAppRecommendListInfoInteface = "http://www.vallavex.com/bk/reclist/reclist.json";
	
	/**
	 * Reads the display metrics of the screen.
	 */
	public static void getScreenRes(Activity currentActivity) {
		DisplayMetrics dm = new DisplayMetrics();
		@SuppressWarnings("deprecation")
		Display display = currentActivity.getWindowManager().getDefaultDisplay();
		display.getMetrics(dm);
	}

	/**
	 * Builds the request URL of an interface.
	 * 
	 * @param interfaceType
	 *            interface type (0-4)
	 * @param strParams
	 *            query parameters appended to the URL
	 * @return the URL, or null for an unknown type
	 */
	public static String getIntefaceURL(int interfaceType, String strParams) {
		String getDataUrl = null;
		switch (interfaceType) {
		case 0: // baike base info
			getDataUrl = urlBaikeBaseInfoInteface + "&" + strParams;
			break;
		case 1: // category list
			getDataUrl = urlCatListInfoInteface + "&" + strParams;
			break;
		case 2:
			// article list of a category, otherwise newest articles
			if (TextUtils.indexOf(strParams, "category_id") >= 0) {
				getDataUrl = urlCatArtListInteface + "&" + strParams;
			} else {
				getDataUrl = urlNewArtListInteface + "&" + strParams;
			}
			break;
		case 3: // article content
			getDataUrl = urlArtShowInteface + "&" + strParams;
			break;
		case 4: // recommended apps
			// This interface takes no query string, so strParams is ignored for type 4.
			getDataUrl = urlAppRecommendListInfoInteface;
			break;
		default: // unknown interface type
			getDataUrl = null;
		}
		return getDataUrl;
	}

	/**
	 * Parses the article list JSON data.
	 * 
	 * @param jsonArtListData
	 *            JSON data
	 * @return the articles, or null if there are none or parsing fails
	 */
	public static ArrayList<Article> getArtListData(String jsonArtListData) {
		JSONObject jsonArtListObject = null;
		try {
			if (jsonArtListData != null)
				jsonArtListObject = new JSONObject(jsonArtListData);
		} catch (JSONException e) {
			Log.e(CommonTool.class.getName(), e.getMessage(), e.fillInStackTrace());
			Log.e(CommonTool.class.getName(), "ArticleList JSONData is Null: " + jsonArtListData);
			return null;
		}
		if (jsonArtListObject == null)
			return null;
		JSONArray jaArtList = null;
		try {
			JSONObject jsonArtListObject1 = jsonArtListObject.getJSONObject("value");
			// The server may send articlelist as JSON null or as the literal string "null"; both
			// are treated as no list, which then makes the method return null rather than an empty
			// list.
			if ((jsonArtListObject1.isNull("articlelist") == false)
					&& (TextUtils.equals("null", jsonArtListObject1.getString("articlelist")) == false)) {
				jaArtList = jsonArtListObject1.getJSONArray("articlelist");
			}
		} catch (JSONException e) {
			Log.e(CommonTool.class.getName(), e.getMessage(), e.fillInStackTrace());
			return null;
		}
		if ((jaArtList == null) || (jaArtList.length() <= 0))
			return null;
		ArrayList<Article> artList = new ArrayList<Article>();
		final int maxArticleList = jaArtList.length();
		// One entry missing id, title, summary or image_url makes the whole method return null,
		// discarding the entries already parsed.
		for (int artIndex = 0; artIndex < maxArticleList; artIndex++) {
			long art_id = 0;
			String art_title = null;
			String art_summary = null;
			String art_image_url = null;
			try {
				JSONObject joArt = (JSONObject) jaArtList.get(artIndex);
				art_id = joArt.getLong("id");
				art_title = joArt.getString("title");
				art_summary = joArt.getString("summary");
				art_image_url = joArt.getString("image_url");
			} catch (JSONException e) {
				Log.e(CommonTool.class.getName(), e.getMessage(), e.fillInStackTrace());
				return null;
			}
			Article art = new Article();
			art.setArt_id(art_id);
			art.setArt_title(art_title);
			art.setArt_summary(art_summary);
			art.setArt_image_url(art_image_url);
			artList.add(art);
		}
		return artList;
	}
	
	/**
	 * Parses the app list JSON data.
	 * 
	 * @param jsonAppListData
	 *            JSON data
	 * @return the apps, or null if there are none or parsing fails
	 */
	public static ArrayList<App> getAppListData(String jsonAppListData) {
		JSONObject jsonAppListObject = null;
		try {
			if (jsonAppListData != null)
				jsonAppListObject = new JSONObject(jsonAppListData);
		} catch (JSONException e) {
			Log.e(CommonTool.class.getName(), e.getMessage(), e.fillInStackTrace());
			Log.e(CommonTool.class.getName(), "ArticleList JSONData is Null: " + jsonAppListData);
			return null;
		}
		if (jsonAppListObject == null)
			return null;
		JSONArray jaAppList = null;
		try {
			JSONObject jsonAppListObject1 = jsonAppListObject.getJSONObject("value");
			// Same rule as for articlelist: a JSON null or the string "null" counts as no app
			// list.
			if ((jsonAppListObject1.isNull("applist") == false)
					&& (TextUtils.equals("null", jsonAppListObject1.getString("applist")) == false)) {
				jaAppList = jsonAppListObject1.getJSONArray("applist");
			}
		} catch (JSONException e) {
			Log.e(CommonTool.class.getName(), e.getMessage(), e.fillInStackTrace());
			return null;
		}
		if ((jaAppList == null) || (jaAppList.length() <= 0))
			return null;
		ArrayList<App> appList = new ArrayList<App>();
		final int maxAppList = jaAppList.length();
		// Every entry needs id, category_id, title, summary, image_url and app_url; a single bad
		// entry makes the whole result null.
		for (int artIndex = 0; artIndex < maxAppList; artIndex++) {
			long app_id = 0;
			long app_category_id = 0;
			String app_title = null;
			String app_summary = null;
			String app_icon = null;
			String app_url = null;
			try {
				JSONObject joApp = (JSONObject) jaAppList.get(artIndex);
				app_id = joApp.getLong("id");
				app_category_id = joApp.getLong("category_id");
				app_title = joApp.getString("title");
				app_summary = joApp.getString("summary");
				app_icon = joApp.getString("image_url");
				app_url = joApp.getString("app_url");
			} catch (JSONException e) {
				Log.e(CommonTool.class.getName(), e.getMessage(), e.fillInStackTrace());
				return null;
			}
			App app = new App();
			app.setApp_id(app_id);
			app.setApp_category_id(app_category_id);
			app.setApp_title(app_title);
			app.setApp_summary(app_summary);
			app.setApp_icon(app_icon);
			app.setApp_url(app_url);
			appList.add(app);
		}
		return appList;
	}

	/**
	 * Fetches the article content.
	 * 
	 * @param qParam
	 *            query parameters
	 * @return
	 */
	public static String getArtJsonData(String qParam) {
		String urlArtShow = urlArtShowInteface + "&" + qParam;
		return getDataFromUrl(urlArtShow);
	}

	/**
	 * Fetches the baike info belonging to an article.
	 * 
	 * @param qParam
	 *            query parameters
	 * @return
	 */
	public static String getArtUserInfoJsonData(String qParam) {
		String urlBaikeBaseInfo = urlBaikeBaseInfoInteface + "&" + qParam;
		return getDataFromUrl(urlBaikeBaseInfo);
	}

	/**
	 * Fetches data from the network without requesting gzip.
	 * 
	 * @param urlstr
	 *            the interface URL
	 * @return the response as a UTF-8 string, or null
	 */
	public static String getDataFromUrlByNoGZip(String urlstr) {
		try {
			URL url = new URL(urlstr);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(10 * 1000);
			conn.setReadTimeout(10 * 1000);
			// Any status other than 200, including redirects, falls through to return null.
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				byte[] data = readStream(conn.getInputStream());
				return new String(data, "UTF-8");
			}
		} catch (MalformedURLException e) {
			Log.e(CommonTool.class.getName(), e.getMessage(), e.fillInStackTrace());
		} catch (IOException e) {
			Log.e(CommonTool.class.getName(), e.getMessage(), e.fillInStackTrace());
		} catch (Exception e) {
			Log.e(CommonTool.class.getName(), e.getMessage(), e.fillInStackTrace());
		}
		return null;
	}
	
	/**
	 * Fetches data from the network.
	 * 
	 * @param urlstr
	 *            the interface URL
	 * @return the response as a UTF-8 string, or null
	 */
	public static String getDataFromUrl(String urlstr) {
		try {
			URL url = new URL(urlstr);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(10 * 1000);
			conn.setReadTimeout(10 * 1000);
			// Advertises gzip and deflate, but only a gzip Content-Encoding is unpacked below; any
			// other encoding is read as raw bytes.
			conn.setRequestProperty("Accept-Encoding", "gzip,deflate");
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				// The header is matched case-insensitively and by substring, so "GZIP" or "x-gzip"
				// also take the decompressing branch.
				if ((conn.getHeaderField("Content-Encoding") != null)
					&& (conn.getHeaderField("Content-Encoding").toLowerCase().indexOf("gzip") >= 0)) {
						// the response is gzip compressed
						InputStream in = conn.getInputStream();
						GZIPInputStream gzin = new GZIPInputStream(in);
						byte[] data = readStream(gzin);
						// readStream has already closed the stream it was given, so this close
						// comes after that.
						in.close();
						return new String(data, "UTF-8");
				}else{
					InputStream in = conn.getInputStream();
					byte[] data = readStream(in);
					in.close();
					return new String(data, "UTF-8");
				}	
			}
		} catch (MalformedURLException e) {
			Log.e(CommonTool.class.getName(), e.getMessage(), e.fillInStackTrace());
		} catch (IOException e) {
			Log.e(CommonTool.class.getName(), e.getMessage(), e.fillInStackTrace());
		} catch (Exception e) {
			Log.e(CommonTool.class.getName(), e.getMessage(), e.fillInStackTrace());
		}
		return null;
	}

	/**
	 * Reads an input stream fully and closes it.
	 * 
	 * @param inStream
	 * @return
	 * @throws Exception
	 */
	public static byte[] readStream(InputStream inStream) throws Exception {
		byte[] buffer = new byte[1024];
		int len = -1;
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		// Copies in 1024-byte chunks until end of stream; the whole body is held in memory.
		// Closes the caller's stream too, also when reading fails, so callers must not read from
		// it afterwards.
		try {
			while ((len = inStream.read(buffer)) != -1) {
				outStream.write(buffer, 0, len);
			}
		} finally {
			inStream.close();
		}
		byte[] data = outStream.toByteArray();
		outStream.close();
		return data;
	}

	/**
	 * Fetches a URL and parses the response as a JSON object.
	 * 
	 * @param url
	 * @return
	 */
	public static JSONObject getJsonObj(String url) throws JSONException {
		String jsonData = CommonTool.getDataFromUrl(url);
		JSONObject jsonObj = null;
		// An empty or failed response gives null instead of a JSONException; only a non-empty
		// malformed body throws.
		if (jsonData != null && !TextUtils.isEmpty(jsonData))
			jsonObj = new JSONObject(jsonData);
		return jsonObj;
	}

	/**
	 * Checks whether a network is available.
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = cm.getActiveNetworkInfo();
		if (network != null) {
			// A non-null active network still returns false if it is reported as unavailable.
			return network.isAvailable();
		}
		return false;
	}

	/**
	 * Shows an alert dialog; an exit button leaves the app.
	 * 
	 * @param activity
	 * @param dlg_title
	 *            dialog title
	 * @param dlg_message
	 *            dialog message
	 * @param dlg_button_text
	 *            button text
	 */
	public static void showAlertDlg(Activity activity, String dlg_title,
			String dlg_message, String dlg_button_text) {
		try {
			AlertDialog dlg = new AlertDialog.Builder(activity).create();
			dlg.setTitle(dlg_title);
			dlg.setMessage(dlg_message);
			dlg.setButton(dlg_button_text, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					// The process is ended only when the button text equals this fixed label; any
					// other label just dismisses the dialog.
					if (TextUtils.equals("\u9000\u51fa", dlg_button_text)) {
						Intent startMain = new Intent(Intent.ACTION_MAIN);
						startMain.addCategory(Intent.CATEGORY_HOME);
						// NEW_TASK is set so the home screen starts in its own task before this
						// process is killed.
						startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						activity.startActivity(startMain);
						android.os.Process.killProcess(android.os.Process.myPid());
					}
				}
			});
			dlg.show();
		} catch (Exception e) {
			Log.e(CommonTool.class.getName(), e.getMessage());
		}
	}

	/**
	 * Checks the cache, and the network status if there is no cache.
	 * 
	 * @param context
	 * @param fileCachePath
	 * @param cacheDays
	 * @param type
	 * @return
	 */
	public static boolean checkCacheAndNetWork(Context context,String fileCachePath, 
				int cacheDays, int type, int filetype) {
		// The network is checked only when no usable cache exists, so with a cache no network
		// dialog is ever shown.
		boolean hasCache = FileTool.checkFileCache(fileCachePath, cacheDays, type, context, filetype);
		if (!hasCache)
			hasCache = checkNetWorkStatus(context);
		return hasCache;
	}

	/**
	 * Checks the network status; without a network, offers to open the network settings.
	 * 
	 * @param context
	 * @return
	 */
	public static boolean checkNetWorkStatus(Context context) {
		boolean netSataus = false;
		try {
			ConnectivityManager connectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);

			if (connectivityManager == null) {
				netSataus = false;
			} else {
				NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
				// The network is considered up only if an active network exists and reports itself
				// available.
				if (connectivityManager != null && networkInfo != null)
					netSataus = networkInfo.isAvailable();
				if (!netSataus) {// no network available
					// The dialog buttons cast this context to Activity, so callers must pass an
					// Activity whenever the network may be down.
					final Context dialogContext = context;
					AlertDialog.Builder b = new AlertDialog.Builder(context)
							.setTitle("\u6ca1\u6709\u53ef\u7528\u7684\u7f51\u7edc")
							.setMessage("\u662f\u5426\u5bf9\u7f51\u7edc\u8fdb\u884c\u8bbe\u7f6e?");
					b.setPositiveButton("\u662f",
							new DialogInterface.OnClickListener() {
								public void onClick(
										DialogInterface dialog,
										int whichButton) {
									// Opens the wireless settings screen by explicit component;
									// the result comes back to the activity with request code 1.
									Intent mIntent = new Intent("/");
									ComponentName comp = new ComponentName(
											"com.android.settings",
											"com.android.settings.WirelessSettings");
									mIntent.setComponent(comp);
									mIntent.setAction(Intent.ACTION_VIEW);
									((Activity) dialogContext)
											.startActivityForResult(mIntent,
													1);
								}
							})
							.setNeutralButton("\u5426",
									new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog,
												int whichButton) {
													// For the LoadImage activity declining closes the
													// activity; for any other caller only the dialog is
													// dismissed.
													if (TextUtils.equals(
														dialogContext.getClass()
																.getName(),
														"com.welnetro.androidbaike.LoadImage")) {
												((Activity) dialogContext)
													.finish();
												}
												else{
												dialog.cancel();	
												}
	
											}
										}
								)
								.show();
				}
			}
		} catch (Exception e) {
			// Any failure while checking is treated as connected, so the caller goes on and tries
			// the network.
			netSataus = true;
			Log.e(CommonTool.class.getName(), e.getMessage());
		}
		return netSataus;
	}

	/**
	 * Stores a global value in the shared preferences.
	 * 
	 * @param key
	 * @param value
	 * @param context
	 */
	public static void setGlobal(String key, String value, Context context) {
		SharedPreferences.Editor sharedata = context.getSharedPreferences(
				"data", Context.MODE_PRIVATE).edit();
		sharedata.putString(key, value);
		// commit writes synchronously, so the value is on disk when this method returns.
		sharedata.commit();
	}

	/**
	 * Reads a global value from the shared preferences.
	 * 
	 * @param property
	 * @param context
	 * @return
	 */
	public static String getGlobal(String property, Context context) {
		// Reads the same "data" file written by setGlobal; a key never set returns null.
		SharedPreferences sharedata = context.getSharedPreferences("data", Context.MODE_PRIVATE);
		return sharedata.getString(property, null);
	}

	/**
	 * Converts dp to px.
	 * 
	 * @param currentActivity
	 * @param dips
	 * @return
	 */
	public static int parsePx(Activity currentActivity, int dips) {
		try {
			float scale = currentActivity.getResources().getDisplayMetrics().density;
			// Adding 0.5 rounds to the nearest pixel, e.g. 10 dp at density 1.5 gives 15.5 and
			// then 15.
			return (int) (dips * scale + 0.5f);
		} catch (Exception e) {
			Log.e(CommonTool.class.getName(), e.getMessage(), e);
			// On failure the dp value is returned unchanged as the pixel count.
			return dips;
		}
	}

	/**
	 * Checks whether an ad link points to baike.com.
	 * 
	 * @param adShowUrl
	 * @return
	 */
	public static boolean adIsWapOrBaike(String adShowUrl) {
		boolean isBaikeUrl = false;
		try {
			Pattern pattern = Pattern.compile("^.*[.]baike[.]com.*$");
			Matcher matcher = pattern.matcher(adShowUrl);
			isBaikeUrl = matcher.matches();
		} catch (Exception e) {
			isBaikeUrl = false;
		}
		return isBaikeUrl;
	}

	/**
	 * Extracts article_id and baike_id from an ad link.
	 * 
	 * @param adShowUrl
	 *            ad link
	 * @return
	 */
	public static String[] setArticleParam(String adShowUrl) {
		String[] resultArr = new String[2];
		try {
			// The value is everything after the first '=' in each '&' segment; a key that never
			// appears stays null in the result.
			String[] urlArr = adShowUrl.split("&");
			for (int i = 0, m = urlArr.length; i < m; i++) {
				// article_id is tested first, so a segment containing both names fills only index
				// 0.
				if (urlArr[i].indexOf("article_id") >= 0)
					resultArr[0] = urlArr[i].substring(
							urlArr[i].indexOf("=") + 1, urlArr[i].length());
				else if (urlArr[i].indexOf("baike_id") >= 0)
					resultArr[1] = urlArr[i].substring(
							urlArr[i].indexOf("=") + 1, urlArr[i].length());
			}
		} catch (Exception e) {
		}
		return resultArr;
	}
	
	/**
	 * Returns the text between the first '-' and the next '.', e.g. "abc-123.html" gives "123";
	 * the URL must contain a '.' after the '-'.
	 */
	public static String setArticleParam2(String url){
		int index1 = url.indexOf("-");
		String s = url.substring(index1+1, url.length());
		int index2 = s.indexOf(".");
		return s.substring(0, index2);
	}
	 
	/**
	 * Loads a remote picture into an ImageView.
	 * 
	 * @param urlPic
	 *            picture URL
	 */
	public static boolean setImageViewRemotePic(String urlPic, ImageView iv) {
		boolean isLoad = false;
		try {
			URL url = new URL(urlPic);
			URLConnection conn = url.openConnection();
			conn.setConnectTimeout(10 * 1000);
			conn.setReadTimeout(10 * 1000);
			conn.connect();
			InputStream in = conn.getInputStream();
			BufferedInputStream bin = new BufferedInputStream(in);
			// decodeStream returns null for data that is not a picture, which leaves the view
			// unchanged and returns false.
			Bitmap bm = BitmapFactory.decodeStream(bin);
			in.close();
			bin.close();
			if (bm != null) {
				iv.setImageBitmap(bm);
				isLoad = true;
			} else {
				isLoad = false;
			}
		} catch (Exception e) {
			Log.e(CommonTool.class.getName(), e.getMessage(), e.fillInStackTrace());
		}
		return isLoad;
	}

	/**
	 * Loads a remote picture into an ImageView and returns the bitmap.
	 * 
	 * @param urlPic
	 * @param iv
	 * @return
	 */
	public static Bitmap setImageViewRemotePicAndGetBitmap(String urlPic,
			ImageView iv) {
		Bitmap bm = null;
		try {
			URL url = new URL(urlPic);
			URLConnection conn = url.openConnection();
			conn.setConnectTimeout(10 * 1000);
			conn.setReadTimeout(10 * 1000);
			conn.connect();
			InputStream in = conn.getInputStream();
			BufferedInputStream bin = new BufferedInputStream(in);
			bm = BitmapFactory.decodeStream(bin);
			in.close();
			bin.close();
			// A failed decode leaves the view unchanged and returns null.
			if (bm != null)
				iv.setImageBitmap(bm);
			else
				bm = null;
		} catch (Exception e) {
			Log.e(CommonTool.class.getName(), e.getMessage(), e.fillInStackTrace());
		}
		return bm;
	}
	
	/**
	 * Gets the screen resolution level.
	 * @return 1: low, 2: medium, 3: high
	 * 
	 */
	public static int getDensity(Activity currentActivity) {
        int density = 1;
		Display display = currentActivity.getWindowManager().getDefaultDisplay();
		// Width times height of the current orientation, e.g. 800x480 = 384000 is high, 480x320 =
		// 153600 is medium and 320x240 = 76800 is low.
		long screenResolution = display.getWidth() * display.getHeight();
		if (screenResolution >= 384000) { // high
			density = 3;
		}else if ((screenResolution < 384000) && (screenResolution >= 153600)) { // medium
            density = 2;
        }else if ((screenResolution < 153600) && (screenResolution >= 76800)) { // low
            density = 1;        
        }else { // smaller screens are treated as low
        	density = 1;
        }
		return density;
	}

	/**
	 * Downloads a picture and returns the bitmap.
	 * 
	 * @param imgUrl
	 * @return
	 */
	public static Bitmap getHttpBitmap(String imgUrl) {
		URL myFileUrl = null;
		Bitmap bitmap = null;
		try {
			myFileUrl = new URL(imgUrl);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		// A malformed URL is only printed and gives a null bitmap.
		if (myFileUrl == null)
			return null;
		try {
			HttpURLConnection conn = (HttpURLConnection) myFileUrl
					.openConnection();
			conn.setConnectTimeout(10 * 1000);
			conn.setReadTimeout(10 * 1000);
			conn.setDoInput(true);
			conn.connect();
			InputStream in = conn.getInputStream();
			BufferedInputStream bin = new BufferedInputStream(in);
			bitmap = BitmapFactory.decodeStream(bin);
			in.close();
			bin.close();		
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	
	public static Ad restoreAdImage(final ImageView adsImage){
		Ad ad = null;
		String adUrl = adsImage.getContext().getString(R.string.adImageUrl);
		String baikeId = adsImage.getContext().getString(R.string.app_baike_id);
		String adShowUrl = null;
		String imageSrc = null;
		try {
			int cacheAd = 24;
			try{
				// A non-numeric resource value keeps the default of 24.
				cacheAd = Integer.parseInt(adsImage.getContext().getString(R.string.cache_time_ad));
			}catch(NumberFormatException e){
			}
			// The ad list is loaded through the file cache with cacheAd as its cache time, so the
			// network is used only when the cache is stale or absent.
			String jsonDataAd = 
					(String)FileTool.getUpdatedFileCache(adUrl, cacheAd, 0, adsImage.getContext(), 0);
			JSONObject adDataobject = null;
			if(jsonDataAd != null)
				adDataobject = new JSONObject(jsonDataAd);
			JSONArray adArray = null;
			if(adDataobject != null)
				adArray = adDataobject.getJSONArray("value");
			if(adArray != null){			
				int adMaxLength = adArray.length();
				// The Ad is created once the list exists, so a list without a matching baikeid
				// still returns a non-null Ad with no URL set.
				ad = new Ad();				
				for(int i=0;i<adMaxLength;i++){
					JSONObject jobjectSingle = adArray.getJSONObject(i);
					// Only the first entry whose baikeid equals this app's id is used; the loop
					// stops there.
					if(jobjectSingle !=null && jobjectSingle.getString("baikeid").equals(baikeId)){
						adShowUrl = jobjectSingle.getString("forward_url");
						ad.setAd_url(adShowUrl);
						// The view's context is cast to Activity to measure the screen, so the
						// view must belong to an Activity.
						int curDensity = CommonTool.getDensity((Activity) adsImage.getContext());
						if(curDensity == 3){
							imageSrc = jobjectSingle.getString("image_url_hdpi");
							ad.setAd_imge_url(imageSrc);
							break;
						}else if(curDensity==2){
							imageSrc = jobjectSingle.getString("image_url_mdpi");
							ad.setAd_imge_url(imageSrc);
							break;
						}else{
							// Low-resolution screens reuse the medium picture; there is no low
							// variant.
							imageSrc = jobjectSingle.getString("image_url_mdpi");
							ad.setAd_imge_url(imageSrc);
							break;						
						}															
					}
				}
			}
			if(imageSrc != null && !TextUtils.isEmpty(imageSrc)){
				// Default is 30 days expressed in hours, used when the resource is not a number.
				int cacheAdImageHours = 30*24;
				try{
					cacheAdImageHours = Integer.parseInt(adsImage.getContext().getString(R.string.cache_time_ad_image));
				}catch(NumberFormatException e){
				}
				final Bitmap bitmap = 
					(Bitmap)FileTool.getUpdatedFileCache(imageSrc, cacheAdImageHours, 0, adsImage.getContext(), 1);
				if(bitmap!=null && adsImage!=null){
					// the view is changed on the UI thread
					adsImage.post(new Runnable() {
						public void run() {
							adsImage.setImageBitmap(bitmap);
						}
					});
				}
			}
		} catch (JSONException e) {
			Log.e(CommonTool.class.getName(), e.getMessage(), e);
			// Any JSON error in the ad data discards the partly filled Ad.
			ad = null;
		}
		return ad;
	}
	/**
	 * Starts a chooser for sharing text.
	 * 
	 * @param action
	 *            intent action
	 * @param title
	 *            chooser title
	 * @param activity
	 * @param subject
	 *            subject
	 * @param content
	 *            text to send
	 */
	public static void startActivityAction(String action, String title,
			Activity activity, String subject, String content) {
		try {
			Intent intent = new Intent(action);
			intent.setType("text/plain");
			intent.putExtra(Intent.EXTRA_SUBJECT, subject);
			intent.putExtra(Intent.EXTRA_TEXT, content);
			activity.startActivity(Intent.createChooser(intent, title));
		} catch (Exception e) {
			Log.e(CommonTool.class.getName(), e.getMessage(), e);
		}
	}

	/**
	 * Starts a chooser for sharing text, with a cached picture attached if available.
	 * 
	 * @param action
	 *            intent action
	 * @param title
	 *            chooser title
	 * @param context
	 * @param subject
	 *            subject
	 * @param content
	 *            text to send
	 * @param cover_type
	 *            MIME type of the picture
	 * @param cover_url
	 *            picture URL
	 */
	public static void startActivityAction(String action, String title,
			Context context, String subject, String content,String cover_type, String cover_url) {
		Intent shareIntent = new Intent(action);
		shareIntent.setType("text/plain");
		if(cover_url != null && !TextUtils.isEmpty(cover_url)){
			// Fetching through the cache first makes sure the picture file exists locally before
			// its path is looked up.
			Object fileContent = FileTool.getUpdatedFileCache(cover_url, 30*24, 1, context, 1);
			File f = null;
			if(fileContent != null){
				f = FileTool.getCacheFilePathName(cover_url, 1, context, 1, null);
			}
			// The type switches to the picture's MIME type only when the cached file really
			// exists; otherwise the share stays plain text.
			if(f != null && f.exists()){
				StringBuffer urlSB = new StringBuffer("");
				urlSB.append("file://");
				urlSB.append(f.getAbsolutePath());
				shareIntent.putExtra(Intent.EXTRA_STREAM, 					
						Uri.parse(urlSB.toString()));
				shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				shareIntent.setType(cover_type);
			}
		}
		// The text is put under several keys because receiving apps read different extras for the
		// body.
		shareIntent.putExtra("sms_body",content);
		shareIntent.putExtra(Intent.EXTRA_TITLE, title);
		shareIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
		shareIntent.putExtra(Intent.EXTRA_TEXT, content);
		context.startActivity(Intent.createChooser(shareIntent, title));
	}
	
	/**
	 * Computes the MD5 hash of a string.
	 * @param input
	 * @return 32 lowercase hex characters
	 */
	public static String getMD5Str(String input){
		String s = null;
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			// The string is encoded as UTF-8 before hashing so the hash does not depend on the
			// platform charset; failures return null.
			byte[] bDigests = md.digest(input.getBytes("UTF-8"));
			s = byte2hex(bDigests);				
		} catch (Exception e) {
			Log.e(CommonTool.class.getName(), e.getMessage(), e.fillInStackTrace());
		}
		return s;
	}
	/**
	 * Converts bytes to a hex string.
	 * @param b
	 * @return
	 */
	private static String byte2hex(byte[] b) {
		String hs = "";
		String stmp = "";
		for (int n = 0; n < b.length; n++) {
			// Masking with 0xFF turns a negative byte into 0-255, e.g. byte -1 gives "ff" instead
			// of "ffffffff".
			stmp = (Integer.toHexString(b[n] & 0xFF));
			// Single digits get a leading zero, e.g. 0x0A gives "0a", so every byte takes exactly
			// two characters.
			if (stmp.length() == 1)
				hs = hs + "0" + stmp;
			else
				hs = hs + stmp;
		}
		return hs.toLowerCase();
	}

	public static void main(String[] args){
		
	}
 
}
