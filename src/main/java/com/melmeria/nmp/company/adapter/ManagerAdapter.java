/*
 * Shows one row per ManagerInfo with the manager's area and name, then picks the visible layout
 * and the tap action from two fields. With no proxy nick, the phone layout shows, and a tap opens
 * a confirm dialog that starts the dialer with the proxy phone. With a nick and the mobile open,
 * the detail layout shows, and a tap calls showCallDialog on the hosting
 * CompanySkuManagerActivity. Otherwise the chat layout shows, and a tap starts a peer chat by the
 * proxy eid.
 */
package com.melmeria.nmp.company.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melmeria.nmp.R;
import com.melmeria.nmp.chat.session.SessionHelper;
import com.melmeria.nmp.company.activity.CompanySkuManagerActivity;
import com.melmeria.nmp.company.model.ManagerInfo;
import com.dalvolia.core.adapter.GenericListAdapter;

import app.util.AppUtils;

import java.util.List;

public class ManagerAdapter extends GenericListAdapter<ManagerInfo> {
  /**
   * The constructor's context, kept so a tap can test whether the host is a
   * CompanySkuManagerActivity and call into it.
   */
  private Context context;

  public ManagerAdapter(Context context) {
    super(context);
    this.context = context;
  }

  /**
   * Rebuilt on each tap of a phone-only row, so it holds only the builder of the latest dialog.
   */
  private AlertDialog.Builder dialogBuilder;

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    ViewHolder holder = null;
    if (convertView == null) {
      convertView = mInflater.inflate(R.layout.item_company_manager, null);
      holder = new ViewHolder(convertView);
      convertView.setTag(holder);
    } else {
      holder = (ViewHolder) convertView.getTag();
    }
    final ManagerInfo info = items.get(position);
    // Every item needs a non-null area, since its name is read without a check.
    holder.area.setText(info.getArea().getName());
    holder.name.setText(info.getProxyName());
    // Each branch sets all three of llDetail, llPhone and llChat and replaces the llManager
    // listener, so a recycled row never keeps the layout or action chosen for its previous item.
    if (info.getProxyNick() != null) {
      if (info.isMobileOpen()) {
        holder.llDetail.setVisibility(View.VISIBLE);
        holder.llPhone.setVisibility(View.GONE);
        holder.llChat.setVisibility(View.GONE);
        holder.llManager.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // If the host is any other kind of activity, the tap does nothing.
            if (context instanceof CompanySkuManagerActivity) {
              ((CompanySkuManagerActivity) context).showCallDialog(info);
            }
          }
        });
      } else {
        holder.llChat.setVisibility(View.VISIBLE);
        holder.llPhone.setVisibility(View.GONE);
        holder.llDetail.setVisibility(View.GONE);
        holder.llManager.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            SessionHelper.startP2PSessionByEid(mContext, info.getProxyEid());
          }
        });
      }
    } else {
      holder.llDetail.setVisibility(View.GONE);
      holder.llPhone.setVisibility(View.VISIBLE);
      holder.llChat.setVisibility(View.GONE);
      holder.llManager.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          dialogBuilder = AppUtils.createAlertDialogBuilder(mContext);
          dialogBuilder.setTitle("拨打电话");
          dialogBuilder.setMessage("是否拨打该招商经理电话");
          dialogBuilder.setPositiveButton("拨号", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
              Intent intent = new Intent(Intent.ACTION_DIAL);
              // ACTION_DIAL only opens the dialer with the number filled in from the tel: URI; the
              // user still places the call, so no call permission is needed.
              Uri data = Uri.parse("tel:" + info.getProxyPhone());
              intent.setData(data);
              mContext.startActivity(intent);
            }
          });
          dialogBuilder.setNegativeButton("点错了", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

            }
          });
          AlertDialog alertDialog = dialogBuilder.create();
          alertDialog.show();
        }
      });
    }
    return convertView;
  }

  public void setManagers(List<ManagerInfo> managers) {

  }

  class ViewHolder {

    @Bind(R.id.area) TextView area;
    @Bind(R.id.name) TextView name;

    @Bind(R.id.ll_detail) LinearLayout llDetail;

    @Bind(R.id.ll_phone) LinearLayout llPhone;

    @Bind(R.id.ll_manager) LinearLayout llManager;

    @Bind(R.id.ll_chat) LinearLayout llChat;

    public ViewHolder(View view) {
      ButterKnife.bind(this, view);
    }
  }
}
