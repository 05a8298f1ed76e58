/*
 * Wraps the Facebook SDK session for one activity behind a lazily created singleton, so static
 * entry points can log in, post to the feed, show request and feed dialogs, and read app requests.
 * Login is asynchronous: loginToFB posts work to the main looper, opens the session or asks for
 * missing permissions, and parks the follow-up Runnable in onLoginToFBAction or
 * onTokenUpdatedFBAction. onSessionStateChange is fed by the shared status callback and by
 * onResume. It runs and clears those pending actions when the session reaches OPENED or
 * OPENED_TOKEN_UPDATED, and on close it runs onLoginFailedFBAction instead. onCreate must run
 * first: it stores the activity that requests, dialogs and login use, and creates the helper that
 * the forwarding lifecycle methods call. Results reach callers through RequestListener or the
 * native reportEvent.
 */
package com.telbenex.ggutil;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.facebook.FacebookException;
import com.facebook.FacebookRequestError;
import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.RequestAsyncTask;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionDefaultAudience;
import com.facebook.SessionLoginBehavior;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.model.GraphObject;
import com.facebook.widget.WebDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;
import java.util.List;

public class GGFacebook {

	/**
	 * Event codes handed to the native reportEvent.
	 */
	public static final int FACEBOOK_ERROR = 0;
	public static final int POST_TO_WALL_SUCCESS = 1;
	public static final int SEND_NOTIFICATION_SUCCESS = 3;
	
	public static final List<String> GAME_ACTIVITY_PERMISSIONS = Arrays.asList("users_games_activity");
	/**
	 * loginToFB checks for this entry with containsAll to choose a publish request over a read
	 * request.
	 */
	public static final List<String> PUBLISH_PERMISSION = Arrays.asList("publish_stream");
	public static final List<String> BASIC_INFO_PERMISSION = Arrays.asList("basic_info");
	
	protected static final String TAG = "GGFacebook";			
		
	/**
	 * Both methods default to no-ops, so callers override only what they need. The Response is
	 * null when the error comes before any request is sent, such as no session or a failed login,
	 * and for every feed dialog result.
	 */
	public static class RequestListener {
		public void onSuccess(Response response) {}
		public void onError(Response response) {}
	}
	
	protected Activity activity;
	protected UiLifecycleHelper uiHelper;
	/**
	 * Applied both to opening the session and to new-permission requests.
	 */
	protected SessionLoginBehavior loginBehavior = SessionLoginBehavior.SSO_WITH_FALLBACK;
	protected SessionDefaultAudience defaultAudience = SessionDefaultAudience.FRIENDS;
	protected boolean loggedInToFB = false;
	/**
	 * Pending one-shot actions; onSessionStateChange clears each field before running its
	 * Runnable.
	 */
	protected Runnable onLoginToFBAction = null;
	protected Runnable onTokenUpdatedFBAction = null;
	protected Runnable onLoginFailedFBAction = null;
	
	/**
	 * Created on the first instance() call; activity and uiHelper stay null until onCreate.
	 */
	private static GGFacebook instance = null;
	
	public static GGFacebook instance() {
		if (instance == null)
			instance = new GGFacebook();
		return instance;
	}
	
	/**
	 * Null-safe dispatch, so every public method accepts a null listener.
	 */
	private void notifyOfError(RequestListener listener, Response response) {
		
		if (listener != null)
			listener.onError(response);
	}
	
	private void notifyOfSuccess(RequestListener listener, Response response) {
		
		if (listener != null)
			listener.onSuccess(response);
	}
	
	/**
	 * Shared by uiHelper and by any session that loginToFB re-attaches it to, so all state changes
	 * go to onSessionStateChange.
	 */
	private Session.StatusCallback callback = new Session.StatusCallback() {
		@Override
		public void call(Session session, SessionState state, Exception exception) {
			onSessionStateChange(session, state, exception);
		}
    };
	
	public void loginAndPostToWall(List<String> permissions, final Bundle params, final RequestListener listener) {
	
		// Set before login so that a session closing mid-login reports onError with a null
		// response.
		onLoginFailedFBAction = new Runnable() {
			
			@Override
			public void run() {
				notifyOfError(listener, null);
			}
		};
		loginToFB(permissions, new Runnable() {
			
			@Override
			public void run() {
				// On success the failure hook is dropped first, so a later close can't report a
				// stale error for this post.
				onLoginFailedFBAction = null;
				postToWall(params, listener);
			}
		});
	}
	
	public void postToWall(Bundle params, final RequestListener listener) {

		Session session = Session.getActiveSession();
		
		// Only a missing session fails here; any other failure comes back through the response
		// error in makeRequest.
		if (session == null) {
			
			notifyOfError(listener, null);
			
		} else {

			// POSTs the bundle's fields to the user's feed.
			Request request = new Request(session, "me/feed", params, HttpMethod.POST);

			makeRequest(request, listener);			
		}
	}
	
	public void readNotifications(final RequestListener listener) {
		
		Session session = Session.getActiveSession();
		
		if (session == null) {
			
			notifyOfError(listener, null);
			
		} else {
			
			Request request = new Request(session, "me/apprequests", new Bundle(), HttpMethod.GET);
			
			makeRequest(request, listener);
		}	
	}

	/**
	 * Shows a modal ProgressDialog, which needs a looper thread such as the main one, then runs
	 * the request on a RequestAsyncTask. The callback routes by response.getError() and dismisses
	 * the dialog last, so it stays up while the listener runs.
	 */
	public void makeRequest(Request request, final RequestListener listener) {
		
		final ProgressDialog progress = ProgressDialog.show(this.activity, "Facebook", "...");
		
		Request.Callback callback = new Request.Callback() {
			
			public void onCompleted(Response response) {

				FacebookRequestError error = response.getError();
				
				if (error != null) {
					
					GGFacebook.this.notifyOfError(listener, response);
					
				} else {
					
					GGFacebook.this.notifyOfSuccess(listener, response);
				}

				// Dismissal goes through runOnUiThread because the dialog belongs to the UI
				// thread.
				activity.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						progress.dismiss();						
					}
				});
			}
		};

		request.setCallback(callback);
		
		RequestAsyncTask task = new RequestAsyncTask(request);
		task.execute();
	}
	
	public void loginAndSendRequestDialog(final String message, final String jsonStringData) {
		
		// basic_info is enough for the requests dialog; the dialog opens once that permission is
		// present.
		this.loginToFB(BASIC_INFO_PERMISSION, new Runnable() {
			
			@Override
			public void run() {
				sendRequestDialog(message, jsonStringData);
			}
		});	
	}

	public void sendRequestDialog(String message, String jsonStringData) {

		Session session = Session.getActiveSession();
		
		if (session != null){
			Bundle params = new Bundle();
			params.putString("message", message);
			// An empty or null payload leaves the "data" field out entirely.
			if (jsonStringData != null && !jsonStringData.equals(""))
				params.putString("data", jsonStringData);

			WebDialog requestDialog = (
					new WebDialog.RequestsDialogBuilder(activity,
							session,
							params))
							.setOnCompleteListener(new WebDialog.OnCompleteListener() {

								@Override
								public void onComplete(Bundle values,
										FacebookException error) {

									if (error == null) {

										// Only a completed send that returns a "request" id is
										// reported; dismissal without that id, or any error,
										// reports nothing.
										if (values != null && values.getString("request") != null)
											reportEvent(SEND_NOTIFICATION_SUCCESS);

									}

								}

							})
							.build();
			requestDialog.show();
		}
	}
	
	public void loginToFB(final List<String> permissions, final Runnable onComplete) {
		
		// Defaults force to true, so an unopened session retries the permission check after it
		// opens.
		loginToFB(permissions, onComplete, true);
	}
	
	/**
	 * Runs on the main looper. Example with no session and [publish_stream]: a new session is
	 * opened for read and a retry calling this with force false is parked. On OPENED that retry
	 * finds the session open but lacking publish_stream, requests publish permission and parks
	 * onComplete until OPENED_TOKEN_UPDATED. With force false, an unopened session is opened but
	 * onComplete is not kept.
	 */
	public void loginToFB(final List<String> permissions, final Runnable onComplete, final boolean force) {
		
		Handler mainHandler = new Handler(this.activity.getMainLooper());
		
		mainHandler.post(new Runnable() {

			@Override
			public void run() {
				
				Session session = Session.getActiveSession();
				
				// A missing or closed session is replaced with a new active one bound to the
				// activity.
				if (session == null || session.getState().isClosed()){
					session = new Session(GGFacebook.this.activity);
					Session.setActiveSession(session);
				}

				if (!session.isOpened()) {
					Session.OpenRequest openRequest = new Session.OpenRequest(GGFacebook.this.activity);
					
					if (openRequest != null) {
						openRequest.setDefaultAudience(defaultAudience);
						openRequest.setLoginBehavior(loginBehavior);
						session.openForRead(openRequest);
						
						if (force) {
							onLoginToFBAction = new Runnable() {
							
								@Override
								public void run() {
									GGFacebook.this.loginToFB(permissions, onComplete, false);
								}
							};
						}
					}								
				} else {
				
					List<String> currentPermissions = session.getPermissions();
					
					if (!currentPermissions.containsAll(permissions)) {
						
						Session.NewPermissionsRequest permissionsRequest = new Session.NewPermissionsRequest(GGFacebook.this.activity, permissions);
						
						if (permissionsRequest != null) {
							permissionsRequest.setDefaultAudience(defaultAudience);
							permissionsRequest.setLoginBehavior(loginBehavior);
							// The callback moves to the session returned from the cache, so the
							// permission result still reaches onSessionStateChange.
							session.removeCallback(callback);
							session = Session.openActiveSessionFromCache(GGFacebook.this.activity);
							session.addCallback(callback);
							if (permissions.containsAll(PUBLISH_PERMISSION))
								session.requestNewPublishPermissions(permissionsRequest);
							else
								session.requestNewReadPermissions(permissionsRequest);
							// onComplete waits for OPENED_TOKEN_UPDATED; if permissions already
							// suffice, it runs at once on the main thread.
							onTokenUpdatedFBAction = onComplete;
						}
						
					} else if (onComplete != null) {
						onComplete.run();
					}
				}
			}
		});
	}
	
	public void onCreate(Activity activity, Bundle savedInstanceState) {
		
		this.activity = activity;
		
		// Calling onCreate again replaces both the stored activity and the helper.
		uiHelper = new UiLifecycleHelper(activity, callback);
		uiHelper.onCreate(savedInstanceState);
	}
	
	public void onResume() {

		Session session = Session.getActiveSession();
		// Replays an opened or closed state before the helper resumes, so parked actions run or
		// are cleared without waiting for a fresh callback.
		if (session != null &&
		     (session.isOpened() || session.isClosed()) ) {
			onSessionStateChange(session, session.getState(), null);
		}

		uiHelper.onResume();

	}
	
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		uiHelper.onActivityResult(requestCode, resultCode, data);
	}
	
	public void onPause() {
		uiHelper.onPause();
	}
	
	public void onDestroy() {
		uiHelper.onDestroy();
	}
	
	public void onSaveInstanceState(Bundle outState) {
		uiHelper.onSaveInstanceState(outState);
	}

	protected void onSessionStateChange(Session session, SessionState state, Exception exception) {

		// The fields are copied and cleared before running, so a Runnable that parks a new action,
		// or triggers another state change, is neither wiped nor run twice.
		Runnable onLoginToFacebookLocal = onLoginToFBAction;
		Runnable onTokenUpdatedFacebookLocal = onTokenUpdatedFBAction;
		
		// Matches plain OPENED only; token updates take the next branch, and other states such as
		// opening are ignored.
		if (state.isOpened() && state == SessionState.OPENED) {
			
			Log.i(TAG, "Logged in to FB");		
			loggedInToFB = true;

			if (onLoginToFBAction != null) {
				onLoginToFBAction = null;	
				onLoginToFacebookLocal.run();				
			}
			
		} else if (state.isOpened() && state == SessionState.OPENED_TOKEN_UPDATED) {
			
			Log.i(TAG, "Token updated");
			
			if (onTokenUpdatedFacebookLocal != null) {
				onTokenUpdatedFBAction = null;
				onTokenUpdatedFacebookLocal.run();
			}
			
		} else if (state.isClosed()) {
			// A close drops every parked action; only the failure hook runs. For PublishToWall,
			// that ends in reportEvent(FACEBOOK_ERROR).
			Runnable onLoginFailedFacebookLocal = onLoginFailedFBAction;
			loggedInToFB = false;
			onLoginToFBAction = null;
			onTokenUpdatedFBAction = null;
			onLoginFailedFBAction = null;
			if (onLoginFailedFacebookLocal != null)
				onLoginFailedFacebookLocal.run();
		}
	    
	}


	public void publishToFeedDialog(String name, String caption, String description,
            String link, String picture, final RequestListener listener) {
		
		Bundle postParams = new Bundle();
		postParams.putString("name", name);
		postParams.putString("caption", caption);
		postParams.putString("description", description);
		postParams.putString("link", link);
		postParams.putString("picture", picture);


        // The dialog's returned Bundle is not passed on; the listener gets a null response either
        // way.
        WebDialog feedDialog = (
                new WebDialog.FeedDialogBuilder(this.activity,
                		Session.getActiveSession(),
                        postParams))
            .setOnCompleteListener(new WebDialog.OnCompleteListener() {

                 public void onComplete(Bundle values,
                         FacebookException error) {

                     if (error == null) {
                         notifyOfSuccess(listener, null);
                     } else {
                         // Generic, ex: network error
                         notifyOfError(listener, null);
                     }

                 }

            })
            .build();
        feedDialog.show();
	}
	
	/**
	 * Posting asks for publish_stream first, then maps the post result to POST_TO_WALL_SUCCESS or
	 * FACEBOOK_ERROR.
	 */
	public static void PublishToWall(String name, String caption, String description, String message, String link, String picture) {
		
		Bundle postParams = new Bundle();
		postParams.putString("name", name);
		postParams.putString("caption", caption);
		postParams.putString("description", description);
		postParams.putString("message", message);
		postParams.putString("link", link);
		postParams.putString("picture", picture);

		instance().loginAndPostToWall(PUBLISH_PERMISSION, postParams, new GGFacebook.RequestListener() {
			
			@Override
			public void onSuccess(Response response) {
				instance().reportEvent(GGFacebook.POST_TO_WALL_SUCCESS);
			}
			
			@Override
			public void onError(Response response) {
				instance().reportEvent(GGFacebook.FACEBOOK_ERROR);
			}
		});
	}
	
	/**
	 * Implemented in native code; receives the event codes declared at the top of the class.
	 */
	public native void reportEvent(int eventType);
	
	public static void nativeSendRequest(String message, String jsonStringData) {
		
		// Callable from any thread because loginToFB posts its work to the main looper; it needs
		// onCreate to have stored an activity.
		instance().loginAndSendRequestDialog(message, jsonStringData);
	}
	
	public static void nativeReadNotifications() {
		// Posted to the main thread because makeRequest shows a ProgressDialog.
		Handler mainHandler = new Handler(instance().activity.getMainLooper());
		
		mainHandler.post(new Runnable() {

			@Override
			public void run() {
				instance().readNotifications(new RequestListener() {
					
					@Override
					public void onSuccess(Response response) {
						
						JSONArray array = null;
						
						GraphObject gObject = response.getGraphObject();
						JSONObject object = gObject.getInnerJSONObject();
						
						if (object != null) {
							// A missing "data" key throws JSONException, which is printed and not
							// rethrown.
							try {
								array = object.getJSONArray("data");
								
								for (int i = 0; i < array.length(); i++) {
									array.getJSONObject(i);
								}
								
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						
						response.getGraphObjectList();
					}
					
					@Override
					public void onError(Response response) {
						
					}
				});
			}
		});
	}
	
}
