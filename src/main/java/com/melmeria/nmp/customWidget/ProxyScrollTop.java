/*
 * Shows a list of ProxyProfile entries as a one-row ticker that moves up to the next entry every
 * three seconds. setData builds one 60dp child per entry and starts a Handler loop. Each tick
 * animates a scroll through a Scroller that computeScroll applies, then rotates the list so the
 * children show the next entries. The list passed in is reordered in place. Taps on an entry go to
 * the listener set by setClickListener.
 */
package com.melmeria.nmp.customWidget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.melmeria.nmp.R;
import com.melmeria.nmp.callback.ItemClickListener;
import com.melmeria.nmp.proxy.ProxyProfile;

import app.util.AppUtils2;

import java.util.ArrayList;
import java.util.List;

public class ProxyScrollTop extends LinearLayout {


    /**
     * Shared with the caller: rotateItems moves its first element to the end, so the list must be
     * mutable.
     */
    private List<ProxyProfile> items = null;

    private Scroller scroller;

    private ItemClickListener<ProxyProfile> clickListener;

    public ProxyScrollTop(Context context) {
        super(context);

        initScroller();
    }

    @Override
    public void computeScroll() {

        // computeScrollOffset returns true while an animation started by scrollByOffset runs. Each
        // frame applies the position and requests another frame until the animation finishes.
        if (scroller.computeScrollOffset()) {

            scrollTo(scroller.getCurrX(), scroller.getCurrY());

            postInvalidate();
        }

        super.computeScroll();
    }

    public void setClickListener(ItemClickListener<ProxyProfile> clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Built with the no-argument Handler constructor, so ticks run on the looper of the thread
     * that creates this view.
     */
    Handler autoScrollHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            // Clearing pending messages first keeps at most one tick queued, even if setData also
            // posted one.
            autoScrollHandler.removeMessages(0);

            if (items == null) return;

            autoScrollHandler.sendEmptyMessageDelayed(0, 3000);

            // Each tick restarts the scroll at Y 0 and runs to 60dp in 1000 ms. The rotation right
            // after makes child 0 show the entry that child 1 showed when the previous tick ended,
            // so the jump back to 0 shows the same entry.
            scrollByOffset(0, dp2px(60));
            rotateItems();

        }
    };

    /**
     * Passing null only stores it, and the next tick then returns without reposting. A non-empty
     * list restarts the three-second timer.
     */
    public void setData(List<ProxyProfile> items) {

        this.items = items;

        if (items != null) {

            removeAllViews();

            for (int i = 0; i < items.size(); i++) {

                bindItemView(i);
            }


            ViewGroup.LayoutParams layoutParams = this.getLayoutParams();
            // Needs layout params to exist already, as when the view is inflated inside a parent.
            // The height equals one child, so only one entry is visible.
            layoutParams.height = dp2px(60);

            stopScroll();

            // An empty list posts no tick, which also keeps rotateItems from calling get(0) on it.
            if (!items.isEmpty()) {
                autoScrollHandler.sendEmptyMessageDelayed(0, 3000);
            }
        }

    }

    private void initScroller() {

        scroller = new Scroller(getContext());
    }

    public ProxyScrollTop(Context context, AttributeSet attrs) {
        super(context, attrs);

        initScroller();

    }

    public void stopScroll() {
        autoScrollHandler.removeMessages(0);
    }


    private void scrollByOffset(int dx, int dy) {

        // The start Y is fixed at 0 and dx is always 0 here, so the start X stays at its initial
        // 0.
        scroller.startScroll(scroller.getFinalX(), 0, dx, dy, 1000);

        invalidate();
    }

    private void rotateItems() {

        if (items == null) {

            stopScroll();
            return;
        }

        // Example: [A, B, C] becomes [B, C, A], then every child is rebound.
        ProxyProfile tmp = items.get(0);
        items.remove(0);
        items.add(tmp);

        for (int i = 0; i < items.size(); i++) {

            bindItemView(i);

        }
    }


    private void bindItemView(int index) {
        ViewHolder holder = null;

        // A child is created only when its index has no view yet; later binds reuse the holder
        // stored in the view's tag.
        if (index >= getChildCount()) {

            holder = new ViewHolder();

            View view = View.inflate(getContext(), R.layout.view_proxy_desc, null);

            holder.departmentText = (TextView) view.findViewById(R.id.departments);
            holder.nameText = (TextView) view.findViewById(R.id.name);
            holder.timeText = (TextView) view.findViewById(com.netease.nim.uikit.R.id.time);
            holder.container = (LinearLayout) view.findViewById(R.id.ll_proxy_item);

            view.setTag(holder);

            addView(view, -1, dp2px(60));

        } else {

            holder = (ViewHolder) getChildAt(index).getTag();

        }

        final ProxyProfile proxyProfile = items.get(index);


        ArrayList<String> countList = new ArrayList<>();


        // The three counts are joined with no separator, and any part starting with "0" is
        // dropped. For counts 2, 0 and 5 the result is "2个省5家医院".
        countList.add(proxyProfile.getProvinceNum() + "个省");
        countList.add(proxyProfile.getCityNum() + "个市");
        countList.add(proxyProfile.getHopKfNum() + "家" + "医院");

        String countDesc = "";

        for (String s : countList) {

            if ("0".equals(s.subSequence(0, 1))) {
                countDesc = "" + countDesc;
            } else {
                countDesc = countDesc + s;
            }
        }

        String indsDesc = "";

        // With more than three entries, the first three are joined with "/" and the trailing slash
        // is cut, so [a, b, c, d] gives "a/b/c".
        if (proxyProfile.getInds().size() > 3) {

            for (int i = 0; i < 3; i++) {

                indsDesc = indsDesc + String.valueOf(proxyProfile.getInds().get(i)) + "/";
            }

            indsDesc = (String) indsDesc.subSequence(0, indsDesc.length() - 1);
        } else {

            indsDesc = proxyProfile.getIndsStr("/");

            // The string "未填写" returned by getIndsStr is treated as empty, which selects the
            // fallback text below.
            if ("未填写".equals(indsDesc)) {
                indsDesc = "";
            }
        }


        // The " 发布了" suffix is added only when count text follows it.
        String nameDesc = "".equals(countDesc) ? proxyProfile.getNick() : proxyProfile.getNick() + " 发布了";


        SpannableString siteCount = new SpannableString(nameDesc + countDesc);

        // The color span covers only the trailing count text. When that text is empty, the span
        // has zero length at the end.
        siteCount.setSpan(
                new ForegroundColorSpan(getResources().getColor(R.color.proxy_main))
                , siteCount.length() - countDesc.length(), siteCount.length()
                , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        holder.nameText.setText(siteCount);

        holder.timeText.setText(AppUtils2.formatRelativeTimeFromString(proxyProfile.getProxyTime()));

        String ind = !"".equals(indsDesc) ? indsDesc + "的代理需求" : "不限定科室的代理需求";
        holder.departmentText.setText(ind);

        holder.container.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                if (clickListener != null) {
                    // The listener receives null as its first argument, plus the entry captured
                    // for this row at bind time.
                    clickListener.onItemClick(null, proxyProfile);
                }
            }
        });

    }

    private int dp2px(float dpValue) {
        final float scale = getResources().getDisplayMetrics().density;
        // Adds 0.5 before truncating to round to the nearest pixel; at density 3, 60dp gives 180.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Holds a row's text views and container. It is kept in the view tag so rebinding skips
     * findViewById.
     */
    private class ViewHolder {

        TextView nameText;
        TextView departmentText;
        TextView timeText;
        LinearLayout container;
    }
}
