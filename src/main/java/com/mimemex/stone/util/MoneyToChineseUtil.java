package com.mimemex.stone.util;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class MoneyToChineseUtil {

	/** An amount as money text with thousands separators and two decimals: "12345.5" gives "12,345.50". */
	public static String moneyFormat(String amount) {
		if (amount == null || amount.trim().length() == 0) {
			return "0.00";
		}
		try {
			return new DecimalFormat("#,##0.00").format(new BigDecimal(amount.trim().replace(",", "")));
		} catch (NumberFormatException e) {
			return amount;
		}
	}
}
