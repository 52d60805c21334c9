/*
 * Checks, under Robolectric, how RegisterDevice classifies app starts by version code and reports
 * install and update events. It also checks how a device id is picked from the stored preference,
 * an external file or a random UUID, and that register starts GCMRegistrationIntentService only
 * once com.google.android.gms is installed. Each test starts from a fresh SpilSdk singleton, a
 * cleared permission flag and a new EventService whose URL the SDK posts to.
 */
package com.ixdanix.spilsdk.utils.gcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static support.TestSupport.await;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Environment;

import com.ixdanix.spilsdk.SpilSdk;
import com.ixdanix.spilsdk.SpilSdkBase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.UUID;

import standin.EventService;

/** The app's start, the device id and the push registration. */
@RunWith(RobolectricTestRunner.class)
public class RegisterDeviceTest {

	/**
	 * Receives the SDK's posted events; bodies holds each request body in arrival order, which the
	 * exact list comparison relies on.
	 */
	private EventService service;
	private Application app;

	@Before
	public void setUp() throws Exception {
		// Nulls SpilSdk's static mInstance by reflection, so getInstance builds a new one rather
		// than reusing an earlier test's.
		support.TestSupport.resetSingletons(SpilSdk.class);
		// The flag is static and outlives a test; clearing it lets the device-id test see
		// getInstance set it.
		SpilSdkBase.writeExternalPermissionAsked = false;
		service = new EventService(Collections.emptyMap());
		System.setProperty(SpilSdk.SERVICE_URL_SETTING, service.url("/events"));
		app = RuntimeEnvironment.getApplication();
	}

	@After
	public void tearDown() {
		service.stop();
	}

	@Test
	public void appStartIsFirstThenNormalThenUpdateAndReportsInstallAndUpdate() throws Exception {
		// Nothing is stored yet, so this is a FIRST_TIME start and sends "install".
		RegisterDevice.reportAppStatus(app);
		// NORMAL right after the first report shows that reporting stored the current version
		// code.
		assertEquals(RegisterDevice.AppStart.NORMAL, RegisterDevice.checkAppStart(app));
		RegisterDevice.reportAppStatus(app);
		PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
		// One above the stored code, so the next report is an UPDATE and sends "update".
		info.versionCode = info.versionCode + 1;
		RegisterDevice.reportAppStatus(app);

		await(() -> service.bodies.size() == 2);
		// After the two expected bodies arrive, the pause lets any stray third event show up
		// before the exact comparison.
		Thread.sleep(300);
		assertEquals("[{\"name\":\"install\",\"data\":{}}, {\"name\":\"update\",\"data\":{}}]", service.bodies.toString());
		// Now the stored code is one above the current one; as checkVersionCode(3, 4) shows, that
		// counts as NORMAL.
		info.versionCode = info.versionCode - 1;
		assertEquals(RegisterDevice.AppStart.NORMAL, RegisterDevice.checkAppStart(app));
	}

	@Test
	public void versionCodesGiveFirstTimeUpdateOrNormal() {
		// A stored -1 gives FIRST_TIME, a lower stored code UPDATE, and an equal or higher one
		// NORMAL.
		assertEquals(RegisterDevice.AppStart.FIRST_TIME, RegisterDevice.checkVersionCode(3, -1));
		assertEquals(RegisterDevice.AppStart.UPDATE, RegisterDevice.checkVersionCode(3, 2));
		assertEquals(RegisterDevice.AppStart.NORMAL, RegisterDevice.checkVersionCode(3, 3));
		assertEquals(RegisterDevice.AppStart.NORMAL, RegisterDevice.checkVersionCode(3, 4));
	}

	@Test
	public void deviceIdIsTheStoredOneElseTheExternalFileElseRandomOnceAskedElseNone() throws Exception {
		// Before the permission has been asked and with nothing stored, no id is given.
		assertNull(RegisterDevice.getSharedUID(app));

		Activity game = Robolectric.buildActivity(Activity.class).setup().get();
		SpilSdk.getInstance(game);
		assertTrue(SpilSdkBase.writeExternalPermissionAsked);
		assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(game).getLastRequestedPermission().requestedPermissions[0]);
		String random = RegisterDevice.getSharedUID(app);
		// Throws unless the id parses as a UUID; the repeat call returning the same value shows it
		// was stored.
		UUID.fromString(random);
		assertEquals(random, RegisterDevice.getSharedUID(app));

		// Removing "regID" from the package-named preferences drops the stored id, so the next
		// call looks further.
		app.getSharedPreferences(app.getPackageName(), 0).edit().remove("regID").commit();
		shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File idFile = new File(Environment.getExternalStorageDirectory(), "IxdaNix/IxdaNixID.txt");
		// With the permission granted, storage mounted and no file, a fresh id is made and written
		// to that file.
		idFile.delete();
		String written = RegisterDevice.getSharedUID(app);
		assertNotEquals(random, written);
		assertEquals(written, new String(Files.readAllBytes(idFile.toPath()), StandardCharsets.UTF_8).trim());

		app.getSharedPreferences(app.getPackageName(), 0).edit().remove("regID").commit();
		Files.write(idFile.toPath(), "device-7\n".getBytes(StandardCharsets.UTF_8));
		// An existing file's content becomes the id; trim drops the newline it was written with.
		assertEquals("device-7", RegisterDevice.getSharedUID(app).trim());

		app.getSharedPreferences(app.getPackageName(), 0).edit().remove("regID").commit();
		Files.write(idFile.toPath(), new byte[0]);
		// An empty file gives null rather than a new random id.
		assertNull(RegisterDevice.getSharedUID(app));
	}

	@Test
	public void registerStartsTheServiceWhoseTokenReachesTheService() {
		RegisterDevice.register(app, "1234");
		// Without the com.google.android.gms package, register starts no service.
		assertNull(shadowOf(app).getNextStartedService());

		PackageInfo playServices = new PackageInfo();
		playServices.packageName = "com.google.android.gms";
		shadowOf(app.getPackageManager()).installPackage(playServices);
		RegisterDevice.register(app, "1234");

		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(GCMRegistrationIntentService.class.getName(), started.getComponent().getClassName());
		assertEquals("1234", started.getStringExtra("projectID"));
		// Running the intent sends a registerDevice event; only the prefix of its registrationId
		// is checked.
		Robolectric.buildIntentService(GCMRegistrationIntentService.class, started).handleIntent();
		await(() -> service.bodies.size() == 1);
		assertTrue(service.bodies.get(0).startsWith("{\"name\":\"registerDevice\",\"data\":{\"registrationId\":\"1234:GCM:"));
	}
}
