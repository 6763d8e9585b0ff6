/*
 * Plain holder for one list entry of ETWifi2285 or ETWifi2288: a database id, a name, an integer
 * type and a resource id, each read and written only through its getter and setter pair.
 */
package et.song.remotestar.hxd.etclass;

public class ETWifiSub {
    private int mResId;

    public void SetID(int v) {
        this.mID = v;
    }

    public int GetID() {
        return this.mID;
    }
    private int mID;

    public void SetName(String v) {
        this.mName = v;
    }

    public String GetName() {
        return this.mName;
    }

    private String mName;

    public void SetType(int v) {
        this.mType = v;
    }

    public int GetType() {
        return this.mType;
    }

    private int mType;

    public void SetRes(int v) {
        this.mResId = v;
    }

    public int GetRes() {
        return this.mResId;
    }
}
