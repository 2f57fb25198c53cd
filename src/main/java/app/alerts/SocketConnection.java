/*
 * Holds a TCP socket and its streams for a fixed host and port, writes byte lists to it and tears
 * it down. disconnect closes and nulls the streams and socket, guarded by the connected flag, and
 * stops the timeout timer. A failed write disconnects and reports state 0 to the callback.
 */
package app.alerts;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.List;
import java.util.Timer;

public class SocketConnection {
    public Timer timeoutTimer;

    public Socket socket;
    public DataInputStream dataIn;
    public DataOutputStream dataOut;
    public InputStream rawIn;
    public OutputStream rawOut;
    /**
     * TimeoutTask lowers this by one on each run and gives up at zero.
     */
    public int retries = 10;
    public boolean connected = false;

    public final String host;
    public final int port;

    public interface ConnectionHost {
        void onByteReceived(byte b);
        void onRaStateChanged(int state);
    }

    public final ConnectionHost callback;

    public SocketConnection (String host, int port, ConnectionHost callback){
        this.host = host;
        this.port = port;
        this.callback = callback;
    }

    /**
     * TimeoutTask and disconnect can both call this in turn; Timer.cancel has no further effect
     * once a timer is cancelled.
     */
    public final void stopTimeoutTimer(){
        timeoutTimer.cancel();
        timeoutTimer.purge();
    }


    /**
     * An empty list throws, and a null dataOut writes nothing. Bytes are written one at a time
     * with a single flush at the end.
     */
    public void writeBytes (List<Byte> data){
        if (data.size() > 0) {
           try {
               if (dataOut != null) {
                   for (int i = 0; i < data.size(); i++)
                         dataOut.writeByte(data.get(i));

                   dataOut.flush();
               }
           } catch (Exception e) {
               disconnect();
                callback.onRaStateChanged(0);
               e.printStackTrace();
           }

        }else{
            throw new IndexOutOfBoundsException("Out of bounds: 0");
        }
    }
    public void disconnect() {
        try {
            // Clearing the flag first makes any later call a no-op.
            if (connected) {
                connected = false;

                if (dataOut != null) {
                    dataOut.flush();
                    dataOut.close();
                    rawOut.close();
                    rawIn.close();
                }

                dataOut = null;
                dataIn = null;
                rawOut = null;
                rawIn = null;

                if (socket != null) {
                    socket.close();
                    socket = null;
                }

                stopTimeoutTimer();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
