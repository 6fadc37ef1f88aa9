/*
 * Byte helpers for text output. They encode a string into a given charset, GBK by default, and
 * concatenate two byte arrays.
 */
package com.bellavo.wmstms.utils;

import java.io.UnsupportedEncodingException;

public class StringUtils {
    public static byte[]  strTobytes(String str){
        byte [] bytes=null;
        try {
             // The UTF-8 round trip gives back the same string for valid input, so the result is
             // the string encoded as GBK; if an encoding is unsupported, the method returns null.
             bytes=str.getBytes("utf-8");
            String outputString = new String(bytes,"utf-8");
            return  outputString.getBytes("gbk");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            bytes=null;
        }
        return bytes;
    }


    public static byte[] byteMerger(byte[] bt1, byte[] bt2){
        // The result length is the sum of both lengths; bt1 fills the front and bt2 starts at
        // offset bt1.length, e.g. [1,2] + [3] → [1,2,3].
        byte[] bt3 = new byte[bt1.length+bt2.length];
        System.arraycopy(bt1, 0, bt3, 0, bt1.length);
        System.arraycopy(bt2, 0, bt3, bt1.length, bt2.length);
        return bt3;
    }


    public static byte[]  strTobytes(String str,String charSet){
        byte [] bytes=null;
        try {
            bytes=str.getBytes("utf-8");
            String outputString = new String(bytes,"utf-8");
            // charSet must name an encoding the runtime supports, otherwise null is returned.
            return  outputString.getBytes(charSet);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            bytes=null;
        }
        return bytes;
    }
}
