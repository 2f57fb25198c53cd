/*
 * Mutable state of one signal group. -1 in phase, signalGroup and signalRYG marks that nothing is
 * matched yet, and isActive starts false.
 */
package app.signals;

/** One of the three signal groups of the matched lane, and what the arrows show for it. */
public class SignalGroupState {
    public int phase = -1;
    public int signalGroup = -1;
    public int signalRYG = -1;
    public int flags = 0;
    public int counter = 0;
    public int turnFlag = 0;
    public boolean isActive = false;
    public int arrowType = 0;
}
