/*
 * Holds three market publisher search links; defaultMarketLink takes the first one when the class
 * loads.
 */
package com.syvitix.donttouchmyphone.share;

public class MarketLinks {

    public static String[] marketLinks = {
            "market://search?q=pub:Sample+Studio+Alpha",
            "market://search?q=pub:Sample+Studio+Beta",

            "market://search?q=pub:Sample+Studio+Gamma"
    };

    public static String defaultMarketLink = marketLinks[0];

}
