package positive;

/**
 * Field type of Settings and StatePoint; nothing uses it yet.
 */
public final class Arc {
}
