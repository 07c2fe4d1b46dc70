/*
 * Two Robolectric tests of NewsCommentListActivity, each logging in first and building the
 * activity with Robolectric. One passes a whole Sku and checks that its name and a comment loaded
 * from the backend appear. The other passes only a skuId, posts a comment, and checks that the
 * backend stored it against that sku.
 */
package com.melmeria.nmp.moments;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;

import com.melmeria.nmp.R;
import com.melmeria.nmp.news.activity.NewsCommentListActivity;
import com.melmeria.nmp.sku.model.Sku;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testing.HomeLogin;
import testing.Screens;
import testing.StandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The sku comment screen (nothing in the app starts it yet) shows the sku passed in and its comments from the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class NewsCommentListTest {
    @Rule
    public final StandIn standIn = new StandIn();

    @Test
    public void showsSkuAndItsComments() {
        HomeLogin.logIn(RuntimeEnvironment.getApplication(), "13800000001", "secret1");
        Sku sku = new Sku();
        sku.setId(1);
        sku.setName("阿莫西林胶囊");
        // Only the id and name of the Sku are set before it goes into the "sku" extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsCommentListActivity.class).putExtra("sku", sku);
        NewsCommentListActivity a = Robolectric.buildActivity(NewsCommentListActivity.class, intent).setup().get();
        ListView lv = a.findViewById(R.id.listView);
        // The first measure and layout create rows. The wait repeats the layout on every poll, so
        // rows added by the response are laid out too.
        lv.measure(0, 0);
        lv.layout(0, 0, 480, 2000);
        StandIn.waitFor(() -> {                 // the header and the loading row count before the answer
            lv.layout(0, 0, 480, 2000);
            return Screens.texts(lv).contains("价格实惠");
        });
        assertTrue(Screens.texts(a).contains("阿莫西林胶囊"));
    }

    @Test
    public void aCommentIsPostedOnTheSkuGivenByItsIdAlone() {
        HomeLogin.logIn(RuntimeEnvironment.getApplication(), "13800000001", "secret1");
        // Only an int skuId extra is given. The posted record must still carry model "sku" and
        // object_id 1.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsCommentListActivity.class).putExtra("skuId", 1);
        NewsCommentListActivity a = Robolectric.buildActivity(NewsCommentListActivity.class, intent).setup().get();
        ((EditText) a.findViewById(R.id.comment_reply)).setText("还有货吗");
        a.findViewById(R.id.publish).performClick();
        // Posting is asynchronous, so the store is polled for a comment with this content before
        // its fields are read.
        StandIn.waitFor(() -> !standIn.backend.store.where("company_comments", o -> backend.Store.eq(o, "content", "还有货吗")).isEmpty());
        JsonObject c = standIn.backend.store.where("company_comments", o -> backend.Store.eq(o, "content", "还有货吗")).get(0);
        assertEquals("sku", c.get("model").getAsString());
        assertEquals("1", c.get("object_id").getAsString());
    }
}
