/*
 * Exposes a native engine through public static wrappers that forward their arguments and results
 * unchanged to private native methods. The one exception is main, which turns the native int into
 * a boolean. This class loads no library itself, so a call made before the native code is linked
 * throws UnsatisfiedLinkError.
 */
package com.fendanex.sfi.embedded;

public class Stata {

    public static void clearOutputBuffer () {
        ClearOutputBuffer();
    }

    public static void echoStdout ( boolean bEcho ) {
        EchoStdout( bEcho );
    }

    public static int execute ( String command, boolean bEcho ) {
        return Execute( command, bEcho );
    }

    public static String getOutputBuffer () {
        return GetOutputBuffer();
    }

    /**
     * Only a strictly positive native result gives true: 1 yields true, while 0 or any negative
     * value yields false.
     */
    public static boolean main ( String[] args ) {
        return Main( args ) > 0;
    }

    public static void queueInteractiveCommand ( String cmd, boolean echo ) {
        QueueInteractiveCommand( cmd, echo );
    }

    public static void runInteractiveLoop () {
        RunInteractiveLoop();
    }

    public static void setBreak() {
        SetBreak();
    }

    /**
     * No range check happens in Java, so zero or negative sizes reach the native code unchanged.
     */
    public static void setOutputBufferSz ( long bytes ) {
        SetOutputBufferSz( bytes );
    }

    public static void setOutputBufferSzK ( long k ) {
        SetOutputBufferSzK( k );
    }

    public static void setOutputBufferSzM ( long m ) {
        SetOutputBufferSzM( m );
    }

    public static void shutdown() {
        Shutdown();
    }

    public static void allowStataExitCommand () {
        AllowStataExitCommand();
    }

    //------------------------------------------------------------------------------------------------------------------
    // Private native method declarations
    //------------------------------------------------------------------------------------------------------------------

    private static native void ClearOutputBuffer ();

    /**
     * Native binding uses these names and parameter types, so renaming them or changing their
     * signatures breaks the link.
     */
    private static native void EchoStdout ( boolean bEcho );

    private static native int Execute ( String programCmds, boolean bEcho );

    private static native String GetOutputBuffer ();

    private static native int Main ( String[] args );

    private static native void QueueInteractiveCommand ( String cmd, boolean echo );

    private static native void RunInteractiveLoop ();

    private static native void SetBreak();

    private static native void SetOutputBufferSz ( long bytes );

    private static native void SetOutputBufferSzK ( long k );

    private static native void SetOutputBufferSzM ( long m );

    private static native void Shutdown();

    private static native void AllowStataExitCommand ();

}
