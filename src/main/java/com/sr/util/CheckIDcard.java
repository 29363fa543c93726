/*
 * Validates an identity card number: 15 characters must all be digits, and 18 must pass a weighted
 * checksum over the first 17 digits; any other length is invalid.
 */
package com.sr.util;

public class CheckIDcard {

	// 加权因子
	private static int checkId[] = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
	// 校验码
	private static String checksId[] = { "1", "0", "X", "9", "8", "7", "6", "5", "4", "3", "2" };

	public static boolean CheckCardId(String card) {
		// 验证身份证号码是否有效
		boolean checkResult = false;
		if (card.length() == 15) { // 15位
			String cardT = "^\\d{15}$";
			checkResult = card.matches(cardT);
		} else if (card.length() == 18) { // 18位
			int summary = 0;
			try {
				for (int i = 0; i < 17; i++) {
					summary += Integer.parseInt(card.substring(i, i + 1)) * checkId[i];
				}
				// The remainder 0 to 10 indexes checksId; e.g. remainder 2 requires an uppercase
				// "X" last, and a non-digit among the first 17 throws, giving false.
				int num = summary % 11; // 此结果表示第18位应该有的数字
				if (card.substring(17, 18).endsWith(checksId[num])) {
					checkResult = true;
				}
			} catch (Exception e) {
				checkResult = false;
				e.printStackTrace();
			}
		}
		return checkResult;
	}

}
