package ru.nortemex.fishbook.ui;

import android.webkit.WebSettings;
import android.webkit.WebView;

public class WebViewHelper {
  /**
   * Load HTML content into the web view with JavaScript enabled.
   */
  public static void loadHtml(WebView webView, String data) {
    WebSettings settings = webView.getSettings();
    settings.setJavaScriptEnabled(true);
    // Relative links and images in the data resolve against this base URL. No history URL is
    // passed.
    webView.loadDataWithBaseURL("https://catalog.example/",
        data, "text/html", "ru_RU", null);
  }
}
