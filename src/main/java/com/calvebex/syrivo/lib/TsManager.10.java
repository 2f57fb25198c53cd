package com.calvebex.syrivo.lib;

import app.syrivo.auth.MessageHandler;
import app.syrivo.sdk.core.alerts.AlertSender;
import app.alerts.ModeTracker;
import app.alerts.PrefsHelper;
import app.alerts.SocketConnection;
import app.alerts.TimeoutTask;
import app.syrivo.sdk.core.events.TsEventSource;
import app.syrivo.sdk.core.lanes.LaneHandler;
import app.syrivo.sdk.core.lanes.TsListener;
import app.location.BusStopLocator.BusStopListener;
import app.syrivo.sdk.core.locators.LocatorCallback;
import app.location.ServiceAreaLocator;

import android.app.Activity;
import android.location.Location;
import com.calvebex.syrivo.lib.models.PSM_BSMSpatData;
import com.calvebex.syrivo.lib.models.SpatData;
import com.calvebex.syrivo.lib.models.TsAlerts;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Timer;
import java.util.concurrent.Callable;

public class TsManager implements TsEventSource, ModeTracker.ModeListener, ServiceAreaLocator.ServiceAreaListener, BusStopListener, LocatorCallback {

    public final ArrayList<TsListener> listeners = new ArrayList<TsListener>();

    /**
     * Sixteen slots, all starting at -1.
     */
    public final int[] laneIndexes = new int[] {-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 };

    public LaneMatcher callback;
    public BeaconProcessor processor;
    public Location location;
    public SocketConnection fileStore;
    public SpatData currentSpat;
    public PSM_BSMSpatData psmSpatData;
    public TsAlerts alerts;
    public PrefsHelper settings;
    public Activity activity;
    public AlertSender alertSender;

    public class BeaconLaneTracker {
        public float lastBearing = 0;
        public LaneHandler handler = null;
    }

    /**
     * Blocks the calling thread for the whole session, from connect until the stream ends or an
     * exception occurs.
     */
    public class RoutingAgentTask implements Callable {

        @Override
        public Object call()
        {
            TsManager manager = TsManager.this;
            MessageHandler messageHandler;
            // A non-numeric port throws here, before the try, so no state is reported and nothing
            // is closed.
            SocketConnection connection = new SocketConnection(manager.settings.getString("RoutingAgentUrl"),
                    Integer.parseInt(manager.settings.getString("RoutingAgentPort")),
                    messageHandler = new MessageHandler(manager));
            // Stored before connecting so other code can reach this connection, and clear running,
            // while this call blocks reading.
            manager.fileStore = connection;
            try {
                connection.running = true;
                // State 1 is reported while connecting, 2 once the socket is open, and 0 after an
                // exception.
                messageHandler.setConnectionState(1);
                (connection.timer = new Timer()).scheduleAtFixedRate(new TimeoutTask(connection), 1000L, 1000L);
                (connection.socket = new Socket(connection.host, connection.port)).setTcpNoDelay(true);
                connection.onConnected();
                ((MessageHandler) connection.listener).setConnectionState(2);
                connection.outputStream = connection.socket.getOutputStream();
                connection.dataOutputStream = new DataOutputStream(connection.outputStream);
                connection.inputStream = connection.socket.getInputStream();
                connection.dataInputStream = new DataInputStream(connection.inputStream);
                // Forward each received byte until the stream ends or the connection is stopped
                while (connection.running) {
                    // read() yields 0 to 255 per byte, or -1 at end of stream; the byte cast turns
                    // 200 into -56.
                    int read = connection.dataInputStream.read();
                    if (read <= -1) {
                        return null;
                    }
                    ((MessageHandler) connection.listener).onByteReceived((byte) read);
                }
            } catch (Exception e) {
                connection.close();
                ((MessageHandler) connection.listener).setConnectionState(0);
            }
            return null;
        }
    }
}
