package com.game.idiomhero.util;

import java.util.Locale;

/**
 * Money texts: coins and fen (cents) to yuan. COINS_PER_YUAN coins make one yuan.
 */
public class MoneyUtil {
    public static final int COINS_PER_YUAN = 10000;

    /** Coins as yuan with two decimals, e.g. 3000 -> "0.30". */
    public static String coinsToYuan(int coins) {
        return String.format(Locale.US, "%.2f", coins / (double) COINS_PER_YUAN);
    }

    /** Coins as yuan without trailing zeros, e.g. 5000 -> "0.5", 20000 -> "2". */
    public static String coinsToYuanTrimmed(int coins) {
        return stripZeros(coinsToYuan(coins));
    }

    /** Fen as yuan without trailing zeros, e.g. 150 -> "1.5", 200 -> "2". */
    public static String fenToYuanTrimmed(int cents) {
        return stripZeros(String.format(Locale.US, "%.2f", cents / 100.0));
    }

    private static String stripZeros(String s) {
        if (s.indexOf('.') < 0) {
            return s;
        }
        s = s.replaceAll("0+$", "");
        return s.endsWith(".") ? s.substring(0, s.length() - 1) : s;
    }
}
