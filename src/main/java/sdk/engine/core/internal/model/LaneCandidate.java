/*
 * Holds one possible lane match, and compareTo orders by distance alone, so sorting puts the
 * nearest candidate first and the other fields play no part.
 */
package sdk.engine.core.internal.model;

/** A lane the user may be in; candidates sort by ascending lateral distance. */
public class LaneCandidate implements Comparable<LaneCandidate> {
    public int laneIndex;
    public int nodeIndex;
    public double distance;
    public int intersectionId;

    @Override
    public int compareTo(LaneCandidate other) {
        return Double.compare(distance, other.distance);
    }
}
