/*
 * Describes one file to upload: channel, category, extension, name, path, a caller-defined
 * credential, timeout and size limit, plus a local disk path that is left out of serialized
 * output. fastjson maps each field to the lower-case key given in its JSONField name. Equality and
 * hashing use only channelId, category, fileExtension, fileName and realFilePath. So two elements
 * that differ only in filePath, authCredential, timeout or sizeLimited count as equal, and a list
 * lookup by element matches on those five fields alone.
 */
package com.dalmeto.sdk.oss.api.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.Arrays;
import java.util.Objects;

/**
 * The picture data
 *
 * 图片数据
 *
 */
public class FileElement {

    /**
     * Same string as the JSON name of the authCredential field.
     */
    public static final String KEY_AUTH_CREDENTIAL = "authcredential";

    /**
     * Same string as the JSON name of the timeout field.
     */
    public static final String KEY_TIMEOUT = "timeout";

    /**
     * Image size limit value
     *
     * 图片大小限制
     */
    public static final String KEY_SIZE_LIMITED = "sizelimited";

    /**
     * Channel id
     *
     * 通道ID
     */
    @JSONField(name = "channelid")
    private String channelId;

    /**
     * File type
     *
     * 文件类型
     */
    @JSONField(name = "category")
    private String category;

    /**
     * File extension
     *
     * 文件扩展名
     */
    @JSONField(name = "ext")
    private String fileExtension;

    /**
     * file name
     *
     * 文件名
     */
    @JSONField(name = "filename")
    private String fileName;

    /**
     * File path
     *
     * 文件路径 （uri,file path）
     */
    @JSONField(name = "filepath")
    private String filePath;

    /**
     * Custom authorization voucher (user-defined)
     *
     * 自定义授权凭证（用户自定义）
     */
    @JSONField(name = "authcredential")
    private String authCredential;

    /**
     * timeout
     *
     * Upload timeout
     *
     * 上传超时
     *
     */
    @JSONField(name = "timeout")
    private int timeout;

    /**
     * Image size limit value
     *
     * 图片大小限制值
     */
    @JSONField(name = "sizelimited")
    private int sizeLimited;

    /**
     * The actual disk address of the picture
     *
     * 图片实际磁盘地址
     */
    @JSONField(serialize = false)
    private String realFilePath;


    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getFileExtension() {
        return fileExtension;
    }

    public void setFileExtension(String fileExtension) {
        this.fileExtension = fileExtension;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getAuthCredential() {
        return authCredential;
    }

    public void setAuthCredential(String authCredential) {
        this.authCredential = authCredential;
    }

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public int getSizeLimited() {
        return sizeLimited;
    }

    public void setSizeLimited(int sizeLimited) {
        this.sizeLimited = sizeLimited;
    }

    /**
     * Not serialized, but unlike filePath it takes part in equals and hashCode.
     */
    public void setRealFilePath(String realFilePath) {
        this.realFilePath = realFilePath;
    }

    public String getRealFilePath() {
        return realFilePath;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing getClass means an instance of a subclass never equals a plain FileElement, and
        // the reverse holds as well.
        if (o == null || getClass() != o.getClass()) return false;
        FileElement that = (FileElement) o;
        // Objects.equals treats two null fields as equal, so elements with only some fields set
        // can still match.
        return Objects.equals(channelId, that.channelId) && Objects.equals(category, that.category) && Objects.equals(fileExtension, that.fileExtension) && Objects.equals(fileName, that.fileName) && Objects.equals(realFilePath, that.realFilePath);
    }

    @Override
    public int hashCode() {
        // Hashes the same five fields as equals, so equal elements give equal hashes;
        // Arrays.hashCode counts a null entry as 0.
        return Arrays.hashCode(new Object[]{channelId, category, fileExtension, fileName, realFilePath});
    }

    @Override
    public String toString() {
        // Every field is printed except sizeLimited.
        return "FileElement{" +
                "channelId='" + channelId + '\'' +
                ", category='" + category + '\'' +
                ", fileExtension='" + fileExtension + '\'' +
                ", fileName='" + fileName + '\'' +
                ", filePath='" + filePath + '\'' +
                ", authCredential='" + authCredential + '\'' +
                ", timeout=" + timeout +
                ", realFilePath='" + realFilePath + '\'' +
                '}';
    }
}
