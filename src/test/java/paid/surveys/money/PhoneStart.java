package paid.surveys.money;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The app's start as a phone would run it, with the server stand-in: a first run, FirstPage's start
 * button, and the main screen it lands on rendered to target/main-screen.png. Not part of the test
 * command: run it with `mvn -q test -Dtest=PhoneStart`.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PhoneStart extends AppTest {

    @Test
    public void start() throws Exception {
        // An empty referral code gives a plain first run.
        MainActivity main = register("");
        settle();
        View screen = main.getWindow().getDecorView();
        // The decor view has a size only after layout: at w360dp-h640dp and xhdpi (2×) this is 720
        // × 1280 pixels.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // Relative to the working directory; FileOutputStream fails if target/ does not exist.
        File png = new File("target/main-screen.png");
        try (OutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Main screen rendered to " + png.getAbsolutePath());
    }
}
