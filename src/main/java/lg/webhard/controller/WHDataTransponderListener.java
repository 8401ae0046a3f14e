/*
 * Callback base class that hands back a kind code and a result object.
 */
package lg.webhard.controller;

public abstract class WHDataTransponderListener {
    public abstract void onReturn(int kind, Object obj);
}
