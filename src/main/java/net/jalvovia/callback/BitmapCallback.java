/*
 * Response callback that turns the body into a Bitmap and hands it to onSuccess.
 */
package net.jalvovia.callback;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import okhttp3.Response;

/**
 * Decodes the body as an image.
 */
public abstract class BitmapCallback extends ResponseCallback<Bitmap> {
    @Override
    public Bitmap parseResponse(Response response, int id) {
        // BitmapFactory returns null when the bytes are not a decodable image, so onSuccess may
        // receive null.
        return BitmapFactory.decodeStream(response.body().byteStream());
    }

    @Override
    public void onResponse(Bitmap bitmap, int id) {
        onSuccess(bitmap, id);
    }

    public abstract void onSuccess(Bitmap bitmap, int id);
}
