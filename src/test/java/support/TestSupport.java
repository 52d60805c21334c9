package support;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** What the tests share: waiting for work off the main thread, the game's messages, singletons. */
public final class TestSupport {

	/** Runs the main looper until the condition holds, for at most 20 seconds. */
	public static void await(BooleanSupplier condition) {
		// Twenty seconds from the first check, after which the test fails.
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("Timed out waiting");
			}
			// Work posted to the main looper runs only when the looper is idled here.
			shadowOf(Looper.getMainLooper()).idle();
			try {
				// The short sleep lets background threads make progress between checks.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** The messages the game received, as "Object.Method(message)". */
	public static List<String> unityMessages() {
		List<String> messages = new ArrayList<>();
		// The game's messages are read back from log items under the "Unity" tag, on every call.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
			messages.add(item.msg);
		}
		return messages;
	}

	public static void awaitMessage(String message) {
		await(() -> unityMessages().contains(message));
	}

	/** Installs an app with an activity that takes the given action and type. */
	public static void installApp(String packageName, String action, String type) throws Exception {
		ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		ComponentName activity = new ComponentName(packageName, packageName + ".ShareActivity");
		pm.addActivityIfNotPresent(activity);
		IntentFilter filter = new IntentFilter(action, type);
		// Implicit activity starts add CATEGORY_DEFAULT, so a filter without it would not match.
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		pm.addIntentFilterForActivity(activity, filter);
	}

	/** Clears the SDK's process-wide singletons, as a new process would. */
	public static void resetSingletons(Class<?>... classes) {
		try {
			for (Class<?> type : classes) {
				// Each class must have a static field named "mInstance". Otherwise the reset fails
				// with an AssertionError.
				java.lang.reflect.Field field = type.getDeclaredField("mInstance");
				field.setAccessible(true);
				field.set(null, null);
			}
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}
}
