package com.talreto.checkroot;

import static org.junit.Assert.*;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	String text(MainActivity a, int id){
		return ((TextView)a.findViewById(id)).getText()+"";
	}

	@Test
	public void launchShowsTitleIntroDeviceAndBanner(){
		MainActivity a=null;
		// manufacturer, model, device line
		String[][] cases={{"abc", "abc-1", "Abc-1"}, {"Sony", "x2", "Sony x2"}, {"", "x2", "X2"}};
		for(String[] c:cases){
			ShadowBuild.setManufacturer(c[0]);
			ShadowBuild.setModel(c[1]);
			a=Robolectric.setupActivity(MainActivity.class);
			assertEquals("Device: "+c[2], text(a, R.id.tDevice));
		}
		assertEquals("Check Root", text(a, R.id.tTitle));
		assertEquals("BusyBox: -", text(a, R.id.tBusy));
		assertEquals(a.getString(R.string.information), text(a, R.id.tInformation));
		assertEquals("Ad", text(a, R.id.adMain));
	}

	@Test
	public void optionsMenuInflates(){
		MainActivity a=Robolectric.setupActivity(MainActivity.class);
		assertTrue(a.onCreateOptionsMenu(new RoboMenu(a)));
	}
}
