/* Stand-in for TinyPinyin's Chinese city-name dictionary (not the real library): the words come from the
   phrase list that pinyin4j ships (pinyindb/multi_pinyin.txt, lines like "重庆 (chong2,qing4)"), which
   holds the city names whose characters read otherwise alone (重庆, 长春, 厦门, 蚌埠, 六安...). */
package com.github.promeg.tinypinyin.lexicons.android.cncity;

import android.content.Context;

import com.github.promeg.pinyinhelper.PinyinDict;

import net.sourceforge.pinyin4j.PinyinHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public final class CnCityDict implements PinyinDict {
    private static CnCityDict instance;

    private final Map<String, String[]> words = new HashMap<>();
    private int longestWord;

    /** The words are read from pinyin4j's jar, so the context is not needed. */
    public static synchronized CnCityDict getInstance(Context context) {
        if (instance == null) {
            instance = new CnCityDict();
        }
        return instance;
    }

    private CnCityDict() {
        try (InputStream in = PinyinHelper.class.getResourceAsStream("/pinyindb/multi_pinyin.txt");
             BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                int open = line.indexOf(" (");
                if (open <= 0 || !line.endsWith(")")) {
                    continue;
                }
                String word = line.substring(0, open);
                String[] syllables = line.substring(open + 2, line.length() - 1).split(",");
                for (int i = 0; i < syllables.length; i++) {
                    syllables[i] = syllables[i].replaceAll("[0-9]", "").toUpperCase(Locale.ROOT);
                }
                words.put(word, syllables);
                longestWord = Math.max(longestWord, word.length());
            }
        } catch (IOException e) {
            throw new IllegalStateException("pinyin4j phrase list unreadable", e);
        }
    }

    @Override
    public String[] toPinyin(String word) {
        return words.get(word);
    }

    @Override
    public int longestWord() {
        return longestWord;
    }
}
