/*
 * Fetches the store details page for a package and pulls the version out of the HTML with a
 * regular expression. Any failure, including a page without that marker, gives null.
 */
package com.selrerio.ipsccoin.Utils;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MarketVersionChecker {
    /**
     * Captures dotted digits such as "1.2.10" between the softwareVersion attribute and the next
     * tag, with surrounding whitespace allowed.
     */
    private static final Pattern VERSION = Pattern.compile("itemprop=\"softwareVersion\">\\s*(\\d+(?:\\.\\d+)*)\\s*<");

    /**
     * 스토어 페이지에 보이는 현재 버전; 실패하면 null.
     */
    public static String getMarketVersion(String packageName) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL("https://play.google.com/store/apps/details?id=" + packageName).openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            // The "\\A" delimiter makes next() return the whole stream as one token, and an empty
            // body gives "". try-with-resources closes both the scanner and the stream.
            try (InputStream in = connection.getInputStream(); Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
                Matcher matcher = VERSION.matcher(scanner.hasNext() ? scanner.next() : "");
                return matcher.find() ? matcher.group(1) : null;
            }
        } catch (Exception e) {
            // Network errors and unexpected pages alike end here and give null.
            return null;
        }
    }
}
