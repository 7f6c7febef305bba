/*
 * Rebuilds a zzs object from a Parcel of tagged fields. It validates the header to find the end
 * offset, reads each field by id, ignores unknown ids, and checks that reading stopped exactly at
 * the end before building the result.
 */
package app.ui;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.zzs;

import app.parcel.ParcelUtil;

public final class TokenInfoCreator implements Parcelable.Creator {
  @Override public final Object createFromParcel(Parcel parcel) {
    boolean fourthFlag = false;
    int end = ParcelUtil.validateObjectHeader(parcel);
    String text = null;
    IBinder binder = null;
    boolean thirdFlag = false;
    // The loop stops at the end offset taken from the object header, so parcel data after this
    // object is left unread.
    while (parcel.dataPosition() < end) {
      int header = ParcelUtil.readHeader(parcel);
      switch (ParcelUtil.getFieldId(header)) {
        case 1:
          text = ParcelUtil.createString(parcel, header);
          break;
        case 2:
          binder = ParcelUtil.readIBinder(parcel, header);
          break;
        case 3:
          thirdFlag = ParcelUtil.readBoolean(parcel, header);
          break;
        case 4:
          fourthFlag = ParcelUtil.readBoolean(parcel, header);
          break;
        default:
          ParcelUtil.skipUnknownField(parcel, header);
          break;
      }
    }
    ParcelUtil.ensureAtEnd(parcel, end);
    // Arguments follow field ids 1 to 4; missing fields stay null or false.
    return new zzs(text, binder, thirdFlag, fourthFlag);
  }

  @Override public final Object[] newArray(int i) {
    return new zzs[i];
  }
}
