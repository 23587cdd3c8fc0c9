/*
 * Rebuilds a zza object from a SafeParcel-encoded parcel and allocates arrays of it.
 * createFromParcel reads field headers until it reaches the object's end position. Field 1 and
 * field 2 each hold a string, any other field is skipped, and a field that never appears stays
 * null. ensureAtEnd then checks that reading stopped at the object's end.
 */
package app.appset;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.appset.zza;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

@SuppressWarnings("ALL")
public final class AppSetIdInfoCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        String firstValue = null;
        String secondValue = null;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            int fieldId = SafeParcelReader.getFieldId(header);
            if (fieldId == 1) {
                firstValue = SafeParcelReader.createString(parcel, header);
            } else if (fieldId != 2) {
                SafeParcelReader.skipUnknownField(parcel, header);
            } else {
                secondValue = SafeParcelReader.createString(parcel, header);
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new zza(firstValue, secondValue);
    }

    @Override
    public final Object[] newArray(int size) {
        return new zza[size];
    }
}
