/*
 * Rebuilds a zzo object from a Parcel laid out as tagged fields. It validates the object header to
 * learn the end offset, then reads one header at a time and dispatches on its field id, leaving
 * defaults for absent fields and skipping unknown ids. Finally it checks that the position landed
 * exactly on the end before constructing the result.
 */
package app.ui;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.zzo;

import app.parcel.ParcelUtil;

public final class ConnectionInfoCreator implements Parcelable.Creator {
  @Override public final Object createFromParcel(Parcel parcel) {
    int end = ParcelUtil.validateObjectHeader(parcel);
    boolean secondFlag = false;
    boolean thirdFlag = false;
    boolean fifthFlag = false;
    String text = null;
    IBinder binder = null;
    // Fields may arrive in any order; a repeated id simply overwrites the earlier value.
    while (parcel.dataPosition() < end) {
      int header = ParcelUtil.readHeader(parcel);
      switch (ParcelUtil.getFieldId(header)) {
        case 1:
          text = ParcelUtil.createString(parcel, header);
          break;
        case 2:
          secondFlag = ParcelUtil.readBoolean(parcel, header);
          break;
        case 3:
          thirdFlag = ParcelUtil.readBoolean(parcel, header);
          break;
        case 4:
          binder = ParcelUtil.readIBinder(parcel, header);
          break;
        case 5:
          fifthFlag = ParcelUtil.readBoolean(parcel, header);
          break;
        default:
          ParcelUtil.skipUnknownField(parcel, header);
          break;
      }
    }
    ParcelUtil.ensureAtEnd(parcel, end);
    // Constructor arguments follow field ids 1 through 5.
    return new zzo(text, secondFlag, thirdFlag, binder, fifthFlag);
  }

  @Override public final Object[] newArray(int i) {
    return new zzo[i];
  }
}
