package et.song.remotestar.hxd.etclass;

/**
 * The CUSTOM remote.
 */
public class ETDeviceCUSTOM extends ETDevice {
}
