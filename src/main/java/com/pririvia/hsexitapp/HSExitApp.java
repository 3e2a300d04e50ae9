/*
 * Drives an exit prompt whose data is loaded ahead of time. The two-argument constructor starts
 * two background downloads: banner metadata, sent as name/value pairs, and the raw more-app XML.
 * Results land in the static banner and strXMLMoreAppData, which ExitAppActivity and
 * MoreAppActivity also read. Once the banner reply is handled, a message on mHandler runs
 * LoadBanner, which fetches the image into banner.ImageBitmap. ShowExitAppActivity launches the
 * prompt for a result. The host must forward its result to onActivityResult and its destruction to
 * onDestroy.
 */
package com.pririvia.hsexitapp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.pririvia.hsexitapp.until.HSBanner;
import com.pririvia.hsexitapp.until.HSDeviceID;
import com.pririvia.hsexitapp.until.HSGetData;
import com.pririvia.hsexitapp.until.HSUntil;
import com.pririvia.hsexitapp.until.HSXMLParser;
import com.pririvia.hsexitapp.until.NameValue;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

public class HSExitApp {

    /**
     * ExitAppActivity passes this code to setResult when the user confirms.
     */
    public static final int RESULTCODE_HSExitApp_ExitApp = 1;


    ExitListenner mExitListenner;

    /**
     * Only results carrying this request code are handled in onActivityResult. onDestroy resets it
     * to 0.
     */
    int REQUESTCODE_HSExitApp = 3333;

    String strAppInstallPackage;
    String strLinkServerToGetBannerData;
    /**
     * Static and shared with the activities. Each two-argument constructor replaces it, and
     * onDestroy sets it to null for every user.
     */
    public static HSBanner banner;
    public static String strXMLMoreAppData;

    Activity  parentActivity;
    String strPackege;
    SoapObject soData;

    /**
     * Both flags start true. Each turns false once its download callback has run, whether or not
     * the data could be used.
     */
    public Boolean LoadingData = true;
    public Boolean LoadingMoreAppData = true;



    Boolean ScreenModeIsVertical;
    int ScreenWidth;
    int ScreenHeight;


    // Loadimage
    final int hc_loadimage = 1;


    /**
     * Empty hooks for subclasses. onLoadBannerFinish gets true only when a non-null bitmap
     * arrived, and false on a failed image or a parse failure. onLoadMoreAppFinish gets true only
     * for non-empty XML.
     */
    public void onLoadBannerFinish(Boolean complete) {

    }
    public void onLoadMoreAppFinish(Boolean complete) {

    }

    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {

            if(msg != null)
                try {
                    switch (msg.what) {
                        case hc_loadimage:
                            LoadBanner();
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
        }
    };

    /**
     * Does nothing unless the banner has a non-empty link. The HSLoadImage object is not kept. Its
     * callback stores the bitmap, null on failure, in the shared banner.
     */
    public void LoadBanner() {

        try {
            if (banner != null && banner.Link != null && !banner.Link.equals("")) {

                new HSLoadImage(banner.Link) {

                    @Override
                    public void onLoadImageFinish(Bitmap bm, String image_link, ImageView iv) {
                        try {
                            // If onDestroy has already set banner to null, this line throws, and
                            // the catch below swallows it.
                            HSExitApp.banner.ImageBitmap = bm;
                            if(bm != null) {
                                onLoadBannerFinish(true);
                            }else{
                                onLoadBannerFinish(false);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                };
            }
        } catch (Exception e) {

        }

    }

    /**
     * Only stores the activity. No screen data is read and neither download starts, so
     * ScreenModeIsVertical stays null.
     */
    public HSExitApp(Activity _parentActivity) {
        try {
            parentActivity = _parentActivity;
        }catch (Exception e){}


    }

    /**
     * Order matters here: banner is created before F_LoadBanner, whose callback writes into it.
     * The package, orientation and screen size are set first because they feed the request pairs.
     */
    public HSExitApp(Activity _parentActivity,Boolean ScreenModeIsVertical) {

        try {
            parentActivity = _parentActivity;
            strPackege = parentActivity.getPackageName();
            this.ScreenModeIsVertical = ScreenModeIsVertical;
            DisplayMetrics metrics = _parentActivity.getApplicationContext().getResources().getDisplayMetrics();
            ScreenWidth = metrics.widthPixels;
            ScreenHeight = metrics.heightPixels;

            banner = new HSBanner();
            strAppInstallPackage	= HSUntil.getInstalledAppsPackageString(_parentActivity.getApplicationContext(),true);
            strLinkServerToGetBannerData = "https://www.vendor.example/vendormobile/hsads/main";

            F_LoadBanner();
            F_LoadMoreApp();
        }catch (Exception e){}


    }

    public void F_LoadBanner(){

        try {
            List<NameValue> pairs = new ArrayList<NameValue>();

            pairs.add(new NameValue("app", "hsadsbanner"));
            pairs.add(new NameValue("PackageName", strPackege));
            pairs.add(new NameValue("os", "1"));
            // A null ScreenModeIsVertical would throw on unboxing here, and the outer catch would
            // skip the whole banner request.
            pairs.add(new NameValue("IsVertical", ScreenModeIsVertical ? "1" : "0"));
            pairs.add(new NameValue("ScreenWidth", String.valueOf(ScreenWidth)));
            pairs.add(new NameValue("ScreenHeight", String.valueOf(ScreenHeight)));
            pairs.add(new NameValue("DeviceID", new HSDeviceID(parentActivity.getApplicationContext()).strDeviceID));
            pairs.add(new NameValue("ListPackageInstall", strAppInstallPackage));


            HSGetData getBanner = new HSGetData(strLinkServerToGetBannerData,	pairs) {

                @Override
                public void GetDataFinish(String strXML) {
                    try {
                        // The do/while(false) lets break skip the remaining parsing while still
                        // reaching the message send after the loop.
                        do {
                            try {
                                HSXMLParser xmlParser = new HSXMLParser();
                                soData = xmlParser.ConvertXMLToSoapObject(strXML);
                                // The reply is read two levels down, as the first child of the
                                // first child. A shallower reply fails the cast and ends in the
                                // catch that reports false.
                                soData = (SoapObject) soData.getProperty(0);
                                soData = (SoapObject) soData.getProperty(0);

                                if (soData != null) {
                                    try {
                                        HSExitApp.banner.Package = soData.getPropertyAsString("Package");
                                    } catch (Exception e) {}
                                    try {
                                        HSExitApp.banner.Link = soData.getPropertyAsString("Link");
                                    } catch (Exception e) {}
                                    try {
                                        // Each property sits in its own try, so a missing or
                                        // malformed one keeps the previous value. For example, a
                                        // Width of "abc" throws NumberFormatException and Width is
                                        // unchanged.
                                        HSExitApp.banner.Width = Integer.valueOf(soData.getPropertyAsString("Width"));
                                    } catch (Exception e) {
                                    }
                                    try {
                                        HSExitApp.banner.Height = Integer.valueOf(soData.getPropertyAsString("Height"));
                                    } catch (Exception e) {
                                    }
                                    try {
                                        // Only the exact text "true" sets the flag. Any other
                                        // text, "True" included, clears it.
                                        HSExitApp.banner.ScreenModeIsVertical = soData.getPropertyAsString("ScreenModeIsVertical").equals("true");
                                    } catch (Exception e) {
                                    }
                                }else{
                                    break;
                                }
                            } catch (Exception e) {
                                onLoadBannerFinish(false);
                                break;
                            }

                        } while (false);

                        try {
                            // The image load is posted even after a parse failure. LoadBanner then
                            // returns if no link was set.
                            mHandler.sendMessage(mHandler.obtainMessage(hc_loadimage));
                            LoadingData = false;

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            getBanner.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void F_LoadMoreApp() {
        try {
        HSGetData getMoreAppData = new HSGetData("http://www.vendor.example/vendormobile/moreapp/android") {

            @Override
            public void GetDataFinish(String strXML) {
                try {

                    // The XML is stored unparsed. MoreAppActivity parses it only when it shows the
                    // list.
                    HSExitApp.strXMLMoreAppData = strXML;
                    LoadingMoreAppData = false;
                    if(strXMLMoreAppData != null && !strXMLMoreAppData.equals(""))
                    onLoadMoreAppFinish(true);
                    else
                        onLoadMoreAppFinish(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        getMoreAppData.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void ShowExitAppActivity() {
        try {
            Intent i = new Intent(parentActivity.getApplicationContext(),ExitAppActivity.class);
            // The package extra is added only when both the bitmap and Package exist. That is the
            // condition under which ExitAppActivity opens a single app's page.
            if(banner !=null && banner.ImageBitmap !=null && banner.Package != null)
            {
                i.putExtra("strPackege", banner.Package);
            }
            i.putExtra("strXMLMoreAppData", strXMLMoreAppData);
            i.putExtra("ScreenModeIsVertical", ScreenModeIsVertical);
            // Because the parent starts it for a result, the answer arrives in the parent's
            // onActivityResult. The parent must pass it on to this object.
            parentActivity.startActivityForResult(i, REQUESTCODE_HSExitApp);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    public void setExitListenner(ExitListenner mList) {
        mExitListenner = mList;
    }

    public void onActivityResult(int RequestCode, int ResultCode) {
        try {
            if (RequestCode == REQUESTCODE_HSExitApp){
                // Only result code 1 acts. A No or back press returns RESULT_CANCELED (0) and
                // leaves the app running.
                switch (ResultCode) {
                    case RESULTCODE_HSExitApp_ExitApp:
                        if (mExitListenner != null)
                            mExitListenner.onExit();
                        try {
                            parentActivity.finish();
                        } catch (Exception e) {
                        }
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }
    public void onDestroy(Activity _activity){
        // Cleanup runs only for the same non-null activity this object holds. Because banner and
        // strXMLMoreAppData are static, clearing them also empties what the two activities would
        // read.
        if(_activity == parentActivity && _activity != null)
            try {
                strLinkServerToGetBannerData = null;
                strAppInstallPackage=null;
                parentActivity = null;
                strPackege=null;
                soData = null;
                strXMLMoreAppData=null;
                REQUESTCODE_HSExitApp=0;
                ScreenModeIsVertical = null;
                if(banner !=null)
                banner.ImageBitmap = null;
                banner = null;
            }catch (Exception e){
                try {
                    e.printStackTrace();
                }catch (Exception ex){}
            }
    }
}
