/*
 * Backs a list of apps held as the child SoapObjects of one root SoapObject, one row per child,
 * showing its "NAME", "description" and a logo from "logolink". Logos missing from the cache are
 * requested through an HSLoadImage subclass whose callback sends each non-null bitmap to mHandler,
 * which stores it by link and shows it only if the row's logo view still carries that link.
 * F_GoMarket opens the store page for a row's "linkdown" value. F_ClearnBitmap empties and drops
 * the logo cache.
 */
package com.pririvia.hsexitapp.until;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pririvia.hsexitapp.HSLoadImage;
import com.pririvia.hsexitapp.R;

import java.util.HashMap;

import org.ksoap2.serialization.SoapObject;

public class HSMoreAppAdapter extends BaseAdapter {
    /**
     * Message code for a loaded logo that is ready to cache and show.
     */
    public static final int hc_setimage = 1;
    /**
     * Root of the list: each property is one app's SoapObject; null means an empty list.
     */
    SoapObject so = null;
    Context context = null;
    /**
     * Logo cache keyed by logo link, read in getView and written in mHandler.
     */
    HashMap<String, Bitmap> hm_imageHashMap = null;
    @SuppressLint({"HandlerLeak"})
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case hc_setimage:
                    // msg.obj holds { ImageView, Bitmap, link }. The cache is only touched on this
                    // thread, and a row recycled for another logo since keeps that one.
                    try {
                        Object[] obj = (Object[]) msg.obj;
                        // The bitmap is cached even when the row has since moved to another logo,
                        // so a later row with this link hits the cache.
                        HSMoreAppAdapter.this.hm_imageHashMap.put((String) obj[2], (Bitmap) obj[1]);
                        if (obj[2].equals(((ImageView) obj[0]).getTag())) {
                            ((ImageView) obj[0]).setImageBitmap((Bitmap) obj[1]);
                        }
                        return;
                    } catch (Exception e) {
                        return;
                    }
                default:
                    return;
            }
        }
    };

    public HSMoreAppAdapter(SoapObject so, Context context) {
        this.so = so;
        this.context = context;
        this.hm_imageHashMap = new HashMap<String, Bitmap>();
    }

    public int getCount() {
        // A root with 3 children gives 3; a null or childless root gives 0.
        return (this.so == null || this.so.getPropertyCount() <= 0) ? 0 : this.so.getPropertyCount();
    }

    public Object getItem(int position) {
        return (this.so == null || this.so.getPropertyCount() <= 0) ? null : this.so.getProperty(position);
    }

    /**
     * Returns "" when the root is null or empty, or when reading the child's "linkdown" throws;
     * the value is logged at error level either way.
     */
    public String getAppPackege(int position) {
        String packege = "";
        try {
            if (!(this.so == null || this.so.getPropertyCount() <= 0)) {
                packege = ((SoapObject) this.so.getProperty(position)).getPropertyAsString("linkdown");
            }
        } catch (Exception e) {
        }
        Log.e("getAppPackege", packege);
        return packege;
    }

    /**
     * Tries a market: link first; only when no activity handles it does it build the web store
     * link from the same value, for example "com.a.b" giving ".../details?id=com.a.b". Any other
     * failure is printed, not thrown.
     */
    public void F_GoMarket(int position) {
        try {
            Intent i;
            try {
                i = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getAppPackege(position)));
                // A new task, because context may not be an Activity.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                this.context.startActivity(i);
            } catch (ActivityNotFoundException e) {
                i = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getAppPackege(position)));
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                this.context.startActivity(i);
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    public long getItemId(int position) {
        return position;
    }

    @SuppressLint({"NewApi"})
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A fresh row inflates the layout once and keeps its views in a ViewHolder tag; a recycled
        // row reuses that holder.
        if (convertView == null) {
            convertView = ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.hsea_item_app, null);
            holder = new ViewHolder();
            holder.iv_logo = (ImageView) convertView.findViewById(R.id.hsea_item_app_iv_logo);
            holder.tv_name = (TextView) convertView.findViewById(R.id.hsea_item_app_tv_name);
            holder.tv_description = (TextView) convertView.findViewById(R.id.hsea_item_app_tv_description);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        try {
            // Out of range positions return the row untouched, so a recycled row keeps its old
            // contents.
            if (!(this.so == null || this.so.getPropertyCount() <= position)) {
                SoapObject so_app = (SoapObject) this.so.getProperty(position);
                if (!(so_app == null || so_app.getPropertyCount() <= 0)) {
                    String name = "";
                    String linklogo = "";
                    String description = "";
                    // Each field is read on its own, so a missing one stays "" without blanking
                    // the others.
                    try {
                        name = so_app.getPropertyAsString("NAME").trim();
                    } catch (Exception e) {
                    }
                    try {
                        description = so_app.getPropertyAsString("description").trim();
                    } catch (Exception e2) {
                    }
                    try {
                        linklogo = so_app.getPropertyAsString("logolink").trim();
                    } catch (Exception e3) {
                    }
                    holder.tv_name.setText(name);
                    holder.tv_description.setText(description);
                    // The logo link is the cache key, so rows with the same link share one bitmap.
                    // The row's logo view is tagged with the link it now shows.
                    holder.iv_logo.setTag(linklogo);
                    if (this.hm_imageHashMap.containsKey(linklogo)) {
                        holder.iv_logo.setImageBitmap(this.hm_imageHashMap.get(linklogo));
                    } else {
                        // Cache miss: the row shows no logo until its own arrives. Only a non-null
                        // bitmap is sent to mHandler, with its target ImageView and link, to be cached.
                        holder.iv_logo.setImageBitmap(null);
                        // The anonymous subclass keeps the base onLoadImageFinish behaviour and
                        // adds the hand-off to mHandler.
                        new HSLoadImage(linklogo, holder.iv_logo) {
                            public void onLoadImageFinish(Bitmap bm, String image_link, ImageView iv) {
                                super.onLoadImageFinish(bm, image_link, iv);
                                if (bm != null) {
                                    // The ImageView, bitmap and link travel together as msg.obj so
                                    // the handler can check the view's tag against the link.
                                    HSMoreAppAdapter.this.mHandler.sendMessage(HSMoreAppAdapter.this.mHandler.obtainMessage(hc_setimage, new Object[]{iv, bm, image_link}));
                                }
                            }
                        };
                    }
                }
            }
        } catch (Exception e4) {
            e4.printStackTrace();
        }
        return convertView;
    }

    public void F_ClearnBitmap() {
        if (this.hm_imageHashMap != null) {
            this.hm_imageHashMap.clear();
            this.hm_imageHashMap = null;
        }
    }

    /**
     * Cached lookups of one row's three views.
     */
    class ViewHolder {
        public ImageView iv_logo;
        public TextView tv_description;
        public TextView tv_name;
    }
}
