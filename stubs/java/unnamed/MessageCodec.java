/* Stand-in for a protocol-buffer internal of Play services (not on the class path): the codec of a nested message that FieldWriter writes. */
package unnamed;

public interface MessageCodec {
}
