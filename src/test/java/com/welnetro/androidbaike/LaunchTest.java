package com.welnetro.androidbaike;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.BaikeServer;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
	BaikeServer server;

	@Before
	public void start() throws Exception {
		server = new BaikeServer(new File("stubs/data")).useAsProxy();
	}

	@After
	public void stop() {
		server.stop();
	}

	static void settle() throws InterruptedException {
		for (int round = 0; round < 50; round++) {
			boolean busy = false;
			for (Thread t : Thread.getAllStackTraces().keySet()) {
				if (t.getName().startsWith("Thread-") && t.isAlive()) {
					t.join(10000);
					busy = true;
				}
			}
			shadowOf(Looper.getMainLooper()).idle();
			if (!busy) return;
		}
	}

	@Test
	public void launch() throws Exception {
		LoadImage a = Robolectric.buildActivity(LoadImage.class).setup().get();
		settle();
		Intent next = shadowOf(a).getNextStartedActivity();
		System.out.println("NEXT " + next);
		assertEquals(TabWidget.class.getName(), next.getComponent().getClassName());
		assertTrue(a.isFinishing());
	}
}
