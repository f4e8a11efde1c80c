package com.security.master.anti.virus.prod.junkcleaner.callback;

import com.security.master.anti.virus.prod.junkcleaner.model.JunkInfo;

import java.util.ArrayList;

/**
 * onBegin and onFinish run on the main thread, onProgress on the scan thread.
 */
public interface JunkScanListener {

    void onBegin();

    void onProgress(JunkInfo junk);

    void onFinish(ArrayList<JunkInfo> junks);
}
