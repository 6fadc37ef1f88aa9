// Stand-in for the Umeng push SDK's message: made from the message's JSON (title, text, ticker,
// sound); getRaw() gives that JSON back.
package com.umeng.message.entity;

import org.json.JSONObject;

public class UMessage {
    public String title;
    public String text;
    public String ticker;
    public String sound;
    private final JSONObject raw;

    public UMessage(JSONObject json) {
        raw = json;
        title = json.optString("title");
        text = json.optString("text");
        ticker = json.optString("ticker");
        sound = json.optString("sound");
    }

    public JSONObject getRaw() {
        return raw;
    }
}
