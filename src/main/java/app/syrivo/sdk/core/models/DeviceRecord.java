package app.syrivo.sdk.core.models;

/** Common type of the per-device records that SyriVo.findIndex searches. */
public interface DeviceRecord {
}
