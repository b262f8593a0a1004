/*
 * Wraps two native byte-array routines behind String methods. Each public method turns the
 * content, and a key if given, into UTF-8 bytes, passes them with a Context and a mode to a native
 * call, and decodes the result as UTF-8. The transform pair calls O000000o and catches only
 * encoding errors. The transformSafe pair calls o000000O and also catches any Throwable. Empty
 * content, a null native result and a caught failure all give an empty string, so the @NonNull
 * return holds.
 */
package com.smart.scan.library.security;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.smart.scan.library.util.MySoLoader;

import java.io.UnsupportedEncodingException;

/**
 * @Action 安全工作
 */
public class SecJob {
   private static final String TAG = "SecJob";

   public static final int MODE_ONE = 1;

   public static final int MODE_TWO = 2;

   public static final int MODE_THREE = 3;

   static {
      // Loads the native library in the static initializer, so it is bound when the class is first
      // used, before any native method below can run.
      MySoLoader.loadLibrary("marketsec-mk-2345");
   }

   /**
    * 加解密
    *
    * @param content 原字符串
    * @return 加/解密后字符串
    */
   @NonNull
   public static String transform(Context context,
                                  @NonNull String content,
                                  int mode) {
      // A null key makes transformWithKey skip key encoding, so the native call receives a null
      // key array.
      return transformWithKey(context, content, null, mode);
   }

   /**
    * 加解密
    */
   @NonNull
   public static String transformWithKey(Context context,
                                         @NonNull String content,
                                         String key,
                                         int mode) {
      // Null or empty content returns "" at once, without reaching native code.
      if (TextUtils.isEmpty(content)) {
         return "";
      }

      try {
         byte[] keyBytes = null;
         // An empty key is treated like a null one: keyBytes stays null rather than becoming a
         // zero-length array.
         if (!TextUtils.isEmpty(key)) {
            keyBytes = key.getBytes("UTF-8");
         }

         // Only UnsupportedEncodingException is caught below, so anything else the native call
         // throws reaches the caller; transformSafeWithKey is the catch-all variant.
         byte[] output = O000000o(context, content.getBytes("UTF-8"), keyBytes, mode);
         if (output == null) {
            return "";
         }

         // The String constructor replaces malformed UTF-8 sequences with the replacement
         // character instead of throwing.
         return new String(output, "UTF-8");
      } catch (UnsupportedEncodingException e) {
         e.printStackTrace();
         return "";
      }
   }

   /**
    * 加解密
    *
    * @param content 原字符串
    * @return 加/解密后字符串
    */
   @NonNull
   public static String transformSafe(Context context,
                                      @NonNull String content,
                                      int mode) {
      return transformSafeWithKey(context, content, null, mode);
   }

   /**
    * 加解密，出现任何异常时返回空字符串
    */
   @NonNull
   public static String transformSafeWithKey(Context context,
                                             @NonNull String content,
                                             String key,
                                             int mode) {
      if (TextUtils.isEmpty(content)) {
         return "";
      }

      try {
         byte[] keyBytes = null;
         if (!TextUtils.isEmpty(key)) {
            keyBytes = key.getBytes("UTF-8");
         }

         // Same flow as transformWithKey, but through the other native entry point.
         byte[] output = o000000O(context, content.getBytes("UTF-8"), keyBytes, mode);
         if (output == null) {
            return "";
         }

         return new String(output, "UTF-8");
      } catch (UnsupportedEncodingException e) {
         e.printStackTrace();
         return "";
      } catch (Throwable e) {
         e.printStackTrace();
         return "";
      }
   }

   /**
    * @return true:验证通过，加解密功能正常
    */
   public static native boolean o000000o(Context context);

   /**
    * 加解密接口
    *
    * @param content 字节流
    * @return 加/解密后数据
    */
   public static native byte[] O000000o(
           Context context, byte[] content, byte[] key, int mode);

   /**
    * 安全加解密接口
    *
    * @param content 字节流
    * @return 加/解密后数据
    */
   public static native byte[] o000000O(
           Context context, byte[] content, byte[] key, int mode);
}
