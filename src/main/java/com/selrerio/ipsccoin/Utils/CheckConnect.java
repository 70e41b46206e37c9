/*
 * Opens a URL on its own thread and records whether the reply code is 200. Read isSuccess only
 * after the thread has finished; until then it is false.
 */
package com.selrerio.ipsccoin.Utils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 네트워크 확인: 주소가 200으로 답하면 성공.
 */
public class CheckConnect extends Thread {
    private final String url;
    /**
     * Written only by run; calling join before reading is what makes the final value visible to
     * the caller.
     */
    private boolean success;

    public CheckConnect(String url) {
        this.url = url;
    }

    @Override
    public void run() {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // Three-second connect and read limits; a timeout is an IOException, so it reports
            // false.
            connection.setConnectTimeout(3000);
            connection.setReadTimeout(3000);
            success = connection.getResponseCode() == HttpURLConnection.HTTP_OK;
            connection.disconnect();
        } catch (IOException e) {
            success = false;
        }
    }

    public boolean isSuccess() {
        return success;
    }
}
