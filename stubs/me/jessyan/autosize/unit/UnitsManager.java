// Stand-in for AndroidAutoSize (me.jessyan.autosize): unit.UnitsManager.
// A small replacement written from this app's callers: which units the library scales.
package me.jessyan.autosize.unit;

/** Whether dp and sp values are scaled to the design size. */
public class UnitsManager {

    private boolean supportDP = true;
    private boolean supportSP = true;

    public UnitsManager setSupportDP(boolean supportDP) {
        this.supportDP = supportDP;
        return this;
    }

    public UnitsManager setSupportSP(boolean supportSP) {
        this.supportSP = supportSP;
        return this;
    }
}
