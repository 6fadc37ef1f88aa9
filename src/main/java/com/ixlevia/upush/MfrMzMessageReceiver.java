package com.ixlevia.upush;

import org.android.agoo.mezu.MeizuPushReceiver;

/**
 * 魅族push的回调，包括通知栏点击打开、通知栏到达回调、透传消息回调
 */
public class MfrMzMessageReceiver extends MeizuPushReceiver {
}
