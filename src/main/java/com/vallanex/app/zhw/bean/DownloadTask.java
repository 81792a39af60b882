/*
 * Describes one download: target path, source url, package, icon and byte counts, plus progress
 * state kept only in memory. ApkDao saves ten of these fields and restores them through the
 * ten-argument constructor and the setters. writeToParcel and the Parcel constructor copy the
 * object between Android components. The parcel order and the column order differ, so each path
 * must be kept consistent on its own.
 */
package com.vallanex.app.zhw.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class DownloadTask implements Parcelable{
    public String getSavePath() {
        return savePath;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public String getAbsolutePath() {
        return absolutePath;
    }

    public void setAbsolutePath(String absolutePath) {
        this.absolutePath = absolutePath;
    }

    public String getApkFileName() {
        return apkFileName;
    }

    public void setApkFileName(String apkFileName) {
        this.apkFileName = apkFileName;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getTotalBytes() {
        return totalBytes;
    }

    public void setTotalBytes(long totalBytes) {
        this.totalBytes = totalBytes;
    }

    public long getSoFarBytes() {
        return soFarBytes;
    }

    public void setSoFarBytes(long soFarBytes) {
        this.soFarBytes = soFarBytes;
    }

    public int getTaskId() {
        return taskId;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    public long getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(long createdTime) {
        this.createdTime = createdTime;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    /**
     * Truncates toward zero: 512 of 2048 bytes gives 0.25 × 100 = 25. Casting soFarBytes to float
     * keeps the division from being integer division, which would give 0 for any partial download.
     */
    public int getPercent() {
        return (int)(((float)soFarBytes)/totalBytes * 100);
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    private String savePath;

    private String absolutePath;

    private String apkFileName;

    private String packageName;

    private String url;

    private long totalBytes;

    private long soFarBytes;

    private int taskId;

    private long createdTime;

    /**
     * state has no accessor; only the parcel code reads and writes it.
     */
    private int state;

    private float progress;

    private String iconUrl;

    /**
     * speed is neither parcelled nor stored, so it lives only on the object it was set on.
     */
    private float speed;

    /**
     * Row key for ApkDao: 0 means no row yet, and after an insert ApkDao writes the new row id
     * here.
     */
    private long id;

    public DownloadTask(){}

    /**
     * The parameter order matches ApkDao's column order, which ApkDao.readEntity depends on;
     * reordering parameters must be mirrored there.
     */
    public DownloadTask(String savePath, String absolutePath, String iconUrl, String apkFileName, String packageName,
                        String url, long totalBytes, long soFarBytes, int taskId, long id) {
        this.savePath = savePath;
        this.absolutePath = absolutePath;
        this.iconUrl = iconUrl;
        this.apkFileName = apkFileName;
        this.packageName = packageName;
        this.url = url;
        this.totalBytes = totalBytes;
        this.soFarBytes = soFarBytes;
        this.taskId = taskId;
        this.id = id;
    }

    /**
     * Describe the kinds of special objects contained in this Parcelable's
     * marshaled representation
     *
     * @return a bitmask indicating the set of special object types marshaled
     * by this Parcelable object instance.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Flatten this object in to a Parcel.
     *
     * @param dest The Parcel in which the object should be written.
     * @param flags Additional flags about how the object should be written.
     * May be 0 or {@link #PARCELABLE_WRITE_RETURN_VALUE}.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the reads in DownloadTask(Parcel) exactly, because a Parcel
        // carries no field names: moving iconUrl after apkFileName here alone would swap those two
        // values on the reading side.
        dest.writeString(savePath);
        dest.writeString(absolutePath);
        dest.writeString(iconUrl);
        dest.writeString(apkFileName);
        dest.writeString(packageName);
        dest.writeString(url);
        dest.writeLong(totalBytes);
        dest.writeLong(soFarBytes);
        dest.writeInt(taskId);
        dest.writeLong(createdTime);
        dest.writeInt(state);
        dest.writeFloat(progress);
        dest.writeLong(id);
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them; any field not read here keeps
     * its default.
     */
    protected DownloadTask(Parcel in) {
        savePath = in.readString();
        absolutePath = in.readString();
        iconUrl = in.readString();
        apkFileName = in.readString();
        packageName = in.readString();
        url = in.readString();
        totalBytes = in.readLong();
        soFarBytes = in.readLong();
        taskId = in.readInt();
        createdTime = in.readLong();
        state = in.readInt();
        progress = in.readFloat();
        id = in.readLong();
    }

    /**
     * Android looks up this static CREATOR to rebuild DownloadTask objects and arrays from a
     * Parcel.
     */
    public static final Creator<DownloadTask> CREATOR = new Creator<DownloadTask>() {
        @Override
        public DownloadTask createFromParcel(Parcel in) {
            return new DownloadTask(in);
        }

        @Override
        public DownloadTask[] newArray(int size) {
            return new DownloadTask[size];
        }
    };

}
