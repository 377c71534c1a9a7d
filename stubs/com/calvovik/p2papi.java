/*
 * Keeps one Link per connection id in a static concurrent map and speaks UDP to the configured
 * host and port, each datagram being one type byte followed by newline-joined UTF-8 fields. A
 * caller takes an id from P2PGetConnID, then P2PConnectModule opens that link's socket and waits
 * for an open acknowledgement. Reads, writes, password change and sync need that open socket and
 * otherwise give ERROR_INVALID_CONNID. Each link operation holds the link's lock, so one id serves
 * one call at a time, and request waits up to 1000 ms for an answer of the sent type whose second
 * byte is the acknowledgement code. Search and LAN configuration use their own short-lived
 * sockets, and configuration first runs a 300 ms search that must list the module's id.
 */
package com.calvovik;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Pattern;

/**
 * Replacement for the maker's P2P SDK (a native library that can't be had), written from the
 * app's calls. It does the work over UDP: LAN search, module links opened with a password check,
 * frames read and written on a connection id, password change, parameter sync and LAN
 * configuration. Every datagram is one type byte and its payload; the module stand-in
 * (standin.ModuleStandIn) answers them.
 *
 * Settings (system properties): p2papi.host and p2papi.port, where the LAN search, configuration
 * and links go (default 127.0.0.1:9999), and p2papi.server, the P2P server name that
 * P2PConnectServer resolves (default 127.0.0.1). Nothing is sent anywhere else.
 */
public class p2papi {

    public static final byte PACKET_SEARCH = 'S';
    public static final byte PACKET_OPEN = 'O';
    public static final byte PACKET_DATA = 'D';
    public static final byte PACKET_PASSWORD = 'P';
    public static final byte PACKET_SYNC = 'Y';
    public static final byte PACKET_CONFIG = 'C';
    public static final byte PACKET_EASYLINK = 'E';
    public static final byte PACKET_CLOSE = 'X';

    /** Answer codes carried after the type byte of an acknowledgement. */
    public static final byte ACK_OK = 0;
    public static final byte ACK_PASS_ERROR = 1;

    private static final int ERROR_DNS_RESOLVE = -4;
    private static final int ERROR_SOCKET_CREATE = -5;
    private static final int ERROR_SOCKET_SEND = -7;
    private static final int ERROR_INVALID_MID = -11;
    private static final int ERROR_INVALID_MPASS = -13;
    private static final int ERROR_DEVICE_NOT_FIND = -14;
    private static final int ERROR_INVALID_CONNID = -16;
    private static final int ERROR_READ_TIMEOUT = -17;
    private static final int ERROR_MODULE_NOT_FOUND = -19;
    private static final int CONNECT_TYPE_LAN = 1;

    private static final int ACK_TIMEOUT_MS = 1000;
    private static final int SEARCH_TIME_MS = 300;
    private static final Pattern MID_FORMAT = Pattern.compile("[0-9A-F]{12}");

    private static final AtomicInteger sNextConnId = new AtomicInteger();
    private static final Map<Integer, Link> sLinks = new ConcurrentHashMap<Integer, Link>();

    /** One module link: its socket while open, and when a packet last arrived. */
    private static class Link {
        DatagramSocket socket;
        volatile long lastPacket = System.currentTimeMillis();
    }

    public static class SearchResult {
        public int nCount;
        public String MID1 = "", MID2 = "", MID3 = "", MID4 = "", MID5 = "", MID6 = "", MID7 = "", MID8 = "";
        public String MPass1 = "", MPass2 = "", MPass3 = "", MPass4 = "", MPass5 = "", MPass6 = "", MPass7 = "",
                MPass8 = "";
    }

    public class ConfigParameter {
        public String strMID;
        public String strMPass;
        public String strSSID;
        public int nChannel;
        public int nAuthMode;
        public int nEncryType;
        public String strKey;
        public int nKeyFomrat;
        public String strP2PServerAddr1;
        public String strP2PServerAddr2;
        public String strP2PServerAddr3;
        public String strP2PServerAddr4;
        public int nP2PServerPort;
    }

    public static InetSocketAddress lanAddress() {
        return new InetSocketAddress(System.getProperty("p2papi.host", "127.0.0.1"),
                Integer.parseInt(System.getProperty("p2papi.port", "9999")));
    }

    /** Resolves the P2P server's name: 0 when it resolves. */
    public static int P2PConnectServer() {
        try {
            InetAddress.getByName(System.getProperty("p2papi.server", "127.0.0.1"));
            return 0;
        } catch (IOException e) {
            return ERROR_DNS_RESOLVE;
        }
    }

    public static int P2PGetConnID() {
        int connid = sNextConnId.getAndIncrement();
        sLinks.put(connid, new Link());
        return connid;
    }

    public static int P2PValidateMID(String mid) {
        return mid != null && MID_FORMAT.matcher(mid).matches() ? 0 : ERROR_INVALID_MID;
    }

    /**
     * Opens the link of a connection id to a module, which checks the password. Returns the
     * connection type (CONNECT_TYPE_LAN) or an error code.
     */
    public static int P2PConnectModule(int connid, String mid, String pass) {
        Link link = sLinks.get(connid);
        if (link == null) {
            return ERROR_INVALID_CONNID;
        }
        if (P2PValidateMID(mid == null ? null : mid.toUpperCase()) != 0) {
            return ERROR_INVALID_MID;
        }
        synchronized (link) {
            closeSocket(link);
            try {
                link.socket = new DatagramSocket();
                link.socket.connect(lanAddress());
            } catch (IOException e) {
                return ERROR_SOCKET_CREATE;
            }
            byte[] answer = request(link, PACKET_OPEN, text(mid, pass));
            if (answer == null) {
                closeSocket(link);
                return ERROR_DEVICE_NOT_FIND;
            }
            if (answer[1] != ACK_OK) {
                closeSocket(link);
                return ERROR_INVALID_MPASS;
            }
            return CONNECT_TYPE_LAN;
        }
    }

    public static int P2PDisconnectModule(int connid) {
        Link link = sLinks.get(connid);
        if (link == null) {
            return ERROR_INVALID_CONNID;
        }
        synchronized (link) {
            if (link.socket != null) {
                send(link, PACKET_CLOSE, new byte[0]);
            }
            closeSocket(link);
        }
        return 0;
    }

    /** Reads one frame from the module, waiting up to timeout ms; returns its length. */
    public static int P2PRead(int connid, byte[] buffer, int length, int timeout) {
        Link link = sLinks.get(connid);
        if (link == null) {
            return ERROR_INVALID_CONNID;
        }
        synchronized (link) {
            if (link.socket == null) {
                return ERROR_INVALID_CONNID;
            }
            byte[] frame = receive(link, PACKET_DATA, Math.max(1, timeout));
            if (frame == null) {
                return ERROR_READ_TIMEOUT;
            }
            int count = Math.min(length, frame.length - 1);
            System.arraycopy(frame, 1, buffer, 0, count);
            return count;
        }
    }

    public static int P2PWrite(int connid, byte[] data, int length) {
        Link link = sLinks.get(connid);
        if (link == null) {
            return ERROR_INVALID_CONNID;
        }
        synchronized (link) {
            if (link.socket == null) {
                return ERROR_INVALID_CONNID;
            }
            return send(link, PACKET_DATA, Arrays.copyOf(data, length)) ? length : ERROR_SOCKET_SEND;
        }
    }

    /** Milliseconds since the link last heard from its module (or since the id was made). */
    public static long P2PGetElapsedTimeOfLastPacket(int connid) {
        Link link = sLinks.get(connid);
        return link == null ? Long.MAX_VALUE : System.currentTimeMillis() - link.lastPacket;
    }

    public static int P2PChangePassword(int connid, String newPass) {
        return acknowledged(connid, PACKET_PASSWORD, text(newPass));
    }

    public static int P2PSyncParameter(int connid) {
        return acknowledged(connid, PACKET_SYNC, new byte[0]);
    }

    /** Asks the LAN for its modules; at most eight answers are kept. */
    public static SearchResult P2PSearchModulesFromLAN() {
        SearchResult result = new SearchResult();
        String[] mids = new String[8];
        String[] passes = new String[8];
        try (DatagramSocket socket = new DatagramSocket()) {
            socket.send(packet(PACKET_SEARCH, new byte[0], lanAddress()));
            long end = System.currentTimeMillis() + SEARCH_TIME_MS;
            while (result.nCount < 8) {
                int wait = (int) (end - System.currentTimeMillis());
                if (wait <= 0) {
                    break;
                }
                socket.setSoTimeout(wait);
                DatagramPacket answer = new DatagramPacket(new byte[1500], 1500);
                socket.receive(answer);
                String[] fields = fields(answer);
                if (answer.getData()[0] == PACKET_SEARCH && fields.length == 2) {
                    mids[result.nCount] = fields[0];
                    passes[result.nCount] = fields[1];
                    result.nCount++;
                }
            }
        } catch (SocketTimeoutException e) {
            // the search time is over
        } catch (IOException e) {
            return result;
        }
        result.MID1 = nonNull(mids[0]); result.MPass1 = nonNull(passes[0]);
        result.MID2 = nonNull(mids[1]); result.MPass2 = nonNull(passes[1]);
        result.MID3 = nonNull(mids[2]); result.MPass3 = nonNull(passes[2]);
        result.MID4 = nonNull(mids[3]); result.MPass4 = nonNull(passes[3]);
        result.MID5 = nonNull(mids[4]); result.MPass5 = nonNull(passes[4]);
        result.MID6 = nonNull(mids[5]); result.MPass6 = nonNull(passes[5]);
        result.MID7 = nonNull(mids[6]); result.MPass7 = nonNull(passes[6]);
        result.MID8 = nonNull(mids[7]); result.MPass8 = nonNull(passes[7]);
        return result;
    }

    /** Hands the Wi-Fi settings to a module found on the LAN. */
    public static int P2PConfigModuleFromLAN(ConfigParameter cfg) {
        if (P2PValidateMID(cfg.strMID == null ? null : cfg.strMID.toUpperCase()) != 0) {
            return ERROR_INVALID_MID;
        }
        SearchResult found = P2PSearchModulesFromLAN();
        String[] mids = {found.MID1, found.MID2, found.MID3, found.MID4, found.MID5, found.MID6, found.MID7,
                found.MID8};
        if (!Arrays.asList(mids).subList(0, found.nCount).contains(cfg.strMID)) {
            return ERROR_MODULE_NOT_FOUND;
        }
        Link link = new Link();
        try {
            link.socket = new DatagramSocket();
            link.socket.connect(lanAddress());
            byte[] answer = request(link, PACKET_CONFIG, text(cfg.strMID, cfg.strMPass, cfg.strSSID, cfg.strKey,
                    String.valueOf(cfg.nAuthMode), String.valueOf(cfg.nEncryType)));
            if (answer == null) {
                return ERROR_READ_TIMEOUT;
            }
            return answer[1] == ACK_OK ? 0 : ERROR_INVALID_MPASS;
        } catch (IOException e) {
            return ERROR_SOCKET_CREATE;
        } finally {
            closeSocket(link);
        }
    }

    private static int acknowledged(int connid, byte type, byte[] payload) {
        Link link = sLinks.get(connid);
        if (link == null) {
            return ERROR_INVALID_CONNID;
        }
        synchronized (link) {
            if (link.socket == null) {
                return ERROR_INVALID_CONNID;
            }
            byte[] answer = request(link, type, payload);
            if (answer == null) {
                return ERROR_READ_TIMEOUT;
            }
            return answer[1] == ACK_OK ? 0 : ERROR_INVALID_MPASS;
        }
    }

    /** Sends a packet and waits for the answer of the same type, skipping others. */
    private static byte[] request(Link link, byte type, byte[] payload) {
        if (!send(link, type, payload)) {
            return null;
        }
        byte[] answer = receive(link, type, ACK_TIMEOUT_MS);
        return answer != null && answer.length >= 2 ? answer : null;
    }

    private static byte[] receive(Link link, byte type, int timeout) {
        long end = System.currentTimeMillis() + timeout;
        try {
            while (true) {
                int wait = (int) (end - System.currentTimeMillis());
                if (wait <= 0) {
                    return null;
                }
                link.socket.setSoTimeout(wait);
                DatagramPacket answer = new DatagramPacket(new byte[1500], 1500);
                link.socket.receive(answer);
                link.lastPacket = System.currentTimeMillis();
                if (answer.getLength() > 0 && answer.getData()[0] == type) {
                    return Arrays.copyOf(answer.getData(), answer.getLength());
                }
            }
        } catch (IOException e) {
            return null;
        }
    }

    private static boolean send(Link link, byte type, byte[] payload) {
        try {
            link.socket.send(packet(type, payload, null));
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** A datagram of one type byte and its payload, to an address or, with null, to the connected one. */
    public static DatagramPacket packet(byte type, byte[] payload, SocketAddress to) {
        byte[] data = new byte[payload.length + 1];
        data[0] = type;
        System.arraycopy(payload, 0, data, 1, payload.length);
        return to == null ? new DatagramPacket(data, data.length) : new DatagramPacket(data, data.length, to);
    }

    public static byte[] text(String... fields) {
        StringBuilder joined = new StringBuilder();
        for (int i = 0; i < fields.length; i++) {
            joined.append(i == 0 ? "" : "\n").append(nonNull(fields[i]));
        }
        return joined.toString().getBytes(StandardCharsets.UTF_8);
    }

    public static String[] fields(DatagramPacket packet) {
        return new String(packet.getData(), 1, packet.getLength() - 1, StandardCharsets.UTF_8).split("\n", -1);
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }

    private static void closeSocket(Link link) {
        if (link.socket != null) {
            link.socket.close();
            link.socket = null;
        }
    }
}
