/*
 * Broadcasts a password to listening devices by encoding every byte in the lengths of UDP
 * datagrams sent to Shared.BROADCAST on port 9876. startConfig checks that Wi-Fi is connected,
 * splits the password into small framed packets, and sends each packet after a run of one-byte
 * pause datagrams. Each framed byte leaves as two datagrams whose lengths are its high and low
 * nibble plus two. The socket is shared across calls: startConfig opens it once, and stopConfig
 * closes it and resets isFirst so the next start opens a fresh one.
 */
package com.garretix.util;

import com.garretix.parameter.Shared;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.util.Log;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

/***
 * Smart Config
 *
 */
public class UDPSmartConfig {
    /**
     * 256-entry lookup used by calCRC8, indexed by the running crc xor the next input byte.
     */
    private static final char[] dscrc_table = {
            0, 145, 227, 114, 7, 150, 228, 117, 14, 159, 237, 124, 9, 152, 234, 123,
            28, 141, 255, 110, 27, 138, 248, 105, 18, 131, 241, 96, 21, 132, 246, 103,
            56, 169, 219, 74, 63, 174, 220, 77, 54, 167, 213, 68, 49, 160, 210, 67,
            36, 181, 199, 86, 35, 178, 192, 81, 42, 187, 201, 88, 45, 188, 206, 95,
            112, 225, 147, 2, 119, 230, 148, 5, 126, 239, 157, 12, 121, 232, 154, 11,
            108, 253, 143, 30, 107, 250, 136, 25, 98, 243, 129, 16, 101, 244, 134, 23,
            72, 217, 171, 58, 79, 222, 172, 61, 70, 215, 165, 52, 65, 208, 162, 51,
            84, 197, 183, 38, 83, 194, 176, 33, 90, 203, 185, 40, 93, 204, 190, 47,
            224, 113, 3, 146, 231, 118, 4, 149, 238, 127, 13, 156, 233, 120, 10, 155,
            252, 109, 31, 142, 251, 106, 24, 137, 242, 99, 17, 128, 245, 100, 22, 135,
            216, 73, 59, 170, 223, 78, 60, 173, 214, 71, 53, 164, 209, 64, 50, 163,
            196, 85, 39, 182, 195, 82, 32, 177, 202, 91, 41, 184, 205, 92, 46, 191,
            144, 1, 115, 226, 151, 6, 116, 229, 158, 15, 125, 236, 153, 8, 122, 235,
            140, 29, 111, 254, 139, 26, 104, 249, 130, 19, 97, 240, 133, 20, 102, 247,
            168, 57, 75, 218, 175, 62, 76, 221, 166, 55, 69, 212, 161, 48, 66, 211,
            180, 37, 87, 198, 179, 34, 80, 193, 186, 43, 89, 200, 189, 44, 94, 207
    };

    /**
     * True means startConfig must create clientSocket before sending; stopConfig sets it back.
     */
    private boolean isFirst = true;

    public boolean startConfig(WifiManager wm, String apPwd) {
        if (wm == null || !wm.isWifiEnabled()) {
            return false;
        }

        WifiInfo info = wm.getConnectionInfo();
        if (info == null) return false;
        String bssid = info.getBSSID();
        // A null or empty BSSID aborts before any socket is opened.
        if (bssid == null || "".equals(bssid)) {
            return false;
        }

        String apSsid = info.getSSID();
        // Strips one pair of surrounding double quotes on SDK versions above JELLY_BEAN.
        if (getAndroidSDKVersion() > Build.VERSION_CODES.JELLY_BEAN) {
            if (apSsid.startsWith("\"") && apSsid.endsWith("\"")) {
                apSsid = apSsid.substring(1, apSsid.length() - 1);
            }
        }

        List<byte[]> pack = new ArrayList<byte[]>();
        // Sign 1 ends up in the high nibble of each packet's header byte.
        pack.addAll(preparePack((byte) 1, apPwd));

        try {
            if (isFirst) {
                isFirst = false;
                clientSocket = new DatagramSocket();
            }
            for (byte[] p : pack) {
                sendPack(p);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    public void stopConfig(WifiManager wm) {
        isFirst = true;
        if(clientSocket!=null){
        	clientSocket.close();
        }
    }

    private DatagramSocket clientSocket = null;
    private final static int PACKAGE_SIZE = 4;
    private final static int SLEEP_TIME = 1;

    // ===============
    // pack functions
    // ===============

    private List<byte[]> preparePack(byte sign, String str) {
        return preparePack(sign, str.getBytes());
    }

    private List<byte[]> preparePack(byte sign, byte[] data) {
        List<byte[]> ret = new ArrayList<byte[]>();
        int len = data.length;
        // Ceiling of len/4, with one packet even for empty data: len 0 gives 1, len 8 gives 2, len
        // 10 gives 3.
        int sum = (len % PACKAGE_SIZE == 0 && len > 0) ? len / PACKAGE_SIZE : len / PACKAGE_SIZE + 1;
        sum = sum & 0x1f;
        // Header byte shared by all packets: sign times 16 plus the packet count minus one, so
        // sign 1 with 3 packets gives 0x12.
        byte pack0 = ((byte) (sign * 16 + sum - 1));

        for (int i = 0; i < sum; i++) {
            // Every packet carries 4 bytes except the last, which takes the remainder; empty data
            // yields a 3-byte packet with no payload.
            int size = len - i * PACKAGE_SIZE;
            if (size > PACKAGE_SIZE) {
                size = PACKAGE_SIZE;
            }
            byte[] pack = new byte[size + 3];
            pack[0] = pack0;
            // Packet index in the high nibble, payload size in the low; the second full packet
            // gets 0x14.
            pack[1] = ((byte) (i * 16 + (size & 0xf)));
            for (int j = 0; j < size; j++) {
                pack[j + 2] = data[i * PACKAGE_SIZE + j];
            }
            // CRC covers both header bytes and the payload, and is appended as the final byte.
            pack[size + 2] = calCRC8(pack, size + 2);
            ret.add(pack);
        }

        return ret;
    }

    private void sendPack(byte[] pack) throws Exception {
        // 32 one-byte datagrams mark a packet boundary; framed bytes never produce one-byte
        // datagrams.
        sendPause(32);
        for (byte b : pack) {
            sendByte(b);
            Thread.sleep(SLEEP_TIME);
        }

        Thread.sleep(20);
    }

    private void sendByte(byte bSend) {

        try {
            InetAddress IPAddress = InetAddress.getByName(Shared.BROADCAST);
            for (int i = 1; i >= 0; i--) {
                // High nibble first: byte 0xA7 sends 12 then 9 bytes of 0x41. The +2 keeps every
                // length at least 2, distinct from pause datagrams.
                int blen = ((bSend >> (i * 4)) & 0xf) + 2;
                byte[] sendData = new byte[blen];
                for (int j = 0; j < blen; j++) sendData[j] = 0x41;
                DatagramPacket sendPacket = new DatagramPacket(sendData, sendData.length, IPAddress, 9876);
                clientSocket.send(sendPacket);
            }

        } catch (IOException e) {
            e.printStackTrace();
        }


    }

    private void sendPause(int len) {
        byte[] sendData = "1".getBytes();
        try {
            InetAddress IPAddress = InetAddress.getByName(Shared.BROADCAST);

            for (int i = 0; i < len; i++){
                DatagramPacket sendPacket = new DatagramPacket(sendData, sendData.length, IPAddress, 9876);
                clientSocket.send(sendPacket);
                Thread.sleep(SLEEP_TIME);
            }
		    Thread.sleep(20);
        } catch (InterruptedException e) {
            // Restoring the flag makes the next Thread.sleep in sendPack throw, so startConfig
            // stops and returns false.
            Thread.currentThread().interrupt();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private int getAndroidSDKVersion() {
        int versionCode = 0;
        try {
            versionCode = Build.VERSION.SDK_INT;
        } catch (NumberFormatException e) {
            Log.e(e.toString(), e.getMessage());
        }
        return versionCode;
    }

    private byte calCRC8(byte[] ptr, int len) {
        int crc = 0;
        int i = 0;
        while (len-- != 0) {
            int p = ptr[i++];
            // Maps the signed byte to 0..255, the same as p & 0xff.
            if (p < 0) p = 256 - (-p);
            crc = dscrc_table[(crc ^ p) & 0xff];
        }

        return (byte) crc;
    }

}
