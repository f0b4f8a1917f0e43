package org.bravelin.SexBook.bussiness.tab;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;

import org.bravelin.SexBook.R;
import org.bravelin.SexBook.bussiness.activity.EventActivity;
import org.bravelin.SexBook.conf.Main;
import org.bravelin.SexBook.integration.io.IO;

/**
 * Fragment EventTabRecording (pro): plays the recording the widget made for the event,
 * <idEvent>.3gpp in the recordings folder.
 */
public class EventTabRecording extends Fragment {

	private EventActivity eventActivity;
	private MediaPlayer mediaPlayer;
	private TextView txtRecording;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.eventActivity = (EventActivity) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.tab_event_recording, container, false);
		txtRecording = (TextView) view.findViewById(R.id.txt_tab_event_recording);
		ImageView imgPlay = (ImageView) view.findViewById(R.id.img_tab_event_recording_play);
		ImageView imgStop = (ImageView) view.findViewById(R.id.img_tab_event_recording_stop);

		final String fileRec = IO.getStringPathRecFolder() + eventActivity.getEvent().getIdEvent() + Main.EXT_FILE_REC;
		if (IO.ifExistFile(fileRec)) {
			txtRecording.setText(R.string.message_rec_present);
			imgPlay.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					play(fileRec);
				}
			});
			imgStop.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					stop();
				}
			});
		} else {
			txtRecording.setText(R.string.message_rec_none);
			imgPlay.setEnabled(false);
			imgStop.setEnabled(false);
		}
		return view;
	}

	@Override
	public void onDestroyView() {
		stop();
		super.onDestroyView();
	}

	private void play(String fileRec) {
		stop();
		mediaPlayer = new MediaPlayer();
		try {
			mediaPlayer.setDataSource(fileRec);
			mediaPlayer.prepare();
			mediaPlayer.start();
			txtRecording.setText(R.string.message_rec_playing);
		} catch (IOException e) {
			stop();
		}
	}

	private void stop() {
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
			txtRecording.setText(R.string.message_rec_present);
		}
	}
}
