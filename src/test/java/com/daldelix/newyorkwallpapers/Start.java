package com.daldelix.newyorkwallpapers;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The start: Robolectric is the app's host here, and this class does the host's part and no more.
 * It creates Picasso's provider, launches the manifest's launcher activity, prints what the screen
 * holds and writes a picture of the window, on a screen tall enough for the first ad row, to
 * target/start.png. Run: mvn -B test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1400dp")
public class Start {

    static ActivityController<? extends Activity> launch() throws ClassNotFoundException {
        Robolectric.setupContentProvider(PicassoProvider.class);
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<?> launcher = Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(launcher.asSubclass(Activity.class), intent).setup();
    }

    @Test
    public void start() throws Exception {
        Activity activity = launch().get();
        shadowOf(Looper.getMainLooper()).idle();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        RecyclerView grid = activity.findViewById(R.id.recyclerview);
        RecyclerView.Adapter<?> adapter = grid.getAdapter();
        int adRows = 0;
        for (int i = 0; i < adapter.getItemCount(); i++) {
            adRows += adapter.getItemViewType(i);
        }
        System.out.println("toolbar: " + toolbar.getTitle() + "; menu: " + toolbar.getMenu().getItem(0).getTitle()
                + ", " + toolbar.getMenu().getItem(1).getTitle());
        System.out.println("grid: " + adapter.getItemCount() + " items, " + adRows + " of them ad rows, "
                + grid.getChildCount() + " rows on screen");

        View window = activity.getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(picture));
        try (OutputStream out = new FileOutputStream("target/start.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("picture of the window: target/start.png");
    }
}
