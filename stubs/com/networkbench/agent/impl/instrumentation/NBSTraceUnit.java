/*
 * Stand-in for the APM agent's trace unit, the type of the pages' trace fields.
 */
package com.networkbench.agent.impl.instrumentation;

public class NBSTraceUnit {
}
