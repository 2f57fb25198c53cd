/*
 * Acts as a TimerTask for a SocketConnection's timeout timer: each run spends one retry. When none
 * are left, it stops the timer, disconnects and reports state 0.
 */
package app.alerts;

import java.util.TimerTask;

public class TimeoutTask extends TimerTask {

    public final SocketConnection connection;

    public TimeoutTask(SocketConnection connection) {
        super();
        this.connection = connection;
    }

    @Override
    public void run() {
        // With the default of 10 retries, the eleventh run gives up.
        if (connection.retries == 0) {
            connection.stopTimeoutTimer();
            connection.disconnect();
            System.out.println("Connection failed");
            connection.callback.onRaStateChanged(0);
        } else {
            System.out.println(">> Tick");
            connection.retries--;
        }
    }
}
