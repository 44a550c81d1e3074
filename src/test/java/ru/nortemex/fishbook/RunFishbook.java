/*
 * Both tests go through start(), which prints the stub server's URL and waits for the catalog. It
 * then builds MainActivity, waits until the list shows at least one title, and prints the toolbar
 * title. run() prints the titles, and picture() draws the window into a PNG.
 */
package ru.nortemex.fishbook;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import org.junit.Assume;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * The README's start example, not part of the test run: Robolectric is the host here. It starts the
 * server replacement, launches MainActivity through the manifest's application, prints what the main
 * screen shows and writes a picture of the window to target/fishbook.png (Robolectric's native
 * graphics, which its runtime ships for x86_64 Linux, not for Arm Linux).
 */
@RunWith(RobolectricTestRunner.class)
public class RunFishbook {
    private MainActivity activity;

    @Test
    public void run() {
        for (String title : start()) {
            System.out.println("  " + title);
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void picture() throws Exception {
        // Assume skips the test instead of failing it. On Linux only amd64 or x86_64 proceed, for
        // example "aarch64" is skipped, while other systems always run.
        Assume.assumeTrue("no native graphics for " + System.getProperty("os.arch"),
                !System.getProperty("os.name").startsWith("Linux") || System.getProperty("os.arch").matches("amd64|x86_64"));
        start();
        View root = activity.getWindow().getDecorView();
        // The decor view has already been laid out by setup(), so its size is known; ARGB_8888
        // uses four bytes per pixel.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is resolved against the working directory, and the target directory must
        // already exist or the stream fails to open.
        File png = new File("target/fishbook.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: " + png.getAbsolutePath());
    }

    private List<String> start() {
        System.out.println("Server: " + TestSupport.server().getUrl());
        TestSupport.awaitCatalog();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.classifier_list);
        // Waiting for at least one title ensures the catalog has reached the list before anything
        // is printed or drawn.
        TestSupport.await(() -> TestSupport.titles(list).size() > 0);
        System.out.println("Title: " + ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
        return TestSupport.titles(list);
    }
}
