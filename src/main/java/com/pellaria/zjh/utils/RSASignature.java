/*
 * sign and doCheck mirror each other. Both decode a Base64 key, build it with the RSA KeyFactory,
 * feed the content's bytes into a Signature and catch every exception, so a wrong key, bad Base64
 * and a mismatched charset all look alike to the caller. Both sides must use the same charset or
 * verification fails.
 */
package com.pellaria.zjh.utils;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

/**
 * SHA1withRSA signatures with Base64 keys and signatures. An empty charset means the platform's
 * default.
 */
public class RSASignature {

	private static final String ALGORITHM = "SHA1WithRSA";

	/** Signs with a PKCS#8 private key; null if the key or content can't be used. */
	public static String sign(String content, String privateKey, String charset) {
		try {
			PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(
					new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT)));
			Signature signature = Signature.getInstance(ALGORITHM);
			signature.initSign(key);
			signature.update(getBytes(content, charset));
			// NO_WRAP keeps the signature on one line, so it fits in a request parameter.
			return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
		} catch (Exception e) {
			return null;
		}
	}

	/** Checks a signature with an X.509 public key; false if anything can't be used. */
	public static boolean doCheck(String content, String sign, String publicKey, String charset) {
		try {
			PublicKey key = KeyFactory.getInstance("RSA").generatePublic(
					new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT)));
			Signature signature = Signature.getInstance(ALGORITHM);
			signature.initVerify(key);
			signature.update(getBytes(content, charset));
			// DEFAULT decoding also accepts a signature that has line breaks.
			return signature.verify(Base64.decode(sign, Base64.DEFAULT));
		} catch (Exception e) {
			return false;
		}
	}

	private static byte[] getBytes(String content, String charset) throws Exception {
		// A null charset counts as empty here.
		return StringUtil.isEmpty(charset) ? content.getBytes() : content.getBytes(charset);
	}
}
