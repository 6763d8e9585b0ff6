package et.song.remotestar.hxd.etclass;

/**
 * The DVD remote.
 */
public class ETDeviceDVD extends ETDevice {
}
