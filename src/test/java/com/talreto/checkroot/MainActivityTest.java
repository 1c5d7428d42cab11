/*
 * Robolectric tests drive MainActivity through launch, menu, the Check button and recreation, and
 * assert on the texts, colour and icon it shows. tools() stages the root state by writing shell
 * scripts into a temp folder that the RootTools stub searches through the roottools.path property.
 * check() clicks, then pumps the main looper so the background thread's posted updates run. Each
 * tools() call replaces the whole folder, so a case sees only the scripts from its latest call.
 */
package com.talreto.checkroot;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	String text(MainActivity a, int id){
		// Appending "" turns the CharSequence into a String so assertEquals compares contents.
		return ((TextView)a.findViewById(id)).getText()+"";
	}

	@Test
	public void launchShowsTitleIntroDeviceAndBanner(){
		MainActivity a=null;
		// manufacturer, model, device line
		String[][] cases={{"abc", "abc-1", "Abc-1"}, {"Sony", "x2", "Sony x2"}};
		for(String[] c:cases){
			ShadowBuild.setManufacturer(c[0]);
			ShadowBuild.setModel(c[1]);
			a=Robolectric.setupActivity(MainActivity.class);
			assertEquals("Device: "+c[2], text(a, R.id.tDevice));
		}
		// These checks use the last activity, the one built for Sony.
		assertEquals("Check Root", text(a, R.id.tTitle));
		assertEquals("BusyBox: -", text(a, R.id.tBusy));
		assertEquals(a.getString(R.string.information), text(a, R.id.tInformation));
		// The AdView stub shows "Ad" only in loadAd, so this passes only if the activity requested
		// an ad.
		assertEquals("Ad", text(a, R.id.adMain));
	}

	@Test
	public void optionsMenuInflates(){
		MainActivity a=Robolectric.setupActivity(MainActivity.class);
		assertTrue(a.onCreateOptionsMenu(new RoboMenu(a)));
	}

	// Points roottools.path at a new folder of executable scripts: name, then body.
	void tools(String... scripts) throws Exception{
		File dir=Files.createTempDirectory("tools").toFile();
		for(int i=0;i<scripts.length;i+=2){
			File f=new File(dir, scripts[i]);
			Files.writeString(f.toPath(), "#!/bin/sh\n"+scripts[i+1]+"\n");
			f.setExecutable(true);
		}
		System.setProperty("roottools.path", dir.getPath());
	}

	// Taps Check; while the dialog shows, waits (bounded) for the thread's posts and runs them.
	MainActivity check(MainActivity a) throws Exception{
		a.findViewById(R.id.btCheck).performClick();
		// The dialog must be open before any posted update runs.
		assertTrue(a.pd.isShowing());
		// Bounded at 500 rounds of 10 ms, about 5 s, so a hung check fails instead of blocking.
		for(int i=0;i<500&&a.pd.isShowing();i++){
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertFalse(a.pd.isShowing());
		return a;
	}

	void assertResult(MainActivity a, int info, int color, int icon, int busy){
		assertEquals(a.getString(info), text(a, R.id.tInformation));
		assertEquals(color, ((TextView)a.findViewById(R.id.tInformation)).getCurrentTextColor());
		assertEquals(icon, shadowOf(((ImageView)a.findViewById(R.id.imgRes)).getDrawable()).getCreatedFromResId());
		assertEquals("BusyBox: "+a.getString(busy), text(a, R.id.tBusy));
	}

	@Test
	public void checkShowsRootAccessAndBusyBox() throws Exception{
		// The su script exits 0 and prints uid=0, so access counts as given; the empty busybox
		// script still counts because it is executable.
		tools("su", "echo 'uid=0(root)'", "busybox", "");
		assertResult(check(Robolectric.setupActivity(MainActivity.class)), R.string.granted_root, Color.GREEN, R.drawable.ok_icon, R.string.installed);
		// su is found but exits 1, so the device is rooted without access, and busybox is gone.
		tools("su", "exit 1");
		assertResult(check(Robolectric.setupActivity(MainActivity.class)), R.string.rooted, Color.GREEN, R.drawable.ok_icon, R.string.no_installed);
		// An empty folder: neither su nor busybox is found.
		tools();
		assertResult(check(Robolectric.setupActivity(MainActivity.class)), R.string.no_root, Color.RED, R.drawable.no_icon, R.string.no_installed);
		// BusyBox is probed on the check's thread, not when its text is posted.
		MainActivity a=Robolectric.setupActivity(MainActivity.class);
		tools("busybox", "");
		a.findViewById(R.id.btCheck).performClick();
		// Gives the thread time to probe while busybox still exists.
		Thread.sleep(500);
		tools();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("BusyBox: "+a.getString(R.string.installed), text(a, R.id.tBusy));
	}

	@Test
	public void recreationKeepsResult() throws Exception{
		ActivityController<MainActivity> c=Robolectric.buildActivity(MainActivity.class).setup();
		c.recreate();
		assertEquals(c.get().getString(R.string.information), text(c.get(), R.id.tInformation));
		assertEquals("BusyBox: -", text(c.get(), R.id.tBusy));
		// A recreation during the check closes its dialog.
		tools("su", "sleep 1");
		MainActivity old=c.get();
		old.findViewById(R.id.btCheck).performClick();
		c.recreate();
		assertFalse(old.pd.isShowing());
		// A fresh check on the new instance: su exits 0 without uid=0, giving rooted.
		check(c.get());
		c.recreate();
		assertResult(c.get(), R.string.rooted, Color.GREEN, R.drawable.ok_icon, R.string.no_installed);
		// This folder has no su, so the next check reports no root but BusyBox installed.
		tools("busybox", "");
		check(c.get());
		c.recreate();
		assertResult(c.get(), R.string.no_root, Color.RED, R.drawable.no_icon, R.string.installed);
	}
}
