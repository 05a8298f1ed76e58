// Stand-in for the Facebook SDK (see README): no web page, a plain dialog with the message and
// one button. What the player sends or shares is stored in the stand-in graph.
package com.facebook.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.FacebookException;
import com.facebook.Request;
import com.facebook.Session;

import org.json.JSONException;

public class WebDialog extends Dialog {

	public interface OnCompleteListener {
		void onComplete(Bundle values, FacebookException error);
	}

	/**
	 * The button stores the params under edge and completes with the new id as key; Back
	 * completes with a FacebookException.
	 */
	WebDialog(Context context, final Bundle params, String button, final String edge, final String key,
			final OnCompleteListener listener) {
		super(context);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		TextView text = new TextView(context);
		text.setText(params.getString("message", params.getString("name")));
		layout.addView(text);
		Button send = new Button(context);
		send.setId(android.R.id.button1);
		send.setText(button);
		send.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				Bundle values = new Bundle();
				try {
					values.putString(key, Request.addToGraph(edge, params));
				} catch (JSONException e) {
					throw new FacebookException(e.getMessage());
				}
				dismiss();
				listener.onComplete(values, null);
			}
		});
		layout.addView(send);
		setContentView(layout);
		setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				// Back completes with a plain FacebookException here, while the SDK completes a
				// cancelled dialog with FacebookOperationCanceledException.
				listener.onComplete(null, new FacebookException("Dialog cancelled"));
			}
		});
	}

	public static class Builder {

		private final Context context;
		private final Bundle params;
		private final String button;
		private final String edge;
		private final String key;
		private OnCompleteListener listener;

		Builder(Context context, Bundle params, String button, String edge, String key) {
			this.context = context;
			this.params = params;
			this.button = button;
			this.edge = edge;
			this.key = key;
		}

		public Builder setOnCompleteListener(OnCompleteListener listener) {
			this.listener = listener;
			return this;
		}

		public WebDialog build() {
			return new WebDialog(context, params, button, edge, key, listener);
		}
	}

	/** Sends an app request, which me/apprequests then lists. */
	public static class RequestsDialogBuilder extends Builder {

		public RequestsDialogBuilder(Context context, Session session, Bundle params) {
			// The session is ignored here, while the SDK's builder throws FacebookException when
			// the session is not open.
			super(context, params, "Send", "me/apprequests", "request");
		}
	}

	/** Shares a post to the player's feed. */
	public static class FeedDialogBuilder extends Builder {

		public FeedDialogBuilder(Context context, Session session, Bundle params) {
			super(context, params, "Share", "me/feed", "post_id");
		}
	}
}
