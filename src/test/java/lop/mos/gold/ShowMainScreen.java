/*
 * Renders the launched screen off-device by drawing its window's decor view into a bitmap and
 * saving it as a PNG.
 */
package lop.mos.gold;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The app's start under its host here: launches MainActivity under Robolectric and writes a
 * picture of its screen to target/main-screen.png. Run by the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShowMainScreen {

	@Test
	public void show() throws Exception {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Lets the posted countdown ticks and layout run before the capture.
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		View decor = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		// Real pixels are drawn only because the class runs in NATIVE graphics mode.
		decor.draw(new Canvas(bitmap));
		File file = new File("target/main-screen.png");
		// The target folder must already exist, or this throws FileNotFoundException; the path is
		// relative to the working directory.
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Main screen written to " + file.getAbsolutePath());
	}
}
