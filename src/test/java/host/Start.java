package host;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the game as Android does, lets its loop run for a few seconds and writes what the
 * screen shows to target/screen.png: mvn -B -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
	@Test
	public void start() throws Exception {
		Host host = Host.start();
		// The seconds system property sets how long the loop runs, 5 by default; -Dseconds=10
		// idles 10000 ms.
		Host.idle(Long.getLong("seconds", 5) * 1000);
		Bitmap screen = host.screen();
		File file = new File("target/screen.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the quality of 100 is ignored.
			screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("mode " + host.view.mode + ", screen written to " + file.getAbsolutePath());
		host.stop();
	}
}
