/*
 * Feeds a RecyclerView with one kind of company-related row, chosen once by the type passed to the
 * constructor: products (1), news (2 and 4) or job postings (3). The type doubles as the
 * RecyclerView view type, so getItemCount, onCreateViewHolder and onBindViewHolder all switch on
 * the same value and read the matching list. Callers fill the lists through the setters, which
 * replace the list reference and refresh the whole view. On product rows, tapping the view-count
 * label opens an options dialog, and the favorite set and cache helper are static so that dialog
 * can reach them.
 */
package com.melmeria.nmp.company.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melmeria.nmp.RequestCodes;
import com.melmeria.nmp.account.AuthPrefs;
import com.melmeria.nmp.news.model.News;
import com.melmeria.nmp.recruit.model.JobPosting;
import com.melmeria.nmp.recyclerview.ItemClickViewHolder;
import com.melmeria.nmp.recyclerview.OnItemClickListener;
import com.melmeria.nmp.sku.model.Sku;
import com.netease.nim.uikit.R;
import com.squareup.picasso.Picasso;
import com.dalvolia.core.CacheHelper;

import app.util.AppUtils;
import app.util.AppUtils2;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class CompanyDetailAdapter extends RecyclerView.Adapter<ItemClickViewHolder> {
	/**
	 * Title stored with the product list; TopOptionListener passes it on to the activity together
	 * with the tapped product.
	 */
	String listTitle;

	/**
	 * Fixed for the adapter's lifetime. getItemViewType returns it for every position, so all rows
	 * share one layout.
	 */
	private int viewType;
	Context context;

	AuthPrefs userSession;

	/**
	 * Weak reference to the hosting screen; the dialog listeners read it and skip their action
	 * once it has been cleared.
	 */
	WeakReference<Activity> activityRef;
	/**
	 * Static, so it is shared by every adapter instance and overwritten by each product bind and
	 * each options tap.
	 */
	static HashSet<Integer> favoriteIds;
	/**
	 * Static and reassigned by each constructor call; SkuOptionsClickListener reads it through the
	 * class.
	 */
	static CacheHelper favoriteManager;

	/**
	 * The lists start empty so getItemCount works before any setter runs. The setters store the
	 * caller's list reference rather than a copy, so later changes to it are shown only after a
	 * refresh.
	 */
	private List<News> newsList = new ArrayList<News>();
	private List<Sku> skuList = new ArrayList<Sku>();
	private List<JobPosting> jobList = new ArrayList<JobPosting>();
	private OnItemClickListener clickListener;

	/**
	 * ctx must be an Activity, because it is cast for the weak reference; passing a plain Context
	 * throws ClassCastException here.
	 */
	public CompanyDetailAdapter(Context ctx, int type) {
		// touch highlight listener; created but never attached to a view
		new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				if (motionEvent.getAction() == MotionEvent.ACTION_DOWN || motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
					view.setBackgroundColor(context.getResources().getColor(R.color.lightgrey));
				} else {
					view.setBackgroundColor(context.getResources().getColor(R.color.white));
				}
				return false;
			}
		};
		context = ctx;
		activityRef = new WeakReference<Activity>((Activity) ctx);
		viewType = type;
		favoriteManager = CacheHelper.getInstance(context);
		userSession = new AuthPrefs(context);
	}

	@Override
	public int getItemCount() {
		// Counts only the list that matches the adapter's type. Types 2 and 4 both count newsList,
		// and type 0 or any unknown type gives a count of 0.
		switch (viewType) {
		case 0:

			break;

		case 1:
			return skuList.size();

		case 2:
			return newsList.size();

		case 3:
			return jobList.size();

		case 4:
			return newsList.size();
		}

		return 0;
	}

	@Override
	public int getItemViewType(int position) {
		return viewType;
	}

	public List<JobPosting> getJobs() {
		return jobList;
	}

	public List<Sku> getSkus() {
		return skuList;
	}

	@Override
	public ItemClickViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		ItemClickViewHolder viewHolder = null;
		View view;
		switch (viewType) {
		case 0:

			break;
		case 1:
			view = LayoutInflater.from(context).inflate(R.layout.adapter_my_sku_item_new, parent, false);
			viewHolder = new SkuViewHolder(view, clickListener);
			break;
		case 2:
			view = LayoutInflater.from(context).inflate(R.layout.item_company_complex, parent, false);
			viewHolder = new NewsViewHolder(view, clickListener);
			break;

		case 3:
			view = LayoutInflater.from(context).inflate(R.layout.item_job, parent, false);
			viewHolder = new RecruitViewHolder(view, clickListener);
			break;
		case 4:
			view = LayoutInflater.from(context).inflate(R.layout.item_my_news_item, parent, false);
			viewHolder = new NewsViewHolder(view, clickListener);

			break;
		}

		return viewHolder;
	}

	public void setNews(List<News> data) {
		newsList = data;
		notifyDataSetChanged();
	}

	public void setJobs(List<JobPosting> data) {
		jobList = data;
		notifyDataSetChanged();
	}

	public List<News> getNews() {
		return newsList;
	}

	public void setSkus(List<Sku> data, String title) {
		skuList = data;
		listTitle = title;
		notifyDataSetChanged();
	}

	/**
	 * Only holders created after this call are given the new listener, because the listener is
	 * passed in at creation.
	 */
	public void setClickListener(OnItemClickListener clickListener) {
		this.clickListener = clickListener;
	}

	@Override
	public void onBindViewHolder(ItemClickViewHolder holder, int position) {
		final int type = holder.getItemViewType();
		switch (type) {
		case 0:
			break;
		case 1:
			SkuViewHolder skuViewHolder = (SkuViewHolder) holder;
			Sku sku = skuList.get(position);

			// TODO check what is similarLable
			skuViewHolder.similarLabel.setVisibility(View.GONE);

			skuViewHolder.name.setText(sku.getName());

			// Blank specs, factory or advantage text is shown as "--".
			if (AppUtils2.isBlankString(sku.getSpecs())) {
				skuViewHolder.specs.setText("--");
			} else {
				skuViewHolder.specs.setText(sku.getSpecs());
			}

			// no specs row for this category
			if (sku.getCategory() == RequestCodes.RESULT_CODE_14) {
				skuViewHolder.rlSpecs.setVisibility(View.GONE);
			} else {
				skuViewHolder.rlSpecs.setVisibility(View.VISIBLE);
			}

			if (AppUtils2.isBlankString(sku.getFactory())) {
				skuViewHolder.factory.setText("--");
			} else {
				skuViewHolder.factory.setText(sku.getFactory());
			}

			if (sku.getAdva() != null && !"".equals(sku.getAdva().trim())) {
				skuViewHolder.adva.setText(sku.getAdva());
			} else {
				skuViewHolder.adva.setText("--");
			}

			// Both times are formatted with the same pattern, so they can be compared as strings
			// and passed to AppUtils2.
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
			String created = format.format(sku.getCreateTime());
			String updated = format.format(sku.getUpTime());

			// 604800000 ms is one week
			if (604800000L > AppUtils2.millisSinceDate(updated) && !created.equals(updated)) {
				String upDateText = AppUtils2.formatRelativeTimeWithinWeek(updated) + "顶过";
				skuViewHolder.date.setText(upDateText);
				skuViewHolder.date.setVisibility(View.VISIBLE);
			} else {
				skuViewHolder.date.setVisibility(View.GONE);
			}

			// A null or blank picture URL falls back to the bundled default picture.
			if (sku.getPic() != null && !"".equals(sku.getPic().trim())) {
				Picasso.with(context).load(sku.getPic()).into(skuViewHolder.ivMySku);
			} else {
				Picasso.with(context).load(R.drawable.default_sku_pic).into(skuViewHolder.ivMySku);
			}

			// Maps the category code to a label. For code 1 the otc value chooses between the two
			// drug labels, and any value other than 2 shows 处方药.
			switch (sku.getCategory()) {
			case 11:
				skuViewHolder.category.setText("食品");
				break;
			case 12:
				skuViewHolder.category.setText("保健品");
				break;
			case 13:
				skuViewHolder.category.setText("化妆品");
				break;
			case 14:
				skuViewHolder.category.setText("医疗服务");
				break;
			case 10:
				skuViewHolder.category.setText("耗材");
				break;
			case 2:
				skuViewHolder.category.setText("器械");
				break;
			case 15:
				skuViewHolder.category.setText("其他");
				break;

			case 1:

				switch (sku.getOtc()) {
				case 1:
					skuViewHolder.category.setText("处方药");

					break;
				case 2:
					skuViewHolder.category.setText("OTC");

					break;

				default:
					skuViewHolder.category.setText("处方药");
					break;
				}
			}


			// With a null channel list, the three channel labels are hidden, as for an empty
			// list. Only the first two channels get names.
			if (sku.getChannels() == null || sku.getChannels().size() == 0) {
					skuViewHolder.channel1.setVisibility(View.GONE);
                    skuViewHolder.channel2.setVisibility(View.GONE);
                    skuViewHolder.channel3.setVisibility(View.GONE);
				} else if (sku.getChannels().size() == 1) {
                    skuViewHolder.channel1.setVisibility(View.VISIBLE);
                    skuViewHolder.channel1.setText(getChannelName(sku.getChannels().get(0)));
                    skuViewHolder.channel2.setVisibility(View.GONE);
                    skuViewHolder.channel3.setVisibility(View.GONE);
				} else if (sku.getChannels().size() == 2) {
                    skuViewHolder.channel1.setVisibility(View.VISIBLE);
                    skuViewHolder.channel1.setText(getChannelName(sku.getChannels().get(0)));
                    skuViewHolder.channel2.setVisibility(View.VISIBLE);
                    skuViewHolder.channel2.setText(getChannelName(sku.getChannels().get(1)));
                    skuViewHolder.channel3.setVisibility(View.GONE);
				} else {// 3 or more elements
                    // Channels beyond the third are not shown.
                    skuViewHolder.channel1.setVisibility(View.VISIBLE);
                    skuViewHolder.channel1.setText(getChannelName(sku.getChannels().get(0)));
                    skuViewHolder.channel2.setVisibility(View.VISIBLE);
                    skuViewHolder.channel2.setText(getChannelName(sku.getChannels().get(1)));
                    skuViewHolder.channel3.setVisibility(View.VISIBLE);
                    skuViewHolder.channel3.setText(getChannelName(sku.getChannels().get(2)));
				}
            // tvViewNum shows the view count, and the listener set below also makes it open the
            // options dialog for this product.
            skuViewHolder.tvViewNum.setText(sku.getViewNum() + "浏览 ");
			
			// Reloads the logged-in user's favorite ids into the shared static set on every
			// product bind. getAuthUser must return a non-null user here, or the getNick call
			// throws.
			favoriteIds = favoriteManager.loadIntSet(userSession.getAuthUser().getNick());

			// A count of zero or less clears the text, so a recycled row shows no old count.
			if (sku.getProxyNum() > 0) {
				skuViewHolder.proxyNum.setText(String.valueOf(sku.getProxyNum()) + "人申请代理");
			} else {
				skuViewHolder.proxyNum.setText("");
			}

            // A new listener is created on each bind and captures this row's product, so a
            // recycled holder always acts on the product it currently shows.
            skuViewHolder.tvViewNum.setOnClickListener(new SkuOptionsClickListener(this, sku));

			Drawable leftDrawable = AppUtils.getDrawableCompat(context, R.drawable.ic_hot);
			skuViewHolder.ivIcon.setImageDrawable(leftDrawable);
			skuViewHolder.ivIcon.setVisibility(sku.isAuthOk() ? View.VISIBLE : View.GONE);
			break;
		case 2:
			NewsViewHolder newsViewHolder = (NewsViewHolder) holder;
			News news = newsList.get(position);
			newsViewHolder.title.setText(news.getTitle());
			// Unlike the product picture check, a whitespace-only news URL is not treated as blank
			// and is passed to Picasso.
			if (news.getPic() != null && !"".equals(news.getPic())) {
				Picasso.with(context).load(news.getPic()).into(newsViewHolder.img);
			} else {
				Picasso.with(context).load(R.drawable.default_news_pic).into(newsViewHolder.img);
			}
			newsViewHolder.tvNum.setText("浏览量 " + news.getViewNum());
			SimpleDateFormat formatNews = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
			String time = formatNews.format(news.getCreateTime());
			newsViewHolder.tvTime.setText(AppUtils2.formatRelativeTimeWithinWeek(time));

			break;
		case 3:
			RecruitViewHolder jobViewHolder = (RecruitViewHolder) holder;
			JobPosting jobPosting = jobList.get(position);

			jobViewHolder.jobName.setText(jobPosting.getJobName());

			String createTxt = jobPosting.getCreateTime();

			// The job's create time is passed on as stored, without the reformatting used for
			// products and news.
			jobViewHolder.companyTime.setText(AppUtils2.formatRelativeTimeWithinWeek(createTxt));

			// The company and tools sections of the job layout are always hidden in this list.
			jobViewHolder.layoutCompany.setVisibility(View.GONE);
			jobViewHolder.layoutTools.setVisibility(View.GONE);

			// The salary checks run in order: max -1 shows 面议, then min 0 shows 3000以下, then max
			// -2 shows min followed by 以上, and otherwise a range is shown. For example, min 5000
			// with max 8000 gives 5000-8000元/月, and min 0 with max -2 gives 3000以下.
			if (jobPosting.getSalaryMax() == -1) {
				jobViewHolder.salary.setText("面议");
			} else if (jobPosting.getSalaryMin() == 0) {
				jobViewHolder.salary.setText("3000以下");
			} else if (jobPosting.getSalaryMax() == -2) {
				jobViewHolder.salary.setText(jobPosting.getSalaryMin() + "以上");
			} else {
				jobViewHolder.salary.setText(jobPosting.getSalaryMin() + "-" + jobPosting.getSalaryMax() + "元/月");
			}

			jobViewHolder.area.setText(jobPosting.getArea().getName());
			jobViewHolder.degree.setText(jobPosting.getDegreeName());
			jobViewHolder.jobType.setText(jobPosting.getJobTypeName());
			break;
		case 4:

			break;
		}

	}

	/**
	 * Maps channel codes 1 to 7 to display names. Any other code gives an empty string, which
	 * leaves the label visible but blank.
	 */
	private String getChannelName(int chType) {
		String chName = "";
		switch (chType) {
		case 1:
			chName = "临床销售";
			break;
		case 6:
			chName = "电商";
			break;
		case 5:
			chName = "民营医院";
			break;
		case 7:
			chName = "其他";
			break;
		case 3:
			chName = "院外药房";
			break;
		case 2:
			chName = "药店(OTC)";
			break;
		case 4:
			chName = "第三终端";
			break;
		}
		return chName;
	}

    class SkuViewHolder extends ItemClickViewHolder {
        @Bind(R.id.tv_my_sku_name_new)
        public TextView name;
        @Bind(R.id.tv_my_sku_spec)
        public TextView specs;
        @Bind(R.id.rl_my_sku_spec)
        public LinearLayout rlSpecs;
        @Bind(R.id.tv_my_sku_factory_name)
        public TextView factory;
        @Bind(R.id.tv_my_sku_area_content)
        public TextView adva;
        @Bind(R.id.tv_my_sku_date)
        public TextView date;
        @Bind(R.id.rl_my_sku_area)
        public LinearLayout rlAdva;
        @Bind(R.id.tv_my_sku_categ_cont)
        public TextView category;
        @Bind(R.id.tv_channel_1)
        public TextView channel1;
        @Bind(R.id.tv_channel_2)
        public TextView channel2;
        @Bind(R.id.tv_channel_3)
        public TextView channel3;
        @Bind(R.id.iv_my_sku_image)
        public ImageView ivMySku;
        @Bind(R.id.ll_my_sku_item)
        public LinearLayout skuItemLayout;
        @Bind(R.id.search_no_result)
        public TextView noResult;
        @Bind(R.id.ll_search_similar_sku_label)
        public LinearLayout similarLabel;
        @Bind(R.id.adapter_sku_item_view_more)
        TextView tvViewNum;
        @Bind(R.id.adapter_sku_item_view_num)
        TextView proxyNum;
        @Bind(R.id.adapter_sku_item_is_hot)
        ImageView ivIcon;

        public SkuViewHolder(View view, OnItemClickListener listener) {
            super(view, listener);
            // Binding happens in the constructor, so every field is set before onBindViewHolder
            // first uses the holder.
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Used for both news types, 2 and 4, so both of their layouts must contain all four ids.
     */
    class NewsViewHolder extends ItemClickViewHolder {
        @Bind(R.id.tv_title_complex_news_item)
        public TextView title;
        @Bind(R.id.iv_img_news_item)
        public ImageView img;
        @Bind(R.id.tv_likes_news_item)
        TextView tvTime;
        @Bind(R.id.tv_views_news_item)
        TextView tvNum;

        public NewsViewHolder(View view, OnItemClickListener listener) {
            super(view, listener);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Holds the job row views. The adapter writes text to six of them and hides the two layout
     * sections.
     */
    class RecruitViewHolder extends ItemClickViewHolder {
        @Bind(R.id.jobName)
        TextView jobName;
        @Bind(R.id.companyName)
        TextView company;
        @Bind(R.id.salary)
        TextView salary;
        @Bind(R.id.area)
        TextView area;
        @Bind(R.id.jobType)
        TextView jobType;
        @Bind(R.id.degree)
        TextView degree;
        @Bind(R.id.layout_tools)
        LinearLayout layoutTools;
        @Bind(R.id.companyTime)
        TextView companyTime;
        @Bind(R.id.layout_company)
        LinearLayout layoutCompany;

        public RecruitViewHolder(View view, OnItemClickListener listener) {
            super(view, listener);
            ButterKnife.bind(this, view);
        }
    }

}
