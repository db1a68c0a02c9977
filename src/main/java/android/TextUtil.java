package android;

import android.text.Html;
import android.text.TextUtils;

import java.util.List;

public class TextUtil {

    private static final TextUtil INSTANCE = new TextUtil();

    public static TextUtil get() {
        return INSTANCE;
    }

    /**
     * Config text, which may hold simple HTML such as font and b tags, ready for a TextView.
     */
    public CharSequence formatTips(String text) {
        return TextUtils.isEmpty(text) ? "" : Html.fromHtml(text);
    }

    /**
     * The number in the text, or 0 when it holds none.
     */
    public int parseInt(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /**
     * The name of the home category at the position, from the config; the number itself when the
     * config names none there.
     */
    public String getPositionName(int position) {
        List<String> names = AppSettings.getInstance().getConfig().getIndex_category_config();
        if (names != null && position >= 0 && position < names.size()) {
            return names.get(position);
        }
        return String.valueOf(position);
    }
}
