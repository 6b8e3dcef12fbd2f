package com.dortazo.voicecallerdialer.audio.soundrecorder;

/**
 * One saved recording: its name, the path of its file and its length in milliseconds.
 */
public class SRecordingItem {
    private String mName;
    private String mFilePath;
    private long mLength;

    public SRecordingItem(String name, String filePath, long length) {
        mName = name;
        mFilePath = filePath;
        mLength = length;
    }

    public String getName() {
        return mName;
    }

    public String getFilePath() {
        return mFilePath;
    }

    public long getLength() {
        return mLength;
    }
}
