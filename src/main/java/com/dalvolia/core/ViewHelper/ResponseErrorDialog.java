/*
 * Dialog base class whose showError turns a StatusResult into a short toast with the error icon,
 * shown for 3000 ms through the application context; status must not be null.
 */
package com.dalvolia.core.ViewHelper;

import android.app.Dialog;
import android.content.Context;

import com.melmeria.nmp.R;
import com.melmeria.nmp.customWidget.ToastUtils;
import com.dalvolia.core.bean.StatusResult;

public class ResponseErrorDialog extends Dialog 
{
	protected Context context;

	public ResponseErrorDialog(Context context, int theme) 
	{
		super(context, theme);
		
		this.context = context;
	}

	protected void showError(StatusResult status)
	{
		// 401 and 403 show nothing, and neither do the 2xx codes handled below.
		if (status.getStatus() == 401)
			return;

		if (status.getStatus() == 403)
			return;	

		// Any code not matched below, such as 302 or 0, keeps this generic message and still
		// produces a toast.
		String info = "出错啦。";
		int iconId = R.drawable.icon_error;

		if (status.getStatus() >= 400 && status.getStatus() < 500)
		{
			// Example: a 404 whose detail is two spaces trims to empty, so the fixed data-error
			// text is shown instead of the detail.
			if (status.getDetail() == null || "".equals(status.getDetail().trim()))
			{
				info = "访问数据出错。";
			}
			else
			{
				info = status.getDetail();
			}
		}
		else if (status.getStatus() >= 500 && status.getStatus() < 600)
		{
			info = "无法访问";
		} 
		else if(status.getStatus() == -1 || status.getStatus() == -2)
		{
			info = "网络异常，请检查网络";
		}
		else if(status.getStatus() >= 200 && status.getStatus() < 300)
		{
			return;
		}

		if(this.context != null)
		{
			ToastUtils.showCompoundIconToast(context.getApplicationContext(), info, iconId, 3 * 1000);
		}
	}
}
