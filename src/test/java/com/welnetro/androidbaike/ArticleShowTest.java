/*
 * Checks the article screen, which loads a bundled page into a WebView and fills it through a
 * JavaScript bridge named artShowAction. callBridge calls a bridge method by reflection on its own
 * thread named JavaBridge, as the page's script would. loadPage then idles the main looper so that
 * whatever the bridge posted runs. The tests cover the showArt call the page receives and its
 * escaping, the bridge's getters, and backLast finishing the screen only on the main thread's
 * turn. They also cover the alert for an unknown article, the large-picture popup, and the share
 * chooser with or without a cached picture.
 */
package com.welnetro.androidbaike;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.vallavex.crm.R;

import java.io.File;
import java.lang.reflect.Method;
import java.util.Scanner;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

public class ArticleShowTest extends ServerFixture {

	/**
	 * Article 1 in the stub data is the full one, with editors and a creator picture.
	 */
	static final Intent ROSE = new Intent().putExtra("artID", "1");

	static WebView webView(ArticleShow show) {
		return (WebView) show.findViewById(R.id.wv_art_show);
	}

	/** Calls the artShowAction bridge as the page's script does, on a thread of the bridge's own. */
	static Object callBridge(ArticleShow show, String name) throws Exception {
		// The test reaches the object the activity registered under artShowAction, the same name
		// the page uses.
		Object bridge = shadowOf(webView(show)).getJavascriptInterface("artShowAction");
		Method method = bridge.getClass().getMethod(name);
		// Lets the reflective call go through even when the bridge's class is not public.
		method.setAccessible(true);
		Object[] result = new Object[1];
		// The one-element array carries the return value out of the lambda, which may capture only
		// effectively final variables.
		Thread bridgeThread = new Thread(() -> {
			try {
				result[0] = method.invoke(bridge);
			} catch (ReflectiveOperationException e) {
				throw new AssertionError(e);
			}
		}, "JavaBridge");
		bridgeThread.start();
		// Waits for the bridge call to end before its result is read.
		bridgeThread.join();
		return result[0];
	}

	/** The page's loadPage call, and the main thread's turn to run what it hands over. */
	static void loadPage(ArticleShow show) throws Exception {
		callBridge(show, "loadPage");
		// Runs the tasks the bridge posted to the main looper, such as loading the showArt call.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void articleLoadsThePageWhichTheBridgeFills() throws Exception {
		ArticleShow show = launch(ArticleShow.class, ROSE);
		assertEquals("file:///android_asset/article.html", shadowOf(webView(show)).getLastLoadedUrl());
		String page = new Scanner(show.getAssets().open("article.html"), "UTF-8").useDelimiter("\\A").next();
		assertTrue(page.contains("artShowAction.loadPage()") && page.contains("function showArt("));

		callBridge(show, "loadPage");
		// the WebView is used on the main thread only
		assertEquals("file:///android_asset/article.html", shadowOf(webView(show)).getLastLoadedUrl());
		// Only this idle runs the posted load of the showArt call.
		shadowOf(Looper.getMainLooper()).idle();
		// showArt gets four single-quoted arguments, the title first, and quotes inside the text
		// come escaped with a backslash.
		assertEquals("javascript:showArt('月季','林清和','月季被称为\\'花中皇后\\'，四季开花。','吴秋萍、郑海涛')",
				shadowOf(webView(show)).getLastLoadedUrl());
		assertTrue(((String) callBridge(show, "getArticleContent")).startsWith("<p>月季是蔷薇科"));
		assertEquals("http://www.vallavex.com/uploads/creator.jpg", callBridge(show, "getArticleCreatorImg"));

		// backLast only posts the finish, which runs when the main looper idles.
		callBridge(show, "backLast");
		assertFalse(show.isFinishing());
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(show.isFinishing());
	}

	@Test
	public void noCreatorPictureOrEditorsGiveEmptyStrings() throws Exception {
		ArticleShow show = launch(ArticleShow.class, new Intent().putExtra("artID", "2"));
		loadPage(show);
		// With no editors the last argument is an empty quoted string, so the call ends with ,'').
		assertTrue(shadowOf(webView(show)).getLastLoadedUrl().endsWith("。','')"));
		assertEquals("", callBridge(show, "getArticleCreatorImg"));
	}

	@Test
	public void backslashesQuotesAndLineBreaksAreEscaped() throws Exception {
		// The title holds a backslash, a quote and a newline, each of which would break a
		// single-quoted JavaScript string.
		server.data.getJSONArray("articles").getJSONObject(1).put("title", "a\\b'c\nd");
		ArticleShow show = launch(ArticleShow.class, new Intent().putExtra("artID", "2"));
		loadPage(show);
		// In the loaded URL the backslash is doubled, the quote becomes \' and the newline becomes
		// the two characters \n.
		assertTrue(shadowOf(webView(show)).getLastLoadedUrl().startsWith("javascript:showArt('a\\\\b\\'c\\nd','"));
	}

	@Test
	public void anUnknownArticleShowsTheAlert() throws Exception {
		launch(ArticleShow.class, new Intent().putExtra("artID", "999"));
		// An id missing from the stub data makes the screen show the failure alert.
		assertEquals("获取文章内容失败!", shadowOf(latestDialog()).getMessage());
	}

	@Test
	public void aPictureLinkShowsTheLargePictureInAPopupThatATapOrBackCloses() throws Exception {
		ArticleShow show = launch(ArticleShow.class, ROSE);
		String link = "http://img.encyclo.example/art/rose_200.jpg";
		// True means the WebViewClient takes over the picture link instead of letting the page
		// load it.
		assertTrue(shadowOf(webView(show)).getWebViewClient().shouldOverrideUrlLoading(webView(show), link));
		StartApp.settle();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		ImageView picture = (ImageView) popup.getContentView().findViewById(R.id.art_show_iv);
		// the _950 picture is 950 wide
		assertEquals(950, ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth());
		// A tap anywhere on the popup's content closes it.
		popup.getContentView().performClick();
		assertFalse(popup.isShowing());

		shadowOf(webView(show)).getWebViewClient().shouldOverrideUrlLoading(webView(show), link);
		StartApp.settle();
		popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// Back with the popup open closes only the popup, and the screen stays.
		show.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(popup.isShowing());
		assertFalse(show.isFinishing());
	}

	static Intent share(ArticleShow show) throws Exception {
		loadPage(show);
		// Item id 0 is share, selected after loadPage has run.
		selectMenuItem(show, 0);
		Intent chooser = started(show);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps the actual send intent in EXTRA_INTENT.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("【分享】月季  http://www.vallavex.com/article-1.html【来自植物百科 Android App】",
				send.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals("【分享】月季", send.getStringExtra(Intent.EXTRA_SUBJECT));
		return send;
	}

	@Test
	public void shareAttachesTheSmallPictureFromTheCache() throws Exception {
		// Marking external storage as mounted lets the picture be cached and attached.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Intent send = share(launch(ArticleShow.class, ROSE));
		assertEquals("image/*", send.getType());
		Uri picture = send.getParcelableExtra(Intent.EXTRA_STREAM);
		// The attached picture must be a non-empty file in the app's external cache folder.
		assertTrue(picture.getPath().contains("/Android/data/com.vallavex.crm/cache/images/"));
		assertTrue(new File(picture.getPath()).length() > 0);
	}

	@Test
	public void withoutExternalStorageShareIsPlainText() throws Exception {
		// Without the mounted state the share carries text only and no stream.
		Intent send = share(launch(ArticleShow.class, ROSE));
		assertEquals("text/plain", send.getType());
		assertNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
	}
}
