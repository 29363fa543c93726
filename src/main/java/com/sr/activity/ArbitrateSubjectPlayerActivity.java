/*
 * Plays a video from the "vedioPath" intent extra full-screen in landscape, with seek and volume
 * bars and replay and play/pause buttons in a translucent overlay that hides after ten seconds.
 * onCreate builds the MediaPlayer, sets its source and shows a loading spinner; surfaceCreated
 * attaches the surface, starts asynchronous preparation and wires the buttons. onPrepared starts
 * playback, sizes the seek bar to the duration and starts a timer that copies the play position
 * into the bar. When playback ends the player is stopped and only replay is enabled; replay
 * prepares again, which re-enters onPrepared.
 */
package com.sr.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnBufferingUpdateListener;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnInfoListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.media.MediaPlayer.OnSeekCompleteListener;
import android.media.MediaPlayer.OnVideoSizeChangedListener;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.sr.util.ApplicationList;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class ArbitrateSubjectPlayerActivity extends Activity implements
		OnBufferingUpdateListener, OnCompletionListener, OnErrorListener,
		OnInfoListener, OnPreparedListener, OnSeekCompleteListener,
		OnVideoSizeChangedListener, SurfaceHolder.Callback {

	private MediaPlayer player;

	private SurfaceView surfaceView;
	private SurfaceHolder holder;
	private Button replayButton, playPauseButton;
	/**
	 * True while playing. playPauseButton shows the pause icon in this state.
	 */
	private boolean pause_flag = true;
	/**
	 * Cleared on completion so seek-bar drags cannot seek a stopped player. Set again when
	 * replayButton re-prepares.
	 */
	private boolean ifFirst = true;
	private TextView text_start, text_end;
	private int vWidth, vHeight;
	private ProgressBar progressBar;

	/**
	 * Created in onPrepared, cancelled on the next prepare and in onDestroy.
	 */
	private Timer timer;
	private TimerTask timerTask;

	/**
	 * True while the user drags the seek bar, so the timer stops overwriting the bar's progress
	 * during the drag.
	 */
	private boolean isChanging = false;

	private SeekBar seekBar,seekBar_voice;

	private AudioManager audioManager;
	private int voice;

	private ProgressDialog mpDialog;
	/**
	 * Makes the spinner dismissal happen on the first buffering update only.
	 */
	private boolean load = false;

	private RelativeLayout r_control;

	/**
	 * Read in onPrepared to size the surface to the whole screen.
	 */
	private Display currDisplay;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pp_player);

		// 退出activity使用
		ApplicationList.getInstance().addActivity(this);

		// Landscape is forced here; onBackPressed restores portrait.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		Intent intent = getIntent();
		String uri = intent.getStringExtra("vedioPath");

		r_control = (RelativeLayout) this.findViewById(R.id.control);
		// Alpha 80 out of 255 makes the overlay and disabled buttons translucent; 255 restores
		// full opacity when a button is enabled.
		r_control.getBackground().setAlpha(80);
		replayButton = (Button) this.findViewById(R.id.button1);
		playPauseButton = (Button) this.findViewById(R.id.button2);
		text_start = (TextView) this.findViewById(R.id.text_start);
		text_end = (TextView) this.findViewById(R.id.text_end);
		progressBar = (ProgressBar) this.findViewById(R.id.progressBar);
		replayButton.setEnabled(false);
		replayButton.getBackground().setAlpha(80);

		seekBar_voice = (SeekBar) this.findViewById(R.id.SeekBar_voice);
		seekBar = (SeekBar) this.findViewById(R.id.seekBar);// 播放条
		seekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// Progress is in milliseconds, since the bar's maximum is the player's duration;
				// it is formatted through a Date's hour, minute and second fields with 8 taken off
				// the hour, unpadded, so 75000 ms shows minutes 1 and seconds 15.
				Date date_start = new Date(progress);
				text_start.setText((date_start.getHours() - 8) + ":"
						+ date_start.getMinutes() + ":"
						+ date_start.getSeconds());
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				// A drag pauses the timer's updates only before completion; afterwards ifFirst is
				// false and dragging moves the bar without touching the player.
				if (ifFirst)
					isChanging = true;
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				if (ifFirst) {
					// Seeks once, on release, to the dragged millisecond position, then lets the
					// timer resume.
					player.seekTo(seekBar.getProgress());
					isChanging = false;
				}
			}
		});
		surfaceView = (SurfaceView) findViewById(R.id.surface);
		holder = surfaceView.getHolder();
		holder.addCallback(this);
		// Push-buffer surfaces were required for MediaPlayer video output on older platform
		// versions; newer ones ignore this setting.
		holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		// Every player callback is routed to this activity.
		player = new MediaPlayer();
		player.setOnCompletionListener(this);
		player.setOnErrorListener(this);
		player.setOnInfoListener(this);
		player.setOnPreparedListener(this);
		player.setOnSeekCompleteListener(this);
		player.setOnVideoSizeChangedListener(this);
		player.setOnBufferingUpdateListener(this);
		// 以下对话框在加载视频时使用
		mpDialog = new ProgressDialog(this);
		mpDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mpDialog.setMessage("正在加载,请稍等...");
		mpDialog.setIndeterminate(false);
		mpDialog.setCancelable(true);
		// The spinner stays until the first buffering update; being cancelable, the user can also
		// dismiss it with back.
		mpDialog.show();
		try {
			player.setDataSource(uri);
		} catch (Exception e) {
			// A failed setDataSource is only printed, leaving the player without a source.
			e.printStackTrace();
		}
		
		currDisplay = this.getWindowManager().getDefaultDisplay();

	}

	@Override
	protected void onDestroy() {
		if (player != null) {
			player.release();
			// Nulling the field lets the play/pause click's null check skip the released player.
			player = null;
		}
		// the seek-bar timer ends with the screen
		if (timer != null) {
			timer.cancel();
		}
		super.onDestroy();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Preparation waits for the surface because setDisplay needs the holder; onPrepared
		// follows asynchronously.
		try {
			player.setDisplay(holder);
			player.prepareAsync();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The overlay hides ten seconds after the surface appears; a tap on the video shows it
		// again for ten seconds, but only when hidden, so taps while visible do not extend the
		// time.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				r_control.setVisibility(View.INVISIBLE);
			}
		}, 10000);

		surfaceView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (r_control.getVisibility() != View.VISIBLE) {
					r_control.setVisibility(View.VISIBLE);
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							r_control.setVisibility(View.INVISIBLE);
						}
					}, 10000);
				}

			}
		});

		replayButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// After onCompletion stopped the player, preparing again leads back to onPrepared,
				// which restarts playback and the timer; the buttons flip back to their playing
				// states.
				player.prepareAsync();
				ifFirst = true;
				replayButton.setEnabled(false);
				replayButton.getBackground().setAlpha(80);
				playPauseButton.setEnabled(true);
				playPauseButton.getBackground().setAlpha(255);
			}
		});

		playPauseButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (player != null) {
					// While playing: pause and show the play icon; otherwise start, hide the
					// buffering indicator and show the pause icon.
					if (pause_flag) {
						player.pause();
						playPauseButton
								.setBackgroundResource(R.drawable.pp_player_play_btn);
						pause_flag = false;
					} else {
						player.start();
						progressBar.setVisibility(View.GONE);
						playPauseButton
								.setBackgroundResource(R.drawable.pp_player_pause_btn);
						pause_flag = true;
					}

				}
			}
		});
		if (player != null) {
			audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
			// The volume bar's range is the music stream's maximum, so each progress step is one
			// stream volume step, applied at once with flags 0, so no system volume panel appears.
			seekBar_voice.setMax(audioManager
					.getStreamMaxVolume(AudioManager.STREAM_MUSIC));// 最大音量
			voice = audioManager
					.getStreamVolume(AudioManager.STREAM_MUSIC);// 当前音量
			seekBar_voice.setProgress(voice);
			seekBar_voice.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {

					voice = seekBar_voice.getProgress();
				}

				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {

				}

				@Override
				public void onProgressChanged(SeekBar seekBar, int progress,
						boolean fromUser) {
					audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
							progress, 0);
				}
			});
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}

	@Override
	public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
	}

	@Override
	public void onSeekComplete(MediaPlayer mp) {

	}

	@Override
	public void onPrepared(final MediaPlayer player) {

		// The surface is stretched to the full display size whatever the video's aspect ratio;
		// vWidth and vHeight hold the display's size, not the video's.
		vWidth = currDisplay.getWidth();
		vHeight = currDisplay.getHeight();
		surfaceView.setLayoutParams(new RelativeLayout.LayoutParams(vWidth,
				vHeight));
		player.start();
		// The duration in milliseconds becomes the bar's maximum, so progress, seekTo and
		// getCurrentPosition share one millisecond scale.
		seekBar.setMax(player.getDuration());
		Date date_end = new Date(seekBar.getMax());
		text_end.setText((date_end.getHours() - 8) + ":"
				+ date_end.getMinutes() + ":" + date_end.getSeconds());
		// a replay prepares again: the last timer gives way to the new one
		if (timer != null) {
			timer.cancel();
		}
		timer = new Timer();
		timerTask = new TimerTask() {
			@Override
			public void run() {
				if (!isChanging) {
					// getCurrentPosition throws IllegalStateException in some player states; it is
					// swallowed so the timer thread keeps running.
					try {
						seekBar.setProgress(player.getCurrentPosition());
					} catch (IllegalStateException e) {
					}
				}
			}
		};
		// Runs on the timer's own thread from now, every 10 ms.
		timer.schedule(timerTask, 0, 10);
	}

	@Override
	public boolean onInfo(MediaPlayer player, int whatInfo, int extra) {
		// Buffering start and end toggle the progress indicator; returning false reports the info
		// as unhandled.
		switch (whatInfo) {
		case MediaPlayer.MEDIA_INFO_BUFFERING_START:
			progressBar.setVisibility(View.VISIBLE);
			break;
		case MediaPlayer.MEDIA_INFO_BUFFERING_END:
			progressBar.setVisibility(View.GONE);
			break;
		}
		return false;
	}

	@Override
	public boolean onError(MediaPlayer player, int whatError, int extra) {
		// Only the unknown error code closes the screen with a toast; returning true marks every
		// error as handled, so MediaPlayer does not go on to call onCompletion for it.
		switch (whatError) {
		case MediaPlayer.MEDIA_ERROR_UNKNOWN:
			Toast.makeText(this, "加载失败！", Toast.LENGTH_SHORT).show();
			this.finish();
			break;
		}
		return true;
	}

	@Override
	public void onCompletion(MediaPlayer player) {
		// The overlay is shown so the replay button can be reached; with ifFirst cleared the seek
		// bar no longer seeks, and replay becomes the only enabled button.
		r_control.setVisibility(View.VISIBLE);
		ifFirst = false;
		seekBar.setProgress(0);
		player.stop();
		replayButton.setEnabled(true);
		replayButton.getBackground().setAlpha(255);
		playPauseButton.setEnabled(false);
		playPauseButton.getBackground().setAlpha(80);
	}

	@Override
	public void onBackPressed() {
		player.release();
		// Portrait is restored before finishing so the previous screen returns upright.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		finish();
		super.onBackPressed();
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		// The first buffering update cancels the loading spinner; every update passes the buffered
		// percent to the seek bar's secondary progress.
		if (!load && mpDialog != null) {
			load = true;
			mpDialog.cancel();
		}
		seekBar.setSecondaryProgress(percent);
	}

}
