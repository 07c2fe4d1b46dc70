package com.melmeria.nmp.chat.chatroom.helper;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.View;
import android.widget.VideoView;

import com.melmeria.nmp.chat.chatroom.activity.ChatRoomActivity;

/**
 * Stand-in for the NetEase live player's NEVideoView (its SDK is not served): the platform
 * VideoView with the player calls the app makes; buffering settings are kept but have no effect.
 */
public class NEVideoView extends VideoView {
    private ChatRoomActivity.OnPlayerListener playListener;
    private View bufferingIndicator;
    private boolean paused;

    public NEVideoView(Context context) {
        this(context, null);
    }

    public NEVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (bufferingIndicator != null) {
                    bufferingIndicator.setVisibility(GONE);
                }
            }
        });
        setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (playListener != null) {
                    playListener.onCompleted();
                }
            }
        });
    }

    /**
     * These four player settings ignore their argument in this stub, while the NetEase player
     * applies them to playback.
     */
    public void setBufferStrategy(int strategy) {
    }

    public void setMediaType(String type) {
    }

    public void setHardwareDecoder(boolean hardware) {
    }

    public void setPauseInBackground(boolean pause) {
    }

    public void setMediaController(NEMediaController controller) {
        super.setMediaController(controller);
    }

    public void setBufferingIndicator(View indicator) {
        bufferingIndicator = indicator;
    }

    public void setOnPlayListener(ChatRoomActivity.OnPlayerListener listener) {
        playListener = listener;
    }

    @Override
    public void start() {
        super.start();
        paused = false;
        if (playListener != null) {
            playListener.onPlay();
        }
    }

    @Override
    public void pause() {
        super.pause();
        paused = true;
        if (playListener != null) {
            playListener.onPause();
        }
    }

    public boolean isPaused() {
        return paused;
    }

    public void release_resource() {
        stopPlayback();
    }
}
