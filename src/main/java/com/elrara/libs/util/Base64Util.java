/*
 * Converts strings to and from Android Base64; encode reads the string as UTF-8, while decode
 * builds the string with the platform default charset.
 */
package com.elrara.libs.util;

import android.util.Base64;

import java.nio.charset.Charset;

public class Base64Util {
	public static String encode(String str) {
		byte[] bytes = str.getBytes(Charset.forName("utf-8"));
		return Base64.encodeToString(bytes, Base64.DEFAULT);
	}

	public static String decode(String str) {
		byte[] bytes = Base64.decode(str, Base64.DEFAULT);
		return new String(bytes);
	}
}
