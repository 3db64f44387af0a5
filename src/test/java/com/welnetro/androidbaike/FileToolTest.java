package com.welnetro.androidbaike;

import static org.junit.Assert.*;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import com.welnetro.androidbaike.tool.CommonTool;
import com.welnetro.androidbaike.tool.FileTool;

import java.io.File;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/** Answers kept under the MD5 of their URL, for the given hours. */
public class FileToolTest extends ServerFixture {

	final Context context = RuntimeEnvironment.getApplication();
	final String url = CommonTool.getIntefaceURL(0, "baike_id=8");

	@Test
	public void aFreshAnswerIsKeptInTheAppCacheAndReadBackWithoutTheServer() throws Exception {
		// The cache starts empty here, so this text fetch goes to the server and returns the raw
		// answer string.
		String answer = (String) FileTool.getUpdatedFileCache(url, 1, 0, context, 0);
		assertTrue(answer.contains("\"secdomain\":\"botany\""));
		assertTrue(new File(context.getCacheDir(), CommonTool.getMD5Str(url) + ".tmp").isFile());
		assertTrue(FileTool.checkFileCache(url, 1, 0, context, 0));
		// With the server stopped, the next call can only succeed by reading the kept copy.
		server.stop();
		assertEquals(answer, FileTool.getUpdatedFileCache(url, 1, 0, context, 0));
	}

	@Test
	public void anExpiredCopyIsFetchedAgain() throws Exception {
		FileTool.getUpdatedFileCache(url, 1, 0, context, 0);
		File kept = new File(context.getCacheDir(), CommonTool.getMD5Str(url) + ".tmp");
		// Ages the copy by two hours, so it is past a 1-hour limit but still within a 3-hour one.
		kept.setLastModified(System.currentTimeMillis() - 2 * 3600000L);
		assertFalse(FileTool.checkFileCache(url, 1, 0, context, 0));
		assertTrue(FileTool.checkFileCache(url, 3, 0, context, 0));
		// Changing the served data lets the next call prove it fetched again rather than returning
		// the stale copy.
		server.data.getJSONArray("baikes").getJSONObject(0).put("secdomain", "flora");
		assertTrue(((String) FileTool.getUpdatedFileCache(url, 1, 0, context, 0)).contains("flora"));
		assertTrue(FileTool.checkFileCache(url, 1, 0, context, 0));
	}

	@Test
	public void mountedExternalStorageKeepsTextAndPictures() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File root = new File(Environment.getExternalStorageDirectory(), "/Android/data/com.vallavex.crm/cache");
		FileTool.getUpdatedFileCache(url, 1, 1, context, 0);
		assertTrue(new File(root, CommonTool.getMD5Str(url) + ".tmp").isFile());
		String picture = "http://img.encyclo.example/art/rose_s.jpg";
		// Kind 1 decodes the answer into a Bitmap and keeps it under images/ in the same root.
		assertNotNull((Bitmap) FileTool.getUpdatedFileCache(picture, 1, 1, context, 1));
		assertTrue(new File(root, "images/" + CommonTool.getMD5Str(picture) + ".jpg").isFile());
		// a png picture is kept under a .png name, and found there again
		String icon = "http://www.vallavex.com/bk/reclist/app1.png";
		FileTool.getUpdatedFileCache(icon, 1, 1, context, 1);
		assertTrue(FileTool.checkFileCache(icon, 1, 1, context, 1));
		assertTrue(FileTool.getCacheFilePathName(icon, 1, context, 1, null).isFile());
		assertTrue(FileTool.checkFileCache(url, 1, 1, context, 0));
	}

	@Test
	public void writingPicturesLeavesNoFileOpen() throws Exception {
		Bitmap picture = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		// Counts this process's open descriptors; twenty writes must add fewer than ten, which
		// leaves slack for unrelated ones.
		int open = new File("/proc/self/fd").list().length;
		for (int i = 0; i < 20; i++) {
			FileTool.writeBitmap2ImageFile(new File(context.getCacheDir(), i + ".png"), picture);
		}
		assertTrue(new File("/proc/self/fd").list().length < open + 10);
	}

	@Test
	public void aFailedFetchGivesNullAndKeepsNothing() throws Exception {
		String unknown = CommonTool.getIntefaceURL(3, "baike_id=8&article_id=999");
		// The server answers 404 when no article matches, so the fetch must yield null and write
		// no cache file.
		assertNull(FileTool.getUpdatedFileCache(unknown, 1, 0, context, 0));
		assertFalse(FileTool.checkFileCache(unknown, 1, 0, context, 0));
	}
}
