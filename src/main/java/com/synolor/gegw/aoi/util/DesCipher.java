/*
 * Encrypts and decrypts byte arrays with DES in ECB mode with PKCS5 padding, building a new key
 * and cipher on each call. Any failure is rethrown unchanged without being declared.
 */
package com.synolor.gegw.aoi.util;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class DesCipher {
	public static byte[] encrypt(byte[] src, byte[] key) {
		// Only the first 8 key bytes are used, and a shorter key makes DESKeySpec throw
		// InvalidKeyException.
		try {
			// 生成一个可信任的随机数源
			SecureRandom sr = new SecureRandom();

			// 从原始密钥数据创建DESKeySpec对象
			DESKeySpec deskey = new DESKeySpec(key);

			// 创建一个密钥工厂，然后用它把DESKeySpec转换成
			// 一个SecretKey对象
			SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
			// Output is padded to the next multiple of 8 bytes: 5 input bytes give 8, and 8 give
			// 16.
			SecretKey securekey = keyFactory.generateSecret(deskey);

			// Cipher对象实际完成加密操作
			Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");

			// 用密钥初始化Cipher对象
			cipher.init(Cipher.ENCRYPT_MODE, securekey, sr);

			// 现在，获取数据并加密
			// 正式执行加密操作
			return cipher.doFinal(src);
		} catch (Exception e) {
			System.err.println("DESAlgorithmEncryptError");
			e.printStackTrace();
			// sneakyThrow never returns; the throw keyword only tells the compiler that the method
			// ends here.
			throw sneakyThrow(e);
		}
	}

	public static byte[] decrypt(byte[] src, byte[] key) {
		// DES算法要求有一个可信任的随机数源
		try {

			SecureRandom sr = new SecureRandom();
			// 从原始密钥数据创建DESKeySpec对象

			DESKeySpec deskey = new DESKeySpec(key);

			// 创建一个密钥工厂，然后用它把DESKeySpec转换成
			SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
			SecretKey securekey = keyFactory.generateSecret(deskey);

			// Cipher对象实际完成解密操作

			Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");

			// 用密钥初始化Cipher对象
			cipher.init(Cipher.DECRYPT_MODE, securekey, sr);

			// 现在，获取数据并解密
			// 正式执行解密操作
			return cipher.doFinal(src);
		} catch (Exception e) {
			// A wrong key or damaged input typically fails the padding check, and that exception
			// is thrown as is.
			throw sneakyThrow(e);
		}
	}

	// 原样抛出受检异常而无需声明
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
