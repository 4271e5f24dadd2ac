/* Stand-in for the maker's common bundle: number helpers. */
package com.sylevik.dependencies.common.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class NumericUtils {

	/** The value cut to the given decimals, toward zero. */
	public static Double trunc(Double value, int decimals) {
		return BigDecimal.valueOf(value).setScale(decimals, RoundingMode.DOWN).doubleValue();
	}

	public static String format(Double value, int decimals) {
		return BigDecimal.valueOf(value).setScale(decimals, RoundingMode.HALF_UP).toPlainString();
	}
}
