/*
 * Lets the user write a petition's head and detail, attach photos and send it through
 * AgentInfoRepository, which onCreate builds with this activity as its PetitionView. Photos come
 * from the camera (request 301) or the gallery (request 302), after permission checks that use
 * codes 102 and 101. onActivityResult turns each photo into a newline-free Base64 JPEG in
 * selectedImages and refreshes the photo row. Saving checks the head, then the detail, and shows a
 * confirm dialog whose OK builds a PetitionRequest for the repository. createImageFile sets
 * photoUri, which survives recreation and is read when the camera returns.
 */
package com.selvefen.lottery.glolottery.Profile.Petition;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.agent.info.AgentInfoRepository;
import app.agent.info.PetitionView;

import app.dialog.OneButtonDialog;
import app.dialog.PhotoOptionDialog;
import app.dialog.TwoButtonDialog;

import com.selvefen.lottery.agent.R;
import com.selvefen.lottery.glolottery.UI.LoadingViewSmall;

import adapter.PhotoAdapter;

import api.response.GetInfoRequestData;
import api.response.GetInfoResultModel;
import model.PetitionRequest;

import app.image.ImageUtils;

import app.security.AuthNavigator;
import app.security.DateUtils;
import app.security.SecureStorage;

import app.ui.ids.ViewIds;

import kotlin.collections.ArraysKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public final class PetitionServiceOtherActivity extends AppCompatActivity implements PetitionView, PhotoAdapter.PhotoAdapterListener {
    /**
     * Read from SecureStorage in onCreate and sent as the first PetitionRequest field; it stays
     * empty until then.
     */
    public String gloId = "";
    /**
     * Base64 JPEG strings shown by the photo row and sent by buildPetitionRequest; it grows from
     * the camera, the gallery and loaded details, and shrinks only in onPhotoRemoved.
     */
    public final ArrayList<String> selectedImages = new ArrayList<>();
    /**
     * Assigned in onCreate; both places that use it later check it for null first.
     */
    public AgentInfoRepository presenter;
    public String photoUri = "";
    /**
     * Backs findViewCached: a found view is stored under its id, while a missing one is not stored
     * and is searched for again on the next call.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only a recreated activity gets a bundle; a fresh start leaves photoUri empty.
        if (savedInstanceState != null) {
            this.photoUri = savedInstanceState.getString("photoUri", "");
        }
        setContentView(R.layout.activity_petition_service_other);
        SecureStorage.Companion secureStorage = SecureStorage.companion;
        Object read = secureStorage.getString(this, "gloId");
        this.gloId = read.toString();
        // The views and their listeners are set up before the repository is created and can call
        // back into them.
        initView();
        onClickEvent();
        ((LoadingViewSmall) findViewCached(ViewIds.loading_petitionName)).setVisibility(View.VISIBLE);
        // The loading indicator made visible just above stays on until showPetitionList, onError,
        // forceLogout or showLoading hides it.
        this.presenter = new AgentInfoRepository((Context) this, this);
        // The code "008" is the same one buildPetitionRequest puts into every PetitionRequest.
        this.presenter.showToast("008");
        // The id extra is optional; when present it is passed on, with null turned into an empty
        // string, and its presence later sets the boolean given to showConfig.
        if (getIntent().hasExtra("id")) {
            String stringExtra = getIntent().getStringExtra("id");
            if (stringExtra == null) {
                stringExtra = "";
            }
            AgentInfoRepository agentInfoRepository = this.presenter;
            if (agentInfoRepository != null) {
                agentInfoRepository.showErrorMessage(stringExtra);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("mPetitionPresenter");
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("photoUri", this.photoUri);
    }

    @Override
    public void initView() {
        RecyclerView recRecyclerView = (RecyclerView) findViewCached(ViewIds.recImage_PetitionOther);
        // Orientation 0 is horizontal and not reversed, so the photos sit in one scrolling row.
        recRecyclerView.setLayoutManager(new LinearLayoutManager((Context) this, 0, false));
        // This activity is passed as the adapter's PhotoAdapterListener; its onAddPhotoClicked and
        // onPhotoRemoved are implemented below.
        recRecyclerView.setAdapter(new PhotoAdapter(this, this.selectedImages, 0, 3, this));
    }

    @Override
    public void onClickEvent() {
        ((ImageView) findViewCached(ViewIds.imvMenu_petitionContextAct)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Both listeners forward to static helpers that take the activity explicitly.
                PetitionServiceOtherActivity.onMenuClicked(PetitionServiceOtherActivity.this, view);
            }
        });
        ((Button) findViewCached(ViewIds.btnSave_petitionNameAct)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                PetitionServiceOtherActivity.onSaveClicked(PetitionServiceOtherActivity.this, view);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK, so a cancelled capture or pick is ignored and selectedImages
        // stays unchanged.
        if (resultCode == -1) {
            // 301 is the camera request from launchCamera; the image is read from photoUri rather
            // than from data, because the camera wrote to the file passed as the output extra.
            if (requestCode == 301) {
                // Any exception from loading, rotating or compressing is caught here, so a
                // failed capture adds no image and shows the error dialog.
                try {
                    Uri uri = Uri.parse(this.photoUri);
                    if (uri != null) {
                        Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                        ByteArrayOutputStream stream = new ByteArrayOutputStream();
                        // JPEG quality derived from the bitmap's byte count, capped at 100
                        double goal_size = 500000.0 / bitmap.getByteCount() * 100 * 16;
                        // Example: a byte count of 4,000,000 gives 500000/4000000*1600 = 200, so
                        // quality 100 is used. 12,000,000 bytes gives about 66.7 and compresses at
                        // quality 66. Exactly 8,000,000 gives 100, which takes the else branch and
                        // also ends at 100.
                        if (goal_size > 100.0) {
                            // Both branches rotate through ImageUtils with the same uri before
                            // compressing; only the quality differs.
                            Bitmap NewBitmap = ImageUtils.INSTANCE.rotateBitmap(this, bitmap, uri);
                            Intrinsics.checkNotNull(NewBitmap);
                            NewBitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                        } else {
                            Bitmap NewBitmap2 = ImageUtils.INSTANCE.rotateBitmap(this, bitmap, uri);
                            Intrinsics.checkNotNull(NewBitmap2);
                            NewBitmap2.compress(Bitmap.CompressFormat.JPEG, (int) goal_size, stream);
                        }
                        byte[] imageByte = stream.toByteArray();
                        // Flag 0 is Base64.DEFAULT, which wraps its output in lines; the newlines
                        // are removed when the string is added, so each image is one unbroken
                        // string.
                        String encodedString = Base64.encodeToString(imageByte, 0);
                        ArrayList<String> arrayList = this.selectedImages;
                        Intrinsics.checkNotNullExpressionValue(encodedString, "encodedString");
                        arrayList.add(StringsKt.replace(encodedString, "\n", "", false));
                        // The whole row is refreshed rather than the single inserted item.
                        RecyclerView recyclerView = (RecyclerView) findViewCached(ViewIds.recImage_PetitionOther);
                        Intrinsics.checkNotNull(recyclerView);
                        RecyclerView.Adapter adapter3 = recyclerView.getAdapter();
                        if (adapter3 != null) {
                            adapter3.notifyDataSetChanged();
                        }
                    }
                } catch (Exception e) {
                    onError(getString(R.string.error_message), "");
                }
            } else if (requestCode == 302) {
                try {
                    Intrinsics.checkNotNull(data);
                    Uri uri2 = data.getData();
                    if (uri2 != null) {
                        Bitmap bitmap2 = MediaStore.Images.Media.getBitmap(getContentResolver(), uri2);
                        ByteArrayOutputStream stream2 = new ByteArrayOutputStream();
                        // JPEG quality derived from the bitmap's byte count, capped at 100
                        double goal_size2 = 500000.0 / bitmap2.getByteCount() * 100 * 16;
                        // Same quality rule and worked numbers as the camera branch, but rotation
                        // goes through rotateBitmapFromUri.
                        if (goal_size2 > 100.0) {
                            ImageUtils.Companion companion = ImageUtils.INSTANCE;
                            Intrinsics.checkNotNullExpressionValue(bitmap2, "bitmap");
                            companion.rotateBitmapFromUri(this, bitmap2, uri2).compress(Bitmap.CompressFormat.JPEG, 100, stream2);
                        } else {
                            ImageUtils.Companion companion2 = ImageUtils.INSTANCE;
                            Intrinsics.checkNotNullExpressionValue(bitmap2, "bitmap");
                            companion2.rotateBitmapFromUri(this, bitmap2, uri2).compress(Bitmap.CompressFormat.JPEG, (int) goal_size2, stream2);
                        }
                        byte[] imageByte2 = stream2.toByteArray();
                        String encodedString2 = Base64.encodeToString(imageByte2, 0);
                        ArrayList<String> arrayList2 = this.selectedImages;
                        Intrinsics.checkNotNullExpressionValue(encodedString2, "encodedString");
                        arrayList2.add(StringsKt.replace(encodedString2, "\n", "", false));
                        RecyclerView recyclerView2 = (RecyclerView) findViewCached(ViewIds.recImage_PetitionOther);
                        Intrinsics.checkNotNull(recyclerView2);
                        RecyclerView.Adapter adapter4 = recyclerView2.getAdapter();
                        if (adapter4 != null) {
                            adapter4.notifyDataSetChanged();
                        }
                    }
                } catch (Exception e2) {
                    onError(getString(R.string.error_message), "");
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Intrinsics.checkNotNullParameter(permissions, "permissions");
        Intrinsics.checkNotNullParameter(grantResults, "grantResults");
        switch (requestCode) {
            case 101:
                // 0 is PackageManager.PERMISSION_GRANTED; a denial or an empty result just returns
                // without opening anything.
                if (grantResults.length > 0 && grantResults[0] == 0) {
                    openGallery();
                    return;
                }
                return;
            // 102 is used for both the camera and the write-storage requests, so granting either
            // one calls launchCamera, which checks both again.
            case 102:
                if (grantResults.length > 0 && grantResults[0] == 0) {
                    launchCamera();
                    return;
                }
                return;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                return;
        }
    }

    @Override
    public void showPetitionDetail(GetInfoRequestData.Result data) {
        // A null result changes nothing; each field below is applied only when present and
        // non-empty, so absent values leave the views as they were.
        if (data != null) {
            CharSequence title = data.getTitle();
            if (!(title == null || title.length() == 0)) {
                String[] sizeList = getResources().getStringArray(R.array.titlelist);
                Intrinsics.checkNotNullExpressionValue(sizeList, "resources.getStringArray(R.array.titlelist)");
                int sizeListIndex = 0;
                // getLastIndex is length minus one, so an empty array gives -1 and the loop is
                // skipped.
                int count = ArraysKt.getLastIndex(sizeList);
                if (count >= 0) {
                    // Walks every index from 0 to the last and, on a match, selects spinner
                    // position index + 1, so a title equal to entry 2 selects position 3. The loop
                    // does not stop at a match, so with duplicate entries the last one wins.
                    while (true) {
                        if (data.getTitle().equals(sizeList[sizeListIndex])) {
                            ((Spinner) findViewCached(ViewIds.spnTitleName)).setSelection(sizeListIndex + 1);
                        }
                        if (sizeListIndex == count) {
                            break;
                        }
                        sizeListIndex++;
                    }
                }
            }
            CharSequence topic = data.getTopic();
            if (!(topic == null || topic.length() == 0)) {
                ((EditText) findViewCached(ViewIds.edtHead_petitionOtherAct)).setText(data.getTopic());
            }
            CharSequence desc = data.getDesc();
            if (!(desc == null || desc.length() == 0)) {
                ((EditText) findViewCached(ViewIds.edtDetail_petitionOtherAct)).setText(data.getDesc());
            }
            // Loaded images are appended after any already in selectedImages rather than replacing
            // them.
            if (!data.getImages().isEmpty()) {
                this.selectedImages.addAll(data.getImages());
                RecyclerView recyclerView = (RecyclerView) findViewCached(ViewIds.recImage_PetitionOther);
                RecyclerView.Adapter adapter = recyclerView.getAdapter();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void showPetitionList(GetInfoResultModel.Result result) {
        Intrinsics.checkNotNullParameter(result, "result");
        ((LoadingViewSmall) findViewCached(ViewIds.loading_petitionName)).setVisibility(8);
        // The loading indicator is hidden on every call. The last-edit line is written only when a
        // created date is present, as the last_edit string, two spaces and DateUtils' short
        // format.
        if (result.getCreatedDate() != null) {
            ((TextView) findViewCached(ViewIds.txvEditedTime_PetitionOther)).setText(getString(R.string.last_edit) + "  " + DateUtils.instance.formatDateShort(result.getCreatedDate()));
        }
    }

    @Override
    public void onError(String message, String errorCode) {
        Intrinsics.checkNotNullParameter(message, "message");
        Intrinsics.checkNotNullParameter(errorCode, "errorCode");
        ((LoadingViewSmall) findViewCached(ViewIds.loading_petitionName)).setVisibility(8);
        // Only message is shown; errorCode is checked for null but not displayed.
        final OneButtonDialog dialogError = new OneButtonDialog(this);
        dialogError.setMessageText(message);
        dialogError.setPrimaryButtonText(R.string.close);
        // The close button only dismisses the dialog, and the activity stays open.
        dialogError.setPrimaryClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                PetitionServiceOtherActivity.dismissErrorDialog(dialogError, view);
            }
        });
        dialogError.show();
    }

    @Override
    public void forceLogout(String message) {
        Intrinsics.checkNotNullParameter(message, "message");
        ((LoadingViewSmall) findViewCached(ViewIds.loading_petitionName)).setVisibility(8);
        // The loading indicator is hidden first; then this activity, the code 605 and the message
        // go to AuthNavigator.
        AuthNavigator.companion.forceLoginWithMessage(this, 605, message);
    }

    public final void launchCamera() {
        // checkWriteStoragePermission returns true on every path, so the camera starts only when
        // checkCameraPermission is true; otherwise a later grant under 102 calls this method
        // again.
        if (checkWriteStoragePermission() && checkCameraPermission()) {
            try {
                Intent takePictureIntent = new Intent("android.media.action.IMAGE_CAPTURE");
                // createImageFile runs before the intent is sent and stores photoUri, so the
                // result handler knows where the camera wrote. The camera itself gets a
                // FileProvider content URI for that file under the given authority.
                takePictureIntent.putExtra("output", FileProvider.getUriForFile(this, "com.selvefen.lottery.agent.provider", createImageFile()));
                startActivityForResult(takePictureIntent, 301);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public final void openGallery() {
        // Picks from external image media; the chosen URI comes back in the result intent under
        // request 302.
        startActivityForResult(new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 302);
    }

    public final boolean checkImagePermission() {
        // From API 33, image reads need READ_MEDIA_IMAGES instead of READ_EXTERNAL_STORAGE. On
        // either branch this returns false while a request is pending, and a later grant under 101
        // opens the gallery.
        if (Build.VERSION.SDK_INT >= 33) {
            if (ContextCompat.checkSelfPermission(this, "android.permission.READ_MEDIA_IMAGES") != 0) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.READ_MEDIA_IMAGES")) {
                    showPermissionRationale("Select Photo", this, "android.permission.READ_MEDIA_IMAGES");
                } else {
                    requestPermissions(new String[]{"android.permission.READ_MEDIA_IMAGES"}, 101);
                }
                return false;
            }
        } else if (ContextCompat.checkSelfPermission(this, "android.permission.READ_EXTERNAL_STORAGE") != 0) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.READ_EXTERNAL_STORAGE")) {
                showPermissionRationale("External storage", this, "android.permission.READ_EXTERNAL_STORAGE");
            } else {
                requestPermissions(new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, 101);
            }
            return false;
        }
        // The permission for this API level is already held, so the caller may open the gallery at
        // once.
        return true;
    }

    public final boolean checkCameraPermission() {
        // A missing camera permission is requested under 102 and false is returned; a later grant
        // calls launchCamera.
        if (ContextCompat.checkSelfPermission(this, "android.permission.CAMERA") != 0) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.CAMERA")) {
                showPermissionRationale("External storage", this, "android.permission.CAMERA");
            } else {
                requestPermissions(new String[]{"android.permission.CAMERA"}, 102);
            }
            return false;
        }
        return true;
    }

    public final boolean checkWriteStoragePermission() {
        // Below API 34 a missing write permission is requested under 102; from API 34 no check is
        // made.
        if (Build.VERSION.SDK_INT < 34 && ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") != 0) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                showPermissionRationale("External storage", this, "android.permission.WRITE_EXTERNAL_STORAGE");
            } else {
                requestPermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 102);
            }
        }
        // True is returned on every path, even while a request started above is still pending.
        return true;
    }

    @Override
    public void onAddPhotoClicked(int position) {
        // The dialog's choice, not position, decides between the gallery and the camera.
        new PhotoOptionDialog(this, new PhotoOptionDialog.PhotoOptionListener() {
            @Override
            public void onPhotoSelected() {
                // The gallery opens at once only when image permission is already held; otherwise
                // checkImagePermission asks, and a grant under 101 opens it.
                if (PetitionServiceOtherActivity.this.checkImagePermission()) {
                    PetitionServiceOtherActivity.this.openGallery();
                }
            }

            @Override
            public void onCameraSelected() {
                PetitionServiceOtherActivity.this.launchCamera();
            }
        }).show();
    }

    public final File createImageFile() throws IOException {
        // A timestamp to the second plus createTempFile's own unique part keeps names apart. The
        // file goes in the public DCIM/Camera folder, and an IOException from creating it
        // propagates to launchCamera.
        File file = File.createTempFile("JPEG_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + "_", ".jpg", new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera"));
        this.photoUri = "file://" + file.getAbsolutePath();
        Intrinsics.checkNotNullExpressionValue(file, "image");
        return file;
    }

    @Override
    public void showLoading(boolean isShow) {
        ((LoadingViewSmall) findViewCached(ViewIds.loading_petitionName)).setVisibility(8);
        // Whatever isShow is, this hides the loading indicator, reports RESULT_OK (-1) and closes
        // the screen; no other method here finishes with a result.
        setResult(-1);
        finish();
    }

    @SuppressLint({"SimpleDateFormat"})
    public final PetitionRequest buildPetitionRequest() {
        int counter = 0;
        ArrayList<PetitionRequest.Image> images = new ArrayList<>();
        // Builds one Image per selected string, in list order, with counter numbering them from 1;
        // three images sent at one moment get that timestamp with _1.jpg, _2.jpg and _3.jpg. Each
        // name formats the time anew, so the timestamps can differ if the second changes mid-loop.
        for (String img : this.selectedImages) {
            counter++;
            String image_title = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + "_" + counter + ".jpg";
            Intrinsics.checkNotNullExpressionValue(img, "img");
            images.add(new PetitionRequest.Image(image_title, img));
        }
        PetitionRequest.ImageBundle imageBundle = new PetitionRequest.ImageBundle(images);
        String str = this.gloId;
        String obj = ((EditText) findViewCached(ViewIds.edtHead_petitionOtherAct)).getText().toString();
        // The fields go in the order gloId, head text, detail text, the code "008" and the image
        // bundle; the text is taken as typed, without trimming.
        return new PetitionRequest(str, obj, ((EditText) findViewCached(ViewIds.edtDetail_petitionOtherAct)).getText().toString(), "008", imageBundle);
    }

    /**
     * No message is shown and msg is not read; the permission is simply requested again through
     * ActivityCompat.
     */
    public final void showPermissionRationale(String msg, Context context, String permission) {
        Intrinsics.checkNotNullParameter(msg, "msg");
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(permission, "permission");
        // Camera and storage requests use 102 (answered with the camera), the gallery's 101.
        boolean camera = permission.equals("android.permission.CAMERA") || permission.equals("android.permission.WRITE_EXTERNAL_STORAGE");
        ActivityCompat.requestPermissions((Activity) context, new String[]{permission}, camera ? 102 : 101);
    }

    public static final void onMenuClicked(PetitionServiceOtherActivity activity, View view) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        // The menu icon acts as back navigation.
        activity.onBackPressed();
    }

    public static final void dismissErrorDialog(OneButtonDialog dialog, View view) {
        Intrinsics.checkNotNullParameter(dialog, "$dialog");
        dialog.dismiss();
    }

    /**
     * Checks run in a fixed order: an empty head shows head_petition_title, otherwise an empty
     * detail shows the detail string, and the confirm dialog appears only when both are non-empty.
     * Text of only spaces counts as filled.
     */
    public static final void onSaveClicked(final PetitionServiceOtherActivity activity, View view) {
        Dialog dialog;
        Intrinsics.checkNotNullParameter(activity, "activity");
        CharSequence text = ((EditText) activity.findViewCached(ViewIds.edtHead_petitionOtherAct)).getText();
        if (text == null || text.length() == 0) {
            final OneButtonDialog headDialog = new OneButtonDialog(activity);
            String string = activity.getString(R.string.head_petition_title);
            Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.head_petition_title)");
            headDialog.setMessageText(string);
            headDialog.setPrimaryButtonText(R.string.close);
            headDialog.setPrimaryClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    PetitionServiceOtherActivity.dismissHeadDialog(headDialog, v);
                }
            });
            dialog = headDialog;
        } else {
            CharSequence text2 = ((EditText) activity.findViewCached(ViewIds.edtDetail_petitionOtherAct)).getText();
            if (!(text2 == null || text2.length() == 0)) {
                final TwoButtonDialog confirmDialog = new TwoButtonDialog(activity);
                confirmDialog.setMessageRes(R.string.confirm_send_petition);
                confirmDialog.setOkText(R.string.confirm);
                confirmDialog.setCancelText(R.string.cancel);
                confirmDialog.setOkListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        PetitionServiceOtherActivity.onConfirmSendPetition(confirmDialog, activity, v);
                    }
                });
                dialog = confirmDialog;
            } else {
                final OneButtonDialog detailDialog = new OneButtonDialog(activity);
                String string2 = activity.getString(R.string.detail);
                Intrinsics.checkNotNullExpressionValue(string2, "getString(R.string.detail)");
                detailDialog.setMessageText(string2);
                detailDialog.setPrimaryButtonText(R.string.close);
                detailDialog.setPrimaryClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        PetitionServiceOtherActivity.dismissDetailDialog(detailDialog, v);
                    }
                });
                dialog = detailDialog;
            }
        }
        // Exactly one of the three dialogs is shown per tap.
        dialog.show();
    }

    public static final void dismissHeadDialog(OneButtonDialog dialogError, View view) {
        Intrinsics.checkNotNullParameter(dialogError, "$dialogError");
        dialogError.dismiss();
    }

    public static final void onConfirmSendPetition(TwoButtonDialog dialog, PetitionServiceOtherActivity activity, View view) {
        Intrinsics.checkNotNullParameter(dialog, "$dialog");
        Intrinsics.checkNotNullParameter(activity, "activity");
        // The dialog is dismissed before the request is built; the request is then placed under
        // the key body in a new map.
        dialog.dismiss();
        HashMap<String, Object> data = new HashMap<>();
        data.put("body", activity.buildPetitionRequest());
        ((LoadingViewSmall) activity.findViewCached(ViewIds.loading_petitionName)).setVisibility(View.VISIBLE);
        AgentInfoRepository agentInfoRepository = activity.presenter;
        if (agentInfoRepository != null) {
            // The loading indicator made visible just above stays on until a PetitionView callback
            // hides it; the boolean tells whether the launch intent carried an id extra.
            agentInfoRepository.showConfig(data, activity.getIntent().hasExtra("id"));
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("mPetitionPresenter");
        }
    }

    public static final void dismissDetailDialog(OneButtonDialog dialogError, View view) {
        Intrinsics.checkNotNullParameter(dialogError, "$dialogError");
        dialogError.dismiss();
    }

    @Override
    public void onPhotoRemoved(int position, String photo) {
        Intrinsics.checkNotNullParameter(photo, "photo");
        // Removes by value, so when several strings are equal only the first of them goes, which
        // may not be the one at position.
        this.selectedImages.remove(photo);
        RecyclerView.Adapter adapter = ((RecyclerView) findViewCached(ViewIds.recImage_PetitionOther)).getAdapter();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Returns null for an id not in the layout; callers cast the result and use it directly, so
     * every id passed here must exist in activity_petition_service_other.
     */
    public View findViewCached(int viewId) {
        Map<Integer, View> cache = this.viewCache;
        Integer valueOf = Integer.valueOf(viewId);
        View it = cache.get(valueOf);
        if (it == null) {
            View findViewById = findViewById(viewId);
            if (findViewById != null) {
                cache.put(valueOf, findViewById);
                it = findViewById;
            } else {
                it = null;
            }
        }
        return it;
    }
}
