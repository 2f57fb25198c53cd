package ts.engine.core.internal.model;

/** Type of TsManager.SpatProcessor.mapLaneConnectionData, which nothing fills yet. */
public class MapLaneConnectionData {
}
