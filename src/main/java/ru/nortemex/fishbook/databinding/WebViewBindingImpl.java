/*
 * Concrete binding that loads a url into the layout's WebView. setUrl stores the url, sets dirty
 * bit 0x1 and requests a rebind. executeBindings takes and clears the flags under the lock and, if
 * bit 0x1 or 0x2 is set, passes the WebView and url to FishbookAdActivity.loadHtml. Because the
 * constructor calls invalidateAll, the first pass runs even before any url is set.
 */
package ru.nortemex.fishbook.databinding;

import android.databinding.ViewDataBinding;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import ru.nortemex.fishbook.R;
import ru.nortemex.fishbook.ads.FishbookAdActivity;

public class WebViewBindingImpl extends WebViewBinding {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray views;
    static {
        // Only the toolbar is looked up by id, at index 2; the root at 0 and the WebView at 1 are
        // found by mapBindings through their binding tags.
        views = new SparseIntArray();
        views.put(R.id.toolbar, 2);
    }
    /**
     * Every bit is set until invalidateAll narrows the flags to 0x2.
     */
    private long dirtyFlags = -1L;
    // views
    private final RelativeLayout rootLayout;

    public WebViewBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root) {
        // Three entries: the root, the WebView and the toolbar.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, includes, views));
    }
    private WebViewBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (WebView) bindings[1]
                , (Toolbar) bindings[2]
                );
        // Clears the tag that mapBindings used to locate the WebView.
        this.webView.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the full-rebind bit and 0x1 is the url bit set by setUrl. executeBindings() tests 0x3,
                // so either bit reloads the page.
                dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setUrl(String Url) {
        this.url = Url;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        // Notifies listeners with property id 3.
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Read after the flags are taken, so a url set during the pass is either loaded now or
        // triggers another pass. On a first pass before any setUrl, loadHtml receives null.
        String url = this.url;

        if ((dirtyFlags & 0x3L) != 0) {
                FishbookAdActivity.loadHtml(webView, url);
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns false for every id; the url is set only through setUrl.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
