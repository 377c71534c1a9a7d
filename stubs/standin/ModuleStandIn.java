package standin;

import com.calvovik.p2papi;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the Wi-Fi modules (devices that are not rebuilt here): it serves one or more
 * simulated modules on loopback, answering p2papi's packets. Each module has a MID, a password and
 * a device type (0 oil heater, 1 fireplace, 150 cold fan), keeps its state, applies the app's
 * 10-byte command frames and answers every frame with the status frame that the control screens
 * parse: 22 bytes for the heater types below 150, 32 bytes for the cold fans from 150 up.
 *
 * Run: java standin.ModuleStandIn PORT MID:PASSWORD:TYPE [MID:PASSWORD:TYPE ...]
 */
public class ModuleStandIn {

    /** One simulated module; tests may set its fields as the device's own sensors would. */
    public static class Module {
        public final String mid;
        public volatile String pass;
        public final int type;
        public volatile int power;
        /** Gear or eco value (types 0, 1); heat mode, 0 for cooling (type 150). */
        public volatile int mode;
        public volatile int hour;
        public volatile int minute;
        /** Set temperature (types 0, 1) or wind speed (type 150). */
        public volatile int level;
        public volatile int roomTemp = 20;
        /** Types 0, 1: bit 0 lock, bit 7 error. Type 150: the mode bits of device state 1. */
        public volatile int flags;
        public volatile int airQuality = 3;
        public volatile int windType;
        /** Type 150: heat channel bits 0x1, 0x2 and the not-loaded bit 0x4. */
        public volatile int state2;
        public volatile String ssid;
        public volatile String key;
        /** A silent module still answers the LAN search, but nothing on its link or its configuration. */
        public volatile boolean silent;

        Module(String mid, String pass, int type) {
            this.mid = mid;
            this.pass = pass;
            this.type = type;
            mode = type == 1 ? 1 : type == 0 ? 2 : 0;
            level = type >= 150 ? 16 : 25;
        }

        void apply(byte[] command) {
            int cmd = value(command, 1);
            int p1 = value(command, 3);
            switch (cmd) {
            case 1: power = p1; break;
            case 2:
                mode = p1;
                state2 = (state2 & ~0x3) | (p1 == 1 ? 0x1 : p1 == 2 ? 0x2 : 0);
                break;
            case 3: hour = p1; minute = value(command, 5); break;
            case 4: level = p1; break;
            case 5: flags = bit(0x1, p1); break;
            case 7: flags = bit(0x4, p1); break;
            case 8: flags = bit(0x2, p1); break;
            case 9: flags = bit(0x1, p1); break;
            case 0x0A: windType = p1; break;
            case 0x0B: flags = bit(0x20, p1); break;
            case 0x0C: flags = bit(0x40, p1); break;
            default: break;
            }
        }

        private int bit(int mask, int on) {
            return on != 0 ? flags | mask : flags & ~mask;
        }

        byte[] status() {
            boolean coldFan = type >= 150;
            byte[] frame = new byte[coldFan ? 32 : 22];
            frame[0] = 0x7e;
            put(frame, 3, power);
            put(frame, 5, mode);
            put(frame, 7, hour);
            put(frame, 9, minute);
            put(frame, 11, level);
            put(frame, 13, roomTemp);
            if (coldFan) {
                put(frame, 15, airQuality);
                put(frame, 17, windType);
                put(frame, 19, flags);
                put(frame, 21, state2);
                put(frame, 29, type);
            } else {
                put(frame, 15, flags);
                put(frame, 19, type);
            }
            frame[frame.length - 1] = 0x5a;
            return frame;
        }

        private static void put(byte[] frame, int at, int value) {
            frame[at] = (byte) ((value >> 4) & 0x0f);
            frame[at + 1] = (byte) (value & 0x0f);
        }

        private static int value(byte[] command, int at) {
            return ((command[at] & 0x0f) << 4) | (command[at + 1] & 0x0f);
        }
    }

    private final Map<String, Module> modules = new ConcurrentHashMap<String, Module>();
    private final Map<SocketAddress, Module> links = new ConcurrentHashMap<SocketAddress, Module>();
    private final DatagramSocket socket;
    private volatile boolean running;

    public ModuleStandIn(int port) throws IOException {
        socket = new DatagramSocket(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
    }

    public Module add(String mid, String pass, int type) {
        Module module = new Module(mid, pass, type);
        modules.put(mid, module);
        return module;
    }

    public int getPort() {
        return socket.getLocalPort();
    }

    public ModuleStandIn start() {
        running = true;
        Thread thread = new Thread(new Runnable() {
            public void run() {
                serve();
            }
        }, "module-stand-in");
        thread.setDaemon(true);
        thread.start();
        return this;
    }

    /** Every module falls silent. */
    public void stop() {
        running = false;
        socket.close();
    }

    private void serve() {
        while (running) {
            DatagramPacket in = new DatagramPacket(new byte[1500], 1500);
            try {
                socket.receive(in);
                answer(in);
            } catch (IOException e) {
                return;
            }
        }
    }

    private void answer(DatagramPacket in) throws IOException {
        if (in.getLength() == 0) {
            return;
        }
        byte type = in.getData()[0];
        SocketAddress from = in.getSocketAddress();
        String[] fields = p2papi.fields(in);
        Module linked = links.get(from);
        if (linked != null && linked.silent) {
            return;
        }
        switch (type) {
        case p2papi.PACKET_SEARCH:
            for (Module module : modules.values()) {
                reply(from, type, p2papi.text(module.mid, module.pass));
            }
            break;
        case p2papi.PACKET_OPEN: {
            Module module = modules.get(fields[0]);
            if (module != null && !module.silent) {
                boolean ok = module.pass.equals(fields.length > 1 ? fields[1] : "");
                if (ok) {
                    links.put(from, module);
                }
                reply(from, type, new byte[] {ok ? p2papi.ACK_OK : p2papi.ACK_PASS_ERROR});
            }
            break;
        }
        case p2papi.PACKET_DATA:
            if (linked != null && in.getLength() == 11) {
                byte[] command = new byte[10];
                System.arraycopy(in.getData(), 1, command, 0, 10);
                linked.apply(command);
                reply(from, type, linked.status());
            }
            break;
        case p2papi.PACKET_PASSWORD:
            if (linked != null) {
                linked.pass = fields[0];
                reply(from, type, new byte[] {p2papi.ACK_OK});
            }
            break;
        case p2papi.PACKET_SYNC:
            if (linked != null) {
                reply(from, type, new byte[] {p2papi.ACK_OK});
            }
            break;
        case p2papi.PACKET_CONFIG: {
            Module module = modules.get(fields[0]);
            if (module != null && !module.silent) {
                boolean ok = module.pass.equals(fields[1]);
                if (ok) {
                    module.ssid = fields[2];
                    module.key = fields[3];
                }
                reply(from, type, new byte[] {ok ? p2papi.ACK_OK : p2papi.ACK_PASS_ERROR});
            }
            break;
        }
        case p2papi.PACKET_EASYLINK:
            for (Module module : modules.values()) {
                module.ssid = fields[0];
                module.key = fields.length > 1 ? fields[1] : "";
            }
            reply(from, type, new byte[] {p2papi.ACK_OK});
            break;
        case p2papi.PACKET_CLOSE:
            links.remove(from);
            break;
        default:
            break;
        }
    }

    private void reply(SocketAddress to, byte type, byte[] payload) throws IOException {
        socket.send(p2papi.packet(type, payload, to));
    }

    public static void main(String[] args) throws IOException {
        ModuleStandIn standIn = new ModuleStandIn(Integer.parseInt(args[0]));
        for (int i = 1; i < args.length; i++) {
            String[] parts = args[i].split(":");
            standIn.add(parts[0], parts[1], Integer.parseInt(parts[2]));
        }
        standIn.start();
        System.out.println("module stand-in on 127.0.0.1:" + standIn.getPort() + ", " + standIn.modules.keySet());
        try {
            Thread.sleep(Long.MAX_VALUE);
        } catch (InterruptedException e) {
            standIn.stop();
        }
    }
}
