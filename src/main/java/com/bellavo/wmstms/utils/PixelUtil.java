/*
 * Converts sizes between dp, sp and pixels using display metrics. Each conversion rounds to the
 * nearest integer, and each has two overloads: one reads the application context captured when the
 * class loads, and the other reads a Context passed in by the caller.
 */
package com.bellavo.wmstms.utils;

import android.content.Context;
import android.content.res.Resources;

import com.bellavo.wmstms.MainApplication;

/**
 * 尺寸转换工具类
 */
public class PixelUtil {
  /**
   * Read once when the class is first loaded; every overload without a Context parameter gets its
   * metrics through this field.
   */
  private static Context mContext = MainApplication.instance;

  private PixelUtil() {
  }

  public static int dp2px(float dp) {
    // densityDpi / 160 is the scale against the 160 dpi baseline, and adding 0.5 before the int
    // cast rounds positive values to the nearest pixel, e.g. 1.5dp at 240 dpi: 1.5 * 1.5 + 0.5 =
    // 2.75 → 2.
    final float scale = mContext.getResources().getDisplayMetrics().densityDpi / 160f;
    return (int)((dp * scale) + 0.5f);
  }

  public static int dp2px(float dp, Context context) {
    final float scale = context.getResources().getDisplayMetrics().densityDpi / 160f;
    return (int)((dp * scale) + 0.5f);
  }

  public static int px2dp(float px) {
    // Inverse of dp2px with the same rounding: 45px at 480 dpi gives 45 * 160 / 480 + 0.5 = 15.5 →
    // 15.
    return (int) (px * 160f / mContext.getResources().getDisplayMetrics().densityDpi + 0.5f);
  }

  public static int px2dp(float px,Context context) {
    return (int) (px * 160f / context.getResources().getDisplayMetrics().densityDpi + 0.5f);
  }

  public static int sp2px(float sp) {
    // scaledDensity also reflects the user's font size setting, so sp results can differ from dp
    // results; with no context the system resources supply the metrics.
    final float fontScale = ( mContext == null ? Resources.getSystem() :mContext.getResources()).getDisplayMetrics().scaledDensity;
    return (int) (sp * fontScale + 0.5f);
  }

  public static int sp2px(float sp,Context context) {
    final float fontScale = ( context == null ? Resources.getSystem() :context.getResources()).getDisplayMetrics().scaledDensity;
    return (int) (sp * fontScale + 0.5f);
  }

  public static int px2sp(float px) {
    final float fontScale = mContext.getResources().getDisplayMetrics().scaledDensity;
    return (int) (px / fontScale + 0.5f);
  }

  public static int px2sp(float px,Context context) {
    final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
    return (int) (px / fontScale + 0.5f);
  }
}
