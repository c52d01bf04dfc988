package com.hihonor.android.oobe.ui.handler;

/**
 * OOBE layout for MAGIC 23 and up: the base rules as they are.
 */
public class OOBELayoutHelper extends OOBELayoutBaseHelper {
}
