/*
 * transmitSettings() starts a thread that sends the SSID and key to p2papi's LAN address every 200
 * ms. It reports success on an EasyLink-type answer, a timeout after 60 s, or an error on an I/O
 * failure while still transmitting. The other constructor arguments are ignored.
 */
package com.easylink;

import com.calvovik.p2papi;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.SocketTimeoutException;

/**
 * Replacement for the EasyLink Wi-Fi setup SDK (not to be had). transmitSettings() sends the SSID
 * and key again and again to the modules (on loopback, where p2papi's p2papi.host and p2papi.port
 * point) until one acknowledges, the time runs out or stopTransmitting() is called.
 */
public class FirstTimeConfig2 {

    private static final int RESEND_MS = 200;
    private static final long TIMEOUT_MS = 60 * 1000;

    private final FirstTimeConfigListener mListener;
    private final String mKey;
    private final String mSsid;
    private volatile boolean mTransmitting = false;
    private DatagramSocket mSocket = null;

    public FirstTimeConfig2(FirstTimeConfigListener listener, String key, byte[] encryptionKey, String gatewayIp,
            String ssid, String deviceName) throws Exception {
        mListener = listener;
        mKey = key;
        mSsid = ssid;
    }

    public void transmitSettings() throws Exception {
        mSocket = new DatagramSocket();
        mSocket.connect(p2papi.lanAddress());
        mSocket.setSoTimeout(RESEND_MS);
        mTransmitting = true;
        final DatagramSocket socket = mSocket;
        new Thread(new Runnable() {
            public void run() {
                transmit(socket);
            }
        }, "easylink").start();
    }

    public void stopTransmitting() {
        mTransmitting = false;
        if (mSocket != null) {
            mSocket.close();
        }
    }

    private void transmit(DatagramSocket socket) {
        long end = System.currentTimeMillis() + TIMEOUT_MS;
        DatagramPacket settings = p2papi.packet(p2papi.PACKET_EASYLINK, p2papi.text(mSsid, mKey), null);
        try {
            while (mTransmitting) {
                if (System.currentTimeMillis() > end) {
                    stopTransmitting();
                    mListener.onFirstTimeConfigEvent(FirstTimeConfigListener.FtcEvent.FTC_TIMEOUT, null);
                    return;
                }
                socket.send(settings);
                DatagramPacket ack = new DatagramPacket(new byte[16], 16);
                try {
                    socket.receive(ack);
                } catch (SocketTimeoutException e) {
                    continue;
                }
                if (ack.getData()[0] == p2papi.PACKET_EASYLINK) {
                    stopTransmitting();
                    mListener.onFirstTimeConfigEvent(FirstTimeConfigListener.FtcEvent.FTC_SUCCESS, null);
                    return;
                }
            }
        } catch (IOException e) {
            if (mTransmitting) {
                stopTransmitting();
                mListener.onFirstTimeConfigEvent(FirstTimeConfigListener.FtcEvent.FTC_ERROR, e);
            }
        }
    }
}
