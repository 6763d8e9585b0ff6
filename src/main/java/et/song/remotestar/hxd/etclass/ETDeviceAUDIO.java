package et.song.remotestar.hxd.etclass;

/**
 * The AUDIO remote.
 */
public class ETDeviceAUDIO extends ETDevice {
}
