package com.rennedor.Audio;

/**
 * Audio capture for recordings. Only the frame callback is used: StreamSelf hands each captured
 * PCM frame to the AVI writer.
 */
public class AudioCapturer {

    public interface OnAudioFrameCapturedListener {
        void onAudioFrameCaptured(byte[] audioData);
    }
}
