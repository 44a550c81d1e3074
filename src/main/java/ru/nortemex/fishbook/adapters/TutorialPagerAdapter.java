/*
 * Supplies a fixed three-page tutorial to a pager. Each page inflates the layout chosen by its
 * position and applies the shared FontManager typeface to its description text. The inflated
 * layout itself serves as the page's key object, so it is what destroyItem removes and what
 * isViewFromObject matches.
 */
package ru.nortemex.fishbook.adapters;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ru.nortemex.fishbook.R;
import ru.nortemex.fishbook.util.FontManager;

/**
 * Адаптер страниц обучения.
 */
public class TutorialPagerAdapter extends PagerAdapter {

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LayoutInflater inflater = LayoutInflater.from(container.getContext());
        int layoutId;
        switch (position) {
            case 0:
                layoutId = R.layout.tutorial_01;
                break;
            case 1:
                layoutId = R.layout.tutorial_02;
                break;
            case 2:
                layoutId = R.layout.tutorial_03;
                break;
            // This is reached only for positions past the count and falls back to the third
            // layout.
            default:
                layoutId = R.layout.tutorial_03;
        }

        ViewGroup layout = (ViewGroup) inflater.inflate(layoutId, container, false);
        // Every tutorial layout must contain this view; otherwise setTypeface is called on null.
        TextView descTextView = (TextView) layout.findViewById(R.id.description_tutorial);
        descTextView.setTypeface(FontManager.getInstance().getTypeface());

        container.addView(layout);
        return layout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // This count must match the number of positions the switch handles.
        return 3;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }
}
