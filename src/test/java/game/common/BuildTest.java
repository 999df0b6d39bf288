package game.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import jjx.game.main.act.xiaolongmod.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BuildTest {
	@Test
	public void buyAmountLayoutTakesWholeNumbers() {
		Application app = RuntimeEnvironment.getApplication();
		assertEquals(CrashApplication.class, app.getClass());
		View view = LayoutInflater.from(app).inflate(R.layout.editbox_layout, null);
		EditText amount = (EditText) view.findViewById(R.id.editText1);
		assertNotNull(amount);
		assertEquals(InputType.TYPE_CLASS_NUMBER, amount.getInputType() & InputType.TYPE_MASK_CLASS);
	}
}
