/*
 * A single-screen Android activity that reports whether the device is rooted and whether BusyBox
 * is present, and shows the device name and OS release. Pressing the check button opens a progress
 * dialog and runs the RootTools probes on a background thread, and each result is posted back to
 * the views through runOnUiThread. The result text, the BusyBox text and a color tag are saved to
 * the instance-state bundle. On recreation they are restored, and the tag is used to repaint the
 * icon and text color.
 */
package com.talreto.checkroot;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.stericson.RootTools.RootTools;

public class MainActivity extends Activity implements View.OnClickListener{

	TextView tInformation, tDevice, tVersionOS, tTitle, tBusy;
	Button bCheck;
	ProgressDialog pd;
	ImageView imgRes;
	/**
	 * The tag is "normal" until a check finishes. The background thread sets it to "green" or
	 * "red", and onSaveInstanceState later persists it.
	 */
	String color="normal";
	
	
	AdView adView;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);
		
		tInformation=findViewById(R.id.tInformation);
		tDevice=findViewById(R.id.tDevice);
		tVersionOS=findViewById(R.id.tAndroidVersion);
		tTitle=findViewById(R.id.tTitle);
		tBusy=findViewById(R.id.tBusy);
		bCheck=findViewById(R.id.btCheck);
		imgRes=findViewById(R.id.imgRes);
		Typeface font=Typeface.createFromAsset(getAssets(), "title.ttf");
		
		
		// Restoring from the bundle keeps a finished check's result across recreation instead of
		// resetting it to the default texts.
		if(savedInstanceState!=null){
			restoreDataFromBundle(savedInstanceState);
		}else{
			tInformation.setText(getString(R.string.information));
			tBusy.setText("BusyBox: -");
		}
		
		tTitle.setTypeface(font);
		tTitle.setText("Check Root");
		
		
			
		bCheck.setOnClickListener(this);
		
		// Device and OS lines are rebuilt from Build on every creation, so they are never saved to
		// the bundle.
		putInfoSystem();
		
		adView=findViewById(R.id.adMain);
		adView.loadAd(new AdRequest.Builder().build()); 
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putString("information", tInformation.getText()+"");
		outState.putString("busybox", tBusy.getText()+"");
		outState.putString("color", color);
		super.onSaveInstanceState(outState);
	}
	
	@Override
	protected void onDestroy() {
		// A check may still be running when the activity goes away, so the dialog is dismissed
		// here to keep it from outliving its window.
		if(pd!=null)pd.dismiss();
		super.onDestroy();
	}
	
	private void restoreDataFromBundle(Bundle savedInstanceState){
		tInformation.setText(savedInstanceState.getString("information"));
		tBusy.setText(savedInstanceState.getString("busybox"));
		color=savedInstanceState.getString("color");
		
		// Only "green" and "red" repaint the view. "normal" leaves the layout's default icon and
		// text color.
		if(color.equals("green")){
			imgRes.setImageDrawable(getResources().getDrawable(R.drawable.ok_icon));
			tInformation.setTextColor(Color.GREEN);
		}
		else if(color.equals("red")){
			imgRes.setImageDrawable(getResources().getDrawable(R.drawable.no_icon));
			tInformation.setTextColor(Color.RED);
		}
	}
	
	private void putInfoSystem(){
		tDevice.setText(getString(R.string.device)+": "+getDeviceName());
		tVersionOS.setText(getString(R.string.version)+": "+getOSVersion());
	}

	public void checkRoot(){
		// The dialog is assigned on the UI thread before the worker starts, so the worker's later
		// pd.dismiss() always sees it.
		pd=ProgressDialog.show(this, "", getString(R.string.checking)+"...");
		
		// root checks run off the UI thread; UI updates are posted back via runOnUiThread
		(new Thread(new Runnable() {
			
			

			@Override
			public void run() {
				
				// Any rooted device gets the green icon and tag. isAccessGiven only chooses
				// between the "granted" and the plain "rooted" message.
				if(RootTools.isRootAvailable()){
					changeIcon(true);
					
					color="green";
							
					if(RootTools.isAccessGiven()){
						changeTextInfo(getString(R.string.granted_root), Color.GREEN);
					}else{
						changeTextInfo(getString(R.string.rooted), Color.GREEN);
					}
				}else{
					changeTextInfo(getString(R.string.no_root), Color.RED);
					color="red";
					changeIcon(false);
				}
				// BusyBox is probed here, off the UI thread; only its text is posted.
				checkBusyBox();
				// The dialog is dismissed from the worker thread right after the UI updates are
				// queued, so some of them may still be pending at that moment.
				pd.dismiss();
			}
		})).start();
	}
	
	public void checkBusyBox(){
		final boolean busy=RootTools.isBusyboxAvailable();
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				if(busy){
					tBusy.setText("BusyBox: "+getString(R.string.installed));
				}else{
					tBusy.setText("BusyBox: "+getString(R.string.no_installed));
				}
			}
		});
	}

	private void changeTextInfo(final String info, final int color){
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				tInformation.setText(info);
				tInformation.setTextColor(color);
			}
		});
	}
	
	private void changeIcon(final boolean root){
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				if(root)imgRes.setImageDrawable(getResources().getDrawable(R.drawable.ok_icon));
				else imgRes.setImageDrawable(getResources().getDrawable(R.drawable.no_icon));
			}
		});
	}
	public String getDeviceName() {
		  String manufacturer = Build.MANUFACTURER;
		  String model = Build.MODEL;
		  // The match is case-sensitive. For example, manufacturer "HTC" with model "HTC One"
		  // gives "HTC One", while "samsung" with model "SM-G900" gives "Samsung SM-G900".
		  if (model.startsWith(manufacturer)) {
		    return capitalize(model);
		  } else {
		    return capitalize(manufacturer) + " " + model;
		  }
		}
	
	private String capitalize(String s) {
	    // Null or empty input gives "". Only the first character is upper-cased, so "lge" becomes
	    // "Lge".
	    if (s == null || s.length() == 0) {
	      return "";
	    }
	    char first = s.charAt(0);
	    if (Character.isUpperCase(first)) {
	      return s;
	    } else {
	      return Character.toUpperCase(first) + s.substring(1);
	    }
	  } 
	
	public String getOSVersion(){
		return Build.VERSION.RELEASE;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public void onClick(View v) {
		// Only the check button is handled, and clicks on other views are ignored.
		switch(v.getId()){
		case R.id.btCheck:
			checkRoot();
			break;
		}
		
	}

}
