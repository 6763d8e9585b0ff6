package et.song.remotestar.hxd.ir;

/**
 * An IR code table of one kind of device, and the learning that turns raw data into a code.
 */
public interface IR {
	byte[] FindType(int type, int step) throws Exception;

	byte[] FindBrand(int type, int step) throws Exception;

	byte[] Search(int type, int step) throws Exception;

	byte[] GetStudyData(byte[] stData, int size);

	int[] GetBrandArray(int type);

	int[] GetTypeArray(int type);

	int GetTypeCount(int type);

	int GetBrandCount(int type);

	int GetTableCount();
}
