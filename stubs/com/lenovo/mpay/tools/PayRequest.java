/*
 * Stand-in for the Lenovo payment tools' sign check (com.lenovo.mpay.tools). A sign is the
 * transaction data and the MD5 of that data with the app key, joined by "&sign=".
 */
package com.lenovo.mpay.tools;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class PayRequest {

	public static String sign(String transdata, String appKey) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5")
					.digest((transdata + appKey).getBytes(StandardCharsets.UTF_8));
			return transdata + "&sign=" + new BigInteger(1, digest).toString(16);
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	/** True only for a sign made with appKey. */
	public static boolean isLegalSign(String sign, String appKey) {
		int at = sign.lastIndexOf("&sign=");
		return at >= 0 && sign.equals(sign(sign.substring(0, at), appKey));
	}
}
