package com.cyratec.yy.util;

import android.util.Base64;

import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * DES encoding of the request fields "key" and "p" (CRemoteService): DES/CBC/PKCS5Padding with
 * the key bytes as IV, Base64 output on one line.
 */
public class DES {

	/**
	 * The key is taken as UTF-8 bytes fitted to the 8 bytes DES needs: a shorter key (such as
	 * "0000" when the appid is not 32 characters long) is filled up with zero bytes, a longer one
	 * is cut after 8 bytes.
	 */
	public static String encryptDES(String data, String key) throws Exception {
		byte[] keyBytes = Arrays.copyOf(key.getBytes("UTF-8"), 8);
		SecretKey secretKey = SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(keyBytes));
		Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, secretKey, new IvParameterSpec(keyBytes));
		byte[] encrypted = cipher.doFinal(data.getBytes("UTF-8"));
		return Base64.encodeToString(encrypted, Base64.NO_WRAP);
	}
}
