/*
 * Fills in and sends each kind of petition form as a signed-in agent with gallery read access
 * granted. Helpers open a form and wait for its loading view to hide, type text, choose spinner
 * positions and attach a 4 by 4 gallery photo. The send helper saves, confirms and returns the
 * data of the newest request on the server, checking its type and status 001. The tests cover the
 * name and association-name forms, the address, store and delivery forms, and the contact and
 * other-service forms. They also cover a camera capture and a camera request made after an earlier
 * refusal.
 */
package com.selvefen.lottery.glolottery.Profile.Petition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import app.ui.ids.ViewIds;
import testing.Backend;
import testing.Loop;
import static testing.Screen.layout;

@RunWith(RobolectricTestRunner.class)
public class PetitionFormsTest {
    @Rule
    public final Backend backend = new Backend();

    @Before
    public void signIn() {
        backend.signIn();
        // Both the newer media permission and the older storage one are granted, so the gallery
        // path is open on any SDK the runner uses.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    private static <T extends Activity> T open(Class<T> form, int loadingId) throws InterruptedException {
        // Opens the form with an empty intent, for forms that need no extras.
        return open(form, new Intent(), loadingId);
    }

    private static <T extends Activity> T open(Class<T> form, Intent intent, int loadingId) throws InterruptedException {
        // The form is built, made visible so its dialogs can attach, and returned only after its
        // loading view with the given id is GONE, so the form's data is in.
        T activity = Robolectric.buildActivity(form, intent).setup().visible().get();
        Loop.until(() -> activity.findViewById(loadingId).getVisibility() == View.GONE);
        return activity;
    }

    private static void type(Activity form, int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
    }

    /**
     * The wait needs more than position entries, so the chosen position exists; chained lists such
     * as district after province only fill once their parent is chosen, and this wait is what
     * orders those calls.
     */
    private static void select(Activity form, int id, int position) throws InterruptedException {
        Spinner spinner = form.findViewById(id);
        Loop.until(() -> spinner.getAdapter() != null && spinner.getAdapter().getCount() > position);
        spinner.setSelection(position);
        // The spinner is laid out after the selection, and the final Loop.until has a condition
        // that is already true.
        layout(spinner);
        Loop.until(() -> true);
    }

    /** Taps the form's add cell and the photo dialog's option (gallery or camera); gives the photo list. */
    private static RecyclerView choosePhotoOption(Activity form, int recyclerId, int optionId) {
        RecyclerView photos = form.findViewById(recyclerId);
        layout(photos);
        // The add cell is the last row of the photo list; its llyCamera view opens the photo
        // dialog, and optionId then picks gallery or camera there.
        photos.findViewHolderForAdapterPosition(photos.getAdapter().getItemCount() - 1).itemView.findViewById(ViewIds.llyCamera).performClick();
        ShadowDialog.getLatestDialog().findViewById(optionId).performClick();
        return photos;
    }

    /** Picks a photo from the gallery through the form's add cell. */
    private static void addPhoto(Activity form, int recyclerId) {
        choosePhotoOption(form, recyclerId, ViewIds.llyPhoto);
        Uri uri = Uri.parse("content://gallery/photo/1");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // The PNG bytes of a 4 by 4 bitmap give the content resolver a real image to return for
        // the picked URI.
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(form.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
        // The gallery pick is the activity the dialog option started; answering it with the URI as
        // data runs the form's pick handler.
        Intent pick = shadowOf(form).getNextStartedActivity();
        // The media store's row for the photo: no file path, so no EXIF rotation.
        shadowOf(form.getContentResolver()).setCursor(uri, new org.robolectric.fakes.BaseCursor() {
            @Override public boolean moveToFirst() { return true; }
            // Every column name maps to index 0 and every string reads null, so the path lookup
            // finds nothing.
            @Override public int getColumnIndex(String column) { return 0; }
            @Override public String getString(int column) { return null; }
            @Override public void close() { }
        });
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
    }

    /** Saves, confirms, and returns the request the server now holds for the type. */
    private JsonObject send(Activity form, int saveId, String type) throws InterruptedException {
        // Save opens a two-button confirmation, and its OK sends the request, after which the form
        // must finish with RESULT_OK.
        form.findViewById(saveId).performClick();
        ShadowDialog.getLatestDialog().findViewById(ViewIds.btnOk_twoButtonDialog).performClick();
        Loop.until(form::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        JsonArray petitions = backend.server.agent("cardNo", "1101700203450").getAsJsonArray("petitions");
        // The newest request is the array's last element; its type must match and its status must
        // be 001 before its data is returned.
        JsonObject last = petitions.get(petitions.size() - 1).getAsJsonObject();
        assertEquals(type, last.get("reqTypeId").getAsString());
        assertEquals("001", last.get("statusTypeId").getAsString());
        return last.getAsJsonObject("data");
    }

    @Test
    public void eachKindIsSentThroughItsForm() throws Exception {
        PetitionNameActivity name = open(PetitionNameActivity.class, ViewIds.loading_petitionName);
        select(name, ViewIds.spnTitleName, 2);
        type(name, ViewIds.edtName_petitionNameAct, "สมศักดิ์");
        type(name, ViewIds.edtSurname_petitionNameAct, "ใจงาม");
        addPhoto(name, ViewIds.recImage_PetitionName);
        JsonObject data = send(name, ViewIds.btnSave_petitionNameAct, "001");
        // Spinner position 2 supplies the title, which the test reads back joined with the typed
        // name and surname.
        assertEquals("นาง สมศักดิ์ ใจงาม", data.get("title").getAsString() + " " + data.get("name").getAsString() + " " + data.get("surname").getAsString());
        assertEquals(1, data.getAsJsonArray("images").size());

        // Index 1 is the request just sent, after the one the agent already had; its id makes the
        // association form load that request.
        String id = backend.server.agent("cardNo", "1101700203450").getAsJsonArray("petitions").get(1).getAsJsonObject().get("id").getAsString();
        PetitionAssosicationNameActivity association = open(PetitionAssosicationNameActivity.class, new Intent().putExtra("id", id), ViewIds.loading_petitionName);
        EditText associationName = association.findViewById(ViewIds.edtName_petitionNameAct);
        // The name field first shows the name sent before, which proves the form loaded the
        // request by its id.
        Loop.until(() -> associationName.getText().toString().equals("สมศักดิ์"));
        select(association, ViewIds.spnTitleName, 1);
        type(association, ViewIds.edtName_petitionNameAct, "สมาคมผู้ค้าสลาก");
        data = send(association, ViewIds.btnSave_petitionNameAct, "001");
        assertEquals("สมาคม สมาคมผู้ค้าสลาก", data.get("title").getAsString() + " " + data.get("name").getAsString());
        // Sending with an id updates the request in place, so the count stays at 2 instead of
        // rising to 3.
        assertEquals(2, backend.server.agent("cardNo", "1101700203450").getAsJsonArray("petitions").size());
    }

    @Test
    public void theAddressFormsSendTheChosenPlace() throws Exception {
        PetitionAddressActivity address = open(PetitionAddressActivity.class, ViewIds.loading_petitionAddress);
        type(address, ViewIds.edtTelMobile_petitionAddress, "0898765432");
        type(address, ViewIds.edtAddress_PetitionAddressAct, "12/3");
        // Province, district and subdistrict are chosen in that order, each waiting on its own
        // list, and the expected line joins address, subdistrict, district, province and postcode.
        select(address, ViewIds.spnProvince_petitionAddress, 2);
        select(address, ViewIds.spnDistrict_petitionAddress, 1);
        select(address, ViewIds.spnSubDistrict_petitionAddress, 1);
        addPhoto(address, ViewIds.recImage_PetitionAddress);
        JsonObject data = send(address, ViewIds.btnSave_petitionAddress, "002");
        assertEquals("12/3 ศรีภูมิ เมืองเชียงใหม่ เชียงใหม่ 50200", data.get("address").getAsString() + " " + data.get("subdistrict").getAsString()
                + " " + data.get("district").getAsString() + " " + data.get("province").getAsString() + " " + data.get("postcode").getAsString());

        PetitionStoreActivity store = open(PetitionStoreActivity.class, ViewIds.loading_PetitionStore);
        store.findViewById(ViewIds.txvSeeSample_PettitionStore).performClick();
        // The sample link starts an activity whose pdf_url ends with the sample file's path.
        assertTrue(shadowOf(store).getNextStartedActivity().getStringExtra("pdf_url").endsWith("/files/sample.pdf"));
        type(store, ViewIds.edtAddress_PetitionStoreAct, "5 ซอย 2");
        type(store, ViewIds.edtNearAddr1_PetitionStore, "ตลาดสด");
        select(store, ViewIds.spnProvince_PetitionStore, 1);
        select(store, ViewIds.spnDistrict_PetitionStore, 1);
        select(store, ViewIds.spnSubDistrict_PetitionStore, 2);
        addPhoto(store, ViewIds.recImage_PetitionStore);
        data = send(store, ViewIds.btnSave_PetitionStore, "003");
        // Subdistrict position 2 and the first nearby place are what the store request carries.
        assertEquals("สุริยวงศ์ ตลาดสด", data.get("storeSubdistrict").getAsString() + " " + data.get("storePlace1").getAsString());

        PetitionDeliveryAddressActivity delivery = open(PetitionDeliveryAddressActivity.class, com.selvefen.lottery.agent.R.id.loading_PetitionDeliveryAddress);
        // The delivery form shows the agent's current address, which starts with 99/1, before any
        // change.
        assertTrue(((TextView) delivery.findViewById(com.selvefen.lottery.agent.R.id.txvAddress_PetitionDeliveryAddress)).getText().toString().startsWith("99/1"));
        type(delivery, com.selvefen.lottery.agent.R.id.edtAddress_PetitionDeliveryAddress, "7 หมู่ 1");
        select(delivery, com.selvefen.lottery.agent.R.id.spnProvince_PetitionDeliveryAddress, 1);
        select(delivery, com.selvefen.lottery.agent.R.id.spnDistrict_PetitionDeliveryAddress, 1);
        select(delivery, com.selvefen.lottery.agent.R.id.spnSubDistrict_PetitionDeliveryAddress, 1);
        data = send(delivery, com.selvefen.lottery.agent.R.id.btnSave_PetitionDeliveryAddress, "004");
        // No photo is added here, so this form sends without one.
        assertEquals("สีลม 10500", data.get("subdistrict").getAsString() + " " + data.get("postcode").getAsString());
    }

    @Test
    public void theContactAndServiceFormsCheckTheirFieldsAndSend() throws Exception {
        PetitionContactActivity contact = open(PetitionContactActivity.class, ViewIds.loading_petitionContact);
        // Saving with the phone empty shows the empty-phone error and sends nothing: the petitions
        // array keeps the single request the agent already had.
        contact.findViewById(ViewIds.btnSave_petitionContactAct).performClick();
        assertEquals(contact.getString(com.selvefen.lottery.agent.R.string.error_validate_phone_emply),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(ViewIds.AppTextView_Dialog_Message)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(ViewIds.AppButton_Dialog_Primary).performClick();
        assertEquals(1, backend.server.agent("cardNo", "1101700203450").getAsJsonArray("petitions").size());
        type(contact, ViewIds.edtTelMobile_petitionContactAct, "0891112222");
        assertEquals("0891112222", send(contact, ViewIds.btnSave_petitionContactAct, "007").get("mobileNo").getAsString());

        // The other-service form uses the name form's loading and save ids.
        PetitionServiceOtherActivity other = open(PetitionServiceOtherActivity.class, ViewIds.loading_petitionName);
        type(other, ViewIds.edtHead_petitionOtherAct, "ขอสำเนาใบอนุญาต");
        type(other, ViewIds.edtDetail_petitionOtherAct, "ใบเดิมชำรุด");
        addPhoto(other, ViewIds.recImage_PetitionOther);
        JsonObject data = send(other, ViewIds.btnSave_petitionNameAct, "008");
        assertEquals("ขอสำเนาใบอนุญาต", data.get("topic").getAsString());
        assertEquals(1, data.getAsJsonArray("images").size());
    }

    @Test
    public void aGrantedCameraTakesAPictureIntoTheForm() throws Exception {
        PetitionServiceOtherActivity other = open(PetitionServiceOtherActivity.class, ViewIds.loading_petitionName);
        // Camera permission is granted after the form opens but before the camera option is
        // tapped, so the capture starts at once.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        RecyclerView photos = choosePhotoOption(other, ViewIds.recImage_PetitionOther, ViewIds.llyCamera);

        org.robolectric.shadows.ShadowActivity.IntentForResult capture = shadowOf(other).getNextStartedActivityForResult();
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        assertEquals(301, capture.requestCode);
        // The camera app writes its picture where the output URI points, in the external storage, and answers OK.
        Uri output = capture.intent.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        // The capture URI's path starts with /external/, and dropping that prefix places the file
        // under external storage: /external/a.jpg maps to a.jpg there. The form must already have
        // created the file.
        java.io.File picture = new java.io.File(android.os.Environment.getExternalStorageDirectory(), output.getPath().replaceFirst("^/external/", ""));
        assertTrue(picture.exists());
        try (java.io.OutputStream out = new java.io.FileOutputStream(picture)) {
            // An 8 by 6 JPEG is written into that file, as the camera app would, before the OK
            // result is delivered.
            Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(other).receiveResult(capture.intent, Activity.RESULT_OK, null);
        // One selected image, and the photo list shows it plus the add cell: 2 rows.
        assertEquals(1, other.selectedImages.size());
        assertEquals(2, photos.getAdapter().getItemCount());
    }

    @Test
    public void aCameraRefusedOnceIsAskedForAgainUnderTheCamerasCode() throws Exception {
        PetitionServiceOtherActivity other = open(PetitionServiceOtherActivity.class, ViewIds.loading_petitionName);
        // With the rationale flag set for the camera, tapping the camera option must go through a
        // permission request.
        shadowOf(other.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        choosePhotoOption(other, ViewIds.recImage_PetitionOther, ViewIds.llyCamera);
        // The grant is answered with the camera (102), not the gallery (101).
        assertEquals(102, shadowOf(other).getLastRequestedPermission().requestCode);
    }
}
