/*
 * Queues outgoing doodle transactions (stroke start, move and end points, revoke and clear
 * signals) and sends them in batches to TransactionCenter for the session and target. From
 * construction until stop is called, a runnable on the main looper runs about every 30 ms. When
 * the list is non-empty, it sends the list and then empties it.
 */
package com.melmeria.nmp.chat.rts.doodle;

import android.content.Context;
import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

class TransactionBuffer {
	
	private String sessionId;
	
	private String target;
	
	private Handler handler;
	
	private List<Transaction> pending = new ArrayList<>(1000);
	
	public TransactionBuffer(String sessionId, String target, Context root) {
		this.sessionId = sessionId;
		this.target = target;
		this.handler = new Handler(root.getMainLooper());
		handler.postDelayed(flushTask, 30);
	}
	
	private void flush() {
		TransactionCenter.getInstance().sendToRemote(sessionId, target, pending);
		pending.clear();
	}
	
	private Runnable flushTask = new Runnable() {
		@Override
		public void run() {
			// Removes any other queued copy of this runnable before it reposts itself, so only one
			// flush is pending at a time.
			handler.removeCallbacks(flushTask);
			
			if (pending.size() > 0) {
				flush();
			}
			
			handler.postDelayed(flushTask, 30);
		}
	};
	
	public void stop() {
		this.handler.removeCallbacks(flushTask);
	}
	
	public void addClearAck() {
		pending.add(new Transaction().makeClearAckTransaction());
	}
	
	public void addClearSelf() {
		pending.add(new Transaction().makeClearSelfTransaction());
	}
	
	
	public void addStart(float x, float y) {
		pending.add(new Transaction().makeStartTransaction(x, y));
	}
	
	public void addMove(float x, float y) {
		pending.add(new Transaction().makeMoveTransaction(x, y));
	}
	
	public void addEnd(float x, float y) {
		pending.add(new Transaction().makeEndTransaction(x, y));
	}
	
	public void addRevoke() {
		pending.add(new Transaction().makeRevokeTransaction());
	}
	
	public void registerObserver2(TransactionObserver ob) {
		TransactionCenter.getInstance().registerObserver(sessionId, ob);
	}
}
