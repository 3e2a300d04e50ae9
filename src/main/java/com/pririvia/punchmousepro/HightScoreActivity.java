/*
 * Shows a high-score list fetched from a server. onCreate binds an empty list to the adapter and
 * starts AsynLoadHightScore, which shows a progress dialog, waits one second, then calls getList
 * in the background. getList parses each RESULT element into a name and score and gathers them in
 * a separate list, which onPostExecute copies into the adapter's list before refreshing it and
 * closing the dialog.
 */
package com.pririvia.punchmousepro;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.pririvia.baychuot.adapter.HightScoreAdapter;
import com.pririvia.baychuot.control.Dialog_Progress;
import com.pririvia.baychuot.item.item_hight_score;
import com.pririvia.baychuot.parsexml.URLServer;
import com.pririvia.baychuot.parsexml.XMLParser_rank;
import com.pririvia.baychuot.until.until;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class HightScoreActivity extends Activity {
    /**
     * Tag names read from the response: one RESULT element per row, with NAME and SCORE inside it.
     */
    private static String KEY_RESULT;
    private static String KEY_SCORE;
    private static String KEY_UNAME;
    private HightScoreAdapter mAdapterHightScore;
    private Context mContext;
    private Dialog_Progress mDialogProgress;
    private List<item_hight_score> mListHightScore;
    /**
     * Filled off the UI thread, apart from the adapter's list, so the adapter's data only changes
     * in onPostExecute.
     */
    private List<item_hight_score> mListHightScoreLoaded = new ArrayList<item_hight_score>();
    private ListView mLvHightScore;

    /**
     * The rows are read on a background thread; they join the adapter's list, which is then
     * notified, in onPostExecute, on the UI thread.
     */
    private class AsynLoadHightScore extends AsyncTask<Void, Void, Void> {
        protected void onPreExecute() {
            HightScoreActivity.this.mDialogProgress.show();
            super.onPreExecute();
        }

        protected Void doInBackground(Void... params) {
            try {
                // An interrupt here skips getList; onPostExecute still runs and adds whatever the
                // loaded list holds.
                Thread.sleep(1000);
                HightScoreActivity.this.getList();
                return null;
            } catch (InterruptedException e) {
                e.printStackTrace();
                return null;
            }
        }

        protected void onPostExecute(Void result) {
            HightScoreActivity.this.mListHightScore.addAll(HightScoreActivity.this.mListHightScoreLoaded);
            HightScoreActivity.this.mAdapterHightScore.notifyDataSetChanged();
            HightScoreActivity.this.mDialogProgress.dismiss();
            super.onPostExecute(result);
        }
    }

    static {
        KEY_RESULT = "RESULT";
        KEY_UNAME = "NAME";
        KEY_SCORE = "SCORE";
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Portrait is requested only below Android 8.0.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.activity_hight_score);
        until.setThreadPolicyForAndroidVs9();
        this.mContext = this;
        this.mLvHightScore = (ListView) findViewById(R.id.hight_score_lv);
        this.mListHightScore = new ArrayList<item_hight_score>();
        this.mAdapterHightScore = new HightScoreAdapter(this, this.mListHightScore);
        this.mLvHightScore.setAdapter(this.mAdapterHightScore);
        this.mDialogProgress = new Dialog_Progress(this.mContext, "");
        // Each onCreate starts a new load, so a recreated screen fetches again.
        new AsynLoadHightScore().execute();
    }

    /**
     * Parse failures are printed; rows added before a failure stay in the list, so a broken
     * response can show a partial ranking.
     */
    public void getList() {
        try {
            String URL = URLServer.get_top_10();
            XMLParser_rank parser = new XMLParser_rank();
            String xml = parser.getXmlFromUrl(URL);
            NodeList nl = parser.getDomElement(xml).getElementsByTagName(KEY_RESULT);
            for (int i = 0; i < nl.getLength(); i++) {
                Element e = (Element) nl.item(i);
                String uname = parser.getValue(e, KEY_UNAME);
                String score = parser.getValue(e, KEY_SCORE);
                this.mListHightScoreLoaded.add(new item_hight_score(uname, score));
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    public void Close_HightScore_Onclick(View v) {
        finish();
    }

    protected void onDestroy() {
        super.onDestroy();
    }
}
