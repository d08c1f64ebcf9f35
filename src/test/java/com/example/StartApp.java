package com.example;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.example.login.first_layout;
import com.example.qidong.AndyViewPagerActivity;
import com.example.qidong.qidongMainActivity;
import com.example.zhuzhu.R;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command (mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false; the plain
 * test run leaves it out): starts the server stand-in, launches the launcher screen, lets the splash run,
 * follows the screens it opens and saves a picture of each under target/screens/.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTest {

	/**
	 * The NATIVE graphics mode on the class lets draw() produce real pixels for the saved
	 * pictures.
	 */
	@Test
	public void start() throws Exception {
		System.out.println("server stand-in on " + System.getProperty("server.address"));
		save(open(qidongMainActivity.class), "1-splash");
		// The splash waits 3000 ms before starting the next screen.
		idleFor(3000);
		Activity guide = follow(AndyViewPagerActivity.class);
		// Four guide pages with a tap between each; the last page needs none, since its button
		// leads on.
		for (int page = 1; page <= 4; page++) {
			save(guide, "2-guide-page" + page);
			if (page < 4) {
				StartTest.tap(guide.findViewById(R.id.viewpager));
			}
		}
		click(guide, R.id.button);
		save(follow(first_layout.class), "3-first_layout");
	}

	private static void save(Activity a, String name) throws Exception {
		// Runs pending layout and drawing before the view is captured.
		idleFor(0);
		View root = a.getWindow().getDecorView();
		// The bitmap takes the decor view's laid-out size.
		Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(picture));
		File file = new File("target/screens/" + name + ".png");
		// Creates target/screens on the first run.
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println(a.getClass().getSimpleName() + " -> " + file);
	}
}
