package game.common;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The text box of the story dialog, shop and bag: '|' breaks a line, '<' and 8 characters open a
 * colour, '>' closes it. Native graphics draw the text.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScrollTextViewTest {
	/** A box as the story dialog makes it, with this text. */
	private static ScrollTextView box(String text) {
		ScrollTextView box = new ScrollTextView(0, 0, 300, 80);
		box.setStyle(new FontHelper(20));
		box.setText(text);
		return box;
	}

	/** The box's next frame, drawn onto an empty screen. */
	private static Bitmap frame(ScrollTextView box) {
		Bitmap screen = Bitmap.createBitmap(300, 80, Bitmap.Config.ARGB_8888);
		box.drawContent(new Canvas(screen), 0);
		return screen;
	}

	@Test
	public void emptyTextDrawsNothing() {
		// An empty box leaves the screen exactly as a new transparent bitmap.
		assertTrue(frame(box("")).sameAs(Bitmap.createBitmap(300, 80, Bitmap.Config.ARGB_8888)));
	}

	@Test
	public void aMarkerAtTheEndIsNotShown() {
		assertTrue(frame(box("ab|")).sameAs(frame(box("ab"))));
		// "<" and the 8 characters after it open a colour, and a ">" at the very end draws
		// nothing.
		assertTrue(frame(box("<0xff0000ab>")).sameAs(frame(box("<0xff0000ab"))));
	}

	@Test
	public void plainLinesBeforeAColourLeftOpenKeepTheTextColourInLaterFrames() {
		ScrollTextView box = box("plain|<0xff0000red");
		// Two frames of the same box must match, so the colour left open must not reach the plain
		// line in a later frame.
		assertTrue(frame(box).sameAs(frame(box)));
	}
}
