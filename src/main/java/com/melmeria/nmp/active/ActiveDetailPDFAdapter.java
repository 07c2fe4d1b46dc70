/*
 * Adapts a list of DocFile items to grid cells, each showing the file name without its extension
 * and a ppt or pdf icon loaded through Picasso. Cells are reused through a ViewHolder kept in the
 * view's tag.
 */
package com.melmeria.nmp.active;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melmeria.nmp.R;
import com.melmeria.nmp.mix.DocFile;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ActiveDetailPDFAdapter extends BaseAdapter {
    private Context context;
    private List<DocFile> docs;

    public ActiveDetailPDFAdapter(Context context, List<DocFile> docs) {
        this.context = context;
        this.docs = docs;
    }


    @Override
    public int getCount() {
        return docs.size();
    }

    @Override
    public Object getItem(int i) {
        return docs.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }


    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // A new cell is inflated and its holder stored in the tag; a recycled cell reuses that
        // holder instead of binding again.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.griditem_active_pdf, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        DocFile doc = docs.get(i);
        String name = docs.get(i).getName();
        if (!"".equals(name)) {
            // 去掉扩展名
            int dotIndex = name.lastIndexOf(".");
            // Only the part after the last dot is removed: report.pdf shows as report, a.b.pptx as
            // a.b, and a name without a dot is shown whole.
            if (dotIndex >= 0) {
                name = name.substring(0, dotIndex);
            }
            holder.tvName.setText(name);
        }
        // The match is case-sensitive on the end of the name, so deck.pptx and deck.ppt get the
        // ppt icon, while deck.PPT gets the pdf icon.
        if (doc.getName().endsWith("pptx") || doc.getName().endsWith("ppt")) {
            Picasso.with(context).load(R.drawable.ppt_active).into(holder.img);
        } else {
            Picasso.with(context).load(R.drawable.pdf_active).into(holder.img);
        }
        return view;
    }

    class ViewHolder {
        @Bind(R.id.img)
        ImageView img;
        @Bind(R.id.tv)
        TextView tvName;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }


}
