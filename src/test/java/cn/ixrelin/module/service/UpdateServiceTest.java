/*
 * Starts UpdateService for a file URL on the backend, runs it, and waits for it to stop itself. It
 * then checks that the backend served the file exactly once more and that no downloaded file is
 * left in the download cache directory.
 */
package cn.ixrelin.module.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import backend.BackendServer;
import backend.MessageRoutes;
import cn.ixrelin.common.util.storage.CacheDirs;
import cn.ixrelin.testing.JobRunner;

@RunWith(RobolectricTestRunner.class)
public class UpdateServiceTest {

	@Test
	public void downloadsTheFileFromTheGivenUrlAndStopsItself() throws Exception {
		BackendServer backend = JobRunner.backend();
		String path = "/app/update/ixrelin_app.apk";
		// Counted first because the backend is shared across tests; the check is for exactly one
		// more serving.
		int before = MessageRoutes.servedCount(backend, path);
		UpdateService.startDownload(JobRunner.context(), backend.baseUrl() + path);
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		UpdateService service = Robolectric.buildService(UpdateService.class, started).create().startCommand(0, 1).get();
		// The download runs off the main thread, so this polls every 100 ms, idling the looper, up
		// to 150 times, until the service stops itself.
		for (int i = 0; i < 150 && !shadowOf(service).isStoppedBySelf(); i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(shadowOf(service).isStoppedBySelf());
		assertEquals(before + 1, MessageRoutes.servedCount(backend, path));
		// The stand-in's file is no APK signed like the installed app: it is deleted as a failure.
		assertFalse(new File(CacheDirs.createDir(service, "download", true) + "/ixrelin_app.apk").exists());
	}
}
