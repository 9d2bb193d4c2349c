/*
 * Background service that checks processing transactions every 15 seconds. onCreate builds a
 * Handler on the thread running onCreate, a task that sends GetProcessingTransactionsHttpAction
 * with BookingController as its callback, and a loop that posts that task to the handler while
 * running is true. onStartCommand sets running and starts the loop thread unless it is alive.
 * Either onDestroy or a missing or logged-out user clears running, which ends the loop.
 */
package com.welvonix.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.welvonix.car.httpaction.GetProcessingTransactionsHttpAction;
import com.welvonix.car.model.AccountManager;
import com.welvonix.car.session.SessionManager;
import com.welvonix.http.HttpManager;
import com.welvonix.location.BookingController;

public class GetTransactionsStateService extends Service {
	private boolean running;
	private Handler handler;
	private Runnable pollTask;
	private Thread pollThread;
	private Runnable pollLoop;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		handler = new Handler();
		pollTask = new Runnable() {

			@Override
			public void run() {
				// Without network the task does nothing this round and the loop keeps going.
				if (BookingController.getInstance().isNetworkAvailable()) {
					if(SessionManager.getInstance().getCurrentUser() != null && SessionManager.getInstance().getCurrentUser().isLogined()) {
						GetProcessingTransactionsHttpAction getProcessingTransactionsHttpAction = new GetProcessingTransactionsHttpAction(SessionManager.getInstance().getCurrentUser());
						getProcessingTransactionsHttpAction.onResultReceived(BookingController.getInstance());
						HttpManager.getInstance().send(getProcessingTransactionsHttpAction);
					} else {
						// Stopping here means polling resumes only after another start command; a
						// non-null user that is not logged in also has its processing list
						// emptied.
						running = false;
						AccountManager user = SessionManager.getInstance().getCurrentUser();
						if (user != null) {
							user.getProcessingTransactionList().clear();
						}
					}
				}
			}
			
		};
		// A Thread can start only once; after running turns false a later start command runs the
		// loop on a new thread.
		pollLoop = new Runnable() {

			@Override
			public void run() {
				while (running) {
					// The task runs on the handler's thread, not on this loop thread, so the
					// request is created and sent from there.
					handler.post(pollTask);
					try {
						// running is checked once per pass, so a stop takes effect up to 15000 ms
						// later.
						Thread.sleep(15000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}

		};
		pollThread = new Thread(pollLoop);
	}

	@Override
	public void onDestroy() {
		running = false;
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		running = true;
		if(!pollThread.isAlive()){
			if (pollThread.getState() != Thread.State.NEW) {
				pollThread = new Thread(pollLoop);
			}
			pollThread.start();
		}
		return super.onStartCommand(intent, flags, startId);
	}

}
