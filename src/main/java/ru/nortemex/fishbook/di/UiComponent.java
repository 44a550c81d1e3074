/*
 * Declares injection entry points for the activity and fragment, and DaggerUiComponent implements
 * both.
 */
package ru.nortemex.fishbook.di;

import ru.nortemex.fishbook.ui.FishBookActivity;
import ru.nortemex.fishbook.ui.FishBookFragment;

public interface UiComponent {
    void inject(FishBookActivity fishBookActivity);

    void inject(FishBookFragment fishBookFragment);
}
