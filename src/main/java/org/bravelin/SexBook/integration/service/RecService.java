/*
 * Records microphone audio as 3GPP with AMR-NB into one fixed file in the recordings folder, for
 * as long as the service runs. onStartCommand creates the recorder once, and onDestroy stops and
 * releases it.
 */
package org.bravelin.SexBook.integration.service;

import android.app.Service;
import android.content.Intent;
import android.media.MediaRecorder;
import android.os.IBinder;

import java.io.IOException;

import org.bravelin.SexBook.conf.Main;
import org.bravelin.SexBook.integration.io.IO;
import org.bravelin.SexBook.libs.DebugLib;

/**
 * Records from the microphone into recordings/tempRec.3gpp while the widget's timer runs; the
 * widget stops the service and renames the file after the event it creates.
 */
public class RecService extends Service {

	private MediaRecorder recorder;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A second start while recording keeps the running recorder instead of opening the
		// microphone twice.
		if (recorder == null) {
			recorder = new MediaRecorder();
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			recorder.setOutputFile(IO.getStringPathRecFolder() + Main.TEMP_FILE_REC);
			recorder.setMaxDuration(Main.MAX_LEN_RECORDING);
			try {
				recorder.prepare();
				recorder.start();
			} catch (IOException | RuntimeException e) {
				DebugLib.debugLog("RecService", "onStartCommand", e.getMessage());
				recorder.release();
				recorder = null;
				stopSelf();
			}
		}
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		if (recorder != null) {
			try {
				// stop can throw when too little was recorded; release still runs after it.
				recorder.stop();
			} catch (RuntimeException e) {
				DebugLib.debugLog("RecService", "onDestroy", e.getMessage());
			}
			recorder.release();
			recorder = null;
		}
		super.onDestroy();
	}
}
