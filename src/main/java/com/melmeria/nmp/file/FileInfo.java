package com.melmeria.nmp.file;

public class FileInfo {
    private String title;
    private int count;
    private String path;

    public void setPath(String path) {
        this.path = path;
        // A null path throws here. A path with no "/" gives i = -1, so the substring below
        // starts at 0.
        int i = path.lastIndexOf("/");
        // the substring is computed but not stored
        path.substring(i + 1);
    }

    public String getPath() {
        return path;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
