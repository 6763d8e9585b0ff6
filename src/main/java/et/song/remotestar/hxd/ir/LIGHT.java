/*
 * Implements IR by forwarding every call to the native ETIR library; each lookup passes the fixed
 * constant 0xe000 as its first argument, so all queries from this class go to one table.
 */
package et.song.remotestar.hxd.ir;

import et.song.jni.ir.ETIR;

/**
 * LIGHT Look-up data table
 */
public final class LIGHT implements IR {

    @Override
    public byte[] FindType(int type, int step) throws Exception {
        // FindType, FindBrand and Search all make this same SearchKeyData call, so for equal type
        // and step they return the same bytes.
        return ETIR.SearchKeyData(0xe000, type, step);
    }

    @Override
    public byte[] FindBrand(int type, int step) throws Exception {
        return ETIR.SearchKeyData(0xe000, type, step);
    }

    @Override
    public byte[] Search(int type, int step) throws Exception {
        return ETIR.SearchKeyData(0xe000, type, step);
    }

    @Override
    public byte[] GetStudyData(byte[] stData, int size) {
        // No table constant is passed here, so the result depends only on stData and size.
        return ETIR.StudyKeyCode(stData, size);
    }

    @Override
    public int[] GetBrandArray(int type) {
        return ETIR.GetBrandArray(0xe000, type);
    }

    @Override
    public int[] GetTypeArray(int type) {
        return ETIR.GetTypeArray(0xe000, type);
    }

    @Override
    public int GetTypeCount(int type) {
        return ETIR.GetTypeCount(0xe000, type);
    }

    @Override
    public int GetBrandCount(int type) {
        return ETIR.GetBrandCount(0xe000, type);
    }

    @Override
    public int GetTableCount() {
        return ETIR.GetTableCount(0xe000);
    }
}
