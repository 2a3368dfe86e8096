/*
 * Handles start requests that carry the toggle action: it reads the TP state through the native
 * library, switches it to the opposite state, and asks an external speak service in a fixed
 * package to announce the new state. The service binds to nothing and stops itself after each
 * request, whatever the action.
 */
package com.elvator.tpstate.helper;

import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;

import com.elvator.phoneapp.dm2017.Dm2017Lib;

public class TPStateService extends Service {
    private static final String appPrefix = "[dm-1]";
    private static final String DMSPEAK_SERVICE_PKG_NAME = "com.elvator.phoneapp";
    private static final String DMSPEAK_SERVICE_ACTION = "com.elvator.phoneapp.SpeakServiceForApp";
    private static final String ACTION_TOGGLE_TPSTATE = "com.elvator.action.toggle.tpstate";

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            if (TextUtils.equals(ACTION_TOGGLE_TPSTATE, intent.getAction())) {
                try {
                    Dm2017Lib dmLib = Dm2017Lib.getInstance();
                    // A state of 1 is read as off, so TP is turned on; any other value leads to
                    // turning it off.
                    if (dmLib.getTPState() == 1) {// 已关闭
                        dmLib.setTPon();
                        speakNowToEndNoBindService("\u89e6\u6478\u5c4f\u5df2\u5f00\u542f");
                    } else {
                        dmLib.setTPoff();
                        speakNowToEndNoBindService("\u89e6\u6478\u5c4f\u5df2\u5173\u95ed");
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
        // Stopping with startId ends the service only if no newer start request has arrived since,
        // so overlapping toggles are not cut short.
        stopSelf(startId);
        return super.onStartCommand(intent, flags, startId);
    }

    private static Intent getIntentOfSpeakService() {
        Intent intent = new Intent();
        intent.setAction(DMSPEAK_SERVICE_ACTION);
        intent.setPackage(DMSPEAK_SERVICE_PKG_NAME);
        return intent;
    }

    /**
     * 不绑定服务，直接请求读屏服务朗读内容
     *
     * @param content 要朗读的内容
     */
    private void speakNowToEndNoBindService(String content) {
        Intent newIntent = getIntentOfSpeakService();
        newIntent.putExtra("speakNowToEnd", appPrefix + content);
        // From Android O, starting services from the background is restricted, so a broadcast with
        // the same action and package is sent instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            sendBroadcast(newIntent);
        } else {
            startService(newIntent);
        }
    }
}
