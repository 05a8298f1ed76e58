// Stand-in for the Facebook SDK (see README): the player signs in through an activity result on
// the host's Activity, and no server is asked; an opened session's permissions are its token.
package com.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Session {

	public interface StatusCallback {
		void call(Session session, SessionState state, Exception exception);
	}

	/** The request code of the sign-in and permission screens. */
	private static final int AUTHORIZE_REQUEST_CODE = 100;

	private static Session activeSession = null;
	private static List<String> cachedPermissions = null;
	/** Callbacks of UiLifecycleHelpers, moved onto each session that becomes active. */
	private static final List<StatusCallback> activeSessionCallbacks = new ArrayList<StatusCallback>();

	private SessionState state = SessionState.CREATED;
	private final List<String> permissions = new ArrayList<String>();
	private final List<StatusCallback> callbacks = new ArrayList<StatusCallback>();
	private AuthorizationRequest pendingRequest = null;

	/**
	 * The context is ignored here, while the SDK's constructor reads the application ID from the
	 * context's manifest metadata.
	 */
	public Session(Context context) {
	}

	public static Session getActiveSession() {
		return activeSession;
	}

	public static void setActiveSession(Session session) {
		for (StatusCallback callback : activeSessionCallbacks) {
			if (activeSession != null)
				activeSession.removeCallback(callback);
			if (session != null)
				session.addCallback(callback);
		}
		activeSession = session;
	}

	static void followActiveSession(StatusCallback callback, boolean follow) {
		activeSessionCallbacks.remove(callback);
		if (activeSession != null)
			activeSession.removeCallback(callback);
		if (follow) {
			activeSessionCallbacks.add(callback);
			if (activeSession != null)
				activeSession.addCallback(callback);
		}
	}

	/** A new active session, opened with the cached token; null when none is cached. */
	public static Session openActiveSessionFromCache(Context context) {
		if (cachedPermissions == null)
			return null;
		Session session = new Session(context);
		session.permissions.addAll(cachedPermissions);
		session.state = SessionState.OPENED;
		setActiveSession(session);
		return session;
	}

	public SessionState getState() {
		return state;
	}

	public boolean isOpened() {
		return state.isOpened();
	}

	public boolean isClosed() {
		return state.isClosed();
	}

	public List<String> getPermissions() {
		return new ArrayList<String>(permissions);
	}

	public void addCallback(StatusCallback callback) {
		if (!callbacks.contains(callback))
			callbacks.add(callback);
	}

	public void removeCallback(StatusCallback callback) {
		callbacks.remove(callback);
	}

	public void openForRead(OpenRequest openRequest) {
		setState(SessionState.OPENING, null);
		authorize(openRequest);
	}

	public void requestNewPublishPermissions(NewPermissionsRequest newPermissionsRequest) {
		// Only a publish prefix counts here; the SDK also treats manage permissions and a few
		// others as publish permissions.
		for (String permission : newPermissionsRequest.permissions) {
			if (!permission.startsWith("publish"))
				throw new FacebookException("Not a publish permission: " + permission);
		}
		authorize(newPermissionsRequest);
	}

	public void requestNewReadPermissions(NewPermissionsRequest newPermissionsRequest) {
		// No check here, unlike the SDK, which throws FacebookException when a publish permission
		// is requested for read.
		authorize(newPermissionsRequest);
	}

	private void authorize(AuthorizationRequest request) {
		pendingRequest = request;
		Intent intent = new Intent("com.facebook.stub.AUTHORIZE")
				.putStringArrayListExtra("permissions", new ArrayList<String>(request.permissions));
		request.activity.startActivityForResult(intent, AUTHORIZE_REQUEST_CODE);
	}

	/**
	 * The player's answer to the sign-in or permission screen: RESULT_OK grants the requested
	 * permissions; a refused sign-in closes the session, a refused permission changes nothing.
	 */
	public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		AuthorizationRequest request = pendingRequest;
		if (request == null || requestCode != AUTHORIZE_REQUEST_CODE)
			return false;
		pendingRequest = null;
		if (resultCode == Activity.RESULT_OK) {
			for (String permission : request.permissions) {
				if (!permissions.contains(permission))
					permissions.add(permission);
			}
			cachedPermissions = new ArrayList<String>(permissions);
			setState(state == SessionState.OPENING ? SessionState.OPENED : SessionState.OPENED_TOKEN_UPDATED, null);
		} else if (state == SessionState.OPENING) {
			setState(SessionState.CLOSED_LOGIN_FAILED, new FacebookException("Sign-in cancelled"));
		}
		return true;
	}

	/** Every callback hears of the change on the main thread. */
	private void setState(final SessionState newState, final Exception exception) {
		state = newState;
		for (final StatusCallback callback : new ArrayList<StatusCallback>(callbacks)) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {

				@Override
				public void run() {
					callback.call(Session.this, newState, exception);
				}
			});
		}
	}

	public static class AuthorizationRequest {

		final Activity activity;
		final List<String> permissions;

		AuthorizationRequest(Activity activity, List<String> permissions) {
			this.activity = activity;
			this.permissions = permissions;
		}

		/** The stand-in sign-in asks no audience: kept for the callers only. */
		public AuthorizationRequest setDefaultAudience(SessionDefaultAudience defaultAudience) {
			return this;
		}

		/** The stand-in sign-in has one behaviour: kept for the callers only. */
		public AuthorizationRequest setLoginBehavior(SessionLoginBehavior loginBehavior) {
			return this;
		}
	}

	/** Opens with the basic permission. */
	public static class OpenRequest extends AuthorizationRequest {

		public OpenRequest(Activity activity) {
			super(activity, Arrays.asList("basic_info"));
		}
	}

	public static class NewPermissionsRequest extends AuthorizationRequest {

		public NewPermissionsRequest(Activity activity, List<String> permissions) {
			super(activity, permissions);
		}
	}
}
