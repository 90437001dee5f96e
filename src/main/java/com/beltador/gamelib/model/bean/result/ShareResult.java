package com.beltador.gamelib.model.bean.result;

/**
 * Answer of papersdk://api/share: the share id, the share type and, for a share that was mapped
 * to another platform, its original and transformed type.
 */
public class ShareResult extends BaseResult {
    private int shareId;
    private int type;
    private int originalType;
    private int transformType;

    public int getShareId() {
        return shareId;
    }

    public void setShareId(int shareId) {
        this.shareId = shareId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getOriginalType() {
        return originalType;
    }

    public void setOriginalType(int originalType) {
        this.originalType = originalType;
    }

    public int getTransformType() {
        return transformType;
    }

    public void setTransformType(int transformType) {
        this.transformType = transformType;
    }
}
