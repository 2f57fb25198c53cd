/*
 * A plain mutable record of one device's MAP file: its state codes, the parsed MapData once it is
 * loaded, and a try count that starts at 0 next to totalTries of 3.
 */
package ts.engine.core.internal.model;

import app.syrivo.sdk.core.models.DeviceRecord;
import com.calvebex.syrivo.lib.models.MapData;

/**
 * Download and load state of one device's MAP file. status: 0 requested, 1 loaded, 2 to request;
 * fileTimeStatus: 3 loaded, 4 loaded after a counted try.
 */
public class MapFileStatus implements DeviceRecord {
    public long deviceID;
    public int status;
    public boolean isLevel1;
    public MapData mapData;
    public int tries = 0;
    public int totalTries = 3;
    public int fileTimeStatus = 0;
}
