package stub.host;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selrenor.xgamebox.R;
import com.selrenor.xgamebox.activity.StartActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;

import stub.server.CatalogServer;

/**
 * Stand-in for a device: starts the catalogue server stand-in and runs the app in Robolectric,
 * its host. It does what the host and a user would: grants the permissions, launches
 * StartActivity, lets the main thread and the loads run, taps Enter, and saves each screen on the
 * way to the main screen as a PNG in target/, printing the texts on it. Not a test.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {
    public static void main(String[] args) {
	Result result = JUnitCore.runClasses(AppLauncher.class);
	for (Failure failure : result.getFailures()) {
	    System.out.println(failure.getTrace());
	}
	System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void launch() throws Exception {
	CatalogServer server = CatalogServer.start(0);
	System.setProperty("xgamebox.server", server.url());
	Application app = RuntimeEnvironment.getApplication();
	shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
	ShadowSettings.setCanDrawOverlays(true);

	Activity start = Robolectric.buildActivity(StartActivity.class).setup().get();
	runUntilShown(start, R.id.start_enter);
	show(start, "1-start");
	start.findViewById(R.id.start_enter).performClick();

	Intent next = shadowOf(start).getNextStartedActivity();
	Activity main = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
	runUntilShown(main, R.id.banner_pager);
	// Lets the pictures arrive.
	for (int i = 0; i < 40; i++) {
	    ShadowLooper.idleMainLooper();
	    Thread.sleep(50);
	}
	show(main, "2-main");
	server.stop();
    }

    private static void runUntilShown(Activity activity, int id) throws InterruptedException {
	for (int i = 0; i < 400; i++) {
	    ShadowLooper.idleMainLooper();
	    View view = activity.findViewById(id);
	    if (view != null && view.isShown()) {
		return;
	    }
	    Thread.sleep(25);
	}
	throw new IllegalStateException(activity.getClass().getSimpleName() + " did not show its content");
    }

    private static void show(Activity activity, String name) throws Exception {
	View root = activity.getWindow().getDecorView();
	Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
	root.draw(new Canvas(bitmap));
	File file = new File("target/screen-" + name + ".png");
	FileOutputStream out = new FileOutputStream(file);
	bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
	out.close();
	System.out.println("== " + activity.getClass().getSimpleName() + " (" + file + ")");
	printTexts(root);
    }

    private static void printTexts(View view) {
	if (!view.isShown()) {
	    return;
	}
	if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
	    System.out.println("  " + ((TextView) view).getText());
	}
	if (view instanceof ViewGroup) {
	    for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
		printTexts(((ViewGroup) view).getChildAt(i));
	    }
	}
    }
}
