/*
 * Rebuilds a zzq object from a Parcel of tagged fields. It validates the header to get the end
 * offset, reads fields by id until that offset, skips unknown ids, then confirms the parcel
 * stopped exactly at the end.
 */
package app.ui;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.zzq;

import app.parcel.ParcelUtil;

public final class ServiceInfoCreator implements Parcelable.Creator {
  @Override public final Object createFromParcel(Parcel parcel) {
    int end = ParcelUtil.validateObjectHeader(parcel);
    boolean firstFlag = false;
    String text = null;
    int thirdValue = 0;
    int fourthValue = 0;
    // Ids 1 to 4 carry a flag, a string and two ints, in any order.
    while (parcel.dataPosition() < end) {
      int header = ParcelUtil.readHeader(parcel);
      switch (ParcelUtil.getFieldId(header)) {
        case 1:
          firstFlag = ParcelUtil.readBoolean(parcel, header);
          break;
        case 2:
          text = ParcelUtil.createString(parcel, header);
          break;
        case 3:
          thirdValue = ParcelUtil.readInt(parcel, header);
          break;
        case 4:
          fourthValue = ParcelUtil.readInt(parcel, header);
          break;
        default:
          ParcelUtil.skipUnknownField(parcel, header);
          break;
      }
    }
    ParcelUtil.ensureAtEnd(parcel, end);
    // Absent fields keep their defaults of false, null and 0.
    return new zzq(firstFlag, text, thirdValue, fourthValue);
  }

  @Override public final Object[] newArray(int i) {
    return new zzq[i];
  }
}
