/*
 * A screen that shows ad HTML passed in through its intent, under a toolbar whose close icon acts
 * as back; it also offers a static helper that loads HTML into any WebView.
 */
package ru.nortemex.fishbook.ads;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import ru.nortemex.fishbook.R;
import ru.nortemex.fishbook.databinding.WebViewBinding;
import ru.nortemex.fishbook.ui.FishBookActivity;
import ru.nortemex.fishbook.ui.WebViewHelper;

public class FishbookAdActivity extends FishBookActivity {

    private String html = "";
    private WebViewBinding binding;

    /**
     * The HTML travels in the FISHBOOK_AD_HTML extra, which onCreate reads back under the same
     * key.
     */
    public static void start(Activity activity, String html) {
        Intent intent = new Intent(activity, FishbookAdActivity.class);

        Bundle bundle = new Bundle();
        bundle.putString("FISHBOOK_AD_HTML", html);
        intent.putExtras(bundle);

        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_fishbook_ad);

        setSupportActionBar(binding.toolbar);
        // An empty title leaves the toolbar showing only the close icon.
        getSupportActionBar().setTitle("");

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        binding.toolbar.setNavigationIcon(R.drawable.ic_clear_24dp);
        // The close icon goes through onBackPressed, so it behaves like the system back button.
        binding.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The intent extra is read on every creation, so a recreated screen shows the ad again.
        html = getIntent().getExtras().getString("FISHBOOK_AD_HTML");
        // The HTML string is set on the binding variable named url; the layout decides how it is
        // shown.
        binding.setUrl(html);

        // Logs the screen view with the class name and a fixed label.
        logViewItem(this.getClass().getName(), "Fishbook Ad Screen");
    }

    /**
     * Used by AdManager to fill the inline banner WebView; the work is passed to WebViewHelper.
     */
    public static void loadHtml(WebView wv, String html) {
        WebViewHelper.loadHtml(wv, html);
    }



}
