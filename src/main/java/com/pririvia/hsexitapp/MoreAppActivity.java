/*
 * Shows a list of other apps built from the XML cached in HSExitApp.strXMLMoreAppData. When that
 * XML is missing, the screen downloads it first. A progress bar shows while loading and a
 * try-again button after a failure. The list is built through mHandler so view changes happen on
 * the main thread, and tapping a row hands its position to the adapter's F_GoMarket.
 */
package com.pririvia.hsexitapp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.pririvia.hsexitapp.until.HSGetData;
import com.pririvia.hsexitapp.until.HSMoreAppAdapter;
import com.pririvia.hsexitapp.until.HSUntil;
import com.pririvia.hsexitapp.until.HSXMLParser;

import org.ksoap2.serialization.SoapObject;

public class MoreAppActivity extends Activity {

	ListView lv;
	LinearLayout b_tryagain;
	HSMoreAppAdapter maa;
	ProgressBar pb;
	Boolean ScreenModeIsVertical = true;

	final int hc_ShowMoreApp = 1;

	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// A list that arrives once the screen is leaving is not shown.
			if (msg.what == hc_ShowMoreApp && !isFinishing()) {
				F_ShowMoreApp();
			}

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		try {
			ScreenModeIsVertical = getIntent().getBooleanExtra(
					"ScreenModeIsVertical", true);
		} catch (Exception e) {
		}

		if(ScreenModeIsVertical){
			// Unlike ExitAppActivity, orientation is requested here on every Android version.
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}else{
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		
		setContentView(R.layout.hsea_activity_moreapp);

		pb = (ProgressBar) findViewById(R.id.hsea_pb_load);
		b_tryagain = (LinearLayout) findViewById(R.id.hsea_b_tryagain);
		lv = (ListView) findViewById(R.id.hsea_lv_moreapp);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
										long arg3) {
				// maa is null until F_ShowMoreApp has built the list, so taps before then do
				// nothing.
				if(maa!=null && position >=0)
					maa.F_GoMarket(position);
				
			}
		});

		
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (lv != null) {

			// onResume runs on every return to the screen. Cached XML is turned into a list only
			// once, while maa is still null. Missing XML starts a new download on every resume.
			if (HSExitApp.strXMLMoreAppData != null && !HSExitApp.strXMLMoreAppData.equals("")) {
				if(maa == null)
				mHandler.sendMessage(mHandler.obtainMessage(hc_ShowMoreApp));
			} else {
				F_Reload();
			}
		}
	}

	@Override
	protected void onDestroy() {
		// The adapter's bitmaps are released before the views are unbound.
		if(maa != null){
			maa.F_ClearnBitmap();
			maa=null;
		}
		super.onDestroy();
		
		HSUntil.unbindDrawables(findViewById(R.id.hsea_a_moreapp));
	};

	/**
	 * The XML is parsed with the same two-level descent as the banner reply. Any exception leaves
	 * so or maa null, which shows the try-again button. The progress bar is hidden in every case.
	 */
	public void F_ShowMoreApp() {

		HSXMLParser xmlParser = new HSXMLParser();
		SoapObject so = null;
		try {
			so = xmlParser.ConvertXMLToSoapObject(HSExitApp.strXMLMoreAppData);
			so = (SoapObject) so.getProperty(0);
			so = (SoapObject) so.getProperty(0);

			maa = new HSMoreAppAdapter(so, this.getApplicationContext());

			lv.setAdapter(maa);
		} catch (Exception e) {
			e.printStackTrace();
		}

		pb.setVisibility(View.GONE);
		if (so == null || maa == null) {
			b_tryagain.setVisibility(View.VISIBLE);
		}
	}

	public void F_Reload() {
		pb.setVisibility(View.VISIBLE);
		b_tryagain.setVisibility(View.GONE);

		HSGetData getMoreAppData = new HSGetData(
				"http://www.vendor.example/vendormobile/moreapp/android") {

			@Override
			public void GetDataFinish(String strXML) {
				// An empty reply keeps the earlier cached XML. The message is sent anyway, so
				// F_ShowMoreApp still hides the progress bar and offers try-again if nothing
				// usable exists.
				if(strXML !=null && !strXML.equals(""))
				HSExitApp.strXMLMoreAppData = strXML;

				// mHandler was created with the activity on the main thread, so the list is built
				// there rather than in this callback.
				mHandler.sendMessage(mHandler.obtainMessage(hc_ShowMoreApp));

			}
		};
		getMoreAppData.start();
	}

	public void F_TryAgainOnClick(View v) {
		F_Reload();
	}
}
