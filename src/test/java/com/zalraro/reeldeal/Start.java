/*
 * Starts a GameServer on port 14444 and opens the Lobby under Robolectric. It then idles the main
 * looper and draws the window's decor view into an ARGB_8888 bitmap, saved as target/lobby.png.
 * Native graphics mode is what lets the drawing produce real pixels.
 */
package com.zalraro.reeldeal;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import gameserver.GameServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

/**
 * The start: runs the launcher activity under Robolectric beside the game server stand-in, with
 * two slot games installed, and saves a picture of the screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @Test
    public void lobby() throws Exception {
        GameServer server = new GameServer(14444);
        Host.prepare("com.zalraro.zooland", "com.zalraro.aztecsun_x");
        Lobby lobby = Robolectric.buildActivity(Lobby.class).setup().get();
        // The sleep gives work off the main thread time to post its results before the looper is
        // idled.
        Thread.sleep(500);
        shadowOf(getMainLooper()).idle();

        View screen = lobby.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target/lobby.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Lobby screen saved to " + png.getAbsolutePath());
        server.close();
    }
}
