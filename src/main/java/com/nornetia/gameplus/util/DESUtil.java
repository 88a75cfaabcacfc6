/*
 * Decodes Base64 text, decrypts it with Triple DES in ECB mode with PKCS5 padding keyed by the
 * key's UTF-8 bytes, and reads the result as UTF-8; any failure is thrown to the caller.
 */
package com.nornetia.gameplus.util;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 服务器返回的加密数据：3DES（ECB，PKCS5填充），24字节密钥，Base64文本
 */
public class DESUtil
{
	public static String des3decrypt(String data, String key) throws Exception
	{
		Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), "DESede"));
		return new String(cipher.doFinal(Base64.decode(data, Base64.DEFAULT)), "UTF-8");
	}
}
