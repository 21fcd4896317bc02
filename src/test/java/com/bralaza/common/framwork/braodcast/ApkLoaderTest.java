/*
 * Robolectric tests for plug-in loading. ApkLoader.verifySignature must accept a signed sample apk
 * and reject an unsigned one, a missing file and a copy with one entry rewritten.
 * AuthPublicKeyUtil.authenticate must accept the certificate of the parsed sample and reject none
 * or a made-up one. invokeMethods must call inherited methods and turn failed calls into false.
 * The sample apks are read as test resources under /plugin.
 */
package com.bralaza.common.framwork.braodcast;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.pm.PackageInfo;
import android.content.pm.Signature;

import com.bralaza.common.framwork.base.ReflectResource;
import com.bralaza.common.util.AuthPublicKeyUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The checks a plug-in passes before it runs, and the calls into its objects. */
@RunWith(RobolectricTestRunner.class)
public class ApkLoaderTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * getResource returns null when the file is not on the test classpath, so a missing sample
	 * fails here with a NullPointerException.
	 */
	private static String apk(String name) {
		return new File(ApkLoaderTest.class.getResource("/plugin/" + name).getPath()).getPath();
	}

	@Test
	public void verifySignatureNeedsEveryEntrySignedAndUnchanged() throws Exception {
		assertTrue(ApkLoader.verifySignature(apk("sample.apk")).isValid());
		assertFalse(ApkLoader.verifySignature(apk("sample-unsigned.apk")).isValid());
		assertFalse(ApkLoader.verifySignature(tmp.getRoot() + "/missing.apk").isValid());
		// the signed apk with one entry changed after signing
		File tampered = tmp.newFile("tampered.apk");
		ZipInputStream in = new ZipInputStream(new FileInputStream(apk("sample.apk")));
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(tampered));
		// Every entry, the signature files included, is copied under its old name with a fresh
		// ZipEntry, so only the content of assets/plugin.properties differs from the signed
		// sample.
		for (ZipEntry entry; (entry = in.getNextEntry()) != null;) {
			out.putNextEntry(new ZipEntry(entry.getName()));
			// readAllBytes stops at the end of the current entry, because ZipInputStream reports
			// end of stream at each entry's end.
			out.write(entry.getName().equals("assets/plugin.properties") ? "start-level=9\n".getBytes() : in.readAllBytes());
		}
		in.close();
		out.close();
		assertFalse(ApkLoader.verifySignature(tampered.getPath()).isValid());
	}

	@Test
	public void onlyTheTrustedCertificatePasses() {
		ReflectResource signed = new ReflectResource();
		ApkLoader.parseApkResources(RuntimeEnvironment.getApplication(), apk("sample.apk"), signed);
		assertTrue(AuthPublicKeyUtil.authenticate(signed.getPackageInfo()).isValid());

		// An empty PackageInfo has null signatures, the first case authenticate must reject.
		PackageInfo other = new PackageInfo();
		assertFalse(AuthPublicKeyUtil.authenticate(other).isValid());
		other.signatures = new Signature[] { new Signature(new byte[] { 1, 2, 3 }) };
		assertFalse(AuthPublicKeyUtil.authenticate(other).isValid());
	}

	/**
	 * Base gives Target an inherited protected method, so the lookup must search superclasses and
	 * reach non-public members.
	 */
	static class Base {
		protected String twice(int n) {
			return String.valueOf(2 * n);
		}
	}

	static class Target extends Base {
		void fail() {
			throw new IllegalStateException();
		}
	}

	@Test
	public void invokeMethodsFindsInheritedMethodsAndGivesFalseForFailedCalls() {
		// The three arrays run in parallel, one slot per call: names, then argument arrays, then
		// parameter type arrays.
		Object[] results = ApkLoader.invokeMethods(new Target(), new String[] { "twice", "missing", "fail" },
				new Object[] { new Object[] { 21 }, new Object[] {}, new Object[] {} },
				new Object[] { new Class[] { int.class }, new Class[] {}, new Class[] {} });
		assertEquals("42", results[0]);
		// A method that does not exist and a method that throws each come back as Boolean.FALSE in
		// their own slot, and neither stops the other calls.
		assertEquals(Boolean.FALSE, results[1]);
		assertEquals(Boolean.FALSE, results[2]);
		// TemplateActivity forwarding before its plug-in is there
		assertArrayEquals(new Object[] { Boolean.FALSE }, ApkLoader.invokeMethods(null,
				new String[] { "onCreateOptionsMenu" }, new Object[] { new Object[] { null } },
				new Object[] { new Class[] { android.view.Menu.class } }));
	}
}
