/*
 * Sends a shop card into the chat after ShopSelectActivity returns with request code 14. If the
 * result carries a company extra, it goes to the CompanySummary overload. Otherwise the individual
 * user's shop data arrives as separate extras and goes to the UserInfo2 overload. Each overload
 * shows a not-found toast on null input. If the input is present, it builds a ShopAttachment
 * inside a confirmation dialog and sends it with the chat-room or custom-message builder, chosen
 * from the container's session type.
 */
package com.melmeria.nmp.chat.session.action;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import com.melmeria.nmp.R;
import com.melmeria.nmp.user.bean.UserInfo2;
import com.melmeria.nmp.account.AuthPrefs;
import com.melmeria.nmp.chat.session.extension.ShopAttachment;
import com.melmeria.nmp.company.model.CompanyChange;
import com.melmeria.nmp.company.model.CompanySummary;
import com.melmeria.nmp.sku.activity.ShopSelectActivity;
import com.melmeria.nmp.sku.model.SkuShort;
import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import app.util.AppUtils;
import app.util.AppUtils2;

import java.util.ArrayList;

public class ShopAction extends BaseAction {

    public ShopAction() {
        super(R.mipmap.message_plus_shop_nor, R.string.input_panel_shop);
    }

    private void confirmSendShop(UserInfo2 user, String desc, int viewCount, int proxyCount, ArrayList<SkuShort> skus, int skuCount) {
        if (user == null) {
            Toast.makeText(getActivity(), R.string.shop_not_found, Toast.LENGTH_SHORT).show();
            return;
        }

        AppUtils.createAlertDialogBuilder(getActivity())
                .setTitle("发送我的店铺到当前聊天？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Personal auth gives level 2 and anything else gives 0; this path has no
                        // level 1.
                        int level = 0;
                        if (user.isPersonalAuth()) {
                            level = 2;
                        }

                        // The user path passes 0 and the computed level where the company path
                        // passes 1 and 1. The nice name stored in AuthPrefs fills both the second
                        // and eleventh arguments, and the user's eid fills both the first and
                        // twelfth.
                        ShopAttachment attachment = new ShopAttachment(
                                user.getEid(),
                                AuthPrefs.create(getActivity())
                                            .getNiceName(),
                                user.getAvatarLg(),
                                0,
                                level,
                                desc,
                                viewCount,
                                proxyCount,
                                skus,
                                AuthPrefs.create(getActivity())
                                            .getNiceName(),
                                user.getEid(),
                                skuCount);

                        IMMessage message = (getContainer() != null && getContainer().sessionType == SessionTypeEnum.ChatRoom) ?
                                ChatRoomMessageBuilder.createChatRoomCustomMessage(getAccount(), attachment) :
                                MessageBuilder.createCustomMessage(getAccount(), getSessionType(), "店铺", attachment);


                        sendMessage(message);
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        }).show();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 14) {
            // Whether a company extra is present decides which overload builds the card.
            Object company = data.getSerializableExtra("company");
            if (company == null) {
                // Without a company, each shop field arrives as its own extra, and missing counts
                // default to 0.
                UserInfo2 user = (UserInfo2) data.getSerializableExtra("user");
                String fakeDesc = data.getStringExtra("desc");
                int viewCount = data.getIntExtra("viewNum", 0);
                int proxyCount = data.getIntExtra("proxyNum", 0);
                ArrayList<SkuShort> shopSkus = (ArrayList<SkuShort>) data.getSerializableExtra("shopSkus");
                int skuCount = data.getIntExtra("skuCount", 0);
                confirmSendShop(user, fakeDesc, viewCount, proxyCount, shopSkus, skuCount);
            } else {
                UserInfo2 user = (UserInfo2) data.getSerializableExtra("user");
                // The user extra supplies the nick and eid passed for the company card.
                confirmSendShop((CompanySummary) company, user);
            }

        }
    }

    @Override
    public void onClick() {
        // Request code 14 ties the selector's reply to onActivityResult.
        ShopSelectActivity.start(getActivity(), makeRequestCode(14));
    }

    private void confirmSendShop(CompanySummary company, UserInfo2 user) {
        if (company == null) {
            Toast.makeText(getActivity(), R.string.shop_not_found, Toast.LENGTH_SHORT).show();
            return;
        }

        // Builds a description from up to three product names joined by '|' and copies the same
        // products into shortSkus.
        String desc = "";
        ArrayList<SkuShort> shortSkus = new ArrayList<>();
        // An empty product list leaves both desc and shortSkus empty, with no count suffix.
        if (!AppUtils2.isListEmpty(company.getSkus())) {
            // For example, a list of two products uses both, while a list of ten uses the first
            // three.
            int size = Math.min(company.getSkus().size(), 3);
            for (int i = 0; i < size; i++) {
                CompanyChange sku = company.getSkus().get(i);
                // The first name goes in bare and later names get a '|' prefix, so products A, B
                // and C give "A|B|C".
                if (i == 0) {
                    desc += sku.getName();
                } else {
                    desc += "|" + sku.getName();
                }
                shortSkus.add(new SkuShort(sku.getUuid(), sku.getName(), sku.getSpecs(), sku.getAdva(), sku.getPic()));
            }
            if (company.getSkuCount().intValue() > 3) { // 店铺真实产品数大于3
                // Appends the total count between fixed marker text, so A, B and C with a count of
                // 10 become "A|B|C|等10个品种".
                desc += ("|" + "等" + company.getSkuCount() + "个品种");
            }
        }
        // Copied into an effectively final local so the dialog listener can capture it, since desc
        // is reassigned above.
        final String skuDesc = desc;

        AppUtils.createAlertDialogBuilder(getActivity())
                .setTitle("发送店铺" + company.getName() + "到当前聊天？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                        // The company id becomes a string by concatenation, and the view and proxy
                        // counts come from the company's extra data.
                        ShopAttachment attachment = new ShopAttachment(
                                company.getId() + "",
                                company.getName(),
                                company.getLogo(),
                                1,
                                1,
                                skuDesc,
                                company.getExtra().getViewCount(),
                                company.getExtra().getProxyCount(),
                                shortSkus,
                                user.getNick(),
                                user.getEid(),
                                company.getSkuCount());


                        IMMessage message = (getContainer() != null && getContainer().sessionType == SessionTypeEnum.ChatRoom) ?
                                ChatRoomMessageBuilder.createChatRoomCustomMessage(getAccount(), attachment) :
                                MessageBuilder.createCustomMessage(getAccount(), getSessionType(), "店铺", attachment);


                        sendMessage(message);
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        }).show();

    }
}
