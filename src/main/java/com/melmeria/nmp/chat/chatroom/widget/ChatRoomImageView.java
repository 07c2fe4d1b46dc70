/*
 * Subclass of CircleImageView whose three constructors pass their arguments straight to the parent
 * and add nothing. Android calls the two-argument constructor when inflating the view from an XML
 * layout.
 */
package com.melmeria.nmp.chat.chatroom.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.melmeria.nmp.CircleImageView;

public class ChatRoomImageView extends CircleImageView {
    
    public ChatRoomImageView(Context context) {
        super(context);
    }
    
    public ChatRoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public ChatRoomImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
