/*
 * Review states of an uploaded video, each tied to the integer code kept in the upload table's
 * status column.
 */
package com.jz.jar.media.enums;

public enum UploadVideoStatus {

    online(1),
    wating(2),
    verifying(3),
    notPassed(4);

    private int code;

    UploadVideoStatus(int code){
        this.code = code;
    }

    public int getCode(){
        return code;
    }
}
