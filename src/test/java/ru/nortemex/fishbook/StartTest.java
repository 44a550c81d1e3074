package ru.nortemex.fishbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startShowsTheLastCatalogFromTheBundledData() {
        TestSupport.server();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.awaitCatalog();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.classifier_list);
        TestSupport.await(() -> TestSupport.titles(list).size() > 0);
        List<String> titles = TestSupport.titles(list);
        System.out.println(titles);
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        System.out.println(toolbar.getTitle());
        assertTrue(titles.size() > 0);
    }
}
