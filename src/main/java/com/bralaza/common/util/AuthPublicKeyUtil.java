/*
 * authenticate hashes the bytes of the first signature with SHA-256, writes the digest as
 * lowercase hex and compares it, ignoring case, with the fingerprint from the properties file that
 * sits beside the class. The file is read again on every call.
 */
package com.bralaza.common.util;

import android.content.pm.PackageInfo;

import com.bralaza.common.framwork.base.CheckResult;
import com.bralaza.common.framwork.braodcast.ApkLoader;

import java.io.InputStream;
import java.security.MessageDigest;
import java.util.Properties;

/**
 * Accepts a plug-in only when it is signed by the trusted certificate: the SHA-256 fingerprint of
 * its signing certificate must equal "fingerprint" in trusted_signer.properties, a setting that
 * ships beside this class (hex, colons and case ignored, as keytool prints it). Without that
 * setting every plug-in is refused.
 */
public class AuthPublicKeyUtil {

	private static final String SETTING = "trusted_signer.properties";

	public static CheckResult authenticate(PackageInfo packageInfo) {
		CheckResult result = new CheckResult();
		// A missing package or an empty signature list returns at once with only the error text
		// set.
		if (packageInfo == null || packageInfo.signatures == null || packageInfo.signatures.length == 0) {
			result.setErrorDesc("no signature");
			return result;
		}
		String trusted = trustedFingerprint();
		try {
			byte[] digest = MessageDigest.getInstance("SHA-256").digest(packageInfo.signatures[0].toByteArray());
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xff));
			}
			// An empty fingerprint never matches, so a missing file or key gives false instead of
			// accepting anything.
			result.setValid(trusted.length() > 0 && trusted.equalsIgnoreCase(sb.toString()));
		} catch (Exception e) {
		}
		if (!result.isValid()) {
			result.setErrorDesc("not signed by the trusted certificate");
		}
		return result;
	}

	private static String trustedFingerprint() {
		InputStream in = AuthPublicKeyUtil.class.getResourceAsStream(SETTING);
		try {
			Properties properties = new Properties();
			properties.load(in);
			// Colons and outer whitespace are stripped, so keytool's colon-separated form compares
			// with the plain hex digest.
			return properties.getProperty("fingerprint", "").replace(":", "").trim();
		} catch (Exception e) {
			return "";
		} finally {
			ApkLoader.closeQuietly(in);
		}
	}
}
