/*
 * Converts text to long, float, int and double values with one shared rule: null or empty input
 * gives 0, and text the parser rejects gives -1 after the stack trace is printed. For example,
 * "1700" gives 1700, while "17:00" gives -1.
 */
package com.brilaria.timevalue.util;

public class MathUtil {
	/**
	 * 时间值换算
	 * 
	 * @param value
	 * @return
	 */
	public static long parseYMDHMS(String value) {
		long timestamp = 0;
		if (value == null || value.length() == 0)
			return timestamp;
		try {
			timestamp = Long.parseLong(value);
		} catch (NumberFormatException e) {
			e.printStackTrace();
			timestamp = -1;
		}
		return timestamp;
	}

	/**
	 * 价格换算
	 * 
	 * @param price
	 * @return
	 */
	public static float parsePrice(String price) {
		float value = 0.0f;
		if (price == null || price.length() == 0)
			return value;
		try {
			// Float.parseFloat trims surrounding whitespace and accepts forms such as "1e3" or
			// "NaN", so " 2.5 " gives 2.5.
			value = Float.parseFloat(price);
		} catch (NumberFormatException e) {
			e.printStackTrace();
			value = -1.0f;
		}
		return value;
	}

	/***
	 * 数量换算
	 * 
	 * @param volume
	 * @return
	 */
	public static int parseVolume(String volume) {
		int value = 0;
		if (volume == null || volume.length() == 0)
			return value;
		try {
			// Integer.parseInt does not trim whitespace, so " 5" gives -1, and a value beyond the
			// int range also gives -1.
			value = Integer.parseInt(volume);
		} catch (NumberFormatException e) {
			e.printStackTrace();
			value = -1;
		}
		return value;
	}

	public static double parseMoney(String money) {
		double value = 0;
		if (money == null || money.length() == 0)
			return value;
		try {
			// Double.parseDouble trims whitespace in the same way as parsePrice, so " 3.0" gives
			// 3.0.
			value = Double.parseDouble(money);
		} catch (NumberFormatException e) {
			e.printStackTrace();
			value = -1;
		}
		return value;
	}
}
