package app.util;

import android.icu.text.Transliterator;

/**
 * Turns Chinese text into toneless pinyin (e.g. "北京" gives "bei jing"); other characters pass
 * through. Used to file areas under their first letter.
 */
public class PinyinHelper {

    private static PinyinHelper instance;

    private final Transliterator transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII");

    public static synchronized PinyinHelper getInstance() {
        if (instance == null) {
            instance = new PinyinHelper();
        }
        return instance;
    }

    public String toPinyin(String text) {
        return text == null ? "" : transliterator.transliterate(text);
    }
}
