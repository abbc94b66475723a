package com.calvetor.expo.activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.calvetor.expo.ApiTestBase;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Runs the app as a user starts it (the manifest's launcher activity) against the API stand-in with a
 * stored login, and saves its first screen as target/screenshots/start.png. Its name keeps it out
 * of the suite (MainActivityTest covers the start there); run it with mvn -B test -Dtest=StartApp
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp extends ApiTestBase {

    @Test
    public void run() throws Exception {
        View root = MainActivityTest.start().getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        new File("target/screenshots").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/screenshots/start.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
