/*
 * A single test opens MomentsChannelActivity with a channel id in its extra and waits until its
 * list holds as many rows as the moments_channels collection. It then checks that the row for that
 * id is marked selected and that rendered rows show the stored names.
 */
package com.melmeria.nmp.moments;

import android.content.Intent;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.melmeria.nmp.R;
import com.melmeria.nmp.channel.bean.Channel;
import com.melmeria.nmp.moments.activity.MomentsChannelActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import testing.HomeLogin;
import testing.Screens;
import testing.StandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The channel picker (nothing in the app starts it yet) lists the stand-in's channels, preselecting the ids given. */
@RunWith(RobolectricTestRunner.class)
public class MomentsChannelPickTest {
    @Rule
    public final StandIn standIn = new StandIn();

    @Test
    public void listsChannelsWithGivenOnesSelected() {
        HomeLogin.logIn(RuntimeEnvironment.getApplication(), "13800000001", "secret1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MomentsChannelActivity.class)
                .putExtra("com.melmeria.nmp.moments.EXTRA", "2");
        MomentsChannelActivity a = Robolectric.buildActivity(MomentsChannelActivity.class, intent).setup().get();
        ListView lv = a.findViewById(R.id.lv);
        List<JsonObject> channels = standIn.backend.store.list("moments_channels");
        // Channels load asynchronously. The adapter count matches the store only after the
        // response has been applied.
        StandIn.waitFor(() -> lv.getAdapter().getCount() == channels.size());
        Channel second = (Channel) lv.getAdapter().getItem(1);
        assertEquals(channels.get(1).get("name").getAsString(), second.getName());
        assertTrue(second.isSelect());
        // A measure and a fixed 480 by 2000 layout make the ListView create its row views. Without
        // them, Screens.texts would find no row text.
        lv.measure(0, 0);
        lv.layout(0, 0, 480, 2000);
        assertTrue(Screens.texts(lv).contains(channels.get(0).get("name").getAsString()));
    }
}
