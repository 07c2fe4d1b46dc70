/*
 * Handles visit and foot-mark API requests delivered through onHandleIntent and sends each result
 * or error back through a Messenger the caller supplies. The static start methods pack an action
 * string, the Messenger and a parameter (a page number or an Object array) into an Intent.
 * onHandleIntent dispatches on the action to one handler, which unpacks the same extras, calls the
 * API with the session token and replies through sendResult.
 */
package com.melmeria.nmp.mix;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Messenger;

import com.melmeria.nmp.auth.AuthSession;
import com.dalvolia.core.BaseIntentService;
import com.dalvolia.core.CompanyListResponse;

public class VisitService extends BaseIntentService {
	private AuthSession authSession;
	private SkuRepository visitApi;

	public VisitService() {
		super("VisitService");
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// visitApi is created once per service instance and reused for every intent that instance
		// handles.
		if(visitApi == null){
			visitApi = new SkuRepository(VisitService.class);
		}
	}

	/**
	 * 我的足迹
	 */
	public static void startVisitList(Context context,Integer pageNo,Messenger messenger){
		Intent intent = new Intent(context,VisitService.class);
		intent.setAction("com.melmeria.nmp.mix.action.VISIT_LIST");
		intent.putExtra("com.melmeria.nmp.mix.extra.MESSENGER",messenger);
		intent.putExtra("com.melmeria.nmp.mix.extra.PARAM",pageNo);
		context.startService(intent);
	}
	
	/**
	 * 足迹（非代理）
	 */
	public static void startFootMarkNotAgent(Context context,String req,Integer pageNo,Messenger messenger){
		Intent intent = new Intent(context,VisitService.class);
		intent.setAction("com.melmeria.nmp.mix.action.FOOT_MARK_NOT_AGENT");
		intent.putExtra("com.melmeria.nmp.mix.extra.MESSENGER",messenger);
		// The two values travel as an Object array that handleFootMarkNotAgent reads back as a
		// Serializable, and the page number is rebuilt there from its string form.
		intent.putExtra("com.melmeria.nmp.mix.extra.PARAM",new Object[]{req, pageNo});
		context.startService(intent);
	}
	
	/**
	 * 足迹（代理）
	 */
	public static void startFootMarkAgent(Context context,String req,String agentId,Messenger messenger){
		Intent intent = new Intent(context,VisitService.class);
		intent.setAction("com.melmeria.nmp.mix.action.FOOT_MARK_AGENT");
		intent.putExtra("com.melmeria.nmp.mix.extra.MESSENGER",messenger);
		intent.putExtra("com.melmeria.nmp.mix.extra.PARAM",new Object[]{req, agentId});
		context.startService(intent);
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		authSession = new AuthSession(getApplicationContext());
		if(intent != null){
			String action = intent.getAction();
			Bundle bundle = intent.getExtras();
			// An action that matches none of the cases is ignored, and no reply is sent to its
			// Messenger.
			switch(action){
				case "com.melmeria.nmp.mix.action.VISIT_LIST":
					handleVisitList(bundle);
					break;
				case "com.melmeria.nmp.mix.action.FOOT_MARK_AGENT":
					handleFootMarkAgent(bundle);
					break;
				case "com.melmeria.nmp.mix.action.FOOT_MARK_NOT_AGENT":
					handleFootMarkNotAgent(bundle);
					break;
			}
		}
	}

	/**
	 * 处理我的足迹列表
	 */
	private void handleVisitList(Bundle bundle){
		if(bundle != null){
			Messenger m = (Messenger)bundle.get("com.melmeria.nmp.mix.extra.MESSENGER");
			Integer pageNo = (Integer)bundle.get("com.melmeria.nmp.mix.extra.PARAM");
			try {
				VisitPage response = visitApi.getService().getVisitList(authSession.getToken(),pageNo);
				sendResult(m,response);
			} catch (CompanyListResponse companyListResponse) {
				sendResult(m, buildError(companyListResponse));
			}
		}
	}
	
	private void handleFootMarkAgent(Bundle bundle){
		if(bundle != null){
			Messenger messenger = (Messenger)bundle.get("com.melmeria.nmp.mix.extra.MESSENGER");
			Object[] param = null;
			String req = null;
			String agentId = null;
			try {
				param = (Object[]) bundle.getSerializable("com.melmeria.nmp.mix.extra.PARAM");
				req = param[0].toString();
				// param[0] is the req string and param[1] the agent id, in the order
				// startFootMarkAgent packed them.
				agentId = param[1].toString();
				sendResult(messenger, visitApi.getService().footMarkAgent(authSession.getToken(), req, agentId));
			} catch (CompanyListResponse error) {
				sendResult(messenger,buildError(error));
			}
		}
	}
	
	private void handleFootMarkNotAgent(Bundle bundle){
		if(bundle != null){
			Messenger messenger = (Messenger)bundle.get("com.melmeria.nmp.mix.extra.MESSENGER");
			Object[] param = null;
			String req = null;
			Integer pageIndex = null;
			try {
				param = (Object[]) bundle.getSerializable("com.melmeria.nmp.mix.extra.PARAM");
				req = param[0].toString();
				// The page number passes through toString and parseInt; for example, an Integer 2
				// becomes "2" and then 2 again.
				pageIndex = Integer.parseInt(param[1].toString());
				sendResult(messenger, visitApi.getService().footMarkNotAgent(authSession.getToken(), req, pageIndex));
			} catch (CompanyListResponse error) {
				sendResult(messenger,buildError(error));
			}
		}
	}

}
