package sdk.core.engine.internal.signal;

/** Element type of TsManager.signalItems, which nothing fills yet. */
public class SignalItem {
}
