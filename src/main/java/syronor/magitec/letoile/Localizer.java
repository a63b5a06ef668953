/*
 * Reads the whole properties file from assets as UTF-8 and builds a dense array for one language,
 * sized by its highest index. An index with no entry becomes an empty string. If the file can't be
 * read, the error is logged and strings stays null, which isReady reports; close drops the table.
 */
package syronor.magitec.letoile;

import android.app.Activity;
import android.util.Log;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * Loads the canvas's text table of one language ("ja" or "en") from the assets' text.properties,
 * whose entries read language.index=text.
 */
class Localizer {
    String[] strings;

    Localizer(Activity activity, String language) {
        Properties table = new Properties();
        try (Reader in = new InputStreamReader(activity.getAssets().open("text.properties"), StandardCharsets.UTF_8)) {
            table.load(in);
        } catch (IOException e) {
            Log.e("letoile", "text table", e);
            return;
        }
        String prefix = language + ".";
        int size = 0;
        for (String key : table.stringPropertyNames()) {
            if (key.startsWith(prefix)) {
                // Sizing by the highest index plus one means keys ja.0 and ja.5 give six entries,
                // with 1 to 4 empty; a non-integer suffix throws NumberFormatException.
                size = Math.max(size, Integer.parseInt(key.substring(prefix.length())) + 1);
            }
        }
        strings = new String[size];
        for (int i = 0; i < size; i++) {
            strings[i] = table.getProperty(prefix + i, "");
        }
    }

    boolean isReady() {
        return strings != null;
    }

    void close() {
        strings = null;
    }
}
