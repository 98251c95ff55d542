/*
 * Robolectric tests of MainActivity's first-run unpacking, set up through the isUnzip preference
 * and external storage; launch starts the activity and asserts it finishes after starting
 * UnityPlayerActivity.
 */
package com.example.unzip;

import static org.junit.Assert.*;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest
{

	private final SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("sp_demo", Context.MODE_PRIVATE);

	private final File storage = Environment.getExternalStorageDirectory();

	private void launch() throws Exception
	{
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Polls up to 100 times at 50 ms, about five seconds, letting the activity finish after
		// setup returns.
		for (int i = 0; i < 100 && !activity.isFinishing(); i++)
		{
			Thread.sleep(50);
		}
		assertTrue(activity.isFinishing());
		assertEquals("com.unity3d.player.UnityPlayerActivity", Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void firstLaunchUnpacksAndKeepsExistingFiles() throws Exception
	{
		launch();
		assertTrue(prefs.getBoolean("isUnzip", false));
		// Takes the first entry under Android/data as the unpack folder.
		File game = new File(storage, "Android/data").listFiles()[0];
		Path top = new File(game, "top.txt").toPath();
		assertEquals("top level file\n", Files.readString(top));
		assertTrue(new File(game, "dir/inner.txt").isFile());
		Files.writeString(top, "kept");
		// Clearing the flag forces a second unpack; the kept text shows existing files are not
		// overwritten.
		prefs.edit().clear().commit();
		launch();
		assertEquals("kept", Files.readString(top));
	}

	@Test
	public void laterLaunchOpensUnityAtOnce() throws Exception
	{
		prefs.edit().putBoolean("isUnzip", true).commit();
		launch();
		assertFalse(new File(storage, "Android").exists());
	}

	@Test
	public void failedUnpackStillOpensUnityAndRetriesNextTime() throws Exception
	{
		// A plain file named Android stops folders from being made beneath it, so unpacking fails.
		new File(storage, "Android").createNewFile();
		launch();
		assertFalse(prefs.getBoolean("isUnzip", false));
	}

}
