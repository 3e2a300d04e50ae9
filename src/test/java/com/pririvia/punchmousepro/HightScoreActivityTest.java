/*
 * Checks the high-score screen against the score server: one test posts two scores and expects
 * them listed highest first with a working Close button, the other stops the server and expects an
 * empty list once the progress dialog has closed.
 */
package com.pririvia.punchmousepro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pririvia.baychuot.parsexml.URLServer;
import com.pririvia.baychuot.parsexml.XMLParser_rank;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class HightScoreActivityTest extends AppTestBase {

    /**
     * Builds the adapter's view for one position with no recycled view and reads the text of the
     * TextView with the given id; the cast fails if that id is not a TextView.
     */
    private String row(ListView list, int position, int id) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void highScoresListTheServersBestFirst() throws Exception {
        XMLParser_rank parser = new XMLParser_rank();
        parser.getXmlFromUrl(URLServer.postScore("d1", "ann", 30));
        parser.getXmlFromUrl(URLServer.postScore("d2", "bob", 50));
        // setupActivity runs create, start and resume, so by the next line the screen's progress
        // dialog is already the latest one shown.
        HightScoreActivity scores = Robolectric.setupActivity(HightScoreActivity.class);
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        ListView list = scores.findViewById(R.id.hight_score_lv);
        waitUntil(() -> !progress.isShowing());
        assertEquals(2, list.getAdapter().getCount());
        // bob's 50 beats ann's 30, so bob is in row 0 even though his score was posted second.
        assertEquals("bob", row(list, 0, R.id.item_hight_score_tv_name));
        assertEquals("50", row(list, 0, R.id.item_hight_score_tv_score));
        assertEquals("ann", row(list, 1, R.id.item_hight_score_tv_name));
        click(scores, "Close");
        assertTrue(scores.isFinishing());
    }

    @Test
    public void highScoresStayEmptyWhenTheServerIsDown() throws Exception {
        stopServer();
        HightScoreActivity scores = Robolectric.setupActivity(HightScoreActivity.class);
        Dialog progress = ShadowDialog.getLatestDialog();
        waitUntil(() -> !progress.isShowing());
        assertEquals(0, ((ListView) scores.findViewById(R.id.hight_score_lv)).getAdapter().getCount());
    }
}
