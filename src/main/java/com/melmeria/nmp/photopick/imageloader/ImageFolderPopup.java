/*
 * Popup that lists image folders, showing each FileInfo row with an image set from the item's
 * title and its count plus a suffix character. Tapping a row hands that FileInfo to the registered
 * ImageSelectListener. initData depends on initViews having already assigned listView, so calling
 * it first would hit a null list view.
 */
package com.melmeria.nmp.photopick.imageloader;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.melmeria.nmp.R;
import com.melmeria.nmp.file.FileInfo;
import com.melmeria.nmp.widget.BaseListAdapter;
import com.melmeria.nmp.widget.BasePopupWindow;
import com.melmeria.nmp.widget.ViewHolder;

import java.util.List;

public class ImageFolderPopup extends BasePopupWindow<FileInfo> {
    private ListView listView;
    /**
     * Optional, and while it is null row taps are ignored.
     */
    private ImageSelectListener listener;

    public void setListener(ImageSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Forwards parentView, the size, true and the items to the base popup, which holds the items
     * list that the adapter and the click handler read.
     */
    public ImageFolderPopup(int width, int height, List<FileInfo> items, View parentView) {
        super(parentView, width, height, true, items);
    }

    @Override
    public void initViews() {
        listView = (ListView) findView(R.id.folder_list);
        BaseListAdapter<FileInfo> adapter = new BaseListAdapter<FileInfo>(context, items, R.layout.list_item_image_folder) {
            @Override
            public void convert(ViewHolder holder, FileInfo item, int position) {
                // The item's title, not a separate image field, is passed as the image URL for the
                // row.
                holder.setImageUrl(R.id.iv_dir, item.getTitle());
                holder.setText(R.id.tv_count, item.getCount() + "张");
            }
        };

        listView.setAdapter(adapter);
    }

    @Override
    protected void setArgs(Object... args) {

    }

    @Override
    public void initData() {


        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position is used directly as an index into items, which matches the
                // adapter only while the list view has no header rows.
                if (listener != null)
                    listener.onImageSelected(items.get(position));
            }
        });

    }

    @Override
    public void initListeners() {

    }

    /**
     * Callback that receives the FileInfo of the tapped folder row.
     */
    public interface ImageSelectListener {
        void onImageSelected(FileInfo fileInfo);

    }
}
