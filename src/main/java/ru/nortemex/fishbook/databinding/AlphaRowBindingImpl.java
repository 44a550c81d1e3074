package ru.nortemex.fishbook.databinding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class AlphaRowBindingImpl extends AlphaRowBinding {

    private static final ViewDataBinding.b_2 includes = null;
    private static final SparseIntArray views;
    static {
        // There is no id map. The constructor casts show the two slots: the root at 0 and textView
        // at 1.
        views = null;
    }
    private long dirtyFlags = -1L;
    // views
    private final RelativeLayout rootLayout;

    public AlphaRowBindingImpl(android.databinding.f bindingComponent, View root) {
        this(bindingComponent, root, a(bindingComponent, root, 2, includes, views));
    }
    private AlphaRowBindingImpl(android.databinding.f bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (TextView) bindings[1]
                );
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.textView.setTag(null);
        a(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // 0x2 forces the first bind and 0x1 is set by setText. b() tests 0x3, so either
                // bit re-applies the text.
                dirtyFlags = 0x2L;
        }
        e();
    }

    @Override
    public boolean c() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setText(String Text) {
        this.text = Text;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(8);
        super.e();
    }

    @Override
    protected void b() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        String text = this.text;

        // text is still null here if setText was never called, and that null is passed on
        // unchanged.
        if ((dirtyFlags & 0x3L) != 0) {
            android.databinding.a.a_2.a(this.textView, text);
        }
    }

    @Override
    protected boolean a(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
