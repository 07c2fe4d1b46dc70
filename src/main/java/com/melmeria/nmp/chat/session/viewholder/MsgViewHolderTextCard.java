/*
 * Base for message holders that show plain text. Subclasses supply only getCardText; this class
 * creates the TextView and fills it.
 */
package com.melmeria.nmp.chat.session.viewholder;

import android.widget.TextView;

import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

/**
 * A message shown as one line of text (system notices, cards without their own layout).
 */
public abstract class MsgViewHolderTextCard extends MsgViewHolderBase {

    protected TextView cardText;

    public MsgViewHolderTextCard(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    protected abstract String getCardText();

    @Override
    protected int getContentResId() {
        // Returns no layout id, because the content view is built in code in inflateContentView.
        return 0;
    }

    @Override
    protected void inflateContentView(int position) {
        // Must run before bindContentView, which writes to cardText.
        cardText = new TextView(context);
        contentContainer.addView(cardText);
    }

    @Override
    protected void bindContentView() {
        cardText.setText(getCardText());
    }
}
