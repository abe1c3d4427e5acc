/*
 * Signed upload request: the BaseParamter envelope built with the given message type, plus file
 * and extendname strings.
 */
package com.brilaria.timevalue.api.model;

/**
 * 上传图片
 */

public class ImageUpload extends BaseParamter {
    public String file;
    public String extendname;
    public ImageUpload(String type) {
        super(type);
    }
}
