/*
 * Replacement, written from its callers, for the contact picker library's picked contact (no
 * registry serves that library): b is the name, g the phone numbers, each with b the number.
 */
package c.h.a;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class b_2 implements Parcelable {

    public String b;
    public List<Number> g = new ArrayList<>();

    public static class Number {
        public final String b;

        public Number(String b) {
            this.b = b;
        }
    }

    public b_2(String name) {
        this.b = name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(b);
        out.writeInt(g.size());
        for (Number number : g) {
            out.writeString(number.b);
        }
    }

    public static final Creator<b_2> CREATOR = new Creator<b_2>() {
        @Override
        public b_2 createFromParcel(Parcel in) {
            b_2 contact = new b_2(in.readString());
            for (int count = in.readInt(); count > 0; count--) {
                contact.g.add(new Number(in.readString()));
            }
            return contact;
        }

        @Override
        public b_2[] newArray(int size) {
            return new b_2[size];
        }
    };
}
