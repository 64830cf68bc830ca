package com.elmelia.utils;

import net.sourceforge.pinyin4j.PinyinHelper;

/**
 * Pinyin helpers over the pinyin4j library.
 */
public class Pinyin4j {

	/**
	 * The first pinyin letter of each Chinese character, e.g. "宝马" gives "bm"; other characters
	 * are kept as they are.
	 */
	public static String getPinYinHeadChar(String str) {
		StringBuilder heads = new StringBuilder();
		for (char c : str.toCharArray()) {
			String[] pinyins = PinyinHelper.toHanyuPinyinStringArray(c);
			if (pinyins != null && pinyins.length > 0) {
				heads.append(pinyins[0].charAt(0));
			} else {
				heads.append(c);
			}
		}
		return heads.toString();
	}
}
