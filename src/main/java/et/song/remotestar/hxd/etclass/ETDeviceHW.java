package et.song.remotestar.hxd.etclass;

/**
 * The HW remote.
 */
public class ETDeviceHW extends ETDevice {
}
