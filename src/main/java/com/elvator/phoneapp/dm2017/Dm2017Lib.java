/*
 * Gives one shared instance whose native methods, from the writeevent library loaded at class
 * initialization, turn TP on or off and read its state.
 */
package com.elvator.phoneapp.dm2017;

public class Dm2017Lib {
    private static final Dm2017Lib INSTANCE = new Dm2017Lib();
    
    private Dm2017Lib(){
    }
    
    public static Dm2017Lib getInstance(){
        return INSTANCE;
    }
    
    public native int setTPon();
    public native int setTPoff();
    public native int getTPState();

    static {
        System.loadLibrary("writeevent");
    }
}
