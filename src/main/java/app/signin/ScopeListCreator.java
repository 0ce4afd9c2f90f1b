/*
 * Builds a zag from a parcel. It loops while the parcel position is below the bound returned by B,
 * taking a header from s and a field id from m. Id 1 sets the string list through h, id 2 sets the
 * string through f, and any other id is passed to A. After the loop, l is called with the bound,
 * and both values, null when absent, go to the zag constructor.
 */
package app.signin;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.signin.internal.zag;

import java.util.ArrayList;

public final class ScopeListCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.B(parcel);
        ArrayList<String> arrayList = null;
        String str = null;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.s(parcel);
            int fieldId = SafeParcelReader.m(header);
            if (fieldId == 1) {
                arrayList = SafeParcelReader.h(parcel, header);
            } else if (fieldId != 2) {
                SafeParcelReader.A(parcel, header);
            } else {
                str = SafeParcelReader.f(parcel, header);
            }
        }
        SafeParcelReader.l(parcel, end);
        return new zag(arrayList, str);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int size) {
        // The array has the requested size and every element starts as null.
        return new zag[size];
    }
}
