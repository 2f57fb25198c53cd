package unnamed;

/**
 * Stand-in for the variable set of Adobe's legacy ADMS AppMeasurement 3.x library (not served by
 * Maven Central): the channel, props, eVars and events sent with the next track call.
 */
public interface MeasurementVars {
    void setChannel(String channel);

    void setProp(int index, String value);

    String getProp(int index);

    void setEvar(int index, String value);

    void setEvents(String events);
}
