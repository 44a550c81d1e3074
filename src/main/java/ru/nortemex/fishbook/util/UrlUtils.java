/*
 * Rewrites URL strings: forces an https scheme, removes the app and site prefixes, and turns site
 * paths into full site URLs.
 */
package ru.nortemex.fishbook.util;

import java.util.List;

public class UrlUtils {
    public static String ensureHttps(String url){
        if(!url.startsWith("http://") && !url.startsWith("https://")){
            url = "https://" + url;
        } else if(url.startsWith("http://")){
            url = url.replaceFirst("http://", "https://");
        }
        return url;
    }

    public static String stripAppPrefix(String text) {
        return text.replace("ru.nortemex.fishbook://", "").replace("angling-portal.example", "");
    }

    /**
     * Edits the given list in place and returns the same list.
     */
    public static List<String> stripAllPrefixes(List<String> urls) {
        for(int i = 0; i< urls.size(); i++) {
            urls.set(i, stripAppPrefix(urls.get(i)));
        }
        return urls;
    }

    public static String toSiteUrl(String url) {
        if(!url.startsWith("https://angling-portal.example") && !url.startsWith("http://angling-portal.example")) {
            return "https://angling-portal.example" + url;
        }
        return url;
    }
}
