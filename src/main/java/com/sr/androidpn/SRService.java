/*
 * One thread, started in onCreate, loops: it makes a fresh socket, runs receive until the stream
 * ends or throws, closes the socket, waits and repeats. That thread and onDestroy share the
 * running flag and the socket field under the service's lock. The loop ends when openSocket
 * returns null.
 */
package com.sr.androidpn;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.sr.util.CommonStaticUtil;
import com.sr.util.StaticMember;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Push client. A worker thread keeps a plain TCP connection to StaticMember.pushHost on the port
 * stored as XMPP_PORT in "client_preferences". The first line it sends is the device's push id;
 * every line it receives is one JSON notice {id, title, content, sendDate, outLine}, which it
 * broadcasts as "org.weiquan.client.SHOW_NOTIFICATION" for NotificationReceiver. A lost or refused
 * connection is retried after a pause.
 */
public class SRService extends Service {

	private static final String LOGTAG = LogUtil.makeLogTag(SRService.class);

	/**
	 * Milliseconds to wait before reconnecting, after a failed connection and after one the server
	 * ended normally.
	 */
	private static final long RECONNECT_PAUSE = 10000;

	private boolean running;
	private Socket socket;
	private Thread worker;

	/**
	 * Returns null, so the service can only be started, never bound.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		running = true;
		worker = new Thread() {
			@Override
			public void run() {
				while (openSocket() != null) {
					try {
						receive();
					} catch (Exception e) {
						Log.w(LOGTAG, "push connection: " + e);
					}
					closeSocket();
					try {
						Thread.sleep(RECONNECT_PAUSE);
					} catch (InterruptedException e) {
					}
				}
			}
		};
		worker.start();
	}

	@Override
	public void onDestroy() {
		synchronized (this) {
			running = false;
		}
		// running is already false here. Closing the socket breaks a blocked connect or readLine,
		// and the interrupt cuts the sleep short, so the worker's next openSocket returns null and
		// the loop ends.
		closeSocket();
		worker.interrupt();
		super.onDestroy();
	}

	/**
	 * A new socket, or null once the service is stopping.
	 */
	private synchronized Socket openSocket() {
		socket = running ? new Socket() : null;
		return socket;
	}

	private synchronized void closeSocket() {
		if (socket != null) {
			try {
				socket.close();
			} catch (Exception e) {
			}
		}
	}

	private void receive() throws Exception {
		Socket s;
		synchronized (this) {
			s = socket;
		}
		// The port is read again on every attempt, so a changed XMPP_PORT applies at the next
		// reconnect; 5222 is used when none is stored, and connect gives up after 10 seconds.
		int port = getSharedPreferences("client_preferences", Context.MODE_PRIVATE).getInt("XMPP_PORT", 5222);
		s.connect(new InetSocketAddress(StaticMember.pushHost, port), 10000);
		OutputStream out = s.getOutputStream();
		out.write((CommonStaticUtil.getPushId(this) + "\n").getBytes("UTF-8"));
		out.flush();
		BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), "UTF-8"));
		String line;
		// readLine returns null when the server closes the stream; receive then returns normally
		// and the loop reconnects after the pause.
		while ((line = in.readLine()) != null) {
			try {
				JSONObject notice = new JSONObject(line);
				Intent intent = new Intent("org.weiquan.client.SHOW_NOTIFICATION");
				intent.setPackage(getPackageName());
				intent.putExtra("id", notice.optString("id", null));
				intent.putExtra("title", notice.optString("title", null));
				intent.putExtra("content", notice.optString("content", null));
				intent.putExtra("sendDate", notice.optString("sendDate", null));
				intent.putExtra("outLine", notice.optString("outLine", null));
				sendBroadcast(intent);
			} catch (JSONException e) {
				Log.w(LOGTAG, "bad notice: " + line);
			}
		}
	}
}
