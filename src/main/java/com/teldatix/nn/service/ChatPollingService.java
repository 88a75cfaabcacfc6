/*
 * Polls the server for a user's chat messages every 10 seconds while the service exists, and
 * passes each non-null message list to every registered Observer. A Timer task only posts an empty
 * message to a Handler, and the Handler's thread builds the signed request; ApiRequest reports
 * back through onResult2, which filters the result and notifies the observers. The user id comes
 * from the binding intent, and clients reach the instance through LocalBinder to add or remove
 * observers. Unbinding cancels the timer and empties the observer list.
 */
package com.teldatix.nn.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.Nullable;

import com.base.android.common.util.Logger;
import com.teldatix.nn.config.SessionState;
import com.teldatix.nn.model.request.ChatListRequest;
import com.teldatix.nn.model.vo.ChatListResponse;
import com.teldatix.nn.model.vo.TalkMessage;
import com.teldatix.nn.net.ApiCodes;
import com.teldatix.nn.net.ApiRequest;
import com.teldatix.nn.net.ResultCallback;
import com.teldatix.nn.util.ArticleUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ChatPollingService extends Service implements ResultCallback{

	/**
	 * Intent extra read in onBind; its value becomes the user id sent with every poll.
	 */
	public static final String USER_ID_KEY = "key_user_id";
	
	private String userId;
	
	private List<Observer> observers;
	
	private Timer timer = new Timer();  
	
	/**
	 * Runs on the Timer's own thread, so it only posts a message and leaves the network call to
	 * the Handler.
	 */
	private TimerTask pollTask = new TimerTask() {
        @Override  
        public void run() {  
        	handler.sendEmptyMessage(0);
        }  
    };  
	
	@Override
	public void onCreate() {
		super.onCreate();
		observers = new ArrayList<Observer>();
		// The first poll fires 10,000 ms after creation and then repeats at 10,000 ms intervals.
		// Polls before any bind send a null user id.
		timer.schedule(pollTask, 10*1000, 10*1000);
	}

	@Override
	@Nullable
	public IBinder onBind(Intent intent) {
		if(intent != null){
			// Without an intent the previous userId is kept.
			userId = intent.getStringExtra(USER_ID_KEY);
		}
		return new LocalBinder();
	}

	@Override
	public void onRebind(Intent intent) {
		super.onRebind(intent);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public boolean onUnbind(Intent intent) {
		Logger.warn("onUnbind----");
		// Clearing the list ensures that a response still in flight after unbind reaches no
		// observer.
		timer.cancel();
		if(observers != null){
			observers.clear();
		}
		return super.onUnbind(intent);
	}

	public class LocalBinder extends Binder {  
	    public ChatPollingService getService() {
	        return ChatPollingService.this;  
	    }  
	}

	@Override
	public void onResult2(int apiCode, boolean isSuccess, Object respData) {
		// Other API codes and failed calls are ignored, and a response without a message list
		// notifies nobody.
		if(apiCode == ApiCodes.CHAT_LIST && isSuccess){
			Logger.info("轮询请求结果  callback----");
			ChatListResponse response = (ChatListResponse) respData;
			if(response != null && response.getMsgs() != null){
				notifyObservers(response.getMsgs());
			}
		}
	}
	
	private void fetchChatList(){
		Logger.warn("轮询请求---getData");
		ChatListRequest request = new ChatListRequest();
		// The signature is rebuilt from the current session key and flags on every poll, so a new
		// session is used from the next tick on.
		request.setMd5_token(ArticleUtils.buildSignature(SessionState.getInstance().getSessionKey(), SessionState.getInstance().getFlags()));
		request.setAimu_id(userId);
		// Every poll asks for page 1 with 10 per page.
		request.setNumber(10);
		request.setPage(1);
		ApiRequest apiRequest = new ApiRequest(this, this);
		apiRequest.getPushTalkList(request);
	}
	
	private void notifyObservers(List<TalkMessage> messages) {
		Logger.info("notifyObserverChat---observers.size:" + observers.size());
		// This iterates the live ArrayList, so an observer that adds or removes observers inside
		// onMessages triggers a ConcurrentModificationException.
		for (Observer observer : observers) {
			Logger.error("notifyObserverChat---》》》》observer:" + observer.toString());
			observer.onMessages(messages);
		}
	}

	public interface Observer {  
        void onMessages(List<TalkMessage> messages);  
    }
	
	public void addObserver(Observer observer) {
        // Null is ignored but duplicates are not, so an observer added twice receives every list
        // twice. This needs onCreate to have run, because the list is created there.
        if ( observer != null ) {
        	observers.add(observer);
        }
    }  
	
	public void removeObserver(Observer observer) {
        if ( observers != null ) {
        	observers.remove(observer);
        }
    }  
	
	/**
	 * A no-argument Handler attaches to the looper of the thread that creates the service, which
	 * for a service is the main thread.
	 */
	Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			fetchChatList();
		};
	};
}
