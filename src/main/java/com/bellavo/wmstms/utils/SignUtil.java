/*
 * Builds a request signature string. formatUrlParam gathers the gateway request's api, nonce,
 * timestamp and token, a fixed version, and the nested parameter map joined by formatUrlParam2. It
 * sorts these fields by key, joins them as key=value pairs with &, and returns the MD5 hex digest
 * of the result. MD5 yields lowercase hex, or an empty string for empty input.
 */
package com.bellavo.wmstms.utils;

import android.text.TextUtils;

import com.bellavo.wmstms.apigw.request.GwApiReq;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SignUtil {

    /**
     * Pairs are ordered by String.compareTo on the keys, so the output does not depend on map
     * iteration order, e.g. {b=2, a=1} → "a=1&b=2". Values are not encoded, and a null value is
     * written as "null". Any exception, such as a null map or key, returns an empty string.
     */
    public static String formatUrlParam2(Map<String, String> param) {
        try {
            List<Map.Entry<String, String>> entryList = new ArrayList<Map.Entry<String, String>>(
                    param.entrySet());
            Collections.sort(entryList, new Comparator<Map.Entry<String, String>>() {

                @Override
                public int compare(Map.Entry<String, String> o1,
                                   Map.Entry<String, String> o2) {

                    return o1.getKey().toString()
                            .compareTo(o2.getKey());
                }
            });
            StringBuffer sb = new StringBuffer();
            for (Map.Entry<String, String> item : entryList) {
                sb.append(item.getKey() + "="
                        + (String) item.getValue());
                sb.append("&");
            }
            String s = sb.toString();
            if (!TextUtils.isEmpty(s)) {
                // Removes the & appended after the last pair; skipped when the map had no entries.
                s = s.substring(0, s.length() - 1);
            }
            return s;
        } catch (Exception e) {
        }
        return "";
    }

    public static String formatUrlParam(GwApiReq gwApiReq) {
        // The HashMap's order does not matter because the entries are sorted before joining.
        Map<String, String> param = new HashMap();
        param.put("api", gwApiReq.getApi());
        param.put("nonce", gwApiReq.getNonce());

        param.put("timestamp", gwApiReq.getTimestamp());
        param.put("token", gwApiReq.getToken());
        param.put("version", "1.0");
        // The nested parameters enter as one pre-joined string, so the outer string may contain
        // extra = and & characters from them.
        param.put("params", formatUrlParam2(gwApiReq.getParams()));

        try {
            List<Map.Entry<String, String>> entryList = new ArrayList<Map.Entry<String, String>>(
                    param.entrySet());
            Collections.sort(entryList, new Comparator<Map.Entry<String, String>>() {

                @Override
                public int compare(Map.Entry<String, String> o1,
                                   Map.Entry<String, String> o2) {

                    return o1.getKey().toString()
                            .compareTo(o2.getKey());
                }
            });
            StringBuffer sb = new StringBuffer();
            for (Map.Entry<String, String> item : entryList) {
                sb.append(item.getKey() + "="
                        + (String) item.getValue());
                sb.append("&");
            }
            String s = sb.toString();
            if (!TextUtils.isEmpty(s)) {
                s = s.substring(0, s.length() - 1);
                // Six keys are always added, so the joined string is non-empty and this branch
                // returns the digest.
                return MD5(s);
            }
            return s;
        } catch (Exception e) {
        }
        return "";
    }

    public static String MD5(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        String resultStr = "";
        try {
            byte[] temp;
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            // getBytes() uses the platform default charset, so the digest of non-ASCII input
            // depends on that encoding.
            temp = md5.digest(str.getBytes());
            StringBuilder stb = new StringBuilder();
            for (byte aTemp : temp) {
                // Masking with 0xff maps the signed byte to 0–255, and single-digit results get a
                // leading zero, so each byte becomes exactly two hex digits, e.g. -1 → "ff" and 10
                // → "0a"; a digest is 32 characters.
                String s = Integer.toHexString(aTemp & 0xff);
                stb.append((s.length() == 1) ? "0" + s : s);
            }
            resultStr = stb.toString();
        } catch (NoSuchAlgorithmException e) {
            // If the algorithm is unavailable, the empty initial string is returned.
            e.printStackTrace();
        }
        return resultStr;

    }
}
