package et.song.remotestar.hxd.etclass;

/**
 * The ROBOT remote.
 */
public class ETDeviceROBOT extends ETDevice {
}
