/* Stand-in for the host framework's AESUtil (not the real one): AES with a key made for each instance. */
package m.client.android.library.core.utils;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

public class AESUtil {
	private final SecretKey key;

	public AESUtil() throws Exception {
		key = KeyGenerator.getInstance("AES").generateKey();
	}

	public String encrypt(String text) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, key);
		byte[] iv = cipher.getIV();
		byte[] sealed = cipher.doFinal(text.getBytes("UTF-8"));
		byte[] out = new byte[iv.length + sealed.length];
		System.arraycopy(iv, 0, out, 0, iv.length);
		System.arraycopy(sealed, 0, out, iv.length, sealed.length);
		return Base64.encodeToString(out, Base64.NO_WRAP);
	}
}
