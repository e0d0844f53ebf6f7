package net.zalteren.activities;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;

import net.zalteren.AppTestBase;
import net.zalteren.R;
import net.zalteren.constants.MenuIds;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MainContainerActivityTest extends AppTestBase {

	@Test
	public void sideMenuEntrySwitchesTheContent() {
		choosePlatform(1);
		MainContainerActivity activity = Robolectric.setupActivity(MainContainerActivity.class);
		activity.b();
		ListView menu = (ListView) activity.findViewById(R.id.menu_frame).findViewById(android.R.id.list);
		menu.performItemClick(null, MenuIds.HELP, MenuIds.HELP);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.getSupportFragmentManager().findFragmentByTag("mContent") instanceof HelpFragment);
		assertTrue(!activity.a().isMenuShowing());
	}
}
