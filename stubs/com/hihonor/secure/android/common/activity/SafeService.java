/*
 * Stand-in for the secure-intent SDK's SafeService: a plain Service base.
 */
package com.hihonor.secure.android.common.activity;

import android.app.Service;

public abstract class SafeService extends Service {
}
