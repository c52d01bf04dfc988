/*
 * A process-wide singleton, created lazily through a nested holder class the first time
 * getInstance is called.
 */
package com.hihonor.findmydevice.env;

import android.content.Context;

public class EnvInitial {
    /**
     * The holder is loaded only on first use, so the JVM's class initialization creates the
     * instance once, without locking.
     */
    private static class Holder {
        private static EnvInitial INSTANCE = new EnvInitial();
    }

    /**
     * getInstance
     *
     * @return EnvInitial
     */
    public static EnvInitial getInstance()  {
        return Holder.INSTANCE;
    }

    private EnvInitial() {

    }

    /**
     * init
     *
     * @param context 上下文环境
     */
    public void init(Context context) {
    }
}
