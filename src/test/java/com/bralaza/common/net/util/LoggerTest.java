/*
 * Checks Logger's file rollover in the TEMP_PATH directory. Every message is padded to MAX_SIZE,
 * so each write fills a whole file; five writes are made. The test expects four log files to
 * remain next to an unrelated file that the cleanup must leave alone. The first seven characters
 * of each file, read in sorted name order, show which messages survived.
 */
package com.bralaza.common.net.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import com.bralaza.common.net.base.config.PlatformConfig;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoggerTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void fullFilesRollOverAndOnlyTheNewestStay() throws Exception {
		File dir = tmp.getRoot();
		File other = new File(dir, "other.log");
		other.createNewFile();
		PlatformConfig.setValue("TEMP_PATH", dir.getPath());
		char[] pad = new char[(int) Logger.MAX_SIZE];
		Arrays.fill(pad, '.');
		for (int i = 1; i <= 5; i++) {
			Logger.d("T", "m" + i + new String(pad));
			Thread.sleep(5);
		}

		// five full files: four rolled over, the oldest of them deleted
		String[] names = dir.list();
		Arrays.sort(names);
		assertTrue(Arrays.toString(names), names.length == 5 && other.exists());
		String[] firsts = new String[4];
		for (int i = 0; i < 4; i++) {
			firsts[i] = new String(Files.readAllBytes(new File(dir, names[i]).toPath())).substring(0, 7);
		}
		// m1 is missing, so its file was the one deleted; m5's file sorts before the three rolled
		// files.
		assertArrayEquals(new String[] { "D/T: m5", "D/T: m2", "D/T: m3", "D/T: m4" }, firsts);
	}
}
