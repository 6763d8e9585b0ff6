/*
 * Holds one Wi-Fi configuration record that carries a topic, and persists it through ETDB under
 * the IOp interface. Inster writes the resource id, port, IP and topic as one row of table
 * ETWifi2288, and Delete removes the row whose id equals mID. The item list read by GetCount and
 * GetItem starts empty, and Load clears it.
 */
package et.song.remotestar.hxd.etclass;

import android.content.ContentValues;

import et.song.remotestar.hxd.db.ETDB;
import et.song.remotestar.hxd.face.IOp;

import java.util.ArrayList;
import java.util.List;

public class ETWifi2288 implements IOp {
    private String topic;

    public String getTopic() {
        return this.topic;
    }

    public void setTopic(String v) {
        this.topic = v;
    }

    private int mResId;

    /**
     * Set mID before Delete. Inster never writes it, and an unset id stays 0.
     */
    public void SetID(int v) {
        this.mID = v;
    }

    public int GetID() {
        return this.mID;
    }

    public void SetRes(int v) {
        this.mResId = v;
    }

    public int GetRes() {
        return this.mResId;
    }

    private int mPort;

    public void SetPort(int v) {
        this.mPort = v;
    }

    public int GetPort() {
        return this.mPort;
    }

    private String mIp;

    public void SetIP(String v) {
        this.mIp = v;
    }

    public String GetIP() {
        return this.mIp;
    }

    /**
     * The SSID and password are kept in memory only, because Inster writes neither one to the
     * table.
     */
    private String ssid;

    public void SetSSID(String v) {
        this.ssid = v;
    }

    public String GetSSID() {
        return this.ssid;
    }

    private String pwd;

    public void SetPwd(String v) {
        this.pwd = v;
    }

    public String GetPwd() {
        return this.pwd;
    }


    private int mID;
    public List<ETWifiSub> mWifiSubList = new ArrayList<ETWifiSub>();

    @Override
    public void Load(ETDB db) {
        mWifiSubList.clear();
    }

    @Override
    public int GetCount() {
        return mWifiSubList.size();
    }

    @Override
    public Object GetItem(int index) {
        // index must lie in 0..GetCount()-1, or the list throws IndexOutOfBoundsException.
        return mWifiSubList.get(index);
    }

    @Override
    public void Inster(ETDB db) {
        ContentValues values = new ContentValues();
        values.put("wifi2288_res", this.mResId);
        values.put("wifi2288_port", this.mPort);
        values.put("wifi2288_ip", this.mIp);
        values.put("wifi2288_topic", this.topic);
        db.insertData("ETWifi2288", values);
    }

    @Override
    public void Update(ETDB db) {

    }

    @Override
    public void Delete(ETDB db) {
        db.deleteData("ETWifi2288", "id=?", new String[]{String.valueOf(mID)});
    }
}
