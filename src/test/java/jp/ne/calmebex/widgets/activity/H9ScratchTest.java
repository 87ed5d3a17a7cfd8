package jp.ne.calmebex.widgets.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.widget.ListView;

import java.io.File;

import jp.ne.calmebex.widgets.R;
import jp.ne.calmebex.widgets.example.StartHome;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class H9ScratchTest {
	@Test
	public void explore() throws Exception {
		StartHome.preparePhone();
		HomeActivity home = StartHome.openHome().get();
		StartHome.writeScreen(home.getWindow().getDecorView(), new File("target-h9/home.png"));
		ListView list = (ListView) home.findViewById(R.id.left_drawer);
		int pos = -1;
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			System.out.println("ITEM " + i + " " + list.getAdapter().getItem(i));
			if (Integer.valueOf(R.string.lockscreen).equals(list.getAdapter().getItem(i))) pos = i;
		}
		SystemClock.sleep(600);
		list.performItemClick(null, pos, 0);
		StartHome.settle();
		Dialog d = ShadowDialog.getLatestDialog();
		System.out.println("DIALOG " + d);
		d.findViewById(R.id.positive).performClick();
		Intent capture = shadowOf(home).getNextStartedActivity();
		System.out.println("INTENT " + capture + " " + capture.getExtras());
		CaptureActivity c = Robolectric.buildActivity(CaptureActivity.class, capture).setup().get();
		StartHome.settle();
		StartHome.writeScreen(c.getWindow().getDecorView(), new File("target-h9/capture-screen.png"));
		SystemClock.sleep(600);
		c.findViewById(R.id.single).performClick();
		StartHome.settle();
		File f = new File(c.getFilesDir(), "capture.png");
		System.out.println("FILE " + f.exists() + " " + f.length());
		if (f.exists()) java.nio.file.Files.copy(f.toPath(), new File("target-h9/capture.png").toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
		for (int i = 0; i < 50; i++) { Thread.sleep(100); StartHome.settle(); }
		Intent browser = shadowOf(c).getNextStartedActivity();
		System.out.println("NEXT " + browser + " finishing " + c.isFinishing());
		String back = stubs.twitter.TwitterServerStandIn.start().authorize(browser.getDataString());
		System.out.println("BACK " + back);
		Intent cb = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(back)).addCategory(Intent.CATEGORY_BROWSABLE);
		cb.setComponent(cb.resolveActivity(c.getPackageManager()));
		System.out.println("CB " + cb);
		jp.ne.calmebex.widgets.twitter.Twitter4JHelper.TwitterTokenActivity t = Robolectric.buildActivity(jp.ne.calmebex.widgets.twitter.Twitter4JHelper.TwitterTokenActivity.class, cb).setup().get();
		for (int i = 0; i < 50; i++) { Thread.sleep(100); StartHome.settle(); }
		Intent up = shadowOf(t).getNextStartedActivity();
		System.out.println("UP " + up + " " + up.getExtras() + " token file " + new File(c.getFilesDir(), "twittertoken.bin").length());
		TwitterUploadActivity u = Robolectric.buildActivity(TwitterUploadActivity.class, up).setup().get();
		StartHome.settle();
		((android.widget.EditText) u.findViewById(R.id.twitter_message)).setText("Hello from h9");
		StartHome.writeScreen(u.getWindow().getDecorView(), new File("target-h9/upload.png"));
		SystemClock.sleep(600);
		u.findViewById(R.id.twitter_post).performClick();
		for (int i = 0; i < 50; i++) { Thread.sleep(100); StartHome.settle(); }
		stubs.twitter.TwitterServerStandIn.Post p = stubs.twitter.TwitterServerStandIn.start().lastPost();
		System.out.println("POST " + (p == null ? null : p.text + " " + p.image.length + " " + p.imageName) + " finishing " + u.isFinishing() + " toast " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
	}
}
