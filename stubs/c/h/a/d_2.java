/*
 * Replacement, written from its callers, for the contact picker library's settings builder (no
 * registry serves that library): the fields as sos sets them. It travels to the picker as the extra
 * "builder"; a, the activity that opens the picker, stays behind.
 */
package c.h.a;

import android.app.Activity;

import java.io.Serializable;

public class d_2 implements Serializable {

    public transient Activity a;
    public int b, c_4, d, j, m, n;
    public Integer e, f, g, h;
    public c_2 i;
    public boolean k, l;
    /** The picker's title. */
    public String p;

    public d_2(Activity a) {
        this.a = a;
    }
}
