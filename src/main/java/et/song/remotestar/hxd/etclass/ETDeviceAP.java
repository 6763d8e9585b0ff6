package et.song.remotestar.hxd.etclass;

/**
 * The AP remote.
 */
public class ETDeviceAP extends ETDevice {
}
