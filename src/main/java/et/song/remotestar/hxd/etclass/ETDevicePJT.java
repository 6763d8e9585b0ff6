package et.song.remotestar.hxd.etclass;

/**
 * The PJT remote.
 */
public class ETDevicePJT extends ETDevice {
}
