package jp.ne.calmebex.widgets.widget;

import java.io.File;
import android.view.*;
import jp.ne.calmebex.widgets.R;
import jp.ne.calmebex.widgets.activity.*;
import jp.ne.calmebex.widgets.example.StartHome;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class H6LookTest {
	@Test
	public void look() throws Exception {
		ActivityController<HomeActivity> c = Phone.open();
		StartHome.installApp("com.google.android.music", "Play Music");
		Phone.place(0, 0, 2, 2, "musicplayer", 0);
		Phone.place(0, 1, 2, 2, "battery", 0);
		Phone.place(1, 1, 1, 2, "calendar", 0);
		c = Phone.restart(c);
		HomeActivity home = c.get();
		StartHome.writeScreen(home.getWindow().getDecorView(), new File("/tmp/h6/l0.png"));
		((android.support.v4.view.ViewPager) ((ViewGroup) home.findViewById(R.id.home_workspace)).getChildAt(0)).setCurrentItem(1, false);
		StartHome.settle();
		StartHome.writeScreen(home.getWindow().getDecorView(), new File("/tmp/h6/l1.png"));
		Phone.place(0, 0, 2, 2, "clock", 1);
		Phone.place(1, 3, 1, 1, "switch", 1);
		c = Phone.restart(c);
		home = c.get();
		StartHome.writeScreen(home.getWindow().getDecorView(), new File("/tmp/h6/l2.png"));
	}
}
