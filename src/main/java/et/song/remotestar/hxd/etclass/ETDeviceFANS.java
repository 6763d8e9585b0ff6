package et.song.remotestar.hxd.etclass;

/**
 * The FANS remote.
 */
public class ETDeviceFANS extends ETDevice {
}
