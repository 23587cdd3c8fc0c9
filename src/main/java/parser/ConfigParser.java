package parser;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;

/**
 * Applies a downloaded config; returns true when it was stored, so its version is recorded.
 */
public interface ConfigParser {
    boolean parseConfig(JSONObject jsonObject, Context context);
}
