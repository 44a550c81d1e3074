package ru.nortemex.fishbook.databinding;

import android.databinding.ViewDataBinding;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;

/**
 * Binds a url to webView. The implementation loads the url when bindings run, not when it is set.
 */
public abstract class WebViewBinding extends ViewDataBinding {
    public final WebView webView;
    public final Toolbar toolbar;

    protected String url;

    protected WebViewBinding(android.databinding.DataBindingComponent bindingComponent, View root, int localFieldCount,
                             WebView webView, Toolbar toolbar) {
        super(bindingComponent, root, localFieldCount);
        this.webView = webView;
        this.toolbar = toolbar;
    }
    /**
     * Implementations only record the url and mark it dirty here. The load itself happens in executeBindings().
     */
    public abstract void setUrl(String url);

}
