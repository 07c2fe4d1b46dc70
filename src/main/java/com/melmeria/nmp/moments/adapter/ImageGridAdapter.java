/*
 * Backs a picture grid for composing a post: one cell for each ImageView in images, followed by
 * one trailing add tile. getView recycles cells through an ImageHolder and hands each one to
 * bindItem. bindItem either shows the add icon or copies the drawable of the matching ImageView
 * and wires that cell's delete button. A delete removes the same index from images and paths,
 * records the view's id in deletedIds when it is not -1, and asks the grid to redraw. Both lists
 * belong to the caller and are changed in place.
 */
package com.melmeria.nmp.moments.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.melmeria.nmp.R;

import java.lang.ref.WeakReference;
import java.util.List;

public class ImageGridAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    /**
     * images and paths are parallel lists: index i in one pairs with index i in the other, and
     * every delete removes the same index from both, so they must start out the same length and
     * order.
     */
    private List<ImageView> images;
    private List<String> paths;
    private boolean addHidden;
    /**
     * Grows by one comma-prefixed id for each deleted picture whose view id is not -1.
     */
    private String deletedIds = "";
    /**
     * Kept so the anonymous delete listener can notify this adapter; inside that listener, this
     * refers to the listener itself.
     */
    private ImageGridAdapter adapter = this;

    public ImageGridAdapter(Context context, List<ImageView> images, List<String> paths) {
        this.inflater = LayoutInflater.from(context);
        this.images = images;
        this.paths = paths;
        new WeakReference<Activity>((Activity) context);
    }

    @Override
    public int getCount() {
        // One extra cell for the add tile: with 2 images the count is 3, and position 2 is the add
        // tile.
        return images.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        return images.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageHolder holder;
        View view;
        // A new cell is inflated and its two views are looked up once; a recycled cell reuses the
        // holder stored in its tag.
        if (convertView == null) {
            holder = new ImageHolder();
            view = inflater.inflate(R.layout.item_publish_grid_pic, null);
            holder.imageView = (ImageView) view.findViewById(R.id.image);
            holder.deleteButton = (ImageView) view.findViewById(R.id.delete_pic);
            view.setTag(holder);
        } else {
            holder = (ImageHolder) convertView.getTag();
            view = convertView;
        }
        bindItem(holder, position);
        return view;

    }

    private void bindItem(ImageHolder holder, final int position) {
        // The position just past the last image is the add tile; it shows the add icon and never a
        // delete button.
        if (position == images.size()) {
            holder.imageView.setImageResource(R.drawable.icon_addpic_focused);
            holder.imageView.setVisibility(View.VISIBLE);
            holder.deleteButton.setVisibility(View.GONE);
            // When addHidden is set, the add tile is hidden, except when it is the only cell
            // (position 0); in that case it stays visible and the flag is cleared.
            if (addHidden) {
                holder.imageView.setVisibility(View.GONE);
                if (position == 0) {
                    holder.imageView.setVisibility(View.VISIBLE);
                    addHidden = false;
                }
            }

        } else {
            // The cell shows the drawable taken from the ImageView in the list, not a newly loaded
            // image.
            holder.imageView.setImageDrawable(images.get(position).getDrawable());
            holder.imageView.setVisibility(View.VISIBLE);
            holder.deleteButton.setVisibility(View.VISIBLE);
            holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // position is the value captured when the cell was bound; after a removal,
                    // notifyDataSetChanged rebinds the cells, so each listener gets the new index.
                    // An id of -1 is not recorded; any other id is appended after a comma, so
                    // deleting views 5 and then 9 gives ",5,9".
                    if(-1!=images.get(position).getId()){
                        deletedIds=deletedIds+","+images.get(position).getId();
                    }
                    images.remove(position);
                    paths.remove(position);
                    adapter.notifyDataSetChanged();
                }
            });
        }
        // The cell at position 3 is hidden, whether it holds a picture or the add tile.
        if (position == 3) {
            holder.imageView.setVisibility(View.GONE);
        }
    }

    /**
     * Caches the picture view and delete button of one cell, so recycled cells skip findViewById.
     */
    class ImageHolder {
        ImageView imageView;
        ImageView deleteButton;
    }
}
