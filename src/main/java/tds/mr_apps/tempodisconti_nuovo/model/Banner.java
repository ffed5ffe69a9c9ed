/*
 * Holds the home banner's settings, read once in the constructor from the JSON string stored under
 * the key banner in the Preferences.tds shared preferences. Each getter returns the value fixed at
 * construction, so a new instance is needed to see a newer stored banner.
 */
package tds.mr_apps.tempodisconti_nuovo.model;

import android.content.Context;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import tds.mr_apps.tempodisconti_nuovo.utils.Preferences;
import tds.mr_apps.tempodisconti_nuovo.utils.Util;

/**
 * Banner della home: letto dalle preferenze "tds", chiave "banner", dove WebService.getBanner
 * salva il JSON del negozio. Senza banner salvato non e' visibile.
 */
public class Banner {

    public static final String banner = "banner";

    boolean visible;
    String content = "";
    String imageUrl = "";
    /**
     * White is kept unless the JSON has a "color" member; the other strings are always reassigned
     * from putJsonString when JSON is present.
     */
    String color = "#FFFFFF";
    String url = "";

    public Banner(Context context) {
        String json = context.getSharedPreferences(Preferences.tds, Context.MODE_PRIVATE).getString(banner, null);
        if (json != null) {
            JsonObject jsonObject = JsonParser.parseString(json).getAsJsonObject();
            // Visible only when the value, as a string, is exactly "true".
            visible = Util.putJsonString(jsonObject.get("visible")).equals("true");
            content = Util.putJsonString(jsonObject.get("content"));
            imageUrl = Util.putJsonString(jsonObject.get("imageUrl"));
            if (jsonObject.has("color")) color = Util.putJsonString(jsonObject.get("color"));
            url = Util.putJsonString(jsonObject.get("url"));
        }
    }

    public boolean isVisible() {
        return visible;
    }

    public String getContent() {
        return content;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getColor() {
        return color;
    }

    public String getUrl() {
        return url;
    }
}
