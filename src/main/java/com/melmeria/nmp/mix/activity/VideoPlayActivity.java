/*
 * Plays one video path, passed in as an intent extra, in an NEVideoView with a media controller
 * overlay and a single play/pause button. onCreate binds the views, reads the path, wires the back
 * button, then configures the player and tries to play at once. Each play attempt goes through
 * checkWifiAndPlay, which asks before playing when not on Wi-Fi. play then toggles between pause
 * and start. The controller and player callbacks keep the title and the button in step with
 * playback.
 */
package com.melmeria.nmp.mix.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melmeria.nmp.R;
import com.melmeria.nmp.chat.chatroom.activity.ChatRoomActivity;
import com.melmeria.nmp.chat.chatroom.helper.NEMediaController;
import com.melmeria.nmp.chat.chatroom.helper.NEVideoView;
import com.netease.nim.uikit.common.util.sys.NetworkUtil;
import com.dalvolia.core.ToolBarActivity;

import app.util.AppUtils;

public class VideoPlayActivity extends ToolBarActivity {
    private static final String EXTRA_VIDEO_PATH = "com.melmeria.nmp.mix.EXTRA_VIDEO_PATH";
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.iv_back)
    ImageView ivBack;

    @Bind(R.id.iv_play)
    ImageView ivPlay;    //播放按钮

    /**
     * Assigned in initData, and onPause, onResume and onDestroy all use it, so it must be set by
     * the end of onCreate.
     */
    public NEVideoView videoView;
    /**
     * Passed to the video view, and also decides whether onPause pauses the video and onResume
     * restarts it.
     */
    private boolean pauseInBackground = true;
    private String videoPath;
    private android.app.AlertDialog dialog;
    /**
     * Stays true until play first hands the path to the video view; later starts only call start
     * on the source already loaded.
     */
    private boolean videoPathPending = true;
    /**
     * Cleared once the user accepts the mobile-network dialog, so later play attempts in this
     * activity skip the question.
     */
    private boolean wifiWarningEnabled = true;

    /**
     * A missing or empty path makes parseIntent show a toast and leave videoPath null, after which
     * every play attempt returns early.
     */
    public static void activityStart(Context context, String videoPath){
        Intent intent = new Intent(context, VideoPlayActivity.class);
        intent.putExtra(EXTRA_VIDEO_PATH, videoPath);
        context.startActivity(intent);
    }

    private void initData() {
        View bufferingIndicator = findViewById(R.id.buffering_indicator);
        final NEMediaController mediaController = new NEMediaController(this);
        videoView = (NEVideoView) findViewById(R.id.video_view);
        videoView.setBufferStrategy(2);
        videoView.setMediaController(mediaController);
        videoView.setBufferingIndicator(bufferingIndicator);
        videoView.setMediaType("videoondemand");
        videoView.setHardwareDecoder(false);
        videoView.setPauseInBackground(pauseInBackground);
        // Runs before the player listener below is attached, so play sets the pause icon itself
        // rather than relying on onPlay.
        checkWifiAndPlay();
        mediaController.setOnHiddenListener(new NEMediaController.OnHiddenListener() {
            @Override
            public void onHidden() {
                tvTitle.setVisibility(View.INVISIBLE);
                // While playing, the button hides together with the controller; when paused or
                // finished it stays visible so the user can start again.
                if (videoView.isPlaying()){
                    ivPlay.setVisibility(View.INVISIBLE);
                }else {
                    ivPlay.setVisibility(View.VISIBLE);
                }

            }
        });
        mediaController.setOnShownListener(new NEMediaController.OnShownListener() {
            @Override
            public void onShown() {
                tvTitle.setVisibility(View.VISIBLE);
                tvTitle.requestLayout();
                videoView.invalidate();
                tvTitle.postInvalidate();
                ivPlay.setVisibility(View.VISIBLE);
            }
        });
        // Keeps the button icon in step with playback: the pause icon while playing, and the play
        // icon after a pause or at completion.
        videoView.setOnPlayListener(new ChatRoomActivity.OnPlayerListener() {
            @Override
            public void onPlay() {
                ivPlay.setImageDrawable(AppUtils.getDrawableCompat(mContext, R.mipmap.ic_pause_btn));
            }

            @Override
            public void onPause() {
                ivPlay.setImageDrawable(AppUtils.getDrawableCompat(mContext, R.mipmap.icon_play_btn));
            }

            @Override
            public void onCompleted() {
                ivPlay.setImageDrawable(AppUtils.getDrawableCompat(mContext, R.mipmap.icon_play_btn));
            }
        });

    }

    /**
     * ************************* 视图 ******************************
     */
    private void initWidget() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.layout_player;
    }

    /**
     * Each tap re-runs the Wi-Fi check before toggling, so a tap can open the dialog instead of
     * playing.
     */
    @OnClick(R.id.iv_play)
    public void onClickPlay() {
        checkWifiAndPlay();
    }


    /**
     * **************************** 生命周期 ***************************
     */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come first, because initWidget and initData both use the bound views.
        ButterKnife.bind(this);
        // Must run before initData, whose first play attempt needs videoPath.
        parseIntent();
        initWidget();
        initData();
    }

    @Override
    protected void onDestroy() {
        videoView.release_resource();
        if (dialog != null) {
            // The dialog is kept in a field so it can be closed here if the activity ends while it
            // is showing.
            dialog.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // When pauseInBackground is false, the video keeps playing while the activity is hidden.
        if (pauseInBackground) {
            videoView.pause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        if (pauseInBackground) {
            if (!videoView.isPaused()) {
                videoView.start();
            }
        }
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    private void parseIntent() {
        Intent intent = getIntent();
        // On failure the activity stays open with videoPath null; the toast is the only sign of
        // the error.
        if (intent == null || TextUtils.isEmpty(intent.getStringExtra(EXTRA_VIDEO_PATH))) {
            Toast.makeText(mContext, "参数错误！",
                    Toast.LENGTH_SHORT).show();
            return;
        }

        videoPath = intent.getStringExtra(EXTRA_VIDEO_PATH);
    }

    // Off Wi-Fi, asks before playing until the user has agreed once.
    private void checkWifiAndPlay() {
        // The dialog cannot be dismissed without a choice. OK plays at once and turns the warning
        // off; Cancel only closes the dialog and leaves playback as it was.
        if (!NetworkUtil.isWifi(mContext) && wifiWarningEnabled) {
            dialog = AppUtils.createAlertDialogBuilder(mContext).setMessage("wifi已断开,是否继续播放?")
                    .setPositiveButton("OK",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            play();
                            dialog.cancel();
                            wifiWarningEnabled = false;
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            }).setCancelable(false).show();
        } else {
            play();
        }
    }

    private void play() {
        // Covers the case where parseIntent found no path.
        if (TextUtils.isEmpty(videoPath)) {
            return;
        }

        // A playing video is paused and shows the play icon; otherwise playback starts.
        if (videoView.isPlaying()) {
            ivPlay.setImageDrawable(AppUtils.getDrawableCompat(mContext, R.mipmap.icon_play_btn));

            videoView.pause();
        } else {
            if (videoPathPending) {
                videoView.setVideoPath(videoPath);
                videoView.requestFocus();
                videoPathPending = false;
            }
            // The button is hidden as playback starts; the controller's shown listener makes it
            // visible again.
            ivPlay.setVisibility(View.GONE);
            videoView.start();
            ivPlay.setImageDrawable(AppUtils.getDrawableCompat(mContext, R.mipmap.ic_pause_btn));
        }
    }
}
