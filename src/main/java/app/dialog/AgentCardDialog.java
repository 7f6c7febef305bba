/*
 * Shows an agent's identification card in a full-screen, untitled dialog with a transparent window
 * background, filled from one Data record. The constructor sets up the window before the layout,
 * then bindCardViews fills the views once and bindListeners wires the close icon, so the card does
 * not refresh after construction. The province text, group sale text and company code shown depend
 * on the first two characters of the quota id. The card number is drawn as a Code 128 barcode and
 * the encoded quota id as a QR code; both are rendered to bitmaps here and handed to Glide along
 * with the profile and signature images.
 */
package app.dialog;

import agent.card.AgentCardModel.Data;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.selvefen.lottery.agent.R;
import com.selvefen.lottery.glolottery.UI.CustomFont.TextView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.Code128Writer;
import com.google.zxing.qrcode.QRCodeWriter;

import app.ui.ids.ViewIds;

import kotlin.jvm.internal.Intrinsics;

import kotlin.text.StringsKt;

public final class AgentCardDialog extends Dialog {
    public final Context context;
    public final Data result;

    public AgentCardDialog(Context context, Data result) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "mContext");
        Intrinsics.checkNotNullParameter(result, "result");
        this.context = context;
        this.result = result;
        Window window = getWindow();
        Intrinsics.checkNotNull(window);
        // Feature 1 is Window.FEATURE_NO_TITLE; it has to be requested before setContentView, or
        // Android throws when content is added.
        window.requestFeature(1);
        setContentView(R.layout.dialog_agent_card);
        Window window2 = getWindow();
        Intrinsics.checkNotNull(window2);
        // A transparent background and a match-parent size in both directions let the layout's own
        // card fill the screen.
        window2.setBackgroundDrawable(new ColorDrawable(0));
        Window window3 = getWindow();
        Intrinsics.checkNotNull(window3);
        window3.setLayout(-1, -1);
        // Back dismisses the dialog but an outside tap does not; the close icon is the other way
        // out.
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        // Both binders call findViewById, so they must run after setContentView above.
        bindCardViews();
        bindListeners();
    }

    /**
     * Encodes content as Code 128 at a requested 500 by 100 pixels and copies the matrix pixel by
     * pixel into an RGB_565 bitmap of the matrix's own size, using black (-16777216) for set
     * modules and white (-1) for the rest. Encoder exceptions, checked ones included, propagate
     * unchanged through sneakyThrow.
     */
    public final Bitmap createBarcodeBitmap(String content) {
        try {
            BitMatrix bitMatrix = new Code128Writer().encode(content, BarcodeFormat.CODE_128, 500, 100);
            Bitmap bitmap = Bitmap.createBitmap(bitMatrix.getWidth(), bitMatrix.getHeight(), Bitmap.Config.RGB_565);
            Intrinsics.checkNotNullExpressionValue(bitmap, "createBitmap(bitMatrix.w\u2026t, Bitmap.Config.RGB_565)");
            int width = bitMatrix.getWidth();
            for (int x = 0; x < width; x++) {
                int height = bitMatrix.getHeight();
                for (int y = 0; y < height; y++) {
                    bitmap.setPixel(x, y, bitMatrix.get(x, y) ? -16777216 : -1);
                }
            }
            return bitmap;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Same pixel copy as the barcode, but for a square QR code.
     */
    public final Bitmap createQrCodeBitmap(String content) {
        try {
            // The dimension is in pixels and truncated to int, so 180.6 becomes 180, the side of
            // the square requested from the encoder.
            int size = (int) getContext().getResources().getDimension(R.dimen.qrCode_size);
            BitMatrix bitMatrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size);
            Bitmap bitmap = Bitmap.createBitmap(bitMatrix.getWidth(), bitMatrix.getHeight(), Bitmap.Config.RGB_565);
            Intrinsics.checkNotNullExpressionValue(bitmap, "createBitmap(bitMatrix.w\u2026t, Bitmap.Config.RGB_565)");
            int width = bitMatrix.getWidth();
            for (int x = 0; x < width; x++) {
                int height = bitMatrix.getHeight();
                for (int y = 0; y < height; y++) {
                    bitmap.setPixel(x, y, bitMatrix.get(x, y) ? -16777216 : -1);
                }
            }
            return bitmap;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * The close icon's only action is to dismiss this dialog.
     */
    public final void bindListeners() {
        ((ImageView) findViewById(ViewIds.imvClose_AgentCardDialog)).setOnClickListener(view -> onCloseClicked(this, view));
    }

    public static final void onCloseClicked(AgentCardDialog dialog, View view) {
        Intrinsics.checkNotNullParameter(dialog, "dialog");
        dialog.dismiss();
    }

    /**
     * Both code bitmaps are built synchronously on the calling thread before Glide receives them,
     * so an encoding error surfaces from this method.
     */
    public final void bindCardViews() {
        String companyCode;
        String provinceText;
        String groupSaleText;
        Glide.with(context).load(result.getGetUserDetailfromSap().getImageProfile()).into((ImageView) findViewById(ViewIds.imvProfile_AgentCardDialog));

        ((TextView) findViewById(ViewIds.txvName_AgentCardDialog)).setText(result.getPrefixName() + result.getFirstName() + " " + result.getLastName());

        TextView txvBelongProvinceLabel_AgentCardDialog = (TextView) findViewById(ViewIds.txvBelongProvinceLabel_AgentCardDialog);
        // Quota ids starting with "12" or "13" hide the province label (8 is GONE) and
        // show the post box in its place.
        txvBelongProvinceLabel_AgentCardDialog.setVisibility((StringsKt.startsWith(result.getQuotaId(), "12", false) || StringsKt.startsWith(result.getQuotaId(), "13", false)) ? 8 : 0);

        TextView txvBelongProvince_AgentCardDialog = (TextView) findViewById(ViewIds.txvBelongProvince_AgentCardDialog);
        // The quota prefix decides the text: 12 or 13 gives the post box; 11, 15, 16, 17, 26, 31
        // or 32 gives the belonging province; any other prefix, for example 2001, gives an empty
        // string. Example: quota id 1504 with an empty belonging province shows the home province.
        if (StringsKt.startsWith(result.getQuotaId(), "12", false) || StringsKt.startsWith(result.getQuotaId(), "13", false)) {
            provinceText = result.getPostBox();
        } else if (StringsKt.startsWith(result.getQuotaId(), "11", false) || StringsKt.startsWith(result.getQuotaId(), "15", false) || StringsKt.startsWith(result.getQuotaId(), "16", false) || StringsKt.startsWith(result.getQuotaId(), "26", false) || StringsKt.startsWith(result.getQuotaId(), "17", false) || StringsKt.startsWith(result.getQuotaId(), "31", false) || StringsKt.startsWith(result.getQuotaId(), "32", false)) {
            String belongProvince = result.getGetUserDetailfromSap().getBelongProvince();
            // Fall back to the home province when no belonging province is set
            if (belongProvince == null || belongProvince.length() == 0) {
                provinceText = result.getGetUserDetailfromSap().getProvince();
            } else {
                provinceText = belongProvince;
            }
        } else {
            provinceText = "";
        }
        // String.valueOf turns a null post box or province into the literal text null.
        txvBelongProvince_AgentCardDialog.setText(String.valueOf(provinceText));

        android.widget.TextView groupSaleView = (android.widget.TextView) findViewById(ViewIds.txvGroupSale_AgentCardDialog);
        // Group sale text appears for every prefix except 12, 13, 31 and 32, indented by twelve
        // leading spaces; those four prefixes get an empty string.
        if (!StringsKt.startsWith(result.getQuotaId(), "12", false) && !StringsKt.startsWith(result.getQuotaId(), "13", false) && !StringsKt.startsWith(result.getQuotaId(), "31", false) && !StringsKt.startsWith(result.getQuotaId(), "32", false)) {
            groupSaleText = "            " + result.getGroupSale();
        } else {
            groupSaleText = "";
        }
        groupSaleView.setText(groupSaleText);

        Glide.with(context).load(createBarcodeBitmap(result.getCardNo())).into((ImageView) findViewById(ViewIds.imvBarCode_AgentCardDialog));

        TextView txvBarCode_AgentCardDialog = (TextView) findViewById(ViewIds.txvBarCode_AgentCardDialog);
        txvBarCode_AgentCardDialog.setText(result.getCardNo());

        TextView cardNoView = (TextView) findViewById(ViewIds.txvCardNo_AgentCardDialog);
        // Prefix 26 selects company code 9794 and every other prefix 9359; quota id 2601, for
        // example, shows Comp.Code 9794 Ref1.
        if (StringsKt.startsWith(result.getQuotaId(), "26", false)) {
            companyCode = "9794";
        } else {
            companyCode = "9359";
        }
        cardNoView.setText("Comp.Code " + companyCode + " Ref1.");

        Glide.with(context).load(result.getGetUserDetailfromSap().getImageSignature()).into((ImageView) findViewById(ViewIds.imvSigned_AgentCardDialog));

        android.widget.TextView signCardView = (android.widget.TextView) findViewById(ViewIds.txvSignCard_AgentCardDialog);
        // The signature name and the two position lines are stacked with newlines into one
        // three-line block.
        StringBuilder sb = new StringBuilder();
        sb.append(result.getGetUserDetailfromSap().getSignatureName());
        sb.append('\n');
        sb.append(result.getGetUserDetailfromSap().getSignaturePositionLine1());
        sb.append('\n');
        sb.append(result.getGetUserDetailfromSap().getSignaturePositionLine2());
        signCardView.setText(sb.toString());

        TextView txvQuotaID_AgentCardDialog = (TextView) findViewById(ViewIds.txvQuotaID_AgentCardDialog);
        txvQuotaID_AgentCardDialog.setText(context.getString(R.string.qoata_id) + " " + result.getQuotaId());

        ((TextView) findViewById(ViewIds.txvStore_AgentCardDialog)).setText(context.getString(R.string.point_sell_lotto) + " " + result.getGetUserDetailfromSap().getStoreAddress() + " " + result.getGetUserDetailfromSap().getStoreSubdistrict() + result.getGetUserDetailfromSap().getStoreDistrict() + result.getGetUserDetailfromSap().getStoreProvince());

        TextView txvExpireDate_AgentCardDialog = (TextView) findViewById(ViewIds.txvExpireDate_AgentCardDialog);
        String string = context.getString(R.string.expire_card);
        txvExpireDate_AgentCardDialog.setText(string + "\n" + result.getCardExpire());

        // The QR code encodes getEncodeQuotaId(), not the plain quota id shown as text above.
        Glide.with(context).load(createQrCodeBitmap(result.getEncodeQuotaId())).into((ImageView) findViewById(ViewIds.imvGroupAgent_AgentCardDialog));
    }

    // Rethrows checked encoder exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable is thrown as it is; the
        // RuntimeException return type never actually returns and only lets callers write throw to
        // satisfy the compiler.
        throw (T) thrown;
    }
}
