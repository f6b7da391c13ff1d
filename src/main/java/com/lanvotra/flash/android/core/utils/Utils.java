/*
 * Signs a request URL by merging its query parameters with a whole-second timestamp and a fixed
 * app key. It then builds a string from a secret prefix plus each key and value in sorted key
 * order, URL-encodes and adjusts that string, hashes it with MD5, and appends app_key, timestamp
 * and the hex sign to the URL. createSignature is the only public entry point and uses byteTohex
 * for the final digest text.
 */
package com.lanvotra.flash.android.core.utils;

import android.content.Context;

import com.lanvotra.library.android.BaseApplication;

import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Utils {

    private static Context mContext = BaseApplication.getInstance().getApplicationContext();

    /**
     * Writes each byte as two lowercase hex digits, padding one-digit values with a zero; byte 10
     * gives "a", padded to "0a", and -1 masked with 0xFF gives "ff", so a 16-byte MD5 digest
     * becomes 32 characters.
     */
    private static String byteTohex(byte[] bytes) {
        StringBuffer strBuffer = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            String strHex = Integer.toHexString(bytes[i] & 0xFF);
            if (strHex.length() == 1) {
                strBuffer.append("0").append(strHex);
            } else {
                strBuffer.append(strHex);
            }
        }
        return strBuffer.toString();
    }

    public static String createSignature(String url) {
        System.setProperty("user.timezone", "GMT +08");
        String timestamp = String.valueOf(new Date().getTime());
        // Keeps the first 10 digits of the millisecond count, which for a 13-digit value is whole
        // seconds.
        if (timestamp.length() > 10) {
            timestamp = timestamp.substring(0, 10);
        }
        HashMap<String, String> postValueMap = new HashMap<String, String>();
        boolean hasQuery = false;
        // Captures everything after the first '?'; a pair with one '=' stores key and value, a
        // bare key stores an empty value, and a pair with several '=' is dropped, so "a=1&b&c=x=y"
        // yields a=1 and b="" only, and a repeated key keeps its last value.
        Pattern p = Pattern.compile("\\?(.*?)$");
        Matcher m = p.matcher(url);
        if (m.find()) {
            hasQuery = true;
            String[] pairs = m.group(1).split("&");
            for (int i = 0; i < pairs.length; i++) {
                String[] sub = pairs[i].split("=");
                if (sub.length == 2) {
                    postValueMap.put(sub[0], sub[1]);
                } else if (sub.length == 1) {
                    postValueMap.put(sub[0], "");
                }
            }
        }
        // Added after parsing, so these replace any same-named query parameter in the signature
        // while the original query text stays in the returned URL.
        postValueMap.put("timestamp", timestamp);
        postValueMap.put("app_key", "2");

        // signature base: secret followed by all parameters sorted by key
        StringBuilder postBuilder = new StringBuilder();
        postBuilder.append("app_secret"+"YOUR_APP_SECRET");
        Object[] keys = postValueMap.keySet().toArray();
        Arrays.sort(keys);
        for (Object key : keys) {
            postBuilder.append(key + postValueMap.get(key));
        }
        String sign = "";
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // URLEncoder turns spaces into '+' and leaves '*' as is, so these steps give %20 and
            // %2A, turn %7E back to '~', and collapse %25 to '%'; a value already escaped as
            // "a%20b" encodes to "a%2520b" and returns to "a%20b".
            String encoded = URLEncoder.encode(postBuilder.toString(), "UTF-8");
            String escaped;
            if (encoded.contains("%7E")) {
            	escaped = encoded.replaceAll("%7E", "~");
            } else {
            	escaped = encoded;
            }
            if (escaped.contains("+")) {
            	escaped = escaped.replaceAll("\\+", "%20");
            }
            if (escaped.contains("*")) {
            	escaped = escaped.replaceAll("\\*", "%2A");
            }
            if (escaped.contains("%25")) {
            	escaped = escaped.replaceAll("%25", "%");
            }
            sign = byteTohex(md.digest(escaped.getBytes()));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

        String finalUrl;
        // Chooses '&' or '?' depending on whether the incoming URL already had a query part.
        if (hasQuery) {
            finalUrl = url + "&app_key=" + "2"
                    + "&timestamp=" + timestamp + "&sign=" + sign;
        } else {
            finalUrl = url + "?app_key=" + "2"
                    + "&timestamp=" + timestamp + "&sign=" + sign;
        }
        return finalUrl;
    }
}
