/*
 * Shows a user's proxy profile: the requirement, categories, industries, channels, city and
 * province areas, one row per hospital and an optional recommended agent. onCreateView binds the
 * views, reads the showBottom argument and requests getProxyDetail for the current eid. On
 * success, initView fills the text views, adds the hospital rows and hands the detail and its
 * introduction to the host activity through InfProxyDetail. It then fills or hides the
 * recommended-agent section. The host must be a ChatUserDetailActivity that implements
 * InfProxyDetail, and setEid must be called before the view is created.
 */
package com.melmeria.nmp.chat.custom.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.beardedhen.androidbootstrap.BootstrapCircleThumbnail;
import com.melmeria.nmp.R;
import com.melmeria.nmp.account.AuthPrefs;
import com.melmeria.nmp.chat.custom.activity.ChatUserDetailActivity;
import com.melmeria.nmp.channel.bean.Channel;
import com.melmeria.nmp.data.model.Category;
import com.melmeria.nmp.net.ErrorHandlingObserver;
import com.melmeria.nmp.net.LifecycleTransformers;
import com.melmeria.nmp.net.RetrofitClient;
import com.melmeria.nmp.u.bean.OptionItem;
import com.melmeria.nmp.proxy.ProxyApi;
import com.melmeria.nmp.proxy.ProxyAreaItem;
import com.melmeria.nmp.proxy.ProxyDetail;
import com.melmeria.nmp.tender.activity.TenderDetailActivity;
import com.melmeria.nmp.user.model.UserSummary;
import com.squareup.picasso.Picasso;
import com.dalvolia.core.BaseFragment;
import com.dalvolia.core.bean.StatusResult;

import app.util.AppUtils2;

public class ChatUserProxyFragment extends BaseFragment {

    @Bind(R.id.tv_requirement)
    TextView tvRequirement;

    @Bind(R.id.tv_admini)
    TextView tvAdmini;

    @Bind(R.id.tv_channel)
    TextView tvChannel;

    @Bind(R.id.tv_proxy_area_city)
    TextView tvProxyAreaCity;

    @Bind(R.id.tv_proxy_area_province)
    TextView tvProxyAreaProvince;

    /**
     * Container to which initView appends one TextView per hospital area.
     */
    @Bind(R.id.layout_proxy_area)
    LinearLayout llProxyArea;

    @Bind(R.id.tv_proxy_type)
    TextView tvProxyType;

    @Bind(R.id.link_avatar)
    BootstrapCircleThumbnail linkAvatar;

    @Bind(R.id.link_nick)
    TextView linkNick;

    @Bind(R.id.link_area)
    TextView linkArea;

    /**
     * Clickable recommended-agent row. It is hidden when showBottom is false or the detail has no
     * recommended agent.
     */
    @Bind(R.id.rl_link_proxy)
    RelativeLayout rlLinkProxy;

    @Bind(R.id.divider)
    LinearLayout linkDivider;

    /**
     * Host activity, cast in onCreate. It is used to switch to the SKU page when the detail has no
     * categories.
     */
    private ChatUserDetailActivity activity;
    /**
     * User id sent with the detail request; it stays null unless setEid ran before onCreateView.
     */
    private String eid;
    /**
     * Defaults to false, so without arguments the recommended-agent section is hidden.
     */
    private boolean showBottom = false;

    /**
     * Callback the host activity implements to receive the loaded detail and its introduction
     * text.
     */
    public interface InfProxyDetail {
        void sendProxyDetail(ProxyDetail proxyDetail, String introduction);
    }

    InfProxyDetail infProxyDetail;

    /**
     * Stores showBottom in the arguments bundle, which onCreateView reads back.
     */
    public static ChatUserProxyFragment newInstance(boolean showBottom) {
        ChatUserProxyFragment fragment = new ChatUserProxyFragment();
        Bundle args = new Bundle();
        args.putBoolean("showBottom", showBottom);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // This cast throws ClassCastException if the host activity does not implement
        // InfProxyDetail.
        infProxyDetail = (InfProxyDetail) getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (ChatUserDetailActivity) getActivity();

    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_user_chat_proxy;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are bound before the visibility changes and the request below touch them.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);

        Bundle bundle = getArguments();
        if (bundle != null)
            showBottom = bundle.getBoolean("showBottom");

        // Hiding here covers the time before the detail arrives. initView hides the section again
        // when there is no recommended agent.
        if(!showBottom){
            linkDivider.setVisibility(View.GONE);
            rlLinkProxy.setVisibility(View.GONE);
        }

        // Runs on every view creation, so a recreated view requests the detail again.
        initProxyInfo();
        return view;
    }

    /**
     * Must be called before the view is created, since onCreateView starts the request with this
     * value.
     */
    public void setEid(String eid) {
        this.eid = eid;
    }

    private void initProxyInfo() {

        RetrofitClient.getInstance().create2(ProxyApi.class).getProxyDetail(new AuthPrefs(mContext).getAuthHeader(), eid, 2, AuthPrefs.create(mContext).getAccount())
                .compose(new LifecycleTransformers().bindUntilDestroy(this)).subscribe(new ErrorHandlingObserver<ProxyDetail>() {
            @Override
            public void onSuccess(ProxyDetail t) {
                initView(t);
            }

            // A failed request leaves every view with its layout contents and never calls
            // InfProxyDetail.
            @Override
            public void handleError(StatusResult error) {

            }
        });

    }

    private void initView(final ProxyDetail detail) {
        // When isListEmpty reports no categories, the host switches to its SKU page, but the rest
        // of the view is still filled.
        if (AppUtils2.isListEmpty(detail.getCategories()))
            activity.showSkuPage();

        if (detail.getBidding() != null && !AppUtils2.isBlankString(detail.getBidding().getContent())) {
            // The link text 查看招标信息> is 7 characters, so the spans from length − 7 to length color
            // and underline just that suffix. For example, content "ABC" gives 3 + 2 + 7 = 12
            // characters, with the spans over 5..12.
            String strRequirement = detail.getBidding().getContent().trim() + "  查看招标信息>";
            SpannableStringBuilder builder = new SpannableStringBuilder(strRequirement);
            ForegroundColorSpan greySpan = new ForegroundColorSpan(getActivity().getResources().getColor(R.color.menu_text_selected));
            builder.setSpan(greySpan, strRequirement.length() - 7, strRequirement.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(new UnderlineSpan(), strRequirement.length() - 7, strRequirement.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvRequirement.setText(builder);

            tvRequirement.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The bidding id is read at click time from the same detail object and opens
                    // the tender detail with the source "home".
                    Integer biddingId = detail.getBidding().getId();
                    TenderDetailActivity.start(mContext, biddingId, "home");
                }
            });
        } else
            tvRequirement.setText("暂无代理需求");

        // Each joined list keeps a separator after every name, so categories A and B become
        // "A、B、". A null list gives an empty string.
        String strCategory = "";
        if (detail.getCategories() != null) {
            for (Category category : detail.getCategories()) {
                strCategory += category.getName() + "、";
            }
        }

        String strAdmini = "";
        // Each item is appended through its toString().
        if (detail.getInds() != null) {
            for (OptionItem adminiItem : detail.getInds()) {
                strAdmini += adminiItem + "、";
            }
        }

        String strChannel = "";
        if (detail.getChannels() != null) {
            for (Channel channel : detail.getChannels()) {
                strChannel += channel.getName() + "、";
            }
        }

        String strCity = "";
        String strProvince = "";
        // One background-color span instance is shared by every hospital row built below.
        BackgroundColorSpan backcolorSpan = new BackgroundColorSpan(getResources().getColor(R.color.menu_text_selected));

        // A null getProxyAreas leaves the city, province and hospital output empty.
        if (detail.getProxyAreas() != null) {
            if (detail.getProxyAreas().getCitys() != null) {
                for (ProxyAreaItem areaItem : detail.getProxyAreas().getCitys()) {
                    strCity += areaItem.getAreaName() + "、";
                }
            }

            if (detail.getProxyAreas().getProvinces() != null) {
                for (ProxyAreaItem areaItem : detail.getProxyAreas().getProvinces()) {
                    strProvince += areaItem.getAreaName() + "、";
                }
            }

            if (detail.getProxyAreas().getHospitals() != null) {
                for (ProxyAreaItem areaItem : detail.getProxyAreas().getHospitals()) {
                    int bizHospital = areaItem.getBizHospital();//1:医院代理、上量 2：医院代理   3：医院上量
                    SpannableStringBuilder builder = null;
                    // Each value builds one row: the area name followed by a highlighted label.
                    // Values other than 1, 2 and 3 add no row.
                    switch (bizHospital) {
                        case 3:
                            // The label string is 3 spaces, two characters and a space, 6 in all.
                            // The span 2..6 therefore highlights the last leading space, the label
                            // and the trailing space.
                            String strShangliang = "   上量 ";
                            builder = new SpannableStringBuilder(strShangliang);
                            builder.setSpan(backcolorSpan, 2, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            TextView textShang = new TextView(getActivity());
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            params.setMargins(0, 2, 0, 2);
                            textShang.setLayoutParams(params);
                            textShang.setText(areaItem.getAreaName());
                            textShang.append(builder);
                            textShang.setTextColor(getResources().getColor(R.color.default_text_black));

                            // Rows are appended after whatever llProxyArea already holds from the
                            // layout.
                            llProxyArea.addView(textShang);
                            break;
                        case 2:
                            String strProxy = "   代理 ";
                            builder = new SpannableStringBuilder(strProxy);
                            builder.setSpan(backcolorSpan, 2, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            TextView textProxy = new TextView(getActivity());
                            LinearLayout.LayoutParams paramsProxy = new LinearLayout.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            paramsProxy.setMargins(0, 2, 0, 2);
                            textProxy.setLayoutParams(paramsProxy);
                            textProxy.setText(areaItem.getAreaName());
                            textProxy.append(builder);
                            textProxy.setTextColor(getResources().getColor(R.color.default_text_black));
                            llProxyArea.addView(textProxy);
                            break;
                        case 1:
                            // This label is 9 characters (3 spaces, 5 label characters and 1
                            // space), so the span 2..9 runs from the third space to the end.
                            String strShangliangProxy = "   代理、上量 ";
                            builder = new SpannableStringBuilder(strShangliangProxy);
                            builder.setSpan(backcolorSpan, 2, 9, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            TextView textShangProxy = new TextView(getActivity());
                            LinearLayout.LayoutParams paramsShangProxy = new LinearLayout.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            paramsShangProxy.setMargins(0, 2, 0, 2);
                            textShangProxy.setLayoutParams(paramsShangProxy);
                            textShangProxy.setText(areaItem.getAreaName());
                            textShangProxy.append(builder);
                            textShangProxy.setTextColor(getResources().getColor(R.color.default_text_black));
                            llProxyArea.addView(textShangProxy);
                            break;
                    }
                }//End for
            }//End if
        }

        String simpleComp = detail.getIntroduction();

        tvAdmini.setText(strAdmini);
        tvChannel.setText(strChannel);
        tvProxyAreaCity.setText(strCity);
        tvProxyAreaProvince.setText(strProvince);
        tvProxyType.setText(strCategory);
        // Hands the detail and its introduction to the host activity. The introduction is not
        // shown in this fragment's own views.
        infProxyDetail.sendProxyDetail(detail, simpleComp);

        // The section is shown only when the detail has a recommended agent and showBottom is
        // true; otherwise it is hidden again.
        if (detail.getRcmdAgent() != null && showBottom) {
            initLinkProxy(detail.getRcmdAgent());
        } else {
            linkDivider.setVisibility(View.GONE);
            rlLinkProxy.setVisibility(View.GONE);
        }
    }

    private void initLinkProxy(final UserSummary user) {
        // A blank avatar URL skips loading and leaves linkAvatar as the layout sets it.
        if (!AppUtils2.isBlankString(user.getAvatar()))
            Picasso.with(mContext).load(user.getAvatar()).into(linkAvatar);
        linkNick.setText(user.getNick());

        // A user without an area leaves linkArea unchanged.
        if (user.getArea() != null) {
            String userInfo = "常驻地：" + user.getArea().getName();
            linkArea.setText(userInfo);
        }

        // Tapping the row opens the chat-user detail for the recommended agent's eid.
        rlLinkProxy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChatUserDetailActivity.startChatUserDetailActivity(mContext, user.getEid());
            }
        });
    }

}
