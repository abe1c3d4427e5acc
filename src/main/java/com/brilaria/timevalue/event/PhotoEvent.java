/*
 * Carries one photo Uri, null until setPhotoUri is called, on top of what BaseEvent holds.
 */
package com.brilaria.timevalue.event;

import android.net.Uri;

public class PhotoEvent extends BaseEvent {

    private Uri photoUri;

    public Uri getPhotoUri() {
        return photoUri;
    }

    public void setPhotoUri(Uri photoUri) {
        this.photoUri = photoUri;
    }
}
