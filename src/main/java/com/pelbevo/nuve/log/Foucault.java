/*
 * Writes messages to the Android log, gated by the static state that Derrida sets. Type 2 always
 * prints. Types 0 and 1 print only while debug is on and the matching debug type is active. Each
 * tag names the calling class, method and line, read from the current thread's stack.
 */
package com.pelbevo.nuve.log;

import android.content.Context;
import android.util.Log;

import com.pelbevo.nuve.debug.Derrida;

public class Foucault implements BaseLog {

    /**
     * @private Private Variables
     */
    private Context context;


    /**
     * @construct
     */
    public Foucault(Context ctx) {
        this.context = ctx;
    }

    /**
     * Log Type 0: XML debug
     * Log Type 1: Network debug
     * Log Type 2: Always logged
     *
     * @param message Messages to log
     * @param type Log type
     */
    @Override
    public void log(String message, int type) {

        try {
            if(type == 2) {
                // The stack is captured inside log() itself, so the fixed frame index in
                // getStackTraceLine always sits the same number of frames above this method.
                StackTraceElement[] s = Thread.currentThread().getStackTrace();
                Log.v(this.getStackTraceLine(s), message);
            } else {
                if(Derrida.debug) {
                    StackTraceElement[] s = Thread.currentThread().getStackTrace();


                    if(type == 1 && Derrida.DEBUG_TYPE == Derrida.TYPES.NETWORK_DEBUG) { //Network
                        Log.i(this.getStackTraceLine(s), message);
                    } else if(type == 0 && Derrida.DEBUG_TYPE == Derrida.TYPES.XML_DEBUG) { //XML
                        Log.d(this.getStackTraceLine(s), message);
                    }

                }
            }

        } catch(NullPointerException | ArrayIndexOutOfBoundsException err) {
            // Reached when Derrida.debug is still null because initialize() has not run, or when
            // the frame lacks enough dots, a parenthesis or a colon; the message is then dropped.
            err.printStackTrace();
        }

    }


    /**
     * Tüm stack'i loglar
     * @param stack Mesajların listesi
     */
    private void putAllStack(StackTraceElement[] stack) {
        for(int i = 0; i < stack.length; i++) {
            Log.d("Line: " + Integer.toString(i), stack[i].toString());
        }
    }

    /**
     * Kullanılacak stack'i dönderir
     * @param stack Stacklar
     * @return
     */
    @Override
    public String getStackTraceLine(StackTraceElement[] stack) {
        String[] traceTempArray = stack[4].toString().split("\\.");

        // For a frame such as com.a.B.run(B.java:42), the split gives "run(B" and "java:42)", so
        // fName is run, cName is B, lName is 42, and the tag is B.run()[42].
        String functionAndClassName = traceTempArray[traceTempArray.length-2];
        String lineName = traceTempArray[traceTempArray.length-1];

        String fName = functionAndClassName.split("\\(")[0];
        String cName = functionAndClassName.split("\\(")[1];
        String lName = lineName.replace(")", "").split(":")[1];

        StringBuilder returnClass = new StringBuilder()
            .append(cName)
            .append(".")
            .append(fName)
            .append("()")
            .append("[" + lName + "]");

        return returnClass.toString();
    }

}
