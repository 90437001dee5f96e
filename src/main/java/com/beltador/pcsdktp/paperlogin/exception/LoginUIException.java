/*
 * Checked exception for login UI errors that carries an int tag, one of the UIExceptionType
 * values, alongside its message; the one-argument constructor defaults the tag to TOAST.
 */
package com.beltador.pcsdktp.paperlogin.exception;

import androidx.annotation.IntDef;

public class LoginUIException extends Exception{

    @UIExceptionType
    public int eType;

    /**
     * Leaves eType at 0, which matches none of the UIExceptionType values, and sets no message.
     */
    public LoginUIException(){

    }

    public LoginUIException(String msg){
        this(UIExceptionType.TOAST,msg);
    }

    public LoginUIException(@UIExceptionType int eType, String msg){
        super(msg);
        this.eType = eType;
    }

    /**
     * IntDef lets lint flag eType values outside these three constants.
     */
    @IntDef({UIExceptionType.TOAST, UIExceptionType.DISMISS, UIExceptionType.INTERRUPT})
    public @interface UIExceptionType{
        int TOAST = 0X01;

        int DISMISS = 0X02;

        int INTERRUPT = 0X03;
    }
}
