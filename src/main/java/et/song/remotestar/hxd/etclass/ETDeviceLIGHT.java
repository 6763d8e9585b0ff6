package et.song.remotestar.hxd.etclass;

/**
 * The LIGHT remote.
 */
public class ETDeviceLIGHT extends ETDevice {
}
