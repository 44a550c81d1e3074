/*
 * Passes the data binding library's lookups (a binding for one root view or for several, a layout
 * id for a tag) to a FishbookDataBinderMapper, and reports no variable names. The mapper is made
 * on the first lookup and kept in mapper.
 */
package android.databinding;

import android.view.View;

import ru.nortemex.fishbook.FishbookDataBinderMapper;

/**
 * What a data binding build generates for the library: DataBindingUtil creates it with
 * new DataBinderMapper() and asks it for bindings. It hands each call to the app's
 * FishbookDataBinderMapper, which extends this class and overrides these methods.
 */
public class DataBinderMapper {
    /**
     * The app's minSdkVersion (AndroidManifest.xml); ViewDataBinding reads it to decide whether
     * views keep their binding under a tag id.
     */
    static final int TARGET_MIN_SDK = 16;

    /**
     * Null until the first lookup. After that, every call goes to the same instance.
     */
    private DataBinderMapper mapper;

    private DataBinderMapper mapper() {
        if (mapper == null) {
            mapper = new FishbookDataBinderMapper();
        }
        return mapper;
    }

    /**
     * Both overloads and getLayoutId go through mapper(), so whichever one is called first creates
     * the delegate.
     */
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        return mapper().getDataBinder(bindingComponent, view, layoutId);
    }

    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        return mapper().getDataBinder(bindingComponent, views, layoutId);
    }

    public int getLayoutId(String tag) {
        return mapper().getLayoutId(tag);
    }

    /**
     * There are no variable names (no BR class) to report.
     */
    public String convertBrIdToString(int id) {
        return null;
    }
}
