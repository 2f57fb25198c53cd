/*
 * Plain mutable holder for the fields of one own-position packet; it does no framing or checking
 * itself.
 */
package app.messages;

/** The own-position packet that PacketEncoder frames for the Routing Agent. */
public class PacketData {
    public int packetType;
    public int userType;
    public int id;
    public double latitude;
    public double longitude;
    public short elevation;
    public float speed;
    public short flags;
    public short heading;
}
