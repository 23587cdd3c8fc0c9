/*
 * Rebuilds a zzc object from a SafeParcel-encoded parcel and allocates arrays of it.
 * createFromParcel walks the field headers up to the object's end: field 1 is a string, field 2 an
 * int, and other fields are skipped. A missing string stays null and a missing int stays 0.
 */
package app.appset;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.appset.zzc;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

@SuppressWarnings("ALL")
public final class AppSetSettingsCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        String stringValue = null;
        int intValue = 0;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            int fieldId = SafeParcelReader.getFieldId(header);
            if (fieldId == 1) {
                stringValue = SafeParcelReader.createString(parcel, header);
            } else if (fieldId != 2) {
                SafeParcelReader.skipUnknownField(parcel, header);
            } else {
                intValue = SafeParcelReader.readInt(parcel, header);
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new zzc(stringValue, intValue);
    }

    @Override
    public final Object[] newArray(int size) {
        return new zzc[size];
    }
}
