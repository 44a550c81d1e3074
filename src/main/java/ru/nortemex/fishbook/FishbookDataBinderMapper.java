/*
 * Maps layout resource ids and root-view tags to the generated binding classes for the app's
 * twelve data-bound layouts. A layout id first goes through INTERNAL_LAYOUT_ID_LOOKUP to a small
 * local id. getDataBinder switches on that id, checks the root view's tag and builds the matching
 * binding. getLayoutId goes the other way, from a tag string to a layout id, through the
 * InnerLayoutIdLookup table. The two tables and the switch must list the same layouts and tag
 * strings, or a layout maps in one direction only.
 */
package ru.nortemex.fishbook;

import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import java.util.HashMap;

import ru.nortemex.fishbook.databinding.AlphaRowBindingImpl;
import ru.nortemex.fishbook.databinding.ClassifierItemBindingImpl;
import ru.nortemex.fishbook.databinding.ConfirmBindingImpl;
import ru.nortemex.fishbook.databinding.DetailsFragmentBindingImpl;
import ru.nortemex.fishbook.databinding.FragmentDetailsBinding;
import ru.nortemex.fishbook.databinding.HeaderBindingImpl;
import ru.nortemex.fishbook.databinding.NativeAdBindingImpl;
import ru.nortemex.fishbook.databinding.OnboardingBindingImpl;
import ru.nortemex.fishbook.databinding.OperationItemBinding;
import ru.nortemex.fishbook.databinding.RateLayoutBinding;
import ru.nortemex.fishbook.databinding.SettingsBindingImpl;
import ru.nortemex.fishbook.databinding.WebViewBindingImpl;

public class FishbookDataBinderMapper extends DataBinderMapper {
  /**
   * The local ids that INTERNAL_LAYOUT_ID_LOOKUP below gives each layout, and that getDataBinder
   * switches on to pick the binding class.
   */
  private static final int LAYOUT_ACTIVITYFISHBOOKAD = 6;
  private static final int LAYOUT_ACTIVITYSETTINGS = 2;
  private static final int LAYOUT_ACTIVITYTUTORIAL = 9;
  private static final int LAYOUT_ALPHAROW = 10;
  private static final int LAYOUT_CLASSIFIERGRIDITEM = 1;
  private static final int LAYOUT_CLASSIFIERROW = 4;
  private static final int LAYOUT_CLASSIFIERROWADVYANDEX = 5;
  private static final int LAYOUT_CLASSIFIERROWRATE = 3;
  private static final int LAYOUT_FRAGMENTDETAILS = 12;
  private static final int LAYOUT_FRAGMENTDETAILSOLD = 7;
  private static final int LAYOUT_MANEWCONTENTHEADER = 8;
  private static final int LAYOUT_RATELAYOUT = 11;

  /**
   * The capacity of 12 matches the twelve entries put in the static block. get returns 0 for a key
   * that was never put, which is why every local id starts at 1.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(12);

  static {
    // Keys are R.layout ids and values are the local ids declared above; each of the twelve
    // layouts appears once.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.classifier_grid_item, LAYOUT_CLASSIFIERGRIDITEM);

    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_settings, LAYOUT_ACTIVITYSETTINGS);

    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.classifier_row_rate, LAYOUT_CLASSIFIERROWRATE);

    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.classifier_row, LAYOUT_CLASSIFIERROW);

    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.classifier_row_adv_yandex, LAYOUT_CLASSIFIERROWADVYANDEX);

    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_fishbook_ad, LAYOUT_ACTIVITYFISHBOOKAD);

    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_details_old, LAYOUT_FRAGMENTDETAILSOLD);

    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.ma_new_content_header, LAYOUT_MANEWCONTENTHEADER);

    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_tutorial, LAYOUT_ACTIVITYTUTORIAL);

    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.alpha_row, LAYOUT_ALPHAROW);

    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.rate_layout, LAYOUT_RATELAYOUT);

    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_details, LAYOUT_FRAGMENTDETAILS);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    // A layout id missing from the table yields 0, fails the check below and makes the method
    // return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if (localizedLayoutId > 0) {
      // The tag says which variant of the layout the root belongs to. An untagged root cannot be
      // matched, so the method throws instead of returning null.
      final Object tag = view.getTag();
      if (tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Binding class names do not follow the layout names: classifier_row_rate builds
      // RateLayoutBinding and rate_layout builds ConfirmBindingImpl, so the pairing has to be read
      // from this switch. Example: R.layout.alpha_row looks up to 10, the tag "layout/alpha_row_0"
      // matches, and an AlphaRowBindingImpl is returned; any other tag for that layout throws
      // IllegalArgumentException.
      switch(localizedLayoutId) {
        case LAYOUT_CLASSIFIERGRIDITEM: {
          if ("layout/classifier_grid_item_0".equals(tag)) {
            return new ClassifierItemBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for classifier_grid_item is invalid. Received: " + tag);
        }
        case LAYOUT_ACTIVITYSETTINGS: {
          if ("layout/activity_settings_0".equals(tag)) {
            return new SettingsBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_settings is invalid. Received: " + tag);
        }
        case LAYOUT_CLASSIFIERROWRATE: {
          if ("layout/classifier_row_rate_0".equals(tag)) {
            return new RateLayoutBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for classifier_row_rate is invalid. Received: " + tag);
        }
        case LAYOUT_CLASSIFIERROW: {
          if ("layout/classifier_row_0".equals(tag)) {
            return new OperationItemBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for classifier_row is invalid. Received: " + tag);
        }
        case LAYOUT_CLASSIFIERROWADVYANDEX: {
          if ("layout/classifier_row_adv_yandex_0".equals(tag)) {
            return new NativeAdBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for classifier_row_adv_yandex is invalid. Received: " + tag);
        }
        case LAYOUT_ACTIVITYFISHBOOKAD: {
          if ("layout/activity_fishbook_ad_0".equals(tag)) {
            return new WebViewBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_fishbook_ad is invalid. Received: " + tag);
        }
        case LAYOUT_FRAGMENTDETAILSOLD: {
          if ("layout/fragment_details_old_0".equals(tag)) {
            return new FragmentDetailsBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_details_old is invalid. Received: " + tag);
        }
        case LAYOUT_MANEWCONTENTHEADER: {
          if ("layout/ma_new_content_header_0".equals(tag)) {
            return new HeaderBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for ma_new_content_header is invalid. Received: " + tag);
        }
        case LAYOUT_ACTIVITYTUTORIAL: {
          if ("layout/activity_tutorial_0".equals(tag)) {
            return new OnboardingBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_tutorial is invalid. Received: " + tag);
        }
        case LAYOUT_ALPHAROW: {
          if ("layout/alpha_row_0".equals(tag)) {
            return new AlphaRowBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for alpha_row is invalid. Received: " + tag);
        }
        case LAYOUT_RATELAYOUT: {
          if ("layout/rate_layout_0".equals(tag)) {
            return new ConfirmBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for rate_layout is invalid. Received: " + tag);
        }
        case LAYOUT_FRAGMENTDETAILS: {
          if ("layout/fragment_details_0".equals(tag)) {
            return new DetailsFragmentBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_details is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for layout ids missing from INTERNAL_LAYOUT_ID_LOOKUP, because every known
    // local id either returns a binding or throws.
    return null;
  }

  /**
   * Multi-root variant: a null or empty array returns null, and a known layout whose first view
   * has no tag throws. Every other path returns null, since none of the twelve layouts has a case
   * here.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if (localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if (tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Reverse lookup from a root tag to its layout resource id; a null tag or a tag not in the table
   * gives 0. Example: "layout/rate_layout_0" returns R.layout.rate_layout.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Because the table sits in a nested class, it is built on the first getLayoutId call rather
   * than when the mapper loads, since Java initializes a class on first access to its static
   * field.
   */
  private static class InnerLayoutIdLookup {
    private static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(12);

    static {
      // Keys are the exact tag strings that getDataBinder compares against, so a change in one
      // place needs the same change in the other.
      sKeys.put("layout/rate_layout_0", R.layout.rate_layout);

      sKeys.put("layout/classifier_row_rate_0", R.layout.classifier_row_rate);

      sKeys.put("layout/ma_new_content_header_0", R.layout.ma_new_content_header);

      sKeys.put("layout/fragment_details_old_0", R.layout.fragment_details_old);

      sKeys.put("layout/activity_settings_0", R.layout.activity_settings);

      sKeys.put("layout/activity_fishbook_ad_0", R.layout.activity_fishbook_ad);

      sKeys.put("layout/classifier_grid_item_0", R.layout.classifier_grid_item);

      sKeys.put("layout/alpha_row_0", R.layout.alpha_row);

      sKeys.put("layout/classifier_row_adv_yandex_0", R.layout.classifier_row_adv_yandex);

      sKeys.put("layout/activity_tutorial_0", R.layout.activity_tutorial);

      sKeys.put("layout/fragment_details_0", R.layout.fragment_details);

      sKeys.put("layout/classifier_row_0", R.layout.classifier_row);

    }
  }
}
