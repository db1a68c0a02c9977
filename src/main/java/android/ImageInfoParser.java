package android;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

/**
 * Reads an image url's query, where the backend puts the image's size as w and h.
 */
public class ImageInfoParser {

    private static final ImageInfoParser INSTANCE = new ImageInfoParser();

    public static ImageInfoParser get() {
        return INSTANCE;
    }

    public Map<String, String> parse(String url) {
        Uri uri = Uri.parse(url);
        Map<String, String> query = new HashMap<>();
        for (String name : uri.getQueryParameterNames()) {
            query.put(name, uri.getQueryParameter(name));
        }
        return query;
    }
}
