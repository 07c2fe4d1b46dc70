/*
 * Shows a full-width, top-anchored dialog where the user picks channels from a two-column grid and
 * then subscribes to all of them in one request. onCreate sets the layout, registers with
 * EventBus, sizes the window and starts loading channels. The fetched list fills the adapter, and
 * a click listener toggles each channel's isSelect flag and keeps the adapter's selected list in
 * step. A posted MarkerU triggers the subscribe call; on success the dialog records the choice in
 * AppPrefs, posts a Marker and dismisses itself.
 */
package com.melmeria.nmp.channel.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.melmeria.nmp.R;
import com.melmeria.nmp.channel.api.MomentApi;
import com.melmeria.nmp.channel.bean.Channel;
import com.melmeria.nmp.event.Marker;
import com.melmeria.nmp.event.MarkerU;
import com.melmeria.nmp.moments.channel.MCDialogAdapter;
import com.melmeria.nmp.net.ErrorHandlingObserver;
import com.melmeria.nmp.net.RetrofitClient;
import com.melmeria.nmp.prefs.AppPrefs;
import com.melmeria.nmp.recyclerview.OnItemClickListener;
import com.melmeria.nmp.account.AuthPrefs;
import com.dalvolia.core.ViewHelper.ResponseErrorDialog;
import com.dalvolia.core.bean.StatusInfo;
import com.dalvolia.core.bean.StatusResult;

import app.util.AppUtils2;

import de.greenrobot.event.EventBus;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

public class ChannelDialog extends ResponseErrorDialog {
    private MCDialogAdapter adapter;
    private RecyclerView recyclerView;
    /**
     * Field initialisers run after the superclass constructor, so getContext() already returns the
     * dialog's context here, and AuthPrefs can be built from it before onCreate.
     */
    private Context dialogContext = getContext();
    private AuthPrefs helper = new AuthPrefs(dialogContext);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.channel_dialog);
        // Registration must happen before any MarkerU is posted for the dialog to react to it;
        // onStop undoes it.
        EventBus.getDefault().register(this);
        setupWindow();
        loadChannels();
    }

    /**
     * EventBus calls this on the main thread when a MarkerU is posted. It returns early unless at
     * least one channel is selected.
     */
    public void onEventMainThread(MarkerU marker) {
        if (marker == null) return;
        if (AppUtils2.isListEmpty(adapter.getSelectedItems())) {
            return;
        }

        // Builds a comma-separated id list: ids 3 and 7 give ",3,7", and substring(1) strips the
        // leading comma to leave "3,7". The empty-list check above guarantees the leading comma
        // exists.
        String totalIds = "";
        for (Channel channel : adapter.getSelectedItems()) {
            totalIds += "," + channel.getId();
        }

        totalIds = totalIds.substring(1);

        // Sends the auth header, the joined ids and the account. The request runs on the io
        // scheduler, and its result is handled on the main thread.
        Observable<StatusInfo> observable = RetrofitClient.getInstance()
                .create2(MomentApi.class)
                .subscribeChannels(helper.getAuthHeader(), totalIds, helper.getAccount());
        observable
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ErrorHandlingObserver<StatusInfo>() {
                    @Override
                    public void onSuccess(StatusInfo statusInfo) {
                        // Records that channel selection has been done once, then notifies
                        // listeners with a Marker before closing.
                        new AppPrefs(dialogContext).markChannelSelectOnce();
                        EventBus.getDefault().post(new Marker());
                        ChannelDialog.this.dismiss();
                    }

                    @Override
                    public void handleError(StatusResult error) {
                        ChannelDialog.this.showError(error);
                    }
                });
    }

    /**
     * Unregisters so the bus no longer delivers MarkerU to this dialog, then dismisses it.
     */
    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
        dismiss();
    }

    public ChannelDialog(Context context, int theme) {
        super(context, theme);
    }

    private void loadChannels() {
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
        adapter = new MCDialogAdapter(getContext());
        // Items whose view type is 2 span both columns as a full-width row; every other item takes
        // one of the two columns.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {
                if (adapter.getItemViewType(i) == 2) {
                    return 2;
                } else {
                    return 1;
                }
            }
        });
        recyclerView = (RecyclerView) findViewById(R.id.dialog_channel_rv);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(adapter);

        // channelCallback is a field initialised at construction, so it is already set when
        // onCreate reaches this call.
        RetrofitClient.getInstance()
                .create2(MomentApi.class)
                .fetchChannels(helper.getAuthHeader(), helper.getAccount())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(channelCallback);
    }


    private void setupWindow() {
        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setGravity(Gravity.TOP);
        window.setAttributes(lp);
    }

    private ErrorHandlingObserver<List<Channel>> channelCallback = new ErrorHandlingObserver<List<Channel>>() {
        @Override
        public void onSuccess(List<Channel> channels) {
            if (null == channels || channels.size() == 0) {
                return;
            }
            // Shows at most eight channels: a list of 12 shows items 0 to 7. subList returns a
            // view backed by the fetched list.
            if (channels.size() >= 8) {
                adapter.setItems(channels.subList(0, 8));
            } else {
                adapter.setItems(channels);
            }

            adapter.setListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // position indexes the fetched list. When adapter positions match item
                    // indices, this is the same object the adapter shows, so flipping isSelect
                    // here changes the displayed item.
                    Channel channel = channels.get(position);
                    channel.setIsSelect(!channel.isSelect());
                    adapter.notifyItemChanged(position);
                    if (channel.isSelect()) {
                        // The adapter's selected list may start out null, so the first selection
                        // creates a new list.
                        List<Channel> selectedItems = adapter.getSelectedItems() == null ? new ArrayList<Channel>() : adapter.getSelectedItems();
                        selectedItems.add(channel);
                        adapter.setSelectedItems(selectedItems);
                    } else {
                        // remove relies on Channel.equals, which compares names, so the entry with
                        // the same name is the one removed.
                        List<Channel> selectedItems = adapter.getSelectedItems();
                        selectedItems.remove(channel);
                        adapter.setSelectedItems(selectedItems);
                    }
                }
            });
        }

        @Override
        public void handleError(StatusResult error) {
            ChannelDialog.this.showError(error);
        }
    };
}
