/*
 * Lets the engine tell TsManager that the pedestrian stop area changed, passing no data.
 */
package app.events;

/** Engine callbacks that TsManager answers besides the mode, area and location listeners. */
public interface TsEventListener {
    void onPedStopAreaUpdate();
}
