/*
 * Replacement, written from its callers, for an option of the contact picker library (no registry
 * serves that library); sos sets it to NONE.
 */
package c.h.a;

public enum c_2 {
    NONE
}
