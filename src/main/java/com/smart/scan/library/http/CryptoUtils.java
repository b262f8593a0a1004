/*
 * Provides XOR encryption keyed by a digest string, hex digests of strings and files, and request
 * parameter signing. digestHex turns a key into a hex string. decryptWithKey and both encrypt
 * methods XOR each byte with that string, cycled by index, and Base64 carries the result.
 * signParams digests a sorted key=value string and stores the result in the map.
 */
package com.smart.scan.library.http;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.smart.scan.library.util.IoUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * <pre>
 *     description    加解密工具
 * </pre>
 */
public class CryptoUtils {

	private static final String LOG_TAG = "";

	public static String decrypt(String str) {
		return decryptWithKey(str, "");
	}

	/**
	 * Writes each byte as two lowercase hex digits, high nibble first: 0x3A gives "3a". The mask
	 * after >>> drops the sign bits, so 0xFF gives "ff".
	 */
	private static String bytesToHex(byte[] bytes) {
		StringBuilder hex = new StringBuilder();

		for (byte b : bytes) {
			int digit = (b >>> 4) & 0xf;

			for (int i = 0; i < 2; ++i) {
				if (digit >= 0 && digit <= 9) {
					hex.append((char) ('0' + digit));
				} else {
					hex.append((char) ('a' + digit - 10));
				}

				digit = (b & 0xf);
			}
		}
		return hex.toString();
	}

	/**
	 * 用密钥的散列值对Base64密文做异或解密
	 */
	public static String decryptWithKey(String str, String key) {
		String secret = digestHex(key);
		int uBound = secret.length();
		// 因为加密过程中我们把加密后的字符串按base64进行了编码,所以这里解密前要先用base64进行解码.
		byte[] m = Base64.decode(str, Base64.DEFAULT);
		byte[] msg = new byte[m.length];
		// 解密过程就是加密过程重复操作一次，又是异或运算
		for (int i = 0; i < m.length; i++) {
			// XOR is its own inverse, so this undoes the encrypt methods when the key digest is
			// the same. Byte i uses secret byte i mod the secret length; with a 4-char secret,
			// byte 4 reuses secret byte 0.
			msg[i] = (byte) (m[i] ^ secret.getBytes()[i % uBound]);

		}
		// Decodes with the platform default charset, matching the getBytes() calls in the encrypt
		// methods.
		return new String(msg); // 返回解密后的字符串.
	}

	/**
	 * 加密字符串
	 *
	 * @param str 需要加密的字符串
	 * @return 加密后的字符串
	 */
	public static String encryptNoWrap(String str) {
		String secret = digestHex(""); //调用CryptoUtils.digestHex() 方法得到一个散列字符串
		byte[] msg = str.getBytes();
		int uBound = secret.length(); //获取散列密钥
		byte[] m = new byte[msg.length];

		// 利用散列值对待加密数据进行逐位异或。
		for (int i = 0; i < msg.length; i++) {
			m[i] = (byte) (msg[i] ^ secret.charAt(i % uBound));
		}
		//最后我们将得到的字节数组进行base64 编码后返回。
		try {
			// NO_WRAP yields a single line. encryptWrapped differs only in using DEFAULT, which
			// inserts line breaks.
			return new String(Base64.encode(m, Base64.NO_WRAP), "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return "";
		}
	}

	public static String digestHex(String data) {
		byte[] bytes;
		try {
			MessageDigest digest = MessageDigest.getInstance("");
			digest.update(data.getBytes());
			bytes = digest.digest();
			StringBuilder md5StrBuff = new StringBuilder("");
			// Each signed byte is shifted into 0..255 before formatting, so -1 becomes 255 and is
			// written as ff.
			for (int b : bytes) {
				if (b < 0)
					b += 256;
				if (b < 16)
					md5StrBuff.append("");
				md5StrBuff.append(Integer.toHexString(b));
			}
			return md5StrBuff.toString();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * Returns null for an empty path, for a path that is not an existing regular file, or on any
	 * read or digest failure. Otherwise it hashes the file in 1024-byte chunks and formats the
	 * digest with bytesToHex.
	 */
	public static String fileDigest(String filePath) {
		if (TextUtils.isEmpty(filePath)) {
			return null;
		}
		File file = new File(filePath);
		if (!file.isFile())
			return null;
		MessageDigest digest;
		FileInputStream in = null;
		byte buffer[] = new byte[1024];
		int len;
		if (!file.exists()) {
			return null;
		}
		try {
			digest = MessageDigest.getInstance("");
			in = new FileInputStream(file);
			while ((len = in.read(buffer, 0, 1024)) != -1) {
				digest.update(buffer, 0, len);
			}
			return bytesToHex(digest.digest());
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			// Closes the stream on every path, including when opening or reading failed.
			IoUtils.closeQuietly(in);
		}
	}

	/**
	 * Mutates and returns the given map, so the map must be writable. Sorting the keys makes the
	 * result independent of map order: {b=2, a=1} is joined as a=1+b=2+ before digesting. Any
	 * existing zsSign entry is included in that text and then overwritten.
	 */
	public static Map<String, String> signParams(Map<String, String> data) {
		// 获取参数名并排序
		Set<String> keySet = data.keySet();
		List<String> keys = new ArrayList<>(keySet);
		Collections.sort(keys);
		// 使用StringBuilder拼接签名字符串
		StringBuilder builder = new StringBuilder();
		for (String key : keys) {
			builder.append(key).append('=').append(data.get(key)).append('+');
		}
		// 生成签名
		builder.append("");
		String sign = digestHex(builder.toString());
		Log.i(LOG_TAG, "sign:" + sign);
		// 将签名添加至请求参数
		data.put("zsSign", sign);
		return data;
	}

	public static String encryptWrapped(String str){
		String secret = digestHex(""); //调用CryptoUtils.digestHex() 方法得到一个散列字符串
		byte[] msg = str.getBytes();
		int uBound = secret.length(); //获取散列密钥
		byte[] m = new byte[msg.length];
		for (int i = 0; i < msg.length; i++) {
			m[i] = (byte) (msg[i] ^ secret.charAt(i % uBound));
		}
		try {
			return new String(Base64.encode(m, Base64.DEFAULT),"utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return "";
		}

	}
}
