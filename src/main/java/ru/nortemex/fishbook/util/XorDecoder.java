/*
 * Base64-decodes a string and XORs each resulting char with the secret's chars, cycling through
 * the secret. For example, with a 3-char secret, data char 4 pairs with secret char 1, since 4 % 3
 * = 1.
 */
package ru.nortemex.fishbook.util;

import android.util.Base64;

public class XorDecoder {
    public static String appPackage = "ru.nortemex.fishbook";

    public static String decode(String base64, String secret) {
        String result = new String(Base64.decode(base64, 0));
        return xorWithKey(result, secret);
    }

    static String xorWithKey(String data, String secret) {
        char[] dataChars = data.toCharArray();
        char[] keyChars = secret.toCharArray();
        int datalen = dataChars.length;
        int keylen = keyChars.length;
        char[] result = new char[datalen];

        for (int i = 0; i < datalen; i++) {
            result[i] = (char)(dataChars[i] ^ keyChars[i % keylen]);
        }

        return new String(result);
    }
}
