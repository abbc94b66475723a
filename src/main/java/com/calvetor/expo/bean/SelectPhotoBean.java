/*
 * Holds a selected photo's path, its upload path and an int upload status, each with a getter and
 * a setter. The two-argument constructor leaves upLoadStatus at 0, the int default, so a status
 * must be passed or set when another value is wanted.
 */
package com.calvetor.expo.bean;

public class SelectPhotoBean {
    private String selectUrl;
    private String selectUploadUrl;
    /**
     * Only the three-argument constructor or setUpLoadStatus changes this from 0.
     */
    private int upLoadStatus;
    public SelectPhotoBean(String selectUrl, String selectUploadUrl){
        this.selectUrl=selectUrl;
        this.selectUploadUrl=selectUploadUrl;
    }

    public SelectPhotoBean(String selectUrl, String selectUploadUrl,int upLoadStatus) {
        this.selectUrl = selectUrl;
        this.selectUploadUrl = selectUploadUrl;
        this.upLoadStatus=upLoadStatus;
    }

    public String getSelectUrl() {
        return selectUrl;
    }

    public void setSelectUrl(String selectUrl) {
        this.selectUrl = selectUrl;
    }

    public String getSelectUploadUrl() {
        return selectUploadUrl;
    }

    public void setSelectUploadUrl(String selectUploadUrl) {
        this.selectUploadUrl = selectUploadUrl;
    }

    public int getUpLoadStatus() {
        return upLoadStatus;
    }

    public void setUpLoadStatus(int upLoadStatus) {
        this.upLoadStatus = upLoadStatus;
    }
}
