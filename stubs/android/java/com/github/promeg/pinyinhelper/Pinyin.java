/* Stand-in for TinyPinyin's Pinyin (not the real library): hands each Chinese character on to pinyin4j
   (com.belerweb), taking its first reading, upper case, without tone, ü written V. Words listed in the
   dictionaries given to init are read as words first, longest first. Other characters are kept as they are. */
package com.github.promeg.pinyinhelper;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.util.ArrayList;
import java.util.List;

public final class Pinyin {
    private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();

    static {
        FORMAT.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        FORMAT.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    private static volatile List<PinyinDict> dicts = new ArrayList<>();

    private Pinyin() {
    }

    public static Config newConfig() {
        return new Config();
    }

    public static void init(Config config) {
        dicts = new ArrayList<>(config.dicts);
    }

    /**
     * Each character, or each syllable of a listed word, becomes one unit; the units are joined with
     * separator. For example "张三" with "," gives "ZHANG,SAN", and "Tom" gives "T,o,m".
     */
    public static String toPinyin(String str, String separator) {
        List<String> units = new ArrayList<>();
        int i = 0;
        while (i < str.length()) {
            String[] word = null;
            int wordLength = 0;
            for (PinyinDict dict : dicts) {
                for (int len = Math.min(dict.longestWord(), str.length() - i); len > wordLength && len > 1; len--) {
                    String[] syllables = dict.toPinyin(str.substring(i, i + len));
                    if (syllables != null) {
                        word = syllables;
                        wordLength = len;
                        break;
                    }
                }
            }
            if (word != null) {
                for (String syllable : word) {
                    units.add(syllable);
                }
                i += wordLength;
            } else {
                units.add(toPinyin(str.charAt(i)));
                i++;
            }
        }
        return String.join(separator, units);
    }

    private static String toPinyin(char c) {
        try {
            String[] readings = PinyinHelper.toHanyuPinyinStringArray(c, FORMAT);
            return readings == null || readings.length == 0 ? String.valueOf(c) : readings[0];
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            throw new IllegalStateException(e);
        }
    }

    public static final class Config {
        private final List<PinyinDict> dicts = new ArrayList<>();

        public Config with(PinyinDict dict) {
            dicts.add(dict);
            return this;
        }
    }
}
