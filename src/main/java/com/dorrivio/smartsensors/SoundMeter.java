package com.dorrivio.smartsensors;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

/**
 * Reads the microphone as 16-bit mono PCM and reports the sound level in dB.
 */
public class SoundMeter {
	private static final int SAMPLE_RATE = 8000;
	private AudioRecord mRecorder = null;
	private short[] mBuffer;

	/** Starts recording; does nothing while already running. */
	public void start() {
		if (mRecorder != null) {
			return;
		}
		int size = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
				AudioFormat.ENCODING_PCM_16BIT);
		mRecorder = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
				AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, size);
		mBuffer = new short[size / 2];
		mRecorder.startRecording();
	}

	/** Stops recording and frees the microphone; does nothing while stopped. */
	public void stop() {
		if (mRecorder == null) {
			return;
		}
		mRecorder.stop();
		mRecorder.release();
		mRecorder = null;
	}

	/**
	 * 20 log10 of the peak amplitude of the samples read now: 0 for silence and while stopped,
	 * about 90 at full scale.
	 */
	public double getDB() {
		if (mRecorder == null) {
			return 0;
		}
		int read = mRecorder.read(mBuffer, 0, mBuffer.length);
		int peak = 0;
		for (int i = 0; i < read; i++) {
			peak = Math.max(peak, Math.abs(mBuffer[i]));
		}
		return 20 * Math.log10(Math.max(peak, 1));
	}
}
