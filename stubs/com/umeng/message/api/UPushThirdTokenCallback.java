// Stand-in for the Umeng push SDK: token of a phone maker's channel (pushType names the channel).
package com.umeng.message.api;

public interface UPushThirdTokenCallback {
    void onTokenReceived(String pushType, String token);
}
