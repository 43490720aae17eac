/*
 * Maps each character to a lowercase initial. The character is encoded in GB2312, its two bytes
 * become an area-position code, and SEC_POS finds the section whose LETTERS entry is returned.
 * Only static tables are read, so calls share no changing state.
 */
package com.valteza.patient.Ui.cityList;

import java.nio.charset.Charset;

/**
 * 汉字转拼音首字母：按GB2312一级汉字（按拼音排列）的区位码分段查出首字母。
 * 城市名只用来排序和按首字母检索，所以这里只给出每个字的拼音首字母。
 */
public class CharacterParser {

    private static final Charset GB2312 = Charset.forName("GB2312");
    /** 各字母的第一个一级汉字的区位码，最后一项为一级汉字的结束 */
    private static final int[] SEC_POS = {1601, 1637, 1833, 2078, 2274, 2302, 2433, 2594, 2787, 3106, 3212,
            3472, 3635, 3722, 3730, 3858, 4027, 4086, 4390, 4558, 4684, 4925, 5249, 5590};
    private static final char[] LETTERS = "abcdefghjklmnopqrstwxyz".toCharArray();
    private static final CharacterParser instance = new CharacterParser();

    public static CharacterParser getInstance() {
        return instance;
    }

    /** 汉字串的拼音（每字取首字母，小写），如"北京"得"bj" */
    public String getSelling(String chs) {
        return getFirstSpell(chs);
    }

    /** 每个字的拼音首字母（小写）；非一级汉字原样保留 */
    public static String getFirstSpell(String chs) {
        StringBuilder sb = new StringBuilder();
        // A null chs throws here. Characters that are not mapped, ASCII letters included, pass
        // through lowercased.
        for (char c : chs.toCharArray()) {
            sb.append(Character.toLowerCase(firstLetter(c)));
        }
        return sb.toString();
    }

    private static char firstLetter(char c) {
        byte[] b = String.valueOf(c).getBytes(GB2312);
        if (b.length == 2) {
            // Each byte minus 0xa0 gives area and position: bytes 0xb0,0xa1 give 16*100+1 = 1601,
            // the first bound, so 'a'. LETTERS is one shorter than SEC_POS, so SEC_POS[i + 1]
            // stays in range.
            int code = ((b[0] & 0xff) - 0xa0) * 100 + ((b[1] & 0xff) - 0xa0);
            for (int i = 0; i < LETTERS.length; i++) {
                if (code >= SEC_POS[i] && code < SEC_POS[i + 1]) {
                    return LETTERS[i];
                }
            }
        }
        return c;
    }
}
