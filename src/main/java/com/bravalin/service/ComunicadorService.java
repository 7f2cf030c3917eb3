/*
 * Sends REST requests through a SpiceManager and keeps them across pauses and connectivity loss.
 * Each request joins activeRequests when it is sent and leaves it when the wrapper listener
 * reports success or failure. A failure caused by network problems, or one that arrives while
 * offline, is put in pendingQueue rather than retried. pendingQueue is emptied by start, and by
 * the connectivity callback when the state changes from offline to online; both resend each entry
 * through sendRequest. Results for the caller's listener are posted to mainHandler and skipped
 * once destroy has set pendingStop.
 */
package com.bravalin.service;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import br.com.cybereagle.androidlibrary.listener.NetworkConnectivityListener;
import br.com.cybereagle.androidlibrary.listener.NetworkConnectivityListener.State;
import br.com.cybereagle.androidlibrary.util.ConnectivityUtils;

import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.exception.NetworkException;
import com.octo.android.robospice.exception.NoNetworkException;
import com.octo.android.robospice.exception.RequestCancelledException;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.SpiceRequest;
import com.octo.android.robospice.request.listener.RequestListener;
import com.octo.android.robospice.retry.DefaultRetryPolicy;
import com.bravalin.model.bean.rest.Requisicao;
import com.bravalin.model.exception.ChamadaRestServiceSemSucessoException;
import com.bravalin.service.interfaces.BaseRequestListener;
import com.bravalin.service.interfaces.FalhaDeRequisicaoCallback;
import com.bravalin.service.interfaces.MudancaDeConexaoListener;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.Queue;
import java.util.Set;

import javax.inject.Inject;

public class ComunicadorService {

	private Context context;
	private SpiceManager spiceManager;
	private ConnectivityUtils connectivityUtils;
	/**
	 * Requests that have been sent but not yet answered; pause moves all of them into pendingQueue
	 * so that the next start resends them.
	 */
	Set<Requisicao<?>> activeRequests;
	/**
	 * FIFO of requests waiting to be resent; pause and network failures fill it, and
	 * processPendingQueue empties it.
	 */
	Queue<Requisicao<?>> pendingQueue;
	NetworkConnectivityListener networkListener;
	/**
	 * Last known connectivity, seeded from ConnectivityUtils and afterwards changed only by
	 * NetworkConnectivityListenerCallback; a failure that arrives while this is false is queued
	 * whatever its exception type.
	 */
	boolean online;
	private Handler callbackHandler;
	/**
	 * Created without a Looper argument, so it posts to the looper of the thread that constructs
	 * the service, and listener results run on that thread.
	 */
	Handler mainHandler;
	MudancaDeConexaoListener connectionChangeListener;
	/**
	 * Set by destroy; once true, posted success and failure notifications are skipped, but queue
	 * bookkeeping still runs.
	 */
	boolean pendingStop;

	@Inject
	public ComunicadorService(Context context, SpiceManager spiceManager, ConnectivityUtils connectivityUtils, NetworkConnectivityListener networkListener) {
		this.context = context;
		this.spiceManager = spiceManager;
		this.connectivityUtils = connectivityUtils;
		this.networkListener = networkListener;
		
		activeRequests = new HashSet<Requisicao<?>>();
		pendingQueue = new LinkedList<Requisicao<?>>();
		online = this.connectivityUtils.isConnected();
		
		// Listening starts in the constructor, so connectivity changes update online even before
		// start is called.
		callbackHandler = new Handler(new NetworkConnectivityListenerCallback());
		
		this.networkListener.registerHandler(callbackHandler, 33841);
		this.networkListener.startListening(context);
		
		// No-op default, so the connectivity callback can call it without a null check until
		// setConnectionChangeListener replaces it.
		connectionChangeListener = new NullMudancaDeConexaoListener();
		
		mainHandler = new Handler();
	}
	
	public void start() {
		spiceManager.start(context);
		// Runs after spiceManager.start, so resent requests go to a manager that has already been
		// started.
		processPendingQueue();
	}
	
	public void pause() {
		spiceManager.shouldStop();
		// Requests still in flight are moved to the queue when the manager is told to stop, so the
		// next start sends them again.
		pendingQueue.addAll(activeRequests);
		activeRequests.clear();
	}
	
	public void destroy() {
		if(networkListener != null)
			networkListener.stopListening();
		// Leaves the SpiceManager and both collections untouched; it only silences notifications,
		// including ones already posted.
		pendingStop = true;
	}
	
	public <T> void addRequest(SpiceRequest<T> spiceRequest, Object requestCacheKey, long cacheExpiryDuration , BaseRequestListener<T> requestListener, FalhaDeRequisicaoCallback callback) {
		Requisicao<T> requisicao = new Requisicao<T>(spiceRequest, requestCacheKey, cacheExpiryDuration, requestListener);
		sendRequest(requisicao, callback);
	}
	
	public <T> void sendRequest(Requisicao<T> requisicao) {
		sendRequest(requisicao, new NullFalhaDeRequisicaoCallback());
	}
	
	public <T> void sendRequest(Requisicao<T> requisicao, FalhaDeRequisicaoCallback callback) {
		// A null callback is replaced by the no-op one, so the failure path can call it without
		// checking.
		if(callback == null)
			callback = new NullFalhaDeRequisicaoCallback();
		activeRequests.add(requisicao);
		
		SpiceRequest<T> spiceRequest = requisicao.getSpiceRequest();
		Object requestCacheKey = requisicao.getRequestCacheKey();
		long cacheExpiryDuration = requisicao.getCacheExpiryDuration();
		BaseRequestListener<T> requestListener = requisicao.getRequestListener();
		// onRequestStart runs synchronously on the caller's thread, while success and failure go
		// through mainHandler.
		if(requestListener != null)
			requestListener.onRequestStart();
		
		// No automatic retries: failed requests are queued again and resent when the connection returns
		spiceRequest.setRetryPolicy(new DefaultRetryPolicy(0, 0, 0));

		RequestListenerWrapper<T> requestListenerWrapper = new RequestListenerWrapper<T>(requisicao, callback);
		spiceManager.execute(spiceRequest, requestCacheKey, cacheExpiryDuration, requestListenerWrapper);
	}

	public void processPendingQueue() {
		Requisicao<?> requisicao;
		// Each polled request is resent with the no-op failure callback, so the callback given on
		// the first send is not called for resends.
		while((requisicao = pendingQueue.poll()) != null) {
			sendRequest(requisicao);
		}
	}
	
	public boolean hasPendingRequests() {
		return pendingQueue.size() > 0;
	}

	public boolean isOnline() {
		return online;
	}
	
	/**
	 * Routes SpiceManager results back to the service: it notifies the caller's listener on
	 * mainHandler, decides whether a failure is queued for resend, and removes the request from
	 * activeRequests.
	 */
	private class RequestListenerWrapper<T> implements RequestListener<T> {
		
		private Requisicao<T> requisicao;
		private FalhaDeRequisicaoCallback callback;
		
		RequestListenerWrapper(Requisicao<T> requisicao, FalhaDeRequisicaoCallback callback) {
			this.requisicao = requisicao;
			this.callback = callback;
		}

		@Override
		public void onRequestFailure(final SpiceException e) {
			final BaseRequestListener<T> requestListener = requisicao.getRequestListener();
			if(requestListener != null) {
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if(!pendingStop) {
							requestListener.onRequestFailure(e);
						}
					}
				});
			}
			// onRequestCancelled fires only if the request was still queued and removing it left
			// the queue empty; with two requests queued, cancelling one of them produces no call.
			if(e instanceof RequestCancelledException) {
				if(pendingQueue.remove(requisicao) && pendingQueue.size() == 0) {
					callback.onRequestCancelled(e);
				}
			} else if(!online || e instanceof NoNetworkException || e instanceof NetworkException) {
				pendingQueue.offer(requisicao);
				// A NetworkException caused by ChamadaRestServiceSemSucessoException is still
				// queued but does not trigger onNetworkFailure, and neither does a
				// NoNetworkException or a failure that is queued only because the service is
				// offline.
				if(e instanceof NetworkException && !(e.getCause() instanceof ChamadaRestServiceSemSucessoException))
					callback.onNetworkFailure(e);
			} 
			// Runs for every failure outcome, cancellation included.
			removeFromActiveRequests();
		}

		@Override
		public void onRequestSuccess(final T t) {
			final BaseRequestListener<T> requestListener = requisicao.getRequestListener();
			if(requestListener != null) {
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if(!pendingStop)
							requestListener.onRequestSuccess(t);
					}
				});
			}
			removeFromActiveRequests();
		}

		private void removeFromActiveRequests() {
			activeRequests.remove(requisicao);
		}
	}
	
	private static class NullFalhaDeRequisicaoCallback implements FalhaDeRequisicaoCallback {
		
		@Override
		public void onRequestCancelled(SpiceException e) {
			//Para sobrescrever só se necessário
		}
		
		@Override
		public void onNetworkFailure(SpiceException e) {
			//Para sobrescrever só se necessário
		}
	}
	
	private static class NullMudancaDeConexaoListener implements MudancaDeConexaoListener {
		
		@Override
		public void onConnected() {
			//Para sobrescrever só se necessário
		}
		
		@Override
		public void onDisconnected() {
			//Para sobrescrever só se necessário
		}
	}
	
	public void setConnectionChangeListener(MudancaDeConexaoListener connectionChangeListener) {
		this.connectionChangeListener = connectionChangeListener;
	}

	public void clearPendingRequests() {
		pendingQueue.clear();
	}
	
	 private class NetworkConnectivityListenerCallback implements Handler.Callback {
		@Override
		public boolean handleMessage(Message message) {
			// Only CONNECTED counts as online; every other state is treated as offline.
			boolean nowOnline = networkListener.getState() == State.CONNECTED;
			
			// Only a change of state acts, so a repeated message for the current state calls no
			// listener method and resends nothing.
			boolean showOff = !online && nowOnline;
			boolean showOffline = online && !nowOnline;
			
			online = nowOnline;
			
			if(showOff) {
				connectionChangeListener.onConnected();
				// Queued requests are resent only on the change from offline to online, after the
				// listener has been told.
				processPendingQueue();
			} else if (showOffline) {
				connectionChangeListener.onDisconnected();
			}
			return true;
		}
	}
	
}
