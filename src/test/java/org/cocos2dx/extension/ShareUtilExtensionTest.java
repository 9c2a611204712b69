/*
 * Checks each of ShareUtilExtension's shares by the chooser intent it starts from the activity.
 * Text goes as plain text, and a web page as its URL and title plus an icon stream. Pictures go as
 * content URIs from the app's FileProvider, given as a JSON array of paths. A named package that
 * is not installed gets a toast and starts nothing. Unreadable pictures are left out, and a
 * missing screen file falls back to the icon.
 */
package org.cocos2dx.extension;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Map;

import org.cocos2dx.lua.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareUtilExtensionTest {
	private AppActivity activity;

	@Before
	public void start() throws Exception {
		// FileProvider keeps its roots across tests, and each test has its own storage folder.
		Field roots = FileProvider.class.getDeclaredField("sCache");
		// The private static sCache map is reached by reflection and emptied, so the provider
		// reads its roots again for this test's folders.
		roots.setAccessible(true);
		((Map<?, ?>) roots.get(null)).clear();
		activity = Robolectric.buildActivity(AppActivity.class).setup().get();
	}

	/** The intent inside the chooser the share started. */
	private Intent shared() {
		// getNextStartedActivity takes the intent off the queue, so each call sees the next share,
		// or null when none started.
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
	}

	private static void assertSharedThroughTheProvider(Uri uri) {
		assertEquals("content", uri.getScheme());
		assertEquals("com.belvanix.provider", uri.getAuthority());
	}

	@Test
	public void shareTextGoesToTheChooserOrToTheNamedInstalledApp() {
		ShareUtilExtension.shareText("", "", "hello");
		Intent text = shared();
		assertEquals(Intent.ACTION_SEND, text.getAction());
		assertEquals("text/plain", text.getType());
		assertEquals("hello", text.getStringExtra(Intent.EXTRA_TEXT));
		// With empty package and class names the inner intent has no component, so the chooser
		// offers every app that takes it.
		assertNull(text.getComponent());

		// The package has to be installed in the shadow package manager; otherwise the share gives
		// the not-installed toast, as the next test shows.
		PackageInfo app = new PackageInfo();
		app.packageName = "com.example.chat";
		shadowOf(activity.getPackageManager()).installPackage(app);
		ShareUtilExtension.shareText("com.example.chat", "com.example.chat.Share", "hello");
		assertEquals("com.example.chat.Share", shared().getComponent().getClassName());
	}

	@Test
	public void anAppThatIsNotInstalledGetsAToastAndNothingStarts() {
		// Both text and image shares check the named package first, giving two toasts and starting
		// nothing.
		ShareUtilExtension.shareText("com.example.missing", "com.example.missing.Share", "hello");
		ShareUtilExtension.shareImage("com.example.missing", "com.example.missing.Share", "", "[\"Icon-144.png\"]");
		assertEquals(2, ShadowToast.shownToastCount());
		assertEquals("您还未安装该应用", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void shareWebpageCarriesTheUrlTheTitleAndTheSavedIcon() {
		// The URL goes in EXTRA_TEXT and the title in EXTRA_SUBJECT, and the icon is attached as a
		// content stream.
		ShareUtilExtension.shareWebpage("", "", "https://example.com/game", "Play", "desc");
		Intent page = shared();
		assertEquals("https://example.com/game", page.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals("Play", page.getStringExtra(Intent.EXTRA_SUBJECT));
		assertSharedThroughTheProvider((Uri) page.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void shareImageSendsOnePictureOrSeveral() throws Exception {
		// A real 200 by 100 PNG in the cache folder, written with native graphics mode, so the
		// extension can read it as a screen picture.
		File screen = new File(activity.getCacheDir(), "screen1.png");
		FileOutputStream out = new FileOutputStream(screen);
		Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();

		ShareUtilExtension.shareImage("", "", "look", "[\"" + screen.getPath() + "\"]");
		Intent one = shared();
		assertEquals(Intent.ACTION_SEND, one.getAction());
		// The description travels under the key Kdescription, not under EXTRA_TEXT.
		assertEquals("look", one.getStringExtra("Kdescription"));
		assertSharedThroughTheProvider((Uri) one.getParcelableExtra(Intent.EXTRA_STREAM));

		// Two paths turn the share into ACTION_SEND_MULTIPLE, with both URIs in one list. The bare
		// name Icon-144.png is read too, whereas missing.png in a later test is not.
		ShareUtilExtension.shareImage("", "", "look", "[\"" + screen.getPath() + "\",\"Icon-144.png\"]");
		Intent several = shared();
		assertEquals(Intent.ACTION_SEND_MULTIPLE, several.getAction());
		ArrayList<Uri> streams = several.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
		assertEquals(2, streams.size());
		assertTrue(new File(streams.get(0).getPath()).exists());
		// No package is set on the intent, so any app in the chooser may take it.
		assertNull(several.getPackage());
	}

	@Test
	public void aMissingScreenFileFallsBackToTheIcon() {
		// A path that does not exist still shares one picture, through the provider.
		ShareUtilExtension.shareImage("", "", "", "[\"/nowhere/screen.png\"]");
		assertSharedThroughTheProvider((Uri) shared().getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void aPictureThatCannotBeReadIsLeftOutOfTheShare() {
		// missing.png cannot be read and is dropped, leaving one URI in the list.
		ShareUtilExtension.shareImage("", "", "", "[\"missing.png\",\"Icon-144.png\"]");
		ArrayList<Uri> streams = shared().getParcelableArrayListExtra(Intent.EXTRA_STREAM);
		assertEquals(1, streams.size());
	}
}
