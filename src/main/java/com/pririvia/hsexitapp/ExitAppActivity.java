/*
 * Shows a full-screen exit confirmation, set up from extras in the launching intent: orientation,
 * banner package and more-app XML. It scales a central panel from a 640x960 or 960x640 design box
 * to fit the screen. The panel shows the banner bitmap that HSExitApp downloads into its static
 * banner, or a bundled default image. Yes returns a result code that HSExitApp.onActivityResult
 * treats as an exit, and No just finishes. More opens MoreAppActivity, and a tap on the image
 * opens a Play Store page.
 */
package com.pririvia.hsexitapp;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.pririvia.hsexitapp.until.HSUntil;

public class ExitAppActivity extends Activity {

	Intent mintent;

	String strPackege;
	String strXMLMoreAppData;

	Boolean ScreenModeIsVertical = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// requestWindowFeature has to run before setContentView below, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		try {
			mintent = getIntent();
		} catch (Exception e) {
		}
		try {
			ScreenModeIsVertical = mintent.getBooleanExtra(
					"ScreenModeIsVertical", true);
		} catch (Exception e) {
		}

		// Orientation is only requested below Android 8.0, but the layout choice below still
		// follows the flag on every version.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
			if (ScreenModeIsVertical) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			} else {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			}
		}

		if (ScreenModeIsVertical) {
			setContentView(R.layout.hsea_activity_exitapp_allinone);
		} else {
			setContentView(R.layout.hsea_activity_exitapp_allinone_h);
		}

		DisplayMetrics dm = null;
		try {
			dm = getResources().getDisplayMetrics();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (dm != null) {
			float w = dm.widthPixels;
			float h = dm.heightPixels;
			float scale = 1;
			float scalex = 1;
			float scaley = 1;
			float width = 1;
			float height = 1;
			// The sides are swapped so that the width is compared with the short side in portrait.
			// For example, a 1080x1920 portrait screen gives scalex 1080/640 = 1.6875 and scaley
			// 1920/960 = 2.0.
			if (ScreenModeIsVertical) {
				width = 640;
				height = 960;

				if (w > h) {
					float tam = w;
					w = h;
					h = tam;
				}
			} else {
				width = 960;
				height = 640;
				if (w < h) {
					float tam = w;
					w = h;
					h = tam;
				}
			}
			scalex = w / width;
			scaley = h / height;

			// The smaller factor is kept so the panel fits both dimensions at a 2:3 ratio. In the
			// example above, 1.6875 gives a centred panel of 1080x1620.
			if (scalex > scaley) {
				scale = scaley;
			} else {
				scale = scalex;
			}
			LinearLayout ll_main = (LinearLayout) findViewById(R.id.ll_main);
			// The cast needs ll_main's parent to be a RelativeLayout in both layouts, because this
			// block has no catch.
			RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) ll_main
					.getLayoutParams();
			param.width = (int) (width * scale);
			param.height = (int) (height * scale);
			param.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
			ll_main.setLayoutParams(param);
		}

		ImageView img_1 = (ImageView) findViewById(R.id.hsea_iv_img_center_1);

		try {
			strPackege = mintent.getStringExtra("strPackege");
		} catch (Exception e) {
		}
        try {
            strXMLMoreAppData = mintent.getStringExtra("strXMLMoreAppData");
        } catch (Exception e) {

        }

		try {

			// The banner is filled asynchronously by HSExitApp. While its bitmap is still missing,
			// a default image matching the orientation is shown.
			if (HSExitApp.banner != null && HSExitApp.banner.ImageBitmap != null) {
				BitmapDrawable bd = new BitmapDrawable(HSExitApp.banner.ImageBitmap);
				img_1.setBackgroundDrawable(bd);
			}else{
				if(ScreenModeIsVertical){
					img_1.setBackgroundResource(R.drawable.defaultv);
				}else{
					img_1.setBackgroundResource(R.drawable.defaulth);
				}
			}
		}catch (Exception e) {
		}


	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	public void F_YesClick(View v) {
		// HSExitApp.onActivityResult reacts only to this code. It calls the exit listener and then
		// finishes the parent activity.
		setResult(HSExitApp.RESULTCODE_HSExitApp_ExitApp);
		finish();

	}

	public void F_NoClick(View v) {
		// Finishing without setResult returns RESULT_CANCELED, which HSExitApp ignores, so the app
		// keeps running.
		finish();
	}

	public void F_MoreClick(View v) {
	    // MoreAppActivity reads the orientation extra from this intent but takes its list from the
	    // static HSExitApp.strXMLMoreAppData.
	    Intent i = new Intent(getApplicationContext(),MoreAppActivity.class);
		i.putExtra("strXMLMoreAppData", strXMLMoreAppData);
		i.putExtra("ScreenModeIsVertical", ScreenModeIsVertical);
        startActivity(i);
	}

	public void F_ImageClick(View v) {

		String packagename = "ExampleSoft";

		// strPackege is only passed when HSExitApp had both a bitmap and a package. Without it, or
		// without a bitmap now, the publisher search page opens instead of one app's page.
		if (strPackege == null || strPackege.equals("")|| HSExitApp.banner == null|| HSExitApp.banner.ImageBitmap == null) {
			//All apps of the publisher
			try {
				// The market scheme is tried first. If no app handles it,
				// ActivityNotFoundException falls back to the web store URL.
				Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:" + packagename));
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(i);
			} catch (ActivityNotFoundException e) {
				Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=" + packagename));
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(i);
			}

		} else {
			//One package
			packagename = strPackege;
			try {
				Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packagename));
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(i);
			} catch (ActivityNotFoundException e) {
				Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packagename));
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(i);

			}
		}



	}

	@Override
	protected void onDestroy() {
		strXMLMoreAppData=null;
		strPackege=null;
		super.onDestroy();

		// Drawables are unbound from the root view after the destroy so their bitmaps can be
		// released. The views still exist at this point, so findViewById still finds them.
		HSUntil.unbindDrawables(findViewById(R.id.hsea_a_exitapp));

	}

}
