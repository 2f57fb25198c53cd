/*
 * FileUploader routes on these names: a MAP prefix and a _Time or _TIME suffix choose the
 * endpoint.
 */
package app.request;

/** The resource files of the TS service; the name is sent as FileName. */
public enum ServiceRequest {
    AlarmThresholds, AlarmThresholds_Time, BusStopLocService, BusStopLocService_Time, Debug, MAP, MAP_TIME,
    ServiceArea, ServiceArea_Time
}
