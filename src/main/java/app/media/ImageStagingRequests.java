package app.media;

import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.HttpMethod;

import com.facebook.FacebookException;

import java.io.File;
import java.io.FileNotFoundException;

import kotlin.jvm.internal.Intrinsics;

import com.facebook.internal.Utility;

public final class ImageStagingRequests {
    public static final ImageStagingRequests instance = new ImageStagingRequests();

    public static final GraphRequest createFromUri(AccessToken accessToken, Uri imageUri, GraphRequest.Callback callback) throws FileNotFoundException {
        GraphRequest request;

        Intrinsics.checkNotNullParameter(imageUri, "imageUri");
        String path = imageUri.getPath();
        // A file URI with a null path falls through to the content check and, failing that, to the
        // exception.
        if (Utility.isFileUri(imageUri) && path != null) {
            request = createFromFile(accessToken, new File(path), callback);
        } else if (Utility.isContentUri(imageUri)) {
            // The content URI is passed as is and is opened only when the request is sent, so a
            // missing resource shows up at that time, not here.
            GraphRequest.ParcelableResourceWithMimeType parcelableResourceWithMimeType = new GraphRequest.ParcelableResourceWithMimeType<>(imageUri, "image/png");
            Bundle bundle = new Bundle(1);
            bundle.putParcelable("file", parcelableResourceWithMimeType);
            request = new GraphRequest(accessToken, "me/staging_resources", bundle, HttpMethod.POST, callback);
        } else {
            // Any other scheme, such as http, is rejected before a request is built.
            throw new FacebookException("The image Uri must be either a file:// or content:// Uri");
        }
        return request;
    }

    public static final GraphRequest createFromFile(AccessToken accessToken, File file, GraphRequest.Callback callback) throws FileNotFoundException {
        // Throws FileNotFoundException right away if the file cannot be opened. The descriptor is
        // handed to the request and is not closed here.
        ParcelFileDescriptor descriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
        // The MIME type is always sent as image/png, whatever the file actually contains.
        GraphRequest.ParcelableResourceWithMimeType parcelableResourceWithMimeType = new GraphRequest.ParcelableResourceWithMimeType<>(descriptor, "image/png");
        Bundle bundle = new Bundle(1);
        bundle.putParcelable("file", parcelableResourceWithMimeType);
        return new GraphRequest(accessToken, "me/staging_resources", bundle, HttpMethod.POST, callback);
    }
}
