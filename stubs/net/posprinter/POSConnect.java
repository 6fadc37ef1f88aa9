// Stand-in for the network printer SDK (a device): net.posprinter.POSConnect. The network device
// really connects: a TCP socket to the printer's raw port 9100 of the given address, with a short
// timeout, and the bytes the printer classes make are written to it. Connecting and sending run in
// order on the connection's own thread, and the outcome goes to the listener.
package net.posprinter;

import android.util.Log;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class POSConnect {
    private static final String TAG = "POSConnect";
    public static final int NETWORK_PRINTER = 2;
    public static final int CONNECT_SUCCESS = 1;
    public static final int CONNECT_FAIL = 2;
    public static final int SEND_FAIL = 3;
    public static final int CONNECT_INTERRUPT = 4;
    static final int PRINTER_PORT = 9100;
    static final int CONNECT_TIMEOUT_MS = 3000;

    /** Only the network printer (2) is here; other kinds give null. */
    public static IDeviceConnection createDevice(int type) {
        Log.d(TAG, "createDevice " + type);
        return type == NETWORK_PRINTER ? new NetConnection() : null;
    }

    static class NetConnection implements IDeviceConnection {
        private final ExecutorService worker = Executors.newSingleThreadExecutor(r -> {
            Thread t = new Thread(r, TAG);
            t.setDaemon(true);
            return t;
        });
        private volatile Socket socket;
        private volatile IPOSListener listener;

        @Override
        public void connect(String address, IPOSListener listener) {
            this.listener = listener;
            Log.d(TAG, "connect " + address + ":" + PRINTER_PORT);
            worker.execute(() -> {
                Socket s = new Socket();
                try {
                    s.connect(new InetSocketAddress(address, PRINTER_PORT), CONNECT_TIMEOUT_MS);
                    socket = s;
                    report(CONNECT_SUCCESS, address);
                } catch (IOException | IllegalArgumentException e) {
                    closeQuietly(s);
                    report(CONNECT_FAIL, String.valueOf(e));
                }
            });
        }

        @Override
        public void sendData(byte[] data) {
            worker.execute(() -> {
                Socket s = socket;
                try {
                    if (s == null) {
                        throw new IOException("not connected");
                    }
                    s.getOutputStream().write(data);
                    s.getOutputStream().flush();
                    Log.d(TAG, "sent " + data.length + " bytes");
                } catch (IOException e) {
                    report(SEND_FAIL, String.valueOf(e));
                }
            });
        }

        @Override
        public void close() {
            Log.d(TAG, "close");
            worker.execute(() -> {
                closeQuietly(socket);
                socket = null;
            });
        }

        private void report(int code, String msg) {
            Log.d(TAG, "status " + code + " " + msg);
            IPOSListener l = listener;
            if (l != null) {
                l.onStatus(code, msg);
            }
        }

        private static void closeQuietly(Socket s) {
            try {
                if (s != null) {
                    s.close();
                }
            } catch (IOException ignored) {
            }
        }
    }
}
