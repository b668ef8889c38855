/*
 * Encrypts a string with a fixed RSA public key and returns the ciphertext as one line of Base64,
 * or null when any step fails. RsaEncrypt delegates to a single private instance: encrypt turns
 * the text into UTF-8 bytes, loadPublicKey builds the key and encryptData runs the cipher.
 */
package cn.nordatix.worker.utils;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RsaEncryptUtil {
	private static RsaEncryptUtil Instance = new RsaEncryptUtil();

	public static String RsaEncrypt(String data) {
		return Instance.encrypt(data);
	}

	private String encrypt(String data) {
		PublicKey publicKey = null;
		byte[] dataByte = null;
		try {

			dataByte = data.getBytes("UTF-8");
			// The key is Base64 text of an X.509 public key structure; if it fails to parse,
			// publicKey stays null and the method returns null.
			publicKey = loadPublicKey("MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDR1O54CDMpRLBZ8DK9rJeBfDbz\r4c3AYuBmbDOVGCmkKfSkMha/SqrNT7wu6tyFQWx+zh5kxK8c5PjK5BBfhaS++u0b\rtNERFQzIv8T/OoPrk2995mJEvTL+hm+Uez/RY5QyYGLDNt451gWQWoEQC5vT1C1i\ryZY8IdBIOQHHk9z/2QIDAQAB\r");
		} catch (Exception e) {
		}

		String encodeStr = null;
		if (dataByte != null && publicKey != null) {
			byte[] encrypted = encryptData(dataByte, publicKey);
			if (encrypted != null) {
				// Base64.DEFAULT inserts line breaks, which the replaceAll strips.
				encodeStr = new String(Base64.encode(encrypted,
						Base64.DEFAULT)).replaceAll("\\s*", "");
			}
		}
		return encodeStr;
	}

	private byte[] encryptData(byte[] data, PublicKey publicKey) {
		byte[] bs = null;
		try {
			Cipher mCipher = Cipher.getInstance("RSA/ECB/PKCS1Padding"); // 显式指定填充方式，不同的JDK默认的填充方式可能不同
			mCipher.init(Cipher.ENCRYPT_MODE, publicKey);
			// With PKCS#1 v1.5 padding the input may be at most the modulus length minus 11 bytes;
			// longer input throws here and yields null.
			bs = mCipher.doFinal(data);
		} catch (Exception e) {
		}

		return bs;
	}
	/**
	 * 从字符串中获取公钥
	 *@param publicKeyStr 公钥
	 */
	private PublicKey loadPublicKey(String publicKeyStr) {
		byte[] buffer = Base64.decode(publicKeyStr, Base64.DEFAULT);
		X509EncodedKeySpec keySpec = new X509EncodedKeySpec(buffer);
		PublicKey generatePublic = null;

		try {
			RSAPublicKey mRSAPublicKey = (RSAPublicKey) KeyFactory.getInstance(
					"RSA").generatePublic(keySpec);
			generatePublic = mRSAPublicKey;
		} catch (Exception e) {
		}
		return generatePublic;

	}
}
