/* Stand-in for TinyPinyin's word dictionary type (not the real library): words whose reading differs from
   the first reading of each of their characters, handed to Pinyin through Pinyin.newConfig().with(dict). */
package com.github.promeg.pinyinhelper;

public interface PinyinDict {
    /** The word's syllables in upper case without tones (e.g. 重庆 -> CHONG, QING), or null when not listed. */
    String[] toPinyin(String word);

    /** Length in characters of the longest word listed. */
    int longestWord();
}
