/*
 * Adapts a paged list of companies into rows showing name, logo, latest activity, news, product
 * and hiring counts, up to three cover products and a level icon. getView fills a recycled or
 * newly inflated row through its ViewHolder, then bindCoverSkus lays out the cover slots. Cover
 * image sizes depend on screen width and cover count; buildSkuParams computes them once, on the
 * first row with at least two covers, and skuParams caches them for every later row. updateCompany
 * lets a caller swap one company in place by id.
 */
package com.melmeria.nmp.company.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melmeria.nmp.R;
import com.melmeria.nmp.company.activity.CompanyActivity;
import com.melmeria.nmp.company.model.Company;
import com.melmeria.nmp.company.model.CompanyTarget;
import com.melmeria.nmp.sku.model.Sku;
import com.squareup.picasso.Picasso;
import com.galvovik.listview.PagingBaseAdapter;

import app.util.AppUtils2;

import java.util.HashMap;
import java.util.List;

public class CompanyAdapter extends PagingBaseAdapter<Company> {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Used only to read the window width when sizing covers.
     */
    private CompanyActivity companyActivity;
    /**
     * Null until the first row with two or more covers; keys 0 to 3 are cover counts.
     */
    private HashMap<Integer, LayoutParams> skuParams;

    /**
     * The list itself is not set here; items comes from PagingBaseAdapter.
     */
    public CompanyAdapter(Context context, CompanyActivity companyActivity) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.companyActivity = companyActivity;
    }

    static class ViewHolder {
        @Bind(R.id.name)
        TextView name;

        @Bind(R.id.avatar)
        ImageView avatar;

        @Bind(R.id.active)
        TextView action;

        @Bind(R.id.num_news)
        TextView numNews;

        @Bind(R.id.num_recruit)
        TextView numRecruit;

        @Bind(R.id.num_sku)
        TextView numSku;

        @Bind(R.id.ll_news)
        LinearLayout llNews;
        @Bind(R.id.ll_sku)
        LinearLayout llSku;
        @Bind(R.id.ll_recruit)
        LinearLayout llRecruit;

        @Bind(R.id.sku_image0)
        ImageView skuImage0;
        @Bind(R.id.sku_name0)
        TextView skuName0;
        @Bind(R.id.cover_sku0)
        RelativeLayout coverSku0;

        @Bind(R.id.sku_image1)
        ImageView skuImage1;
        @Bind(R.id.sku_name1)
        TextView skuName1;
        @Bind(R.id.cover_sku1)
        RelativeLayout coverSku1;

        @Bind(R.id.sku_image2)
        ImageView skuImage2;
        @Bind(R.id.sku_name2)
        TextView skuName2;
        @Bind(R.id.cover_sku2)
        RelativeLayout coverSku2;

        @Bind(R.id.level_icon)
        ImageView levelIcon;


        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Replaces the first item whose id text, via String.valueOf, equals that of company; if ids
     * are objects, two null ids both read "null" and match. With no match the list is unchanged.
     * Nothing here notifies the list view, so the caller has to trigger a redraw.
     */
    public void updateCompany(Company company) {
        List<Company> list = this.items;
        for (int i = 0; i < this.items.size(); i++) {
            if (String.valueOf(list.get(i).getId()).equals(String.valueOf(company.getId()))) {
                this.items.set(i, company);
                break;
            }
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id names a slot rather than a company and changes
        // when items shift.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Passing parent with false applies the row layout's own size attributes without
            // attaching the view; the list attaches it.
            convertView = inflater.inflate(R.layout.list_company_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Company company = items.get(position);
        holder.name.setText(company.getName());

        // Only null and the empty string fall back to the bundled logo; a blank such as " " goes
        // to Picasso as a URL, with the logo shown as placeholder while loading.
        if (company.getLogo() != null && !"".equals(company.getLogo())) {
            Picasso.with(context).load(company.getLogo()).placeholder(R.drawable.logo).into(holder.avatar);
        } else {
            Picasso.with(context).load(R.drawable.logo).into(holder.avatar);
        }

        // A target with a non-empty type is needed for a dated message; an unknown type gets the
        // same undated text as a missing target.
        if (company.getCompanyTarget() != null && company.getCompanyTarget().getTypes() != null
                && !"".equals(company.getCompanyTarget().getTypes())) {
            CompanyTarget top = company.getCompanyTarget();
            String createAt = company.getCompanyTarget().getUpdateTime();
            switch (top.getTypes()) {
                case "enterprisenews":
                    holder.action.setText(" " + AppUtils2.formatRelativeTimeWithinWeek(createAt) + "发布了新的资讯");
                    break;
                case "hiring":
                    holder.action.setText(" " + AppUtils2.formatRelativeTimeWithinWeek(createAt) + "发布了新的招聘");
                    break;
                case "sku":
                    holder.action.setText(" " + AppUtils2.formatRelativeTimeWithinWeek(createAt) + "发布了新的产品");
                    break;
                default:
                    holder.action.setText(" " + "更新了企业信息");
                    break;
            }
        } else {
            holder.action.setText(" " + "更新了企业信息");
        }

        // Counts of zero or below all read "0", so a count of -1 shows as 0.
        if (company.getNewsCount() > 0) {
            holder.numNews.setText(String.valueOf(company.getNewsCount()));
        }else {
            holder.numNews.setText("0");
        }
        if (company.getSkuCount() > 0) {
            holder.numSku.setText(String.valueOf(company.getSkuCount()));
        }else {
            holder.numSku.setText("0");
        }
        if (company.getHiringCount() > 0) {
            holder.numRecruit.setText(String.valueOf(company.getHiringCount()));
        }else {
            holder.numRecruit.setText("0");
        }

        // Run on every bind so a recycled row does not keep the previous company's covers.
        bindCoverSkus(company, holder);

        // The icon's visibility is set both ways on each bind, which keeps recycled rows right.
        if (company.isFree()) {
            holder.levelIcon.setVisibility(View.GONE);
        } else {
            holder.levelIcon.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    // Cover image sizes keyed by the number of cover skus shown.
    private HashMap<Integer, LayoutParams> buildSkuParams() {
        HashMap<Integer, LayoutParams> result = new HashMap<>();
        // Width in pixels divided by density gives dp, e.g. 1080 px at density 3.0 is 360 dp.
        int windowWidth = companyActivity.getWindowManager().getDefaultDisplay().getWidth();
        int itemWidth = (int) (windowWidth / context.getResources().getDisplayMetrics().density);
        // Counts 0 and 1 share a zero-size entry; bindCoverSkus returns before reading it for
        // fewer than two covers.
        LayoutParams layoutParams = new LayoutParams(AppUtils2.dpToPx(context, 0), AppUtils2.dpToPx(context, 0));
        result.put(0, layoutParams);
        result.put(1, layoutParams);

        // Two covers share the width less 20 dp: with 360 dp, (360 - 20) / 2 = 170 dp wide and
        // (int) (170 * 0.65) = 110 dp high; dpToPx turns both back into pixels.
        int skuItemWidth = (int) ((itemWidth - 20) / 2.0f);
        layoutParams = new LayoutParams(
                AppUtils2.dpToPx(context, skuItemWidth),
                AppUtils2.dpToPx(context, (int) (skuItemWidth * 0.65))
        );
        result.put(2, layoutParams);

        // Three covers are square: (360 - 20) / 3 = 113.3, truncated to 113 dp a side.
        skuItemWidth = (int) ((itemWidth - 20) / 3.0f);
        layoutParams = new LayoutParams(
                AppUtils2.dpToPx(context, skuItemWidth),
                AppUtils2.dpToPx(context, skuItemWidth)
        );
        result.put(3, layoutParams);

        return result;
    }

    private void bindCoverSkus(Company company, ViewHolder holder) {
        // Null or fewer than two covers hides all three slots and returns before the size cache is
        // built.
        if (company.getCoverSkus() == null || (company.getCoverSkus() != null && company.getCoverSkus().length < 2)) {
            holder.coverSku0.setVisibility(View.GONE);
            holder.coverSku1.setVisibility(View.GONE);
            holder.coverSku2.setVisibility(View.GONE);
            return;
        }
        if (skuParams == null) {
            skuParams = buildSkuParams();
        }
        Sku[] coverSkus = company.getCoverSkus();
        LayoutParams layoutParams;
        // Capped at 3, so five covers use the key 3 sizes and show only the first three.
        int skuCount = Math.min(coverSkus.length, 3);

        holder.coverSku0.setVisibility(View.VISIBLE);
        holder.coverSku1.setVisibility(View.VISIBLE);
        layoutParams = skuParams.get(skuCount);
        // The sizes are written into each image's existing LayoutParams on every bind, so a
        // recycled row takes the size for its current cover count.
        holder.skuImage0.getLayoutParams().width = layoutParams.width;
        holder.skuImage1.getLayoutParams().width = layoutParams.width;
        holder.skuImage0.getLayoutParams().height = layoutParams.height;
        holder.skuImage1.getLayoutParams().height = layoutParams.height;
        holder.skuName0.setText(coverSkus[0].getName());
        holder.skuName1.setText(coverSkus[1].getName());
        if (!"".equals(coverSkus[0].getPic())) {
            Picasso.with(context).load(coverSkus[0].getPic()).placeholder(R.drawable.logo).into(holder.skuImage0);
        } else {
            Picasso.with(context).load(R.drawable.logo).into(holder.skuImage0);
        }
        if (!"".equals(coverSkus[1].getPic())) {
            Picasso.with(context).load(coverSkus[1].getPic()).placeholder(R.drawable.logo).into(holder.skuImage1);
        } else {
            Picasso.with(context).load(R.drawable.logo).into(holder.skuImage1);
        }
        // The third slot is shown only when there are at least three covers; only the first three are shown.
        if (skuCount == 2) {
            // Hiding the third slot matters for a recycled row that last showed three covers.
            holder.coverSku2.setVisibility(View.GONE);
        } else if (skuCount == 3) {
            holder.coverSku2.setVisibility(View.VISIBLE);
            holder.skuImage2.getLayoutParams().width = layoutParams.width;
            holder.skuImage2.getLayoutParams().height = layoutParams.height;
            holder.skuName2.setText(coverSkus[2].getName());
            if (!"".equals(coverSkus[2].getPic())) {
                Picasso.with(context).load(coverSkus[2].getPic()).placeholder(R.drawable.logo).into(holder.skuImage2);
            } else {
                Picasso.with(context).load(R.drawable.logo).into(holder.skuImage2);
            }
        }
    }

}
