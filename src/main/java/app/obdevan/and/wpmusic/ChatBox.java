/*
 * Activity for the chat screen. onCreate builds the list, the input field and the send button and
 * starts a first FetchMessagesTask. onResume starts PlaybackService and binds it through
 * ChatServiceConnection, and onPause cancels the refresh timer, unregisters the service-change
 * receiver and unbinds. registerUser and postMessage make HTTP posts with Jsoup that block until
 * the server answers, so callers should not run them on the UI thread. Registration writes the id
 * and user name to the preferences.
 */
package app.obdevan.and.wpmusic;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

/** The listeners' chat: registers a user, posts messages with what is playing, refreshes every 3 s. */
public class ChatBox extends Activity {
	/**
	 * Base URL of the chat endpoints; /Register and /Post are appended to it.
	 */
	final String serverUrl = MediaUtils.serviceBase + "chat";
	SharedPreferences prefs;
	PlaybackService service;
	Runnable serviceCallback;
	Elements messages;
	MessageAdapter messageAdapter;
	ListView messageList;
	EditText messageInput;
	Button sendButton;
	ProgL progressView;
	UrlArtLoader imageLoader;
	/**
	 * Both names refer to the same timer object.
	 */
	final RefreshTimer refreshTimer = new RefreshTimer(this), connectTimer = refreshTimer;
	final ChatServiceConnection connection = new ChatServiceConnection(this);
	/**
	 * Any broadcast it receives starts a fresh message fetch.
	 */
	final BroadcastReceiver serviceChangeReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			new FetchMessagesTask(ChatBox.this).execute();
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chatbox);
		prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		imageLoader = new UrlArtLoader(getApplicationContext(), 48);
		messageList = (ListView) findViewById(R.id.ListView01);
		messageAdapter = new MessageAdapter(this);
		messageList.setAdapter(messageAdapter);
		messageInput = (EditText) findViewById(R.id.EditText01);
		sendButton = (Button) findViewById(R.id.Button01);
		sendButton.setOnClickListener(new SendClickListener(this));
		sendButton.setOnTouchListener(new ChatBoxTouchListener(this));
		progressView = (ProgL) findViewById(R.id.loadingbar);
		progressView.hide();
		// First load, made before any service is bound.
		new FetchMessagesTask(this).execute();
	}

	@Override
	public void onResume() {
		super.onResume();
		Intent intent = new Intent(this, PlaybackService.class);
		startService(intent);
		// With flags 0 the bind does not create the service, and the startService call just above
		// makes sure it runs.
		bindService(intent, connection, 0);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Refreshing stops while the screen is hidden.
		refreshTimer.cancel();
		// unregisterReceiver throws if the receiver was never registered, so that error is
		// swallowed.
		try {
			unregisterReceiver(serviceChangeReceiver);
		} catch (Exception e) {}
		unbindService(connection);
	}

	@Override
	public void onDestroy() {
		// The loader is shut down only when the activity is destroyed, not when it is paused.
		imageLoader.shutdown();
		super.onDestroy();
	}

	/** Registers the user; on success the server's id is kept and later messages are posted under it. */
	Boolean registerUser(String user, String password, String firstName, String email, String twitter) {
		try {
			// The text of the reply's id element becomes the stored id, which is empty if the
			// element is absent.
			Document doc = Jsoup.connect(serverUrl + "/Register").data("user", user, "pass", password, "name", firstName,
					"email", email, "twitter", twitter).post();
			// commit writes synchronously, so the flag, the id and the user are stored before true
			// is returned.
			prefs.edit().putBoolean("ZPLMSNGR_ENABLE", true).putString("ZPLMSNGR_ID", doc.select("id").text())
					.putString("ZPLMSNGR_USER", user).commit();
			return true;
		} catch (Exception e) {
			// Any network or parse error gives false and leaves the preferences untouched.
			return false;
		}
	}

	/**
	 * Sends one message with the sender id, the user name and the now-playing text; the result is
	 * true when the request completes without an exception and false on any failure.
	 */
	Boolean postMessage(String id, String user, String text, String nowPlaying) {
		try {
			Jsoup.connect(serverUrl + "/Post").data("id", id, "user", user, "msg", text, "np", nowPlaying).post();
			return true;
		} catch (Exception e) {
			return false;
		}
	}
}
