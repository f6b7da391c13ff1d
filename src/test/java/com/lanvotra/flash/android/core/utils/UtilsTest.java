/*
 * Checks Utils.createSignature, which appends app_key, timestamp and sign parameters to a url.
 * signed runs it, requires the whole result to match a regex, and captures the timestamp and sign
 * from it. md5 recomputes the expected sign from the documented input string.
 */
package com.lanvotra.flash.android.core.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lanvotra.flash.android.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(AppTestRunner.class)
public class UtilsTest {

    @Test
    public void signsTheSortedParameters() throws Exception {
        // an existing query: the signed parameters follow with '&'; the sign is the MD5 of the secret
        // and every parameter sorted by key, URL-encoded with '~' and '%' kept and '*' as %2A
        Matcher signed = signed("http://h/api/x?b=x~y*z&a=1&c&e=5%",
                "http://h/api/x\\?b=x~y\\*z&a=1&c&e=5%&app_key=2&timestamp=(\\d{10})&sign=([0-9a-f]{32})");
        // Worked case: the keys sort as a, app_key, b, c, e, timestamp. Each key is followed
        // directly by its value, after the app_secret pair. c has no value and adds only its key,
        // '*' becomes %2A, and '~' and '%' stay as given. The original query stays unchanged in
        // the url.
        assertEquals(md5("app_secretYOUR_APP_SECRETa1app_key2bx~y%2Azce5%timestamp" + signed.group(1)), signed.group(2));

        // no query: '?' starts the signed parameters
        Matcher plain = signed("http://h/api/y", "http://h/api/y\\?app_key=2&timestamp=(\\d{10})&sign=([0-9a-f]{32})");
        // Without a query, only app_key and timestamp are signed after the secret pair.
        assertEquals(md5("app_secretYOUR_APP_SECRETapp_key2timestamp" + plain.group(1)), plain.group(2));
    }

    private static Matcher signed(String url, String pattern) {
        String result = Utils.createSignature(url);
        Matcher matcher = Pattern.compile(pattern).matcher(result);
        assertTrue(result, matcher.matches());
        // the timestamp is the time of signing in whole seconds
        assertTrue(Math.abs(Long.parseLong(matcher.group(1)) - new Date().getTime() / 1000) <= 5);
        return matcher;
    }

    private static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        // Signum 1 keeps the digest positive, and %032x restores leading zeros that BigInteger
        // would drop.
        return String.format("%032x", new BigInteger(1, digest));
    }
}
