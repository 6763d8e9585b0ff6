/*
 * Runs the main activity on the JVM under Robolectric, after storing one remote of the type named
 * by the device system property if it is set. It then draws the window's decor view into a bitmap,
 * writes that bitmap as a PNG, and prints the title and the texts. collect walks the view tree
 * depth first, so the texts come out in layout order.
 */
package et.song.remotestar.hxd;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start here (no emulator): starts ActivityMain, saves what the screen shows as
 * target/screen.png and prints its texts. -Ddevice=TYPE (e.g. 24576, a DVD) stores one remote
 * first, as if the user had added it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartTest {
	@Test
	public void start() throws Exception {
		// An absent property gives the empty string, so nothing is stored; a value that is not a
		// number makes parseInt throw and fails the test.
		String type = System.getProperty("device", "");
		if (!type.isEmpty()) {
			App.store(Integer.parseInt(type), 3, "My remote");
		}
		ActivityMain activity = Robolectric.buildActivity(ActivityMain.class).setup().get();
		// Runs the tasks posted to the main looper, so the screen is finished before it is drawn.
		shadowOf(Looper.getMainLooper()).idle();
		View decor = activity.getWindow().getDecorView();
		// The bitmap takes the decor's laid-out size, which the qualifiers in Config fix.
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		// The path is relative, so the file lands in a target folder under the working directory,
		// and that folder must already exist.
		File png = new File("target/screen.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		StringBuilder texts = new StringBuilder();
		collect(decor, texts);
		System.out.println("Screen: " + activity.getTitle() + " |" + texts);
		System.out.println("Screenshot: " + png.getAbsolutePath());
	}

	private static void collect(View view, StringBuilder texts) {
		// A view that is not visible ends the walk at that point, so none of its children are
		// reported either.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Each non-empty text is added as " text |", so the output reads like "Screen: Title | a |
		// b |".
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.append(' ').append(((TextView) view).getText()).append(" |");
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
