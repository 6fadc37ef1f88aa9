// Stand-in for the Umeng push SDK's message: made from the message's JSON
// ({"display_type":..., "msg_id":..., "body":{"title","text","ticker","sound","after_open","activity"}}).
package com.umeng.message.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class UMessage {
    public static final String DISPLAY_TYPE_CUSTOM = "custom";

    public String msg_id;
    public String display_type;
    public String title;
    public String text;
    public String ticker;
    public String sound;
    public String after_open;
    public String activity;
    private final JSONObject raw;

    public UMessage(JSONObject json) throws JSONException {
        raw = json;
        msg_id = json.optString("msg_id");
        display_type = json.optString("display_type", "notification");
        JSONObject body = json.getJSONObject("body");
        title = body.optString("title");
        text = body.optString("text");
        ticker = body.optString("ticker");
        sound = body.optString("sound");
        after_open = body.optString("after_open", "go_app");
        activity = body.optString("activity");
    }

    public JSONObject getRaw() {
        return raw;
    }
}
