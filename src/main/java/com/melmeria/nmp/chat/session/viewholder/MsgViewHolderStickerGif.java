/*
 * Renders a GIF sticker message from a file bundled in the app's assets. The inflate step finds
 * the GifImageView and caps its width at the shared image maximum edge. The bind step builds the
 * asset path from the attachment's catalog and chartlet names and sets a GifDrawable, clearing the
 * image when the asset cannot be opened.
 */
package com.melmeria.nmp.chat.session.viewholder;

import android.content.res.AssetManager;

import com.melmeria.nmp.R;
import com.melmeria.nmp.chat.session.extension.StickerGifAttachment;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderThumbBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * Custom message ViewHolder for GIF sticker messages
 */

public class MsgViewHolderStickerGif extends MsgViewHolderCustom {
    private GifImageView baseView;

    public MsgViewHolderStickerGif(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }


    @Override
    protected void inflateContentView(int i) {
        // Looks the view up through the base class's findViewById and caps its width at the same
        // maximum edge used for thumbnails.
        baseView = (GifImageView) findViewById(R.id.head_image_relative);
        baseView.setMaxWidth(MsgViewHolderThumbBase.getImageMaxEdge());

    }

    @Override
    protected void bindContentView() {
        StickerGifAttachment attachment = (StickerGifAttachment) message.getAttachment();
        // A null attachment returns early, leaving whatever drawable the previous binding set.
        if (attachment == null) {
            return;
        }

        try {
            //通过AssetManager获取制定路径下的资源文件
            String gif_name = "sticker/" + attachment.getCatalog() + "/" + attachment.getChartlet() + ".gif";
            AssetManager assets = context.getAssets();
            // For catalog "cat" and chartlet "smile" the path is "sticker/cat/smile.gif"; the
            // decoded animation becomes the view's drawable.
            GifDrawable gifFromAssets = new GifDrawable(assets, gif_name);
            baseView.setImageDrawable(gifFromAssets);
        } catch (IOException e) {
            e.printStackTrace();
            // Clearing the drawable keeps a recycled row from showing the previous sticker when
            // the asset is missing or unreadable.
            baseView.setImageDrawable(null);
        }
    }

    @Override
    protected int getContentResId() {
        return R.layout.item_msg_sticker_gif;
    }


    @Override
    protected int leftBackground() {
        // Zero means no bubble drawable on either side.
        return 0;
    }

    @Override
    protected int rightBackground() {
        return 0;
    }
}
